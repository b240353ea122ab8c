/*
 * Lists sites offered by a remote feed so that the user can add them to the start page, and
 * reports on finish whether anything was added. onCreate appends channel, product, version and
 * language parameters to feedUrl, reads the current start-page items, and calls loadFeed. loadFeed
 * either parses a cached Volley entry for that URL or queues a StringRequest whose listeners are
 * separate classes. parseItems turns the "iteminfo" array into CardInfo entries and builds
 * FeedAdapter from them together with the start-page items. addedToHome is set from results of
 * request code 6 and sent back by finishWithResult, which the back key triggers.
 */
package com.kk.browser.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kk.browser.R;
import com.kk.browser.adapter.FeedAdapter;
import com.kk.browser.ui.card.model.CardInfo;
import com.kk.browser.ui.components.LoadingDialog;
import com.kk.browser.ui.launcher.StartPageStore;
import com.kk.browser.utils.AppConfig;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.DebugLog;
import com.kk.browser.utils.ServerConfig;
import com.kk.browser.utils.diskcache.RequestQueueManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherAddActivity extends Activity {

    private final static String TAG = LauncherAddActivity.class.getSimpleName();

    /**
     * onCreate appends the query string once, so the full URL is also the cache key.
     */
    private String feedUrl = ServerConfig.getServerUrl() + "/inf/kk_url_offer.php";

    private ListView listView;

    FeedAdapter adapter;

    /**
     * Holds CardInfo entries; parseItems only appends to it.
     */
    private List items;

    /**
     * Start-page items read from StartPageStore in onCreate and handed to the adapter.
     */
    private ArrayList launcherItems;

    LinearLayout completeLayout;

    LinearLayout backLayout;

    /**
     * Reconnect button
     */
    LinearLayout reconnectLayout;

    /**
     * If added new item to home
     */
    Boolean addedToHome = false;

    Dialog loadingDialog;

    /**
     * Set to this in onCreate.
     */
    Activity activity;

    /**
     * Request feed url, using the cached response when there is one.
     */
    void loadFeed() {

        // Each path below has to dismiss the loading dialog that is shown here.
        reconnectLayout.setVisibility(View.GONE);
        loadingDialog.show();
        com.android.volley.toolbox.StringRequest jr = null;
        // The cache is looked up by the full feed URL, and a hit is parsed at once with no network
        // request.
        com.android.volley.Cache.Entry entry = RequestQueueManager.getInstance(this).getRequestQueue().getCache().get(feedUrl);

        if (entry != null) {
            String body;
            try {
                body = new String(entry.data, "UTF-8");
                try {
                    // skip a leading byte order mark
                    if (body.startsWith("\uFEFF")) {
                        // Dropping the first character removes the byte order mark before parsing.
                        JSONObject json = new JSONObject(body.substring(1));
                        parseItems(json);
                    } else {
                        JSONObject json = new JSONObject(body);
                        parseItems(json);
                    }
                } catch (JSONException e) {
                    // A stored entry that is no list ends the wait as a failed request does.
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    reconnectLayout.setVisibility(View.VISIBLE);
                }
            } catch (UnsupportedEncodingException e) {
                // Java requires every runtime to support UTF-8, so this branch is not expected to
                // run.
                DebugLog.debug(e.getMessage());
            }
        } else {
            // On a cache miss a request is queued, and its response and error are handled by
            // LauncherAddJsonListener and LauncherAddErrorListener.
            jr = new com.android.volley.toolbox.StringRequest(feedUrl, new LauncherAddJsonListener(this),
                    new LauncherAddErrorListener(this));

            RequestQueueManager.getInstance(this).add(jr);
        }

    }

    void parseItems(JSONObject json) {

        try {
            // A missing "iteminfo" array, or an item lacking an int "id" or a string "name",
            // "icon" or "url", throws. The catch then dismisses the dialog without setting an
            // adapter, and entries parsed before the failure stay in items.
            JSONArray iteminfo = json.getJSONArray("iteminfo");

            for (int i = 0; i < iteminfo.length(); i++) {
                JSONObject item = (JSONObject) iteminfo.get(i);
                CardInfo cardi = new CardInfo();
                cardi.setIndex(item.getInt("id"));
                cardi.setTitle(item.getString("name"));
                // The "icon" value goes into setIconUrl and "url" into setSiteUrl, so FeedAdapter must
                // read them that way.
                cardi.setIconUrl(item.getString("icon"));
                cardi.setSiteUrl(item.getString("url"));
                items.add(cardi);

            }
            adapter = new FeedAdapter(LauncherAddActivity.this, items, launcherItems,
                    addCardClickListener);
            listView.setAdapter(adapter);
            // Row clicks go to LauncherItemClickListener, while the per-row add control uses
            // addCardClickListener.
            listView.setOnItemClickListener(new LauncherItemClickListener(this));

            loadingDialog.dismiss();
        } catch (JSONException e) {
            DebugLog.debug(e.getMessage());
            loadingDialog.dismiss();
        }

    }

    private View.OnClickListener clickListener = new LauncherAddClickListener(this);

    void finishWithResult() {
        final Intent chooseIntent = new Intent();
        // Reports whether the item result from request code 6 said something was added.
        chooseIntent.putExtra("EXTRA_ID_HOME_ADD", addedToHome);

        if (getParent() != null) {
            // When hosted in a parent, the result is set on the parent, as in HistoryActivity.
            this.getParent().setResult(RESULT_OK, chooseIntent);
        } else {
            this.setResult(RESULT_OK, chooseIntent);
        }
        activity.finish();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        switch (requestCode) {
        case 6:
            if (intent != null) {
                try {
                    // resultCode is not checked, and a missing extra reads as false, so a later
                    // result can set addedToHome back to false.
                    addedToHome = intent.getBooleanExtra("EXTRA_ID_HOME_ADD", false);
                } catch (Exception err) {
                    DebugLog.debug("LauncherAddActivity exception=" + err.toString());
                    err.printStackTrace();
                }
            }
            break;
        default:
            break;

        }
    }

    private View.OnClickListener addCardClickListener = new AddCardClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_item_activity);

        // For example, a channel "a", product "b", version "1.0" and language "en" give
        // "?channel=a&product=b&version=1.0&language=en".
        feedUrl = feedUrl
                + String.format("?channel=%s&product=%s&version=%s&language=%s",
                        AppUtils.getChannelId(this), AppUtils.getProductId(this),
                        AppConfig.getAppVersionName(this), AppUtils.getLanguage(this));

        listView = (ListView) findViewById(R.id.addlist);
        completeLayout = (LinearLayout) findViewById(R.id.complete);
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        reconnectLayout = (LinearLayout) findViewById(R.id.reconnect);

        items = new ArrayList();
        // Read before loadFeed, because parseItems passes this list to the adapter.
        launcherItems = new StartPageStore(activity).getItemList();
        // Initialize listeners for buttons and lists
        completeLayout.setOnClickListener(clickListener);
        backLayout.setOnClickListener(clickListener);
        reconnectLayout.setOnClickListener(clickListener);
        // Dialog shown while the feed loads
        loadingDialog = new LoadingDialog(this);
        // The dialog has to be created before loadFeed, which shows it.
        loadFeed();
        DebugLog.debug("LauncherAddActivity URL_FEED=" + feedUrl);

        if (BrowserSettings.getInstance().isNightMode()) {// 夜间模式

            View view = findViewById(R.id.bookmark_list_layout);
            RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.layout_top);
            ImageView menuMore = (ImageView) findViewById(R.id.menu_more);
            view.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color));
            topLayout.setBackgroundColor(getResources().getColor(R.color.theme_night_mode_color_title));
            menuMore.setImageResource(R.drawable.menu_more_blue);
        }

    }

    /**
     * This method is called when the user pushes a button.<br>
     * So that, the Activity determines what to do, depending on the kind of event
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent msg) {
        // Back is consumed (true) and finishes with the result; every other key goes to the
        // superclass.
        boolean result = true;

        switch (keyCode) {
        // When the back button is pressed, the application returns to the
        // previous screen
        case KeyEvent.KEYCODE_BACK:
            // Return the state of the operation including all the internal changes
            finishWithResult();

            break;
        default:
            result = super.onKeyUp(keyCode, msg);
            break;
        }
        return result;
    }
}
