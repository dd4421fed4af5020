/*
 * Lets the user change their password: three fields take the old password, the new one and its
 * confirmation, and the save button sends them to the server through
 * OtherServiceManage.updatePassword. One text watcher, shared by all three fields, tints the
 * button once every field holds text. It also clears the new-password error while that field is
 * edited. A click first runs checkInput, and only a passing check opens the loading dialog and
 * sends the request. On success the session is logged out through MainActivity.performLogout and
 * the screen finishes.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.widget.FixedTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

/**
 * Registered under this route path for ARouter navigation; the activity serves as its own click
 * listener and text watcher.
 */
@Route(path = "/app/setting/UpdatePwdActivity")
public class UpdatePwdActivity extends BaseActivity  implements OnNoDoubleClickLisetener, TextWatcher {

    //view
    private Toolbar toolbar_activity;
    private TextView toolbar_title;
    private FixedTextInputEditText et_old_pwd, et_new_pwd, et_again_pwd;
    private TextInputLayout etlayout_old_pwd, etlayout_new_pwd, etlayout_again_pwd;
    private Button btn_ok;


    @Override
    public void initFindView() {
        toolbar_activity = (Toolbar) findView(R.id.toolbar_activity);//标题模块
        toolbar_title = (TextView) findView(R.id.toolbar_title);
        et_old_pwd = (FixedTextInputEditText) findView(R.id.et_old_pwd);//旧密码
        et_new_pwd = (FixedTextInputEditText) findView(R.id.et_new_pwd);//新密码
        et_again_pwd = (FixedTextInputEditText) findView(R.id.et_again_pwd);//确认密码
        etlayout_old_pwd = (TextInputLayout) findView(R.id.etlayout_old_pwd);//旧密码
        etlayout_new_pwd = (TextInputLayout) findView(R.id.etlayout_new_pwd);//新密码
        etlayout_again_pwd = (TextInputLayout) findView(R.id.etlayout_again_pwd);//确认密码
        btn_ok = (Button) findView(R.id.btn_ok);//保存按钮
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_setting_updatepwd;
    }

    //设置
    @Override
    public void init(Bundle savedInstanceState) {
        initView();//初始化基本信息
    }

    /**
     * 初始化基本信息
     */
    private void initView() {
        initToolbar(toolbar_activity, toolbar_title, CommonUtils.getString(R.string.change_pwd), R.mipmap.fanhui_dark);
        // Clicks on the save button reach onClick below through the NoDoubleClickLisetener wrapper
        // rather than directly.
        btn_ok.setOnClickListener(new NoDoubleClickLisetener(this));

        //监听
        et_old_pwd.addTextChangedListener(this);
        // The same watcher serves all three fields, so afterTextChanged reads every field again
        // rather than only the Editable it is handed.
        et_new_pwd.addTextChangedListener(this);
        et_again_pwd.addTextChangedListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // A failed check shows a toast or an inline error and returns, so nothing is sent.
                if (checkInput()) {
                    //密码都填好，则进行上传数据
                    submit();
                }
                break;
        }

    }

    /**
     * 上传数据
     */
    private void submit() {
        // Both callbacks below dismiss this dialog, so it closes whether the request succeeds or
        // fails.
        showLoadingDialog(CommonUtils.getString(R.string.submitting));
        // Field text is read again here rather than reusing the strings checkInput read; the first
        // argument is this class's simple name.
        OtherServiceManage.updatePassword(this.getClass().getSimpleName(), et_old_pwd.getText().toString(), et_new_pwd.getText().toString(), et_again_pwd.getText().toString(),new HttpResultSubscriber<UploadHttpResult>(){
            @Override
            public void error(ExceptionHandle.ResponeThrowable mResponeThrowable) {
                dismissDialog();
                // The base error handling runs after the dialog closes; the toast then joins the
                // fixed failure text and the server message with a full-width comma.
                super.error(mResponeThrowable);
                ToastUtil.showToast(instance,CommonUtils.getString(R.string.password_modification_failed)+"，"+mResponeThrowable.message);
            }

            @Override
            public void onSucceed(UploadHttpResult result) {
                dismissDialog();
                // 退出到登录界面
                logoutAndFinish();
                // The toast uses instance after logoutAndFinish has already asked the activity to
                // finish, so it is shown while the screen closes.
                ToastUtil.showStyledToast(instance,CommonUtils.getString(R.string.password_reset_complete));
            }
        });

    }

    /**
     * 清除数据,退出登录页面
     */
    private void logoutAndFinish() {
        MainActivity.performLogout(instance, false);
        // Logout runs first, while instance is still the context handed to performLogout; the
        // false argument is passed through as is.
        baseFinish();
    }

    /**
     * 校验所输入的格式
     */
    private boolean checkInput() {
        // Checks run in field order and stop at the first failure, so each click shows at most one
        // message.
        String old_pwd = et_old_pwd.getText().toString();
        if (old_pwd.isEmpty()) {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.please_fill_in_the_old_password));
            return false;
        }
        String new_pwd = et_new_pwd.getText().toString();
        if (new_pwd.isEmpty()) {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.please_fill_in_the_new_password));
            return false;
        }
        // The new password must be 8 to 16 ASCII letters and digits, not all digits and not all
        // letters: "abc12345" passes, "12345678" and "abcdefgh" fail the lookaheads, and
        // "abc_1234" fails the character class. The length test and the {8,16} quantifier apply
        // the same bounds.
        if (16 < new_pwd.length() || 8 > new_pwd.length() || !Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$", new_pwd)) {
            // A format error shows on the layout instead of as a toast, and stays until a later
            // passing check or an edit in the new-password field removes it.
            etlayout_new_pwd.setErrorEnabled(true);
            etlayout_new_pwd.setError(CommonUtils.getString(R.string.please_enter_new_password_according_format));
            return false;
        }
        // Reaching here means the format passed, so any earlier inline error is removed.
        etlayout_new_pwd.setErrorEnabled(false);
        String again_pwd = et_again_pwd.getText().toString();
        if (again_pwd.isEmpty()) {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.please_fill_confirmation_password));
            return false;
        }
        // Compared exactly, case included; the old password is never compared with the new one
        // here.
        if (!again_pwd.equals(new_pwd)) {
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.the_new_password_entered_twice_is_inconsistent));
            return false;
        }
        return true;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public void afterTextChanged(Editable editable) {
        // Only the background changes: the button stays clickable while a field is empty, and
        // checkInput still rejects that case.
        if (!et_old_pwd.getText().toString().isEmpty() && !et_again_pwd.getText().toString().isEmpty() && !et_new_pwd.getText().toString().isEmpty()) {
            btn_ok.setBackgroundResource(R.drawable.road_newpatrol_btn_bg);
        } else {
            btn_ok.setBackgroundResource(R.drawable.road_newpatrol_btn_hui_bg);
        }
        // TextInputLayout.hasFocus is true while its inner field holds focus, so typing in the
        // new-password field hides its format error, while edits in the other fields leave it in
        // place.
        if (etlayout_new_pwd.hasFocus()) {
            etlayout_new_pwd.setErrorEnabled(false);
        }
    }
}
