package com.kk.browser.listener;

/**
 * Receives the choice made in the user-agent menu (UserAgentMenu).
 */
public interface UserAgentMenuListener {

	/**
	 * The order matches the rows of user_agent_values: default, desktop, mobile.
	 */
	void selectUserAgentDefault();

	void selectUserAgentDesktop();

	void selectUserAgentMobile();
}
