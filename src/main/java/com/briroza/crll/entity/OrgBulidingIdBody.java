package com.briroza.crll.entity;

/**
 * Request body for the buildings of an organisation.
 */
public class OrgBulidingIdBody {
    /**
     * There is no constructor, so orgId is null until setOrgId is called.
     */
    private String orgId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
