/*
 * The constructor builds the whole notice query in one call. The setters can change any part, such
 * as pageNo, before the body is sent again.
 */
package com.briroza.crll.entity;

/**
 * Request body for one page of notices for a receiver type in a city.
 */
public class NoticeBody {
    /**
     * A plain int with no range check. The constructor and the setter accept any value.
     */
    private int receiverType;
    private String cityId;
    private int pageNo;

    public NoticeBody(int receiverType, String cityId, int pageNo) {
        this.receiverType = receiverType;
        this.cityId = cityId;
        this.pageNo = pageNo;
    }

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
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
