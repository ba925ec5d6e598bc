package com.briroza.crll.entity;

/**
 * A building (or consultant) that can be picked for a recommendation: its id and name.
 */
public class IntentionBuild {
    /**
     * ProjectRespose extends this class, so a change to these fields changes it too.
     */
    private String id;
    private String name;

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
}
