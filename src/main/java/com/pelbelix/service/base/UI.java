/*
 * Base activity that wraps its context with the language saved in user preferences and sets a
 * light navigation bar on create. It tracks online time by recording a start on each resume and
 * accumulating on each pause. It can bind a toolbar and a separate title TextView found by id,
 * then install the toolbar as the support action bar. The home menu item and the toolbar's
 * navigation click both go to onNavigateUpClicked, which by default acts as back. Small helpers
 * cover view lookup, resources and SDK checks.
 */
package com.pelbelix.service.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelbelix.service.model.other.ToolBarOptions;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.UserDayOnlineTimeUtil;
import com.pelbelix.service.utils.language.LanguageUtil;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

public class UI extends AppCompatActivity {
    private static final String TAG = "UI";
    public AppCompatActivity instance = null;
    private TextView tvTitle;
    private Toolbar toolbar;


    /**
     * Running before onCreate, this makes resource lookups through the activity use the saved
     * language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //在attachBaseContext中设置语言
        super.attachBaseContext(LanguageUtil.attachLanguage(newBase,  UserSPHelper.getInstance().getLanguage()));
    }

    public int getToolBarHeight() {
        if (toolbar != null) {
            // getHeight is 0 until the toolbar has been laid out.
            return toolbar.getHeight();
        }
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.setLightNavigationBar(getWindow());
    }



    /**
     * 工具栏的按钮点击事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both this item and the toolbar navigation click route through onNavigateUpClicked,
            // so a subclass overrides that one method to change up behaviour.
            case android.R.id.home:
                onNavigateUpClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with recordStartTime in onResume, bracketing each period the activity is in the
        // foreground.
        UserDayOnlineTimeUtil.getInstance().accumulateOnlineTime(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserDayOnlineTimeUtil.getInstance().recordStartTime(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before a toolbar is bound, the title reaches only the activity's own title.
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.WHITE);
        }

    }

    public void setToolBar(int toolBarId, int tvTitleId, ToolBarOptions toolBarOptions) {
        tvTitle = findViewById(tvTitleId);
        toolbar = findViewById(toolBarId);
        // A titleId of 0 means no resource; titleString is applied afterwards, so when both are
        // set a non-empty titleString is the text shown.
        if (toolBarOptions.titleId != 0) {
            tvTitle.setText(toolBarOptions.titleId);
            // Clearing the toolbar's own title leaves the text only in tvTitle.
            toolbar.setTitle("");
        }
        tvTitle.setTextColor(Color.WHITE);

        if (!TextUtils.isEmpty(toolBarOptions.titleString)) {
            tvTitle.setText(toolBarOptions.titleString);
            toolbar.setTitle("");
        }

        // navigateId is used only when isNeedNavigate is true.
        if (toolBarOptions.isNeedNavigate) {
            toolbar.setNavigationIcon(toolBarOptions.navigateId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateUpClicked();
                }
            });
        }
        setSupportActionBar(toolbar);
    }

    public void setToolBar(int toolBarId, int tvTitleId, int backGroudColorId) {
        toolbar = findViewById(toolBarId);
        // This overload puts the title on the toolbar itself, with no separate TextView.
        toolbar.setTitle(tvTitleId);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
    }

    /**
     * 寻找控件
     */
    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 获取dimens资源
     */
    protected float getDimenRes(@DimenRes int resId) {
        // Resolved through the application context rather than this activity's language-wrapped
        // context.
        return ApplicationManage.getContext().getResources().getDimension(resId);
    }

    /**
     * 获取文字资源
     */
    protected String getStringRes(@StringRes int resId) {
        return getString(resId);
    }

    public Toolbar getToolBar() {
        return toolbar;
    }



    /**
     * 判断版本当前版本是否大于某一版本
     *
     * @param VERSION_CODE 哪一版本
     * @return true:当前操作系统版本>=VERSION_CODE，false:当前操作系统版本<VERSION_CODE
     */
    protected boolean isCompatible(int VERSION_CODE) {
        // Example: with VERSION_CODE 26, this returns true on SDK 26 and above and false below.
        return Build.VERSION.SDK_INT >= VERSION_CODE;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


}
