/*
 * Keeps a count of pushes per id in one process-wide instance. Every change to a count posts the
 * new value as a string on RxBus, with the id as the first argument. The getters read or sum the
 * stored counts, and ids never seen count as 0.
 */
package com.pelbelix.service.utils.badge;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.push.OnePushMsg;
import com.pelbelix.service.utils.rxbus.RxBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BadgeManage {


    private static volatile BadgeManage instance;

    private Context context;

    //新消息推送的数量
    private Map<String, PushMsg> pushMsgMap = new HashMap<>();

    /**
     * Double-checked creation; the first call also registers the application context with RxBus
     * through init.
     */
    public static BadgeManage getInstance() {

        if (instance == null) {
            synchronized (BadgeManage.class) {
                if (instance == null) {
                    instance = new BadgeManage();
                    instance.init(Utils.getApp());

                }
            }
        }

        return instance;
    }

    /**
     * 清理角标数量
     */
    public void cleanPush(String id) {
        // Unknown ids are ignored and post nothing; for a known id the count is set to 0 and "0"
        // is posted.
        if (pushMsgMap.get(id) != null) {
            pushMsgMap.get(id).cleanNum();
            RxBus.get().post(id, "" + pushMsgMap.get(id).getNum());
        }
    }

    public void dstory() {
        if (RxBus.get().hasRegistered(context)) {
            RxBus.get().unregister(context);
        }
    }

    public int getBadgeNum(String id) {
        if (pushMsgMap.get(id) != null) {
            return pushMsgMap.get(id).getNum();
        }
        return 0;
    }

    /**
     * 获取角标总数
     */
    public int getBadgeTotal() {
        // Sums every counter, including cleared ones that add 0.
        Iterator iter = pushMsgMap.entrySet().iterator();
        int num = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            num += ((PushMsg)entry.getValue()).getNum();
        }
        return num;
    }

    /**
     * 获取活动角标数量
     */
    public int getEventBadgeNum(){
        // Map keys are unique, so at most one entry matches and the result equals
        // getBadgeNum(EVENT_NOTICE).
        Iterator iter = pushMsgMap.entrySet().iterator();
        int num = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if(BadgeId.EVENT_NOTICE.equals(entry.getKey())){
                num += ((PushMsg)entry.getValue()).getNum();
            }

        }
        return num;
    }

    /**
     * 获取首页角标数量
     */
    public int getHomePageBadgeNum(){
        Iterator iter = pushMsgMap.entrySet().iterator();
        int num = 0;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            // Announcement and upcoming counts of 2 and 3 give 5.
            if(BadgeId.ANNOUNCEMENT_NOTICE.equals(entry.getKey()) || BadgeId.UPCOMING_NOTICE.equals(entry.getKey())){
                num += ((PushMsg)entry.getValue()).getNum();
            }

        }
        return num;
    }

    /**
     * Registers only when not already registered, so repeated calls don't register twice.
     */
    public void init(Context context) {

        this.context = context;
        if (!RxBus.get().hasRegistered(context)) {
            RxBus.get().register(context);

        }

    }

    /**
     * The first push for an id creates a counter at 1 and later ones add 1, so three calls post
     * "1", "2" and "3".
     */
    public void setPush(OnePushMsg onePushMsg, String id) {
        if (pushMsgMap.get(id) == null) {
            PushMsg pushMsg = new PushMsg(1, id);
            pushMsgMap.put(id, pushMsg);
        } else {
            pushMsgMap.get(id).setNum(pushMsgMap.get(id).getNum() + 1);
        }
        RxBus.get().post(id, "" + pushMsgMap.get(id).getNum());
    }

    /**
     * Replaces any existing count outright rather than adding to it, then posts the new value.
     */
    public void setPush(String id, int num) {
        PushMsg pushMsg = new PushMsg(num, id);
        pushMsgMap.put(id, pushMsg);
        RxBus.get().post(id, "" + pushMsgMap.get(id).getNum());
    }

}
