/*
 * Drives the collapsing header above the launcher's scrolling content. bindViews registers this
 * object for scroll callbacks and reads the flexible-space and toolbar heights. It then pads the
 * content and sizes the header to their sum, and each scroll change runs applyScrollOffset to
 * shift, scale and fade the header views. When a gesture ends, onUpOrCancelMotionEvent may start
 * an animator that snaps scrollY to 0 or to flexibleHeight, and the listeners keep isAnimating set
 * while it runs. createViews fills the content with grid, shortcut and spacer cards, which the
 * theme, pause and refresh calls then reach.
 */
package com.kk.browser.ui.launcher;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.UrlTitleCallback;
import com.kk.browser.ui.cards.EditableListCard;
import com.kk.browser.ui.cards.EmptyCard;
import com.kk.browser.ui.cards.FlexibleSpaceCard;
import com.kk.browser.ui.cards.GridCard;
import com.kk.browser.ui.components.PageProgressView;
import com.kk.browser.ui.observablescrollview.ObservableScrollView;
import com.kk.browser.ui.observablescrollview.ObservableScrollViewCallbacks;
import com.kk.browser.ui.observablescrollview.ScrollState;
import com.kk.browser.ui.observablescrollview.ScrollUtils;
import com.kk.browser.utils.AppUtils;

public final class LauncherHeaderController implements ObservableScrollViewCallbacks
{
	private LinearLayout contentContainer;
    private BrowserMainActivity activity;
    private final Context context;
    private UrlTitleCallback browserCallback;
    private EmptyCard homeCards;
    private GridCard gridCard;
    private EditableListCard shortcutCard;
    private FlexibleSpaceCard bottomCard;
    private View headerView;
    private View scaledView;
    /**
     * Package-private so ScrollRunnable can read the current scroll Y.
     */
    ObservableScrollView scrollView;
    private PageProgressView progressView;
    /**
     * These are pixel sizes read in bindViews. totalHeight is their sum and serves as both the
     * content's top padding and the header's height.
     */
    private int flexibleHeight;
    private int totalHeight;
    private int toolbarHeight;
    private View gridView;
    private View shortcutView;
    private View spacerView;
    private int lastScrollState;
    private ValueAnimator scrollAnimator;
    /**
     * The snap listeners set this at start and clear it at end, and a DOWN gesture end also sets
     * it directly. While it is true, onUpOrCancelMotionEvent starts no new snap.
     */
    boolean isAnimating;

    public LauncherHeaderController(Context context) {
    	this.activity = null;
    	this.browserCallback = null;
    	this.homeCards = null;
    	this.gridCard = null;
    	this.shortcutCard = null;
    	this.bottomCard = null;
        this.isAnimating = false;
        this.pendingOffset = 0;
        this.scrollHandler = new ScrollHandler(this);
        this.context = context;
    }

