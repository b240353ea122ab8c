/*
 * Undoes an add-card attempt when its network request fails. The card is marked as not added, and
 * its button gets the add icon back and becomes clickable again.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.ImageButton;

import com.kk.browser.R;
import com.kk.browser.ui.card.model.CardInfo;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class AddButtonErrorListener implements ErrorListener
{
    final AddCardClickListener owner;
    private final CardInfo cardItem;
    private final View button;
    
    AddButtonErrorListener(final AddCardClickListener owner, final CardInfo cardItem, final View button) {
        this.owner = owner;
        this.cardItem = cardItem;
        this.button = button;
    }
    
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        this.cardItem.setAdded(false);
        ((ImageButton)this.button).setImageResource(R.drawable.btn_add);
        // Making the button clickable again lets the user tap it to retry the add.
        this.button.setClickable(true);
    }
}
