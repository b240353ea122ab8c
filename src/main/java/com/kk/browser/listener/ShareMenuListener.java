package com.kk.browser.listener;

/**
 * Receives the choice made in the user-agent menu (ShareMenu).
 */
public interface ShareMenuListener {

	void selectUserAgentDefault();

	void selectUserAgentDesktop();

	void selectUserAgentMobile();
}
