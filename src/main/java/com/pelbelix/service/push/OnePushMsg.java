/*
 * Immutable push message wrapper; the bind type is parsed from the extras JSON on every call to
 * getBindType and is not cached.
 */
package com.pelbelix.service.push;

import android.text.TextUtils;

import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.Map;

/**
 * 一条推送：内容（msg，JSON）和附加字段（extras，JSON，其中 bindType 为消息类型）
 */
public class OnePushMsg {

    private final String msg;
    private final String extras;

    public OnePushMsg(String msg, String extras) {
        this.msg = msg;
        this.extras = extras;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 附加字段里的消息类型，没有时为 null
     */
    public String getBindType() {
        if (TextUtils.isEmpty(extras)) {
            return null;
        }
        Map<String, Object> map = GsonUtil.parseJsonToMap(extras);
        Object bindType = map == null ? null : map.get("bindType");
        // Empty extras, a null parse result or a missing key all yield null; any other value
        // becomes its String.valueOf text.
        return bindType == null ? null : String.valueOf(bindType);
    }
}
