/*
 * Caches the four child views of one feed row, so FeedAdapter can rebind a recycled row without
 * looking the views up again.
 */
package com.kk.browser.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class FeedViewHolder {
    TextView nameView;
    TextView urlView;
    NetworkImageView iconView;
    ImageButton addButton;
    final FeedAdapter owner;

    FeedViewHolder(FeedAdapter adapter) {
        owner = adapter;
    }
}
