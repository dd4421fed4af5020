/*
 * Keeps one GSY video manager per string key in a static map, so each keyed player has its own
 * IJK-backed media player. Players get their manager through getCustomManager and use the static
 * helpers to leave window full-screen and to release playback for a single key.
 */
package com.pelbelix.ylyd.widget.gsyVideo.multis.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.pelbelix.ylyd.R;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class CustomMultiManager extends GSYVideoBaseManager{

    //按key保存的管理器
    private static Map<String, CustomMultiManager> managers = new HashMap<>();

    /**
     * Only stored here, through setOnExitFullLintener.
     */
    OnExitFullLintener exitFullListener;


    public CustomMultiManager() {
        // Base-class setup, run once for each new manager.
        init();
    }

    /**
     * 退出全屏，返回是否处于全屏
     */
    public static boolean backFromWindowFull(Context context, String key) {
        boolean isFull;
        // Full-screen is detected by the presence of a view with custom_full_id inside the
        // activity's content view.
        isFull = ((ViewGroup) CommonUtil.scanForActivity(context)
                .findViewById(android.R.id.content))
                .findViewById(R.id.custom_full_id) != null;
        if (isFull) {
            CommonUtil.hideNavKey(context);
            // lastListener is the listener that was active before full-screen opened; it is told
            // to return to its normal view.
            if (getCustomManager(key).lastListener() != null) {
                getCustomManager(key).lastListener().onBackFullscreen();
            }
        }
        return isFull;
    }
    /**
     * 获取管理后的实例
     */
    public static synchronized CustomMultiManager getCustomManager(String key) {
        // Null or empty keys throw IllegalStateException. Entries are created on first use and
        // stay in the map, so later calls with the same key return the same manager.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }
        CustomMultiManager customManager = managers.get(key);
        if (customManager == null) {
            customManager = new CustomMultiManager();
            managers.put(key, customManager);
        }
        return customManager;
    }

    /**
     * 释放相关视频
     *
     * @param key 指定释放
     */
    public static void releaseAllVideos(String key) {
        // The listener is told playback completed before the media player is released.
        if (getCustomManager(key).listener() != null) {
            getCustomManager(key).listener().onCompletion();
        }
        getCustomManager(key).releaseMediaPlayer();
    }

    @Override
    protected IPlayerManager getPlayManager() {
        // Returns a new IjkPlayerManager on each call.
        return new IjkPlayerManager();
    }

    public void setOnExitFullLintener(OnExitFullLintener exitFullListener) {
        this.exitFullListener = exitFullListener;
    }


    /**
     * Declares no methods; it only serves as the type of the listener stored on the manager.
     */
    public interface OnExitFullLintener {
    }


}
