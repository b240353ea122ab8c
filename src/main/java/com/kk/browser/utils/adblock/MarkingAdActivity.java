/*
 * Lists the marked-ad rules and lets the user remove them. onCreate inflates the layout and reads
 * every type-2 rule from the provider into Rule objects (hash, page URL, derived domain, hit
 * count). It hands them to a RuleAdapter, whose remove buttons delete through AdBlockManager.
 * Night mode recolours the list and title bar at creation. onPause and onResume also report to
 * MobclickAgent analytics.
 */
package com.kk.browser.utils.adblock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kk.browser.R;
import com.kk.browser.ui.activities.BrowserSettings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MarkingAdActivity extends Activity {


    private RuleAdapter adapter = null;
    private ListView ruleList = null;
    private LinearLayout backButton;

    /**
     * Reads rules of type 2, the type AdBlockManager stores when the user marks an ad. Any
     * exception is printed and the rules read so far are returned. The screen then shows a partial
     * or empty list rather than failing.
     */
    private List loadRules() {
        List list = new ArrayList();
        try {
            String[] ruleTypes = {"2"};
            Cursor cursor = getContentResolver().query(BrowserProvider.RULE_URI, Columns.PROJECTION, "rule_type = ?", ruleTypes, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String extra = cursor.getString(cursor.getColumnIndex("extra"));
                        int hitTimes = cursor.getInt(cursor.getColumnIndex("hit_times"));
                        Rule rule = new Rule();
                        rule.setRuleHash(cursor.getString(cursor.getColumnIndex("rule_hash")));
                        rule.setExtra(extra);
                        rule.setDomain(UrlUtils.extractDomain(extra));
                        rule.setHitTimes(hitTimes);
                        list.add(rule);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // On RESULT_OK this only redraws the rows the adapter already holds; rules are not read
        // again from the provider.
        case 1:
            if (resultCode == RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.block_ad_list_activity);
        this.ruleList = ((ListView) findViewById(R.id.mark_ad_list));
        this.ruleList.setItemsCanFocus(false);
        this.ruleList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        this.ruleList.setBackgroundResource(R.color.transparent);
        this.backButton = (LinearLayout) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new BackClickListener(this));
        // Rules are loaded on the main thread before the list is shown, and the provider caps them
        // at 2000 rows.
        this.adapter = new RuleAdapter(this, loadRules());
        this.ruleList.setAdapter(this.adapter);
        // Night mode is read only at creation, so a change while this screen is open shows on the
        // next creation; rows check it again on each bind.
        if (BrowserSettings.getInstance().isNightMode()) {
            RelativeLayout bookmarkListLayout = (RelativeLayout) findViewById(R.id.bookmark_list_layout);
            RelativeLayout layoutTop = (RelativeLayout) findViewById(R.id.layout_top);
            bookmarkListLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            layoutTop.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            // Any exception from the lifecycle call or the analytics call becomes an
            // AssertionError, which ends the activity rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

}
