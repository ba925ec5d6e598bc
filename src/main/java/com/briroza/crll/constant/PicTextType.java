/*
 * String codes for content block kinds; "2" is not used.
 */
package com.briroza.crll.constant;

public class PicTextType {
    public final static String SECTION = "1";
    public final static String SUBTITLE = "3";
    public final static String IMAGE = "4";
}
