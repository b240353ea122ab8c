/*
 * Shows the browsing history as an expandable list of groups read from BookmarkProvider, and hands
 * a picked URL back to the caller as the activity result. initViews wires the views and listeners
 * and calls reloadAdapter, which replaces both the cursor and the adapter; deleting one entry and
 * clearing all both end in reloadAdapter. A long press on a group row sends that group's entry ids
 * to HistoryEditActivity under request code 4, and when it returns initViews runs again. A long
 * press on an entry stores its group and child positions and opens ActionPopup, whose share and
 * delete callbacks act on those stored positions.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.adapter.HistoryExpandableAdapter;
import com.kk.browser.data.model.HistoryItem;
import com.kk.browser.popup.ActionPopup;
import com.kk.browser.popup.ItemActionListener;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BrowserStatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HistoryActivity extends Activity implements ExpandableListView.OnChildClickListener, ItemActionListener {
  /**
   * Cursor behind the current adapter. Each reloadAdapter replaces it and closes the old one, and
   * onDestroy closes the last one.
   */
  private Cursor cursor;
  private ExpandableListAdapter adapter;
  private ActionPopup actionPopup = null;
  private RelativeLayout emptyLayout = null;
  Dialog dialog = null;
  private String lastKey = "";
  /**
   * Group position of the last long-pressed row, read later by onItemShare and onItemDelete.
   */
  int groupPosition = 0;
  /**
   * Child position of the last long-pressed row; it is -1 when a group row was pressed.
   */
  private int childPosition = 0;
  private long pendingId = 0;
  private LinearLayout backLayout;
  Button clearButton;
  ProgressDialog progressDialog;
  private CompoundButton.OnCheckedChangeListener checkedListener;
  ExpandableListView historyListView;

  /**
   * return the url to the select item
   *
   * @param url
   */
  private void returnUrl(final String url) {
     // The result carries "EXTRA_ID_NEW_TAB" as false and the chosen URL under "EXTRA_ID_URL".
     Intent intent = new Intent();
     intent.putExtra("EXTRA_ID_NEW_TAB", false);
     intent.putExtra("EXTRA_ID_URL", url);
     // When this activity runs inside a parent, the result is set on the parent, because the
     // parent is the activity its caller started.
     if (getParent() != null) {
         this.getParent().setResult(RESULT_OK, intent);
     } else {
         this.setResult(RESULT_OK, intent);
     }
     finish();
  }

  /**
   * Looks up the HistoryItem at the given positions in the adapter the list holds now. Action 2
   * returns its URL and finishes, 3 shares its title and URL, 4 deletes it by id and reloads; any
   * other code does nothing. The method always returns true.
   */
  private boolean handleChildAction(int action, int groupPos, final int childPos) {
        HistoryItem item = (HistoryItem) historyListView.getExpandableListAdapter().getChild(groupPos, childPos);
        switch (action) {
           // 打开
           case 2:
              returnUrl(item.getUrl());
              break;
           // 分享该书签
           case 3:
              AppUtils.shareText(this, item.getTitle(), item.getUrl());
              break;
           // 删除书签
           case 4:
              // The fresh query in reloadAdapter drops the deleted row and leaves only group 0
              // expanded.
              BookmarkProvider.deleteById(getContentResolver(), item.getId());
              reloadAdapter();
              break;
           default:
              break;
        }
        return true;
  }

  /**
   * Initialize the views for this activity
   */
  private void initViews() {
    emptyLayout = (RelativeLayout) findViewById(R.id.history_empty_layout);
    historyListView = ((ExpandableListView) findViewById(R.id.history_listview));
    historyListView.setGroupIndicator(null);// 去掉自带的小箭头
    // A tap on an entry returns its URL through onChildClick.
    historyListView.setOnChildClickListener(this);
    // Reacts only to a box being checked, and only when the list can locate the row. The adapter
    // shows a row's box checked when its entry is a bookmark (the bookmark column), so checking
    // the box bookmarks the entry; the box carries the entry's _id as its tag.
    checkedListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          final ExpandableListView listView = historyListView;
          // getPositionForView gives INVALID_POSITION for a view the list cannot place, such as a
          // row that is no longer attached.
          final int position = listView.getPositionForView(buttonView);
          // Unchecking a box is ignored here, so no bookmark is removed.
          if (position == AdapterView.INVALID_POSITION || !isChecked) {
            return;
          }
          // The box's tag must be a Long id. The entry is read again by that id and saved as a
          // bookmark with its own id, title and URL.
          final HistoryItem item = BookmarkProvider.getBookmarkById(getContentResolver(), (Long) buttonView.getTag());
          BookmarkProvider.saveBookmark(getContentResolver(), item.getId(), item.getTitle(), item.getUrl());
          // Keeps the list's checked state in step with the box.
          listView.setItemChecked(position, true);
        }
    };
    // The adapter is built with checkedListener, so the listener must be set before this call. The
    // call also sets the cursor that the empty check further down reads.
    reloadAdapter();
    backLayout = (LinearLayout) findViewById(R.id.btn_back);
    backLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    clearButton = (Button) this.findViewById(R.id.clear);
    clearButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 需要弹框进行确认
            HistoryActivity.this.dialog = new KKAlertDialog.Builder(HistoryActivity.this)
                .setIconAttribute(android.R.attr.dialogIcon).setTitle(R.string.delete_all_message_title)
                .setMessage(R.string.delete_all_confirm_message).setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog, and no history is deleted.
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stats event is sent before the delete runs.
                        BrowserStatUtil.onEvent(HistoryActivity.this, "clear_history", "clear history");
                        BookmarkProvider.deleteAll(getContentResolver());
                        // After deleteAll the fresh query is expected to be empty, and
                        // reloadAdapter has already shown the empty layout.
                        reloadAdapter();
                        // When the list is empty, the clear button and the list are hidden as
                        // well, so only the empty layout stays on screen.
                        if (historyListView.getCount() == 0) {
                            clearButton.setVisibility(View.GONE);
                            clearButton.setEnabled(false);
                            historyListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .show();
        }
    });

    // longClickListener is a field initializer, so it is set before onCreate reaches this line.
    historyListView.setOnItemLongClickListener(longClickListener);
    //没有历史记录时 加载一个空界面
    if (cursor.getCount() > 0)
    {
        // initViews also runs after HistoryEditActivity returns, so these branches set the views
        // again from the new query.
        emptyLayout.setVisibility(View.GONE);
        clearButton.setEnabled(true);
    }
    else
    {
        emptyLayout.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        clearButton.setEnabled(false);
    }

    //夜间模式
    if (BrowserSettings.getInstance().isNightMode()) {
        // Night mode only changes colors. history_empty_layout is looked up again here as
        // emptyView, and it is the same view as emptyLayout.
        RelativeLayout listLayout = (RelativeLayout) findViewById(R.id.history_list_layout);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        RelativeLayout bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.history_empty_layout);
        TextView textView = (TextView) findViewById(R.id.history_title_tv);
        TextView textViews = (TextView) findViewById(R.id.item_text);
        ExpandableListView listView = (ExpandableListView) findViewById(R.id.history_listview);
        listLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
        topLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
        bottomBar.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
        emptyView.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
        listView.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
        textView.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        textViews.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        clearButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        // Dividers between entry rows are drawn from a color resource.
        historyListView.setChildDivider(getResources().getDrawable(R.color.theme_night_mode_color_title));

        View img = findViewById(R.id.separator);
        img.setBackgroundResource(R.drawable.setting_separator_night);
    }
  }

  /**
   * Each pair of ids leads to one action: both delete ids run onItemDelete, both edit ids run
   * onItemShare, and any other id does nothing.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
          int id = v.getId();
          switch (id) {
          case R.id.menu_delete1:
          case R.id.menu_delete:
              onItemDelete();
              break;
          case R.id.menu_edit1:
          case R.id.menu_edit:
              onItemShare();
              break;
          }
      }
  };

  /**
   * Reload the adapter for the list view
   */
  final void reloadAdapter() {
    // Every call runs a new query and builds a new adapter, so expanded groups and check state are
    // reset. The previous query's cursor is closed once the list has the new adapter.
    final Cursor previous = cursor;
    cursor = BookmarkProvider.queryHistory(getContentResolver());
    // The adapter receives the index of the "date" column, which getColumnIndex gives as -1 if the
    // query has no such column, and the screen's dpi bucket.
    adapter = new HistoryExpandableAdapter(this, checkedListener, cursor, cursor.getColumnIndex("date"), AppUtils.getDpiBucket(this));
    historyListView.setAdapter(adapter);
    // The old cursor is closed only after setAdapter, so the list never keeps an adapter whose
    // cursor has been closed.
    if (previous != null) {
        previous.close();
    }
    // This only ever shows the empty layout. Hiding it is left to initViews.
    if (historyListView.getCount() == 0) {
        emptyLayout.setVisibility(View.VISIBLE);
    }

    // expand the first history group
    if (historyListView.getExpandableListAdapter().getGroupCount() > 0) {
      // Only group 0 is expanded, because the new adapter starts with every group collapsed.
      historyListView.expandGroup(0);
    }
  }

  @Override
  protected void onCreate(final Bundle icicle) {
    super.onCreate(icicle);
    // requestWindowFeature has to run before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.history_list_activity);
    initViews();
    // Converts 200 dp to pixels for the popup; at a density of 2.0 this gives 400 px.
    final int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, getResources().getDisplayMetrics());
    actionPopup = new ActionPopup(HistoryActivity.this, itemHeight);
    actionPopup.setListener(this);
  }

  @Override
  protected void onDestroy() {
    // cursor is non-null here because onCreate's initViews already ran reloadAdapter.
    cursor.close();
    super.onDestroy();
  }

  /***
   * When the history page is paused
   */
  @Override
  protected void onPause() {
    // Any exception from the lifecycle call or the analytics agent is rethrown as an
    // AssertionError rather than swallowed.
    try {
        super.onPause();
        MobclickAgent.onPause(this);
    } catch (Exception e) {
        throw new AssertionError(e);
    }
  }

  /***
   * When the history page is resumed
   */
  @Override
  protected void onResume() {
    try {
        super.onResume();
        MobclickAgent.onResume(this);
    } catch (Exception e) {
        throw new AssertionError(e);
    }
  }

  /**
   * The pressed row's packed position comes from its flat list position. A day group row (child
   * index -1) opens HistoryEditActivity on the group's entries; an entry opens the action popup.
   */
  private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
          // the packed position of the pressed row
          long packedPosition = historyListView.getExpandableListPosition(position);
          int groupPos = ExpandableListView.getPackedPositionGroup(packedPosition);
          int childPos = ExpandableListView.getPackedPositionChild(packedPosition);
          // Saved so that onItemShare and onItemDelete act on this entry after the popup closes.
          groupPosition = groupPos;
          childPosition = childPos;
          // For a group row, every child id in that group is passed on as a string, and
          // HistoryEditActivity parses the strings back to longs.
          if (childPos == -1) {
              final ArrayList<String> children = new ArrayList<String>();
              for (int i = 0; i < adapter.getChildrenCount(groupPos); i++) {
                  children.add(String.valueOf(adapter.getChildId(groupPos, i)));
              }
              final Intent intent = new Intent(HistoryActivity.this, HistoryEditActivity.class);
              intent.putStringArrayListExtra("groupChildren", children);
              intent.putExtra("groupTitle", adapter.getGroup(groupPos).toString());
              // Request code 4 is the code onActivityResult checks for.
              startActivityForResult(intent, 4);
              return true;
          }
          if (actionPopup != null) {
              // Any popup that is still open is dismissed before it is set up again.
              actionPopup.dismissNow();
          }
          // The popup's x is the window width divided by 2.6; for a 1080 px width that is 415.38,
          // truncated to 415. y is half the height, width a quarter of the width, and height a
          // third of the height.
          final int popupX = (int) (AppUtils.getWindowWidth(getApplicationContext()) / 2.6);
          final int windowHeight = AppUtils.getWindowHeight(getApplicationContext());
          actionPopup.setRefothercontext("x", popupX);
          actionPopup.setRefothercontext("y", (int) (AppUtils.getWindowHeight(getApplicationContext()) / 2));
          actionPopup.setRefothercontext("width", (int) (AppUtils.getWindowWidth(getApplicationContext()) / 4));
          actionPopup.setRefothercontext("height", (int) (AppUtils.getWindowHeight(getApplicationContext()) / 3));
          actionPopup.setRefothercontext(Constants.POPUP_REFCONTEXT_KEY_ARG, position);
          // The "childPosition" key receives the window height.
          actionPopup.setRefothercontext("childPosition", windowHeight);
          actionPopup.setRefothercontext("context", this);

          actionPopup.setRefothercontext("HistoryActivity_int", groupPos);
          // The popup gets the current cursor, which the next reloadAdapter closes.
          actionPopup.setRefothercontext("Cursor", cursor);
          actionPopup.showNow();
          return true; //返回true  表示不需要再执行短按事件onItemClick;
      }
  };

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Whatever the result code, initViews queries again and sets every listener again, so
      // entries deleted in the edit screen disappear from the list.
      if (requestCode == 4) {
          initViews();
      }
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
      HistoryItem item = (HistoryItem) historyListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
      // returnUrl finishes the activity, and returning false leaves the click unconsumed.
      returnUrl(item.getUrl());
      return false;
  }

  @Override
  public final void onItemShare() {
      // This uses the positions saved by the last long press, so it targets whatever entry sits at
      // those positions in the current adapter.
      handleChildAction(3, groupPosition, childPosition);
  }

  @Override
  public final void onItemDelete() {
      // Like onItemShare, this acts on the stored positions, through action 4, which deletes the
      // entry and reloads.
      handleChildAction(4, groupPosition, childPosition);
  }
}
