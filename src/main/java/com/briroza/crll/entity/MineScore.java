/*
 * Describes one points record: an id, a message, a source, the change amount and a creation date,
 * all held as strings with plain accessors.
 */
package com.briroza.crll.entity;

public class MineScore {
    private String id;
    private String pointsMessage;
    private String pointsSource;
    /**
     * The change is text, so a sign or decimal point is kept as supplied and must be parsed before
     * summing.
     */
    private String pointsModify;
    /**
     * No date type or format is applied; the text is returned exactly as set.
     */
    private String createDate;

    public String getPointsMessage() {
        return pointsMessage;
    }

    public void setPointsMessage(String pointsMessage) {
        this.pointsMessage = pointsMessage;
    }

    public String getPointsSource() {
        return pointsSource;
    }

    public void setPointsSource(String pointsSource) {
        this.pointsSource = pointsSource;
    }

    public String getPointsModify() {
        return pointsModify;
    }

    public void setPointsModify(String pointsModify) {
        this.pointsModify = pointsModify;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
