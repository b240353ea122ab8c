package com.kk.browser.ui.card.model;

/**
 * Mutable holder for one card's title, icon url, site url, index and added state. Nothing is
 * checked, so any field may be null or unset.
 */
public final class CardInfo {
    private int index;
    private String title;
    /**
     * A new card starts not added until setAdded(true) is called.
     */
    private boolean added = false;

    private String iconUrl;
    private String siteUrl;

    public final String getTitle() {
        return this.title;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setAdded(boolean isAdded) {
        this.added = isAdded;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getSiteUrl() {
        return this.siteUrl;
    }

    public final void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public final boolean isAdded() {
        return this.added;
    }
}
