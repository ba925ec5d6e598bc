/*
 * A plain mutable record of one broker's profile and organisation details, with a getter and
 * setter for each field. Apart from clientStatusMap, every field is held as a String, including
 * flags, counts and amounts, so callers parse or compare text themselves. No constructor sets
 * anything, so each field stays null until its setter runs. Only getBrokerType changes what it
 * returns; every other getter hands back the stored value unchanged.
 */
package com.briroza.crll.entity;

import android.text.TextUtils;

/**
 * Nothing here checks or converts input: a setter stores whatever it is given, including null or
 * an empty string, and the matching getter returns it as is.
 */
public class UserInfo {
    private String id;   //经纪人id
    private String screenName;   //经纪人名称
    private String photosrc;
    private String name;
    private String approveState;
    private String brokerType;
    private String disabledType;
    /**
     * Stored as text rather than a boolean, so an unset flag reads back as null, not false.
     */
    private String isDisabled;
    private String orgId;
    /**
     * Like isDisabled and isAgreed, this flag is text, and null until a setter runs.
     */
    private String isChannelBroker;
    private String spOrgId;
    private String isAgreed;
    private String userId;
    private String mphone;
    private String level;
    private String tag;  //经纪人标签
    /**
     * Kept as text; whoever displays or sorts by it must parse it and handle null first.
     */
    private String ranking;
    private String bankNo;
    private String bankName;
    private String orgFullName;
    private String businessLicense;
    private String orgCode;
    private String legalName;
    private String agentName;
    private String companyLogo;
    private String orgType;
    private String orgParentId;
    private String shareCode;
    /**
     * A count held as a String, so it needs parsing before any arithmetic and is null when unset.
     */
    private String recommendBrokerNum;
    private String orgRank;//组织等级

    /**
     * The only field that is not a String; the setter keeps the reference it is given, so later
     * changes made through that object show up through the getter too.
     */
    private ClientStatusMap clientStatusMap;
    /**
     * An amount kept as text, so any sum or comparison has to parse it first, and it may be null.
     */
    private String commissionAmount;  //未结算佣金

    private String legalPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPhotosrc() {
        return photosrc;
    }

    public void setPhotosrc(String photosrc) {
        this.photosrc = photosrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApproveState() {
        return approveState;
    }

    public void setApproveState(String approveState) {
        this.approveState = approveState;
    }

    public String getBrokerType() {
        // Turns both null and "" into "", so callers can call equals or length on the result with
        // no null check: null gives "", "" gives "", and "2" gives "2".
        return TextUtils.isEmpty(brokerType)?"":brokerType;
    }

    public void setBrokerType(String brokerType) {
        this.brokerType = brokerType;
    }

    public String getDisabledType() {
        return disabledType;
    }

    public void setDisabledType(String disabledType) {
        this.disabledType = disabledType;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getSpOrgId() {
        return spOrgId;
    }

    public void setSpOrgId(String spOrgId) {
        this.spOrgId = spOrgId;
    }

    public String getIsChannelBroker() {
        return isChannelBroker;
    }

    public void setIsChannelBroker(String isChannelBroker) {
        this.isChannelBroker = isChannelBroker;
    }

    public String getIsAgreed() {
        return isAgreed;
    }

    public void setIsAgreed(String isAgreed) {
        this.isAgreed = isAgreed;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgParentId() {
        return orgParentId;
    }

    public void setOrgParentId(String orgParentId) {
        this.orgParentId = orgParentId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getRecommendBrokerNum() {
        return recommendBrokerNum;
    }

    public void setRecommendBrokerNum(String recommendBrokerNum) {
        this.recommendBrokerNum = recommendBrokerNum;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public ClientStatusMap getClientStatusMap() {
        return clientStatusMap;
    }

    public void setClientStatusMap(ClientStatusMap clientStatusMap) {
        this.clientStatusMap = clientStatusMap;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    /**
     * Like the other plain getters, this returns null if setLegalPhone was never called.
     */
    public String getLegalPhone() {
        return legalPhone;
    }

    public void setLegalPhone(String legalPhone) {
        this.legalPhone = legalPhone;
    }
}
