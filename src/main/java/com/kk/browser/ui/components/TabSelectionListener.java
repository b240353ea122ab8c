/*
 * Callback that receives a CustomWebViewTab through onTabSelected.
 */
package com.kk.browser.ui.components;

public interface TabSelectionListener {
	void onTabSelected(CustomWebViewTab webViewTab);
}
