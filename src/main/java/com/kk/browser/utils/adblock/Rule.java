/*
 * Holds one marked-ad rule for the list. Its hash identifies it for deletion, domain and hit count
 * are shown, and extra keeps the page URL it came from.
 */
package com.kk.browser.utils.adblock;

public final class Rule {
	private String ruleHash;
	private String extra;
	private String domain;
	private int hitTimes;

	public String getRuleHash() {
		return ruleHash;
	}

	public void setHitTimes(int hitTimes_) {
		hitTimes = hitTimes_;
	}

	public void setRuleHash(String ruleHash_) {
		ruleHash = ruleHash_;
	}

	public String getDomain() {
		return domain;
	}

	public void setExtra(String extra_) {
		extra = extra_;
	}

	public int getHitTimes() {
		return hitTimes;
	}

	public void setDomain(String domain_) {
		domain = domain_;
	}

}
