package com.briroza.crll.entity;

/**
 * Request body for identity certification. Property names such as idCardNum and brokerTagId differ
 * in case from idcardNum and tagName in ApproveInfo.
 */
public class CertificationBody {
	private	String	name;//	string	姓名
	private	String	bankNo;//	string	银行卡号
	private	String	bankName;	//	string	开户银行
	private	String	idcardImg;	//	string	正面身份证
	private	String	idcardNegImg;	//	string	反面身份证
	/**
	 * The capital C makes the accessors getIdCardNum and setIdCardNum. A mapper that matches by
	 * name will not link this field to ApproveInfo's idcardNum.
	 */
	private	String	idCardNum;	//	string	身份证号码
	private	String	gender;	//	string	性别
	/**
	 * Commented as a Date but stored as a String with no parsing.
	 */
	private	String	legalBirth;	//	Date	出生年月
	private	String	agentQQ;	//	string	QQ
	/**
	 * Spelled agentWeiXin, matching BrokerOrg but not ApproveInfo's agentWeixin.
	 */
	private	String	agentWeiXin;	//	string	微信
	private	String	agentEmail;	//	string 邮箱
	/**
	 * The comment here describes a self-run brand, while ApproveInfo's field of the same name is
	 * commented as time in the trade. The code gives the field no meaning.
	 */
	private	String	agentProfession;	//	string	自营品牌
	/**
	 * Carries a tag id, while ApproveInfo returns the tag name in tagName.
	 */
	private	String	brokerTagId;	//	string	标签名称
	private	String	bankImg;	//	string	正面银行卡
	private	String	bankNegImg;	//	string	反面银行卡
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the bankNo
	 */
	public String getBankNo() {
		return bankNo;
	}
	/**
	 * @param bankNo the bankNo to set
	 */
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}
	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	/**
	 * @return the idcardImg
	 */
	public String getIdcardImg() {
		return idcardImg;
	}
	/**
	 * @param idcardImg the idcardImg to set
	 */
	public void setIdcardImg(String idcardImg) {
		this.idcardImg = idcardImg;
	}
	/**
	 * @return the idcardNegImg
	 */
	public String getIdcardNegImg() {
		return idcardNegImg;
	}
	/**
	 * @param idcardNegImg the idcardNegImg to set
	 */
	public void setIdcardNegImg(String idcardNegImg) {
		this.idcardNegImg = idcardNegImg;
	}
	/**
	 * @return the idCardNum
	 */
	public String getIdCardNum() {
		return idCardNum;
	}
	/**
	 * @param idCardNum the idCardNum to set
	 */
	public void setIdCardNum(String idCardNum) {
		this.idCardNum = idCardNum;
	}
	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}
	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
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
	 * @return the agentWeiXin
	 */
	public String getAgentWeiXin() {
		return agentWeiXin;
	}
	/**
	 * @param agentWeiXin the agentWeiXin to set
	 */
	public void setAgentWeiXin(String agentWeiXin) {
		this.agentWeiXin = agentWeiXin;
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
	 * @return the brokerTagId
	 */
	public String getBrokerTagId() {
		return brokerTagId;
	}
	/**
	 * @param brokerTagId the brokerTagId to set
	 */
	public void setBrokerTagId(String brokerTagId) {
		this.brokerTagId = brokerTagId;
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
	
	

}
