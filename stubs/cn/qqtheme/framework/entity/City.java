// Replacement for the AndroidPicker library (not served by any registry here): City, an area holding counties,
// the second column of the AddressPicker.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class City extends Area {

    private ArrayList<County> counties = new ArrayList<>();

    public ArrayList<County> getCounties() {
        return counties;
    }

    public void setCounties(ArrayList<County> counties) {
        this.counties = counties;
    }
}
