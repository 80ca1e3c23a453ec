/*
 * Plain holder for a dish's id, name, picture path and summary. All four are strings with getters
 * and setters, and any field that is never set stays null.
 */
package com.example.nutstore.entity;

/**
 * One dish of the weekly recipe; picUrl is relative to /upload/.
 */
public class Food {

    /**
     * Kept as text even when it looks numeric.
     */
    String id;
    String name;
    String picUrl;
    String summary;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
