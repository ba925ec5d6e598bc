package com.briroza.crll.entity;

/**
 * Broker organisation record mixing personal, legal-representative, agent and company details.
 * Every value is a String, including counts, amounts, flags and times.
 */
public class BrokerOrg {
	private String id;
	private String brokerId;
	private String name; // 姓名
	/**
	 * The password is stored as given, and toString masks it.
	 */
	private String password;// 密码
	private String gender; // 性别
	private String bankNo; // 银行卡号
	private String bankName; // 开户银行
	private String idcardImg; // 身份证正面图片
	private String idcardNegImg; // 身份证反面图片
	private String photo; // 头像
	private String updateTime;// 用户更新时间
	private String approveState; // 审核状态
	private String unapproveReason; // 审核拒绝/阻止 原因
	private String idcardNum; // 身份证号
	private String orgFullName;
	private String businessLicense;
	private String orgCode;
	private String legalName;
	private String legalGender;
	private String legalBirth;
	private String legalIdcard;
	private String agentName;
	private String agentGender;
	private String agentBirth;
	private String agentIdcard;
	private String companyBankNo;
	private String companyLogo;
	private String photos;
	private String legalIdcardImg;
	private String legalIdcardNegImg;
	private String agentIdcardImg;
	private String agentIdcardNegImg;
	private String agentBook;
	/**
	 * The flag is a String, so the code sets no fixed set of values for it.
	 */
	private String isDisabled;
	private String phone;//手机号
	private String legalPhone;//法人代表手机
	private String agentPhone;//经纪人手机
	/**
	 * The string "0" means apply now and "1" means under review. No other value is given a meaning
	 * here.
	 */
	private String isAudit;//0：立即申请，1：审核中
	private String superiorId;
	private String applyTime; // 申请时间
	private String cityName;
	private String cityId;
	private String remark;//备注
	private String approveTime; // 审核时间
	private String agentQQ;//申请人qq号
	/**
	 * The capital X in agentWeiXin sets the getter and setter names. ApproveInfo spells it
	 * agentWeixin, so the two classes map it to different property names.
	 */
	private String agentWeiXin;//申请人微信号
	private String agentProfession;//申请人从事行业描述
	private String agentEmail;//申请人邮箱
	private String recommendid;//推荐人ID
	private String unapproveReasonRemark;	//审批拒绝原因手动输入
	private String orgType;	//组织类型(BranchType)
	private String orgParentId;	//上一级组织(BROKER_ORG)
	private String commissionType;//佣金方案类型(PayoutType)
	/**
	 * The amount is kept as text. Arithmetic needs explicit parsing, which the code does not do.
	 */
	private String commissionAmount;	//公司佣金方案
	/**
	 * Counts are strings too. "10" sorts before "9" if they are compared as text.
	 */
	private String subOrgCount;	//下级公司
	private String subBrokerCount;	//下级经纪人
	private String iosDevice;	//IOS设备
	private String androidDevice;	//安卓设备
	
