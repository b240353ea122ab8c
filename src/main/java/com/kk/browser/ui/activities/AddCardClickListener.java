package com.kk.browser.ui.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.android.volley.toolbox.ImageRequest;
import com.kk.browser.R;
import com.kk.browser.ui.card.model.CardInfo;
import com.kk.browser.ui.launcher.StartPageStore;
import com.kk.browser.utils.diskcache.RequestQueueManager;

/**
 * Add button of a site row. When the start page can take the site, the button is held as added
 * while the site's icon is requested; BitmapSaveListener then saves the icon and adds the site,
 * and AddButtonErrorListener gives the button back when the request fails.
 */
final class AddCardClickListener implements View.OnClickListener
{
    final LauncherAddActivity activity;

    AddCardClickListener(final LauncherAddActivity launcherAddActivity) {
        this.activity = launcherAddActivity;
    }

    @Override
    public final void onClick(final View view) {
        // FeedAdapter tags each add button with its row's CardInfo.
        final CardInfo cardItem = (CardInfo)view.getTag();
        final StartPageStore launcherStore = new StartPageStore(this.activity);
        // -1 means the url is already there, -2 that the start page is full, 0 that the site can
        // be added.
        final int canAddItem = launcherStore.canAddItem(cardItem.getSiteUrl(), cardItem.getTitle());
        if (canAddItem == -1) {
            Toast.makeText(this.activity, this.activity.getString(R.string.url_alread_exist), Toast.LENGTH_SHORT).show();
        }
        else if (canAddItem == -2) {
            Toast.makeText(this.activity, this.activity.getString(R.string.homepage_url_to_max), Toast.LENGTH_SHORT).show();
        }
        // Any other result adds nothing and shows no message.
        if (canAddItem == 0) {
            // Marked added and made unclickable before the request, so a second tap cannot send a
            // second request while the icon loads.
            cardItem.setAdded(true);
            view.setClickable(false);
            // Max width and height 0 keep the icon at its own size.
            final ImageRequest request = new ImageRequest(cardItem.getIconUrl(),
                    new BitmapSaveListener(this, cardItem, launcherStore, view), 0, 0, Bitmap.Config.ARGB_8888,
                    new AddButtonErrorListener(this, cardItem, view));
            RequestQueueManager.getInstance(this.activity).add(request);
        }
    }
}
