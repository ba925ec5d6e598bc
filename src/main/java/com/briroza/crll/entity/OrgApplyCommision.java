package com.briroza.crll.entity;

/**
 * Request body for an organisation applying for commissions. brokerageIds holds the brokerage ids
 * joined with commas.
 */
public class OrgApplyCommision {
    private String orgId;
    /**
     * Ids are joined with commas, so ids "12" and "15" become "12,15". An id holding a comma would
     * split in two.
     */
    private String brokerageIds;

    public OrgApplyCommision(String orgId, String brokerageIds) {
        this.orgId = orgId;
        this.brokerageIds = brokerageIds;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getBrokerageIds() {
        return brokerageIds;
    }

    public void setBrokerageIds(String brokerageIds) {
        this.brokerageIds = brokerageIds;
    }
}
