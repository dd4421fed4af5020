package com.pelbelix.service.utils.badge;

/**
 * 通知id工具类
 */
public class NoticeId {

    //更新公告id
    public static final int ANNOUNCEMENT_NOTICE = 104;

}
