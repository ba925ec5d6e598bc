package com.briroza.crll.entity;

/**
 * Request body for one customer's detail, with the status the list showed it under.
 */
public class CustomDetailBody {
    private String clientId;
    private String status;

    /**
     * Both values are required. status is the one the list showed, sent back unchanged as text.
     */
    public CustomDetailBody(String clientId, String status) {
        this.clientId = clientId;
        this.status = status;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
