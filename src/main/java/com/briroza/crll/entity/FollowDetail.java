/*
 * A read-only follow-up record with no setters; each getter returns the stored string or null.
 * followTypeValue and bookingDate stay unparsed text.
 */
package com.briroza.crll.entity;

/**
 * One follow-up record of a customer.
 */
public class FollowDetail {
    private String createTime;
    private String followTypeValue;
    private String bookingDate;
    private String content;

    public String getCreateTime() {
        return createTime;
    }

    public String getFollowTypeValue() {
        return followTypeValue;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getContent() {
        return content;
    }
}
