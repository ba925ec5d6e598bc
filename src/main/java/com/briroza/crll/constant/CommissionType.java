/*
 * String codes for a commission payment's state, from "0" to "2".
 */
package com.briroza.crll.constant;

public class CommissionType {
    public final static String WAIT = "0";          //支付等待
    public final static String GRANT = "1";         //已支付
    public final static String SUCCESS = "2";       //支付成功
}
