/*
 * Plain holder for one friend-list entry: nickname, message count, role and uid. All four are
 * strings, and any field that is never set stays null.
 */
package com.example.nutstore.entity;

/**
 * One class member of the friend list.
 */
public class Friend {

    String nickname;
    /**
     * A string, so arithmetic or comparison needs parsing first.
     */
    String msgCount;
    /**
     * A string here, while User's roleType is an int.
     */
    String roleType;
    String uid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
