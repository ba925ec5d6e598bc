package com.briroza.crll.entity;

/**
 * Request body for sending a verification code to a phone and for checking it. type is the
 * purpose ("0" register, "1" login or password); code is only sent by the checks.
 */
public class SmsCodeBody {
    private String phone;
    private String type;
    private String code;

    /**
     * For sending a code: code stays null and only phone and type go out.
     */
    public SmsCodeBody(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    /**
     * For checking a code: the same phone and type, plus the code the user typed.
     */
    public SmsCodeBody(String phone, String type, String code) {
        this.phone = phone;
        this.type = type;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
