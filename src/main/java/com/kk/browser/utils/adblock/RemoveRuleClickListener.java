/*
 * Removes one rule when its row button is pressed. It drops the rule from the adapter's list at
 * the stored position, deletes it from the provider by hash through AdBlockManager, then redraws
 * the list.
 */
package com.kk.browser.utils.adblock;

import android.view.View;

final class RemoveRuleClickListener implements View.OnClickListener {

    RemoveRuleClickListener(RuleAdapter adapter, int position, Rule rule) {
        this.adapter = adapter;
        this.position = position;
        this.rule = rule;
    }

    final RuleAdapter adapter;
    private final int position;
    private final Rule rule;

    @Override
    public void onClick(View view) {
        adapter.rules.remove(position);
        AdBlockManager.getInstance().deleteRule(rule.getRuleHash());
        adapter.notifyDataSetChanged();
    }
}
