package com.briroza.crll.entity;

/**
 * Request body that only asks for one page.
 */
public class PageBody {
    /**
     * pageNo is 0 until set, so set it before sending.
     */
    private int pageNo;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
