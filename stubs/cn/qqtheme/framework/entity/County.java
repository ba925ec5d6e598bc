// Replacement for the AndroidPicker library (not served by any registry here): County, the last column of the
// AddressPicker.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
