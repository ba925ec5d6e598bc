package com.briroza.crll.entity;

/**
 * One broker tag the user can pick at registration or certification.
 */
public class BrokerTag {
    /**
     * There are no setters, so a tag keeps the values it was read with.
     */
    private String id;
    private String tagName;

    public String getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }
}
