/*
 * A read-only poster row with no setters. Each getter returns the stored string, and ratio stays
 * text rather than a number.
 */
package com.briroza.crll.entity;

/**
 * A poster the broker made for a building.
 */
public class Poster {
    private String id;
    private String name;
    private String listPic;
    private String ratio;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getListPic() {
        return listPic;
    }

    public String getRatio() {
        return ratio;
    }
}
