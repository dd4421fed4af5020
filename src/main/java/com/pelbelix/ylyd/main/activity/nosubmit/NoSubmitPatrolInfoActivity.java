/*
 * Shows one locally stored patrol that was never submitted and lets the user delete it or submit
 * it to the server. The record arrives through DataHolder's shared map and is parsed from its JSON
 * into a total request. That request feeds both the summary texts and the route drawn on the map.
 * Deleting, or dismissing the dialog after a successful submit, removes the record through
 * DatabaseManage, sets result 211 and finishes. init must load the record before binding views or
 * drawing, because both read patrolRequest and skip the patrol details when it is null.
 */
package com.pelbelix.ylyd.main.activity.nosubmit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.TextureMapView;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.DrawPolyLine;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.patrol.SubmitPatrolJson;
import com.pelbelix.service.model.patrol.SubmitPatrolLineRequest;
import com.pelbelix.service.model.patrol.SubmitPatrolTotalRequest;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DataHolder;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.patrol.PatrolCacheData;
import com.pelbelix.service.widget.dialog.PatrolDialog;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.database.room.manage.DatabaseManage;
import com.pelbelix.ylyd.widget.progress.PatrolProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Des: 未提交巡查信息
 */
public class NoSubmitPatrolInfoActivity extends BaseActivity implements OnNoDoubleClickLisetener {

    private TextureMapView mapView;
    private TextView lengthValue;
    private TextView overallLengthValue;
    private TextView allLengthLabel;
    private TextView durationValue;

    private TextView patrolTitle;
    private TextView lineName;

    private TextView hintText;
    private Button uploadButton;
    private Button endButton;

    private ImageView stopIcon;

    private ImageView locateButton;
    private ImageView poiAddButton;

    private PatrolProgressButton progressButton;

    private Toolbar toolbar;
    private TextView toolbarTitle;

    private AMapControlt mapControl;
    private DrawPolyLine polyLine;
    private DrawMarker marker;

    /**
     * Stays null when no map was handed over or parsing failed; bindViews and drawRoute check it
     * before use.
     */
    private SubmitPatrolTotalRequest patrolRequest;

    private String unitSuffix = " " + CommonUtils.getString(R.string.kilometers);


    private SubmitPatrolJson patrolJson;
    /**
     * Starts empty and is replaced by the parsed request's child lines, one per route line of the
     * patrol.
     */
    private List<SubmitPatrolLineRequest> lineRequests = new ArrayList<>();

    private void loadCachedPatrol() {
        Map bundle = DataHolder.getMap();
        // The map is read and then cleared at once; the caller must have put the record under
        // submitPatrolJson before this screen starts.
        DataHolder.clearMap();
        if (bundle == null) return;

        patrolJson = (SubmitPatrolJson) bundle.get("submitPatrolJson");
        patrolRequest = PatrolCacheData.parseTotalRequest(patrolJson.getJson());
        if (patrolRequest != null) {
            lineRequests = patrolRequest.getChildInspectParam();
        } else {
            // A parse failure only shows a toast; the screen stays open with the summary texts
            // left unset and no route drawn.
            ToastUtil.showToast(instance, CommonUtils.getString(R.string.load_failed_toast));
        }
    }

    private void showDeleteDialog(String showText) {
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.road_dialog_warn)
                .setEditValue(showText)
                .setMode(PatrolDialog.MODE_DOUBLE)
                .setButtonTexts(CommonUtils.getString(R.string.string_back), CommonUtils.getString(R.string.delete))
                .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                    @Override
                    public void onConfirm(View v) {

                    }

