/*
 * Shows a pull-to-refresh list of VideoMeetInfo meetings and lets the user join one. start passes
 * a starting list through the intent, and init uses it. When that list is missing or empty, init
 * shows the loading view and fetches the list with getIsKeepMeet instead. Pull-to-refresh and taps
 * on the status layout's custom, error or empty views all lead to getAllMeetInfo, which replaces
 * meetInfoList and hands it to the adapter. A join tap arrives in onJoin, which on Android 12 and
 * later first asks for three Bluetooth permissions before joinMeet. A meeting that joinMeet
 * reports as ended is removed from meetInfoList.
 */
package com.pelbelix.service.trtc.meet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.trtc.manager.MeetIsCancelListener;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.trtc.meet.adapter.MeetAdapter;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.widget.recycle.LinearLayoutDivider;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

public class TrtcMeetListActivity extends BaseActivity implements MeetAdapter.OnJoinListener {

    private Toolbar toolbar_activity;
    private TextView toolbar_title;
    private RecyclerView rv_list;
    private SmartRefreshLayout refreshLayout;
    /**
     * Wraps rv_list so it can switch between loading, content, empty and error views; it is
     * created in initList, so retryLoadState must not run before initList.
     */
    private StatusLayoutManager statusLayoutManager;
    /**
     * Backing list for the adapter; a successful fetch replaces it and joinMeet shrinks it, each
     * time followed by adapter.setData.
     */
    private List<VideoMeetInfo> meetInfoList;
    private MeetAdapter adapter;

