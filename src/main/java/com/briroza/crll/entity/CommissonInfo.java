/*
 * Read-only view of one commission record. It has only the default constructor and no setters, so
 * its fields can be filled only reflectively, such as by a JSON mapper. Each getter returns the
 * stored text, or null when the field was absent.
 */
package com.briroza.crll.entity;

/**
 * One commission row. The times are "yyyy-MM-dd HH:mm:ss" text and amount is text too.
 */
public class CommissonInfo {
    private String id;
    private String brokerageId;
    /**
     * Kept as text, so any sum or formatting needs the caller to parse it first.
     */
    private String amount;
    /**
     * A raw code string. Nothing here maps it to a label.
     */
    private String status;
    private String brokerName;
    private String buildingName;
    private String clientName;
    private String orgName;
    /**
     * The times stay strings. In the fixed-width format given above, comparing them as text also
     * orders them by time, but any date arithmetic needs parsing.
     */
    private String applyTime;
    private String auditTime;
    private String commissionTime;
    private String createTime;
    private String financeDate;
    private String recommendTime;

    public String getId() {
        return id;
    }

    public String getBrokerageId() {
        return brokerageId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public String getCommissionTime() {
        return commissionTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFinanceDate() {
        return financeDate;
    }

    public String getRecommendTime() {
        return recommendTime;
    }
}
