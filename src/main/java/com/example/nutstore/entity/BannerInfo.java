/*
 * Serializable holder for one URL string, set in the constructor and replaceable through its
 * setter.
 */
package com.example.nutstore.entity;

import java.io.Serializable;

public class BannerInfo implements Serializable{
    /**
     * An explicit serialVersionUID means Java serialization does not derive one from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;
    private String bann_url;

    public BannerInfo(String bann_url) {
        this.bann_url = bann_url;
    }

    public String getBann_url() {
        return bann_url;
    }

    public void setBann_url(String bann_url) {
        this.bann_url = bann_url;
    }
}
