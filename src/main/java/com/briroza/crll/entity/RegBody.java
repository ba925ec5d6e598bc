/*
 * The constructor gathers all the registration fields in one call and stores each as given. No
 * field is checked for format, length or null, and the setters can replace any field before the
 * body is sent.
 */
package com.briroza.crll.entity;

/**
 * Request body for registering a broker. guestId is the guest identity the device had before.
 */
public class RegBody {
    /**
     * Passed through unchanged, so a caller that has no guest identity can pass null and the field
     * stays null.
     */
    private String guestId;
    private String phone;
    private String password;
    private String nickName;
    private String cityId;
    private String brokerTagId;

    /**
     * All six parameters are strings. Swapping two of them, such as phone and nickName, still
     * compiles and sends the wrong values, so keep this argument order at every call.
     */
    public RegBody(String guestId, String phone, String password, String nickName, String cityId, String brokerTagId) {
        this.guestId = guestId;
        this.phone = phone;
        this.password = password;
        this.nickName = nickName;
        this.cityId = cityId;
        this.brokerTagId = brokerTagId;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBrokerTagId() {
        return brokerTagId;
    }

    public void setBrokerTagId(String brokerTagId) {
        this.brokerTagId = brokerTagId;
    }
}
