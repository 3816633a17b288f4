/*
 * Gathers six strings that describe a played video for a statistics call; each is null until set
 * and is stored without checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What the third-party statistics are told about a played video.
 */
public class ThirdActionStatisticsBean implements Serializable {
    private String article_id;
    private String title;
    private String column;
    private String author;
    /**
     * issue_date is text, so its format is whatever the setter received; a consumer that expects a
     * particular date format must be given that format.
     */
    private String issue_date;
    /**
     * video_url is kept as given, with no check that it is an address.
     */
    private String video_url;

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
