/*
 * Applies an engine picked from an EngineList: shows its icon, stores its name on the activity and
 * saves that name through AppConfig.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.ui.widget.engine.EngineItem;
import com.kk.browser.ui.widget.engine.EngineList;
import com.kk.browser.ui.widget.engine.EngineSelectListener;
import com.kk.browser.utils.AppConfig;

final class EngineSelectedListener implements EngineSelectListener {
  final BrowserSearchEnActivity activity;
  
  EngineSelectedListener(BrowserSearchEnActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onEngineSelected(EngineList engineList, int position, String tag)
  {
    EngineItem engineItem = engineList.getItem(position);
    // == compares references, so only a tag that is the same String object returned by getName
    // passes; an equal but separate String changes nothing.
    if (tag == engineItem.getName())
    {
      this.activity.engineImage.setImageDrawable(engineItem.getIcon());
      this.activity.engineName = engineItem.getName();
      AppConfig.setSearchEngineType(this.activity, this.activity.engineName);
    }
  }
}
