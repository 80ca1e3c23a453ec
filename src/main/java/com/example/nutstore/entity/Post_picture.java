package com.example.nutstore.entity;

/**
 * One picture of a post; url is relative to /upload/.
 */
public class Post_picture {

    String url;
    String id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
