/*
 * Shows a full-screen loading dialog. Its content view is built from a progress layout in
 * onCreate, using the Context given to the constructor, and the dialog's theme style is fixed in
 * that constructor.
 */
package com.kk.browser.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kk.browser.R;

public final class LoadingDialog extends Dialog {

    private Context context;
    private TextView loadInfoView;
    public LoadingDialog(Context context) {
        super(context, R.style.FullScreenDialogAct);
        this.context = context;
    }
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent, so the layout's root takes its size from the dialog
        // window's style.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_style_dialog, null);
        loadInfoView = (TextView)view.findViewById(R.id.load_info);
        setContentView(view);
    }
}
