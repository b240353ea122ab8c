/*
 * Closes the tab's prompt dialog, tells the tab, toggles the BrowserSettings mode and marks it
 * dirty. Only then does it resume all tabs through TabManager, so they resume after the mode
 * changes.
 */
package com.kk.browser.ui.components;

import android.view.View;

import com.kk.browser.ui.activities.BrowserSettings;

final class TabDialogOkListener implements View.OnClickListener {

	final CustomWebViewTab tab;
	TabDialogOkListener(CustomWebViewTab webViewTab) {
		tab = webViewTab;
	}

	@Override
	public final void onClick(View view) {
		tab.promptDialog.dismiss();
		tab.onPromptDismissed();
		BrowserSettings browserSettings = BrowserSettings.getInstance();
		browserSettings.toggleMode();
		browserSettings.setDirty(true);
		TabManager.getInstance().resumeAllTabs();
	}
}
