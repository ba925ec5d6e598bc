package com.briroza.crll.entity;

/**
 * Request body for one page of an organisation's sub-organisations ranked by sales.
 */
public class OrgIdBody {
    private String orgId;
    /**
     * One page of the ranking. The next page needs setPageNo or a new body with the same orgId.
     */
    private int pageNo;

    public OrgIdBody(String orgId, int pageNo) {
        this.orgId = orgId;
        this.pageNo = pageNo;
    }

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
