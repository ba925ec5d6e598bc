package com.briroza.crll.entity;

/**
 * Request body for logging out, naming the type of device that logs out.
 */
public class DeviceTypeBody {
    private String deviceType;

    /**
     * deviceType is text and is sent as given with the logout request.
     */
    public DeviceTypeBody(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
