/*
 * Declares no methods; TabPageIndicator only stores a reference to one.
 */
package com.kk.browser.ui.launcher.add;

public interface TabSelectionListener {
}
