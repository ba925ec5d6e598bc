/*
 * A read-only search hit with no setters. Its fields carry a client prefix, unlike CustomListInfo,
 * which names them id, name and phone, so code that handles both kinds of row has to map the
 * names.
 */
package com.briroza.crll.entity;

/**
 * A customer found by name.
 */
public class SearchCustomInfo {
    private String clientId;
    private String clientName;
    private String clientPhone;
    /**
     * The raw status text. No label lookup happens here.
     */
    private String clientStatus;
    private String buildingName;
    private String innerBrokerName;

    public String getClientId() {
        return clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getInnerBrokerName() {
        return innerBrokerName;
    }
}
