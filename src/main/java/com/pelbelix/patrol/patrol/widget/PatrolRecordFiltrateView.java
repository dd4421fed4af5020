/*
 * Filter panel overlay for patrol records: it inflates a layout, sends every wired click through a
 * no-double-click wrapper into onClick, and dispatches there by view id. It keeps working values
 * (town, start and end time, single date, role user) apart from a submitted snapshot of town and
 * times; tv_ok copies the working values into the snapshot and reports them to the single
 * listener, while reset clears both without notifying. Three date pickers share the timeCL panel,
 * pickerMode records which one is open, and tv_time_ok commits that picker's value with an order
 * check between start and end. The area popup is created lazily by setXiangZhengShow(true), which
 * must run before the town row is tapped.
 */
package com.pelbelix.patrol.patrol.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.R;
import com.pelbelix.service.Constant;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DatePickUtil;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.loading.LoadingDialog;
import com.pelbelix.service.widget.pop.area.AreaSelectPopUtil;
import com.pelbelix.service.widget.pop.area.AreaSelectPopupwindow;

import java.util.List;

/**
 * 记录内部筛选view
 */
public class PatrolRecordFiltrateView extends RelativeLayout implements OnNoDoubleClickLisetener, View.OnTouchListener {

    private Context context;
    private View rootView;//内容视图
    private TextView dT;
    private TextView wT;
    private TextView mT;
    private ConstraintLayout timeCL;
    /***
     * 顶部框内容布局
     */
    private ConstraintLayout topMarginCL;
    //开始日期控件
    private DatePicker startDP;
    //结束日期控件
    private DatePicker endDP;

    private ImageView iconIV;
    private TextView quickT;
    private ConstraintLayout xiangZhengCL, searchCL;
    private TextView selectXzT;
    private ImageView iconEndClean, iconStartClean;
    private Button okButton, resetButton;
    private RecyclerView typeRV;
    private TextView typeTitle;
    private TextView handleStatusTitle;
    private RecyclerView handleStatusList;
    private ConstraintLayout zgyCL;
    private TextView selectZgyT;
    private ConstraintLayout singleTimeCL;
    private TextView selectTimeT;
    private ConstraintLayout startAndEndTimeCL;
    private TextView eventTypeTitle;
    private RecyclerView eventTypeList;
    private ConstraintLayout tabLayout;
    private TextView categoryTitle;
    private RecyclerView category;//分类

    /**
     * The three picker modes; pickerMode holds one of them and tv_time_ok uses it to decide which
     * value to commit.
     */
    private final int modeStart = 0;//选择日期组件模式：起始日期
    private final int modeEnd = 1;//选择日期组件模式：终止日期
    private final int modeSingle = 2;//选择日期组件模式：单个日期
    /**
     * Starts at 0, which is modeStart, until a time row is tapped.
     */
    private int pickerMode;//当前选择日期组件模式

    private DatePicker singleDP;
    /**
     * Stays null until a single date is confirmed or cleared, so onSingleDateSelected can receive
     * null if the single row is visible but nothing was picked.
     */
    private String singleTime;

    /**
     * 监听器
     */
    private OnDateLintener mListener;

    /**
     * 日期选择监听器抽象类，用于自由选择屏蔽方法与参数
     */
    public static abstract class OnDateLintenerImp implements OnDateLintener {

        @Override
        public void onTownSelected(TownInfo town) {

        }

        @Override
        public void onSingleDateSelected(String time) {
        }

        ;

        @Override
        public void onMonthClick(View v) {
        }

        ;

        @Override
        public void onWeekAgoClick(View v) {
        }

        ;

        @Override
        public void onZgyClick() {
        }

        ;

        @Override
        public void onDayClick(View v) {
        }

        ;

        @Override
        public void onFiltrateSubmit(View v, String startTime, String endTime, TownInfo town) {
        }

        ;

        @Override
        public void onRawTouch(float x, float y) {
        };

        @Override
        public void onDismiss(View v) {
        }

    }

    /**
     * 日期选择监听器
     */
    public interface OnDateLintener {
        void onTownSelected(TownInfo town);

