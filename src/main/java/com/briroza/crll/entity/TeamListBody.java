/*
 * Carries an organisation id, a status and a page number for a team list request. The one
 * constructor sets all three together, and bean accessors read or replace them.
 */
package com.briroza.crll.entity;

/**
 * Request body for one page of an organisation's team, ordered by the given status.
 */
public class TeamListBody {
    /**
     * None of the three values is checked, so a null id or status is stored as given.
     */
    private String orgId;
    private String status;
    private int pageNo;

    public TeamListBody(String orgId, String status, int pageNo) {
        this.orgId = orgId;
        this.status = status;
        this.pageNo = pageNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
