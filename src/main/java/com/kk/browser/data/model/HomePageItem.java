package com.kk.browser.data.model;

/**
 * One start page entry as stored in the start page JSON: type, title, click URL and image file
 * name. The shortcut grid and the top grid both read it.
 */
public final class HomePageItem {
    /**
     * Filled only through the setters: type starts at 0 and the strings at null until set.
     */
    private int type;
    private String title;
    private String clickUrl;
    private String image;

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getClickUrl() {
        return this.clickUrl;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final String getImage() {
        return this.image;
    }

    public final void setImage(String image) {
        this.image = image;
    }
}