    /**
     * Reads rv_list and refreshLayout, so it must run after initFindView has found them; the
     * adapter starts on whatever meetInfoList holds at that moment.
     */
    private void initList() {
        adapter = new MeetAdapter(instance, R.layout.road_recycle_item_trtc_meet, meetInfoList);
        rv_list.setLayoutManager(new LinearLayoutManager(instance));
        rv_list.setItemAnimator(new DefaultItemAnimator());
        rv_list.addItemDecoration(new LinearLayoutDivider(instance, 0, 1, CommonUtils.getColor(instance, R.color.road_line_color), 0, 0));
        rv_list.setAdapter(adapter);
        adapter.setOnJoinListener(this);

        refreshLayout.setRefreshHeader(new DeliveryHeader(instance));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getAllMeetInfo();
            }
        });
        // getAllMeetInfo fetches the whole list in one request with no paging, so only refresh is
        // offered.
        refreshLayout.setEnableLoadMore(false);
        // Any click on a status view reloads the list
        statusLayoutManager = StatusLayoutManageUtils
                .createBuilder(findView(R.id.rv_list)).setChildClickListener(new OnStatusChildClickListener() {
                    @Override
                    public void onCustomerChildClick(View view) {
                        retryLoadState();
                    }

                    @Override
                    public void onErrorChildClick(View view) {
                        retryLoadState();
                    }

                    @Override
                    public void onEmptyChildClick(View view) {
                        retryLoadState();
                    }
                }).build();

    }


    /**
     * Opens the meeting list, showing the given meetings first.
     */
    public static void start(Context context, List<VideoMeetInfo> meetInfoList) {
        Intent intent = new Intent(context, TrtcMeetListActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("meetList", (ArrayList<? extends Parcelable>) meetInfoList);
        context.startActivity(intent);
    }


    /**
     * Shows the loading view, then refetches; the callbacks of getAllMeetInfo replace it with the
     * content, empty or error view.
     */
    public void retryLoadState() {
        statusLayoutManager.showLoading();
        getAllMeetInfo();
    }


    /**
     * Takes the meetings passed in the intent; loads them from the server when none were passed.
     *
     * @param savedInstanceState
     */
    @Override
    public void init(Bundle savedInstanceState) {
        // Null when the activity was started without the meetList extra.
        meetInfoList = getIntent().getParcelableArrayListExtra("meetList");
        if (meetInfoList == null) {
            meetInfoList = new ArrayList<>();
        }

        initToolbar(toolbar_activity, toolbar_title, CommonUtils.getString(R.string.multi_person_meeting));
        initList();

        // An empty list is treated like a missing one: the server list is fetched, with the
        // loading view shown.
        if (meetInfoList.isEmpty()) {
            retryLoadState();
        }
    }

    @Override
    public void initFindView() {
        toolbar_activity = findView(R.id.toolbar_activity);
        toolbar_title = findView(R.id.toolbar_title);

        rv_list = findView(R.id.rv_list);
        refreshLayout = findView(R.id.refreshLayout);
    }


    @Override
    public int setContentViewId() {
        return R.layout.road_activity_trtc_meet_list;
    }


    /**
     * Registered on the adapter in initList; vi is the meeting of the row whose join action was
     * tapped.
     */
    @Override
    public void onJoin(View v, int position, VideoMeetInfo vi) {
        // The dialog is dismissed in joinMeet's result callback, or when a permission is denied.
        showLoadingDialog();
        // From API 31 the Bluetooth permissions are runtime permissions; below that joinMeet runs
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(instance)
                    .permission(PermissionLists.getBluetoothConnectPermission())
                    .permission(PermissionLists.getBluetoothScanPermission())
                    .permission(PermissionLists.getBluetoothAdvertisePermission()).request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(@NonNull List<IPermission> permissions, boolean isAll) {
                            dismissDialog();
                            // When isAll is true the user also gets the permission settings screen
                            // through startPermissionActivity; otherwise only a toast is shown.
                            if (isAll) {
                                ToastUtil.showToast(instance, "\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u5f00\u542f\u84dd\u7259\u6743\u9650");
                                XXPermissions.startPermissionActivity(instance, permissions);
                            } else {
                                ToastUtil.showToast(instance, "\u8bf7\u5f00\u542f\u84dd\u7259\u6743\u9650");
                            }
                        }

                        @Override
                        public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
                            // Only a grant of all three permissions goes on to joinMeet.
                            if (allGranted) {
                                joinMeet(vi);
                            } else {
                                ToastUtil.showToast(instance, "\u8bf7\u5f00\u542f\u84dd\u7259\u6743\u9650");
                            }
                        }
                    });
        } else {
            joinMeet(vi);
        }
    }

    /**
     * Hands the room number, the user's display name, the meeting's account and the meeting to
     * checkHangUpThenStart; the listener learns whether the meeting has been cancelled.
     */
    private void joinMeet(VideoMeetInfo vi) {
        TrtcManager.getInstance().checkHangUpThenStart(
                instance, vi.getRoomNumber(), UserHelper.getDisplayName(),
                vi.getAccount(), vi, new MeetIsCancelListener() {
                    @Override
                    public void onMeetCancel(String roomNumber, String account, boolean isCancel) {
                        dismissDialog();
                        if (isCancel) {
                            ToastUtil.showToast(instance, CommonUtils.getString(R.string.video_conference_has_ended));
                            // The meeting has ended: drop it from the list
                            for (int i = meetInfoList.size() - 1; i >= 0; i--) {
                                if (!meetInfoList.get(i).getRoomNumber().equals(roomNumber)) {
                                    continue;
                                }
                                meetInfoList.remove(i);
                                adapter.setData(meetInfoList);
                                break;
                            }
                        }
                    }
                });
    }


    private void getAllMeetInfo() {
        // Both callbacks finish the refresh, so a pull-to-refresh stops spinning on success and on
        // failure.
        OtherServiceManage.getIsKeepMeet(new HttpResultSubscriber<HttpResult<List<VideoMeetInfo>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable ex) {
                super.error(ex);
                refreshLayout.finishRefresh(false);
                statusLayoutManager.showError();
                ToastUtil.showStyledToast(instance, ex.getMessage());
            }

            @Override
            public void onSucceed(HttpResult<List<VideoMeetInfo>> result) {
                refreshLayout.finishRefresh(true);
                // An empty result shows the empty view but leaves meetInfoList and the adapter
                // unchanged.
                if (result.getData().isEmpty()) {
                    statusLayoutManager.showEmpty();
                } else {
                    // The server list replaces the field, so later removals in joinMeet act on
                    // this list.
                    meetInfoList = result.getData();
                    adapter.setData(meetInfoList);
                    statusLayoutManager.showContent();
                }
            }

        });
    }


}
