/*
 * Plain holder for one post: its text, author, time, pictures, goods and comments values, id, and
 * the msgGoodsUids list. Scalar fields are strings. The two list fields hold Post_picture and
 * Peoples items and stay null, not empty, when never set, so a reader must check them before
 * iterating. Each Post_picture url is relative to /upload/.
 */
package com.example.nutstore.entity;

import java.util.List;

/**
 * One post of the class feed or an album.
 */
public class Posts {

    String msgContent;
    String nickname;
    String postTime;
    String uid;
    /**
     * Null when never set; an empty list only when one is set.
     */
    List<Post_picture> fileUrls;
    /**
     * Held as a string, so arithmetic needs parsing first.
     */
    String goods;
    /**
     * Held as a string like goods.
     */
    String comments;
    String msgContentId;
    /**
     * Null when never set, like fileUrls.
     */
    List<Peoples> msgGoodsUids;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<Post_picture> getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(List<Post_picture> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getMsgContentId() {
        return msgContentId;
    }

    public void setMsgContentId(String msgContentId) {
        this.msgContentId = msgContentId;
    }

    public List<Peoples> getMsgGoodsUids() {
        return msgGoodsUids;
    }

    public void setMsgGoodsUids(List<Peoples> msgGoodsUids) {
        this.msgGoodsUids = msgGoodsUids;
    }
}
