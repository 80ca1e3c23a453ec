/*
 * Pairs a list of Post_picture items with a postTime string.
 */
package com.example.nutstore.entity;

import java.util.List;

public class Mine_photo {

    /**
     * The setter keeps the given list reference and the getter returns that same reference, so
     * changes through either are shared.
     */
    List<Post_picture> fileUrls;
    String postTime;

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public List<Post_picture> getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(List<Post_picture> fileUrls) {
        this.fileUrls = fileUrls;
    }
}
