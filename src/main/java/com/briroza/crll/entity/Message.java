package com.briroza.crll.entity;

import android.text.TextUtils;

import com.briroza.crll.common.widget.UpDownInterface;

/**
 * A notice or message. smsMsg "2" marks one that is shown by its title; others show their content.
 */
public class Message implements UpDownInterface {
    private String title;
    private String content;
    private String createTime;
    /**
     * Compared with the string "2", so a null smsMsg falls through to content.
     */
    private String smsMsg;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSmsMsg() {
        return smsMsg;
    }

    /**
     * The line the scrolling notice bar shows: the title for smsMsg "2", otherwise the content.
     */
    @Override
    public String getAdvString() {
        // A "2" message with a null or empty title still shows content, so an empty title is never
        // shown.
        if ("2".equals(smsMsg) && !TextUtils.isEmpty(title)) {
            return title;
        }
        return content;
    }
}
