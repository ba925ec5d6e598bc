/*
 * Supplies the text string that an item exposes for display.
 */
package com.briroza.crll.common.widget;

public interface UpDownInterface {
    public String getAdvString();
}
