package com.kk.browser.ui.card.model;

/**
 * Mutable holder for one card's title, url, summary, index and expanded state. Nothing is checked,
 * so any field may be null or unset.
 */
public final class CardInfo {
    private int index;
    private String title;
    /**
     * A new card starts collapsed until setExpanded(true) is called.
     */
    private boolean expanded = false;

    private String url;
    private String summary;

    public final String getTitle() {
        return this.title;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }
}
