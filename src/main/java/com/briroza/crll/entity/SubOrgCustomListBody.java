/*
 * Holds the fields of a customer-list request and exposes each through bean getters and setters.
 * The two-argument constructor leaves the four filters at their null default, and the six-argument
 * one fills all of them.
 */
package com.briroza.crll.entity;

/**
 * Request body for one page of an organisation's customers in a status. The filters (name or
 * phone, time range, project) are only sent by the filtered list and stay null otherwise.
 */
public class SubOrgCustomListBody {
    /**
     * The status is stored as given; nothing here checks it against known values.
     */
    private String status;
    /**
     * The page number is not checked, so zero or a negative number is kept as it is.
     */
    private int pageNo;
    private String nameOrPhone;
    private String startTime;
    private String endTime;
    private String projectId;

    /**
     * This is the unfiltered form: nameOrPhone, startTime, endTime and projectId stay null.
     */
    public SubOrgCustomListBody(String status, int pageNo) {
        this.status = status;
        this.pageNo = pageNo;
    }

    /**
     * The times are kept as plain strings, so their format is whatever the caller passes in.
     */
    public SubOrgCustomListBody(String status, int pageNo, String nameOrPhone, String startTime, String endTime, String projectId) {
        this.status = status;
        this.pageNo = pageNo;
        this.nameOrPhone = nameOrPhone;
        this.startTime = startTime;
        this.endTime = endTime;
        this.projectId = projectId;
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

    public String getNameOrPhone() {
        return nameOrPhone;
    }

    public void setNameOrPhone(String nameOrPhone) {
        this.nameOrPhone = nameOrPhone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
