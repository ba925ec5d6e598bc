package com.briroza.crll.entity;

/**
 * Commission totals kept as strings. The code never computes one total from the others.
 */
public class BrokerageSummary {
	//handOut	string	发放总和
	private String handOut;
	//totalize	string	订单总计
	private String totalize;
	//received	string	订单已到佣金
	private String received;
	//waiting	string	待支付佣金
	private String waiting;
	
	/**
	 * @return the waiting
	 */
	public String getWaiting() {
		return waiting;
	}
	/**
	 * @param waiting the waiting to set
	 */
	public void setWaiting(String waiting) {
		this.waiting = waiting;
	}
	/**
	 * @return the handOut
	 */
	public String getHandOut() {
		return handOut;
	}
	/**
	 * @param handOut the handOut to set
	 */
	public void setHandOut(String handOut) {
		this.handOut = handOut;
	}
	/**
	 * @return the totalize
	 */
	public String getTotalize() {
		return totalize;
	}
	/**
	 * @param totalize the totalize to set
	 */
	public void setTotalize(String totalize) {
		this.totalize = totalize;
	}
	/**
	 * @return the received
	 */
	public String getReceived() {
		return received;
	}
	/**
	 * @param received the received to set
	 */
	public void setReceived(String received) {
		this.received = received;
	}
	
	
	
}
