/*
 * Browses a contact directory as nested mail groups, with a horizontal breadcrumb list of visited
 * groups above a vertical list that mixes users and subgroups. groupStack holds one entry per
 * visited level, each with that level's cached contacts. requestContacts fetches the current
 * group's entries, optionally filtered by a keyword, and when not searching stores them in
 * contactItems and in the top stack entry. Clicking a subgroup pushes a level and fetches it,
 * while clicking a breadcrumb or pressing back pops levels and restores cached lists without a
 * request. initData looks up the views that initViews and every later step use, so it must run
 * first.
 */
package com.pelbelix.ylyd.main.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.dsbridge.JsRouterPath;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.contact.ContactGroupInfo;
import com.pelbelix.service.model.contact.ContactGroupInfoList;
import com.pelbelix.service.model.contact.ContactType;
import com.pelbelix.service.model.contact.MailGroupBackParams;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.OpenPermissionUiUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.contact.ContactAdapter;
import com.pelbelix.ylyd.adapter.contact.TypeContaceAdapter;
import com.pelbelix.ylyd.main.activity.trtc.TrtcContactActivity;
import com.pelbelix.ylyd.scan.CustomCaptureActivity;
import com.pelbelix.ylyd.widget.popupwindow.ContactPopupwindow;
import com.pelbelix.ylyd.widget.popupwindow.MenuPopupwindow;
import com.pelbelix.ylyd.widget.sidebar.WaveSideBarView;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 联系人页
 */

public class ContactFragment extends BaseSingleLodingFragment implements RoadSearchView.EditTextChangeListener, OnNoDoubleClickLisetener, ContactPopupwindow.Builder.OnClickListener {
    private Toolbar toolbar;
    private RoadSearchView searchView;
    private RecyclerView userTypeList;
    private RecyclerView groupList;
    private WaveSideBarView sideBar;
    private TextView titleView;
    private ImageView scanButton;
    private SmartRefreshLayout refreshLayout;
    private TypeContaceAdapter typeAdapter;
    private ContactAdapter contactAdapter;
    private StatusLayoutManager statusLayoutManager;
    private ContactPopupwindow.Builder contactPopup;
    private MenuPopupwindow.Builder menuPopup;

    /**
     * Index 0 is the root group and the last index is the current group. The breadcrumb adapter is
     * given this same list.
     */
    protected List<ContactGroupInfoList> groupStack = new ArrayList<>();

    /**
     * The non-search list for the current level. The contact adapter is switched between this list
     * and searchItems depending on the keyword.
     */
    protected List<ContactType> contactItems = new ArrayList<>();

    protected List<ContactType> searchItems = new ArrayList<>();

    /**
     * An empty keyword means browse mode. Any other value means search mode, in which results go
     * to searchItems and are never cached on the stack.
     */
    private String keyword = "";

    private  String listTag = "contact";

    /**
     * Null until the first request, which builds the root group parameters.
     */
    private MailGroupBackParams currentGroupParams=null;

    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_contactfragment;
    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onInvisible() {

    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        //开始加载数据

        statusLayoutManager.showLoading();
        // Passing true pushes a level for the current group. On the first load that level is the
        // root, giving a stack of one entry.
        requestContacts(true);

    }


