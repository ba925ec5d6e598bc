/*
 * Describes one binding between a client and a broker for a building, with names, phones and ids
 * for both sides, the building, an amount and a series of milestone times. Every field is a String
 * with a plain getter and setter. Nothing here enforces an order between the milestone times, a
 * phone or id format, or any amount arithmetic. Each value is kept as supplied, and an unset one
 * is null.
 */
package com.briroza.crll.entity;

public class OrgCustom {
    private String clientId;
    private String brokerId;
    private String clientName;
    private String brokerName;
    private String buildingName;
    // 绑定的时间
    private String time;
    private String clientPhone;
    private String brokerPhone;
    //已推荐的时间
    private String recommendTime;
    //已到访的时间
    private String visitedTime;
    //已认购的时间
    private String saleTime;
    //已成交的时间
    private String saleedTime;
    //佣金到账时间
    private String paymentTime;
    /**
     * buildingId is held apart from buildingName, so changing one does not update the other.
     */
    private String buildingId;
    /**
     * clientBuildingRelationId and cbrId are two separate fields; setting either leaves the other
     * unchanged.
     */
    private String clientBuildingRelationId;
    /**
     * The amount is text, so any money value must be parsed before comparing or adding.
     */
    private String amount;
    /**
     * Typed as a single String, so any list content has to arrive already encoded as text; nothing
     * here splits or parses it.
     */
    private String saleVOList;
    private String cbrId;
    /**
     * Because the flag is text, tests must compare against the strings "1" and "2"; a null value
     * matches neither.
     */
    private String isDisabled; // 是否是失效经理人 1：无效  2 ：有效

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBrokerPhone() {
        return brokerPhone;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClientPhone() {
        return clientPhone;
    }

    public void setClientPhone(String clientPhone) {
        this.clientPhone = clientPhone;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    public String getClientBuildingRelationId() {
        return clientBuildingRelationId;
    }

    public void setClientBuildingRelationId(String clientBuildingRelationId) {
        this.clientBuildingRelationId = clientBuildingRelationId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSaleVOList() {
        return saleVOList;
    }

    public void setSaleVOList(String saleVOList) {
        this.saleVOList = saleVOList;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public String getVisitedTime() {
        return visitedTime;
    }

    public void setVisitedTime(String visitedTime) {
        this.visitedTime = visitedTime;
    }

    /**
     * The milestone times are independent: setting saleTime does not fill or check recommendTime
     * or visitedTime, so a record can hold a later stage while earlier ones are null.
     */
    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    public String getSaleedTime() {
        return saleedTime;
    }

    public void setSaleedTime(String saleedTime) {
        this.saleedTime = saleedTime;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getCbrId() {
        return cbrId;
    }

    public void setCbrId(String cbrId) {
        this.cbrId = cbrId;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }
}
