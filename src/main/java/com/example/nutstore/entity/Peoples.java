/*
 * Plain mutable holder for one string field with a getter and setter.
 */
package com.example.nutstore.entity;

public class Peoples {

    String goodUid;

    public String getGoodUid() {
        return goodUid;
    }

    public void setGoodUid(String goodUid) {
        this.goodUid = goodUid;
    }
}
