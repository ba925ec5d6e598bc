/*
 * Holds eight client-related figures and flags as strings behind plain getters and setters. The
 * fields are independent: no setter derives or updates another field, and unset fields stay null.
 */
package com.briroza.crll.entity;

public class ImportCustoms {
    private String alreadyContract;
    private String recomSucc;
    private String pointUser;
    private String alreadySettle;
    private String alreadyWatchRoom;
    private String validClient;
    /**
     * Stored apart from recomSucc, so setting one leaves the other as it was; the two can disagree
     * unless the caller keeps them in step.
     */
    private String isRecomSucc;
    private String renGouAmount;

    public String getAlreadySettle() {
        return alreadySettle;
    }

    public void setAlreadySettle(String alreadySettle) {
        this.alreadySettle = alreadySettle;
    }

    public String getAlreadyContract() {
        return alreadyContract;
    }

    public void setAlreadyContract(String alreadyContract) {
        this.alreadyContract = alreadyContract;
    }

    public String getRecomSucc() {
        return recomSucc;
    }

    public void setRecomSucc(String recomSucc) {
        this.recomSucc = recomSucc;
    }

    public String getPointUser() {
        return pointUser;
    }

    public void setPointUser(String pointUser) {
        this.pointUser = pointUser;
    }

    public String getAlreadyWatchRoom() {
        return alreadyWatchRoom;
    }

    public void setAlreadyWatchRoom(String alreadyWatchRoom) {
        this.alreadyWatchRoom = alreadyWatchRoom;
    }

    public String getValidClient() {
        return validClient;
    }

    public void setValidClient(String validClient) {
        this.validClient = validClient;
    }

    public String getIsRecomSucc() {
        return isRecomSucc;
    }

    public void setIsRecomSucc(String isRecomSucc) {
        this.isRecomSucc = isRecomSucc;
    }

    public String getRenGouAmount() {
        return renGouAmount;
    }

    /**
     * renGouAmount is a String, so a numeric amount keeps whatever format the caller supplied,
     * including any decimal places or separators.
     */
    public void setRenGouAmount(String renGouAmount) {
        this.renGouAmount = renGouAmount;
    }
}
