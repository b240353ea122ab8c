/*
 * Acts on the item chosen in a page's long-press menu. Each item carries the target address as the
 * EXTRA_ID_URL extra of its intent, and the item id picks the action: open here, open in a new
 * tab, download, copy, share, open in a background tab with a fly-to-tab animation, or run a
 * bundled ad-marking script. All work goes through the shared TabManager fields and methods.
 */
package com.kk.browser.ui.components;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.download.provider.DownloadController;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.snackbar.Snackbar;
import com.kk.browser.ui.snackbar.SnackbarType;
import com.kk.browser.utils.AppUtils;

final class ContextMenuItemClickListener implements MenuItem.OnMenuItemClickListener{
    ContextMenuItemClickListener(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    /**tab manager*/
    final TabManager tabManager;


    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        // A null item or intent reports the click as unhandled, while a handled id returns true
        // even when the extras are missing and nothing happens.
        if(item != null && item.getIntent() != null) {
            Bundle extras = item.getIntent().getExtras();
            switch(item.getItemId()) {
                case 11:
                    if(extras != null) {
                        this.tabManager.loadUrl(extras.getString("EXTRA_ID_URL"));
                    }

                    return true;
                case 12:
                    if(extras != null) {
                        // createTab makes the new tab active, so loadUrl then fills it; at the tab
                        // limit createTab returns null and nothing loads.
                        if (this.tabManager.createTab() != null) {
                            this.tabManager.loadUrl(extras.getString("EXTRA_ID_URL"));
                        }
                    }

                    return true;
                case 13:
                    if(extras != null) {
                        String url;
                        // A file already fully downloaded is not fetched again; otherwise it is
                        // queued and a snackbar offers to open the download list.
                        if(DownloadController.getInstance(tabManager.activity).isDownloadComplete(url = extras.getString("EXTRA_ID_URL"))) {
                            Toast.makeText(tabManager.activity, R.string.down_file_alread_exist, Toast.LENGTH_SHORT).show();
                        } else {
                            DownloadController.getInstance(tabManager.activity).enqueue(url);
                            new Snackbar(tabManager.activity, SnackbarType.TOAST,
                                tabManager.activity.getResources().getString(R.string.download_remind_message),
                                tabManager.activity.getResources().getString(R.string.download_remind_message2),
                                new OpenDownloadListClickListener(this)
                            ).show();
                        }
                    }

                    return true;
                case 14:
                    if(extras != null) {
                        AppUtils.copyToClipboard(tabManager.activity, extras.getString("EXTRA_ID_URL"),tabManager.activity.getString(R.string.url_copy_message));
                    }

                    return true;
                case 15:
                case 19:
                case 20:
                case 21:
                case 22:
                // Ids 15 and 19 to 22, and any unknown id, return false so the click is not
                // consumed here.
                default:
                    return false;
                case 16:
                    if(extras != null) {
                        AppUtils.shareText(tabManager.activity,"",extras.getString("EXTRA_ID_URL"));
                    }

                    return true;
                case 17:
                    if(extras != null) {
                        CustomWebViewTab webView;
                        // The background tab starts loading while the current page stays shown;
                        // null means the tab limit was reached, so no animation runs.
                        if ((webView = tabManager.createBackgroundTab()) != null) {
                            webView.loadUrl(extras.getString("EXTRA_ID_URL"));
                            // The flying image starts at the last touch point recorded by the
                            // toolbar touch listener.
                            int[] windowLocation = new int[]{(int) tabManager.toolbarTouchListener.downX, (int) tabManager.toolbarTouchListener.downY};
                            int[] targetLocation = new int[2];
                            LinearLayout topView;
                            tabManager.openBoxImage = new ImageView(tabManager.context);
                            tabManager.openBoxImage.setImageResource(R.drawable.bg_open_box);

                            tabManager.overlayContainer = null;
                            ViewGroup decorView = (ViewGroup) tabManager.activity.getWindow().getDecorView();
                            topView = new LinearLayout(tabManager.activity);
                            topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            topView.setId(Integer.MAX_VALUE);
                            topView.setBackgroundResource(android.R.color.transparent);
                            // A transparent full-screen layout added over the decor view holds the
                            // image so it can fly above every other view; it is kept in
                            // overlayContainer.
                            decorView.addView(topView);
                            tabManager.overlayContainer = topView;
                            tabManager.overlayContainer.addView(tabManager.openBoxImage);

                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.leftMargin = windowLocation[0];
                            lp.topMargin = windowLocation[1];

                            tabManager.openBoxImage.setLayoutParams(lp);

                            // The target is the tab button for the current orientation, the
                            // portrait one unless the configuration is landscape.
                            if((BrowserMainActivity.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)==false) {
                                tabManager.portraitTabButton.getLocationInWindow(targetLocation);
                            }else{
                                tabManager.landscapeTabButton.getLocationInWindow(targetLocation);
                            }
                            // Offsets from start to target: a touch at (200, 800) and a button at
                            // (600, 1700) give targetX 400 and targetY 900.
                            int targetX = targetLocation[0] - windowLocation[0];
                            int targetY =targetLocation[1] - windowLocation[1];

                            TranslateAnimation horizontalMove = new TranslateAnimation(0.0F, targetX,30.0F, 0.0F);
                            horizontalMove.setInterpolator(new LinearInterpolator());
                            horizontalMove.setRepeatCount(0); //重复次数
                            horizontalMove.setFillAfter(true); //如果不加，移动后会跳回原来位置

                            TranslateAnimation verticalMove = new TranslateAnimation(0.0F, 0.0F,30.0F, targetY);
                            verticalMove.setInterpolator(new AccelerateInterpolator());
                            verticalMove.setRepeatCount(0); //重复次数
                            horizontalMove.setFillAfter(true); //如果不加，移动后会跳回原来位置

                            // The two translations add up inside the set, so the image starts 60
                            // pixels below the touch point and ends at (targetX, targetY); false
                            // lets each keep its own interpolator, giving steady horizontal speed
                            // and accelerating vertical speed, which curves the path.
                            AnimationSet animationSet = new AnimationSet(false);
                            animationSet.setFillAfter(false);
                            animationSet.addAnimation(verticalMove);
                            animationSet.addAnimation(horizontalMove);

                            animationSet.setDuration(300L);
                            tabManager.openBoxImage.startAnimation(animationSet);
                            // Attached right after startAnimation; the animation only begins on
                            // the next drawn frame, so the start callback still arrives.
                            animationSet.setAnimationListener(new ScaleAnimationEndListener(tabManager,tabManager.openBoxImage));
                        }
                    }

                    return true;
                case 18:
                    if(extras != null) {
                        // The extras are only checked here; the script is read from a raw resource
                        // and run in the active tab through a javascript: URL.
                        tabManager.activeTab.loadUrl("javascript:" + AppUtils.readRawResource(tabManager.activity, R.raw.exec_mark_ad));
                    }

                    return true;
            }
        } else {
            return false;
        }
    }
}
