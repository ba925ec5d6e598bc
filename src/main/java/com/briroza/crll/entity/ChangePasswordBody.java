/*
 * Holds the two passwords of a change. The constructor fills both, and the setters can replace
 * either one before the body is sent.
 */
package com.briroza.crll.entity;

/**
 * Request body for changing the broker's own password.
 */
public class ChangePasswordBody {
    private String oldPassword;
    private String newPassword;

    /**
     * Stores both values exactly as given. Neither is checked, trimmed or compared, so an empty
     * pair or two equal passwords pass through unchanged.
     */
    public ChangePasswordBody(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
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
