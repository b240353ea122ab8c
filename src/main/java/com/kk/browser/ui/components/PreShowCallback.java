package com.kk.browser.ui.components;

/**
 * Hook that PopupHelper.showAt calls after computing placement, right before showing.
 */
public interface PreShowCallback {
    public void onPreShow();
}
