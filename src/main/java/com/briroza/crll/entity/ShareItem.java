package com.briroza.crll.entity;

/**
 * An entry of the share dialog: its icon and label.
 */
public class ShareItem {
    private int icon;
    private String title;

    /**
     * icon is a drawable resource id. There are no setters, so both values stay as built.
     */
    public ShareItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
