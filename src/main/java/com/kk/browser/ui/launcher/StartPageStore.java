/*
 * Reads and rewrites the start page's item list, which is kept as a JSON array in a
 * locale-specific file. Every read goes through loadPageContent, which chooses the Chinese or
 * English paths and tries the legacy path before the one under startpage/. Every write of the item
 * list goes to the legacy path at index 3, so saved lists take precedence on the next read.
 * StartPageHelper converts between the JSON text and HomePageItem lists. addItem keeps an ADD_ITEM
 * placeholder at the end only while the list holds fewer than 59 entries.
 */
package com.kk.browser.ui.launcher;

import android.content.Context;

import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.FileNameUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StartPageStore
{

    private static boolean initialized = false;
    /**
     * Indices 0..2 are the three start pages, 3 is the item list and, in these startpage/ arrays
     * only, 4 is the card file.
     */
    private String chBinPaths[];
    private String enBinPaths[];
    private String chHtmlPaths[];
    private String enHtmlPaths[];
    /**
     * These legacy arrays match the others at 0..2 but hold index 3 directly under files/, and
     * they have no index 4.
     */
    private String chBinLegacyPaths[];
    private String enBinLegacyPaths[];
    private static String pageCache[] = new String[3];
    private static ArrayList cachedItems = null;
    /**
     * Static, so each new instance replaces the context that every instance uses for the locale
     * check.
     */
    private static Context appContext;

    public StartPageStore(Context context)
    {
        chBinPaths = (new String[] {
            "/data/data/com.kk.browser/files/startpage/start_page1_ch.bin", "/data/data/com.kk.browser/files/startpage/start_page2_ch.bin", "/data/data/com.kk.browser/files/startpage/start_page3_ch.bin", "/data/data/com.kk.browser/files/startpage/card3_ch.bin", "/data/data/com.kk.browser/files/startpage/card0_ch.bin"
        });
        enBinPaths = (new String[] {
            "/data/data/com.kk.browser/files/startpage/start_page1_en.bin", "/data/data/com.kk.browser/files/startpage/start_page2_en.bin", "/data/data/com.kk.browser/files/startpage/start_page3_en.bin", "/data/data/com.kk.browser/files/startpage/card3_en.bin", "/data/data/com.kk.browser/files/startpage/card0_en.bin"
        });
        chHtmlPaths = (new String[] {
            "/data/data/com.kk.browser/files/startpage/start_page1_ch.html", "/data/data/com.kk.browser/files/startpage/start_page2_ch.html", "/data/data/com.kk.browser/files/startpage/start_page3_ch.html"
        });
        enHtmlPaths = (new String[] {
            "/data/data/com.kk.browser/files/startpage/start_page1_en.html", "/data/data/com.kk.browser/files/startpage/start_page2_en.html", "/data/data/com.kk.browser/files/startpage/start_page3_en.html"
        });
        chBinLegacyPaths = (new String[] {
            "/data/data/com.kk.browser/files/startpage/start_page1_ch.bin", "/data/data/com.kk.browser/files/startpage/start_page2_ch.bin", "/data/data/com.kk.browser/files/startpage/start_page3_ch.bin", "/data/data/com.kk.browser/files/card3_ch.bin"
        });
        enBinLegacyPaths = (new String[] {
            "/data/data/com.kk.browser/files/startpage/start_page1_en.bin", "/data/data/com.kk.browser/files/startpage/start_page2_en.bin", "/data/data/com.kk.browser/files/startpage/start_page3_en.bin", "/data/data/com.kk.browser/files/card3_en.bin"
        });
        appContext = context;
        if(cachedItems == null)
            cachedItems = new ArrayList();
    }

    /**
     * Returns the file text at index i, or null when neither candidate could be read. Both locales
     * decode as GB2312. For index 3 in English, files/card3_en.bin is tried first, then
     * startpage/card3_en.bin.
     */
    private String loadPageContent(int i)
    {
        String s = null;
        try
        {
            // Any exception leaves s null and is swallowed. That includes i = 4, which is past the
            // four legacy entries, so the read goes on to card0 under startpage/.
            if(AppUtils.isChineseLocale(appContext))
                s = FileNameUtils.readFile(chBinLegacyPaths[i], "GB2312");
            else
                s = FileNameUtils.readFile(enBinLegacyPaths[i], "GB2312");
        }
        catch(Exception exception) { }
        // fall back to the files under startpage/ when the first read gave nothing
        if(s == null)
        {
            try
            {
                if(AppUtils.isChineseLocale(appContext))
                    s = FileNameUtils.readFile(chBinPaths[i], "GB2312");
                else
                    s = FileNameUtils.readFile(enBinPaths[i], "GB2312");
            }
            catch(Exception exception1) { }
        }
        return s;
    }

    /**
     * Serializes the items with StartPageHelper.toJson, dropping any it returns null for. It then
     * overwrites the current locale's legacy index-3 file, the path loadPageContent tries first.
     */
    private void saveItems(ArrayList itemList)
    {
        JSONArray jsonarray;
        JSONObject jsonobject;
        jsonarray = new JSONArray();
        for(int i = 0; i < itemList.size(); i++)
        {
            jsonobject = StartPageHelper.toJson((HomePageItem)itemList.get(i));
            if(jsonobject != null )
            {
                jsonarray.put(jsonobject);
            }
        }

        if(AppUtils.isChineseLocale(appContext))
            FileNameUtils.writeFile(chBinLegacyPaths[3], jsonarray.toString(), "GB2312");
        else
            FileNameUtils.writeFile(enBinLegacyPaths[3], jsonarray.toString(), "GB2312");
    }

    /**
     * Matches when either the URL or the title equals an entry's, ignoring case. A null url or
     * title never matches. Example: url "A" matches an entry whose click URL is "a", even when the
     * titles differ.
     */
    private static boolean containsItem(ArrayList arrayList, String url, String title)
    {
        if(url == null || title == null) {
            return false;
        }
        for(int i = 0; i<arrayList.size();i++){
            HomePageItem item = (HomePageItem) arrayList.get(i);
            String currentItemLink = item.getClickUrl();
            String currentItemTitle = item.getTitle();
            if(url.equalsIgnoreCase(currentItemLink) || title.equalsIgnoreCase(currentItemTitle)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 for a duplicate URL or title, -2 when the list already has 59 or more entries,
     * and 0 otherwise.
     */
    public final int canAddItem(String url, String title)
    {
        ArrayList items = StartPageHelper.parseItems(loadPageContent(3));
        DebugLog.debug("Launcher---> canAddItem--->items.size=" + items.size());
        if(containsItem(items, url, title))
            return -1;
        // Reads the last entry, so this needs a non-empty list whose last title is not null.
        HomePageItem item = (HomePageItem)items.get(items.size() - 1);
        if(item.getTitle().equals("ADD_ITEM")){
            int count  = items.size();
            // 58 real items plus the placeholder still return 0, because addItem drops the
            // placeholder and ends with 59 real items and no placeholder.
            if(count == 59)
            {
                DebugLog.debug("Launcher---> canAddItem1--->HomeGridViewItem.TITLE_ADD->items.size=" + items.size());
                return 0;
            }
        }
        DebugLog.debug("Launcher---> canAddItem2--->items.size=" + items.size());
        if(items.size() >= 59)
            return -2;
        return 0;
    }

    /**
     * Parses the file again on each call. getItemList does exactly the same.
     */
    public final ArrayList getItems()
    {
        return StartPageHelper.parseItems(loadPageContent(3));
    }

    /**
     * Compares click URLs case-sensitively, unlike containsItem. A null url, or a URL that matches
     * nothing, leaves the file untouched and returns false.
     */
    public final boolean removeItem(String url)
    {
        if(url != null)
        {
            ArrayList itemList = StartPageHelper.parseItems(loadPageContent(3));
            // Every entry is checked, the last too: a full list has no ADD_ITEM at its end. Only
            // the first match goes.
            for(int i = 0; i < itemList.size(); i++)
                if(url.equals(((HomePageItem)itemList.get(i)).getClickUrl()))
                {
                    itemList.remove(i);
                    saveItems(itemList);
                    return true;
                }

        }
        return false;
    }

    /**
     * Rebuilds the list from the raw JSON without the placeholder and appends the new item as type
     * 2. It neither checks for duplicates nor enforces the limit, which canAddItem reports
     * instead, and it always returns true.
     */
    public final boolean addItem(String title, String link, String image)
    {
        ArrayList itemList;
        String jsonContent;
        jsonContent = loadPageContent(3);
        itemList = new ArrayList();
        // When nothing could be read, the list starts empty, and the saved file holds only the new
        // item and a placeholder.
        if (jsonContent != null)
        {
            JSONArray jsonarray = StartPageHelper.parseArray(jsonContent);
            // the ADD_ITEM entry is skipped; a new one is appended below
            for (int i = 0; i < jsonarray.length(); i++)
            {
                if ("ADD_ITEM".equals(StartPageHelper.getStringFromArray(i, jsonarray, "title")))
                    continue;
                HomePageItem homePageItem = new HomePageItem();
                homePageItem.setType(StartPageHelper.getIntFromArray(i, jsonarray, "type"));
                homePageItem.setTitle(StartPageHelper.getStringFromArray(i, jsonarray, "title"));
                homePageItem.setClickUrl(StartPageHelper.getStringFromArray(i, jsonarray, "click_url"));
                homePageItem.setImage(StartPageHelper.getStringFromArray(i, jsonarray, "image"));
                itemList.add(homePageItem);
            }
        }
        HomePageItem homePageItem = new HomePageItem();
        homePageItem.setType(2);
        homePageItem.setTitle(title);
        homePageItem.setClickUrl(link);
        homePageItem.setImage(image);
        itemList.add(homePageItem);
        // Example: 57 items plus the placeholder become 58 items plus a new placeholder, 59
        // entries in all. 58 items plus the placeholder become 59 items with no placeholder.
        if(itemList.size() < 59)
        {
            HomePageItem addItemEntry = new HomePageItem();
            addItemEntry.setType(4);
            addItemEntry.setTitle("ADD_ITEM");
            addItemEntry.setImage("app_add.png");
            itemList.add(addItemEntry);
        }
        saveItems(itemList);
        return true;
    }

    /**
     * Reads the card file at index 4. The type field is not read for these items.
     */
    public final ArrayList getCardItems()
    {
        String jsonContent;
        jsonContent = loadPageContent(4);
        ArrayList cardItemList = new ArrayList();
        if(jsonContent != null)
        {
            JSONArray jsonarray = StartPageHelper.parseArray(jsonContent);
            for(int i = 0; i < jsonarray.length(); i++)
            {
                HomePageItem cardItem = new HomePageItem();
                cardItem.setTitle(StartPageHelper.getStringFromArray(i, jsonarray, "title"));
                cardItem.setClickUrl(StartPageHelper.getStringFromArray(i, jsonarray, "click_url"));
                cardItem.setImage(StartPageHelper.getStringFromArray(i, jsonarray, "image"));
                cardItemList.add(cardItem);
            }

        } else
        {
            // Unreadable content gives null here, not an empty list, so callers must check for it.
            return null;
        }
        return cardItemList;
    }

    public final ArrayList getItemList()
    {
        return StartPageHelper.parseItems(loadPageContent(3));
    }
}
