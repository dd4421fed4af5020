/*
 * Retrofit callback base that routes each result either to the subclass's onResp or onFail, or
 * into a background re-login. onResponse sends HTTP 200 bodies whose model code is not 401 to
 * onResp and turns everything else into an exception passed to onFailure. onFailure shows a toast
 * for timeouts and connection errors, starts an automatic login for MalformedJsonException,
 * ignores RuntimeException, and forwards the rest to onFail unless the call was cancelled. Both
 * entry points are final, so subclasses only implement onResp and onFail.
 */
package com.pelbelix.service.network.wzt;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.wzt.model.BaseModel;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomInterCallBack<T> implements Callback<T> {

    //自动登录次数
    private int autoLogin = 0;

    /**
     * Only starts a login when a non-empty account is stored; the failed call is not re-run
     * afterwards.
     */
    private void onAutoLogin(Call<T> call) {
        autoLogin++;
        //查看用户信息表是否包含能够自动登录的信息
        if (UserHelper.get().getUserInfo().getAccount() != null &&
                !UserHelper.get().getUserInfo().getAccount().isEmpty()) {
            accountLogin();
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {//判断超时异常
            ToastUtil.showToast(Utils.getApp(), "连接超时，无法连接到服务器！");
        } else if (t instanceof ConnectException || t instanceof NoRouteToHostException) {
            ToastUtil.showToast(Utils.getApp(), "连接异常，无法连接到服务器！");
        } else if (t instanceof MalformedJsonException) {//判断自动登录异常
            onAutoLogin(call);
        } else if (t instanceof RuntimeException) {//运行异常（不处理）
        } else {
            if (!call.isCanceled()) { // 取消  okhttp
                this.onFail(call, t);
            }
        }
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.code() == HttpURLConnection.HTTP_OK) {
            // The cast needs T to be a BaseModel subtype.
            BaseModel model = (BaseModel) response.body();
            // A 401 model code counts as an expired session; any other code, even an error code,
            // goes to onResp.
            if (model != null && model.getCode() != 401) {
                this.onResp(call, response);
            } else {
                if (model == null) {
                    onFailure(call, new Exception("response body is null"));
                } else if (model.getCode() != 200) {
                    // With a 401 code the description and code are wrapped into
                    // ExceptionHandle.ResponeThrowable and passed to onFailure.
                    onFailure(call, new ExceptionHandle.ResponeThrowable(new Exception(model.getDesc().toString()), model.getCode()));
                } else {
                    onAutoLogin(call);
                }
            }
        } else {  // 处理错误状态码为400  404  500 等错误信息
            // Non-200 HTTP statuses are wrapped as Exception, and onFailure passes those on to
            // onFail.
            onFailure(call, new Exception("response error,detail = " + response.raw().toString()));
        }
    }

    public abstract void onResp(Call<T> call, Response<T> response);

    public abstract void onFail(Call<T> call, Throwable t);

    /**
     * 私有函数，自动登录
     */
    private void accountLogin() {

        NetRequest.login(UserHelper.get().getUserInfo().getAccount(),
                UserSPHelper.getInstance().getSavedPassword(), new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            LoginModel model = response.body();
                            if (model != null && model.getData() != null) {
                                UserHelper.loginSuccees(model.getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                    }
                });


    }
}
