/*
 * Second-level menu page for the user's section: it takes a Function from the intent extra
 * "function", lists its child entries and handles taps on them. The logout row appears only when
 * the menu's name, with spaces removed, equals "我的设置", and confirming the dialog calls
 * UserHelper's logout. Entries whose URL is "qchc" open the system settings page for this app. Any
 * other entry is passed by reflection to settingMenuOnClick on a FunctionUtil class in the app's
 * own package.
 */
package com.pelbelix.ylyd.main.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.AppUtils;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.my.MineMenuAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 *  我的相关二级菜单页
 */
@Route(path = "/app/setting/MineMenuChildActivity")
public class MineMenuChildActivity extends BaseActivity implements  View.OnClickListener,OnNoDoubleClickLisetener, MineMenuAdapter.OnMenuClickListner{

    /**
     * May be null when the intent has no "function" extra; the toolbar title, the list and the
     * logout check all guard against that.
     */
    private Function menu; // 传入的菜单

    private MineMenuAdapter adapter;
    private RecyclerView recyclerView;

    private TextView logoutText; // 退出登录

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent=getIntent();
        menu= intent.getParcelableExtra("function");

        initView();
    }

    private void placeholder() {
    }

    @Override
    public void initFindView() {
        recyclerView = (RecyclerView) findView(R.id.rv_list);
        logoutText = (TextView) findView(R.id.tv_logout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                showLogoutDialog();
                break;
        }
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_mine_child_menu;
    }

    /**
     * 进入手机设置界面
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        // Both branches use the same action and differ only in how they build the package URI,
        // fromParts versus parsing a "package:" string.
        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(),null);
            intent.setData(uri);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
        }
        // If the app-details screen cannot be started, the general application-management settings
        // screen is opened instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }
    }

    private void setupMenuList() {
        // With no menu, the adapter gets an empty list, so the page shows only the toolbar and the
        // logout row.
        adapter = new MineMenuAdapter(instance, R.layout.road_recycle_item_myfragmet_function, menu != null? menu.getChild() : new ArrayList<Function>());
        recyclerView.setAdapter(adapter);
        adapter.setOnMenuClickListener(this);
    }

    private void showLogoutDialog() {
        // A two-button dialog: confirm logs the user out, and cancel has no action of its own.
        new PatrolDialog.Builder(instance)
        .setImageUrl("")
        .setEditValue("是否退出登录")
        .setMode(PatrolDialog.MODE_DOUBLE)
        .setButtonTexts("确定","取消")
        .setClickListener(new PatrolDialog.Builder.SetOnclickListener(){

            @Override
            public void onConfirm(View v) {
                // 退出登录
                UserHelper.get().logout("");
            }

            @Override
            public void onCancel(View v) {
            }
        }).build();
    }

    private void initView() {
        initToolbar(R.id.toolbar_activity, R.id.toolbar_title,menu!=null?menu.getMenuName():"");

        placeholder();

        setupMenuList();

        if (menu != null) {
            // Spaces are stripped before comparing, so a name such as "我的 设置" also shows the
            // logout row. With a null menu, the row keeps its visibility from the layout.
            logoutText.setVisibility(menu.getMenuName().replace(" ", "").equals("我的设置") ? View.VISIBLE : View.GONE);
        }

        // The listener is attached even when the row is hidden.
        logoutText.setOnClickListener(new NoDoubleClickLisetener(MineMenuChildActivity.this));
    }

    @Override
    public void onItemClickListner(View view, int pos, Function menu) {
        // Spaces are removed from the URL before the comparison, so "q chc" is also handled as the
        // settings entry.
        if ("qchc".equals(menu.getMenuUrl().replace(" ", ""))) {
                openAppSettings();
                return;
        }
        try {
            // 通过反射调用应用包下的 FunctionUtil 处理菜单点击
            Class clz = Class.forName(AppUtils.getAppPackageName()+".utils.FunctionUtil");
            Method settingMenuOnClick = clz.getMethod("settingMenuOnClick",Activity.class, View.class, int.class, Function.class);
            settingMenuOnClick.setAccessible(true);
            settingMenuOnClick.invoke(clz, instance, view, 0, menu);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
