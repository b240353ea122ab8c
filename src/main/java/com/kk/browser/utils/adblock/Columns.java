/*
 * Column names of the ad_block_rule table. PROJECTION lists all seven in the table's order, and
 * each rule query shown passes it.
 */
package com.kk.browser.utils.adblock;

public final class Columns {
	public static final String ID = "_id";
	public static final String RULE_HASH = "rule_hash";
	public static final String RULE_DATA = "rule_data";
	public static final String RULE_TYPE = "rule_type";
	public static final String MARK_TIMES = "mark_times";
	public static final String HIT_TIMES = "hit_times";
	public static final String EXTRA = "extra";
	public static final String[] PROJECTION = { ID, RULE_HASH, RULE_DATA, RULE_TYPE, MARK_TIMES, HIT_TIMES, EXTRA };
	
}
