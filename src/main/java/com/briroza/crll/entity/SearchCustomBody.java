package com.briroza.crll.entity;

/**
 * Request body for one page of the broker's customers whose name matches clientName.
 */
public class SearchCustomBody {
    /**
     * Keep the same clientName with a higher pageNo for the next page of matches.
     */
    private String clientName;
    private int pageNo;

    public SearchCustomBody(String clientName, int pageNo) {
        this.clientName = clientName;
        this.pageNo = pageNo;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
