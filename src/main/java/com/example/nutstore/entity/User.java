/*
 * A mutable bean with no logic, checks or copying: each setter stores its argument as given, and
 * each getter returns the stored value unchanged.
 */
package com.example.nutstore.entity;

/**
 * Account kept on the device: the login answer plus the typed account and password.
 */
public class User {

    /**
     * These fields have package access, so code in this package can read and write them without
     * the accessors; each String stays null until its setter runs.
     */
    String account;
    String password;
    String uid;
    String schoolID;
    String schoolName;
    String nickname;
    String logopiclist;
    String classlist;
    /**
     * An int, so it reads 0 until setRoleType is called, and an unset value cannot be told apart
     * from a real 0.
     */
    int roleType;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogopiclist() {
        return logopiclist;
    }

    public void setLogopiclist(String logopiclist) {
        this.logopiclist = logopiclist;
    }

    public String getClasslist() {
        return classlist;
    }

    public void setClasslist(String classlist) {
        this.classlist = classlist;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
