/*
 * String codes for organisation kind; they differ from the int codes ORG (3) and SUB_ORG (2) in
 * Constant.
 */
package com.briroza.crll.constant;

public class OrgType {
    public static final String TYPE_ORG = "1";
    public static final String TYPE_SUB_ORG = "0";

}
