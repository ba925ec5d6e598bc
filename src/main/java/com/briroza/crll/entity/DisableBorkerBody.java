/*
 * Bundles a broker id, an organization id and a disabled flag as three strings with plain
 * accessors.
 */
package com.briroza.crll.entity;

public class DisableBorkerBody {
    private String brokerId;
    private String orgId;
    /**
     * Kept as a String, so the accepted flag values are set by callers; nothing here checks them.
     */
    private String isDisabled;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }
}
