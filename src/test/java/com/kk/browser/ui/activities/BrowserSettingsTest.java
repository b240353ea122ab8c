/*
 * Tests for the BrowserSettings singleton, which the Robolectric application creates before each
 * test runs. Its getters and put methods work on the default SharedPreferences, so listeners
 * registered on that file hear its writes, and other code can read keys such as "night_mode",
 * "fullscreen" and "load_images" directly. One test checks the new-install defaults, round-trips
 * each settings-screen key, then checks night mode, full screen, resetToDefaults and that a second
 * init keeps the same instance. The other test checks that the image-loading toggles flip the
 * stored flag and apply it to a WebView's settings.
 */
package com.kk.browser.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.kk.browser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserSettingsTest {

    private Application app;
    private SharedPreferences prefs;
    private BrowserSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preference file that BrowserSettings writes, used here to read raw keys and to
        // listen for changes.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The Application (Browser) builds the store before any screen starts.
        settings = BrowserSettings.getInstance();
        // No init call is made here; the instance already exists from application start-up.
        assertNotNull(settings);
    }

    @Test
    public void settingsScreenKeysAndDefaults() {
        // Defaults as the settings screen shows them on a new install.
        assertTrue(settings.isSaveFormData());
        assertTrue(settings.isRememberPasswords());
        assertTrue(settings.isAcceptCookies());
        assertFalse(settings.isIncognito());
        assertFalse(settings.isAdBlockEnabled());
        assertFalse(settings.isNotificationBarEnabled());
        assertTrue(settings.isQuickBarEnabled());
        String[] fontSizes = app.getResources().getStringArray(R.array.font_size_values);
        // The font size is stored as an index string into font_size_values, so it must parse and
        // fall inside that array.
        int fontIndex = Integer.valueOf(settings.getFontSize());
        assertTrue(fontIndex >= 0 && fontIndex < fontSizes.length);
        List<String> agents = Arrays.asList(app.getResources().getStringArray(R.array.user_agent_values));
        // The stored user agent must be one of the values offered in user_agent_values.
        assertTrue(agents.contains(settings.getUserAgent()));
        assertFalse(settings.isNightMode().booleanValue());

        // The keys the screen's switches and menus write are the ones its rows read back, in the
        // file the preference listeners watch.
        final List<String> heard = new ArrayList<String>();
        // Android keeps preference listeners only weakly, so this local variable holds the only
        // strong reference until it is unregistered.
        SharedPreferences.OnSharedPreferenceChangeListener listener =
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                        heard.add(key);
                    }
                };
        prefs.registerOnSharedPreferenceChangeListener(listener);
        // Each put goes through BrowserSettings, and each getter below must return the new value.
        settings.putBoolean("save_formdata", false);
        settings.putBoolean("remember_passwords", false);
        settings.putBoolean("accept_cookies", false);
        settings.putBoolean("incognito", true);
        settings.putBoolean("ad_block", true);
        settings.putBoolean("notification_bar_tools", true);
        settings.putBoolean("quick_bar_tools", false);
        settings.putString("font_size", "2");
        settings.putString("user_agent", agents.get(1));
        assertFalse(settings.isSaveFormData());
        assertFalse(settings.isRememberPasswords());
        assertFalse(settings.isAcceptCookies());
        assertTrue(settings.isIncognito());
        assertTrue(settings.isAdBlockEnabled());
        assertTrue(settings.isNotificationBarEnabled());
        assertFalse(settings.isQuickBarEnabled());
        assertEquals("2", settings.getFontSize());
        assertEquals(agents.get(1), settings.getUserAgent());
        // Checks only four keys with containsAll; the list may also hold the other keys written
        // above.
        assertTrue(heard.containsAll(Arrays.asList("incognito", "ad_block", "font_size", "user_agent")));

        // Keys other code reads in the default preferences directly.
        settings.switchNightMode();
        settings.setFullScreenMode(Boolean.TRUE);
        assertTrue(prefs.getBoolean("night_mode", false));
        assertTrue(prefs.getBoolean("fullscreen", false));
        assertTrue(settings.isNightMode().booleanValue());

        // Reset puts the rows back to what a new install shows.
        settings.resetToDefaults();
        assertTrue(settings.isSaveFormData());
        assertTrue(settings.isRememberPasswords());
        assertTrue(settings.isAcceptCookies());
        assertFalse(settings.isIncognito());
        assertFalse(settings.isAdBlockEnabled());
        // The reset brings the font back to the index read at the start, and the user agent back
        // to the first user_agent_values entry.
        assertEquals(fontIndex, Integer.parseInt(settings.getFontSize()));
        assertEquals(agents.get(0), settings.getUserAgent());
        prefs.unregisterOnSharedPreferenceChangeListener(listener);

        // A second init with the same application keeps the store.
        BrowserSettings.init(app);
        // Reference equality: init with the same application must not replace the existing
        // instance.
        assertTrue(settings == BrowserSettings.getInstance());
    }

    @Test
    public void toggleImageLoadingFlipsTheStoredModeAndTheTab() {
        WebView tab = new WebView(app);
        // Loads the stored image flag before the first toggle, so the toggles below start from a
        // known state.
        settings.refreshImageSetting();

        // toggleImageLoading returns the new "off" state. true is stored under "load_images", and
        // the tab stops loading images automatically and blocks network images.
        assertTrue(settings.toggleImageLoading(tab));
        assertTrue(prefs.getBoolean("load_images", false));
        assertTrue(settings.isImageLoadingOff());
        assertFalse(tab.getSettings().getLoadsImagesAutomatically());
        assertTrue(tab.getSettings().getBlockNetworkImage());

        // A second toggle reverses all three: stored false, images load automatically, network
        // images are no longer blocked.
        assertFalse(settings.toggleImageLoading(tab));
        assertFalse(prefs.getBoolean("load_images", true));
        assertTrue(tab.getSettings().getLoadsImagesAutomatically());
        assertFalse(tab.getSettings().getBlockNetworkImage());

        // The tab prompt's mode switch flips the same stored mode, even when it was changed
        // elsewhere since the last read.
        prefs.edit().putBoolean("load_images", true).commit();
        // After the second toggle the cached state is off-false. Because true is stored just
        // before this call, a false result here can only come from flipping the stored value.
        settings.toggleMode();
        assertFalse(settings.isImageLoadingOff());
    }
}
