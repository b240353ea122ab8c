/*
 * Provides a transparent blank view used as vertical spacing among cards. createView builds a new
 * View from the stored context on each call.
 */
package com.kk.browser.ui.cards;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.browser.R;
import com.kk.browser.ui.card.BaseCard;

public final class FlexibleSpaceCard extends BaseCard {
    private Context context;

    /**
     * The implicit no-argument BaseCard constructor is used, so unlike the other cards no card
     * name is passed.
     */
    public FlexibleSpaceCard(Context context) {
        this.context = context;
    }

    public final View createView() {
        View view = new View(this.context);
        // The spacer spans the full width and is flexible_space_height pixels tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, this.context.getResources()
                        .getDimensionPixelSize(R.dimen.flexible_space_height));

        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }
}
