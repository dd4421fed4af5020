/*
 * Decides whether a failed RxJava call should be retried, given an attempt count and the error. A
 * NullPointerException whose message contains "logout" triggers a blocking re-login with the saved
 * account and password, and a successful login asks for a retry; a message about a wrong password
 * posts a logout event on the bus instead. Every other case returns false.
 */
package com.pelbelix.service.network.utils;

import android.text.TextUtils;

import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.wzt.NetRequest;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.service.utils.rxbus.RxBus;

import java.io.IOException;

import rx.functions.Func2;

public class HttpSessionIdExpireFun implements Func2<Integer, Throwable, Boolean> {

    @Override
    public Boolean call(Integer integer, Throwable throwable) {
        // Retries are granted only while the count is below 2, so a session that keeps failing
        // does not loop on re-login.
        if (integer < 2 && throwable instanceof NullPointerException) {
            String message = throwable.getMessage();
            if (message == null) {
                return false;
            }
            //发生登录异常，进行自动重新登录
            if (message.contains("logout")) {
                try {
                    //查看用户信息表是否包含能够自动登录的信息
                    if (!TextUtils.isEmpty(UserHelper.get().getUserInfo().getAccount())) {
                        //调用线程阻塞式登录接口
                        LoginModel.DataBean dataBean = NetRequest.login(UserHelper.get().getUserInfo().getAccount()
                                , UserSPHelper.getInstance().getSavedPassword()).execute().body().getData();

                        if (dataBean != null) {
                            //将正确的数据重新保存
                            UserHelper.loginSuccees(dataBean);
                            return true;
                        }
                    }
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (message.contains("密码错误")) {
                // No retry follows; the "logout" event carries the message for subscribers to
                // show.
                RxBus.get().post("logout", "密码错误，请重新登录");
            }
        }
        return false;
    }
}
