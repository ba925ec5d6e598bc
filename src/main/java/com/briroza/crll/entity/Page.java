package com.briroza.crll.entity;

/**
 * Paging of a list reply: total count, page size and the page number sent back.
 */
public class Page {
    /**
     * Total over all pages. With count 23 and pageSize 10 there are 3 pages.
     */
    private int count;
    private int pageSize;
    private int pageNo;

    public int getCount() {
        return count;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }
}