        void onSingleDateSelected(String date);

        void onDayClick(View v);

        void onWeekAgoClick(View v);

        void onMonthClick(View v);

        void onZgyClick();

        void onFiltrateSubmit(View v, String startTime, String endTime, TownInfo town);

        void onRawTouch(float x, float y);

        void onDismiss(View v);
    }


    /**
     * Ignores the callback arguments and reads the current town from areaSelectUtil, then forwards
     * the town it has just stored.
     */
    protected AreaSelectPopupwindow.AreaSelectListner areaSelectListener = new AreaSelectPopupwindow.AreaSelectListner() {
        @Override
        public void onSelect(List<List<TownInfo>> checkeds, List<TownInfo> filledLevelID) {

            setTown(areaSelectUtil.getCurrentTown());

            if (mListener != null) mListener.onTownSelected(town);

        }
    };

    protected AreaSelectPopUtil areaSelectUtil;
    private LoadingDialog loadingDialog;

    /**
     * Snapshot taken when the filter is confirmed, separate from the working town field below.
     */
    private TownInfo submittedTown;
    private TownInfo town;
    private AdminUserVOS zgyUser;


    public TownInfo getTown() {
        return town;
    }

    /**
     * A null town is still stored, but the label keeps its old text.
     */
    public void setTown(TownInfo town) {

        this.town = town;

        if (town != null) {
            selectXzT.setText(town.getName());
        }

    }

    public AdminUserVOS getZGY() {
        return zgyUser;
    }

    /**
     * As with setTown, a null user is stored while the label keeps its previous name.
     */
    public void setZGY(AdminUserVOS user) {


        this.zgyUser = user;
        if (user != null) {
            selectZgyT.setText(user.getDisplayName());
        }
    }

    /**
     * 监听器的设置
     *
     * @param listener 监听器
     */
    public void setOnDateLintener(OnDateLintenerImp listener) {
        // Only one listener is held; a later call replaces the earlier one.
        mListener = listener;
    }

    private TextView zgyTitleT;
    private TextView startTimeT;
    private TextView endTimeT;


    /**
     * 初始化view
     */
    private void initViews() {
        // Inflating with this as the parent attaches the layout's views to this panel, so every
        // lookup below searches that content.
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_filtrate, this);

        dT = (TextView) rootView.findViewById(R.id.tv_day);
        wT = (TextView) rootView.findViewById(R.id.tv_week_ago);
        mT = (TextView) rootView.findViewById(R.id.tv_mouth);
        startTimeT = (TextView) rootView.findViewById(R.id.tv_starttime);
        endTimeT = (TextView) rootView.findViewById(R.id.tv_endtime);
        timeCL = (ConstraintLayout) rootView.findViewById(R.id.cl_time);

        topMarginCL = (ConstraintLayout) rootView.findViewById(R.id.top_margin);
        startDP = (DatePicker) rootView.findViewById(R.id.datePicker_start);
        endDP = (DatePicker) rootView.findViewById(R.id.datePicker_end);
        singleDP = (DatePicker) rootView.findViewById(R.id.datePicker_single);
        iconIV = (ImageView) rootView.findViewById(R.id.iv_filtrate);
        quickT = (TextView) rootView.findViewById(R.id.tv_quick);

        xiangZhengCL = rootView.findViewById(R.id.cl_xiangzheng);
        searchCL = rootView.findViewById(R.id.cl_search);

        selectXzT = rootView.findViewById(R.id.tv_select_xz);
        zgyTitleT = rootView.findViewById(R.id.tv_zgy_title);

        iconEndClean = rootView.findViewById(R.id.iv_end_clean);
        iconStartClean = rootView.findViewById(R.id.iv_start_clean);

        okButton = rootView.findViewById(R.id.tv_ok);
        resetButton = rootView.findViewById(R.id.tv_reset);

        typeRV = rootView.findViewById(R.id.rv_type);
        typeTitle = rootView.findViewById(R.id.rv_type_title);

        handleStatusTitle = rootView.findViewById(R.id.tv_handle_status);
        handleStatusList = rootView.findViewById(R.id.rv_handle_status);

