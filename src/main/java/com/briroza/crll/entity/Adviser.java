package com.briroza.crll.entity;

/**
 * Inherits every field of IntentionBuild and adds broker id, picture and the userad value.
 */
public class Adviser extends IntentionBuild{
	
	private String brokerId;
	private String pic;
	/**
	 * Kept under this exact name. getUserad and setUserad follow it, so renaming changes the bean
	 * property.
	 */
	private String userad;
	

	/**
	 * @return the brokerId
	 */
	public String getBrokerId() {
		return brokerId;
	}

	/**
	 * @param brokerId the brokerId to set
	 */
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @param pic the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @return the userad
	 */
	public String getUserad() {
		return userad;
	}

	/**
	 * @param userad the userad to set
	 */
	public void setUserad(String userad) {
		this.userad = userad;
	}	
}
