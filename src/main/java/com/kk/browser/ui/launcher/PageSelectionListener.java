/*
 * Receives the index of a newly selected page; TabPageIndicator and UnderlinePageIndicator
 * implement it and register with a WorkSpace.
 */
package com.kk.browser.ui.launcher;

public interface PageSelectionListener {
    public void onPageSelected(int position);
}
