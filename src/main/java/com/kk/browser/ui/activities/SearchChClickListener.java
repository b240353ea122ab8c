/*
 * One click handler for BrowserSearchChActivity's controls, switching on view id: done, clear or
 * voice, btn_next, and five input-item rows. The input rows act only when iconStatus is 2; row 0
 * puts its string before the current input, rows 1 to 4 append theirs, and each then moves the
 * caret to the end.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

final class SearchChClickListener implements View.OnClickListener
{
  final BrowserSearchChActivity activity;
  
  SearchChClickListener(BrowserSearchChActivity activity)
  {
     this.activity = activity;
  }
  
  public final void onClick(View view)
  {
    CharSequence text;
    switch (view.getId())
    {
    // Ids not listed here do nothing.
    default: 
      return;
    // Done submits when hasDefaultUrl is set; otherwise it acts as cancel and just closes the
    // screen.
    case R.id.button_done: 
      if (this.activity.hasDefaultUrl)
      {
        BrowserSearchChActivity.doSearch(this.activity);
        return;
      }
      this.activity.finish();
      return;
    case R.id.layout_clear: 
      // In mode 1 this button starts voice search. In other modes it empties the input, clears
      // hasDefaultUrl and relabels done as cancel.
      if (this.activity.iconStatus == 1)
      {
        this.activity.startVoiceSearch();
        return;
      }
      // The two lines after setText win over any text watcher it fires, such as
      // ChSearchTextWatcher, which would set hasDefaultUrl true and label done OK.
      this.activity.urlInput.setText("");
      this.activity.hasDefaultUrl = false;
      this.activity.doneButton.setText(R.string.cancel);
      return;
    // Only advances searchWordHelper; the input text is left as it is.
    case R.id.btn_next: 
      this.activity.searchWordHelper.next();
      return;
    case R.id.layout_input_item0: 
    	if(2 == this.activity.iconStatus)
	    {
	      // Unlike rows 1 to 4, row 0 prepends: with input "abc" the field becomes input_item0's
	      // text followed by "abc".
	      text = this.activity.getResources().getString(R.string.input_item0) + this.activity.urlInput.getText().toString() ;
	      this.activity.urlInput.setText(text);
	      // Replacing the text moves the caret, so it is put back at the end for further typing.
	      BrowserSearchChActivity.moveCursorToEnd(this.activity.urlInput);
	    }
    	return;
    case R.id.layout_input_item1:
    	// Same mode-2 guard as row 0; in any other mode the tap is ignored.
    	if(2 == this.activity.iconStatus)
	    {
    		text = this.activity.urlInput.getText().toString() + this.activity.getResources().getString(R.string.input_item1);
	      this.activity.urlInput.setText(text);
	      BrowserSearchChActivity.moveCursorToEnd(this.activity.urlInput);
	    }
    	return;
    case R.id.layout_input_item2:
    	if(2 == this.activity.iconStatus)
	    {
    		text = this.activity.urlInput.getText().toString() + this.activity.getResources().getString(R.string.input_item2);
	      this.activity.urlInput.setText(text);
	      BrowserSearchChActivity.moveCursorToEnd(this.activity.urlInput);
	    }
    	return;
    case R.id.layout_input_item3:
    	if(2 == this.activity.iconStatus)
	    {
	      text = this.activity.urlInput.getText().toString() + this.activity.getResources().getString(R.string.input_item3);
	      this.activity.urlInput.setText(text);
	      BrowserSearchChActivity.moveCursorToEnd(this.activity.urlInput);
	    }
    	return;
    case R.id.layout_input_item4:
    	if(2 == this.activity.iconStatus)
	    {
	      text = this.activity.urlInput.getText().toString() + this.activity.getResources().getString(R.string.input_item4);
	      this.activity.urlInput.setText(text);
	      BrowserSearchChActivity.moveCursorToEnd(this.activity.urlInput);
	    }
    }
  }
}
