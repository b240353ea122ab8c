package com.kk.browser.ui.widget.engine;

/**
 * What a screen hands the engine popup for its dismissal; the popup calls nothing on it.
 */
public interface EngineCallback {
}
