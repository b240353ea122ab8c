/*
 * Opens the browser menu when the floating button is clicked, but only if the drag listener has
 * left the service's clickAllowed flag set for this touch.
 */
package com.kk.browser.ui.components;

import android.view.View;

import com.kk.browser.ui.activities.BrowserMainActivity;

final class FloatingButtonClickListener implements View.OnClickListener {

	final FlullScreenButtonService service;

	FloatingButtonClickListener(FlullScreenButtonService fullScreenService) {
		service = fullScreenService;
	}

	@Override
	public final void onClick(View view) {
		if (service.clickAllowed) {
			BrowserMainActivity browserMainActivity = BrowserMainActivity.getInstance();
			browserMainActivity.showMenu();
		}
	}
}
