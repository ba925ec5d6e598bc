/*
 * Pairs a broker id and a building id as two strings with plain accessors; unset values stay null.
 */
package com.briroza.crll.entity;

public class PosterReq {
    private String brokerId;
    private String buildingId;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
