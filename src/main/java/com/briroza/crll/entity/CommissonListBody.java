package com.briroza.crll.entity;

/**
 * Request body for one page of commissions in a state. The broker route sends no orgId; the
 * organisation routes send the organisation whose commissions are listed.
 */
public class CommissonListBody {
    private String orgId;
    private String state;
    /**
     * pageNo starts at the value passed to the constructor. setPageNo moves to another page.
     */
    private int pageNo;

    /**
     * Broker route: orgId stays null.
     */
    public CommissonListBody(String state, int pageNo) {
        this.state = state;
        this.pageNo = pageNo;
    }

    /**
     * Organisation routes: orgId names the organisation whose commissions are listed.
     */
    public CommissonListBody(String orgId, String state, int pageNo) {
        this.orgId = orgId;
        this.state = state;
        this.pageNo = pageNo;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
