package com.briroza.crll.network;

/**
 * Fields every server reply carries, filled by Gson by field name. status "0" means success; any
 * other value is handled by NetHandler.checkResult. message is the text shown to the user, and
 * paramMap holds the extra values (token, guestId, Page...), null when the server sent none.
 */
public class BaseResponse {

    /**
     * Compared as the exact string "0"; a null status is never a success.
     */
    private String status;
    private String message;
    /**
     * Null when the reply has no paramMap, so readers must check before calling its getters.
     */
    private ParamMap paramMap;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ParamMap getParamMap() {
        return paramMap;
    }

    public void setParamMap(ParamMap paramMap) {
        this.paramMap = paramMap;
    }
}
