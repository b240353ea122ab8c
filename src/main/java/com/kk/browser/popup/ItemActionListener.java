package com.kk.browser.popup;

/**
 * Receives the choice made in an ActionPopup.
 */
public interface ItemActionListener {

    /**
     * Called once the popup has closed.
     */
    void onItemShare();

    /**
     * Called for every item other than menu_edit.
     */
    void onItemDelete();
}
