package com.briroza.crll.entity;

/**
 * Request body for one page of the user's own messages for a receiver type.
 */
public class MessageBody {
    /**
     * There is no constructor, so receiverType and pageNo are 0 until set.
     */
    private int receiverType;
    private int pageNo;

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
