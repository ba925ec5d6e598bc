/*
 * Collects the three choices of a recommendation as id and name pairs, each with its own setter,
 * so the object can be filled step by step as the building, city and consultant are picked.
 * Because each pair is set independently, an id and its name can disagree if only one setter of
 * the pair is called.
 */
package com.briroza.crll.entity;

import java.io.Serializable;

/**
 * The building, city and consultant chosen for a recommendation. Serializable because it is handed
 * to the recommendation screen in a Bundle.
 */
public class RecommentMessage implements Serializable {
    /**
     * Ids and names are stored separately. Setting one never updates the other, so callers set
     * both of a pair together.
     */
    private String buildId;
    private String buildName;
    private String cityId;
    private String cityName;
    private String adviserId;
    private String adviserName;

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAdviserId() {
        return adviserId;
    }

    public void setAdviserId(String adviserId) {
        this.adviserId = adviserId;
    }

    public String getAdviserName() {
        return adviserName;
    }

    public void setAdviserName(String adviserName) {
        this.adviserName = adviserName;
    }
}
