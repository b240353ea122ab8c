/*
 * Tests StartPageStore directly against files in the app's files directory. setUp deletes both the
 * English and Chinese saved grids and runs StartPageInstaller.install, so each test starts from
 * the installed shipped grid. canAddItem is checked for its result codes: 0 allows an add, -1
 * marks a duplicate and -2 a full page. addItem and removeItem must write through to disk, because
 * a fresh store instance is expected to read their changes back.
 */
package com.kk.browser.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kk.browser.data.model.HomePageItem;
import com.kk.browser.utils.FilePaths;
import com.kk.browser.utils.StartPageInstaller;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of the user's grid: duplicates and a full page are refused, and adding to a page that
 * lost its add entry keeps every site.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPageStoreTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        new File(FilePaths.getFilesDir(context), "card3_en.bin").delete();
        new File(FilePaths.getFilesDir(context), "card3_ch.bin").delete();
        StartPageInstaller.install(context);
    }

    /**
     * getItems returns a raw ArrayList, hence the cast on every element.
     */
    private static String lastTitle(ArrayList items) {
        return ((HomePageItem) items.get(items.size() - 1)).getTitle();
    }

    @Test
    public void refusesDuplicatesAndFullPageAndKeepsSitesWhenFull() {
        StartPageStore store = new StartPageStore(context);
        ArrayList shipped = store.getItems();
        assertEquals(9, shipped.size());
        assertEquals("ADD_ITEM", lastTitle(shipped));
        // a title already there counts as a duplicate, in any case
        assertEquals(-1, store.canAddItem("http://other.example/", "WIKIPEDIA"));

        int added = 0;
        // The loop adds sites until canAddItem stops returning 0, so the final count measures the
        // capacity rather than assuming it.
        while (store.canAddItem("http://site" + added + ".example/", "Site " + added) == 0) {
            store.addItem("Site " + added, "http://site" + added + ".example/", "app_default.png");
            added++;
        }
        // 8 shipped sites + 51 added fill the 59 cells, and the add entry gives way to the last
        assertEquals(51, added);
        ArrayList full = store.getItems();
        assertEquals(59, full.size());
        assertEquals("Site 50", lastTitle(full));
        assertEquals(-2, store.canAddItem("http://more.example/", "More"));

        // One removed, one added: no site is lost for the missing add entry.
        assertTrue(store.removeItem("http://site3.example/"));
        assertEquals(0, store.canAddItem("http://more.example/", "More"));
        store.addItem("More", "http://more.example/", "app_default.png");
        ArrayList after = new StartPageStore(context).getItems();
        assertEquals(59, after.size());
        assertEquals("Site 50", ((HomePageItem) after.get(57)).getTitle());
        assertEquals("More", lastTitle(after));
    }

    @Test
    public void tornGridFileReadsAsEmptyAndTakesAnAdd() throws Exception {
        // The truncated JSON is expected to read as an empty list without throwing, and the first
        // add then becomes item 0.
        Files.write(new File(FilePaths.getFilesDir(context), "card3_en.bin").toPath(), "[{\"type\": 2,".getBytes());
        StartPageStore store = new StartPageStore(context);
        assertEquals(0, store.getItems().size());
        store.addItem("Mine", "http://mine.test/", "app_default.png");
        assertEquals("Mine", ((HomePageItem) store.getItems().get(0)).getTitle());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocaleReadsTheChineseGridsInGb2312() {
        StartPageStore store = new StartPageStore(context);
        assertEquals("\u767e\u5ea6", ((HomePageItem) store.getItems().get(0)).getTitle());
        assertEquals("\u65b0\u95fb", ((HomePageItem) store.getCardItems().get(0)).getTitle());
    }
}
