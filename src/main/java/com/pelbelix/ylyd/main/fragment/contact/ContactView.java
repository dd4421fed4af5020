/*
 * Shows a contact directory that goes down through nested groups, as a custom ConstraintLayout
 * with a breadcrumb list of opened groups and a list that mixes people and subgroups. Tapping a
 * subgroup, or calling pushGroup, pushes an entry onto groupStack and fetches that group through
 * OtherServiceManage.getMailList. Tapping a breadcrumb or pressing back trims the stack and
 * restores the cached rows of the new top entry without a request. Each load reads the shared
 * currentGroupParams and keyword; a non-empty keyword sends results to searchResultTypes instead
 * of the level cache. Person rows open a popup whose voice, video, phone and chat callbacks return
 * to this view.
 */
package com.pelbelix.ylyd.main.fragment.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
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
import com.pelbelix.service.utils.OpenPermissionUiUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.contact.ContactAdapter;
import com.pelbelix.ylyd.adapter.contact.TypeContaceAdapter;
import com.pelbelix.ylyd.widget.popupwindow.ContactPopupwindow;
import com.pelbelix.ylyd.widget.sidebar.WaveSideBarView;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * 功 能: 通讯录UI
 */
public class ContactView extends ConstraintLayout implements OnNoDoubleClickLisetener, ContactPopupwindow.Builder.OnClickListener  {

    /**
     * Holds what inflate returns; because the layout is attached to this view, that is this view
     * itself, and lookups search its inflated children.
     */
    private View rootView;

    /**
     * As wired in setupAdapters, userTypeRecyclerView shows the contact rows and
     * contactRecyclerView shows the group breadcrumb.
     */
    private RecyclerView userTypeRecyclerView, contactRecyclerView;
    private WaveSideBarView sideBarView;
    private SmartRefreshLayout refreshLayout;

    private TypeContaceAdapter typeAdapter;
    private ContactAdapter contactAdapter;
    private StatusLayoutManager statusLayoutManager;

    private ContactPopupwindow.Builder popupBuilder;
    /**
     * Passed to every getMailList call and appended to its request tag; until setScodeno runs it
     * is null, so the tag ends in "null".
     */
    private String scodeno;

    public ContactView(@NonNull Context context) {
        this(context, null);

    }

