/*
 * Pairs an organisation id with its type for the summary query. Both are strings stored as given,
 * and the setters can change either one before sending.
 */
package com.briroza.crll.entity;

/**
 * Request body for an organisation's commission summary.
 */
public class OrgCommissionSummeryBody {
    private String orgId;
    /**
     * Kept as text, so a type code is matched by its string value.
     */
    private String orgType;

    public OrgCommissionSummeryBody(String orgId, String orgType) {
        this.orgId = orgId;
        this.orgType = orgType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }
}
