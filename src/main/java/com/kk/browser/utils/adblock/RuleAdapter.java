/*
 * Feeds the marked-ad rules to a ListView, one row per Rule showing its site, hit count and a
 * remove button. Rows are recycled through a RuleViewHolder kept as the view's tag. Each bind
 * gives the remove button a listener that holds the current position and rule. The list of rules
 * is package-visible because that listener removes from it directly. Text colours follow night
 * mode on every bind.
 */
package com.kk.browser.utils.adblock;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserMainActivity;
import com.kk.browser.ui.activities.BrowserSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 阻止广告页面的listView使用的适配器
 */
public final class RuleAdapter extends BaseAdapter {
    /**
     * Shared with RemoveRuleClickListener, which removes from it. Since getCount and getItem read
     * this same list, a removal followed by notifyDataSetChanged shrinks the view.
     */
    List rules = null;
    private List ruleList = new ArrayList();
    private Context context;
    private Boolean hasChanged = false;

    public RuleAdapter(Context context_, List rules_) {
        context = context_;
        rules = rules_;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a rule above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RuleViewHolder viewHolder;
        Rule rule = (Rule) getItem(position);
        if (convertView == null) {
            viewHolder = new RuleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.marking_ad_item, null);
            viewHolder.siteView = ((TextView) convertView.findViewById(R.id.origin_site));
            viewHolder.hitTimesView = (TextView) convertView.findViewById(R.id.hit_times);
            viewHolder.removeButton = ((Button) convertView.findViewById(R.id.remove));
            viewHolder.removeButton.setOnClickListener(new RemoveRuleClickListener(this, position, rule));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RuleViewHolder) convertView.getTag();
            // A new listener is needed here. Otherwise a recycled row keeps the rule and position
            // it was first bound to, and its button would remove the wrong entry.
            viewHolder.removeButton.setOnClickListener(new RemoveRuleClickListener(this, position, rule));
        }
        convertView.setTag(viewHolder);
        if (BrowserSettings.getInstance().isNightMode()) {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // Night colours are read through BrowserMainActivity's static instance, so that
            // activity must exist while this list is drawn.
            viewHolder.siteView.setTextColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_font));
            viewHolder.hitTimesView.setTextColor(BrowserMainActivity.getInstance().getResources().getColor(R.color.theme_night_mode_color_font));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.siteView.setTextColor(Color.LTGRAY);
            viewHolder.hitTimesView.setTextColor(Color.LTGRAY);
        }

        viewHolder.siteView.setText(String.format(context.getString(R.string.web_site), rule.getDomain()));
        viewHolder.hitTimesView.setText(String.format(context.getString(R.string.hit_times), rule.getHitTimes() + ""));
        return convertView;
    }
}
