/*
 * A read-only news row with no setters, so its fields are filled reflectively. Each getter returns
 * the stored text, or null when the reply lacked that field.
 */
package com.briroza.crll.entity;

/**
 * A row of the news list.
 */
public class ConsulationInfo {
    private String id;
    private String title;
    private String coverPic;
    private String catagoryName;
    private String publishTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
