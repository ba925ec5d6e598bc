/*
 * A broker row whose figures and contact details are all kept as strings. isDisabled is the only
 * field with a setter, so it is the one value a screen can change in place. A changed value is
 * carried along when the object is serialized into an Intent.
 */
package com.briroza.crll.entity;

import java.io.Serializable;

/**
 * A broker of an organisation's team with its sales figures. Serializable because it travels in an
 * Intent.
 */
public class OrgBrokerInfo implements Serializable {
    private String brokerId;
    private String name;
    private String mPhone;
    private String wx;
    private String qq;
    private String email;
    /**
     * The sales figures are text, so totals or sorting need parsing first. A missing figure is
     * null.
     */
    private String amount;
    private String saleNum;
    private String orderNum;
    private String recommendNum;
    private String isDisabled;

    public String getBrokerId() {
        return brokerId;
    }

    public String getName() {
        return name;
    }

    public String getmPhone() {
        return mPhone;
    }

    public String getWx() {
        return wx;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public String getAmount() {
        return amount;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getRecommendNum() {
        return recommendNum;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    /**
     * Replaces the flag as given, with no check of its value.
     */
    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }
}
