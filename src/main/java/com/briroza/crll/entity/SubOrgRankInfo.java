/*
 * Holds one organization's row in a ranking, with its identity and logo, counts and amounts, a
 * rank and several status flags. Every value, including numbers such as orgRank, brokerNum and
 * amount, is a String with a plain getter and setter. No field is computed from another.
 */
package com.briroza.crll.entity;

public class SubOrgRankInfo {
    private String id;
    private String orgFullName;
    private String companyLogo;
    /**
     * Held as text, so an amount with decimals keeps the caller's formatting and must be parsed
     * before totals are taken.
     */
    private String brokerageNum; // 佣金金额
    private String isDisabled; // 是否禁用过经纪人
    private String subOrgNum; // 下级合作公司个数
    private String brokerNum;// 总人数
    private String saleNum; //在售楼盘数
    /**
     * Since the rank is text, comparing ranks as strings orders "10" before "9"; parse to an
     * integer before sorting or comparing.
     */
    private String orgRank; // 排名
    //本月推荐客户数量
    private String amount1;
    //本月到访客户数量
    private String amount2;
    //本月成交客户数量
    private String amount3;

    /**
     * These counts are filled independently; nothing here relates recommendSuccess, visitSuccess
     * and saleSuccess to each other or to importCount.
     */
    private String recommendSuccess;
    private String importCount;
    private String saleSuccess;
    private String visitSuccess;
    /**
     * isAudit is a String flag with no values defined here; null means it was never set.
     */
    private String isAudit;

    /**
     * kqSuccess is kept like the other success counts, as an unparsed string.
     */
    private String kqSuccess;

    /**
     * amount is a separate field, not the sum of amount1, amount2 and amount3; getAmount returns
     * only what setAmount stored.
     */
    private String amount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getBrokerageNum() {
        return brokerageNum;
    }

    public void setBrokerageNum(String brokerageNum) {
        this.brokerageNum = brokerageNum;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getSubOrgNum() {
        return subOrgNum;
    }

    public void setSubOrgNum(String subOrgNum) {
        this.subOrgNum = subOrgNum;
    }

    public String getBrokerNum() {
        return brokerNum;
    }

    public void setBrokerNum(String brokerNum) {
        this.brokerNum = brokerNum;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public String getAmount1() {
        return amount1;
    }

    public void setAmount1(String amount1) {
        this.amount1 = amount1;
    }

    public String getAmount2() {
        return amount2;
    }

    public void setAmount2(String amount2) {
        this.amount2 = amount2;
    }

    public String getAmount3() {
        return amount3;
    }

    public void setAmount3(String amount3) {
        this.amount3 = amount3;
    }

    public String getRecommendSuccess() {
        return recommendSuccess;
    }

    public void setRecommendSuccess(String recommendSuccess) {
        this.recommendSuccess = recommendSuccess;
    }

    public String getVisitSuccess() {
        return visitSuccess;
    }

    public void setVisitSuccess(String visitSuccess) {
        this.visitSuccess = visitSuccess;
    }

    public String getSaleSuccess() {
        return saleSuccess;
    }

    public void setSaleSuccess(String saleSuccess) {
        this.saleSuccess = saleSuccess;
    }

    public String getImportCount() {
        return importCount;
    }

    public void setImportCount(String importCount) {
        this.importCount = importCount;
    }

    public String getKqSuccess() {
        return kqSuccess;
    }

    public void setKqSuccess(String kqSuccess) {
        this.kqSuccess = kqSuccess;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }
}
