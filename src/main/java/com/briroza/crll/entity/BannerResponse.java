package com.briroza.crll.entity;

/**
 * A banner picture. sourceId is the id of the news item the banner opens.
 */
public class BannerResponse {
    /**
     * Read-only here, and either field is null if not filled in.
     */
    private String picUrl;
    private String sourceId;

    public String getPicUrl() {
        return picUrl;
    }

    public String getSourceId() {
        return sourceId;
    }
}
