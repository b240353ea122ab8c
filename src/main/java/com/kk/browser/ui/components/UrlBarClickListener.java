/*
 * Handles the paste and pasteAndGo buttons of the URL bar popup. It reads the clipboard text once,
 * writes it into the field only when it is non-empty, and dismisses the popup after any click.
 */
package com.kk.browser.ui.components;

import android.text.TextUtils;
import android.view.View;

import com.kk.browser.R;

final class UrlBarClickListener implements View.OnClickListener {
    final TabAutoCompleteTextView textView;

    UrlBarClickListener(TabAutoCompleteTextView textView) {
        this.textView = textView;
    }


    @Override
    public final void onClick(View v) {
        CharSequence tempClip = textView.clipboardManager.getText();
        switch (v.getId()) {
            case R.id.paste:
                if (!TextUtils.isEmpty(tempClip)) {
                    textView.setText(tempClip);
                }
                break;
            case R.id.pasteAndGo:
                if (!TextUtils.isEmpty(tempClip)) {
                    textView.setText(tempClip);
                    if (textView.searchListener != null) {
                        SearchListener searchListener = textView.searchListener;
                    }
                }
                break;
        }
        // Runs for every clicked id, including ids not handled above, so the popup always closes.
        textView.popupWindow.dismiss();
    }
}
