/*
 * Robolectric tests for the bookmark list screen and its edit screen, run against Android's
 * browser bookmarks provider, which is registered in-process with the store set to that stock
 * table before each test. Each test seeds rows through BookmarkProvider and builds the list
 * activity. It then drives views and listeners directly and drains the main looper so rows,
 * buttons and dialogs are laid out before they are read. One test follows an edit from a
 * long-press, through the edit screen's result, back into the list. The other walks edit mode's
 * select-all, complete, clear and delete confirmation until the list is empty.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.providers.BookmarkStore;
import com.kk.browser.providers.BookmarkStoreType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering the provider under its authority lets content-resolver calls made in this
        // process, by BookmarkProvider and by the activities, reach a live provider.
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        // The store is initialised with the application before its type is set. STOCK is the type
        // that other tests pair with Android's own table.
        BookmarkStore.init(app);
        BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
    }

    /**
     * Builds a launch intent like the one the list's edit button produces, so the edit screen can
     * be started on a chosen id, title and address without going through the list.
     */
    private static Intent editIntent(long id, String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookmarkEditActivity.class);
        intent.putExtra("EXTRA_ID_BOOKMARK_ID", id);
        intent.putExtra("EXTRA_ID_BOOKMARK_TITLE", title);
        intent.putExtra("EXTRA_ID_BOOKMARK_URL", url);
        return intent;
    }

    /**
     * Runs every task queued on the main looper. List layout and dialog clicks finish there, so
     * views read before this may be missing or stale.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The position indexes the laid-out children rather than the adapter. The two match here only
     * because the list is never scrolled.
     */
    private static String rowTitle(ListView list, int position) {
        idle();
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.bookmark_title)).getText().toString();
    }

    /**
     * Clicks the positive button, then drains the looper so that the work behind the confirmation,
     * and the list refresh after it, is done before the caller asserts.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editFromListSavesOnOkOnlyAndEmptyAddressStartsWithScheme() {
        // Passing -1 as the id adds a new row, which becomes the only row in the list.
        BookmarkProvider.saveBookmark(app.getContentResolver(), -1, "Old", "http://old.example/");
        ActivityController<BookmarkActivity> controller = Robolectric.buildActivity(BookmarkActivity.class).setup();
        BookmarkActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        // The adapter's item id is used later to look the row up in the provider and to build edit
        // intents for the same bookmark.
        long id = list.getItemIdAtPosition(0);
        idle();
        // A long-press puts the list into edit mode, which shows each row's edit button, as
        // asserted next.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, id);
        idle();
        View editButton = list.getChildAt(0).findViewById(R.id.Bookmark_edit);
        assertEquals(View.VISIBLE, editButton.getVisibility());
        editButton.performClick();

        // The edit screen is started for a result with request code 1. Robolectric only records
        // the start, so the test builds the edit activity itself from that intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        BookmarkEditActivity edit = Robolectric.buildActivity(BookmarkEditActivity.class, started.intent).setup().get();
        assertEquals("http://old.example/", edit.urlEdit.getText().toString());
        assertTrue(edit.urlEdit.isEnabled());
        edit.titleEdit.setText("New");
        edit.urlEdit.setText("http://new.example/");
        edit.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // The list is taken through pause, stop, restart and start, as if the edit screen had
        // covered it. The result is delivered before resume, the order the platform uses, and the
        // new title appears only after that.
        controller.pause().stop().restart().start();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals("New", rowTitle(list, 0));

        // A second edit instance for the same id checks that Cancel returns RESULT_CANCELED and
        // writes nothing, which the provider lookup below confirms.
        edit = Robolectric.buildActivity(BookmarkEditActivity.class, editIntent(id, "New", "http://new.example/")).setup().get();
        edit.titleEdit.setText("Dropped");
        edit.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals("New", BookmarkProvider.getBookmarkById(app.getContentResolver(), id).getTitle());

        // A bookmark without an address opens with the scheme typed in, ready to complete.
        edit = Robolectric.buildActivity(BookmarkEditActivity.class, editIntent(id, "New", "")).setup().get();
        assertEquals("http://", edit.urlEdit.getText().toString());
        // The caret sits after the seven characters of the scheme, so typing continues the
        // address.
        assertEquals("http://".length(), edit.urlEdit.getSelectionStart());
    }

    @Test
    public void editModeSelectsClearsAndDeletesSelectedUntilEmpty() {
        for (String name : new String[] { "a", "b", "c" }) {
            BookmarkProvider.saveBookmark(app.getContentResolver(), -1, name, "http://" + name + ".example/");
        }
        // The sort mode is stored before the activity is built so the list reads it on creation.
        // The later check that b leads once the first row is deleted depends on the order it
        // produces.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BookmarksSortMode", 1).commit();
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bookmark_list);
        Button selectAll = (Button) activity.findViewById(R.id.selectall);
        Button clear = (Button) activity.findViewById(R.id.clear);
        Button complete = (Button) activity.findViewById(R.id.complete);
        // The clear button's text takes the dimmed colour while nothing is selected and the
        // highlight colour once something is.
        int highlight = app.getResources().getColor(R.color.highlight);
        int dimmed = app.getResources().getColor(R.color.highlight_rghit);

        // With nothing selected, clear only enters edit mode: select-all appears and no row is
        // removed.
        clear.performClick();
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        assertEquals(dimmed, clear.getCurrentTextColor());
        selectAll.performClick();
        assertEquals(3, activity.selectedItems.size());
        assertEquals(highlight, clear.getCurrentTextColor());
        // Complete leaves edit mode, empties the selection and hides select-all and every row's
        // check box.
        complete.performClick();
        idle();
        assertTrue(activity.selectedItems.isEmpty());
        assertEquals(View.GONE, selectAll.getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.bookmark_check).getVisibility());

        // A long-press re-enters edit mode. Ticking the first row's box selects just that row, so
        // the confirmed clear below removes one of the three rows.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        list.getChildAt(0).findViewById(R.id.bookmark_check).performClick();
        clear.performClick();
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(2, list.getCount());
        assertEquals("b", rowTitle(list, 0));

        // The list stays in edit mode after a delete, so select-all followed by clear removes the
        // two remaining rows.
        selectAll.performClick();
        clear.performClick();
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(0, list.getCount());
        // An empty list shows the empty layout and hides the clear button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.history_empty_layout).getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
