/*
 * Turns a click on a nav tab list item into a tab selection, passing the item's tab to its
 * tabSelectListener.
 */
package com.kk.browser.ui.components;

import android.view.View;

final class NavTabItemClickListener implements View.OnClickListener
{
    final NavTabViewListItem item;
    
    NavTabItemClickListener( NavTabViewListItem item ) { this.item = item; }

    @Override
    public final void onClick( View v )
    {
        item.tabSelectListener.onTabSelected(item.tab);
    }
}
