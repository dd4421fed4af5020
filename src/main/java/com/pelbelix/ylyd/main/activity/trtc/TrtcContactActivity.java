/*
 * Lets the user pick up to ten contacts from a nested group directory and then asks TrtcManager to
 * start a call with them. Group contents come from OtherServiceManage.getMailList and are cached
 * in allGroupList, keyed by group name plus member count. levelGroupList is the breadcrumb path
 * shown in rvLevel, contactTypeList holds the rows of the open group in rvUserType, and
 * selectedUsers holds the picks shown in rvSelect. Opening a group goes through
 * requestContactList, which either reuses a cached list or appends a placeholder that the response
 * fills. Going back or removing a pick goes through jumpToLevel, which trims the path and recounts
 * selections with countSelected.
 */
package com.pelbelix.ylyd.main.activity.trtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseActivity;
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
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.adapter.contact.SelectContactAdapter;
import com.pelbelix.ylyd.adapter.contact.TrtcSelectContactAdapter;
import com.pelbelix.ylyd.adapter.contact.TypeContaceAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * Registered as its own click handler, so the confirm button's NoDoubleClickLisetener forwards
 * taps to onClick.
 */
public class TrtcContactActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    private Toolbar toolbar;
    private RecyclerView rvUserType, rvLevel, rvSelect;
    private TextView tvTitle, tvOk;

    /**
     * Built at the end of initRecyclerViews; its retry buttons reload the current group without
     * adding a new path entry.
     */
    private StatusLayoutManager statusLayoutManager;
    //已加载过的分组数据
    protected List<ContactGroupInfoList> allGroupList = new ArrayList<>();

    //当前层级路径
    protected List<ContactGroupInfoList> levelGroupList = new ArrayList<>();

    /**
     * Breadcrumb adapter; jumpToLevel hands it a new list through setData instead of editing the
     * old one.
     */
    private TypeContaceAdapter levelAdapter;

    private TrtcSelectContactAdapter contactAdapter;

    /**
     * Rows of the open group: type 2 rows hold a user, type 1 rows a subgroup. It is reassigned to
     * whatever list the matching cache entry returns.
     */
    protected List<ContactType> contactTypeList = new ArrayList<>();

    private SelectContactAdapter selectedAdapter;

    /**
     * Newest pick first, since onUserCheckChange inserts at index 0. It is passed to the selected
     * adapter at construction and again through setData after changes.
     */
    protected List<AdminUserVOS> selectedUsers = new ArrayList<>();

    /**
     * The cap is checked only when a user is ticked, and it is shown as the denominator of the
     * confirm label.
     */
    private int maxSelectCount = 10;

    /**
     * Retained only in source and declaring no members, so it puts no check on the string passed
     * to start.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface type {
    }

    /**
     * Replaced in init by the intent's type extra; onClick sends "audio" as a group request and
     * any other value as a single one.
     */
    private String callType = "video";

    /**
     * Null until the first request, which fills in a root group with level 0, code 0 and the
     * user's area name; after that it is the group whose rows are shown, so retries reload it.
     */
    private MailGroupBackParams currentGroup = null;

    BaseRecycleViewAdapter_T.OnItemClickListner selectedItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int i, Object o) {
            // Removes by the tapped position, then refreshes the chip row and the count label.
            selectedUsers.remove(i);
            selectedAdapter.notifyDataSetChanged();
            updateOkText();
            // Passing the last path index keeps the whole path but recomputes row ticks and group
            // counts, so the removed user shows unticked in the open group.
            jumpToLevel(levelGroupList.size() - 1, levelGroupList.get(levelGroupList.size() - 1));
        }
    };

    /**
     * Row callbacks from the contact list: ticking a user, opening a subgroup, and clearing all
     * picks inside a subgroup.
     */
    TrtcSelectContactAdapter.OnItemClickListener contactClickListener = new TrtcSelectContactAdapter.OnItemClickListener() {
        @Override
        public boolean onUserCheckChange(View view, int i, AdminUserVOS adminUserVOS, boolean b) {
            if (b) {
                // Returning false rejects the tick: with 10 picks already, an 11th shows the limit
                // toast and the list stays at 10.
                if (selectedUsers.size() >= maxSelectCount) {
                    ToastUtil.showToast(instance, CommonUtils.getString(R.string.most_choice) + maxSelectCount + CommonUtils.getString(R.string.people));
                    return false;
                }
                // Inserted at the front so the newest pick appears first in the chip row.
                selectedUsers.add(0, adminUserVOS);
            } else {
                // Matches by id; the loop stops right after the removal, so the list is not
                // iterated further once it has changed.
                for (AdminUserVOS mcontactGroupInfoList : selectedUsers) {
                    if (mcontactGroupInfoList.getId() == adminUserVOS.getId()) {
                        selectedUsers.remove(adminUserVOS);
                        break;
                    }
                }
            }
            selectedAdapter.setData(selectedUsers);
            updateOkText();
            // true accepts the tick change.
            return true;
        }

        @Override
        public void onGroupClick(View view, int i, MailGroupBackParams mailGroupBackParams) {
            // The tapped subgroup becomes current and is loaded with isUpDateData true, so it is
            // appended to the path, from cache if its rows were loaded before.
            statusLayoutManager.showLoading();
            currentGroup = mailGroupBackParams;
            requestContactList(true);
        }

        @Override
        public void onGroupCancel(View view, int i, MailGroupBackParams mailGroupBackParams) {
            ContactGroupInfoList cur_contactGroupInfoList = null;
            // Finds the cache entry whose name plus member count equals the tapped group's; the
            // same string key is used wherever groups are compared.
            for (ContactGroupInfoList contactGroupInfoList : allGroupList) {
                if ((mailGroupBackParams.getMailGroupName() + mailGroupBackParams.getMailCount()).equals(contactGroupInfoList.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList.getMailGroupBackParams().getMailCount())) {
                    cur_contactGroupInfoList = contactGroupInfoList;
                    break;
                }
            }
            // With isCancel true, countSelected unticks and removes every pick in this group and
            // its cached subgroups and returns 0, so the group's badge count is reset.
            int select_count = countSelected(cur_contactGroupInfoList, true);
            cur_contactGroupInfoList.getMailGroupBackParams().setSelectCount(select_count);
            selectedAdapter.setData(selectedUsers);
            updateOkText();
        }
    };

    /**
     * 统计分组下已选人数；isCancel 为 true 时取消该分组下所有已选人员
     * 类型 1 为分组，2 为人员
     */
    private int countSelected(ContactGroupInfoList contactGroupInfoList, boolean isCancel) {
        // Sums ticked users at every cached depth. Example: a group with users u1 and u2 and a
        // cached subgroup holding u3, while selectedUsers is [u3, u1], gives 1 for the subgroup
        // plus 1 here, so 2. Subgroups never opened are not in allGroupList and add 0.
        int s = 0;
        for (ContactType contactType : contactGroupInfoList.getList()) {
            if (contactType.getContactType() == 1) {
                for (ContactGroupInfoList contactGroupInfoList1 : allGroupList) {
                    if ((contactGroupInfoList1.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList1.getMailGroupBackParams().getMailCount()).equals(contactType.getMailGroupBackParams().getMailGroupName() + contactType.getMailGroupBackParams().getMailCount())) {
                        // The recursion also writes each subgroup's own count, so badges at every
                        // depth are refreshed in one pass.
                        int s1 = countSelected(contactGroupInfoList1, isCancel);
                        contactType.getMailGroupBackParams().setSelectCount(s1);
                        s += s1;
                        break;
                    }
                }
            } else if (contactType.getContactType() == 2) {
                if (isCancel) {
                    contactType.getAdminUserVOS().setSelect(false);
                    // Removes one entry with this id, scanning from the end, and stops; in this
                    // branch s is never incremented, so a cancel always returns 0.
                    int c_index = selectedUsers.size() - 1;
                    for (int ij = c_index; ij >= 0; ij--) {
                        if (selectedUsers.get(ij).getId() == contactType.getAdminUserVOS().getId()) {
                            selectedUsers.remove(ij);
                            break;
                        }
                    }
                } else {
                    // The flag is rebuilt from selectedUsers, not kept from earlier, so cached
                    // rows reflect picks removed from the chip row or from another group.
                    contactType.getAdminUserVOS().setSelect(false);
                    for (AdminUserVOS admin_m : selectedUsers) {
                        if (admin_m.getId() == contactType.getAdminUserVOS().getId()) {
                            contactType.getAdminUserVOS().setSelect(true);
                        }
                    }
                    if (contactType.getAdminUserVOS().isSelect()) {
                        s++;
                    }
                }
            }
        }
        return s;
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_trtc_constact;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Overwrites the "video" default; onClick reads it.
        callType = getIntent().getStringExtra("type");
        initTitle();
        initRecyclerViews();
        // loadData runs last because requestContactList needs the adapters and status layout
        // created in initRecyclerViews.
        loadData();
    }

    /**
     * 请求数据
     */
    private void loadData() {
        // currentGroup is still null here, so requestContactList builds and loads the root group.
        statusLayoutManager.showLoading();
        requestContactList(true);
    }

    private void initRecyclerViews() {
        // Three lists: the horizontal breadcrumb path, the vertical rows of the open group, and
        // the horizontal chips of picks, each with its own click listener.
        levelAdapter = new TypeContaceAdapter(instance, R.layout.road_recycle_item_contact_type, levelGroupList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(instance);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLevel.setLayoutManager(linearLayoutManager);
        rvLevel.setItemAnimator(new DefaultItemAnimator());
        rvLevel.setAdapter(levelAdapter);
        levelAdapter.setOnItemClickListener(levelItemClickListener);

        contactAdapter = new TrtcSelectContactAdapter(instance, contactTypeList);
        rvUserType.setLayoutManager(new LinearLayoutManager(instance));
        rvUserType.setItemAnimator(new DefaultItemAnimator());
        rvUserType.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(contactClickListener);

        selectedAdapter = new SelectContactAdapter(instance, R.layout.road_recycle_item_trtv_contact_select, selectedUsers);
        LinearLayoutManager linearLayoutManager_select = new LinearLayoutManager(instance);
        linearLayoutManager_select.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSelect.setLayoutManager(linearLayoutManager_select);
        rvSelect.setItemAnimator(new DefaultItemAnimator());
        rvSelect.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemClickListener(selectedItemClickListener);

        // Every retry, whatever the status view, passes false so no second placeholder is added;
        // the empty placeholder from the failed attempt is matched by the cache loop, kept, and
        // filled by the new response.
        statusLayoutManager = StatusLayoutManageUtils.createBuilder(findView(R.id.statusLayout))
                .setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        statusLayoutManager.showLoading();
                        requestContactList(false);
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        statusLayoutManager.showLoading();
                        requestContactList(false);
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        statusLayoutManager.showLoading();
                        requestContactList(false);
                    }
                }).build();
    }

    private void initTitle() {
        initToolbar(toolbar, tvTitle, CommonUtils.getString(R.string.select_contact));
        // The confirm button reaches onClick through the no-double-click wrapper.
        tvOk.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * isUpDateData true means the group is being entered and must be appended to the path; false
     * means the group already at the end of the path is being reloaded.
     */
    private void requestContactList(boolean isUpDateData) {
        if (currentGroup == null) {
            currentGroup = new MailGroupBackParams();
            currentGroup.setMailGroupLevel(0);
            currentGroup.setMailGroupCode(0);
            currentGroup.setMailGroupName(UserHelper.get().getUserInfo().getAreaName());
        }
        // A cached group is shown without a request, and it is appended to the level path.
        // An entry with an empty list is requested again; on a new load it is dropped first.
        for (ContactGroupInfoList contactGroupInfoList : allGroupList) {
            if ((contactGroupInfoList.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList.getMailGroupBackParams().getMailCount()).equals(currentGroup.getMailGroupName() + currentGroup.getMailCount())) {
                if (contactGroupInfoList.getList().isEmpty()) {
                    if (isUpDateData) {
                        // Removing and then breaking at once keeps the for-each from continuing
                        // over the changed list; a fresh placeholder is added below.
                        allGroupList.remove(contactGroupInfoList);
                    }
                    break;
                }
                contactTypeList = contactGroupInfoList.getList();
                contactAdapter.setData(contactTypeList);
                levelGroupList.add(contactGroupInfoList);
                levelAdapter.setData(levelGroupList);
                statusLayoutManager.showContent();
                return;
            }
        }
        if (isUpDateData) {
            // The cache and the path get separate placeholder objects. onSucceed fills both by
            // writing to the last entry of each, so they must still be the newest entries when the
            // response arrives.
            allGroupList.add(new ContactGroupInfoList(currentGroup, new ArrayList<>()));
            levelGroupList.add(new ContactGroupInfoList(currentGroup, new ArrayList<>()));
            levelAdapter.setData(levelGroupList);
        }
        OtherServiceManage.getMailList(getClass().getSimpleName(), currentGroup, "", null, new HttpResultSubscriber<HttpResult<ContactGroupInfo>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable e) {
                super.error(e);
                statusLayoutManager.showError();
            }

            @Override
            public void onSucceed(HttpResult<ContactGroupInfo> result) {
                // A response with no users and no subgroups shows the empty view and leaves the
                // placeholder empty, so the next visit requests it again.
                if (result.getData() != null && (!result.getData().getAdminUserVOS().isEmpty() || !result.getData().getMailGroupBackParams().isEmpty())) {
                    ContactGroupInfo myContactGroupInfo = result.getData();
                    List<AdminUserVOS> adminPhoneList = myContactGroupInfo.getAdminUserVOS();
                    List<MailGroupBackParams> mailList = myContactGroupInfo.getMailGroupBackParams();
                    List<ContactType> contactTypeList = new ArrayList<>();
                    // Users are listed before subgroups; type 2 marks a user row and type 1 a
                    // subgroup row.
                    for (AdminUserVOS admin : adminPhoneList) {
                        contactTypeList.add(new ContactType(2, admin, null));
                    }
                    for (MailGroupBackParams mails : mailList) {
                        contactTypeList.add(new ContactType(1, null, mails));
                    }
                    allGroupList.get(allGroupList.size() - 1).setList(contactTypeList);
                    levelGroupList.get(levelGroupList.size() - 1).setList(contactTypeList);
                    // Reads back the list just stored in the cache entry, so the field and the
                    // cache hold the same rows.
                    TrtcContactActivity.this.contactTypeList = allGroupList.get(allGroupList.size() - 1).getList();
                    contactAdapter.setData(TrtcContactActivity.this.contactTypeList);
                    statusLayoutManager.showContent();
                } else {
                    statusLayoutManager.showEmpty();
                }
            }
        });
    }

    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        tvTitle = findView(R.id.toolbar_title);
        rvUserType = findView(R.id.rv_usertype);
        rvLevel = findView(R.id.rv_lv);
        rvSelect = findView(R.id.rv_select);
        tvOk = findView(R.id.tv_ok);
    }

    /**
     * Pass the call type; onClick treats "audio" specially and any other value as the default.
     */
    public static void start(Context context, @type String type) {
        Intent intent = new Intent(context, TrtcContactActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    BaseRecycleViewAdapter_T.OnItemClickListner levelItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int i, Object o) {
            // Returns without change when the tapped index equals the last index of allGroupList.
            if (i == allGroupList.size() - 1) return;
            ContactGroupInfoList contactGroupInfoList = (ContactGroupInfoList) o;
            jumpToLevel(i, contactGroupInfoList);
            // Clears an error or empty view left by a failed load deeper in the path.
            statusLayoutManager.showContent();
        }
    };

    /**
     * 截取层级路径到下标 i，并显示 target 分组的数据
     */
    private void jumpToLevel(int i, ContactGroupInfoList target) {
        // Keeps path entries 0 through i: with the path [root, A, B], tapping index 0 leaves
        // [root].
        List<ContactGroupInfoList> mlistParams_new = new ArrayList<>();
        for (int h = 0; h <= i; h++) {
            mlistParams_new.add(this.levelGroupList.get(h));
        }
        this.levelGroupList = mlistParams_new;
        this.levelAdapter.setData(mlistParams_new);
        ContactGroupInfoList cur_contactGroupInfoList = null;
        // Looks the target up in the cache by name plus count, because placeholder path entries
        // are separate objects from the cache entries that receive the rows.
        for (ContactGroupInfoList contactGroupInfoList : allGroupList) {
            if ((target.getMailGroupBackParams().getMailGroupName() + target.getMailGroupBackParams().getMailCount()).equals(contactGroupInfoList.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList.getMailGroupBackParams().getMailCount())) {
                cur_contactGroupInfoList = contactGroupInfoList;
                break;
            }
        }
        // Recounting with isCancel false refreshes row ticks and badges for picks changed while
        // another level was open.
        cur_contactGroupInfoList.getMailGroupBackParams().setSelectCount(countSelected(cur_contactGroupInfoList, false));
        contactTypeList = cur_contactGroupInfoList.getList();
        // currentGroup follows the shown group, so a later retry or cache lookup uses it.
        currentGroup = cur_contactGroupInfoList.getMailGroupBackParams();
        contactAdapter.setData(contactTypeList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // Nothing is requested until at least one contact is picked.
            if (selectedUsers == null || selectedUsers.isEmpty()) {
                ToastUtil.showToast(instance, CommonUtils.getString(R.string.please_select_contact));
                return;
            }
            // "audio" sends TYPE_GROUP; every other call type, including the "video" default,
            // sends TYPE_SINGLE.
            if (callType.equals("audio")) {
                TrtcManager.getInstance().requestMeetPermissions(instance, TrtcManager.TYPE_GROUP, selectedUsers);
            } else {
                TrtcManager.getInstance().requestMeetPermissions(instance, TrtcManager.TYPE_SINGLE, selectedUsers);
            }
            // The activity closes as soon as the request is handed to TrtcManager.
            baseFinish();
        }
    }

    private void updateOkText() {
        // With 3 picks the label reads the ok string followed by "3/10".
        tvOk.setText(CommonUtils.getString(R.string.ok) + selectedUsers.size() + "/" + maxSelectCount);
    }
}
