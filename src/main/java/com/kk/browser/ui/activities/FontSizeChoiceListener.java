/*
 * Maps the three font-size menu choices to values passed to SettingDetailActivity.setFontSize
 * under "font_size": small to 0, medium to 1 and large to 2, so the numbers rise with size.
 */
package com.kk.browser.ui.activities;

import com.kk.browser.listener.FontSizeMenuListener;

final class FontSizeChoiceListener implements FontSizeMenuListener {
    final SettingDetailActivity activity;

    FontSizeChoiceListener(SettingDetailActivity settingDetailActivity) {
        this.activity = settingDetailActivity;
    }

    @Override
    public final void selectFontSmall() {
        this.activity.setFontSize("font_size", 0);
    }

    @Override
    public final void selectFontMedium() {
        this.activity.setFontSize("font_size", 1);
    }

    @Override
    public final void selectFontLarge() {
        this.activity.setFontSize("font_size", 2);
    }
}
