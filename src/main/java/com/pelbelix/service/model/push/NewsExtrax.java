/*
 * Carries an announcement push's title; the getter turns a missing title into empty text.
 */
package com.pelbelix.service.model.push;

/**
 * 公告通知推送的内容
 */
public class NewsExtrax {

    private String title;

    public String getTitle() {
        return title == null ? "" : title;
    }
}
