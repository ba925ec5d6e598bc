/*
 * A mutable customer row. Most fields have both a getter and a setter, so a row can be built or
 * changed in code as well as filled from a reply.
 */
package com.briroza.crll.entity;

/**
 * A row of the broker's customer list.
 */
public class CustomListInfo {
    private String id;
    private String name;
    /**
     * Kept as text, so leading zeros or a plus sign are preserved.
     */
    private String phone;
    private String buildingName;
    private String innerBrokerName;
    private String clientStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getInnerBrokerName() {
        return innerBrokerName;
    }

    public void setInnerBrokerName(String innerBrokerName) {
        this.innerBrokerName = innerBrokerName;
    }

    /**
     * clientStatus has only this setter and no getter, so a value set here cannot be read back
     * through this class.
     */
    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }
}
