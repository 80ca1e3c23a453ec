/*
 * Plain mutable holder for five string fields, each read and written through a getter and setter
 * with no validation or conversion.
 */
package com.example.nutstore.entity;

public class Card {

    /**
     * The fields are package-private, so code in this package can set them directly and bypass the
     * setters.
     */
    String rid;
    String rDate;
    String day;
    String AmTime;
    String PmTime;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getrDate() {
        return rDate;
    }

    public void setrDate(String rDate) {
        this.rDate = rDate;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getAmTime() {
        return AmTime;
    }

    public void setAmTime(String amTime) {
        AmTime = amTime;
    }

    public String getPmTime() {
        return PmTime;
    }

    public void setPmTime(String pmTime) {
        PmTime = pmTime;
    }
}
