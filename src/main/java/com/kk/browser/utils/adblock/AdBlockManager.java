package com.kk.browser.utils.adblock;

import android.content.Context;

import com.kk.browser.ui.components.TabManager;

import org.json.JSONObject;

public final class AdBlockManager {
    private static AdBlockManager instance = null;
    private Context context = null;
    private boolean dirty = true;
    private JSONObject rulesJson = new JSONObject();
    private TabManager listener;

    /**
     * Created lazily without synchronization. init must run before deleteRule, or context is null.
     */
    public static AdBlockManager getInstance() {
        if (instance == null) {
            instance = new AdBlockManager();
        }
        return instance;
    }

    public void init(Context context_, TabManager tabManager) {
        this.context = context_;
        this.listener = tabManager;
    }

    public void deleteRule(String ruleHash) {
        context.getContentResolver().delete(BrowserProvider.RULE_URI, "rule_hash = ?", new String[]{ruleHash});
        // Deletes every row with this hash, then sets dirty.
        dirty = true;
    }
}
