/*
 * Integer code for the one kind of scoring action defined.
 */
package com.briroza.crll.constant;

public class ScoreType {
    public final static int SHARE_BUILDING = 1;
}
