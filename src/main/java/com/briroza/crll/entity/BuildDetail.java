/*
 * Holds the detail of one building. It has text fields for the building's facts plus four lists:
 * pictures, VR tours, consultants and house types, each of a nested type. There are only getters,
 * so whatever builds the object fills the fields, and any field that is never filled stays null.
 * VR and HouseTypeItems both hold lists of HousePics, and only HousePics is Serializable, so a
 * picture list can be passed on its own but the whole BuildDetail cannot.
 */
package com.briroza.crll.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one building. city holds the city id. Dates, prices and ratios are text as the server
 * writes them; buildingType holds the tags joined with "、".
 */
public class BuildDetail {
    private String id;
    private String name;
    private String city;
    /**
     * Name for display, kept beside the city id in city.
     */
    private String cityName;
    private String addressX;
    private String addressY;
    private String area;
    private String briefIntroduction;
    /**
     * To get the separate tags, split this string on the separator given in the class comment.
     */
    private String buildingType;
    private String deliveryTime;
    private String discount;
    private String discountEndTime;
    private String fitmentLevelName;
    private String hotline;
    private String listPic;
    private String posterUrl;
    private String price;
    private String ratio;
    private String recommendedNum;
    private String salePoint;
    private String saleStartAt;
    private String summary;
    private String trafficCfg;
    /**
     * Pictures of the building, each a PicItem holding one URL.
     */
    private List<PicItem> picItems;
    private List<VR> vrItems;
    /**
     * The property consultants; the getter is getItems, not a name taken from Gw.
     */
    private List<Gw> items;
    /**
     * House types with their own picture lists, kept apart from the VR tours in vrItems.
     */
    private List<HouseTypeItems> houseTypeItems;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAddressX() {
        return addressX;
    }

    public String getAddressY() {
        return addressY;
    }

    public String getArea() {
        return area;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountEndTime() {
        return discountEndTime;
    }

    public String getFitmentLevelName() {
        return fitmentLevelName;
    }

    public String getHotline() {
        return hotline;
    }

    public String getListPic() {
        return listPic;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getRatio() {
        return ratio;
    }

    public String getRecommendedNum() {
        return recommendedNum;
    }

    public String getSalePoint() {
        return salePoint;
    }

    public String getSaleStartAt() {
        return saleStartAt;
    }

    public String getSummary() {
        return summary;
    }

    public String getTrafficCfg() {
        return trafficCfg;
    }

    public List<PicItem> getPicItems() {
        return picItems;
    }

    public List<VR> getVrItems() {
        return vrItems;
    }

    public List<Gw> getItems() {
        return items;
    }

    public List<HouseTypeItems> getHouseTypeItems() {
        return houseTypeItems;
    }

    /**
     * One picture of the building.
     */
    public static class PicItem {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }

    /**
     * A VR tour: its URL, the house type it shows and that type's pictures.
     */
    public static class VR {
        /**
         * Address of the tour, given as text.
         */
        private String vrUrl;
        private String houseType;
        /**
         * Pictures of the house type that the tour shows, the same element type that
         * HouseTypeItems uses.
         */
        private List<HousePics> housePics;

        public String getVrUrl() {
            return vrUrl;
        }

        public String getHouseType() {
            return houseType;
        }

        public List<HousePics> getHousePics() {
            return housePics;
        }
    }

    /**
     * A property consultant of the building.
     */
    public static class Gw {
        private String name;
        /**
         * Phone number kept as text, so any formatting from the server is kept.
         */
        private String phone;
        private String picUrl;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }

    /**
     * A house type: its name, area, description, cover picture and pictures.
     */
    public static class HouseTypeItems {
        private String houseType;
        private String housePicType;
        private String houseTypeArea;
        private String houseTypeDesc;
        /**
         * Single cover picture, kept apart from the full list in housePics.
         */
        private String picUrl;
        private List<HousePics> housePics;

        public String getHouseType() {
            return houseType;
        }

        public String getHousePicType() {
            return housePicType;
        }

        public String getHouseTypeArea() {
            return houseTypeArea;
        }

        public String getHouseTypeDesc() {
            return houseTypeDesc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public List<HousePics> getHousePics() {
            return housePics;
        }
    }

    /**
     * One house type picture. Serializable because a list of them travels in an Intent.
     */
    public static class HousePics implements Serializable {
        /**
         * URL or path of the picture as text; it is Serializable along with its class.
         */
        private String houseTypePic;

        public String getHouseTypePic() {
            return houseTypePic;
        }
    }
}