    /**
     * Maps a scroll offset to the header transforms. The header moves up by the raw offset, while
     * the progress view, scale, vertical shift and alpha use the offset clamped to
     * 0..flexibleHeight. With flexibleHeight 200 and toolbarHeight 50, offset 0 gives expandRatio
     * 3, scale 0.625, shift 108 and alpha 1. Offset 200 gives ratio 0, scale 1, shift 0 and alpha
     * 0.
     */
    final void applyScrollOffset(int offset) {
        ViewHelper.setTranslationY(headerView, -offset);
        // A negative offset counts as 0, and an offset past flexibleHeight counts as
        // flexibleHeight.
        int clampedOffset = (int) Math.min(flexibleHeight, Math.max(0.0F, offset));
        ViewHelper.setTranslationY(progressView, -clampedOffset);
        float expandRatio = (float) (flexibleHeight - toolbarHeight) / toolbarHeight * ((float) flexibleHeight - clampedOffset) / flexibleHeight;
        float scale = 1.0F - expandRatio / 8.0F;
        // Older platforms scale through the animator proxy
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(scaledView).setScaleX(scale);
        } else {
            scaledView.setScaleX(scale);
        }
        if (AnimatorProxy.NEEDS_PROXY) {
            AnimatorProxy.wrap(scaledView).setScaleY(scale);
        } else {
            scaledView.setScaleY(scale);
        }
        // The shift shrinks linearly to 0 as the clamped offset reaches flexibleHeight.
        int offsetY = (int) ((toolbarHeight + flexibleHeight - (int) ((expandRatio * 0.618F + 1.0F) * toolbarHeight)) * ((float) flexibleHeight - clampedOffset) / flexibleHeight);
        // Before API 11 the shift is applied as top padding rather than as a translation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ViewHelper.setTranslationY(scaledView, offsetY);
        } else {
            scaledView.setPadding(0, offsetY, 0, 0);
        }
        // Alpha falls linearly from 1 at offset 0 to 0 at flexibleHeight.
        ViewHelper.setAlpha(headerView, 1.0F - (float) clampedOffset / flexibleHeight);
    }

    /**
     * Needs createViews to have built both cards.
     */
    public final void applyTheme(String theme) {
        gridCard.applyTheme(theme);
        shortcutCard.applyTheme(theme);
    }

    /**
     * Takes the shortcut card out of edit mode. It needs createViews first.
     */
    public final void pauseCards() {
        shortcutCard.exitEditMode();
    }

    /**
     * Needs attach and bindViews first, because it uses browserCallback, activity and
     * contentContainer. gridView, shortcutView and spacerView are added in that order.
     */
    public final void createViews() {
        gridCard = new GridCard(context, browserCallback);
        gridView = gridCard.inflateView(context);
        contentContainer.addView(gridView);
        shortcutCard = new EditableListCard(context, browserCallback,activity);
        shortcutView = shortcutCard.inflateView(context);
        contentContainer.addView(shortcutView);
        bottomCard = new FlexibleSpaceCard(context);
        // The spacer's height is set later, by onDownMotionEvent.
        spacerView = bottomCard.createView();
        contentContainer.addView(spacerView);
    }

    public final void refreshCards() {
        shortcutCard.reloadItems();
    }
    public final void onScrollChanged(int scrollY) {
        applyScrollOffset(scrollY);
    }
    /**
     * Sizes the bottom spacer from the display height minus the grid and shortcut views, the
     * toolbar, 50 dp and the status bar. It must run after layout, because getHeight is 0 before
     * that.
     */
    public final void onDownMotionEvent() {
        // This is the full display height in pixels, not the window's height. Example: display
        // 1920, grid 600, shortcut 500, toolbar 150, 50 dp at density 3 is 150, and status bar 75,
        // leaving 445.
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
        height = ((((height - gridView.getHeight()
                - shortcutView.getHeight()) - toolbarHeight) - AppUtils.dpToPx(activity, 50F)));
        // status_bar_height is looked up by name among the platform's resources. An id of 0 means
        // it was not found, and then nothing is subtracted.
        int statusBarId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if(statusBarId > 0) {
            height -= activity.getResources().getDimensionPixelSize(statusBarId);
        }

        layoutParams.height = height;
        spacerView.setLayoutParams(layoutParams);
    }

    /**
     * Needs attach first, because the dimensions are read through the activity's resources. Once
     * this registers the scroll callbacks, scroll events can reach applyScrollOffset.
     */
    public final void bindViews(View header, View scaled, LinearLayout container, ObservableScrollView scroll,
                                PageProgressView progress) {
        this.headerView = header;
        this.scaledView = scaled;
        this.scrollView = scroll;
        this.contentContainer = container;
        this.progressView = progress;
        this.scrollView.setScrollViewCallbacks(this);
        this.flexibleHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.flexible_space_height);
        this.toolbarHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        this.totalHeight = (this.flexibleHeight + this.toolbarHeight);
        // The top padding of totalHeight makes the first card start below the full-height header.
        this.contentContainer.setPadding(0, this.totalHeight, 0, 0);
        this.headerView.getLayoutParams().height = this.totalHeight;
        // After a later layout pass, ScrollRunnable reapplies the header from the current scroll
        // position.
        ScrollUtils.addOnGlobalLayoutListener(this.scaledView, new ScrollRunnable(this));
        // About 600 ms later, ScrollHandler resets the header to offset 0. The message code 1
        // plays no part in that.
        this.scrollHandler.sendEmptyMessageDelayed(1, 600);
    }
    /**
     * Must come before bindViews and createViews, which read the activity and the callback.
     */
    public final void attach(BrowserMainActivity activity, UrlTitleCallback browserCallback) {
        this.activity = activity;
        this.browserCallback = browserCallback;
    }
    private Handler scrollHandler;
    private int pendingOffset;

     /**
      * Acts only from API 11, only while scrollY is within flexibleHeight, only when no snap is
      * running, and only for DOWN or UP. UP with a scroll Y of at least half the toolbar height
      * animates to flexibleHeight. Every other accepted case animates to 0.
      */
     public final void onUpOrCancelMotionEvent(ScrollState scrollState) {
         lastScrollState = 0;
        if(scrollView.getScrollY() <= flexibleHeight && (!isAnimating) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (scrollState == ScrollState.DOWN || scrollState == ScrollState.UP)) {
             int duration = 400;
             // A DOWN only sets the flag here, then falls through to the snap back to 0 below.
             if(scrollState == ScrollState.DOWN) {
                 isAnimating = true;
             } else if(scrollState == ScrollState.UP) {
                 isAnimating = false;
                 // The threshold uses getCurrentScrollY, while the animator starts from
                 // getScrollY. With toolbarHeight 50, a scroll of 25 or more expands to
                 // flexibleHeight, and a scroll of 24 falls through and snaps to 0.
                 if(toolbarHeight / 2 <= scrollView.getCurrentScrollY()) {
                     // A new animator is built only when none exists or none is running. Otherwise
                     // the method returns without starting one.
                     if(this.scrollAnimator == null||!this.scrollAnimator.isRunning()) {
                         this.scrollAnimator = ObjectAnimator.ofInt(this.scrollView, "scrollY", new int[]{this.scrollView.getScrollY(), this.flexibleHeight});
                         this.scrollAnimator.setInterpolator(new DecelerateInterpolator());
                         // This listener holds isAnimating true for the whole run, so later
                         // gesture ends start nothing until onAnimationEnd clears it.
                         this.scrollAnimator.addListener(new ExpandAnimListener(this));
                         this.scrollAnimator.setDuration(duration);
                         this.scrollAnimator.start();
                         return;
                     }
                     return;
                 }
             }

             // Reached for DOWN, and for UP below the half-toolbar threshold. If an animator is
             // still running, nothing new starts.
             if(this.scrollAnimator==null||!this.scrollAnimator.isRunning()) {
                 this.scrollAnimator = ObjectAnimator.ofInt(this.scrollView, "scrollY", new int[]{this.scrollView.getScrollY(), 0});
                 this.scrollAnimator.setInterpolator(new DecelerateInterpolator());
                 this.scrollAnimator.addListener(new CollapseAnimListener(this));
                 this.scrollAnimator.setDuration(400L);
                 this.scrollAnimator.start();
             }
         }
        
    }
}