        zgyCL = rootView.findViewById(R.id.cl_zgy);
        selectZgyT = rootView.findViewById(R.id.tv_select_zgy);

        singleTimeCL = rootView.findViewById(R.id.cl_single_time);
        selectTimeT = rootView.findViewById(R.id.tv_select_time);

        startAndEndTimeCL = rootView.findViewById(R.id.cl_start_and_endtime);

        eventTypeTitle = rootView.findViewById(R.id.tv_eventtype_title);
        eventTypeList = rootView.findViewById(R.id.rv_event_type);

        tabLayout = rootView.findViewById(R.id.tablayout_height);

        categoryTitle = rootView.findViewById(R.id.rv_category_title);
        category = rootView.findViewById(R.id.rv_category);

        DatePickUtil.setDayHidden(singleDP, true);


        rootView.findViewById(R.id.ll_outside).setOnClickListener(new NoDoubleClickLisetener(this));
        rootView.findViewById(R.id.cl_top).setOnClickListener(new NoDoubleClickLisetener(this));
        rootView.findViewById(R.id.tv_time_ok).setOnClickListener(new NoDoubleClickLisetener(this));
        dT.setOnClickListener(new NoDoubleClickLisetener(this));
        wT.setOnClickListener(new NoDoubleClickLisetener(this));
        mT.setOnClickListener(new NoDoubleClickLisetener(this));
        startTimeT.setOnClickListener(new NoDoubleClickLisetener(this));
        endTimeT.setOnClickListener(new NoDoubleClickLisetener(this));

        timeCL.setOnClickListener(new NoDoubleClickLisetener(this));
        iconIV.setOnClickListener(new NoDoubleClickLisetener(this));
        xiangZhengCL.setOnClickListener(new NoDoubleClickLisetener(this));
        zgyCL.setOnClickListener(new NoDoubleClickLisetener(this));
        singleTimeCL.setOnClickListener(new NoDoubleClickLisetener(this));

        iconEndClean.setOnClickListener(new NoDoubleClickLisetener(this));
        iconStartClean.setOnClickListener(new NoDoubleClickLisetener(this));

        okButton.setOnClickListener(new NoDoubleClickLisetener(this));
        resetButton.setOnClickListener(new NoDoubleClickLisetener(this));
        // The top margin uses a touch listener instead of a click listener so that onTouch can
        // pass raw screen coordinates on to the listener.
        topMarginCL.setOnTouchListener(this);

        // The date panel starts hidden and opens only when a time row is tapped.
        timeCL.setVisibility(View.GONE);
        DatePickUtil.setDatePickerDividerColor(startDP, R.color.color_00B4FF);
        DatePickUtil.setDatePickerDividerColor(endDP, R.color.color_00B4FF);

