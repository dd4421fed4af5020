/*
 * Shows the signed-in user's profile header and a vertical list of profile entries, and routes
 * taps on those entries. initData binds the views, then initViews fills the header from
 * UserHelper, builds the entry list and attaches it to a RecyclerView through
 * MyFragmentFunctionItemAdapter, while onInitComplete rebuilds the list. Entries come from stored
 * menu functions looked up by id, plus fixed screens. A tap goes to FunctionUtil, to an Intent, or
 * to a branch chosen by the entry's name, one of which opens a language picker that updates the
 * list and switches the app language.
 */
package com.pelbelix.ylyd.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.menu.Function;
import com.pelbelix.service.ui.permission.PermissionMotionActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.language.LanguageType;
import com.pelbelix.service.utils.language.LanguageUtil;
import com.pelbelix.service.utils.menu.FunctionMenu;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.FunctionSPHelper;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;
import com.pelbelix.service.widget.contactheadview.ContactHeadView;
import com.pelbelix.service.widget.pop.selectpick.PickerDataBean;
import com.pelbelix.service.widget.pop.selectpick.SelectPickPopupwindow;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.my.MyFragmentFunctionItemAdapter;
import com.pelbelix.ylyd.main.activity.setting.NowLocateInfoActivity;
import com.pelbelix.ylyd.main.activity.setting.SettingActivity;
import com.pelbelix.ylyd.model.my.MyItemBean;
import com.pelbelix.ylyd.utils.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseSingleLodingFragment implements OnNoDoubleClickLisetener, BaseRecycleViewAdapter_T.OnItemClickListner {
    private TextView tv_account;
    private TextView tv_other_info;
    private ContactHeadView my_image_view;
    /**
     * Entries shown in rv_list, in display order; each loadMyItems call replaces it, and
     * setupFunctionRV hands it to the adapter.
     */
    private List<MyItemBean> mListRoad;
    private RecyclerView rv_list;
    private MyFragmentFunctionItemAdapter mFunctionItemAdapter;
    /**
     * Language picker, built on first use and reused afterwards, so its item listener is attached
     * only once.
     */
    private SelectPickPopupwindow.Builder languageRroup;
    /**
     * Picker rows, one per entry of the language_switch string array, with each name used as both
     * label and value.
     */
    private List<PickerDataBean> languageItem;

    /**
     * Menu-backed entries appear only when a function with that id is found, and they keep this
     * order; the four fixed entries after them (location info, settings, permissions, offline map)
     * are always appended.
     */
    private void loadMyItems() {
        List<Function> allMenus = FunctionSPHelper.getInstance().getAllMenus();
        // When stored menus exist, lookups search only the children of the first one; with none,
        // the empty list itself is passed to every lookup.
        if (!allMenus.isEmpty()) {
            allMenus = allMenus.get(0).getChild();
        }

        mListRoad = new ArrayList<>();
        Function mall = FunctionMenu.findFunction(allMenus, 1023);
        if (mall != null) {
            mListRoad.add(new MyItemBean(R.mipmap.mall, mall.getMenuName(), "", true));
        }
        Function handle_road = FunctionMenu.findFunction(allMenus, 1014);
        if (handle_road != null) {
            mListRoad.add(new MyItemBean(R.mipmap.road_profile_my_road, handle_road.getMenuName(), "", handle_road, false));
        }
        Function assessment = FunctionMenu.findFunction(allMenus, 1038);
        // Besides the function existing, this entry also needs UserHelper.isZGY() to be true.
        if (assessment != null && UserHelper.isZGY()) {
            mListRoad.add(new MyItemBean(R.mipmap.road_profile_myassessment, assessment.getMenuName(), "", assessment, false));
        }
        Function checkin = FunctionMenu.findFunction(allMenus, 10251);
        if (checkin != null) {
            mListRoad.add(new MyItemBean(R.mipmap.checkin_manage, checkin.getMenuName(), "", checkin, false));
        }
        Function setting_checkin = FunctionMenu.findFunction(allMenus, 10252);
        if (setting_checkin != null) {
            mListRoad.add(new MyItemBean(R.mipmap.setting_checkin, setting_checkin.getMenuName(), "", setting_checkin, false, false));
        }
        Function tutorial = FunctionMenu.findFunction(allMenus, 1024);
        if (tutorial != null) {
            // Uses a fixed localized label instead of the menu's own name, unlike the entries
            // above.
            mListRoad.add(new MyItemBean(R.mipmap.tutorial, CommonUtils.getString(R.string.fragment_profile_tutorial), "", tutorial, false));
        }

        mListRoad.add(new MyItemBean(R.mipmap.icon_my_wzxx, CommonUtils.getString(R.string.location_information), "", NowLocateInfoActivity.createIntent(getActivity(), true),
                false, true));

        mListRoad.add(new MyItemBean(R.mipmap.road_profile_setting, CommonUtils.getString(R.string.fragment_profile_setting), "", new Intent(getActivity(), SettingActivity.class),
                true));

        mListRoad.add(new MyItemBean(R.mipmap.road_profile_permission, CommonUtils.getString(R.string.fragment_profile_perimission), "",
                new Intent(getActivity(), PermissionMotionActivity.class), false));

        mListRoad.add(new MyItemBean(R.mipmap.lixianditu, CommonUtils.getString(R.string.fragment_profile_offlinemap), "",
                new Intent(getActivity().getApplicationContext(), OfflineMapActivity.class), false));

        // Rebuilt on every call, so the picker rows stay in step with the current string
        // resources.
        languageItem = new ArrayList<>();
        String[] languageNames = CommonUtils.getStringArray(R.array.language_switch);
        for (String name : languageNames) {
            languageItem.add(new PickerDataBean(0, name, name));
        }
    }

    @Override
    public void onReload() {
    }

    @Override
    public void onInitComplete() {
        // Rebuilds mListRoad and languageItem once the base class reports that initialisation is
        // complete.
        loadMyItems();
    }

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_myfragment;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on initData having bound tv_account, tv_other_info and my_image_view; if it has
        // not run, these fields are null.
        refreshBasePage();

        loadMyItems();

        // Must follow loadMyItems so that the adapter is created with the populated list rather
        // than null.
        setupFunctionRV();
    }

    private void setupFunctionRV() {
        mFunctionItemAdapter = new MyFragmentFunctionItemAdapter(activity, R.layout.road_recycle_item_myfragmet_function, mListRoad);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        rv_list.setItemAnimator(new DefaultItemAnimator());
        rv_list.setAdapter(mFunctionItemAdapter);
        // Taps on list rows are delivered to onItemClick in this fragment.
        mFunctionItemAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View arg0) {

    }

    private void refreshBasePage() {
        tv_account.setText(UserHelper.get().getUserInfo().getDisplayName());
        // An area name, when present, gets a trailing space as a separator: area "East" with job
        // "Inspector" gives "East Inspector". With no job, the label for the user's auth type is
        // shown instead.
        String areaName = UserHelper.get().getUserInfo().getAreaName().isEmpty() ? "" : UserHelper.get().getUserInfo().getAreaName() + " ";
        tv_other_info.setText(areaName + (TextUtils.isEmpty(UserHelper.get().getUserInfo().getJob()) ? UserHelper.get().getStringByUserAuthType(UserHelper.get().getUserInfo().getUserAuthType()) : UserHelper.get().getUserInfo().getJob()));
        // The avatar letter is the first character of the account, upper-cased below, so "admin"
        // gives "A"; an empty or null account gives an empty string.
        String accountFirst = "".equals(UserHelper.get().getUserInfo().getAccount()) || UserHelper.get().getUserInfo().getAccount() == null ? "" : UserHelper.get().getUserInfo().getAccount().substring(0, 1);
        // The colour is an ARGB value with full alpha.
        my_image_view.setTextAndColor(accountFirst.toUpperCase(), 0xFF55CCDD);
    }

    @Override
    public void initData() {
        // Binds the header views and the list; every other method here that touches these fields
        // depends on this running first.
        tv_account = findViewInRoot(R.id.tv_account);
        tv_other_info = findViewInRoot(R.id.tv_other_info);
        my_image_view = findViewInRoot(R.id.my_image_view);
        rv_list = findViewInRoot(R.id.rv_list);
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onItemClick(View v, int position, Object data) {
        // Dispatch order matters: a bound Function is checked first, then a bound Intent, then the
        // display name is compared with localized strings. An item that matches none of these does
        // nothing.
        MyItemBean item = (MyItemBean) data;
        if (item.getFunction() != null) {
            FunctionUtil.functionOnClick(activity, rootView, position, item.getFunction(), false);
        } else if (item.getIntent() != null) {
            startActivity(item.getIntent());
            return;
        } else if (CommonUtils.getString(R.string.function_mall).equals(item.getName())) {
            FunctionUtil.startWeiChat(getActivity());
        } else if (CommonUtils.getString(R.string.fragment_profile_setting).equals(item.getName())) {
            SettingActivity.start(getContext());
        } else if (CommonUtils.getString(R.string.language_switch).equals(item.getName())) {
            // Preselects the first picker row whose name contains the stored language, and falls
            // back to row 0 when no row matches.
            String language = UserSPHelper.getInstance().getLanguage();
            int selectedPosition = 0;
            for (int i = 0; i < languageItem.size(); i++) {
                if (languageItem.get(i).getName().contains(language)) {
                    selectedPosition = i;
                    break;
                }
            }
            // Created only on the first tap, so later taps reuse the same popup and listener.
            if (languageRroup == null)
                languageRroup = new SelectPickPopupwindow.Builder(activity).createPopup(languageItem).setOnItemClickListener(new SelectPickPopupwindow.Builder.OnClickListener() {
                    @Override
                    public void onItemClick(View rootView, PickerDataBean data, int clickPosition) {
                        // Searches from the end of the list for the language entry, writes the
                        // chosen name as its remark, pushes the list to the adapter, and stops at
                        // the first match.
                        for (int i = mListRoad.size() - 1; i >= 0; i--) {
                            if (CommonUtils.getString(R.string.language_switch).equals(mListRoad.get(i).getName())) {
                                mListRoad.get(i).setRemark(data.getName());
                                mFunctionItemAdapter.setData(mListRoad);
                                break;
                            }
                        }
                        // Maps the chosen display name to a language tag before asking
                        // LanguageUtil to switch.
                        String language = LanguageType.getLanguageTag(data.getName());
                        LanguageUtil.switchLanguage(activity, language);

                    }
                });
            // The selection is recomputed from the stored language each time the picker opens.
            languageRroup.setSelectedPosition(selectedPosition).show();
        }
    }
}
