/*
 * Closes the tab's prompt dialog, tells the tab it was dismissed and marks BrowserSettings dirty,
 * leaving the mode unchanged, unlike TabDialogOkListener.
 */
package com.kk.browser.ui.components;

import android.view.View;

import com.kk.browser.ui.activities.BrowserSettings;

final class TabDialogAltListener implements View.OnClickListener {

    final CustomWebViewTab tab;

    TabDialogAltListener(CustomWebViewTab webViewTab) {
        tab = webViewTab;
    }

    @Override
    public final void onClick(View view) {
        tab.promptDialog.dismiss();
		tab.onPromptDismissed();
		BrowserSettings browserSettings = BrowserSettings.getInstance();
		browserSettings.setDirty(true);
    }
}