        //设置标题文字
        zgyTitleT.setText(Constant.getRoleName());
    }

    /**
     * 将其余控件隐藏
     */
    private void hideOptionalViews() {
        // Called only from the two-argument constructor, so an instance made with the one-argument
        // constructor keeps these titles and lists visible.
        handleStatusTitle.setVisibility(View.GONE);
        eventTypeTitle.setVisibility(View.GONE);
        categoryTitle.setVisibility(View.GONE);

        handleStatusList.setVisibility(View.GONE);
        eventTypeList.setVisibility(View.GONE);
        category.setVisibility(View.GONE);
    }

    /**
     * Months stored here are 1-based, already increased by one from the DatePicker value, and the
     * bound checks in onClick read them as they are.
     */
    private int startYear, startMonth, startDay;
    private int endYear, endMonth, endDay;
    /**
     * Built without zero padding: a picker month of 2 and day of 5 give a string ending in "-3-5".
     * An empty string means no bound is set, which turns off the order check for the other bound.
     */
    private String startTime = "";
    private String endTime = "";
    private String submittedStartTime = "";
    private String submittedEndTime = "";
    private String filtrateTag = "timeFiltrate";

    /**
     * 确认筛选
     *
     * @param v
     */
    private void confirmFiltrate(View v) {
        // The snapshot is updated even when no listener is set.
        submittedTown = town;
        submittedStartTime = startTime;
        submittedEndTime = endTime;

        if (mListener != null) {
            mListener.onFiltrateSubmit(v, startTime, endTime, town);

            // The single date is reported after onFiltrateSubmit and only while the single-date
            // row is visible.
            if (singleTimeCL.getVisibility() == View.VISIBLE) {
                mListener.onSingleDateSelected(singleTime);
            }
        }

    }

    /**
     * 重置起始时间
     */
    @SuppressLint("ResourceType")
    public void resetStartTime() {

        // Zeroing the parts and emptying the string makes later end-time picks skip the order
        // check; the label goes back to its placeholder, which onClick compares against to choose
        // text colours.
        startYear = 0;
        startDay = 0;
        startMonth = 0;
        startTime = "";

        startTimeT.setText(CommonUtils.getString(R.string.start_time));
        // The colour is read from a drawable-folder id, which is why the method carries the
        // ResourceType suppression.
        startTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor_no));
        startTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg);

        // Hides the date panel, so any picker that is open closes as well.
        timeCL.setVisibility(View.GONE);
        iconStartClean.setVisibility(View.GONE);
    }

    public void clearSingleTime() {
        // Touches neither the pickers nor the date panel, only the stored value and its label.
        singleTime = "";
        selectTimeT.setText("");
    }

    /***
     * 重置结束时间
     */
    @SuppressLint("ResourceType")
    public void resetEndTime() {
        endYear = 0;
        endDay = 0;
        endMonth = 0;
        endTime = "";
        endTimeT.setText(CommonUtils.getString(R.string.end_time));
        endTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor_no));
        endTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
        timeCL.setVisibility(View.GONE);
        iconEndClean.setVisibility(View.GONE);
    }

    /**
     * 显示或隐藏乡镇选择布局
     *
     * @param show
     */
    public void setXiangZhengShow(boolean show) {
        // The popup helper is created only on the first call with true; later calls only show the
        // row again, keeping the existing helper and its area.
        if (show) {
            xiangZhengCL.setVisibility(View.VISIBLE);
            if (areaSelectUtil == null) {
                areaSelectUtil = new AreaSelectPopUtil(getContext());

                // Level limits follow the user's role; when no role matches, no limits are set.
                if (UserHelper.isProvince()) {
                    areaSelectUtil.setLevelLimits(1, 1);
                } else if (UserHelper.isCity()) {
                    areaSelectUtil.setLevelLimits(2, 2);
                } else if (UserHelper.isZongLuZhang()) {
                    areaSelectUtil.setLevelLimits(3, 3);
                }

                areaSelectUtil.setNoDim(true);

                // The popup opens on the current town if one is set, otherwise on the user's own
                // area and level.
                areaSelectUtil.show(town != null ? town.getAreaid() : UserHelper.getAreaid(), town != null ? town.getLevel() : UserHelper.getLevel(), new AreaSelectPopUtil.InitListener() {
                    @Override
                    public void onTownChanged(TownInfo town) {
                        // Before the new town replaces it, the previous working town is copied
                        // into the submitted snapshot.
                        submittedTown = PatrolRecordFiltrateView.this.town;
                        setTown(town);
                        if (mListener != null) mListener.onTownSelected(town);
                    }

                    @Override
                    public void onEmpty() {
                        // onEmpty and onReady drive the loading dialog while the area data is
                        // fetched.
                        showLoading();
                    }

                    @Override
                    public void onReady() {
                        dismissLoading();
                    }
                });
            }
        } else
            xiangZhengCL.setVisibility(View.GONE);
    }

    /**
     * Unlike the XML constructor, this one does not call hideOptionalViews.
     */
    public PatrolRecordFiltrateView(Context context) {

        super(context);

        this.context = context;

        initViews();


    }


    public PatrolRecordFiltrateView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        initViews();

        hideOptionalViews();

    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.cl_xiangzheng) {

            // Uses areaSelectUtil without a null check, so it relies on setXiangZhengShow(true)
            // having created it.
            areaSelectUtil.open(areaSelectListener);
        } else if (id == R.id.cl_zgy) {

            if (mListener != null) mListener.onZgyClick();
        } else if (id == R.id.cl_single_time) {
            // Single mode shows its picker and hides the start and end pickers.
            timeCL.setVisibility(View.VISIBLE);
            singleDP.setVisibility(View.VISIBLE);
            startDP.setVisibility(View.GONE);
            endDP.setVisibility(View.GONE);
            pickerMode = modeSingle;

        } else if (id == R.id.tv_day) {

            // The day, week and month shortcuts only forward the tap; their ranges are chosen by
            // the listener.
            if (mListener != null) mListener.onDayClick(v);

        } else if (id == R.id.tv_week_ago) {

            if (mListener != null) mListener.onWeekAgoClick(v);
        } else if (id == R.id.tv_mouth) {

            if (mListener != null) mListener.onMonthClick(v);

        } else if (id == R.id.tv_starttime) {
            timeCL.setVisibility(View.VISIBLE);
            // Opens the start picker alone and highlights the start label; the end label's colour
            // then depends on whether its text is still the placeholder.
            startDP.setVisibility(View.VISIBLE);
            endDP.setVisibility(View.GONE);
            singleDP.setVisibility(View.GONE);
            pickerMode = modeStart;

            startTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg_y);
            endTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg);

            startTimeT.setTextColor(getResources().getColor(R.color.color_00B4FF));

            // Whether the end time has a value is judged by comparing the label text with the
            // placeholder string.
            if (CommonUtils.getString(R.string.end_time).equals(endTimeT.getText().toString())) {
                endTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor_no));
            } else {
                endTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor));
            }

        } else if (id == R.id.tv_endtime) {

            // Mirror of the start case: the end picker is shown alone and the end label is
            // highlighted.
            timeCL.setVisibility(View.VISIBLE);
            startDP.setVisibility(View.GONE);
            endDP.setVisibility(View.VISIBLE);
            singleDP.setVisibility(View.GONE);
            pickerMode = modeEnd;

            startTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
            endTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg_y);

            if (CommonUtils.getString(R.string.start_time).equals(startTimeT.getText().toString())) {
                startTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor_no));
            } else {
                startTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor));
            }
            endTimeT.setTextColor(getResources().getColor(R.color.color_00B4FF));

        } else if (id == R.id.ll_outside || id == R.id.iv_filtrate) {
            // Tapping outside the panel or on the filter icon asks the listener to close the
            // panel.
            if (mListener != null) mListener.onDismiss(v);
        } else if (id == R.id.cl_top) {

        } else if (id == R.id.tv_time_ok) {

            if (modeSingle == pickerMode) {
                // In single mode the date is stored and shown, and the method returns early, so
                // the panel stays open and label colours are unchanged.
                singleTime = singleDP.getYear() + "-" + (singleDP.getMonth() + 1) + "-" + singleDP.getDayOfMonth();
                selectTimeT.setText(singleTime);
                return;
            }

            if (pickerMode == modeStart) {

                // The order check runs only when an end time is set. For example, a start day of
                // 12 against a stored end day of 10 in the same month gives larger millis, so a
                // toast appears and nothing is committed.
                if (endTime != null && !endTime.isEmpty()) {
                    //选择的开始时间需小于等于终止时间
                    if (DateTimeUtil.parseToMillis(
                            "" + startDP.getYear() + "-" + (startDP.getMonth() + 1) + "-" + startDP.getDayOfMonth(),
                            "yyyy-MM-dd") >
                            DateTimeUtil.parseToMillis(
                                    "" + endYear + "-" + endMonth + "-" + endDay,
                                    "yyyy-MM-dd")) {
                        ToastUtil.showStyledToast(context, context.getString(R.string.filtrateview_starttime_nobig_endtime));
                        return;
                    }
                }

                // The string and the 1-based parts are stored together so that a later end-time
                // check can rebuild this date.
                startTime = startDP.getYear() + "-" + (startDP.getMonth() + 1) + "-" + startDP.getDayOfMonth();
                startYear = startDP.getYear();
                startMonth = (startDP.getMonth() + 1);
                startDay = startDP.getDayOfMonth();
                startTimeT.setText(startTime);
                iconStartClean.setVisibility(View.VISIBLE);
            } else if (modeEnd == pickerMode) {
                // Mirror check: an end date earlier than the stored start shows a toast and keeps
                // the picker open without committing.
                if (startTime != null && !startTime.isEmpty()) {
                    //选择的终止时间需大于等于起始时间
                    if (DateTimeUtil.parseToMillis(
                            "" + endDP.getYear() + "-" + (endDP.getMonth() + 1) + "-" + endDP.getDayOfMonth(),
                            "yyyy-MM-dd") <
                            DateTimeUtil.parseToMillis(
                                    "" + startYear + "-" + startMonth + "-" + startDay,
                                    "yyyy-MM-dd")) {
                        ToastUtil.showStyledToast(context, context.getString(R.string.filtrateview_endtime_nosmall_starttime));
                        return;
                    }
                }
                endTime = endDP.getYear() + "-" + (endDP.getMonth() + 1) + "-" + endDP.getDayOfMonth();
                endYear = endDP.getYear();
                endMonth = (endDP.getMonth() + 1);
                endDay = endDP.getDayOfMonth();
                endTimeT.setText(endTime);
                iconEndClean.setVisibility(View.VISIBLE);
            }
            // After a start or end commit, both labels lose the highlight, take their colour from
            // whether they still show the placeholder, and the panel closes.
            startTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
            endTimeT.setBackgroundResource(R.drawable.road_shaixuan_time_bg);

            if (CommonUtils.getString(R.string.start_time).equals(startTimeT.getText().toString())) {
                startTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor_no));
            } else {
                startTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor));
            }

            if (CommonUtils.getString(R.string.end_time).equals(endTimeT.getText().toString())) {
                endTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor_no));
            } else {
                endTimeT.setTextColor(ContextCompat.getColor(context, R.drawable.road_shaixuan_time_textcolor));
            }

            timeCL.setVisibility(View.GONE);

            new StringBuilder("startTime").append(startTime).append(";endTime").append(endTime);

        } else if (id == R.id.tv_ok) {
            // Only this button updates the submitted snapshot and reports the filter to the
            // listener.
            confirmFiltrate(v);
        } else if (id == R.id.tv_reset) {
            // Reset clears the working values and the submitted snapshot but notifies no listener;
            // a new filter takes effect only after tv_ok. Setting pickerMode to 0 selects
            // modeStart, not single mode.
            pickerMode = 0;
            town = submittedTown = null;
            startTime = endTime = submittedStartTime = submittedEndTime = singleTime = "";
            zgyUser = null;

            // Labels are blanked; resetEndTime and resetStartTime then restore the time
            // placeholders, hide both clean icons and close the date panel.
            selectTimeT.setText("");
            selectXzT.setText("");
            selectZgyT.setText("");
            resetEndTime();
            resetStartTime();

        } else if (id == R.id.iv_end_clean) {
            // Each clean icon clears only its own bound and leaves the submitted snapshot
            // untouched.
            resetEndTime();
        } else if (id == R.id.iv_start_clean) {
            resetStartTime();
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.top_margin) {
            // Only raw screen coordinates are passed on; the listener decides what a touch there
            // means.
            if (mListener != null) mListener.onRawTouch(event.getRawX(), event.getRawY());
        }

        // Returning true consumes every touch on the top margin, so nothing beneath it receives
        // those events.
        return true;
    }

    public void setSearchShow(boolean show) {

        if (show) searchCL.setVisibility(View.VISIBLE);
        else
            searchCL.setVisibility(View.GONE);

    }


    /**
     * 关闭加载弹框
     */
    public void dismissLoading() {

        // The reference is kept after dismissing; showLoading replaces it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 展示加载弹框
     */
    public void showLoading() {
        // Any dialog still showing is dismissed before a new one is made, so repeated onEmpty
        // calls do not stack dialogs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
    }
}
