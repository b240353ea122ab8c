/*
 * Saves a downloaded card icon. The bitmap is written as a PNG, named after the card title, into
 * the start-page image folder. The card is then stored in the start page under that file name, and
 * the button shows the added icon. If any step fails, the card and button go back to the add state
 * and the exception message is logged.
 */
package com.kk.browser.ui.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;

import com.kk.browser.R;
import com.kk.browser.ui.card.model.CardInfo;
import com.kk.browser.ui.launcher.StartPageStore;
import com.kk.browser.utils.DebugLog;
import com.android.volley.Response.Listener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class BitmapSaveListener implements Listener {
    final AddCardClickListener owner;
    private final CardInfo cardItem;
    private final View button;
    private final StartPageStore launcherStore;

    BitmapSaveListener(final AddCardClickListener owner, final CardInfo cardItem, final StartPageStore launcherStore, final View button) {
        this.owner = owner;
        this.cardItem = cardItem;
        this.launcherStore = launcherStore;
        this.button = button;
    }

    @Override
    public final void onResponse(final Object response) {
        // The response is cast without a check, so the request must deliver a Bitmap. Any other
        // type throws ClassCastException here, before the try block.
        final Bitmap bitmap = (Bitmap)response;
        try {
            final File parent = new File("/data/data/com.kk.browser/files/startpage/img/");
            final String path = "/data/data/com.kk.browser/files/startpage/img/" + this.cardItem.getTitle() + ".png";
            final File file = new File(path);
            // Canonical paths resolve any ../ in the title. A title such as ../x therefore fails
            // this prefix test and ends in the catch block instead of writing outside the folder.
            if (!file.getCanonicalPath().startsWith(parent.getCanonicalPath() + File.separator)) {
                throw new IOException("Image path outside of image folder: " + path);
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The store entry is added only after the image has been fully written, and its file
            // name matches the one just saved.
            this.launcherStore.addItem(this.cardItem.getTitle(), this.cardItem.getSiteUrl(), this.cardItem.getTitle() + ".png");
            ((ImageButton)this.button).setImageResource(R.drawable.btn_added);
            this.owner.activity.addedToHome = true;
        }
        catch (Exception ex) {
            this.cardItem.setAdded(false);
            ((ImageButton)this.button).setImageResource(R.drawable.btn_add);
            this.button.setClickable(true);
            DebugLog.debug(ex.getMessage());
        }
    }
}
