/*
 * Turns a JSON array of start-page entries into HomePageItem objects and back, and loads their
 * cached images from disk. parseItems drives the read path: parseArray yields the array, then the
 * int and string getters pull the type, title, click_url and image fields from each element by
 * index. toJson writes the same four keys, so an object it produces can be read back by parseItems
 * once put in an array.
 */
package com.kk.browser.ui.launcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import com.kk.browser.data.model.HomePageItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StartPageHelper {
    /**
     * json array转item val
     */
    public static int getIntFromArray(int pos, JSONArray jsons, String key) {
        // Stays 0 when pos is out of range or the element is not an object, since getJSONObject
        // then throws and the exception is swallowed; optInt also gives 0 for a missing or
        // non-numeric key.
        int value = 0;
        try {
            JSONObject json = new JSONObject(jsons.getJSONObject(pos).toString());
            value = json.optInt(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * json array转item val
     */
    public static String getStringFromArray(int pos, JSONArray jsons, String key) {
        // Null only when getJSONObject throws (bad index or non-object element); a missing key
        // gives optString's empty string instead.
        String value = null;
        try {
            JSONObject json = new JSONObject(jsons.getJSONObject(pos).toString());
            value = json.optString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * json string转array
     */
    public static JSONArray parseArray(String jsonStr) {
        // Returns an empty array when the text is not a valid JSON array.
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
        }
        return jsonArray;
    }

    /**
     * json string转items
     */
    public static ArrayList parseItems(String jsons) {
    	ArrayList items = new ArrayList();
        // A null input yields null, while text that does not parse yields an empty list through
        // parseArray, so callers must handle both.
        if (jsons == null) {
            return null;
        }
        JSONArray jsonArray = parseArray(jsons);
        for (int i = 0; i < jsonArray.length(); i++) {
        	HomePageItem item = new HomePageItem();
            item.setType(getIntFromArray(i, jsonArray, "type"));
            item.setTitle(getStringFromArray(i, jsonArray, "title"));
            item.setClickUrl(getStringFromArray(i, jsonArray, "click_url"));
            item.setImage(getStringFromArray(i, jsonArray, "image"));
            items.add(item);
        }
        return items;
    }

    /**
     * Converts an item to json, or null on failure.
     */
    public static JSONObject toJson(HomePageItem item) {
        try {
            JSONObject itemJson = new JSONObject();
            itemJson.put("type", item.getType());
            itemJson.put("title", item.getTitle());
            itemJson.put("click_url", item.getClickUrl());
            itemJson.put("image", item.getImage());
            return itemJson;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Reads a bitmap from the startpage img folder under the app's files directory; returns null
     * when the file is absent, reading throws an IOException, or the bytes do not decode.
     */
    public static Bitmap loadImage(String fileName) {
        Bitmap img = null;
        try {
            File file = new File("/data/data/com.kk.browser/files/startpage/img/" + fileName);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(file);
                img = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (IOException e) {
        }
        return img;
    }
}
