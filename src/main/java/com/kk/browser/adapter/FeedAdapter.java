/*
 * Shows feed cards as list rows with a title, a site URL, an icon loaded over the network and an
 * add button. The constructor flags each card whose site URL matches a home-page item's click URL.
 * getView reads that flag to show either an inert "added" button or a live button wired to the
 * caller's listener. Rows are recycled through a FeedViewHolder stored as the row's tag. The add
 * button carries its CardInfo as a tag, so one shared listener can tell which card was pressed.
 */
package com.kk.browser.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.ui.activities.BrowserSettings;
import com.kk.browser.ui.card.model.CardInfo;
import com.kk.browser.utils.diskcache.BitmapCacheManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of CardInfo feeds with an add button. An entry whose site url equals the URL of an item in
 * exclude is marked added and shows as already added.
 */
public final class FeedAdapter extends BaseAdapter {
    private ImageLoader imageLoader;
    private Activity activity;
    private LayoutInflater inflater;
    private List items;
    private View.OnClickListener addClickListener;

    public FeedAdapter(Activity activity, List pages, ArrayList exclude, View.OnClickListener listener) {
        // The loader comes from the shared BitmapCacheManager, and getView fetches it again if it
        // is still null at that point.
        this.imageLoader = BitmapCacheManager.getInstance().getImageLoader();
        this.activity = activity;
        this.items = pages;
        this.addClickListener = listener;
        // Marks the caller's CardInfo objects in place. Every element of pages must be a CardInfo
        // and every element of exclude a HomePageItem, and each site url must be non-null.
        for (Object cardInfo : pages) {
            // The nested scan costs one comparison for every pair of page and excluded item. A
            // match only ever sets the flag, so a card that was already marked added stays added.
            for (Object homePageItem : exclude) {
                if (((CardInfo) cardInfo).getSiteUrl().equals(((HomePageItem) homePageItem).getClickUrl())) {
                    ((CardInfo) cardInfo).setAdded(true);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are list positions, so they identify a row only until the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is created lazily, on the first row request, from the activity.
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        FeedViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feed_item, null);
            // Night-mode colours are applied only when a row is first inflated. A recycled row
            // keeps the colours it was inflated with.
            if (BrowserSettings.getInstance().isNightMode()) {
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.theme_night_mode_color));
                View line = convertView.findViewById(R.id.separator);
                line.setBackgroundColor(activity.getResources().getColor(R.color.theme_night_mode_color_border));
                TextView title = (TextView) convertView.findViewById(R.id.name);
                title.setTextColor(activity.getResources().getColor(R.color.theme_night_mode_color_font));
            }

            holder = new FeedViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.urlView = (TextView) convertView.findViewById(R.id.url);
            holder.iconView = (NetworkImageView) convertView.findViewById(R.id.icon);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.button_search);
            convertView.setTag(holder);
        } else {
            holder = (FeedViewHolder) convertView.getTag();
        }

        if (this.imageLoader == null) {
            this.imageLoader = BitmapCacheManager.getInstance().getImageLoader();
        }

        CardInfo cardInfo = (CardInfo) this.items.get(position);
        holder.nameView.setText(cardInfo.getTitle());
        holder.urlView.setText(cardInfo.getSiteUrl());
        holder.iconView.setImageUrl(cardInfo.getIconUrl(), this.imageLoader);
        // The shared click listener reads this tag to find the card that belongs to the pressed
        // button.
        holder.addButton.setTag(cardInfo);
        // Removing the listener disables the button. In the else branch, setOnClickListener makes
        // the view clickable again, so a recycled button that was disabled is re-enabled there.
        if (cardInfo.isAdded()) {
            holder.addButton.setOnClickListener(null);
            holder.addButton.setClickable(false);
            holder.addButton.setImageResource(R.drawable.btn_added);
        } else {
            holder.addButton.setOnClickListener(this.addClickListener);
            holder.addButton.setImageResource(R.drawable.btn_add);
        }

        return convertView;
    }
}
