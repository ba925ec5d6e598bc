package com.briroza.crll.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city as the server sends it (id, name) and as the city table keeps it. title is the group the
 * city was stored under ("HOT", "A-G", "H-N", "O-T", "U-Z"); CityManager sets it when it stores the
 * city. A hot city is stored again under its letter group, so the table has its own generated key
 * and the server's id is a plain column.
 */
@DatabaseTable(tableName = "city_info")
public class CityInfo {
    /**
     * This key is generated on insert and has no getter. It is only the table's own row key.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * This column is not unique, because a hot city has two rows with the same id and different
     * titles.
     */
    @DatabaseField(columnName = "id")
    private String id;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "title")
    private String title;

    public CityInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
