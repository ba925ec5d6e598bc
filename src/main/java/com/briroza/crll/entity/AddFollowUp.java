/*
 * Plain holder of the eight text fields of a new follow-up. The constructor sets all of them at
 * once, and each has a getter and a setter that store or return the value with no checks, so any
 * of them may be null.
 */
package com.briroza.crll.entity;

/**
 * Request body for adding a follow-up record to a customer. followType and followTypeValue are the
 * id and value of the chosen FollowStyleBean; bookingDate is the appointment day as typed.
 */
public class AddFollowUp {
    private String clientId;
    private String phone;
    private String brokerId;
    private String buildingId;
    /**
     * Filled in together with followTypeValue; a caller that changes one through a setter should
     * change the other as well.
     */
    private String followType;
    private String followTypeValue;
    /**
     * Not parsed or checked here; whatever text the caller passes is kept as it is.
     */
    private String bookingDate;
    private String content;

    /**
     * The arguments follow the field order. All of them are String, so two swapped arguments still
     * compile; callers must keep this order.
     */
    public AddFollowUp(String clientId, String phone, String brokerId, String buildingId, String followType, String followTypeValue, String bookingDate, String content) {
        this.clientId = clientId;
        this.phone = phone;
        this.brokerId = brokerId;
        this.buildingId = buildingId;
        this.followType = followType;
        this.followTypeValue = followTypeValue;
        this.bookingDate = bookingDate;
        this.content = content;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * The setters let a caller change one field after construction without building a new object.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getFollowTypeValue() {
        return followTypeValue;
    }

    public void setFollowTypeValue(String followTypeValue) {
        this.followTypeValue = followTypeValue;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
