/*
 * Plain holder of a notice's title, date and id. NoticeAdapter displays only the title and
 * postDate.
 */
package com.example.nutstore.entity;

/**
 * One school notice.
 */
public class Notice {

    String title;
    /**
     * Shown as received by NoticeAdapter, with no formatting.
     */
    String postDate;
    String noticeId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
