package com.kk.browser.download.provider;

/**
 * Told when a row of the download list is ticked or unticked in edit mode.
 */
interface SelectionListener
{
    /**
     * Called with the download's id and its new ticked state; SelectAllClickListener and
     * ToggleSelectListener ignore the result.
     */
    boolean onItemSelectionChanged(long id, boolean selected);
}
