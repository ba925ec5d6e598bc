package com.briroza.crll.entity;

/**
 * Request body for the broker and the organisation login: account and password as typed.
 */
public class LoginBody {
    private String account;
    /**
     * The password is held as plain text, exactly as typed. Nothing here trims or hashes it.
     */
    private String password;

    public LoginBody(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
