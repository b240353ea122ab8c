/*
 * A long press on the URL bar opens its popup anchored to the pressed view; returning true
 * consumes the press.
 */
package com.kk.browser.ui.components;

import android.view.View;

final class UrlBarLongClickListener implements View.OnLongClickListener {

    final TabAutoCompleteTextView textView;

    UrlBarLongClickListener(TabAutoCompleteTextView textView) {
        this.textView = textView;
    }

    @Override
    public final boolean onLongClick(View v) {
        textView.popupWindow.showAt(v);
        return true;
    }
}
