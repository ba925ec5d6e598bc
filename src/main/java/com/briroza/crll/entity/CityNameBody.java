package com.briroza.crll.entity;

/**
 * Request body for looking up the default city by its name.
 */
public class CityNameBody {
    /**
     * There is no constructor taking the name, so it is null until setCityName is called.
     */
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
