package com.briroza.crll.entity;

/**
 * Request body for one page of an organisation's sub-organisation ranking.
 */
public class SubOrgRankBody {
    /**
     * There is no constructor, so both fields come from the setters. Until set, orgId is null and
     * pageNo is 0.
     */
    private String orgId;
    private int pageNo;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
