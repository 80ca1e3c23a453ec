/*
 * Plain holder for one comment on a post: its text, the commenter's uid and nickname, and the
 * time. All are strings, and any field that is never set stays null.
 */
package com.example.nutstore.entity;

/**
 * One comment of a post.
 */
public class Pinlun {

    String comment;
    /**
     * The commenter's uid, kept separate from the nickname shown with the comment.
     */
    String commentUid;
    String nickname;
    String postTime;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentUid() {
        return commentUid;
    }

    public void setCommentUid(String commentUid) {
        this.commentUid = commentUid;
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
}
