package com.briroza.crll.entity;

/**
 * Request body for one page of the entries that belong to an id.
 */
public class PageIdReg {
    /**
     * The request this body goes with decides what id means. pageNo pages the entries under it.
     */
    private String id;
    private int pageNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
