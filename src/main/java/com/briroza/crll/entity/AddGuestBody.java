/*
 * Plain holder for a device string and a sign string, with unchecked getters and setters.
 */
package com.briroza.crll.entity;

public class AddGuestBody {
	private String androidDevice;
	private String sign;
	public String getAndroidDevice() {
		return androidDevice;
	}
	public void setAndroidDevice(String androidDevice) {
		this.androidDevice = androidDevice;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	
}
