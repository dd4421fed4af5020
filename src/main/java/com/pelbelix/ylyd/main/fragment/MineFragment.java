/*
 * Shows the signed-in user's page. It holds the name and area from UserHelper, a job label and a
 * MineZRView filled by getUserZR, and a menu list fetched from the server. The fetched tree is
 * searched for the 我的 branch, cached in UserHelper and used as the fallback when the request
 * fails. The 我的设置 entry is pulled out of the list to back the settings icon, menu clicks reach
 * FunctionUtil by reflection, and the logout text shows only when the menu list is empty.
 */
package com.pelbelix.ylyd.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.arouter.ArouterHelp;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.model.user.UserZRBean;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.annotation.NotProguard;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.my.MineMenuAdapter;
import com.pelbelix.ylyd.widget.mine.MineZRView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineFragment extends BaseSingleLodingFragment implements OnNoDoubleClickLisetener, MineMenuAdapter.OnMenuClickListner {

    private MineMenuAdapter menuAdapter;
    /**
     * The list starts empty and is replaced, not filled, by loadMenus; the adapter gets each new
     * list through setData.
     */
    private List<Function> menus = new ArrayList<>();

    private TextView tvUsername,tvUserJob,tvLogout;
    private TextView tvUserOther;
    private RecyclerView rvMenu;
    private MineZRView zrView;
    private ImageView ivSetting;
    /**
     * Set by extractSettingMenu. It stays null until menus load, or when no entry named 我的设置
     * exists, and in that case the settings icon does nothing.
     */
    private Function settingMenu = null;

    private void loadData() {
        loadMenus();
        loadUserZR();
    }

    private void initMenuAdapter() {
        menuAdapter = new MineMenuAdapter(activity,R.layout.road_recycle_item_myfragmet_function, menus);
        rvMenu.setAdapter(menuAdapter);
        menuAdapter.setOnMenuClickListener(this);
    }

    private void initUserInfo() {
        tvUsername.setText(StringUtil.emptyToDash(UserHelper.get().getUserInfo().getDisplayName()));
        // Each value passes through StringUtil.emptyToDash, and the second line joins county and
        // area with a hyphen.
        tvUserOther.setText(String.format("%s-%s", StringUtil.emptyToDash(UserHelper.get().getUserInfo().getCountyName()), StringUtil.emptyToDash(UserHelper.get().getUserInfo().getAreaName())));
        ivSetting.setOnClickListener(new NoDoubleClickLisetener(this));
        tvLogout.setOnClickListener(new NoDoubleClickLisetener(this));
    }




    private void showLogoutDialog() {
        new PatrolDialog.Builder(activity)
                .setImageUrl("")
                .setEditValue("是否退出登录")
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts("确定", "取消")
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {

                    @Override
                    public void onCancel(View v) {

                    }

                    @Override
                    public void onConfirm(View v) {

                        // Only confirm logs out; cancel runs no code of its own.
                        UserHelper.get().logout("");
                    }
                })
                .build();
    }

    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void openSettingMenu() {
        if (null != settingMenu) {
            Map<String, Object> data = new HashMap<>();
            data.put("function", settingMenu);
            data.put("title", settingMenu.getMenuName());
            // The whole Function, with its name as title, is passed by route to the child menu
            // screen.
            ArouterHelp.navigateByUrl(activity, "/app/setting/MineMenuChildActivity", data, null);
        }
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before loadData, because the loadMenus callbacks call
        // menuAdapter.setData.
        initUserInfo();
        initMenuAdapter();
        loadData();
    }

    @Override
    public void initData() {
        tvUsername = (TextView) findViewInRoot(R.id.tv_username);
        tvUserOther = (TextView) findViewInRoot(R.id.tv_user_other);
        tvUserJob=(TextView)findViewInRoot(R.id.tv_user_job);
        rvMenu = (RecyclerView) findViewInRoot(R.id.rv_menu);
        zrView = (MineZRView) findViewInRoot(R.id.mine_zr_view);
        ivSetting = (ImageView)findViewInRoot(R.id.iv_setting);
        tvLogout = (TextView)findViewInRoot(R.id.tv_logout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_setting:
               openSettingMenu();
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
        }

    }


    @Override
    @NotProguard
    public void onItemClickListner(View view, int position, Function menu) {
        LogUtils.i("onItemClickListner ==>" + GsonUtil.toJson(menu));
        try {
            // FunctionUtil is found by name under the running app's package, and
            // settingMenuOnClick is invoked with position 0. The class object is passed as the
            // receiver, so this works only for a static method. Any failure, such as a missing
            // class or method, is printed and the click then does nothing.
            Class clz = Class.forName(AppUtils.getAppPackageName() + ".utils.FunctionUtil");
            Method method = clz.getMethod("settingMenuOnClick", Activity.class, View.class, int.class, Function.class);
            method.setAccessible(true);
            method.invoke(clz, activity, rootView, 0, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth-first, visiting a node's children before the node itself. It removes
     * every entry named 我的设置 through the iterator so the loop survives the removal, and
     * settingMenu ends up as the last such entry visited. For example, [A with child [我的设置], B]
     * leaves A with no children and sets settingMenu. The lists must allow removal.
     */
    public void extractSettingMenu(List<Function> menus) {
        if (null==menus||menus.isEmpty())return;
        Iterator<Function> iterator = menus.iterator();
        while (iterator.hasNext()) {
            Function e = iterator.next();
            //递归子级
            extractSettingMenu(e.getChild());
            if ("我的设置".equals(e.getMenuName())) {
                settingMenu = e;
                iterator.remove();
            }
        }
    }

    private void loadMenus() {
        OtherServiceManage.getMenus(getClass().getSimpleName(), 60, new HttpResultSubscriber<HttpResult<List<Function>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable failReason) {
                super.error(failReason);
                // On failure the menu cached by the last successful load is shown instead, and its
                // setting entry is extracted again.
                menus = UserHelper.get().getMineMenu();
                extractSettingMenu(menus);
                menuAdapter.setData(menus);
                // Logout is shown only when there is no menu; otherwise it is hidden.
                tvLogout.setVisibility((menus!=null&&!menus.isEmpty())?View.GONE:View.VISIBLE);
            }

            @Override
            public void onSucceed(HttpResult<List<Function>> result) {
                // A missing or empty reply clears the menu and shows logout without touching the
                // cached menu.
                if (null == result.getData()||result.getData().isEmpty()){
                    menus = new ArrayList<>();
                    menuAdapter.setData(menus);
                    tvLogout.setVisibility(View.VISIBLE);
                }else {
                    // Looks for the top-level 系统基础菜单(app) entry and takes the children of its 我的
                    // child. The break leaves only the inner loop, so later top-level entries are
                    // still checked. If nothing matches, menus keeps its previous list.
                    for (Function m : result.getData()) {
                        if (m.getMenuName().equals("系统基础菜单(app)")) {
                            for (Function child : m.getChild()) {
                                if (child.getMenuName().equals("我的")) {
                                    menus = child.getChild();
                                    break;
                                }
                            }
                        }
                    }
                    // The 我的 entry may have no children, so null becomes an empty list before
                    // caching.
                    if (menus == null) menus = new ArrayList<>();
                    // The menu is cached before the setting entry is extracted, and the error path
                    // reads this cache back.
                    UserHelper.get().setMineMenu(menus);
                    extractSettingMenu(menus);
                    menuAdapter.setData(menus);
                    //退出按钮
                    tvLogout.setVisibility((menus!=null&&!menus.isEmpty())?View.GONE:View.VISIBLE);
                }
            }
        });

    }


    private void loadUserZR() {
        OtherServiceManage.getUserZR(getClass().getSimpleName(), new HttpResultSubscriber<UploadHttpResult<UserZRBean>>() {
            @Override
            public void onSucceed(UploadHttpResult<UserZRBean> result) {

                // MineZRView also receives null data. The job label is updated only when data is
                // present and otherwise keeps its previous text.
                zrView.setData(result.getData());
                if (result.getData()!=null)
                tvUserJob.setText(StringUtil.emptyToDash(result.getData().getDictName()));
            }

            @Override
            public void error(ExceptionHandle.ResponeThrowable failReason) {
                super.error(failReason);

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_minefragment;
    }

    @Override
    public void onInitComplete() {
        // This runs loadData again after the call started in initViews, so both requests can be
        // sent twice.
        loadData();
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {
        // Each return to view refreshes only the UserZRBean data, not the menus.
        loadUserZR();

    }
}
