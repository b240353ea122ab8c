package com.kk.browser.ui.components;

/**
 * Has no methods; TabAutoCompleteTextView holds one as searchListener.
 */
public interface SearchListener {
}
