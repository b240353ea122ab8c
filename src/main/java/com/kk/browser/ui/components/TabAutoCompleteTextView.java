/*
 * A URL field that builds a paste popup once, during construction. initPopup inflates a layout
 * with paste and paste-and-go buttons that share one click listener, wraps it in a PopupHelper,
 * and registers a long-click listener. The popup, clipboard and search listener fields are
 * package-visible so those listeners can reach them.
 */
package com.kk.browser.ui.components;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.kk.browser.R;

/**
 * AutoCompleteTextView that shows a paste / paste-and-go popup on long click.
 * 
 */
public class TabAutoCompleteTextView extends AutoCompleteTextView {
	
    /**
     * Field initializers run before the constructor body, so this listener exists when initPopup
     * attaches it to both buttons.
     */
    private View.OnClickListener pasteClickListener = new UrlBarClickListener(this);
    
    SearchListener searchListener;
    private ViewGroup popupView;
    private Button pasteButton;
    private Button pasteAndGoButton;
    PopupHelper popupWindow;
    ClipboardManager clipboardManager;
	public TabAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPopup();
	}

	public TabAutoCompleteTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPopup();
	}
    
	private void initPopup()
	{
	    Context context = getContext();
	    // Uses the older android.text.ClipboardManager type for the clipboard service.
	    clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = (ViewGroup) inflater.inflate(R.layout.tab_edit_text_pop, null);
        pasteButton = (Button) popupView.findViewById(R.id.paste);
        pasteAndGoButton = (Button) popupView.findViewById(R.id.pasteAndGo);
        pasteButton.setOnClickListener(pasteClickListener);
        pasteAndGoButton.setOnClickListener(pasteClickListener);
        popupWindow = new PopupHelper(getContext(), R.style.PopupAnimation, popupView);
        setOnLongClickListener(new UrlBarLongClickListener(this));
	}
}
