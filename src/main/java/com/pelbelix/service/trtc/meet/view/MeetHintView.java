/*
 * Shows a floating prompt for pending video meetings that can be tapped and dragged up and down.
 * setData stores the caller's list and picks single mode for zero or one meeting and multiple mode
 * for more; updateHint then shows either the single invite panel for the first meeting or a count
 * label. In single mode the arrow collapses the panel to the count label, and tapping the label
 * brings the panel back. In multiple mode tapping the label opens the meeting list screen. The
 * receive button asks for Bluetooth permissions where needed, then joins the first meeting; if
 * that meeting has ended, it is removed from the shared list and the hint is redrawn.
 */
package com.pelbelix.service.trtc.meet.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.push.VideoMeetInfo;
import com.pelbelix.service.trtc.manager.MeetIsCancelListener;
import com.pelbelix.service.trtc.manager.TrtcManager;
import com.pelbelix.service.trtc.meet.TrtcMeetListActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

/**
 * 视频约会悬浮提示视图
 * 1、悬浮窗支持点击和上下拖拽;
 * 2、该悬浮窗根据视频约会的数量，切换两种模式:
 * - 单个约会   - 点击显示加入约会的视图
 * - 多个约会   - 点击打开视频约会列表；点击约会窗口右侧的箭头，悬浮窗收起为约会数量提示
 * 3、约会结束后从列表中移除并刷新提示，单个约会视图展示第一个约会
 */

public class MeetHintView extends RelativeLayout implements OnNoDoubleClickLisetener {

    /**
     * currentMode, compared with the mode constants, decides which layout updateHint and
     * toggleHint show; currentState records whether the single panel or the collapsed count label
     * was last shown.
     */
    private int singleMode = 1;
    private int multipleMode = 2;
    private int currentMode = singleMode;
    private int singleShown = 11;
    private int multipleShown = 12;
    private int currentState = singleShown;

    private View rootView;
    private List<VideoMeetInfo> meetInfos;
    private TextView multipleLayout;
    private ConstraintLayout singleLayout;
    private TextView nameView;
    private ImageView receiveView;
    private ImageView arrowView;

    public MeetHintView(Context context) {
        this(context, null);
    }