    /**
     * Java runs field initializers after super returns, so groupStack, contactTypes and both click
     * listeners already exist when initView uses them.
     */
    public ContactView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_contact, this);
        bindViews();
        initComponents();
    }

    private void bindViews() {

        userTypeRecyclerView = rootView.findViewById(R.id.rv_usertype);
        sideBarView = rootView.findViewById(R.id.side_view);
        contactRecyclerView = rootView.findViewById(R.id.rv_lv);

        refreshLayout = rootView.findViewById(R.id.refreshLayout);


    }

    private void initComponents() {
        setupDefaults();
        setupAdapters();
    }


    private void setupAdapters() {


        // The breadcrumb adapter is built over groupStack and placed in the view bound from rv_lv.
        typeAdapter = new TypeContaceAdapter(getContext(), R.layout.road_recycle_item_contact_type, groupStack);
        contactRecyclerView.setAdapter(typeAdapter);

        typeAdapter.setOnItemClickListener(groupClickListener);

        contactAdapter = new ContactAdapter(getContext(), contactTypes);
        userTypeRecyclerView.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(itemClickListener);


        // Wraps the contact list view; each of the three retry targets shows loading and reloads
        // the current group without pushing a level.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(rootView.findViewById(R.id.rv_usertype)).setChildClickListener(new OnStatusChildClickListener() {


                    @Override
                    public void onCustomerChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadContacts(false);
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadContacts(false);
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoading();
                        loadContacts(false);
                    }
                })
                .build();
        // Pull-to-refresh re-requests the current group only, and load-more is off because one
        // request returns a whole level.
        refreshLayout.setRefreshHeader(new DeliveryHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadContacts(false);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private void setupDefaults() {


    }


    /**
     * An empty keyword means browsing; a non-empty one switches loadContacts into search mode.
     */
    private String keyword = "";
    private String contactTag = "contact";

    /**
     * 已选组
     */
    protected List<ContactGroupInfoList> groupStack = new ArrayList<>();
    /**
     * contactTypes mirrors the rows of the top groupStack entry; searchResultTypes only receives
     * rows while a keyword is set.
     */
    protected List<ContactType> contactTypes = new ArrayList<>();
    protected List<ContactType> searchResultTypes = new ArrayList<>();
    /**
     * Stays null until the first load replaces it with a root group of level 0 and code 0, named
     * after the user's area.
     */
    private MailGroupBackParams currentGroupParams = null;


    ContactAdapter.OnItemClickListener itemClickListener = new ContactAdapter.OnItemClickListener() {
        @Override
        public void onGroupClick(View v, int position, MailGroupBackParams item) {

            // Selecting a subgroup makes it current and loads it as a new level on the stack.
            statusLayoutManager.showLoading();
            currentGroupParams = item;
            loadContacts(true);
        }

        @Override
        public void onUserClick(View v, int position, AdminUserVOS item) {


        }

        @Override
        public void onPhoneClick(View v, int position, AdminUserVOS item) {

            // The popup reports its buttons back through onVoice, onPhone, onVideo and onChat
            // below, with the tapped AdminUserVOS as the item.
            popupBuilder = new ContactPopupwindow.Builder(getContext())
                    .build(item)
                    .setListener(ContactView.this)
                    .toggle();
        }

    };
    //点击顶部 层级目录
    BaseRecycleViewAdapter_T.OnItemClickListner groupClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {

        @Override
        public void onItemClick(View view, int position, Object data) {

            //current
            if (position == groupStack.size() - 1) {
                return;
            }
            // Keeps entries 0..position; for a stack [A, B, C], tapping position 1 leaves [A, B]
            // and shows B's cached rows.
            List<ContactGroupInfoList> nl = new ArrayList<>();
            for (int i = 0; i <= position; i++) {
                nl.add(groupStack.get(i));
            }
            groupStack.clear();
            groupStack.addAll(nl);


            contactTypes.clear();
            contactTypes.addAll(groupStack.get(groupStack.size() - 1).getList());


            // Later refreshes and searches then query the group the user jumped back to.
            currentGroupParams = groupStack.get(groupStack.size() - 1).getMailGroupBackParams();
            contactAdapter.setData(contactTypes);
            typeAdapter.setData(groupStack);


            statusLayoutManager.showContent();

        }
    };


    /**
     * 加载通讯录 分级
     *
     * @param newLevel 是否进入新的层级
     */
    private void loadContacts(boolean newLevel) {

        // Only the first load gets here with null; afterwards the value is always set by a click,
        // a pop or this default.
        if (currentGroupParams == null) {
            currentGroupParams = new MailGroupBackParams();
            currentGroupParams.setMailGroupLevel(0);
            currentGroupParams.setMailGroupCode(0);
            currentGroupParams.setMailGroupName(UserHelper.get().getUserInfo().getAreaName());
        }

        if (newLevel) {

            // The level is pushed with an empty cache before the request, so the breadcrumb
            // updates at once; on error it stays with no rows.
            groupStack.add(new ContactGroupInfoList(currentGroupParams, new ArrayList<ContactType>()));
            typeAdapter.setData(groupStack);
        }

        // The tag combines the simple class name with scodeno.
        OtherServiceManage.getMailList(this.getClass().getSimpleName() + scodeno, currentGroupParams, keyword, scodeno, new HttpResultSubscriber<HttpResult<ContactGroupInfo>>() {


            @Override
            public void error(ExceptionHandle.ResponeThrowable resultException) {
                super.error(resultException);
                refreshLayout.finishRefresh();
                statusLayoutManager.showError();

            }

            @Override
            public void onSucceed(HttpResult<ContactGroupInfo> contactListVOHttpResult) {

                refreshLayout.finishRefresh();


                // Only the list for the current mode is cleared, so browsing rows survive a
                // search.
                if (keyword.isEmpty()) {
                    contactTypes.clear();
                } else {
                    searchResultTypes.clear();
                }


                // A null payload, or one with no users and no subgroups, shows the empty state.
                if (contactListVOHttpResult.getData() != null && (!contactListVOHttpResult.getData().getAdminUserVOS().isEmpty()
                        || !contactListVOHttpResult.getData().getMailGroupBackParams().isEmpty())) {


                    // People come first as type 2, subgroups after as type 1; two users and one
                    // subgroup give rows [user, user, group].
                    List<ContactType> subData = new ArrayList<>();
                    for (AdminUserVOS item : contactListVOHttpResult.getData().getAdminUserVOS()) {
                        subData.add(new ContactType(2, item, null));

                    }

                    for (MailGroupBackParams item : contactListVOHttpResult.getData().getMailGroupBackParams()) {
                        subData.add(new ContactType(1, null, item));

                    }

                    if (keyword.isEmpty()) {
                        contactTypes.addAll(subData);
                        contactAdapter.setData(contactTypes);

                        // Caches a copy in the top stack entry, which breadcrumb taps and popGroup
                        // read back instead of refetching.
                        groupStack.get(groupStack.size() - 1).setList(new ArrayList<ContactType>(contactTypes));

                    } else {
                        // Search results are not cached in the stack, so clearing the search
                        // returns to contactTypes.
                        searchResultTypes.addAll(subData);

                        contactAdapter.setData(searchResultTypes);

                    }

                    statusLayoutManager.showContent();

                } else {
                    statusLayoutManager.showEmpty();
                }

            }
        });

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onVoice(View v, Object item) {
        // Wraps the single person in a list for a TYPE_GROUP request; onVideo does the same with
        // TYPE_SINGLE.
        AdminUserVOS newItem = (AdminUserVOS) item;
        List<AdminUserVOS> adminUserVOS = new ArrayList<>();
        adminUserVOS.add(newItem);
        TrtcManager.getInstance().requestMeetPermissions(getContext(), TrtcManager.TYPE_GROUP, adminUserVOS);
    }

    @Override
    public void onPhone(View v, Object item) {
        AdminUserVOS newItem = (AdminUserVOS) item;
        // Dials the person's mobile number, passing the display name along.
        OpenPermissionUiUtils.callPhoneWithPermission(getContext(), newItem.getDisplayName(), newItem.getMobile());
    }

    @Override
    public void onVideo(View v, Object item) {
        AdminUserVOS newItem = (AdminUserVOS) item;
        List<AdminUserVOS> adminUserVOS = new ArrayList<>();
        adminUserVOS.add(newItem);
        TrtcManager.getInstance().requestMeetPermissions(getContext(), TrtcManager.TYPE_SINGLE, adminUserVOS);


    }

    @Override
    public void onChat(View v, Object item) {
        // The item is forwarded untouched to start a chat.
        JsRouterPath.startChat(getContext(), item);
    }

    /**
     * Must be called for back presses to walk up levels; back is consumed only while more than the
     * root level is open, else it passes on.
     */
    public void initBackKeyListener() {


        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {


                    if (groupStack.size() > 1) {


                        popGroup();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }


    public void popGroup() {


        // Needs at least two entries so a top remains after removal; the back listener checks this
        // before calling.
        groupStack.remove(groupStack.size() - 1);

        contactTypes.clear();
        contactTypes.addAll(groupStack.get(groupStack.size() - 1).getList());
        currentGroupParams = groupStack.get(groupStack.size() - 1).getMailGroupBackParams();

        contactAdapter.setData(contactTypes);
        typeAdapter.setData(groupStack);


        statusLayoutManager.showContent();
    }

    /**
     * With an empty stack this creates the root entry from the default group, so it serves as the
     * first load.
     */
    public void pushGroup() {
        statusLayoutManager.showLoading();
        loadContacts(true);
    }


    /**
     * Searches within currentGroupParams without changing the stack, and hides the breadcrumb
     * while results are shown.
     */
    public void searchContacts(String keyword) {

        this.keyword = keyword;

        contactAdapter.setSearchKey(keyword);
        statusLayoutManager.showLoading();
        contactRecyclerView.setVisibility(GONE);
        loadContacts(false);


    }

    /**
     * 清空搜索状态
     */
    public void clearSearch() {
        // No request is needed because contactTypes still holds the rows of the level being
        // browsed.
        keyword = "";
        statusLayoutManager.showContent();
        contactAdapter.setSearchKey("");
        contactRecyclerView.setVisibility(VISIBLE);
        contactAdapter.setData(contactTypes);

    }

    /**
     * Call before the first load so requests carry the value.
     */
    public void setScodeno(String scodeno) {
        this.scodeno = scodeno;
    }
}