    /**
     * 初始化所有列表（适配器）
     */
    private void initLists() {
        // The breadcrumb adapter receives groupStack itself, and later setData calls pass the same
        // list back.
        typeAdapter = new TypeContaceAdapter(activity, R.layout.road_recycle_item_contact_type, groupStack);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        groupList.setLayoutManager(linearLayoutManager);
        groupList.setItemAnimator(new DefaultItemAnimator());
        groupList.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(groupClickListener);



        //联系人人员列表
        contactAdapter = new ContactAdapter(activity, contactItems);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        userTypeList.setLayoutManager(linearLayoutManager2);
        userTypeList.setItemAnimator(new DefaultItemAnimator());
        userTypeList.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(contactItemClickListener);


        //初始化等待框
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findViewInRoot(R.id.stateLayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        statusLayoutManager.showLoading();
                        requestContacts(false);
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoading();
                        requestContacts(false);
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoading();
                        requestContacts(false);
                    }
                }).build();


        //下拉刷新
        refreshLayout.setRefreshHeader(new DeliveryHeader(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh re-requests the current group without pushing a level. In search mode it
                // re-runs the current search.
                requestContacts(false);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }


    /**
     * 初始化Toolbar
     */
    private void initToolbar() {
        initToolbar(toolbar, titleView, CommonUtils.getString(R.string.actionbar_contact));
        scanButton.setImageResource(R.mipmap.add);
        // The button gets its icon and click listener but starts hidden.
        scanButton.setVisibility(View.GONE);
        scanButton.setOnClickListener(new NoDoubleClickLisetener(this));
        searchView.setEditTextChangeListener(this);
        searchView.setFilter(false);
    }


    private void requestContacts(boolean addGroup) {
        //请求联系人数据
        if (currentGroupParams == null) {
            currentGroupParams = new MailGroupBackParams();
            currentGroupParams.setMailGroupLevel(0);
            currentGroupParams.setMailGroupCode(0);
            currentGroupParams.setMailGroupName( UserHelper.get().isCJ() ?  "\u660c\u5409\u56de\u65cf\u81ea\u6cbb\u5dde":UserHelper.get().getUserInfo().getAreaName());
        }
        // The level is pushed before the request, so the breadcrumb shows it while loading. On
        // success, the handler writes the results into this last entry.
        if (addGroup) {
            //添加新组别到堆栈中
            groupStack.add(new ContactGroupInfoList(currentGroupParams, new ArrayList<>()));
            typeAdapter.setData(groupStack);
        }

        // The keyword is sent with the request; an empty keyword asks for the group's full list.
        OtherServiceManage.getMailList(getClass().getSimpleName(), currentGroupParams, keyword, null, new HttpResultSubscriber<HttpResult<ContactGroupInfo>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                refreshLayout.finishRefresh();
                // On failure any level pushed above stays on the stack, with an empty cached list.
                statusLayoutManager.showError();
            }

            @Override
            public void onSucceed(HttpResult<ContactGroupInfo> data) {

                refreshLayout.finishRefresh();
                // The keyword is read when the response arrives and decides which list is cleared
                // and refilled.
                if (keyword.isEmpty()) {
                    contactItems.clear();
                } else {
                    searchItems.clear();
                }
                // Shows the empty state when there is no data or when both the user and group
                // lists are empty. In that case the cleared list stays empty and the top stack
                // entry keeps its empty list.
                if (data.getData() == null || (data.getData().getAdminUserVOS().isEmpty() && data.getData().getMailGroupBackParams().isEmpty())) {
                    statusLayoutManager.showEmpty();
                } else {
                    // Users are added first as type 2 and subgroups after them as type 1. For
                    // example, 3 users and 2 groups give 5 rows: rows 0 to 2 are users and rows 3
                    // to 4 are groups.
                    List<ContactType> list = new ArrayList<>();
                    for (AdminUserVOS item : data.getData().getAdminUserVOS()) {
                        list.add(new ContactType(2, item, null));
                    }

                    for (MailGroupBackParams item : data.getData().getMailGroupBackParams()) {
                        list.add(new ContactType(1, null, item));
                    }

                    if (keyword.isEmpty()) {
                        contactItems.addAll(list);
                        contactAdapter.setData(contactItems);
                        // A copy is cached so that later clears of contactItems don't empty the
                        // stack entry. Breadcrumb clicks and back navigation restore from this
                        // copy.
                        groupStack.get(groupStack.size() - 1).setList(new ArrayList<>(contactItems));
                    } else {
                        searchItems.addAll(list);
                        contactAdapter.setData(searchItems);
                    }
                    statusLayoutManager.showContent();
                }
            }
        });

    }


    ContactAdapter.OnItemClickListener contactItemClickListener = new ContactAdapter.OnItemClickListener() {

        @Override
        public void onGroupClick(View view, int pos, MailGroupBackParams groupBackParams) {
            //点击某个组，获取该组的列表数据
            statusLayoutManager.showLoading();
            // The tapped subgroup becomes current, and passing true pushes it onto the breadcrumb
            // stack.
            currentGroupParams=groupBackParams;
            requestContacts(true);
        }

        @Override
        public void onUserClick(View view, int pos, AdminUserVOS user) {

        }

        @Override
        public void onPhoneClick(View view, int pos, AdminUserVOS user) {
            // The popup returns the chosen action through onPhone, onVideo, onVoice or onChat,
            // with this user as the argument.
            contactPopup = new ContactPopupwindow.Builder(activity).build(user).setListener(ContactFragment.this).toggle();
        }
    };

    @Override
    public void onSearchCleared() {
        // Leaving search restores the cached contactItems without a request and shows the
        // breadcrumbs again.
        keyword = "";
        statusLayoutManager.showContent();
        contactAdapter.setSearchKey("");
        groupList.setVisibility(View.VISIBLE);
        contactAdapter.setData(contactItems);
    }

    @Override
    public void onSearch(String s) {
        keyword = s;
        contactAdapter.setSearchKey(s);
        statusLayoutManager.showLoading();
        // The breadcrumbs are hidden while searching, and passing false keeps search results off
        // the stack.
        groupList.setVisibility(View.GONE);
        requestContacts(false);
    }

    @Override
    public void onFilterClick() {

    }

    @Override
    public void onPhone(View view, Object user) {
        // The cast relies on the popup passing back the AdminUserVOS that was given to build in
        // onPhoneClick.
        AdminUserVOS mUser = (AdminUserVOS) user;
        OpenPermissionUiUtils.callPhoneWithPermission(activity, mUser.getDisplayName(), mUser.getMobile());
    }

    @Override
    public void onVideo(View view, Object user) {
        AdminUserVOS mUser = (AdminUserVOS) user;
        List<AdminUserVOS> users = new ArrayList<>();
        users.add(mUser);
        TrtcManager.getInstance().requestMeetPermissions(activity, TrtcManager.TYPE_SINGLE, users);
    }

    @Override
    public void onVoice(View view, Object user) {
        AdminUserVOS mUser = (AdminUserVOS) user;
        List<AdminUserVOS> users = new ArrayList<>();
        users.add(mUser);
        TrtcManager.getInstance().requestMeetPermissions(activity, TrtcManager.TYPE_GROUP, users);
    }

    @Override
    public void onChat(View view, Object user) {
        JsRouterPath.startChat(activity, user);
    }

    BaseRecycleViewAdapter_T.OnItemClickListner menuItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View v, int pos, Object m) {
            // pos indexes the contact_menu string array: 0 opens the scanner, 1 starts video and 2
            // starts audio. Any other position does nothing.
            switch (pos) {
                case 0:
                    navigateTo(activity, CustomCaptureActivity.class);
                    break;
                case 1:
                    TrtcContactActivity.start(activity, "video");
                    break;
                case 2:
                    TrtcContactActivity.start(activity, "audio");
                    break;
            }
        }
    };

    BaseRecycleViewAdapter_T.OnItemClickListner groupClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {

        @Override
        public void onItemClick(View v, int pos, Object m) {
            // Tapping the breadcrumb of the current level changes nothing.
            if (pos == groupStack.size() - 1) {
                return;
            }

            List<ContactGroupInfoList> groupInfoLists = new ArrayList<>();
            // Keeps entries 0 through pos. For example, with a stack of A, B, C, D, tapping pos 1
            // leaves A, B; B's cached list is shown and B's parameters become current, all without
            // a request.
            for (int i = 0; i <= pos; i++) {
                groupInfoLists.add(groupStack.get(i));
            }
            groupStack.clear();
            groupStack.addAll(groupInfoLists);
            contactItems.clear();
            contactItems.addAll(groupStack.get(groupStack.size() - 1).getList());
            currentGroupParams=groupStack.get(groupStack.size()-1).getMailGroupBackParams();
            contactAdapter.setData(contactItems);
            typeAdapter.setData(groupStack);
            statusLayoutManager.showContent();
        }
    };

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        initToolbar();
        initLists();
    }

    @Override
    public void initData() {
        toolbar = (Toolbar) findViewInRoot(R.id.toolbar);
        scanButton = (ImageView) findViewInRoot(R.id.toolbar_scan);
        titleView = (TextView) findViewInRoot(R.id.toolbar_title);
        searchView = (RoadSearchView) findViewInRoot(R.id.search_view);
        userTypeList = (RecyclerView) findViewInRoot(R.id.rv_usertype);
        sideBar = (WaveSideBarView) findViewInRoot(R.id.side_view);
        groupList = (RecyclerView) findViewInRoot(R.id.rv_lv);
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.refreshLayout);
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_scan) {
            // The popup and its position are built on the first click only and reused after that.
            if (menuPopup == null) {
                int[] location = CommonUtils.getLocationInWindow(scanButton);
                int x = CommonUtils.getDimensionPixelSize(R.dimen.qb_px_12);
                // The button's window y coordinate minus the status bar height, plus the button's
                // height, places the menu just below the button.
                int y = location[1] - CommonUtils.getStatusBarHeight(activity) + scanButton.getHeight();
                List<Integer> drawIds = new ArrayList<>();
                drawIds.add(R.mipmap.icon_video_mult);
                drawIds.add(R.mipmap.icon_audio_mult);
                menuPopup = new MenuPopupwindow.Builder(activity, StringUtil.asList(getResources().getStringArray(R.array.contact_menu)), drawIds, null).setMargins(x, y)
                        .setItemClickListener(menuItemClickListener);
            }
            menuPopup.show();
        }
    }

    //返回键回到上一级
    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus so its key listener receives the back key. The listener is set
        // again on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back pops a level only above the root. At the root it returns false so the
                    // host handles the key.
                    if (groupStack.size() > 1) {
                        backToParentGroup();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public void backToParentGroup() {

        // Needs at least two levels on the stack, which the back-key handler checks with size > 1
        // before calling.
        groupStack.remove(groupStack.size() - 1);

        contactItems.clear();

        // The parent level's cached list is restored with no network call.
        contactItems.addAll(groupStack.get(groupStack.size() - 1).getList());

        currentGroupParams=groupStack.get(groupStack.size()-1).getMailGroupBackParams();
        contactAdapter.setData(contactItems);
        typeAdapter.setData(groupStack);
        statusLayoutManager.showContent();
    }

    @Override
    public void onReload() {
        // The base class's reload hook shows the loading state and requests the current group with
        // a push.
        reloadData();
    }


}
