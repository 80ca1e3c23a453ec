/*
 * Plain holder for one chat message: sender id, sender nickname, text and time. All are strings,
 * and any field that is never set stays null.
 */
package com.example.nutstore.entity;

/**
 * One chat message.
 */
public class News {

    String opID;
    String opNickname;
    String content;
    /**
     * Kept as received text; nothing here parses it.
     */
    String postTime;

    public String getOpID() {
        return opID;
    }

    public void setOpID(String opID) {
        this.opID = opID;
    }

    public String getOpNickname() {
        return opNickname;
    }

    public void setOpNickname(String opNickname) {
        this.opNickname = opNickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}
