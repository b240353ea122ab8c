/*
 * Marker interface with no methods; ListenerRegistry stores its implementations.
 */
package com.kk.browser.listener;

public interface ChangeListener {
}
