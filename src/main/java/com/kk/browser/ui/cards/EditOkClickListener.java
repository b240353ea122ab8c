/*
 * Handles a tap on the card's edit_ok button by turning the adapter's edit mode off and hiding
 * that button again.
 */
package com.kk.browser.ui.cards;

import android.view.View;

final class EditOkClickListener implements View.OnClickListener
{
    private final EditableListCard card;

    EditOkClickListener(EditableListCard card)
    {
        this.card = card;
    }

    @Override
    public final void onClick(View v)
    {
        this.card.adapter.setEditMode(false);
        this.card.editOk.setVisibility(View.INVISIBLE);
    }
}
