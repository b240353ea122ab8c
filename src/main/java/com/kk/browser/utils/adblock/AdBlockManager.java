package com.kk.browser.utils.adblock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kk.browser.ui.components.TabManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    /**
     * The marked-ad rules of the page's site as a JSON array of {hash, data}, data being the CSS
     * selector of the element to hide. Rules are read again from the provider once dirty.
     */
    public synchronized String getRules(String url) {
        if (dirty) {
            loadRules();
        }
        JSONArray rules = rulesJson.optJSONArray(UrlUtils.extractDomain(url));
        return rules == null ? "[]" : rules.toString();
    }

    private void loadRules() {
        JSONObject json = new JSONObject();
        Cursor cursor = context.getContentResolver().query(BrowserProvider.RULE_URI, Columns.PROJECTION, "rule_type = ?", new String[]{"2"}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    JSONObject rule = new JSONObject();
                    rule.put("hash", cursor.getString(cursor.getColumnIndex(Columns.RULE_HASH)));
                    rule.put("data", cursor.getString(cursor.getColumnIndex(Columns.RULE_DATA)));
                    json.append(UrlUtils.extractDomain(cursor.getString(cursor.getColumnIndex(Columns.EXTRA))), rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        rulesJson = json;
        dirty = false;
    }

    /**
     * Counts one more hit of the rule with this hash.
     */
    public void addHit(String ruleHash) {
        String[] args = new String[]{ruleHash};
        Cursor cursor = context.getContentResolver().query(BrowserProvider.RULE_URI, Columns.PROJECTION, "rule_hash = ?", args, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put(Columns.HIT_TIMES, cursor.getInt(cursor.getColumnIndex(Columns.HIT_TIMES)) + 1);
                context.getContentResolver().update(BrowserProvider.RULE_URI, values, "rule_hash = ?", args);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the element that the user marked as an ad on the page at url as a rule of that
     * site. Marking the same element again counts one more mark (the provider keys on the hash).
     */
    public void markAd(String url, String selector) {
        ContentValues values = new ContentValues();
        values.put(Columns.RULE_HASH, hash(UrlUtils.extractDomain(url) + " " + selector));
        values.put(Columns.RULE_DATA, selector);
        values.put(Columns.RULE_TYPE, 2);
        values.put(Columns.EXTRA, url);
        context.getContentResolver().insert(BrowserProvider.RULE_URI, values);
        synchronized (this) {
            dirty = true;
        }
    }

    private static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return String.format("%032x", new BigInteger(1, digest.digest(text.getBytes())));
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
