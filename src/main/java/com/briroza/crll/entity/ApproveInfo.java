package com.briroza.crll.entity;

/**
 * Identity approval record for a broker. All fields are strings, including dates, and none are
 * checked or converted here.
 */
public class ApproveInfo {
	private String brokerId;
	private String screenName; // 经纪人昵称
	private String name; // 姓名
	private String gender; // 性别
	private String bankNo; // 银行卡号
	private String bankName; // 开户银行
	private String idcardImg; // 身份证正面图片
	private String idcardNegImg; // 身份证反面图片
	private String approveState; // 审核状态
	private String unapproveReason; // 审核拒绝/阻止 原因
	private String idcardNum; // 身份证号
	private String applyTime; // 申请时间
	/**
	 * This is a separate field from unapproveReason, with its own getter and setter. Filling one
	 * never fills the other.
	 */
	private String upapproveReason;//审批失败原因	
	
	private String approveTime; // 审核时间
	//以下是增加身份认证的字段
	private	String	agentQQ;	//	string	QQ
	private	String	agentWeixin;	//	string	微信
	private	String	agentProfession;	//	string	从业时间
	private	String	agentEmail;	//	string	邮箱
	/**
	 * Commented as a Date but held as a String, so any date format passes through unparsed.
	 */
	private	String	legalBirth;	//	Date	出生年月
	private	String	unapproveReasonRemark;	//	string	内容输入框
	private	String	bankImg;	//	string	正面银行卡
	private	String	bankNegImg;	//	string	反面银行卡
	/**
	 * Pairs with upapproveReason just as unapproveReasonRemark pairs with unapproveReason. The two
	 * pairs are independent.
	 */
	private	String	upapproveReasonRemark;	//	string	审批失败
	/**
	 * Holds the tag name, while CertificationBody carries brokerTagId for the same tag.
	 */
	private	String	tagName;	//	string	标签名称	
	
	/**
	 * @return the agentQQ
	 */
	public String getAgentQQ() {
		return agentQQ;
	}
	/**
	 * @param agentQQ the agentQQ to set
	 */
	public void setAgentQQ(String agentQQ) {
		this.agentQQ = agentQQ;
	}
	/**
	 * @return the agentWeixin
	 */
	public String getAgentWeixin() {
		return agentWeixin;
	}
	/**
	 * @param agentWeixin the agentWeixin to set
	 */
	public void setAgentWeixin(String agentWeixin) {
		this.agentWeixin = agentWeixin;
	}
	/**
	 * @return the agentProfession
	 */
	public String getAgentProfession() {
		return agentProfession;
	}
	/**
	 * @param agentProfession the agentProfession to set
	 */
	public void setAgentProfession(String agentProfession) {
		this.agentProfession = agentProfession;
	}
	/**
	 * @return the agentEmail
	 */
	public String getAgentEmail() {
		return agentEmail;
	}
	/**
	 * @param agentEmail the agentEmail to set
	 */
	public void setAgentEmail(String agentEmail) {
		this.agentEmail = agentEmail;
	}
	/**
	 * @return the legalBirth
	 */
	public String getLegalBirth() {
		return legalBirth;
	}
	/**
	 * @param legalBirth the legalBirth to set
	 */
	public void setLegalBirth(String legalBirth) {
		this.legalBirth = legalBirth;
	}
	/**
	 * @return the unapproveReasonRemark
	 */
	public String getUnapproveReasonRemark() {
		return unapproveReasonRemark;
	}
	/**
	 * @param unapproveReasonRemark the unapproveReasonRemark to set
	 */
	public void setUnapproveReasonRemark(String unapproveReasonRemark) {
		this.unapproveReasonRemark = unapproveReasonRemark;
	}
	/**
	 * @return the bankImg
	 */
	public String getBankImg() {
		return bankImg;
	}
	/**
	 * @param bankImg the bankImg to set
	 */
	public void setBankImg(String bankImg) {
		this.bankImg = bankImg;
	}
	/**
	 * @return the bankNegImg
	 */
	public String getBankNegImg() {
		return bankNegImg;
	}
	/**
	 * @param bankNegImg the bankNegImg to set
	 */
	public void setBankNegImg(String bankNegImg) {
		this.bankNegImg = bankNegImg;
	}
	/**
	 * @return the upapproveReason
	 */
	public String getUpapproveReason() {
		return upapproveReason;
	}
	/**
	 * @param upapproveReason the upapproveReason to set
	 */
	public void setUpapproveReason(String upapproveReason) {
		this.upapproveReason = upapproveReason;
	}
	
	/**
	 * @return the upapproveReasonRemark
	 */
	public String getUpapproveReasonRemark() {
		return upapproveReasonRemark;
	}
	/**
	 * @param upapproveReasonRemark the upapproveReasonRemark to set
	 */
	public void setUpapproveReasonRemark(String upapproveReasonRemark) {
		this.upapproveReasonRemark = upapproveReasonRemark;
	}
	/**
	 * @return the tagName
	 */
	public String getTagName() {
		return tagName;
	}
	/**
	 * @param tagName the tagName to set
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getBrokerId() {
		return brokerId;
	}
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
	public String getScreenName() {
		return screenName;
	}
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getBankNo() {
		return bankNo;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getIdcardImg() {
		return idcardImg;
	}
	public void setIdcardImg(String idcardImg) {
		this.idcardImg = idcardImg;
	}
	public String getIdcardNegImg() {
		return idcardNegImg;
	}
	public void setIdcardNegImg(String idcardNegImg) {
		this.idcardNegImg = idcardNegImg;
	}
	public String getApproveState() {
		return approveState;
	}
	public void setApproveState(String approveState) {
		this.approveState = approveState;
	}
	public String getUnapproveReason() {
		return unapproveReason;
	}
	public void setUnapproveReason(String unapproveReason) {
		this.unapproveReason = unapproveReason;
	}
	public String getIdcardNum() {
		return idcardNum;
	}
	public void setIdcardNum(String idcardNum) {
		this.idcardNum = idcardNum;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getApproveTime() {
		return approveTime;
	}
	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}
	
	
}
