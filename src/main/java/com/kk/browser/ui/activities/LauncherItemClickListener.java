/*
 * Routes a tap on a card in the add list to the shared instance of the main browser activity.
 */
package com.kk.browser.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.kk.browser.R;
import com.kk.browser.ui.card.model.CardInfo;

/**
 * Opens the tapped card's site url and closes the add screen.
 */
final class LauncherItemClickListener implements AdapterView.OnItemClickListener
{
    final LauncherAddActivity activity;
    
    LauncherItemClickListener(final LauncherAddActivity launcherAddActivity) {
        this.activity = launcherAddActivity;
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Taps on a view with the button_search id are ignored. Any other tap loads the card at
        // that adapter position and ends the screen with a result.
        if (view.getId() != R.id.button_search) {
            BrowserMainActivity.getInstance().loadUrl(((CardInfo)this.activity.adapter.getItem(position)).getSiteUrl());
            this.activity.finishWithResult();
        }
    }
}
