/*
 * Shows the about screen: the toolbar title, the installed version name, a fixed filing text and a
 * column of tappable rows. initFindView binds every view field, and setupViews reads those fields,
 * so it relies on initFindView having run before init. All rows share one onClick, each wrapped in
 * its own NoDoubleClickLisetener, and onClick switches on the view id to open a web page, the
 * history list, the external browser or a toast. The update-related fields are package-visible so
 * that CheckUpdateCallback can update this screen directly.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.update.CheckUpdate;
import com.pelbelix.service.utils.APKVersionCodeUtils;
import com.pelbelix.service.utils.BrowserUtil;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.activity.WebInfoActivity;

public class AboutActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    TextView checkUpdateText; // 检查更新
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private TextView appDescText, currentVersionText;  // 应用介绍
    private TextView historyVersionText; // 历史版本
    private TextView userPactText; // 使用协议
    private TextView privacyStatementText; // 隐私保护政策
    private TextView filingText; // 备案信息
    /**
     * Written only by CheckUpdateCallback: false after a failed request, true once any successful
     * response arrives, even one with no data.
     */
    boolean isChecking = false; // 是否已获取到更新信息
    /**
     * Filled in setupViews and compared with latestUpdate's version code in CheckUpdateCallback to
     * decide whether a newer build exists.
     */
    int currentVersionCode; // 当前app版本号

    ProgressBar checkUpdateProgress; // 加载框
    /**
     * Stays null until CheckUpdateCallback receives a response whose data is non-null.
     */
    CheckUpdate latestUpdate; // 最新版本信息

    /**
     * Made visible by CheckUpdateCallback only when the server's version code is greater than
     * currentVersionCode.
     */
    ImageView newVersionIcon;// 更新app最新版本image
    private ImageView newVersionIconHidden;

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_about;
    }

    @Override
    public void initFindView() {
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        checkUpdateText = (TextView) findView(R.id.tv_check_update);
        appDescText = (TextView) findView(R.id.tv_app_desc);
        historyVersionText = (TextView) findView(R.id.tv_history_version);
        checkUpdateProgress = (ProgressBar) findView(R.id.pb_check_update);
        newVersionIcon = (ImageView) findView(R.id.iv_new_version);
        currentVersionText = (TextView) findView(R.id.tv_now_version);


        userPactText = (TextView) findView(R.id.tv_user_pact);
        // This is the same view that setupViews hides again through
        // findViewById(R.id.imageView141), so its final visibility is GONE.
        newVersionIconHidden = (ImageView) findView(R.id.imageView141);
        privacyStatementText = (TextView) findView(R.id.tv_privacy_statement);

        filingText = (TextView) findView(R.id.tv_filing);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        AboutActivity.this.setupViews();
    }

    private void setupViews() {
        String title = CommonUtils.getStringWithContext(AboutActivity.this.instance, R.string.fragment_profile_about);
        initToolbar(toolbar, toolbarTitle, title);

        // The label is the localized prefix, then "v", then the version name, so a version name of
        // 1.2.0 is shown as the prefix followed by v1.2.0.
        currentVersionText.setText(CommonUtils.getString(R.string.current_version_maohao) + "v" + APKVersionCodeUtils.getVersionName(instance));
        currentVersionCode = APKVersionCodeUtils.getVersionCode(instance);
        filingText.setText("闽ICP备18007925号-11A");
        // The isFJ choices for these two views do not last: the calls below set both to GONE
        // unconditionally, so neither user type sees them.
        appDescText.setVisibility(UserHelper.get().isFJ() ? View.VISIBLE : View.GONE);
        newVersionIconHidden.setVisibility(UserHelper.get().isFJ() ? View.VISIBLE : View.GONE);

        /*隐藏应用介绍*/
        appDescText.setVisibility(View.GONE);

        /*隐藏历史版本*/
        historyVersionText.setVisibility(View.GONE);
        findViewById(R.id.imageView141).setVisibility(View.GONE);
        findViewById(R.id.imageView143).setVisibility(View.GONE);

        // Listeners are attached even to rows hidden above; while a row is GONE it cannot be
        // tapped, but showing it again would make it active with no other change.
        appDescText.setOnClickListener(new NoDoubleClickLisetener(AboutActivity.this));
        checkUpdateText.setOnClickListener(new NoDoubleClickLisetener(AboutActivity.this));
        historyVersionText.setOnClickListener(new NoDoubleClickLisetener(AboutActivity.this));
        userPactText.setOnClickListener(new NoDoubleClickLisetener(AboutActivity.this));
        privacyStatementText.setOnClickListener(new NoDoubleClickLisetener(AboutActivity.this));
        filingText.setOnClickListener(new NoDoubleClickLisetener(AboutActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_app_desc:
                // 应用介绍
                WebInfoActivity.start(instance, true, CommonUtils.getString(R.string.app_introduction), "http://app.example/update/app.png");
                break;
            case R.id.tv_check_update:
                // No network request is made here; the row always shows a toast saying the
                // installed version is the latest.
                ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.the_current_version_is_the_lates_version));
                break;
            case R.id.tv_history_version:
                baseStartActivity(instance, HistoryVersionActivity.class);
                break;
            case R.id.tv_user_pact:
                WebInfoActivity.start(instance, true, "用户使用协议", "http://app.example/wechat/app_privacy/lzt_userAgree.html");
                break;
            case R.id.tv_privacy_statement:
                WebInfoActivity.start(instance, true, "隐私保护政策", "https://www.privacy.example/wechat/app_privacy/lzt_yinshiAgree.html");
                break;
            case R.id.tv_filing:
                String url = "https://beian.miit.gov.cn";
                // If openBrowser reports that no external browser could be opened, the same
                // address is shown inside WebInfoActivity with an empty title.
                if (!BrowserUtil.openBrowser(instance, url)) {
                    WebInfoActivity.start(instance, false, "", url);
                }
                break;
        }
    }

}
