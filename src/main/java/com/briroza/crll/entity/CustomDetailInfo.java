/*
 * Holds a customer detail as a tree: the customer, a list of per-building relations, and inside
 * each relation a list of status changes. No class here has setters, so all fields are filled
 * reflectively. The list getters return the stored lists themselves, not copies.
 */
package com.briroza.crll.entity;

import java.util.List;

/**
 * Detail of one customer with one entry per building the customer was recommended to.
 */
public class CustomDetailInfo {
    private String id;
    private String name;
    private String phone;
    /**
     * Stays null if the reply carried no relations. Callers must check it before iterating.
     */
    private List<ClientBuildingRelationsBean> clientBuildingRelations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the live list, so any change a caller makes is seen by every later reader of this
     * object.
     */
    public List<ClientBuildingRelationsBean> getClientBuildingRelations() {
        return clientBuildingRelations;
    }

    /**
     * The customer at one building: the status there, its protection time and status history.
     */
    public static class ClientBuildingRelationsBean {
        private String buildingId;
        private String buildingName;
        private String buildingRatio;
        /**
         * clientStatus is the raw code and clientStatusName its text. Both come from the reply as
         * they are, and nothing here keeps them consistent with each other.
         */
        private String clientStatus;
        private String clientStatusName;
        /**
         * Kept as a string rather than a boolean, so callers test it by comparing text.
         */
        private String isNeedShowingGuest;
        private String protectTime;
        /**
         * Null when no history came with this relation.
         */
        private List<HistorysBean> historys;

        public String getBuildingId() {
            return buildingId;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getBuildingRatio() {
            return buildingRatio;
        }

        public String getClientStatus() {
            return clientStatus;
        }

        public String getClientStatusName() {
            return clientStatusName;
        }

        public String getIsNeedShowingGuest() {
            return isNeedShowingGuest;
        }

        public String getProtectTime() {
            return protectTime;
        }

        public List<HistorysBean> getHistorys() {
            return historys;
        }

        /**
         * One status change of the customer at this building.
         */
        public static class HistorysBean {
            private String createTime;
            /**
             * The raw status string. No label lookup happens here.
             */
            private String historyStatus;
            private String remark;

            public String getCreateTime() {
                return createTime;
            }

            public String getHistoryStatus() {
                return historyStatus;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
