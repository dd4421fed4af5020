/*
 * Drives the login screen, which offers two modes held in loginMode: phone or account plus a
 * verification code (0), and account plus password (1). Nothing is wired up until the privacy
 * prompt is accepted. After that, initLoginPage loads saved login records, restores the last
 * account and phone, and switches to the mode of the last successful login. Text watchers enable
 * the login button only when both fields of the current mode are filled, and the button calls
 * loginByCode or loginByPassword. A successful response goes through handleLoginSuccess, which
 * persists the mode, records and remembered credentials and then opens the main screen.
 */
package com.pelbelix.ylyd.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.dsbridge.utils.check.H5FileHelper;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.user.UserRecord;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.network.utils.HttpSessionIdExpireFun;
import com.pelbelix.service.network.wzt.model.LoginModel;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.utils.preferencesUtil.MMKVUtils;
import com.pelbelix.service.utils.preferencesUtil.SPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.service.widget.dialog.ProvacyPolicyDialog;
import com.pelbelix.service.widget.form.CustomEditext;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.RoadManageApp;
import com.pelbelix.ylyd.common.ui.dialog.DialogMaker;
import com.pelbelix.ylyd.common.util.string.MD5;
import com.pelbelix.ylyd.common.util.sys.ScreenUtil;
import com.pelbelix.ylyd.main.MainActivity;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;
import com.pelbelix.ylyd.main.activity.setting.NowLocateInfoActivity;
import com.pelbelix.ylyd.utils.FunctionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnKeyListener, OnNoDoubleClickLisetener {

    /**
     * Opens the login screen from any context. NEW_TASK allows a non-activity context, and
     * CLEAR_TOP with SINGLE_TOP reuses a login instance already in the task, dropping whatever
     * sits above it instead of stacking a new one. The kickOut flag travels as the "KICK_OUT"
     * boolean extra.
     */
    public static void startWithKickOut(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_login;
    }

    // 1: password login, 0: verification code login
    private int loginMode = 0;
    private TextView locateText;
    private TextView titleText;
    private TextView reportText;
    private TextView codeLoginTab;
    private TextView pwdLoginTab;
    private TextView getCodeText;
    private Button loginButton;
    private CustomEditext pwdAccountInput;
    private CustomEditext codePhoneInput;
    private CustomEditext pwdInput;
    private CustomEditext verifyCodeInput;
    private TextView forgetPwdText;
    private TextView rememberPwdText;
    private CheckBox rememberCheckBox;
    private ImageView accountMoreIcon;
    private RecyclerView recordList;
    private View recordDismissView;
    private Group pwdLoginGroup;
    private Group codeLoginGroup;
    private TextView icpText;
    private ImageView pwdShowIcon;
    private View codeTabLine;
    private View pwdTabLine;
    /**
     * Raised by setPhoneText while it writes the phone field from code, so phoneWatcher does not
     * persist that programmatic value as the last used phone.
     */
    private boolean suppressPhoneWatch;
    private Group firmGroup;
    /**
     * Becomes true only in initLoginPage, after the privacy policy is accepted. Until then onClick
     * ignores taps and restoreLastPhone only clears the field.
     */
    private boolean pageReady;
    /**
     * Resend countdown for the code button. It is replaced on each successful code send and
     * cancelled in onDestroy.
     */
    private CountDownTimer codeTimer;
    private LoginRecordAdapter recordAdapter;
    /**
     * Saved login records, newest first as kept by saveLoginRecord. The same list instance is
     * handed to the record adapter, and fillPasswordFor and restoreLastAccount read from it.
     */
    private List<UserRecord> userRecords = new ArrayList<>();

    @Override
    public void init(Bundle bundle) {
        firmGroup.setVisibility(View.GONE);
        icpText.setText("闽ICP备18007925号-11A");
        titleText.setText(CommonUtils.getString(R.string.login_top_logo_name));
        // The privacy check runs first. If it was never accepted, a dialog is shown and
        // initLoginPage waits for the user to confirm; cancelling exits the app instead.
        checkPrivacyPolicy(new OnProvacyPolicyOkListener() {
            @Override
            public void onPrivacyPolicyAgreed() {
                initLoginPage();
            }
        });


    }

    @Override
    public void initFindView() {
        locateText = (TextView) findView(R.id.tv_locate);
        titleText = (TextView) findView(R.id.tv_title);
        reportText = (TextView) findView(R.id.tv_report);
        codeLoginTab = (TextView) findView(R.id.tv_code_login_tab);
        pwdLoginTab = (TextView) findView(R.id.tv_pwd_login_tab);
        getCodeText = (TextView) findView(R.id.tv_get_code);
        loginButton = (Button) findView(R.id.btn_login);
        pwdAccountInput = (CustomEditext) findView(R.id.et_pwd_account);
        codePhoneInput = (CustomEditext) findView(R.id.et_code_phone);
        pwdInput = (CustomEditext) findView(R.id.et_pwd);
        verifyCodeInput = (CustomEditext) findView(R.id.et_verify_code);
        forgetPwdText = (TextView) findView(R.id.tv_forget_pwd);
        rememberPwdText = (TextView) findView(R.id.tv_rememble_pwd);
        rememberCheckBox = (CheckBox) findView(R.id.checkbox_rememble_pwd);
        accountMoreIcon = (ImageView) findView(R.id.iv_account_more);
        recordList = (RecyclerView) findView(R.id.rv_record);
        recordDismissView = findView(R.id.v_record_dismiss);
        firmGroup = (Group) findView(R.id.group_firm);
        pwdLoginGroup = (Group) findView(R.id.group_pwd_login);
        codeLoginGroup = (Group) findView(R.id.group_code_login);
        icpText = (TextView) findView(R.id.tv_ipc);
        pwdShowIcon = (ImageView) findView(R.id.iv_pwd_show);
        codeTabLine = findView(R.id.v_code_tab_line);
        pwdTabLine = findView(R.id.v_pwd_tab_line);
    }

    /**
     * Account field in password mode. It refreshes the button and, while password mode is active,
     * looks up a saved record for the typed account to refill the password and the remember box.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButtonState();
            if (loginMode == 1) {
                fillPasswordFor(s.toString());
            }
        }
    };
    /**
     * Phone field. Every user edit is saved at once as the last phone, except edits made through
     * setPhoneText, which raises suppressPhoneWatch around its own write.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!suppressPhoneWatch) {
                saveLastPhone(s.toString());
            }
            updateLoginButtonState();
        }
    };
    /**
     * The password and verification code fields only affect whether the login button is enabled.
     */
    private TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButtonState();
        }
    };
    private TextWatcher verifyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButtonState();
        }
    };

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 10000 ms stores the time and shows the hint.
        // A second press at 11500 ms (difference 1500) finishes the screen, while one at 12500 ms
        // (difference 2500) shows the hint again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showStyledToast(this, CommonUtils.getString(R.string.press_the_return_key_again_exit_program));
        } else {
            finish();
        }
    }

    /**
     * Sets the enabled state and re-applies 10 dp left and right padding on every call.
     */
    private void setViewEnabled(Context context, TextView textView, boolean enabled) {
        textView.setEnabled(enabled);
        textView.setPadding(ScreenUtil.dpToPx(10f), 0, ScreenUtil.dpToPx(10f), 0);
    }

    @Override
    public void onClick(View view) {
        // Listeners are bound only in initLoginPage, but this guard also drops any click that
        // arrives before the page is ready.
        if (!pageReady) {
            return;
        }
        if (view.getId() == R.id.tv_locate) {
            NowLocateInfoActivity.start(this, false);
        } else if (view.getId() == R.id.tv_report) {
            FunctionUtil.startWeiChatReport(instance);
        } else if (view.getId() == R.id.tv_code_login_tab) {
            switchLoginMode(0);
        } else if (view.getId() == R.id.tv_pwd_login_tab) {
            switchLoginMode(1);
        } else if (view.getId() == R.id.tv_get_code) {
            sendVerifyCode();
        } else if (view.getId() == R.id.iv_account_more) {
            // The record dropdown opens only when saved records exist, but it can always be closed
            // once open. Opening it hides the keyboard so the list is not covered.
            if (accountMoreIcon.isSelected() || (userRecords != null && !userRecords.isEmpty())) {
                accountMoreIcon.setSelected(!accountMoreIcon.isSelected());
                if (accountMoreIcon.isSelected()) {
                    CommonUtils.hideKeyboard(instance);
                }
                recordList.setVisibility(accountMoreIcon.isSelected() ? View.VISIBLE : View.GONE);
                recordDismissView.setVisibility(accountMoreIcon.isSelected() ? View.VISIBLE : View.GONE);
            }
        } else if (view.getId() == R.id.v_record_dismiss) {
            // Tapping the dismiss view closes the dropdown and hides both the list and itself.
            accountMoreIcon.setSelected(false);
            recordDismissView.setVisibility(View.GONE);
            recordList.setVisibility(View.GONE);
        } else if (view.getId() == R.id.iv_pwd_show) {
            // The icon's selected state decides whether the password shows as plain text or
            // masked, and the icon image follows the same state.
            pwdShowIcon.setSelected(!pwdShowIcon.isSelected());
            pwdShowIcon.setImageResource(pwdShowIcon.isSelected() ? R.mipmap.icon_pwd_show : R.mipmap.icon_pwd_hidden);
            pwdInput.setTransformationMethod(pwdShowIcon.isSelected() ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
        } else if (view.getId() == R.id.tv_forget_pwd) {
            ToastUtil.showStyledToast(this, "请联系管理员~");
        } else if (view.getId() == R.id.tv_rememble_pwd) {
            // Tapping the label flips the checkbox, so it acts the same as tapping the box itself.
            rememberCheckBox.setChecked(!rememberCheckBox.isChecked());
        } else if (view.getId() == R.id.btn_login) {
            // The request sent depends only on the current loginMode.
            if (loginMode == 1) {
                loginByPassword();
            } else {
                loginByCode();
            }
        }
    }

    /**
     * Applies a mode to the UI. selectMode maps 1 to password mode and any other value to code
     * mode; then the groups, tab colours, bold weight and underline are swapped. Entering password
     * mode refills the saved password for the current account. Entering code mode restores the
     * last phone only if the field is empty, so typed text is kept. The button state is recomputed
     * last because the required fields change with the mode.
     */
    private void switchLoginMode(int targetMode) {
        loginMode = LoginModeStateHelper.selectMode(true, targetMode, 0, 1);
        boolean passwordLoginMode = loginMode == 1;
        pwdLoginGroup.setVisibility(passwordLoginMode ? View.VISIBLE : View.GONE);
        codeLoginGroup.setVisibility(passwordLoginMode ? View.GONE : View.VISIBLE);
        accountMoreIcon.setVisibility(passwordLoginMode ? View.VISIBLE : View.GONE);
        codeLoginTab.setTextColor(getResources().getColor(passwordLoginMode ? R.color.color_6A6A6A : R.color.colorPrimary));
        pwdLoginTab.setTextColor(getResources().getColor(passwordLoginMode ? R.color.colorPrimary : R.color.color_6A6A6A));
        codeLoginTab.setTypeface(null, passwordLoginMode ? android.graphics.Typeface.NORMAL : android.graphics.Typeface.BOLD);
        pwdLoginTab.setTypeface(null, passwordLoginMode ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        codeTabLine.setVisibility(passwordLoginMode ? View.GONE : View.VISIBLE);
        pwdTabLine.setVisibility(passwordLoginMode ? View.VISIBLE : View.GONE);
        if (passwordLoginMode) {
            fillPasswordFor(pwdAccountInput.getText().toString());
        } else if (TextUtils.isEmpty(codePhoneInput.getText().toString())) {
            restoreLastPhone();
        }
        updateLoginButtonState();
    }

    /**
     * Cancels any running countdown first so that two timers never write the label. The label is
     * disabled for 120000 ms and shows the remaining whole seconds on each tick; for example,
     * 119500 ms left shows 119s. When the time runs out it is re-enabled with a retry text.
     */
    private void startCodeCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        getCodeText.setEnabled(false);
        codeTimer = new CountDownTimer(60_000L * 2, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeText.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCodeText.setEnabled(true);
                getCodeText.setText("重新获取验证码");
            }
        };
        codeTimer.start();
    }

    /**
     * Sends the phone or account with the typed code. The phone is saved as last used before the
     * request, so it survives a failed login. Both outcomes close the progress dialog. On success
     * a null password is passed, because this mode stores no credentials.
     */
    private void loginByCode() {
        String phone = codePhoneInput.getEditableText().toString();
        String code = verifyCodeInput.getEditableText().toString();
        saveLastPhone(phone);
        showProgressDialog(R.string.login_logining);

        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        params.put("authCode", code);
        OtherServiceManage.verifyLogin(getClass().getSimpleName(), params, new HttpResultSubscriber<HttpResult<LoginModel.DataBean>>() {
            @Override
            public void onSucceed(HttpResult<LoginModel.DataBean> returnData) {
                dismissLoadingDialog();
                handleLoginSuccess(phone, null, returnData);
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                dismissLoadingDialog();
                super.error(responeThrowable);
                ToastUtil.showToast(instance, responeThrowable.message);
            }
        });
    }

    /**
     * Before the page is ready the phone field is only cleared. Afterwards the stored phone is
     * trimmed and stripped of any +86 before display, and it is written through setPhoneText so
     * the watcher does not save it back.
     */
    private void restoreLastPhone() {
        if (!pageReady) {
            setPhoneText("");
            return;
        }
        String phone = getLastVerifyPhone();
        setPhoneText(LoginModeStateHelper.getNormalizedPhone(phone));
    }

    /**
     * Looks up the saved record whose account equals the given text exactly. A match fills in its
     * stored password, which is null when it was not remembered, and its remember flag. No match
     * clears the password and checks the remember box.
     */
    private void fillPasswordFor(String account) {
        Observable.just(account)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(new Func1<String, UserRecord>() {
                    @Override
                    public UserRecord call(String s) {
                        for (UserRecord userRecord : userRecords) {
                            if (userRecord.getAccount().equals(account)) {
                                return userRecord;
                            }
                        }
                        return null;
                    }
                })
                .retry(new HttpSessionIdExpireFun())
                .compose(TransformUtils.<UserRecord>io_main())
                .subscribe(new Action1<UserRecord>() {
                    @Override
                    public void call(UserRecord userRecord) {
                        pwdInput.setText(userRecord == null ? "" : userRecord.getPwd());
                        rememberCheckBox.setChecked(userRecord == null || userRecord.isRememble());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Length caps: the account, phone and password fields take up to 32 characters, the
        // verification code up to 8.
        pwdAccountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        codePhoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        verifyCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        pwdAccountInput.addTextChangedListener(accountWatcher);
        codePhoneInput.addTextChangedListener(phoneWatcher);
        pwdInput.addTextChangedListener(pwdWatcher);
        verifyCodeInput.addTextChangedListener(verifyWatcher);
        pwdInput.setOnKeyListener(this);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key on the password field to its default handling.
        return false;
    }

    /**
     * Runs for both modes. The mode is stored so the next launch opens in it, and per-account
     * storage is opened under the account name. Password mode saves or updates the dropdown
     * record, with the display name falling back to empty when data is null, and the remembered
     * credentials; code mode saves the phone. Session data and the menu tree are then stored, and
     * the local web bundle is initialised. Its success and error callbacks both show the same
     * toast and open the main screen.
     */
    private void handleLoginSuccess(String account, String password, HttpResult<LoginModel.DataBean> returnData) {
        SPHelper.getInstance().putValue("login_last_login_type", loginMode);
        MMKVUtils.getInstance().initWithId(account);
        if (loginMode == 1) {
            saveLoginRecord(account, returnData.getData() != null ? returnData.getData().getDisplayName() : "",
                    pwdInput.getEditableText().toString());
            saveRememberedCredentials(account, password);
        } else {
            saveLastPhone(account);
        }
        UserHelper.get().loginSuccees(returnData.getData());
        FunctionSPHelper.getInstance().saveFunctions(returnData.getData().getMenuTree());
        H5FileHelper.get(Utils.getApp()).initH5(new H5FileHelper.InitCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showStyledToast(instance, "登录成功");
                goToMain();
            }

            @Override
            public void onError(String error) {
                ToastUtil.showStyledToast(instance, "登录成功");
                goToMain();
            }
        });
    }

    private String getLastVerifyPhone() {
        return SPHelper.getInstance().getString("login_last_verify_phone", "");
    }

    /**
     * Opens the main screen and closes this one through the base class finish.
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        baseFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown from touching the views of a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    public static void start(Context context) {
        startWithKickOut(context, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setLightSystemBars(getWindow());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns MD5.md5 of the input when encodePassword is true, otherwise the input unchanged.
     * loginByPassword calls it with false.
     */
    private String hashPasswordIfNeeded(String rawCode, boolean encodePassword) {
        return encodePassword ? MD5.md5(rawCode) : rawCode;
    }


    /**
     * The order matters. pageReady is set first so that restoreLastPhone, reached from
     * switchLoginMode, fills the phone instead of clearing it. Records are loaded before
     * setupRecordList and restoreLastAccount, which both read them. The last mode defaults to 0,
     * so a first launch opens in code mode. Because restoreLastAccount empties the phone just
     * before the switch, code mode then refills it from storage.
     */
    private void initLoginPage() {
        pageReady = true;
        bindClickListeners();
        RoadManageApp.initConfig();
        userRecords = UserSPHelper.getInstance().getLoginRecords();
        prepareLoginState();
        setupRecordList();
        restoreLastAccount();
        int lastMode = (int) SPHelper.getInstance().getValue("login_last_login_type", 0);
        onLoginPageReady();
        switchLoginMode(LoginModeStateHelper.selectMode(true, lastMode, 0, 1));
    }

    /**
     * Enabled only when both fields of the active mode are non-empty; the other mode's fields are
     * ignored. For example, password mode with an account but an empty password stays disabled.
     */
    private void updateLoginButtonState() {
        boolean enable;
        if (loginMode == 1) {
            enable = pwdAccountInput.getText().length() > 0;
        } else {
            enable = codePhoneInput.getText().length() > 0;
        }
        if (loginMode == 1) {
            enable = enable && pwdInput.getText().length() > 0;
        } else {
            enable = enable && verifyCodeInput.getText().length() > 0;
        }
        setViewEnabled(this, loginButton, enable);
    }

    /**
     * With the remember box checked, the account and password are stored through putEncryptedValue
     * under the account key. With it unchecked, any stored entry for that account is removed.
     */
    private void saveRememberedCredentials(String rawName, String rawCode) {
        if (rememberCheckBox.isChecked()) {
            UserSPHelper.getInstance().putEncryptedValue(rawName, rawCode);
        } else {
            UserSPHelper.getInstance().remove(rawName);
        }
    }

    /**
     * Keeps one record per account, newest first. Any existing entry for the account is removed
     * and the new one is inserted at index 0; for example, [a, b, c] becomes [b, a, c] after
     * logging in as b. The password is kept only when remember is checked, otherwise it is null.
     * The whole list is then persisted.
     */
    private void saveLoginRecord(String account, String displayName, String password) {
        if (userRecords == null) {
            userRecords = new ArrayList<>();
        }

        UserRecord record = new UserRecord(account, displayName, rememberCheckBox.isChecked() ? password : null,
                DateTimeUtil.getCurrentTimeMillis(), rememberCheckBox.isChecked());
        int existIndex = -1;
        for (int i = 0; i < userRecords.size(); i++) {
            if (userRecords.get(i).getAccount().equals(account)) {
                existIndex = i;
                break;
            }
        }
        if (existIndex >= 0) {
            userRecords.remove(existIndex);
        }
        userRecords.add(0, record);
        UserSPHelper.getInstance().saveLoginRecords(userRecords);
    }

    /**
     * An empty field shows a prompt and sends nothing. The phone is saved before the request. The
     * countdown starts only after the server reports success, so a failed send shows the error
     * message and leaves the button usable.
     */
    private void sendVerifyCode() {
        String phone = codePhoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showStyledToast(instance, "请输入手机号或账号");
            return;
        }
        saveLastPhone(phone);

        Map<String, String> params = new HashMap<>();
        params.put("account", phone);
        OtherServiceManage.sendWxLoginCode(getClass().getSimpleName(), params, new HttpResultSubscriber<HttpResult<Object>>() {
            @Override
            public void onSucceed(HttpResult<Object> returnData) {
                ToastUtil.showStyledToast(instance, returnData.getDesc());
                startCodeCountdown();
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                ToastUtil.showToast(instance, responeThrowable.message);
            }
        });
    }

    /**
     * Null becomes empty, and writing the text already shown is skipped so the cursor and watcher
     * stay untouched. suppressPhoneWatch is raised around setText so that phoneWatcher does not
     * save the value. The cursor is moved to the end afterwards.
     */
    private void setPhoneText(String text) {
        String value = text == null ? "" : text;
        if (TextUtils.equals(value, codePhoneInput.getText().toString())) {
            return;
        }
        suppressPhoneWatch = true;
        codePhoneInput.setText(value);
        codePhoneInput.setSelection(codePhoneInput.getText().length());
        suppressPhoneWatch = false;
    }

    /**
     * Picking a record fills in the account and password and closes the dropdown. Deleting removes
     * the record by adapter position from the shared list, persists the shortened list and
     * refreshes the adapter.
     */
    private void setupRecordList() {
        recordAdapter = new LoginRecordAdapter(instance, R.layout.road_recycle_item_login_record, userRecords);
        recordList.setAdapter(recordAdapter);
        recordAdapter.setOnSelectListener(new LoginRecordAdapter.OnSelectListener() {
            @Override
            public void onItemClick(View view, int position, final UserRecord userRecord) {
                LoginActivity.this.pwdAccountInput.setText(userRecord.getAccount());
                LoginActivity.this.pwdInput.setText(userRecord.getPwd());
                LoginActivity.this.accountMoreIcon.setSelected(false);
                LoginActivity.this.recordDismissView.setVisibility(View.GONE);
                LoginActivity.this.recordList.setVisibility(View.GONE);
            }

            @Override
            public void onDelete(View view, int position, final UserRecord userRecord) {
                userRecords.remove(position);
                UserSPHelper.getInstance().saveLoginRecords(userRecords);
                recordAdapter.setData(userRecords);
            }
        });
    }

    /**
     * Sends the account and the password as returned by hashPasswordIfNeeded with false, which is
     * the typed text, plus a fixed clientType of app. handleLoginSuccess receives this same value
     * as the credential to remember.
     */
    private void loginByPassword() {
        String pwd = pwdInput.getEditableText().toString();
        String encodePwd = hashPasswordIfNeeded(pwd, false);
        String account = pwdAccountInput.getEditableText().toString();
        showProgressDialog(R.string.login_logining);

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", encodePwd);
        params.put("clientType", "app");
        OtherServiceManage.login(getClass().getSimpleName(), params, new HttpResultSubscriber<HttpResult<LoginModel.DataBean>>() {
            @Override
            public void onSucceed(HttpResult<LoginModel.DataBean> returnData) {
                dismissLoadingDialog();
                handleLoginSuccess(account, encodePwd, returnData);
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                dismissLoadingDialog();
                super.error(responeThrowable);
                ToastUtil.showToast(instance, responeThrowable.message);
            }
        });
    }

    private void dismissLoadingDialog() {
        DialogMaker.dismissProgressDialog();
    }

    /**
     * Fills the password tab with the most recent record's account (empty when there are no
     * records) and its saved password. It also empties the phone field, so the later switch to
     * code mode restores the stored phone.
     */
    private void restoreLastAccount() {
        String lastName = "";
        if (userRecords.size() > 0) {
            lastName = userRecords.get(0).getAccount();
        }
        pwdAccountInput.setText(lastName);
        fillPasswordFor(lastName);
        setPhoneText("");
    }

    private void showProgressDialog(int messageId) {
        // Back cancels the dialog and dismisses it; touches outside it do not.
        DialogMaker.showProgressDialog(this, null, getString(messageId), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLoadingDialog();
            }
        }).setCanceledOnTouchOutside(false);
    }

    private void checkPrivacyPolicy(OnProvacyPolicyOkListener listener) {
        // Agreement is stored under PrivacyPolicy, so the dialog appears only until the user
        // confirms once. Confirm stores the flag and continues, cancel exits the app, and links
        // open in the in-app web page.
        boolean privacyPolicy = (boolean) SPHelper.getInstance().getValue("PrivacyPolicy", false);
        if (!privacyPolicy) {
            new ProvacyPolicyDialog.Builder(instance).setClickListener(new ProvacyPolicyDialog.OnClickListener() {
                @Override
                public void onConfirm(View view) {
                    SPHelper.getInstance().putValue("PrivacyPolicy", true);
                    listener.onPrivacyPolicyAgreed();
                }

                @Override
                public void onCancel(View view) {
                    AppUtils.exitApp();
                }

                @Override
                public void onLinkClick(String title, String webUrl) {
                    WebInfoActivity.start(instance, true, title, webUrl);
                }
            }).build();
        } else {
            listener.onPrivacyPolicyAgreed();
        }
    }

    /**
     * Callback run once the privacy policy is known to be accepted, either at once or after the
     * user confirms.
     */
    public interface OnProvacyPolicyOkListener {
        void onPrivacyPolicyAgreed();
    }

    private void onLoginPageReady() {
    }

    private void prepareLoginState() {
    }

    /**
     * Every clickable view reaches onClick through NoDoubleClickLisetener. reportText is
     * null-checked before it is bound.
     */
    private void bindClickListeners() {
        locateText.setOnClickListener(new NoDoubleClickLisetener(this));
        if (reportText != null) {
            reportText.setOnClickListener(new NoDoubleClickLisetener(this));
        }
        codeLoginTab.setOnClickListener(new NoDoubleClickLisetener(this));
        pwdLoginTab.setOnClickListener(new NoDoubleClickLisetener(this));
        getCodeText.setOnClickListener(new NoDoubleClickLisetener(this));
        accountMoreIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        recordDismissView.setOnClickListener(new NoDoubleClickLisetener(this));
        pwdShowIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        forgetPwdText.setOnClickListener(new NoDoubleClickLisetener(this));
        rememberPwdText.setOnClickListener(new NoDoubleClickLisetener(this));
        loginButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    private void saveLastPhone(String phone) {
        // Stores the trimmed phone, or empty for null, as the last phone for code login.
        SPHelper.getInstance().putValue("login_last_verify_phone", phone == null ? "" : phone.trim());
    }
}
