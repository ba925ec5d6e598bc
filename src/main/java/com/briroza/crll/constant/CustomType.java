/*
 * Customer status codes, held as strings; most are numeric (10, 40, 60, 70, 100), but two are flag
 * names.
 */
package com.briroza.crll.constant;

public class CustomType {
    public final static String STATUE_SEE_HOUSE = "60";                         //已看房
    /**
     * Two constants stand for the invalid state: this flag name and the numeric "-10" below.
     */
    public final static String STATUE_DISABLE = "isDisabled";                //已失效
    public final static String STATUE_DISABEL2 = "-10";                //已失效
    public final static String STATUE_IMPORT = "isVip";                       //重大来访客户
    /**
     * Because the codes are strings, they are compared with equals and not by number; "100" sorts
     * before "40" as text.
     */
    public final static String STATUE_RECOMMENT_TO_BE_CONFIRMED = "10";         //待确认状态
    public final static String STATUE_RECOMMENT = "40";                         //已确认状态
    public final static String STATUE_ORDER = "70";                             //已认购
    public final static String STATUE_SIGN = "100";                             //已签约

}
