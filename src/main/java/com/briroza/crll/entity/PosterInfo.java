/*
 * Read-only building poster data filled reflectively. Price, sale start and building type stay
 * unparsed text, so a screen shows them as they arrive, and a getter returns null where a field is
 * absent.
 */
package com.briroza.crll.entity;

/**
 * The share poster of a building.
 */
public class PosterInfo {
    private String name;
    private String listPic;
    private String price;
    private String saleStartAt;
    private String buildingType;
    private String summary;

    public String getName() {
        return name;
    }

    public String getListPic() {
        return listPic;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleStartAt() {
        return saleStartAt;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getSummary() {
        return summary;
    }
}
