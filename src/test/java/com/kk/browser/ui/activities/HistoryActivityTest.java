/*
 * Robolectric tests for the history screen and HistoryEditActivity over the stock bookmarks
 * provider. visit stores a page with one visit and a date, and the history screen groups pages by
 * age into Today, Yesterday, Last 7 days, Last month and Older. Long pressing an entry opens a
 * popup that shares or deletes it; long pressing a group starts HistoryEditActivity for result,
 * and the history screen reloads when it returns. A clear button asks for confirmation and then
 * empties the provider. The last test reaches the private "cursor" field by reflection to check
 * that a reload closes the old cursor and that rows built after destroy stay blank.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.browser.BrowserBookmarksProvider;
import com.kk.browser.R;
import com.kk.browser.data.model.HistoryItem;
import com.kk.browser.providers.BookmarkStore;
import com.kk.browser.providers.BookmarkStoreType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static final Uri STOCK = Uri.parse("content://browser/bookmarks");
    /**
     * One day in milliseconds, 86,400,000. Dates are set whole days back from now, so each lands
     * clearly inside its group.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        Robolectric.setupContentProvider(BrowserBookmarksProvider.class, BrowserBookmarksProvider.AUTHORITY);
        // The store is initialised with the application before its type is set to STOCK.
        BookmarkStore.init(app);
        BookmarkStore.setStoreType(BookmarkStoreType.STOCK);
    }

    private void visit(String title, String url, long date) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("visits", 1);
        values.put("date", date);
        resolver.insert(STOCK, values);
    }

    private static void idle() {
        // Runs the pending main-looper work, which includes laying out the list, so that
        // getChildAt returns rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsByDayOpensSharesAndDeletesAnEntry() {
        long now = System.currentTimeMillis();
        // One page per group: 60 days back is Older, 20 is Last month, 3 is Last 7 days, 1 is
        // Yesterday, 0 is Today.
        visit("Older", "http://older.example/", now - 60 * DAY);
        visit("Last month", "http://month.example/", now - 20 * DAY);
        visit("Last week", "http://week.example/", now - 3 * DAY);
        visit("Yesterday", "http://yesterday.example/", now - DAY);
        visit("Today", "http://today.example/", now);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.history_listview);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String[] groups = { "Today", "Yesterday", "Last 7 days", "Last month", "Older" };
        // Five groups, newest first, each holding one entry.
        assertEquals(groups.length, adapter.getGroupCount());
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i], adapter.getGroup(i));
            assertEquals(1, adapter.getChildrenCount(i));
        }
        idle();
        // Flat position 1 is today's entry under the expanded first group.
        assertEquals("Today", ((TextView) list.getChildAt(1).findViewById(R.id.history_row_title)).getText().toString());

        // Long press an entry: share it, then delete it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // menu_edit closes the popup and starts a chooser whose wrapped intent carries the page
        // URL as EXTRA_TEXT.
        popup.getContentView().findViewById(R.id.menu_edit).performClick();
        assertFalse(popup.isShowing());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("http://today.example/",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_delete).performClick();
        // Deleting Today's only entry removes the Today group, so four groups remain and Yesterday
        // becomes the first.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Yesterday", list.getExpandableListAdapter().getGroup(0));

        idle();
        // After another idle, flat position 1 is Yesterday's entry. A click finishes the screen
        // and returns its URL under "EXTRA_ID_URL".
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(activity.isFinishing());
        assertEquals("http://yesterday.example/", shadowOf(activity).getResultIntent().getStringExtra("EXTRA_ID_URL"));
    }

    @Test
    public void editingADayGroupDeletesCheckedEntriesAndClearEmptiesHistory() {
        visitThreeLastWeekAndOneToday();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.history_listview);
        idle();

        // Long press the "Last 7 days" group (flat position 2, after Today and its one entry).
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Group editing is requested with request code 4.
        assertEquals(4, started.requestCode);
        HistoryEditActivity edit = Robolectric.buildActivity(HistoryEditActivity.class, started.intent).setup().get();
        assertEquals("Last 7 days", ((TextView) edit.findViewById(R.id.history_date)).getText().toString());
        ListView rows = (ListView) edit.findViewById(R.id.history_list);
        assertEquals(3, rows.getCount());
        idle();
        shadowOf(rows).performItemClick(0);
        // Ticks rows 0 and 2. Two, the middle entry by date, is the only one left unticked.
        shadowOf(rows).performItemClick(2);
        edit.findViewById(R.id.complete).performClick();
        assertTrue(edit.isFinishing());

        // The returning screen reloads even on RESULT_CANCELED with no data, showing Today plus a
        // second group that holds only Two.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(1));
        assertEquals("Two", ((HistoryItem) adapter.getChild(1, 0)).getTitle());

        activity.findViewById(R.id.clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes all history; after idle the list is empty, the empty
        // layout shows and the provider has no rows left.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.history_empty_layout).getVisibility());
        Cursor all = resolver.query(STOCK, null, null, null, null);
        assertEquals(0, all.getCount());
        all.close();
    }

    /** "Last 7 days" gets Three, Two and One (in that order of visit), "Today" gets Today. */
    private void visitThreeLastWeekAndOneToday() {
        long now = System.currentTimeMillis();
        visit("Three", "http://three.example/", now - 3 * DAY);
        visit("Two", "http://two.example/", now - 3 * DAY + 1000);
        visit("One", "http://one.example/", now - 3 * DAY + 2000);
        visit("Today", "http://today.example/", now);
    }

    private static boolean[] boxes(ListView rows) {
        // Reads the check box of each row that is laid out; all three rows fit, so the array
        // covers the whole group.
        idle();
        boolean[] checked = new boolean[rows.getChildCount()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = ((CheckBox) rows.getChildAt(i).findViewById(R.id.history_edit_row_check)).isChecked();
        }
        return checked;
    }

    @Test
    public void selectAllTicksEveryEntryOfTheGroupAndCompleteDeletesThemAll() {
        visitThreeLastWeekAndOneToday();
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.history_listview);
        idle();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        HistoryEditActivity edit = Robolectric.buildActivity(HistoryEditActivity.class, started.intent).setup().get();
        ListView rows = (ListView) edit.findViewById(R.id.history_list);
        idle();
        // Row 1 is ticked first, so the select-all press below starts from a partly ticked group.
        shadowOf(rows).performItemClick(1);
        Button selectAll = (Button) edit.findViewById(R.id.selectall);
        selectAll.performClick();
        assertArrayEquals(new boolean[] { true, true, true }, boxes(rows));
        // A second press unticks every row and the button label goes back to selectAll.
        selectAll.performClick();
        assertArrayEquals(new boolean[] { false, false, false }, boxes(rows));
        assertEquals(edit.getString(R.string.selectAll), selectAll.getText().toString());
        selectAll.performClick();
        // A third press ticks all three again, and complete deletes them all, which leaves only
        // Today.
        edit.findViewById(R.id.complete).performClick();
        assertTrue(edit.isFinishing());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Today", list.getExpandableListAdapter().getGroup(0));
    }

    @Test
    public void aReloadClosesTheOldCursorAndRowsOfAClosedCursorStayBlank() {
        long now = System.currentTimeMillis();
        visit("Yesterday", "http://yesterday.example/", now - DAY);
        visit("Today", "http://today.example/", now);
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity activity = controller.get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.history_listview);
        idle();
        // The screen's cursor, read by reflection, so the test can check that it is closed after
        // the reload.
        Cursor first = ReflectionHelpers.getField(activity, "cursor");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_delete).performClick();
        // Deleting an entry reloads the list and closes the cursor that was shown before.
        assertTrue(first.isClosed());

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        controller.pause().stop().destroy();
        // Built after destroy from the adapter taken earlier, whose cursor is closed by then; the
        // row comes back with an empty title.
        android.view.View row = adapter.getChildView(0, 0, true, null, list);
        assertEquals("", ((TextView) row.findViewById(R.id.history_row_title)).getText().toString());
    }
}
