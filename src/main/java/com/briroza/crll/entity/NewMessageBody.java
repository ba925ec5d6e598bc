/*
 * Carries one int receiver type; an instance never given a value holds 0.
 */
package com.briroza.crll.entity;

public class NewMessageBody {
    private int receiverType;

    public int getReceiverType() {
        return receiverType;
    }

    public void setReceiverType(int receiverType) {
        this.receiverType = receiverType;
    }
}
