// Replacement for the AndroidPicker library (not served by any registry here): Province, an area holding cities,
// the first column of the AddressPicker.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;

public class Province extends Area {

    private ArrayList<City> cities = new ArrayList<>();

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
