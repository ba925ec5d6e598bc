package com.briroza.crll.entity;

/**
 * Request body for searching buildings by name within a city, one page at a time.
 */
public class BulidQueryBody {
    /**
     * name is the search text and cityId limits the search to one city. Both are sent as given.
     */
    private String name;
    private String cityId;
    private int pageNo;

    /**
     * There is no default page. Ask for the next page with a new body or with setPageNo.
     */
    public BulidQueryBody(String name, String cityId, int pageNo) {
        this.name = name;
        this.cityId = cityId;
        this.pageNo = pageNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
