/*
 * Plain mutable bean with a no-argument constructor, and each field stays null until its setter
 * runs. RecordAdapter reads the name as the label, the icon as a download address and the url for
 * the view intent.
 */
package com.music.oapp.fakecall.model;

/**
 * One entry of a feed's "info" array: an app or item with its name, icon URL and page URL.
 */
public class RecordItem {
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
