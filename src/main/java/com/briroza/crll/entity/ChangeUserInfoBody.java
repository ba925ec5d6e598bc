package com.briroza.crll.entity;

/**
 * Request body for changing the broker's profile: display name and photo.
 */
public class ChangeUserInfoBody {
    /**
     * There is no constructor, so a field not set through its setter stays null.
     */
    private String screenName;
    private String photosrc;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPhotosrc() {
        return photosrc;
    }

    public void setPhotosrc(String photosrc) {
        this.photosrc = photosrc;
    }
}
