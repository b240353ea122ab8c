/*
 * The constructor reads start page items from a StartPageStore, and inflateView builds the grid,
 * makes this card its click and long-click listener and applies the night or day theme. The items
 * list is the same object handed to the HomePageAdapter. Deleting an item removes it from that
 * list and from the store, then passes the list back to the adapter. Edit mode is read from the
 * adapter: a long press turns it on and shows editOk, while exitEditMode, EditOkClickListener or a
 * tap on the add cell turn it off. inflateView must run before applyTheme, reloadItems or
 * exitEditMode, since they use the views and adapter it creates.
 */
package com.kk.browser.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.kk.browser.R;
import com.kk.browser.adapter.HomePageAdapter;
import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.activities.UrlTitleCallback;
import com.kk.browser.ui.card.BaseCard;
import com.kk.browser.ui.launcher.StartPageStore;
import com.kk.browser.utils.ActivityUtils;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BrowserStatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Card "card3" shows start page items in a grid whose last cell, while the grid is not full, is the
 * add entry. A long press on any other cell enters edit mode, where each tap deletes the tapped
 * item.
 */
public final class EditableListCard extends BaseCard implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    private Context context;
    private BrowserMainActivity activity;
    private View line;
    private View line2;
    private UrlTitleCallback listener = null;
    private MyGridView gridView = null;
    private LinearLayout cardLayout = null;

    /**
     * Set to true on a long press and passed to the adapter; every branch that tests edit mode
     * reads adapter.isEditMode().
     */
    private boolean editMode = false;

    public HomePageAdapter adapter;
    
    /**
     * Package-visible so that EditOkClickListener can hide it when edit mode ends.
     */
    LinearLayout editOk = null;

    private List items = new ArrayList();

    public List pendingItems = new ArrayList();
    public List selectedItems = new ArrayList();

    public EditableListCard(Context context, UrlTitleCallback listener, BrowserMainActivity activity) {
        super("card3");
        this.context = context;
        this.listener = listener;
        this.activity = activity;

        // Items are read only once here. reloadItems reads them again after the store has changed
        // elsewhere.
        StartPageStore store = new StartPageStore(this.context);
        this.items = store.getItems();
        Log.d("000000000000000000", "mListItems:" + this.items.size());
    }

    public final View inflateView(Context context) {
        int margin = AppUtils.dpToPx(this.context, 5.0F);

        View view = LayoutInflater.from(context).inflate(R.layout.card3, null); // 获取一个LayoutInflater的实例

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        view.setBackgroundColor(Color.TRANSPARENT);

        cardLayout = (LinearLayout) view.findViewById(R.id.card3);
        gridView = (MyGridView) view.findViewById(R.id.gridView1);
        editOk = (LinearLayout) view.findViewById(R.id.edit_ok);
        
        line = view.findViewById(R.id.card3_line);
        line2 = view.findViewById(R.id.card3_line2);

        // The button is hidden by default only if the layout says so; it is shown by
        // onItemLongClick.
        editOk.setOnClickListener(new EditOkClickListener(this));

        // The adapter gets this.items itself, so an in-place remove in onItemClick changes what
        // the adapter holds.
        adapter = new HomePageAdapter(context, this.items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnItemLongClickListener(this);

        if (BrowserSettings.getInstance().isNightMode()) {
            applyTheme("moon");
        } else {
            applyTheme("day");
        }

        return view;
    }

    /**
     * Replaces the list on both the card and the adapter with a fresh read from a new store, then
     * redraws the grid. The adapter is null until inflateView has run.
     */
    public final void reloadItems() {
        StartPageStore store = new StartPageStore(this.context);
        this.items = store.getItems();

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only "day" and "moon" change anything; any other string leaves every view as it was.
     * notifyDataSetInvalidated makes the grid rebuild all cells.
     */
    public final void applyTheme(String newTheme) {
        if ("day".equals(newTheme)) {
        	line.setBackgroundResource(R.color.title);
        	line2.setBackgroundResource(R.color.title);
        	editOk.setBackgroundResource(R.drawable.card_shpae_bg_day);
        	cardLayout.setBackgroundResource(R.drawable.card_shpae_bg_day);
            adapter.notifyDataSetInvalidated();
        } else if ("moon".equals(newTheme)) {
        	line.setBackgroundResource(R.color.total_night_color);
        	line2.setBackgroundResource(R.color.total_night_color);
        	editOk.setBackgroundResource(R.drawable.card_shpae_bg_night);
        	cardLayout.setBackgroundResource(R.drawable.card_shpae_bg_night);
            adapter.notifyDataSetInvalidated();
        }
    }
    
    public final void exitEditMode()
    {
        adapter.setEditMode(false);
        editOk.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The url is read before the item is removed, so that store.removeItem gets the url of the
        // item being deleted.
        String url = ((HomePageItem) this.items.get(position)).getClickUrl();

        // The add entry (type 4) is the last cell only while the grid has room for more sites.
        boolean addCell = ((HomePageItem) this.items.get(position)).getType() == 4;
        // edit mode
        if (adapter.isEditMode() && !addCell) {
            // Example: in edit mode a tap at position 2 removes the third item from the list, then
            // removes the store entry whose url matches it.
            StartPageStore store = new StartPageStore(this.context);
            this.items.remove(position);
            store.removeItem(url);

            // Gives the adapter the changed list and redraws, so the deleted cell disappears at
            // once.
            this.adapter.setItems(this.items);
            this.adapter.notifyDataSetChanged();
        } else {
            // 判断是否是最后一个，是否退出编辑模式
            if (addCell) {
                // In edit mode a tap on the add cell only leaves edit mode; the add screen opens
                // only on a tap outside edit mode.
                if (adapter.isEditMode()) {
                    exitEditMode();
                } else {
                    ActivityUtils.showAddItem(this.activity);
                }
            } else if ((position >= 0) && (position < this.items.size())
                    && (!adapter.isEditMode())) {
                // 点击打开超链接
                String urlClick = ((HomePageItem) this.items.get(position)).getClickUrl();
                // Opens the url through the callback with an empty title when one is set, then
                // logs click_url_navigation. An exception from either is swallowed, and
                // web_url_click is logged after the try in every case.
                try {
                    if (this.listener != null) {
                        this.listener.addEntry(urlClick, "");
                    }
                    BrowserStatUtil.onEvent(this.context, "click_url_navigation", urlClick);
                } catch (Exception e) {
                    
                }
                BrowserStatUtil.onEvent(this.context, "web_url_click", ((HomePageItem) this.items
                        .get(position)).getClickUrl());
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on the add cell does not enter edit mode. Returning true consumes every
        // long press, so no click follows it.
        if ((position >= 0) && (position < this.items.size())
                && ((HomePageItem) this.items.get(position)).getType() != 4) {
            // Shows the done button and turns on edit mode in the adapter, so that from now on
            // each tap deletes.
            editOk.setVisibility(View.VISIBLE);
            
            this.editMode = true;
            adapter.setEditMode(this.editMode);
        }
        return true;
    }

    /**
     * Selection events are registered in inflateView, but both selection handlers do nothing.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }
}