                    // In this dialog the delete runs in onCancel while onConfirm does nothing; the
                    // record is removed and the screen finishes with result 211 and its own
                    // intent.
                    @Override
                    public void onCancel(View v) {
                        DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJson);
                        setResult(211, getIntent());
                        baseFinish();
                    }
                }).build();
    }

    /**
     * Failure dialog with a single back button and no follow-up action; the screen stays open, so
     * submit can be pressed again.
     */
    private void showLoseDialog(String showText) {
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.road_dialog_loser)
                .setEditValue(showText)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .build();
    }

    private void drawRoute() {

        if (patrolRequest != null) {
            // The route is drawn from the encoded axis string, and the camera is fitted to the
            // same points after parsing them into a coordinate list.
            polyLine.drawEncodedPolyline(patrolRequest.getMapAxis(), false, 0x99FF0006, 1);
            mapControl.animateToBounds(MapStringUtil.parseLatLngList(patrolRequest.getMapAxis()), 15);
        }
    }

    private void initMap(Bundle savedInstanceState) {

        mapControl = new AMapControlt(this, mapView);
        // The controller receives the saved state before anything is drawn on its map.
        mapControl.onCreate(savedInstanceState);

        polyLine = new DrawPolyLine(mapControl.getMap());
        marker = new DrawMarker(mapControl.getMap());

        drawRoute();
    }

    private void showSuccessDialog(String showText) {
        new PatrolDialog.Builder(instance)
                .setImageResource(R.mipmap.road_dialog_succes)
                .setEditValue(showText)
                .setMode(PatrolDialog.MODE_SINGLE)
                .setCenterText(CommonUtils.getString(R.string.string_back))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Closing happens on dismiss, so the screen finishes only after the user
                    // leaves the success dialog; the record is deleted here as well as in
                    // onSucceed.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJson);
                        Intent intent = getIntent();
                        setResult(211, intent);
                        baseFinish();
                    }
                })
                .build();
    }

    /**
     * Hides the hint, locate, stop, POI-add and progress views and relabels the two buttons:
     * btn_upload shows delete and btn_patrol_end shows submit, matching the branches in onClick.
     */
    private void bindViews() {

        initToolbar(toolbar, toolbarTitle, CommonUtils.getString(R.string.inspection));
        hintText.setVisibility(View.GONE);

        uploadButton.setVisibility(View.VISIBLE);

        hintText.setVisibility(View.GONE);
        locateButton.setVisibility(View.GONE);
        stopIcon.setVisibility(View.GONE);
        poiAddButton.setVisibility(View.GONE);

        patrolTitle.setVisibility(View.VISIBLE);
        lineName.setVisibility(View.GONE);
        progressButton.setVisibility(View.GONE);

        uploadButton.setText(CommonUtils.getString(R.string.delete));
        endButton.setText(CommonUtils.getString(R.string.submit));

        if (patrolRequest != null) {
            lengthValue.setText(StringUtil.formatKilometersWithUnit(Integer.valueOf(patrolRequest.getDistance())));
            durationValue.setText(DateTimeUtil.formatHms(patrolRequest.getDuration()));
            // The overall-length label and value are reused to show the start time, formatted down
            // to minutes.
            allLengthLabel.setText(CommonUtils.getString(R.string.start_time));
            overallLengthValue.setText(DateTimeUtil.formatTime(patrolRequest.getStartTime(), "yyyy-MM-dd HH:mm"));

            String lineLabel = "";
            // In no-track mode the stored path name string is used; otherwise the first road name
            // of each line request is joined with a full-width comma, so lines on roads A and B
            // give A，B. Each line request needs at least one inspect entry for get(0).
            if (patrolRequest.inspectModeIsNoTrack())
                lineLabel = patrolRequest.getRdPathNameStr();
            else {
                for (SubmitPatrolLineRequest req : lineRequests) {
                    String roadName = req.getInspectVO().get(0).getRoadLineName();
                    if (lineLabel.isEmpty())
                        lineLabel = roadName;
                    else
                        lineLabel = lineLabel + "，" + roadName;
                }
            }
            patrolTitle.setText("路线名称：" + StringUtil.emptyToDash(lineLabel));
        }

        endButton.setOnClickListener(new NoDoubleClickLisetener(this));
        uploadButton.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Shows a loading dialog, then sends the stored JSON and the parsed request through
     * PatrolServiceManage, passing this class's simple name as the first argument.
     */
    private void submitPatrol() {
        showLoadingDialog();
        PatrolServiceManage.submitLocatePatrol(this.getClass().getSimpleName(), false, patrolJson, patrolRequest, new HttpResultSubscriber<UploadHttpResult<String>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable exception) {
                super.error(exception);
                dismissDialog();
                // The exception message is appended directly to the failure text.
                showLoseDialog(CommonUtils.getString(R.string.submission_failed) + exception.message);
            }

            @Override
            public void onSucceed(UploadHttpResult<String> data) {
                // The record is deleted as soon as the server accepts it; closing the screen is
                // left to the success dialog's dismiss listener.
                showSuccessDialog(CommonUtils.getString(R.string.submitted_successfully));
                DatabaseManage.getInstance().getPatrolDataUtil().delete(patrolJson);
                dismissDialog();
            }
        });
    }

    @Override
    public int setContentViewId() {
        return R.layout.road_activity_nusubmit_patrol_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        loadCachedPatrol();

        bindViews();
        initMap(savedInstanceState);
    }

    @Override
    public void initFindView() {

        mapView = (TextureMapView) findView(R.id.mapview);
        lengthValue = (TextView) findView(R.id.tv_patrol_lenght_value);
        overallLengthValue = (TextView) findView(R.id.tv_patrol_overallLenght_value);
        allLengthLabel = (TextView) findView(R.id.tv_patrol_alllenght);
        durationValue = (TextView) findView(R.id.tv_patrol_time_value);
        hintText = (TextView) findView(R.id.tv_hint);
        uploadButton = (Button) findView(R.id.btn_upload);
        endButton = (Button) findView(R.id.btn_patrol_end);
        stopIcon = (ImageView) findView(R.id.iv_patrol_stop);
        patrolTitle = (TextView) findView(R.id.tv_patrol_title);
        lineName = (TextView) findView(R.id.tv_patrol_line);
        toolbar = (Toolbar) findView(R.id.toolbar_activity);
        locateButton = (ImageView) findView(R.id.fbtn_movelocate);
        toolbarTitle = (TextView) findView(R.id.toolbar_title);
        progressButton = (PatrolProgressButton) findView(R.id.patrolProgressButton);
        poiAddButton = (ImageView) findView(R.id.fbtn_poi_add);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_upload) {
            showDeleteDialog(CommonUtils.getString(R.string.delete_or_not));
        } else if (id == R.id.btn_patrol_end) {
            // Submission is confirmed first as well; as in the delete dialog, the action is wired
            // to onCancel and onConfirm is empty.
            new PatrolDialog.Builder(instance)
                    .setImageResource(R.mipmap.road_dialog_warn)
                    .setEditValue(CommonUtils.getString(R.string.whether_submit))
                    .setMode(PatrolDialog.MODE_DOUBLE)
                    .setButtonTexts(CommonUtils.getString(R.string.string_back), CommonUtils.getString(R.string.submit))
                    .setClickListener(new PatrolDialog.Builder.SetOnclickListener() {
                        @Override
                        public void onConfirm(View v) {

                        }

                        @Override
                        public void onCancel(View v) {
                            submitPatrol();
                        }
                    }).build();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapControl is null if init never reached initMap, hence the check before releasing it.
        if (mapControl != null) mapControl.onDestroy();
    }
}
