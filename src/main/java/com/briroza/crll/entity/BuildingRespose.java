/*
 * A row of a building list: it adds list fields to IntentionBuild, so a row can be used wherever
 * an IntentionBuild is expected. All of its fields are read-only text.
 */
package com.briroza.crll.entity;

/**
 * A row of a building list. The id and name come from IntentionBuild.
 */
public class BuildingRespose extends IntentionBuild {
    /**
     * A row has one address string, where BuildDetail has addressX and addressY.
     */
    private String address;
    private String area;
    private String buildingType;
    /**
     * The city id; BuildDetail keeps the same value in a field named city.
     */
    private String cityId;
    private String cityName;
    private String discount;
    /**
     * Kept as text with no parsing; callers compare the string.
     */
    private String flag;
    private String isRecommand;
    /**
     * Picture for the list row, named the same as the field in BuildDetail.
     */
    private String listPic;
    private String price;
    private String ratio;
    private String salePoint;

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFlag() {
        return flag;
    }

    public String getIsRecommand() {
        return isRecommand;
    }

    public String getListPic() {
        return listPic;
    }

    public String getPrice() {
        return price;
    }

    public String getRatio() {
        return ratio;
    }

    public String getSalePoint() {
        return salePoint;
    }
}
