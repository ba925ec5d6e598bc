/*
 * Gathers the fields of a client recommendation: the broker and an inner broker, the client's name
 * and phone, a phone type, a city, a project, a building and a mark. All ten fields are Strings
 * with plain accessors and no validation. Required fields, phone format and whether the ids exist
 * must therefore be checked by callers.
 */
package com.briroza.crll.entity;

public class RecommentBody {
    private String brokerId;
    /**
     * innerBrokerId and innerBrokerName are set separately and never cross-checked, so they can
     * name different brokers unless the caller sets both together.
     */
    private String innerBrokerId;
    private String clientName;
    private String clientPhone;
    private String cityId;
    private String recommendMark;
    /**
     * projectId and recommendedBuilding are independent strings; neither setter derives the other.
     */
    private String projectId;
    private String recommendedBuilding;
    /**
     * phoneType is free text here; its allowed values are not defined in this class.
     */
    private String phoneType;
    private String innerBrokerName;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getRecommendedBuilding() {
        return recommendedBuilding;
    }

    public void setRecommendedBuilding(String recommendedBuilding) {
        this.recommendedBuilding = recommendedBuilding;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRecommendMark() {
        return recommendMark;
    }

    public void setRecommendMark(String recommendMark) {
        this.recommendMark = recommendMark;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getInnerBrokerId() {
        return innerBrokerId;
    }

    public void setInnerBrokerId(String innerBrokerId) {
        this.innerBrokerId = innerBrokerId;
    }

    public String getInnerBrokerName() {
        return innerBrokerName;
    }

    public void setInnerBrokerName(String innerBrokerName) {
        this.innerBrokerName = innerBrokerName;
    }
}
