/*
 * The constructor sets all three values together and stores them unchecked. The setters can
 * replace any of them, for example orgId to target another organisation.
 */
package com.briroza.crll.entity;

/**
 * Request body for changing an organisation's or a sub-organisation's password.
 */
public class OrgChangePasswordBody {
    private String orgId;
    private String oldPassword;
    private String newPassword;

    /**
     * Checks neither that orgId is present nor that the two passwords differ. That is left to the
     * caller that builds the body.
     */
    public OrgChangePasswordBody(String orgId, String oldPassword, String newPassword) {
        this.orgId = orgId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