    /**
	 * @return the legalPhone
	 */
	public String getLegalPhone() {
		return legalPhone;
	}
	/**
	 * @param legalPhone the legalPhone to set
	 */
	public void setLegalPhone(String legalPhone) {
		this.legalPhone = legalPhone;
	}
	/**
	 * @return the agentPhone
	 */
	public String getAgentPhone() {
		return agentPhone;
	}
	/**
	 * @param agentPhone the agentPhone to set
	 */
	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}
	/**
	 * @return the isAudit
	 */
	public String getIsAudit() {
		return isAudit;
	}
	/**
	 * @param isAudit the isAudit to set
	 */
	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return cityName;
	}
	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	/**
	 * @return the cityId
	 */
	public String getCityId() {
		return cityId;
	}
	/**
	 * @param cityId the cityId to set
	 */
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	/**
	 * @return the applyTime
	 */
	public String getApplyTime() {
		return applyTime;
	}
	/**
	 * @param applyTime the applyTime to set
	 */
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	/**
	 * @return the approveTime
	 */
	public String getApproveTime() {
		return approveTime;
	}
	/**
	 * @param approveTime the approveTime to set
	 */
	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBrokerId() {
		return brokerId;
	}
	/**
	 * The phone accessors sit between getBrokerId and setBrokerId. The order has no effect on
	 * behaviour.
	 */
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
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
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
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
	public String getOrgFullName() {
		return orgFullName;
	}
	public void setOrgFullName(String orgFullName) {
		this.orgFullName = orgFullName;
	}
	public String getBusinessLicense() {
		return businessLicense;
	}
	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getLegalName() {
		return legalName;
	}
	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}
	public String getLegalGender() {
		return legalGender;
	}
	public void setLegalGender(String legalGender) {
		this.legalGender = legalGender;
	}
	public String getLegalBirth() {
		return legalBirth;
	}
	public void setLegalBirth(String legalBirth) {
		this.legalBirth = legalBirth;
	}
	public String getLegalIdcard() {
		return legalIdcard;
	}
	public void setLegalIdcard(String legalIdcard) {
		this.legalIdcard = legalIdcard;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getAgentGender() {
		return agentGender;
	}
	public void setAgentGender(String agentGender) {
		this.agentGender = agentGender;
	}
	public String getAgentBirth() {
		return agentBirth;
	}
	public void setAgentBirth(String agentBirth) {
		this.agentBirth = agentBirth;
	}
	public String getAgentIdcard() {
		return agentIdcard;
	}
	public void setAgentIdcard(String agentIdcard) {
		this.agentIdcard = agentIdcard;
	}
	public String getCompanyBankNo() {
		return companyBankNo;
	}
	public void setCompanyBankNo(String companyBankNo) {
		this.companyBankNo = companyBankNo;
	}
	public String getCompanyLogo() {
		return companyLogo;
	}
	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}
	public String getPhotos() {
		return photos;
	}
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	public String getLegalIdcardImg() {
		return legalIdcardImg;
	}
	public void setLegalIdcardImg(String legalIdcardImg) {
		this.legalIdcardImg = legalIdcardImg;
	}
	public String getLegalIdcardNegImg() {
		return legalIdcardNegImg;
	}
	public void setLegalIdcardNegImg(String legalIdcardNegImg) {
		this.legalIdcardNegImg = legalIdcardNegImg;
	}
	public String getAgentIdcardImg() {
		return agentIdcardImg;
	}
	public void setAgentIdcardImg(String agentIdcardImg) {
		this.agentIdcardImg = agentIdcardImg;
	}
	public String getAgentIdcardNegImg() {
		return agentIdcardNegImg;
	}
	public void setAgentIdcardNegImg(String agentIdcardNegImg) {
		this.agentIdcardNegImg = agentIdcardNegImg;
	}
	public String getAgentBook() {
		return agentBook;
	}
	public void setAgentBook(String agentBook) {
		this.agentBook = agentBook;
	}
	public String getIsDisabled() {
		return isDisabled;
	}
	public void setIsDisabled(String isDisabled) {
		this.isDisabled = isDisabled;
	}
	public String getSuperiorId() {
		return superiorId;
	}
	public void setSuperiorId(String superiorId) {
		this.superiorId = superiorId;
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
	 * @return the recommendid
	 */
	public String getRecommendid() {
		return recommendid;
	}
	/**
	 * @param recommendid the recommendid to set
	 */
	public void setRecommendid(String recommendid) {
		this.recommendid = recommendid;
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
	 * @return the orgType
	 */
	public String getOrgType() {
		return orgType;
	}
	/**
	 * @param orgType the orgType to set
	 */
	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}
	/**
	 * @return the orgParentId
	 */
	public String getOrgParentId() {
		return orgParentId;
	}
	/**
	 * @param orgParentId the orgParentId to set
	 */
	public void setOrgParentId(String orgParentId) {
		this.orgParentId = orgParentId;
	}
	
	/**
	 * @return the commissionType
	 */
	public String getCommissionType() {
		return commissionType;
	}
	/**
	 * @param commissionType the commissionType to set
	 */
	public void setCommissionType(String commissionType) {
		this.commissionType = commissionType;
	}
	/**
	 * @return the commissionAmount
	 */
	public String getCommissionAmount() {
		return commissionAmount;
	}
	/**
	 * @param commissionAmount the commissionAmount to set
	 */
	public void setCommissionAmount(String commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
	
	/**
	 * @return the subOrgCount
	 */
	public String getSubOrgCount() {
		return subOrgCount;
	}
	/**
	 * @param subOrgCount the subOrgCount to set
	 */
	public void setSubOrgCount(String subOrgCount) {
		this.subOrgCount = subOrgCount;
	}
	
	/**
	 * @return the subBrokerCount
	 */
	public String getSubBrokerCount() {
		return subBrokerCount;
	}
	/**
	 * @param subBrokerCount the subBrokerCount to set
	 */
	public void setSubBrokerCount(String subBrokerCount) {
		this.subBrokerCount = subBrokerCount;
	}
	
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * @return the iosDevice
	 */
	public String getIosDevice() {
		return iosDevice;
	}
	/**
	 * @param iosDevice the iosDevice to set
	 */
	public void setIosDevice(String iosDevice) {
		this.iosDevice = iosDevice;
	}
	/**
	 * @return the androidDevice
	 */
	public String getAndroidDevice() {
		return androidDevice;
	}
	/**
	 * @param androidDevice the androidDevice to set
	 */
	public void setAndroidDevice(String androidDevice) {
		this.androidDevice = androidDevice;
	}
	/**
	 * The label reads BrokerApprovePO, not the class name. The output includes device values and
	 * masks the password, ID numbers and bank card numbers.
	 */
	@Override
	public String toString() {
		// Several fields are left out: legalPhone, agentPhone, isAudit, cityName, cityId, remark,
		// recommendid, subOrgCount and subBrokerCount. A field added to the class must be added
		// here by hand.
		return "BrokerApprovePO [id=" + id + ", brokerId=" + brokerId
				+ ", name=" + name + ", gender=" + gender + ", bankNo="
				+ "***, bankName=" + bankName + ", idcardImg="
				+ idcardImg + ", idcardNegImg=" + idcardNegImg + ", photo="
				+ photo + ", updateTime=" + updateTime + ", approveState="
				+ approveState + ", unapproveReason=" + unapproveReason
				+ ", idcardNum=***, orgFullName=" + orgFullName
				+ ", businessLicense=" + businessLicense + ", orgCode="
				+ orgCode + ", legalName=" + legalName + ", legalGender="
				+ legalGender + ", legalBirth=" + legalBirth + ", legalIdcard="
				+ "***, agentName=" + agentName + ", agentGender="
				+ agentGender + ", agentBirth=" + agentBirth
				+ ", agentIdcard=***, companyBankNo="
				+ "***, companyLogo=" + companyLogo + ", photos="
				+ photos + ", legalIdcardImg=" + legalIdcardImg
				+ ", legalIdcardNegImg=" + legalIdcardNegImg
				+ ", agentIdcardImg=" + agentIdcardImg + ", agentIdcardNegImg="
				+ agentIdcardNegImg + ", agentBook=" + agentBook
				+ ", isDisabled=" + isDisabled + ", phone=" + phone
				+ ", superiorId=" + superiorId + ", applyTime=" + applyTime
				+ ", approveTime=" + approveTime +",agentQQ="+agentQQ
				+",agentWeiXin="+agentWeiXin+",agentProfession="+agentProfession+",agentEmail="+agentEmail+",unapproveReasonRemark="+unapproveReasonRemark
				+",orgType="+orgType+",orgParentId="+orgParentId+",commissionType="+commissionType+",commissionAmount="+commissionAmount
				+",password=***,iosDevice="+iosDevice+",androidDevice="+androidDevice+"]";
	}

}
