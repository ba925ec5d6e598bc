/*
 * Carries five client status figures as text, with one getter and setter per field and no logic
 * between them. Every field is a String, so callers must parse values before doing arithmetic, and
 * an unset field is null rather than zero.
 */
package com.briroza.crll.entity;

public class ClientStatusMap {
    private String alreadySettle; //已结算人数
    /**
     * Stored exactly as given; no check ties it to alreadySettle or the other figures.
     */
    private String alreadyContract;
    private String recomSucc;
    private String alreadyWatchRoom;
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

    public String getAlreadyWatchRoom() {
        return alreadyWatchRoom;
    }

    public void setAlreadyWatchRoom(String alreadyWatchRoom) {
        this.alreadyWatchRoom = alreadyWatchRoom;
    }

    public String getRenGouAmount() {
        return renGouAmount;
    }

    public void setRenGouAmount(String renGouAmount) {
        this.renGouAmount = renGouAmount;
    }
}
