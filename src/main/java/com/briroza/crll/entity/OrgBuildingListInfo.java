package com.briroza.crll.entity;

/**
 * A building of an organisation with its number of sales.
 */
public class OrgBuildingListInfo {
    private String name;
    private String list_pic;
    /**
     * saleCount is text, so parse it before comparing or summing.
     */
    private String saleCount;

    public String getName() {
        return name;
    }

    public String getList_pic() {
        return list_pic;
    }

    public String getSaleCount() {
        return saleCount;
    }
}
