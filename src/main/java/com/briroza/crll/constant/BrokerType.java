/*
 * String codes for broker identity: "0" is an independent broker and "1" to "4" are
 * organisation-related roles.
 */
package com.briroza.crll.constant;

public class BrokerType {

    public final static String NORMAL = "0";           //独立经纪人的正常身份
    public final static String ORG_ANIZATION = "1";        //机构主账号
    public final static String ORG_EMPLOYEE = "2";      //机构下的员工
    public final static String ORG_OLD_OWNER = "3";        //机构下的老业主
    public final static String ORG_INNER_OWNER = "4";       //机构下的内部业主

}