    public MeetHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }



    private void updateHint() {
        // A null or empty list hides both layouts, which leaves nothing visible to tap or drag.
        if (meetInfos == null || meetInfos.isEmpty()) {
            singleLayout.setVisibility(GONE);
            multipleLayout.setVisibility(GONE);
            return;
        }
        if (singleMode == currentMode) {
            singleLayout.setVisibility(VISIBLE);
            multipleLayout.setVisibility(GONE);

            VideoMeetInfo item = meetInfos.get(0);
            nameView.setText(item.getRoleName() + "：" + item.getUserName() + CommonUtils.getString(R.string.invite_you_video_conference));
        } else {
            singleLayout.setVisibility(GONE);
            multipleLayout.setVisibility(VISIBLE);
        }
        // The count text is refreshed in both modes, so the label is already current when the
        // arrow collapses the single panel.
        multipleLayout.setText(meetInfos.size() + CommonUtils.getString(R.string.meet_number));
    }

    /**
     * Called for a tap on the count label, whether it comes from the touch listener or from the
     * click handler.
     */
    private void toggleHint() {
        if (currentMode == singleMode) {
            currentState = singleShown;
            singleLayout.setVisibility(VISIBLE);
            multipleLayout.setVisibility(GONE);
        } else {
            TrtcMeetListActivity.start(getContext(), meetInfos);
        }
    }

    public void initViews() {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so rootView is the view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_meet_hint, this);
        multipleLayout = rootView.findViewById(R.id.multipleLayout);
        singleLayout = rootView.findViewById(R.id.singleLayout);
        nameView = rootView.findViewById(R.id.tv_name);
        receiveView = rootView.findViewById(R.id.iv_receive);
        arrowView = rootView.findViewById(R.id.iv_arrow);
        receiveView.setOnClickListener(new NoDoubleClickLisetener(this));
        arrowView.setOnClickListener(new NoDoubleClickLisetener(this));
        multipleLayout.setOnClickListener(new NoDoubleClickLisetener(this));
        // This listener returns true for every event, so the label's own click handling does not
        // run on touch; a tap is instead recognised here at ACTION_UP.
        multipleLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Records the press time and the press point; later move offsets are measured
                    // from this point.
                    case MotionEvent.ACTION_DOWN: {
                        hasMoved = false;
                        downTime = DateTimeUtil.getCurrentTimeMillis();
                        downX = event.getX();
                        downY = event.getY();
                    }
                    return true;
                    case MotionEvent.ACTION_MOVE: {
                        moveX = event.getX() - downX;
                        moveY = event.getY() - downY;

                        // 垂直位移不超过半个视图高度时不拖动
                        if (Math.abs(moveY) <= multipleLayout.getHeight() / 2) {
                            break;
                        }

                        // Both layouts move by the same offset so they stay in line, and each
                        // moves only if it stays strictly inside this view. Example: top 100,
                        // height 60, this view 800 tall, moveY 40 gives 140 > 0 and 200 < 800, so
                        // it moves.
                        if (multipleLayout.getTop() + moveY > 0 && multipleLayout.getTop() + multipleLayout.getHeight() + moveY < getHeight()) {
                            multipleLayout.offsetTopAndBottom((int) moveY);
                            hasMoved = true;
                        }
                        if (singleLayout.getTop() + moveY > 0 && singleLayout.getTop() + singleLayout.getHeight() + moveY < getHeight()) {
                            singleLayout.offsetTopAndBottom((int) moveY);
                            hasMoved = true;
                        }
                    }
                    return true;
                    // A release counts as a tap only if it comes less than 1000 ms after the press
                    // and no drag happened.
                    case MotionEvent.ACTION_UP: {
                        // 按下不足一秒且未拖动时视为点击
                        long currentTime = DateTimeUtil.getCurrentTimeMillis();
                        if (currentTime - downTime < 1000L && !hasMoved) {
                            toggleHint();
                            hasMoved = false;
                        }
                    }
                    return true;
                }

                return true;
            }
        });
        // The single panel moves with no size threshold and never detects a tap; its receive and
        // arrow buttons handle their own clicks.
        singleLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        hasMoved = false;
                        downX = event.getX();
                        downY = event.getY();
                    }
                    return true;
                    case MotionEvent.ACTION_MOVE: {
                        moveX = event.getX() - downX;
                        moveY = event.getY() - downY;

                        if (multipleLayout.getTop() + moveY > 0 && multipleLayout.getTop() + multipleLayout.getHeight() + moveY < getHeight()) {
                            multipleLayout.offsetTopAndBottom((int) moveY);
                            hasMoved = true;
                        }
                        if (singleLayout.getTop() + moveY > 0 && singleLayout.getTop() + singleLayout.getHeight() + moveY < getHeight()) {
                            singleLayout.offsetTopAndBottom((int) moveY);
                            hasMoved = true;
                        }
                    }
                    return true;
                    case MotionEvent.ACTION_UP: {
                        // hasMoved is reset on release so the next gesture starts clean.
                        hasMoved = false;
                    }
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_arrow) {
            // Collapses the single panel into the count label. A tap on the label then calls
            // toggleHint, which shows the panel again in single mode.
            currentState = multipleShown;
            multipleLayout.setVisibility(VISIBLE);
            singleLayout.setVisibility(GONE);
        } else if (id == R.id.multipleLayout) {
            toggleHint();
        } else if (id == R.id.iv_receive) {
            // From Android 12 on, the three Bluetooth permissions are runtime permissions, so the
            // join starts only after all of them are granted; older versions join directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                XXPermissions.with(getContext()).permission(PermissionLists.getBluetoothConnectPermission())
                        .permission(PermissionLists.getBluetoothScanPermission())
                        .permission(PermissionLists.getBluetoothAdvertisePermission())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(@NonNull List<IPermission> permissionSet, boolean deniedForever) {
                                if (deniedForever) {
                                    ToastUtil.showStyledToast(getContext(), "被永久拒绝授权，请手动开启蓝牙权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getContext(), permissionSet);
                                } else {
                                    ToastUtil.showStyledToast(getContext(), "请开启蓝牙权限");
                                }
                            }

                            @Override
                            public void onGranted(@NonNull List<IPermission> permissionSet, boolean allGranted) {
                                // A partial grant does not join, because at least one of the three
                                // Bluetooth permissions is still missing.
                                if (allGranted) {
                                    joinMeeting();
                                } else {
                                    ToastUtil.showStyledToast(getContext(), "请开启蓝牙权限");
                                }
                            }
                        });
            } else {
                joinMeeting();
            }
        }

    }

    private void joinMeeting() {
        // Always joins the first meeting in the list, the same one the single panel describes.
        TrtcManager.getInstance().checkHangUpThenStart(getContext(), meetInfos.get(0).getRoomNumber(), UserHelper.getDisplayName(), meetInfos.get(0).getAccount(), meetInfos.get(0), new MeetIsCancelListener() {
            @Override
            public void onMeetCancel(String objectId, String roomId, boolean isCancel) {
                if (isCancel) {
                    ToastUtil.showStyledToast(getContext(), CommonUtils.getString(R.string.video_conference_has_ended));
                    // Scans from the end and removes only the first match found, which is the last
                    // entry whose room number equals objectId. This changes the list the caller
                    // passed to setData, because setData keeps that reference.
                    for (int i = meetInfos.size() - 1; i >= 0; i--) {
                        if (meetInfos.get(i).getRoomNumber().equals(objectId)) {
                            meetInfos.remove(i);
                            break;
                        }
                    }
                    updateHint();
                }
            }
        });
    }

    /**
     * More than one meeting selects multiple mode, and zero or one selects single mode. A null
     * list keeps the previous mode, and updateHint then hides both layouts.
     */
    public void setData(List<VideoMeetInfo> meetInfos) {
        this.meetInfos = meetInfos;
        if (meetInfos != null) {
            if (meetInfos.size() > 1) {
                currentMode = multipleMode;
            } else {
                currentMode = singleMode;
            }
        }
        updateHint();
    }

    /**
     * Touch state shared by both touch listeners: the press point, the offset from it, the press
     * time and whether the current gesture has dragged a layout.
     */
    float downX = 0, downY = 0, moveX = 0, moveY = 0;
    long downTime = 0;
    boolean hasMoved;
}
