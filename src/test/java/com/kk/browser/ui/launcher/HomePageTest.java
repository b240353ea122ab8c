/*
 * Drives the main activity under Robolectric at a fixed 360x640dp portrait size and checks the
 * home page only through its views and listeners. Each test builds a fresh activity with start(),
 * which also idles the main looper for a second so delayed start-up work has run. setUp deletes
 * the saved user grid, so every test begins from the shipped grid. Calling start() again in the
 * same test builds a second activity that reads the files the first one wrote, and that is how the
 * tests check that edits persist. Small helpers find the grid, read a cell's title and read what
 * the active tab was last asked to load.
 */
package com.kk.browser.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.kk.browser.R;
import com.kk.browser.adapter.HomePageAdapter;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.components.TabManager;
import com.kk.browser.ui.observablescrollview.ObservableScrollView;
import com.kk.browser.ui.theme.ThemeListener;
import com.kk.browser.ui.theme.ViewThemeHelper;
import com.kk.browser.utils.FilePaths;

import java.io.File;
import java.lang.ref.WeakReference;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The home page on the main screen: shipped grids, opening and removing sites, header, night mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class HomePageTest {

    @Before
    public void setUp() {
        // a new install: no user copy of the grid
        new File(FilePaths.getFilesDir(RuntimeEnvironment.getApplication()), "card3_en.bin").delete();
    }

    /**
     * setup() takes the activity through create, start and resume to a visible state. A second
     * call builds an independent activity over the same files, which serves as an app restart.
     */
    private static BrowserMainActivity start() {
        BrowserMainActivity activity = Robolectric.buildActivity(BrowserMainActivity.class).setup().get();
        // start-up work, and the header's first placement 600 ms in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static AdapterView<?> grid(BrowserMainActivity activity) {
        return (AdapterView<?>) activity.findViewById(R.id.gridView1);
    }

    private static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.item_text)).getText().toString();
    }

    /**
     * tabManager is private, so it is read by reflection. The shadow records the last URL the
     * active tab was asked to load, so a tap is checked by that request and not by any network
     * result.
     */
    private static String loadedUrl(BrowserMainActivity activity) {
        TabManager tabs = ReflectionHelpers.getField(activity, "tabManager");
        return shadowOf(tabs.getActiveTab()).getLastLoadedUrl();
    }

    @Test
    public void showsShippedSitesWithIconsAndOpensTapped() {
        BrowserMainActivity activity = start();
        AdapterView<?> grid = grid(activity);
        // The 9 cells are the 8 shipped sites plus the trailing add entry, so position 1 is the
        // second site.
        assertEquals(9, grid.getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Wikipedia", title(cell));
        assertTrue(((ImageView) cell.findViewById(R.id.item_image)).getDrawable().getIntrinsicWidth() > 0);

        // performItemClick hands position 1 and id 1 to the grid's OnItemClickListener, the same
        // path a real tap takes.
        grid.performItemClick(cell, 1, 1);
        assertEquals("http://www.wikipedia.org/", loadedUrl(activity));

        // the top grid is on the page too, and opens its sites the same way
        AdapterView<?> top = (AdapterView<?>) activity.findViewById(R.id.card_gridview1);
        assertTrue(top.isShown());
        assertEquals(5, top.getCount());
        // The top grid is a separate adapter, so position 0 here is its own first site and not the
        // main grid's.
        top.performItemClick(top.getAdapter().getView(0, null, top), 0, 0);
        assertEquals("http://news.google.com/", loadedUrl(activity));
    }

    @Test
    public void editModeRemovesSiteForGood() {
        BrowserMainActivity activity = start();
        AdapterView<?> grid = grid(activity);
        View editOk = activity.findViewById(R.id.edit_ok);
        HomePageAdapter adapter = (HomePageAdapter) grid.getAdapter();

        // The long-click listener is called directly rather than faked through touch events; it is
        // expected to switch the adapter into edit mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        assertTrue(adapter.isEditMode());
        assertEquals(View.VISIBLE, editOk.getVisibility());
        // getView with a null convertView builds a new cell, so the cell reflects the adapter's
        // current edit mode.
        View cell = adapter.getView(1, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.edit_delete).getVisibility());
        cell.findViewById(R.id.edit_delete).performClick();
        // The count drops from 9 to 8: the site is gone and the add entry is still there.
        assertEquals(8, grid.getCount());
        editOk.performClick();
        assertFalse(adapter.isEditMode());
        assertEquals(View.INVISIBLE, editOk.getVisibility());

        // after a restart the site is still gone
        AdapterView<?> again = grid(start());
        assertEquals(8, again.getCount());
        assertEquals("YouTube", title(again.getAdapter().getView(1, null, again)));
    }

    @Test
    public void addCellLeavesEditModeAndFullGridsLastSiteOpensAndGoes() {
        BrowserMainActivity activity = start();
        AdapterView<?> grid = grid(activity);
        // With 9 cells, position 8 is the add entry. Tapping it in edit mode is expected to leave
        // edit mode and keep the count at 9.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        grid.performItemClick(null, 8, 8);
        assertFalse(((HomePageAdapter) grid.getAdapter()).isEditMode());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_ok).getVisibility());
        assertEquals(9, grid.getCount());

        // a full grid has no add entry: its last cell is a site like the others
        for (int i = 0; i < 51; i++) {
            new StartPageStore(activity).addItem("Site " + i, "http://site" + i + ".example/", "app_default.png");
        }
        activity = start();
        grid = grid(activity);
        assertEquals(59, grid.getCount());
        // In a full grid position 58 holds the 51st added site, i = 50, so it opens like any other
        // site instead of acting as an add entry.
        grid.performItemClick(null, 58, 58);
        assertEquals("http://site50.example/", loadedUrl(activity));
        // A null view is passed to show that the listener acts on the position alone.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 58, 58);
        assertTrue(((HomePageAdapter) grid.getAdapter()).isEditMode());
        grid.getAdapter().getView(58, null, grid).findViewById(R.id.edit_delete).performClick();
        assertEquals(58, grid(start()).getCount());
    }

    @Test
    public void themeRegistrationsKeepNoClosedScreen() {
        start();
        // An empty listener is enough, because only its reachability matters here.
        ThemeListener listener = new ThemeListener() {
            public void onThemeChanged(String theme) {
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        ViewThemeHelper.registerNightBar(view, listener);
        // After the locals are nulled, these weak references are the only links the test itself
        // keeps. Anything that still reaches the listener or view is a strong reference held by
        // the theme code.
        WeakReference<Object> gone = new WeakReference<>(listener), goneView = new WeakReference<>(view);
        listener = null;
        view = null;
        // A single System.gc() is only a request, so it is retried up to 20 times and stops early
        // once both objects are collected.
        for (int i = 0; i < 20 && (gone.get() != null || goneView.get() != null); i++) {
            System.gc();
        }
        assertNull(gone.get());
        assertNull(goneView.get());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (10,10) stamped with the current uptime. It is recycled after
        // dispatch to return it to the pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void scrollCollapsesAndRestoresHeaderAndNightRecolours() {
        BrowserMainActivity activity = start();
        ObservableScrollView scroll = (ObservableScrollView) activity.findViewById(R.id.scroll);
        View header = activity.findViewById(R.id.flexible_space);
        int flexible = activity.getResources().getDimensionPixelSize(R.dimen.flexible_space_height);

        // a drag up past half the toolbar: the header follows, then snaps shut on release
        touch(scroll, MotionEvent.ACTION_DOWN);
        scroll.scrollTo(0, flexible / 2);
        assertEquals(-flexible / 2, (int) header.getTranslationY());
        touch(scroll, MotionEvent.ACTION_UP);
        // Releasing past half the header's height is expected to settle fully shut. 600 ms of
        // idling lets the snap scroll finish before scrollY is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(flexible, scroll.getScrollY());
        assertEquals(-flexible, (int) header.getTranslationY());

        // a drag down: it opens again
        touch(scroll, MotionEvent.ACTION_DOWN);
        // Starting from fully collapsed, a drag back by only 20 px is expected to reopen the
        // header completely, with scroll and translation both at 0.
        scroll.scrollTo(0, flexible - 20);
        touch(scroll, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, scroll.getScrollY());
        assertEquals(0, (int) header.getTranslationY());

        // night mode from the menu recolours the cards
        View card = activity.findViewById(R.id.card3);
        // Robolectric's drawable shadow keeps the resource id a background was created from, so
        // day and night are told apart by that id.
        assertEquals(R.drawable.card_shpae_bg_day, shadowOf(card.getBackground()).getCreatedFromResId());
        activity.onAction(99, 8);
        // Robolectric draws nothing, so the switch animation's end is called as Android would
        Animation out = ((ViewSwitcher) activity.findViewById(R.id.change_night_switch)).getOutAnimation();
        ((Animation.AnimationListener) ReflectionHelpers.getField(out, "mListener")).onAnimationEnd(out);
        assertEquals(R.drawable.card_shpae_bg_night, shadowOf(card.getBackground()).getCreatedFromResId());
        // A second card is checked so the recolouring is seen to reach more than the first card.
        assertEquals(R.drawable.card_shpae_bg_night,
                shadowOf(activity.findViewById(R.id.card1).getBackground()).getCreatedFromResId());
    }
}

