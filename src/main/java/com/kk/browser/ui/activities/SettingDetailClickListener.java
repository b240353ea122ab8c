/*
 * Routes clicks on the settings-detail rows by view id. Back finishes the screen, and each other
 * handled row opens a screen, menu, dialog or store page and sets a stat label named after its id.
 * The privacy and ad-block screens open with the same open-enter and open-exit animations used by
 * the default-browser switch.
 */
package com.kk.browser.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.kk.browser.R;
import com.kk.browser.utils.AppUtils;
import com.kk.browser.utils.BrowserStatUtil;
import com.kk.browser.utils.DialogUtils;
import com.kk.browser.utils.adblock.MarkingAdActivity;

final class SettingDetailClickListener implements View.OnClickListener {
    final SettingDetailActivity activity;

    SettingDetailClickListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent browserIntent;
        // Stays null for back and for unhandled ids, which suppresses the stat at the end.
        String label = null;
        switch (view.getId()) {
            case R.id.btn_back:
                this.activity.finish();
                break;
            case R.id.rl_setting_feedback:
                SettingDetailActivity.openFeedback(this.activity);
                label = "rl_setting_feedback";
                break;
            case R.id.rl_setting_about:
                SettingDetailActivity.openAbout(this.activity);
                label = "rl_setting_about";
                break;
            case R.id.rl_setting_facebook:
                // The page opens inside this browser's main activity, passed as intent data,
                // rather than through a chooser.
                browserIntent = new Intent(this.activity, BrowserMainActivity.class);
                browserIntent.setData(Uri.parse("https://www.facebook.com/example.page"));
                this.activity.startActivity(browserIntent);
                label = "rl_setting_facebook";
                break;
            case R.id.rl_setting_privacy:
                browserIntent = new Intent(this.activity, SettingPrivacyActivity.class);
                this.activity.startActivity(browserIntent);
                this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                label = "rl_setting_privacy";
                break;
            case R.id.rl_setting_ad_block:
                browserIntent = new Intent(this.activity, MarkingAdActivity.class);
                this.activity.startActivity(browserIntent);
                this.activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                label = "rl_setting_ad_block";
                break;
            case R.id.rl_setting_update:
                // The toast appears on every tap, before the update check and whatever its
                // outcome.
                Toast.makeText(this.activity.getApplicationContext(), R.string.version_new, Toast.LENGTH_SHORT).show();
                // checkForUpdate runs only when isUpdateAvailable returns true.
                if (BrowserSettings.getInstance().isUpdateAvailable()) {
                    BrowserSettings.getInstance().checkForUpdate();
                }
                label = "rl_setting_update";
                break;
            case R.id.rl_setting_pingfen:
                // Open the store app when it is installed, otherwise the store page in this browser
                if (SettingDetailActivity.isPackageInstalled(this.activity, "com.android.vending")) {
                    // Sends an implicit ACTION_VIEW with a store URL built from this app's package
                    // id, so the platform chooses the handler.
                    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://play.google.com/store/apps/details?id=%s&hl=en", new Object[]{"com.kk.browser"}))));
                } else {
                    browserIntent = new Intent(this.activity, BrowserMainActivity.class);
                    browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.kk.browser"));
                    this.activity.startActivity(browserIntent);
                }
                label = "rl_setting_pingfen";
                // Logs the result of a second, separate install check.
                Log.d("000000000000000", "isPkgInstall play store:" + SettingDetailActivity.isPackageInstalled(this.activity, "com.android.vending"));
                break;
            case R.id.rl_setting_user_agent:
                AppUtils.dpToPx(this.activity, 100.0f);
                AppUtils.dpToPx(this.activity, 125.0f);
                // The menu's x offset equals the row's width, so it drops down from the row's
                // right edge.
                this.activity.userAgentMenu.showAsDropDown(view, view.getWidth(), 0);
                label = "rl_setting_user_agent";
                break;
            case R.id.rl_setting_fontsize:
                AppUtils.dpToPx(this.activity, 100.0f);
                AppUtils.dpToPx(this.activity, 125.0f);
                // The same right-edge offset is used as for the user-agent menu.
                this.activity.fontSizeMenu.showAsDropDown(view, view.getWidth(), 0);
                label = "rl_setting_fontsize";
                break;
            case R.id.reset_default:
                // The dialog is stored in activity.dialog so that ResetDefaultClickListener can
                // dismiss it; the activity's own reset listener handles the confirm.
                this.activity.dialog = DialogUtils.showConfirmDialog(this.activity, R.string.reset_default, this.activity.resetDefaultClickListener, false);
                label = "reset_default";
                break;
            default:
                break;
        }
        // One stat event is sent per row click, carrying that row's label; back and other views
        // have none and send none.
        if (label != null) {
            BrowserStatUtil.onEvent(this.activity, "app_setting_click", label);
        }
    }
}
