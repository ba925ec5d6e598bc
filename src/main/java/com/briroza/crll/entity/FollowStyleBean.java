package com.briroza.crll.entity;

/**
 * One way of following up a customer: its id and the text shown for it.
 */
public class FollowStyleBean {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    /**
     * The text the picker shows for this entry.
     */
    public String getPickerViewText() {
        // Same text as getValue, so the picker and the other views show one wording.
        return value;
    }
}
