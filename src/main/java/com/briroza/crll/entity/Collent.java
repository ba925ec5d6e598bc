package com.briroza.crll.entity;

/**
 * Request body for collecting a building, removing it from the collection, or asking whether it
 * is collected. type tells what is collected ("0" for a building) and is only sent by collect.
 */
public class Collent {
    private String buildingId;
    private String type;

    /**
     * This leaves type null. Removing and asking whether a building is collected send no type.
     */
    public Collent(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * Used by collect, with type "0" for a building.
     */
    public Collent(String buildingId, String type) {
        this.buildingId = buildingId;
        this.type = type;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
