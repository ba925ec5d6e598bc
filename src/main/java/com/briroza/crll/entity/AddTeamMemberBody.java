/*
 * Plain holder of the eight text fields for a new team member. The constructor sets all of them at
 * once, and each has a getter and a setter that store or return the value with no checks or
 * changes.
 */
package com.briroza.crll.entity;

/**
 * Request body for adding a broker to an organisation's team, under the parent and sub
 * organisation ids.
 */
public class AddTeamMemberBody {
    /**
     * Together with subOrgId, this places the new member in the organisation tree.
     */
    private String superOrgId;
    private String subOrgId;
    private String mphone;
    private String name;
    /**
     * Kept exactly as the caller passes it; nothing in this class changes or checks it.
     */
    private String password;
    private String wx;
    private String qq;
    private String email;

    /**
     * The arguments follow the field order. All of them are String, so two swapped arguments still
     * compile; callers must keep this order.
     */
    public AddTeamMemberBody(String superOrgId, String subOrgId, String mphone, String name, String password, String wx, String qq, String email) {
        this.superOrgId = superOrgId;
        this.subOrgId = subOrgId;
        this.mphone = mphone;
        this.name = name;
        this.password = password;
        this.wx = wx;
        this.qq = qq;
        this.email = email;
    }

    public String getSuperOrgId() {
        return superOrgId;
    }

    public void setSuperOrgId(String superOrgId) {
        this.superOrgId = superOrgId;
    }

    public String getSubOrgId() {
        return subOrgId;
    }

    public void setSubOrgId(String subOrgId) {
        this.subOrgId = subOrgId;
    }

    public String getMphone() {
        return mphone;
    }

    public void setMphone(String mphone) {
        this.mphone = mphone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWx() {
        return wx;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
