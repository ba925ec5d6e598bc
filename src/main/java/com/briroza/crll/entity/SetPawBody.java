package com.briroza.crll.entity;

/**
 * Request body for setting a new login password for a phone number (forgotten password).
 */
public class SetPawBody {
    /**
     * phone names the account whose password is replaced. No old password is sent.
     */
    private String phone;
    private String password;

    public SetPawBody(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
