/*
 * Handles taps on three hot-word and three adv-word buttons: each button's tag holds an Integer
 * index, the matching word comes from searchWordHelper, the main browser loads it, and this screen
 * closes.
 */
package com.kk.browser.ui.activities;

import android.view.View;

import com.kk.browser.R;

final class HotWordClickListener implements View.OnClickListener
{
	final BrowserSearchChActivity activity;
	
	HotWordClickListener(BrowserSearchChActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
  	switch (view.getId())
	  {
	  default:
	    return;
	  case R.id.btn_hot_word1:
	  case R.id.btn_hot_word2:
	  case R.id.btn_hot_word3:
	  	// The tag must be an Integer for the cast; when the helper returns null, nothing loads and
	  	// the screen stays open.
	  	String hotWord = this.activity.searchWordHelper.getHotWord(((Integer)view.getTag()).intValue());
	    if(hotWord != null){
	    	BrowserMainActivity.getInstance().loadUrl(hotWord);
	    	this.activity.finish();
	    }
	    break;
	  case R.id.btn_adv_word1:
	  case R.id.btn_adv_word2:
	  case R.id.btn_adv_word3:
	  	String advWord = this.activity.searchWordHelper.getAdvWord(((Integer)view.getTag()).intValue());
	    if(advWord != null){
	    	BrowserMainActivity.getInstance().loadUrl(advWord);
	    	this.activity.finish();
	    }
	    break;
	  }
  }
}
