/*
 * Lists the entries of one history group, whose ids arrive in the starting intent, and lets the
 * user mark several entries and delete them. loadItems reads the "groupChildren" and "groupTitle"
 * extras, fetches each entry from BookmarkProvider and builds one HashMap row per entry, which
 * HistoryEditAdapter shows through the ViewBinder set in onCreate. Selection lives in three places
 * that the handlers update together: the list's checked positions, each row's CheckBox, and
 * selectedItems, the ids that the complete button deletes before the activity finishes.
 * HistoryActivity rebuilds its list when this activity returns.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.adapter.HistoryEditAdapter;
import com.kk.browser.providers.BookmarkProvider;
import com.kk.browser.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class HistoryEditActivity extends Activity {
  HistoryEditAdapter adapter = null;
  RelativeLayout emptyLayout = null;
  /**
   * Flips together with the select-all label, and is set false when select-all checks a row that
   * was unchecked.
   */
  Boolean selectedAll = true;
  /**
   * Ids, as Long values, of the marked rows. The item-click handler never adds the same id twice.
   */
  List selectedItems = null;
  Dialog dialog = null;
  ListView listView = null;
  /**
   * One HashMap per entry, in loadItems order, so index i here is adapter and list row i.
   */
  List rows = null;

  /**
   * Entry ids parsed from the "groupChildren" extra.
   */
  private long[] ids;

  private SelectionCallback selectionListener;

  private LinearLayout backLayout;
  Button clearButton;
  private Button completeButton;
  private String groupTitle;
  private TextView dateView;
  Button selectAllButton;

  View.OnClickListener clickListener = new HistoryEditClickListener(this);

  @SuppressWarnings({ "unchecked", "deprecation", "unused"})
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.history_edit_activity);
    // Both lists must exist before loadItems, which fills rows.
    selectedItems = new LinkedList();
    rows = new ArrayList();
    // loadItems also sets groupTitle, which the date view shows just below.
    loadItems();

    dateView = (TextView) findViewById(R.id.history_date);
    dateView.setText(this.groupTitle);
    listView = (ListView) findViewById(R.id.history_list);
    // With row children unable to take focus, row clicks reach the list's item-click listener.
    listView.setItemsCanFocus(false);
    // In multiple-choice mode the list toggles a row's checked state before onItemClick runs, so
    // isItemChecked already holds the new state.
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    emptyLayout = (RelativeLayout) findViewById(R.id.history_empty_layout);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap row = (HashMap) rows.get(position);
        // The parameter id is overwritten with the row's stored id.
        id = (Long) row.get("id");
        // For example, the first tap on a row checks it and adds its id, and a second tap unchecks
        // it and removes the id. remove gets a boxed Long, so it removes by value, not by index.
        if (listView.isItemChecked(position) && selectedItems.indexOf(id) < 0) {
          selectedItems.add(id);
        }
        else selectedItems.remove(id);
        // The row's box follows the list's checked state, and the adapter records it from the box.
        ((CheckBox) view.findViewById(R.id.history_edit_row_check)).setChecked(listView.isItemChecked(position));
        int count = selectedItems.size();

        // The complete button turns to the highlight color while at least one id is selected.
        if (count > 0)
          completeButton.setTextColor(getResources().getColor(R.color.highlight));
        else
          completeButton.setTextColor(getResources().getColor(R.color.highlight_rghit));
      }
    });
    /**
     * back及确定删除书签
     */
    backLayout = (LinearLayout) findViewById(R.id.btn_back);
    backLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             finish();
        }
     });

    completeButton = (Button) findViewById(R.id.complete);
    completeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

              // With nothing selected, a toast is shown and the screen stays open.
              if (selectedItems.size() < 1) {
                  Toast.makeText(HistoryEditActivity.this, R.string.nothing_selected, Toast.LENGTH_LONG).show();
                  return;
              }

              Long id;

              // Each selected id is deleted on its own, and then the activity finishes.
              for (int i = 0; i < selectedItems.size(); i++) {
                  id = (Long) selectedItems.get(i);
                  BookmarkProvider.deleteById(getContentResolver(), id);
              }
              HistoryEditActivity.this.finish();
        }
    });

    selectAllButton = (Button) findViewById(R.id.selectall);
    selectAllButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

             if (view.getId() == R.id.selectall) {
                View targetView = null;
                // The label tells which way this tap goes: the first loop selects every row, the
                // second deselects every row.
                final boolean selecting = selectAllButton.getText().equals(HistoryEditActivity.this.getString(R.string.selectAll));
                // The selected ids are rebuilt from scratch in both directions; after deselecting,
                // the list stays empty.
                selectedItems.clear();
                for (int i = 0; selecting && i < adapter.getCount(); i++) {
                    final View v = new View(HistoryEditActivity.this);
                    v.setId(view.getId());
                    View itemCheckbox = null;
                    targetView = null;
                    //小屏手机
                    if (AppUtils.getDpiBucket(HistoryEditActivity.this) == getResources().getInteger(R.integer.dpi_bucket_280)) {
                      // The list's children start at its first visible position.
                      targetView = listView.getChildAt(i - listView.getFirstVisiblePosition());
                      if (targetView != null) {
                        itemCheckbox = targetView.findViewById(R.id.history_edit_row_check);
                      }
                    }
                    // Otherwise, or for a row not on screen, the adapter builds the row; its box
                    // keeps the adapter's state, which the list's rows show.
                    if (itemCheckbox == null) {
                        // A null convertView makes the adapter build a new row view for position
                        // i.
                        targetView = adapter.getView(i, null, listView);
                        itemCheckbox = targetView.findViewById(R.id.history_edit_row_check);
                    }
                    // The loop stops at the first row whose view has no checkbox.
                    if (itemCheckbox == null) break;
                    else {
                      // For example, with three rows where only row 1 is already checked, rows 0
                      // and 2 get checked and selectedAll becomes false, yet all three ids are
                      // added.
                      if (((CheckBox) itemCheckbox).isChecked() == false) {
                        if (targetView != null) {
                            ((CheckBox) itemCheckbox).setChecked(true);
                        }
                        selectedAll = false;
                      }
                      // Every row's id, including rows checked before, and the list's own state.
                      selectedItems.add(((HashMap) rows.get(i)).get("id"));
                      listView.setItemChecked(i, true);
                    }
                }

                // Runs only when the label read "deselect": every box and every list position is
                // set unchecked.
                for (int i = 0; !selecting && i < adapter.getCount(); i++) {
                    final View v = new View(HistoryEditActivity.this);
                    v.setId(view.getId());
                    View itemCheckbox = null;
                    targetView = null;
                    //小屏手机
                    if (AppUtils.getDpiBucket(HistoryEditActivity.this) == getResources().getInteger(R.integer.dpi_bucket_280)) {
                      targetView = listView.getChildAt(i - listView.getFirstVisiblePosition());
                      if (targetView != null) {
                        itemCheckbox = targetView.findViewById(R.id.history_edit_row_check);
                      }
                    }
                    if (itemCheckbox == null) {
                        itemCheckbox = adapter.getView(i, null, listView).findViewById(R.id.history_edit_row_check);
                    }
                    final boolean newState = false;
                    if (itemCheckbox == null) break;
                    else {
                      ((CheckBox) itemCheckbox).setChecked(newState);
                      listView.setItemChecked(i, newState);
                    }
                }
                // The label flips after the loops: a select-all tap leaves "deselectAll" showing,
                // and the other tap brings "selectAll" back.
                if (selectAllButton.getText().equals(HistoryEditActivity.this.getString(R.string.selectAll))) {
                    ((Button) view).setText(R.string.deselectAll);
                    selectedAll = false;
                } else {
                    ((Button) view).setText(R.string.selectAll);
                    selectedAll = true;
                }
                completeButton.setTextColor(getResources().getColor(R.color.highlight));
             }
        }

    });

    clearButton = (Button) findViewById(R.id.clear);
    clearButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          // Clears the adapter's selection, the list's choices and the selected ids; the rows are
          // redrawn unchecked.
          adapter.clearSelection();
          adapter.notifyDataSetChanged();
          listView.clearChoices();
          // Returns the complete button to the color it has when nothing is selected.
          completeButton.setTextColor(getResources().getColor(R.color.highlight_rghit));
          selectedItems.clear();
        }
      });

    // Both callbacks always return false.
    selectionListener = new SelectionCallback() {
        @Override
        public boolean select(View view, long id) {
            return false;
        }

        @Override
        public boolean isMultiselectEnabled() {
          return false;
        }
    };

    String[] from = {"favicon", "title", "url"};
    // The keys and view ids pair up by position: favicon to the thumbnail, title to the title, url
    // to the url.
    int[] to = {R.id.history_edit_row_thumbnail, R.id.history_edit_row_title, R.id.history_edit_row_url };

    adapter = new HistoryEditAdapter(this, rows, from, to, selectionListener);
    listView.setAdapter(adapter);

    // The binder is asked each time a row is bound. It handles only the thumbnail: an Integer is a
    // drawable resource id, the fallback from loadItems, and anything else is cast to Bitmap.
    // Returning false leaves other views to SimpleAdapter's default binding.
    adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
        @Override
        public boolean setViewValue(final View view, final Object data,
             final String textRepresentation) {
          final int id = view.getId();
          switch (id) {
              case R.id.history_edit_row_thumbnail:
                  if (data instanceof Integer) {
                      ((ImageView) view).setImageResource((Integer) data);
                  } else {
                      ((ImageView) view).setImageBitmap((Bitmap) data);
                  }
                  break;
            default:
              return false;
          }
          return true;
        }
    });

    //夜间模式
    if (BrowserSettings.getInstance().isNightMode()) {
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);
        RelativeLayout bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.history_edit_layout);
        TextView textView = (TextView) findViewById(R.id.history_edit_title_tv);
        TextView textViews = (TextView) findViewById(R.id.item_text);
        topLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
        editLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));

        bottomBar.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
        textView.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        textViews.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        clearButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        completeButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        selectAllButton.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        dateView.setTextColor(getResources().getColor(R.color.theme_night_mode_color_font));
        dateView.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
        listView.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
        listView.setDivider(getResources().getDrawable(R.color.theme_night_mode_color_title));
        // setDivider takes its height from the drawable, so the height is set after it.
        listView.setDividerHeight(1);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /***
   * When the history edit page is paused
   */
  @Override
  protected void onPause() {
    try {
        super.onPause();
        MobclickAgent.onPause(this);
    } catch (Exception e) {
        throw new AssertionError(e);
    }
  }

  /***
   * When the history edit page is resumed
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

  private void loadItems() {
    // Both extras come from the caller. A missing "groupChildren" list makes size() below throw.
    ArrayList<String> childIds = getIntent().getStringArrayListExtra("groupChildren");
    this.groupTitle = getIntent().getStringExtra("groupTitle");
    int count = childIds.size();
    ids = new long[count];
    // parseLong throws NumberFormatException on any id that is not numeric.
    for (int i = 0; i < count; i++) ids[i] = Long.parseLong(childIds.get(i));

    for (int i = 0; i < count; ++i) {
        HashMap row = new HashMap();
        // Every field does its own getBookmarkById call by id, so each row takes four or five
        // lookups.
        row.put("id", BookmarkProvider.getBookmarkById(getContentResolver(), ids[i]).getId());
        if (BookmarkProvider.getBookmarkById(getContentResolver(), ids[i]).getFavicon() != null) {
            row.put("favicon", BookmarkProvider.getBookmarkById(getContentResolver(), ids[i]).getFavicon());
        } else {
            // With no favicon, the value stored is a resource id as an Integer, which the
            // ViewBinder tells apart from a Bitmap.
            row.put("favicon", R.drawable.fav_icn_unknown);
        }
        row.put("title", BookmarkProvider.getBookmarkById(getContentResolver(), ids[i]).getTitle());
        row.put("url", BookmarkProvider.getBookmarkById(getContentResolver(), ids[i]).getUrl());
        rows.add(row);
    }
  }

}
