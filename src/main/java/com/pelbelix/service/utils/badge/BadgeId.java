/*
 * Holds string constants; BadgeManage uses these ids as the keys for its counters and posts each
 * count with its id.
 */
package com.pelbelix.service.utils.badge;

public class BadgeId {

    /**
     * Keys are matched by exact string value, so changing ANNOUNCEMENT_NOTICE, UPCOMING_NOTICE or
     * EVENT_NOTICE changes which counters the home-page and event sums in BadgeManage pick up.
     */
    public static final String FALVFAGUI_NOTICE = "FALVFAGUI_NOTICE";
    //公告
    public static final String ANNOUNCEMENT_NOTICE = "AnnouncementNotice";
    //待办日程
    public static final String UPCOMING_NOTICE = "UPCOMING_NOTICE";

    public static final String FORCED_UPDATE = "AnnouncementAppUpdate";
    //实例
    public static final String INSTANCE_NOTICE = "INSTANCE_NOTICE";
    //学习
    public static final String STUDY_NOTICE = "STUDY_NOTICE";
    //审核
    public static final String APPROVE_NOTICE = "APPROVE_NOTICE";
    //活动
    public static final String EVENT_NOTICE = "EVENT_NOTICE";
    //即时通讯
    public static final String IM_NOTICE = "IM_NOTICE";

    public static final String PUBLICEVENT_NOTICE = "PUBLICEVENT_NOTICE";

    public static final String IM_VIDEO = "video";
    public static final String IM_AUDIO = "audio";
    public static final String IM_VIDEO_MEET = "TRTC_WEB_call";
    public static final String IM_VIDEO_MEET_HANG_UP = "TRTC_WEB_Hang_Up";
    public static final String IM_AUDIO_WEB_HANGUP = "up_chat";


}
