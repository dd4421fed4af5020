package com.pelbelix.ylyd.login;

import com.pelbelix.service.model.UserHelper;

/**
 * 注销帮助类
 */

public class LogoutHelper {

    /**
     * 注销
     */
    public static void logout() {
        // 清理登录信息
        UserHelper.get().clean();
    }
}
