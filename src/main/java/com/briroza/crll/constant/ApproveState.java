/*
 * String codes for a broker's certification review state.
 */
package com.briroza.crll.constant;

public class ApproveState {
    public static final String UNCERTIFICATE = "0";   //未认证
    /**
     * The only negative code in the set.
     */
    public static final String UNPASS = "-1";         //认证未通过
    public static final String WAITFOR = "1";         //待审核
    public static final String PASSED = "2";          //已通过
}
