/*
 * String codes "0" to "3" for team list filters; they do not match the CustomType status codes.
 */
package com.briroza.crll.constant;

public class TeamType {

    public final static String STATUE_CLEAR = "0";
    public final static String STATUE_SIGN = "1";
    public final static String STATUE_SEE_HOUSE = "2";
    public final static String STATUE_RECOMMENT = "3";


}
