/*
 * Contact picker that lets the user browse a group tree level by level, tick up to MAX_SELECT
 * people and start a TRTC meeting with them. State lives in four lists: mForwardBackParamsList
 * caches fetched groups, mForwardBackParamsItemList is the breadcrumb path in rv_lv,
 * contactTypeList holds the current group's entries in rv_usertype, and conferencesList holds
 * chosen people in rv_select. Groups are matched across lists by name joined with mail count, e.g.
 * "East" with count 5 gives "East5". loadMailList serves a group from cache or fetches it, and
 * countSelected keeps per-group selected counts in step.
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

public class LXTrtcContactActivity extends BaseActivity implements OnNoDoubleClickLisetener {
    private Toolbar toolbar_activity;
    private RecyclerView rv_usertype;//联系人列表
    private RecyclerView rv_lv;//分组层级
    private RecyclerView rv_select;//已选联系人
    private TextView toolbar_title;//标题
    private TextView tv_ok;//确定
    /**
     * Built in initStatusLayout, which initAdapters calls; initData and the listeners use it, so
     * it must exist before the first load.
     */
    private StatusLayoutManager mStatusLayoutManager;

    private TypeContaceAdapter typeContaceAdapter;
    private TrtcSelectContactAdapter trtcSelectContactAdapter;
    private SelectContactAdapter selectContactAdapter;


    //已加载过的分组集合
    protected List<ContactGroupInfoList> mForwardBackParamsList = new ArrayList<>();

    //当前层级路径上的分组集合
    protected List<ContactGroupInfoList> mForwardBackParamsItemList = new ArrayList<>();

    //当前分组下的人员和子分组
    protected List<ContactType> contactTypeList = new ArrayList<>();

    //已经选择的人
    protected List<AdminUserVOS> conferencesList = new ArrayList<>();


    /**
     * Checked only when a person is ticked in onUserCheckChange; it is also the limit shown in the
     * confirm label.
     */
    private int MAX_SELECT = 10;//最大选择

    /**
     * Replaced in init by the "type" extra; onClick compares it with "audio" to pick the meeting
     * type.
     */
    private String trtcType = "video";//video  audio
    /**
     * Read from the "scodeno" extra and sent unchanged with every getMailList request.
     */
    private String scodeno;

    /**
     * Source-retention marker on start's type argument; it lists no values and is dropped at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface type {
    }

    @Override
    public void initFindView() {
        toolbar_activity = (Toolbar) findView(R.id.toolbar_activity);//标题模块
        toolbar_title = (TextView) findView(R.id.toolbar_title);//标题
        rv_usertype = (RecyclerView) findView(R.id.rv_usertype);
        rv_lv = (RecyclerView) findView(R.id.rv_lv);
        rv_select = (RecyclerView) findView(R.id.rv_select);
        tv_ok = (TextView) findView(R.id.tv_ok);
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_trtc_constact;
    }

    /**
     * Stores both arguments as extras under "type" and "scodeno", the keys init reads back.
     */
    public static void start(Context mContext, @type String type, String scodeno) {
        Intent intent = new Intent(mContext, LXTrtcContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("scodeno", scodeno);
        mContext.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        trtcType = getIntent().getStringExtra("type");
        scodeno=getIntent().getStringExtra("scodeno");

        // Order matters: initAdapters creates mStatusLayoutManager through initStatusLayout, and
        // initData calls showLoading on it straight away.
        initView();
        initAdapters();
        initData();
    }

    private void initData() {
        mStatusLayoutManager.showLoading();
        // The first load is a new load, so the root group is pushed as a placeholder onto both the
        // cache and the path before the request goes out.
        loadMailList(true);
    }

    private void initAdapters() {
        //切换联系人类型的
        typeContaceAdapter = new TypeContaceAdapter(this.instance, R.layout.road_recycle_item_contact_type, mForwardBackParamsItemList);
        LinearLayoutManager typeLinearLayoutManager = new LinearLayoutManager(this.instance);
        // The breadcrumb row scrolls sideways; the adapter starts on the original path list, and
        // later code hands it new lists through setData.
        typeLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_lv.setLayoutManager(typeLinearLayoutManager);
        rv_lv.setItemAnimator(new DefaultItemAnimator());
        rv_lv.setAdapter(typeContaceAdapter);
        typeContaceAdapter.setOnItemClickListener(mContactListItemClickListener);

        //联系人列表
        trtcSelectContactAdapter = new TrtcSelectContactAdapter(this.instance, contactTypeList);
        LinearLayoutManager lvLinearLayoutManager = new LinearLayoutManager(this.instance);
        rv_usertype.setLayoutManager(lvLinearLayoutManager);
        rv_usertype.setItemAnimator(new DefaultItemAnimator());
        rv_usertype.setAdapter(trtcSelectContactAdapter);
        trtcSelectContactAdapter.setOnItemClickListener(trtcSelectContactItemClickListener);

        //已选联系人列表
        selectContactAdapter = new SelectContactAdapter(this.instance, R.layout.road_recycle_item_trtv_contact_select, conferencesList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.instance);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_select.setLayoutManager(linearLayoutManager);
        rv_select.setItemAnimator(new DefaultItemAnimator());
        rv_select.setAdapter(selectContactAdapter);
        selectContactAdapter.setOnItemClickListener(selectContactItemClickListener);

        initStatusLayout();
    }

    private void initStatusLayout() {
        // All three status-view taps retry with newLoad false, so no placeholder is added and the
        // response fills the last cache and path entries left by the failed or empty load.
        mStatusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findView(R.id.statusLayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                mStatusLayoutManager.showLoading();
                loadMailList(false);
            }

            @Override
            public void onErrorChildClick(View view) {
                mStatusLayoutManager.showLoading();
                loadMailList(false);
            }

            @Override
            public void onEmptyChildClick(View view) {
                mStatusLayoutManager.showLoading();
                loadMailList(false);
            }
        }).build();
    }

    private void initView() {
        initToolbar(toolbar_activity, toolbar_title, CommonUtils.getString(R.string.select_contact));
        tv_ok.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    BaseRecycleViewAdapter_T.OnItemClickListner selectContactItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, Object o) {
            // position is the chip's index in conferencesList, so the removal is by index.
            conferencesList.remove(position);
            selectContactAdapter.notifyDataSetChanged();
            updateConfirmText();

            // Re-entering the current group at the last path index keeps the path unchanged but
            // reruns countSelected without removal, which clears the tick on the removed person if
            // listed here. The path must hold at least one group, which the first load provides.
            int cPosition = mForwardBackParamsItemList.size() - 1;
            ContactGroupInfoList cContactGroupInfoList = mForwardBackParamsItemList.get(mForwardBackParamsItemList.size() - 1);
            onGroupCHeckBoxChange(cPosition,cContactGroupInfoList);
        }
    };

    TrtcSelectContactAdapter.OnItemClickListener trtcSelectContactItemClickListener = new TrtcSelectContactAdapter.OnItemClickListener() {

        @Override
        public void onGroupClick(View clickItem, int position, MailGroupBackParams mailGroupBackParams) {
            // Opening a subgroup makes it the current group and loads it as a new load, which
            // reuses its cached entry or adds a fresh placeholder.
            mStatusLayoutManager.showLoading();
            currentBackParams = mailGroupBackParams;
            loadMailList(true);
        }

        @Override
        public void onGroupCancel(View clickItem, int position, MailGroupBackParams mailGroupBackParams) {
            // Unticking a whole group: its cached entry is found by name plus count, then
            // countSelected with removal drops its people, and those of its cached subgroups, from
            // conferencesList. With removal on, people add nothing and subgroups return zero, so
            // the stored count becomes 0; subgroups never fetched are not visited.
            ContactGroupInfoList selectContactGroupInfoList = null;
            for (ContactGroupInfoList contactGroupInfoList : mForwardBackParamsList) {
                if ((mailGroupBackParams.getMailGroupName() + mailGroupBackParams.getMailCount()).equals((contactGroupInfoList.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList.getMailGroupBackParams().getMailCount()))) {
                    selectContactGroupInfoList = contactGroupInfoList;
                    break;
                }
            }
            selectContactGroupInfoList.getMailGroupBackParams().setSelectCount(countSelected(selectContactGroupInfoList, true));
            selectContactAdapter.setData(conferencesList);
            updateConfirmText();
        }

        @Override
        public boolean onUserCheckChange(View clickItem, int position, AdminUserVOS adminUserVOS, boolean isChecked) {
            // An untick always succeeds and returns true.
            if (!isChecked) {
                for (AdminUserVOS adminUserVOS1 : conferencesList) {
                    if (adminUserVOS1.getId() == adminUserVOS.getId()) {
                        // The loop only confirms that a chosen person with the same id exists;
                        // remove takes the passed object, and break leaves the loop right after
                        // the list changes so the iterator is not advanced over it.
                        conferencesList.remove(adminUserVOS);
                        break;
                    }
                }
                selectContactAdapter.setData(conferencesList);
                updateConfirmText();
                return true;
            }
            // 已选联系人列表中，加入选中人
            if (conferencesList.size() >= MAX_SELECT) {
                // With 10 already chosen, an 11th tick is refused with a toast and false, and
                // nothing is added.
                ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.most_choice) + MAX_SELECT + CommonUtils.getString(R.string.people));
                return false;
            }
            // New picks go to the front, so the chip row shows the latest choice first.
            conferencesList.add(0, adminUserVOS);
            selectContactAdapter.setData(conferencesList);
            updateConfirmText();
            return true;
        }
    };
    //切换联系人二级分类的adapter
    BaseRecycleViewAdapter_T.OnItemClickListner mContactListItemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, Object o) {
            // The tapped index is compared with the cache list's last index; a tap at that index
            // does nothing, and other taps jump to that level from cached data without a request.
            if (position == mForwardBackParamsList.size() - 1) {
                return;
            }
            ContactGroupInfoList contactGroupInfoList = (ContactGroupInfoList) o;
            onGroupCHeckBoxChange(position,contactGroupInfoList);
            // The view switches straight to content, since the jump loads nothing from the
            // network.
            mStatusLayoutManager.showContent();
        }
    };

    /**
     * Counts chosen people in a group and, recursively, in its cached subgroups, storing each
     * subgroup's count on its MailGroupBackParams. Example: group A lists u1, u2 and cached
     * subgroup B listing u3; with conferencesList [u3, u1] and hasRemove false, B's count becomes
     * 1 and the call returns 2. Uncached subgroups add nothing and keep their old count.
     */
    private int countSelected(ContactGroupInfoList contactGroupInfoList, boolean hasRemove) {
        int result = 0;
        for (ContactType contactType : contactGroupInfoList.getList()) {
            // Type 1 entries are subgroups and type 2 entries are people, as loadMailList builds
            // them.
            if (contactType.getContactType() == 1) {
                for (ContactGroupInfoList contactGroupInfoList1 : mForwardBackParamsList) {
                    if ((contactGroupInfoList1.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList1.getMailGroupBackParams().getMailCount()).equals((contactType.getMailGroupBackParams().getMailGroupName() + contactType.getMailGroupBackParams().getMailCount()))) {
                        int count = countSelected(contactGroupInfoList1, hasRemove);
                        contactType.getMailGroupBackParams().setSelectCount(count);
                        result += count;
                        break;
                    }
                }
            } else if (contactType.getContactType() == 2) {
                if (!hasRemove) {
                    // The tick flag is cleared and then set again only if the id appears among the
                    // chosen, so stale ticks are cleared.
                    contactType.getAdminUserVOS().setSelect(false);
                    for (AdminUserVOS adminUserVOS : conferencesList) {
                        if (adminUserVOS.getId() == contactType.getAdminUserVOS().getId()) {
                            contactType.getAdminUserVOS().setSelect(true);
                        }
                    }
                    if (contactType.getAdminUserVOS().isSelect()) {
                        result++;
                    }
                } else {
                    contactType.getAdminUserVOS().setSelect(false);
                    // Scanning from the end and stopping at the first match removes one entry per
                    // listed person.
                    for (int i = conferencesList.size() - 1; i >= 0; i--) {
                        if (conferencesList.get(i).getId() == contactType.getAdminUserVOS().getId()) {
                            conferencesList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 切换联系人二级分类到其他分类，右侧数据不需要重新获取
     */
    private void onGroupCHeckBoxChange(int position, ContactGroupInfoList contactGroupInfoList) {
        // Keeps path entries 0 through position; e.g. path [root, A, B] with position 1 becomes
        // [root, A].
        List<ContactGroupInfoList> mNewForwardBackParamsItemList = new ArrayList<>();
        //清除当前分类后面的层级，在rv_lv上显示出来
        for (int i = 0; i <= position; i++) {
            mNewForwardBackParamsItemList.add(mForwardBackParamsItemList.get(i));
        }

        // The field now points to a new list object, so the adapter must be handed it through
        // setData on the next line.
        mForwardBackParamsItemList = mNewForwardBackParamsItemList;
        typeContaceAdapter.setData(mForwardBackParamsItemList);
        ContactGroupInfoList selectContactGroupInfoList = null;
        // The shown list and the counts come from the cache entry matched by name plus count.
        for (ContactGroupInfoList contactGroupInfoList1 : mForwardBackParamsList) {
            if ((contactGroupInfoList.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList.getMailGroupBackParams().getMailCount()).equals((contactGroupInfoList1.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList1.getMailGroupBackParams().getMailCount()))) {
                selectContactGroupInfoList = contactGroupInfoList1;
                break;
            }
        }
        selectContactGroupInfoList.getMailGroupBackParams().setSelectCount(countSelected(selectContactGroupInfoList, false));
        contactTypeList = selectContactGroupInfoList.getList();
        // Setting currentBackParams here makes a later retry fetch this group.
        currentBackParams = selectContactGroupInfoList.getMailGroupBackParams();
        trtcSelectContactAdapter.setData(contactTypeList);
    }



    /**
     * The group loadMailList shows or fetches; null until the first load builds the root.
     */
    private MailGroupBackParams currentBackParams = null;

    /**
     * 加载左1列表
     */
    private void loadMailList(boolean newLoad) {
        // The root is level 0 and code 0, named after the signed-in user's area; its mail count is
        // whatever a new MailGroupBackParams starts with.
        if (currentBackParams == null) {
            currentBackParams = new MailGroupBackParams();
            currentBackParams.setMailGroupLevel(0);
            currentBackParams.setMailGroupCode(0);
            currentBackParams.setMailGroupName(UserHelper.get().getUserInfo().getAreaName());
        }
        // A group already in the cache is shown from it and pushed onto the path with no request.
        // An entry with an empty list is requested again; on a new load it is dropped first.
        for (ContactGroupInfoList contactGroupInfoList : mForwardBackParamsList) {
            if ((contactGroupInfoList.getMailGroupBackParams().getMailGroupName() + contactGroupInfoList.getMailGroupBackParams().getMailCount()).equals((currentBackParams.getMailGroupName() + currentBackParams.getMailCount()))) {
                if (contactGroupInfoList.getList().isEmpty()) {
                    if (newLoad) {
                        // break follows the removal at once, so iteration stops before the changed
                        // list is advanced; the new load then adds a fresh placeholder below.
                        mForwardBackParamsList.remove(contactGroupInfoList);
                    }
                    break;
                }
                //已加载过，直接使用缓存的列表
                contactTypeList = contactGroupInfoList.getList();
                trtcSelectContactAdapter.setData(contactTypeList);
                mForwardBackParamsItemList.add(contactGroupInfoList);
                typeContaceAdapter.setData(mForwardBackParamsItemList);
                mStatusLayoutManager.showContent();
                return;
            }
        }
        if (newLoad) {
            // Cache and path get separate placeholder objects, each with its own empty list; a
            // successful response later writes one result list into both.
            mForwardBackParamsList.add(new ContactGroupInfoList(currentBackParams, new ArrayList<ContactType>()));
            mForwardBackParamsItemList.add(new ContactGroupInfoList(currentBackParams, new ArrayList<ContactType>()));
            typeContaceAdapter.setData(mForwardBackParamsItemList);
        }

        // The result is written to whichever cache and path entries are last when it arrives, so
        // the placeholder pushed above must still be last then.
        OtherServiceManage.getMailList(getClass().getSimpleName(),currentBackParams,"",scodeno,new HttpResultSubscriber<HttpResult<ContactGroupInfo>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable mResponeThrowable) {
                super.error(mResponeThrowable);
                mStatusLayoutManager.showError();
            }
            @Override
            public void onSucceed(HttpResult<ContactGroupInfo> result) {
                // A null body, or one with neither people nor subgroups, shows the empty view and
                // leaves the placeholder's list empty, so a later load of this group requests it
                // again.
                if(result.getData()==null || (result.getData().getAdminUserVOS().isEmpty()&&result.getData().getMailGroupBackParams().isEmpty()) ){
                    mStatusLayoutManager.showEmpty();
                }else{
                    ContactGroupInfo mMessageModelContactGroupInfo=result.getData();
                    List<AdminUserVOS> list=mMessageModelContactGroupInfo.getAdminUserVOS();
                    List<MailGroupBackParams> tList=mMessageModelContactGroupInfo.getMailGroupBackParams();
                    List<ContactType> mewContactTypeList = new ArrayList<>();
                    // People come first, then subgroups, each wrapped as a ContactType.
                    for (AdminUserVOS admins:list) {
                        mewContactTypeList.add(new ContactType(2, admins, null));
                    }
                    for (MailGroupBackParams mailGroupBackParams : tList) {
                        mewContactTypeList.add(new ContactType(1, null, mailGroupBackParams));
                    }
                    // Both entries receive the same list object, so later tick changes on it show
                    // through either one.
                    mForwardBackParamsList.get(mForwardBackParamsList.size() - 1).setList(mewContactTypeList);
                    mForwardBackParamsItemList.get(mForwardBackParamsItemList.size() - 1).setList(mewContactTypeList);
                    contactTypeList = mForwardBackParamsList.get(mForwardBackParamsList.size() - 1).getList();
                    trtcSelectContactAdapter.setData(contactTypeList);
                    mStatusLayoutManager.showContent();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // With nobody chosen, only a toast appears and the screen stays open.
                if (conferencesList == null || conferencesList.isEmpty()) {
                    ToastUtil.showStyledToast(instance, CommonUtils.getString(R.string.please_select_contact));
                    return;
                }
                // "audio" maps to TrtcManager.TYPE_GROUP and any other value to TYPE_SINGLE;
                // baseFinish follows the call at once.
                if (trtcType.equals("audio")) {
                    TrtcManager.getInstance().requestMeetPermissions(instance, TrtcManager.TYPE_GROUP, conferencesList);
                } else {
                    TrtcManager.getInstance().requestMeetPermissions(instance, TrtcManager.TYPE_SINGLE, conferencesList);
                }
                baseFinish();
                break;
        }
    }


    private void updateConfirmText() {
        // The label is the ok text followed by count and limit; with 3 chosen it ends in 3/10.
        tv_ok.setText(CommonUtils.getString(R.string.ok) + conferencesList.size() + "/" + MAX_SELECT);
    }


}
