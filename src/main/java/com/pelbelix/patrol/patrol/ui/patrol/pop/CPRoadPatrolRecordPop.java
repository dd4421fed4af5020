/*
 * Shows a bottom popup with a month calendar for one patrol road, marks the days that have patrol
 * records, and reports the day the user confirms. Callers run create first, which inflates the
 * layout and wires the views, then loadPatrolRoad, which needs the calendar view and starts the
 * first query, then show. Each month change queries that month's records through
 * PatrolServiceManage, and the response replaces recordList, rewrites the last-time label and
 * redraws the calendar marks. On confirm, onClick finds the record whose day matches the selected
 * day and passes it, or null, to the OnSelectListener before dismissing.
 */
package com.pelbelix.patrol.patrol.ui.patrol.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.patrol.patrol.ui.patrol.ui.PatrolConstant;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRecordChildInfo;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.patrol.PatrolServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.pop.TimeSelectPopupwindow;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 道路时间选择
 */
public class CPRoadPatrolRecordPop implements OnNoDoubleClickLisetener {
    /**
     * Used for the inflater, toasts and the time picker; create casts it to Activity, so it must
     * be one.
     */
    private Context context;

    private PopupWindow popupWindow;
    private View popView;

    private ConstraintLayout clTop;
    private TextView tvSelectTime;
    private ImageView ivTimeLeft;
    private ImageView ivTimeRight;

    private TextView tvOk;
    private TextView tvLastTime;
    private CalendarView calendarView;
    /**
     * Calendar marks keyed by each mark's toString; cleared and refilled on every successful
     * query, so only the latest response's days stay marked.
     */
    private Map<String, Calendar> schemeMap = new HashMap<>();
    /**
     * Built on the first showTimePicker call and reused after that.
     */
    private TimeSelectPopupwindow.Builder timeSelectBuilder;

    /**
     * Records from the latest successful query; null until the first response arrives, so a
     * confirm before then passes a null record.
     */
    private List<PatrolRecordChildInfo> recordList;
    private Integer patrolType;
    /**
     * Millis of the month on screen; set by create, by every month change and by scrollToMonth,
     * defaulted to now in loadPatrolRoad, and used to seed the time picker.
     */
    private Long selectedTime;
    /**
     * When null, queries fall back to UserHelper.getUserid().
     */
    private Long userId;
    /**
     * Stays null until loadPatrolRoad; month changes skip the query while it is null.
     */
    private PatrolRoad patrolRoad;

    private OnSelectListener selectListener;

    public CPRoadPatrolRecordPop(Context c) {
        this.context = c;
    }

    /**
     * 设置日历高亮
     * @param calendars 有巡逻记录的时间
     */
    private void updateSchemes(List<PatrolRecordChildInfo> calendars) {
        schemeMap.clear();
        // Walking from the end puts index 0, the record the last-time label uses, in last; records
        // on the same day produce the same key, so each day gets one mark.
        for (int i = calendars.size() - 1; i >= 0; i--) {
            PatrolRecordChildInfo calendar = calendars.get(i);
            java.util.Calendar cal = java.util.Calendar.getInstance();
            // java.util.Calendar counts months from 0, so a start time in March gives MONTH 2, and
            // the +1 below turns it into the 3 that the calendar library's Calendar takes.
            cal.setTimeInMillis(calendar.getStartTime());
            Calendar schemeCalendar = createSchemeCalendar(cal.get(java.util.Calendar.YEAR)
                    , cal.get(java.util.Calendar.MONTH) + 1
                    , cal.get(java.util.Calendar.DAY_OF_MONTH));

            schemeMap.put(schemeCalendar.toString(), schemeCalendar);
        }
        // Replaces the whole set of marks on the calendar view.
        calendarView.setSchemeDate(schemeMap);
    }

    private Calendar createSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Every mark has the same colour and text; only the day differs.
        calendar.setSchemeColor(Color.WHITE);
        calendar.setScheme("签");
        return calendar;
    }

    private void bindListeners() {
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Month 3 becomes "…年 03月"; parsing it back with the same pattern gives millis for
                // that month, which keeps the title and the picker in step with paging.
                String str = String.format(Locale.CHINA, "%04d年 %02d月", year, month);
                selectedTime = DateTimeUtil.parseToMillis(str, "yyyy年 MM月");

                //设置标题日期
                updateTitle(selectedTime);

                // Needed because queryInspectRecords reads patrolRoad.getSectionId(), and the
                // calendar can change month before loadPatrolRoad has set a road.
                if (patrolRoad != null) {
                    queryInspectRecords(year, month);
                }
            }
        });

        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {

            }
        });

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });

        // Runs inside create, before any road is loaded, so if this scroll fires a month change
        // the patrolRoad guard above keeps it from querying.
        if (selectedTime != null) {
            scrollToMonth(selectedTime);
        }
    }

    private void initViews() {
        tvOk = popView.findViewById(R.id.tv_ok);
        clTop = popView.findViewById(R.id.cl_top);
        calendarView = popView.findViewById(R.id.calendarView);
        tvSelectTime = popView.findViewById(R.id.tv_select_time);
        ivTimeLeft = popView.findViewById(R.id.iv_time_left);
        ivTimeRight = popView.findViewById(R.id.iv_time_right);
        tvLastTime = popView.findViewById(R.id.tv_last_time);

        // Every clickable view goes through NoDoubleClickLisetener into onClick, which branches on
        // the view id.
        tvOk.setOnClickListener(new NoDoubleClickLisetener(this));
        tvSelectTime.setOnClickListener(new NoDoubleClickLisetener(this));
        ivTimeLeft.setOnClickListener(new NoDoubleClickLisetener(this));
        ivTimeRight.setOnClickListener(new NoDoubleClickLisetener(this));
        popView.findViewById(R.id.ll_outside).setOnClickListener(new NoDoubleClickLisetener(this));
        // cl_top has its own listener so onClick can ignore taps there, while taps on ll_outside
        // dismiss the popup.
        popView.findViewById(R.id.cl_top).setOnClickListener(new NoDoubleClickLisetener(this));

        bindListeners();
    }

    /**
     * 查询巡检记录
     */
    private void queryInspectRecords(int year, int month) {
        // The range comes from the DateTimeUtil helpers for the given year and month, cut to a
        // date and padded with 00:00:00 and 23:59:59 so the request covers whole days.
        String createBeginTime = DateTimeUtil.formatMillis(DateTimeUtil.getPrevMonthFirstDayStart(year, month), "yyyy-MM-dd") + " 00:00:00";
        String createEndTime = DateTimeUtil.formatMillis(DateTimeUtil.getPrevMonthLastDayEnd(year,month) , "yyyy-MM-dd") + " 23:59:59";
        // A userId passed to create wins over the logged-in user.
        int uid = userId != null ? userId.intValue() : UserHelper.getUserid();
        PatrolServiceManage.getSectionInspectRecord(this.getClass().getSimpleName()
                ,uid
                ,patrolRoad.getSectionId()
                ,createBeginTime
                ,createEndTime
                , patrolType
                ,new HttpResultSubscriber<UploadHttpResult<List<PatrolRecordChildInfo>>>(){
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                // On failure recordList, the label and the marks keep their previous values; only
                // a toast is shown.
                ToastUtil.showToast(context,responeThrowable.getMessage());
            }
            @Override
            public void onSucceed(UploadHttpResult<List<PatrolRecordChildInfo>> httpResult) {
                // A null result counts as an empty list, which puts "-" in the label and clears
                // every mark.
                if (httpResult == null) {
                    recordList = new ArrayList<>();
                }else {
                    recordList = httpResult.getData();
                }

                //设置文字
                tvLastTime.setText(new StringBuilder()
                        .append(!PatrolConstant.isNewVersion(patrolType) ? "最近巡检时间：" : "最近巡查时间：")
                        .append(recordList.size() > 0 ? DateTimeUtil.formatMillis(recordList.get(0).getStartTime(), "yyyy-MM-dd HH:mm") : "-")
                        .toString());

                updateSchemes(recordList);
            }
        });
    }

    /**
     * Makes the timestamp the selected time and moves the calendar to day 1 of its month.
     */
    private void scrollToMonth(long timestamp) {
        selectedTime = timestamp;
        //跳转到指定日期
        String[] split = DateTimeUtil.formatMillis(timestamp, "yyyy-MM").split("-");
        // Formatting to yyyy-MM then splitting on "-" gives the year and month as separate
        // strings, so a month part "07" becomes 7.
        calendarView.scrollToCalendar(Integer.valueOf(split[0]), Integer.valueOf(split[1]), 1);
    }

    private void showTimePicker() {
        CommonUtils.hideKeyboard(context);

        // Configured once for date-only picking; confirming a date jumps the calendar to that
        // month through scrollToMonth.
        if (timeSelectBuilder == null) {
            timeSelectBuilder = new TimeSelectPopupwindow.Builder(context)
                    .create()
                    .setPickerVisible(true)
                    .setDatePickerEnabled(true)
                    .setDateFixed(false)
                    .setTimeVisible(false)
                    .setOnConfirmListener(new TimeSelectPopupwindow.Builder.OnClickListener() {
                        @Override
                        public void onConfirm(long timestamp) {
                            scrollToMonth(timestamp);
                        }
                    });

            if (selectedTime != null && selectedTime != 0) {
                timeSelectBuilder.setDate(selectedTime);
            }

            timeSelectBuilder.setMinDate(DateTimeUtil.parseToMillis("2019-03-01", "yyyy-MM-dd"));
        }

        // Applied on every call so the picker opens on the month now shown, not the one it was
        // first built with.
        if (selectedTime != null && selectedTime != 0) {
            timeSelectBuilder.setDate(selectedTime);
        }

        timeSelectBuilder.show();
    }

    /**
     * Writes selectedTime into the title as "yyyy年 MM月".
     */
    private void updateTitle(Long millSeconds) {
        //更新标题
        String selectTime = DateTimeUtil.formatNullableMillis(millSeconds, "yyyy年 MM月");

        SpannableStringBuilder sp = new SpannableStringBuilder(selectTime);
        // The "年" and "月" characters get a smaller size, the title size minus ConvertUtils.sp2px(4),
        // and their own colour.
        sp = SpannableStringUtils.applyHighlight(sp, selectTime, "年"
                , (int)tvSelectTime.getTextSize() - ConvertUtils.sp2px(4)
                , R.color.textcolor_404040);

        sp = SpannableStringUtils.applyHighlight(sp, selectTime, "月"
                , (int)tvSelectTime.getTextSize() - ConvertUtils.sp2px(4)
                , R.color.textcolor_404040);
        tvSelectTime.setText(sp);
    }

    /**
     * Stores the query filters, inflates the layout into a full-width popup that takes focus and
     * closes on outside touches, then wires views and listeners; returns this for chaining.
     */
    public CPRoadPatrolRecordPop create(Integer patrolType, Long userId, Long selectedTime) {
        this.patrolType = patrolType;
        this.userId = userId;
        this.selectedTime = selectedTime;

        popView = ((Activity) context).getLayoutInflater().inflate(R.layout.popupwinds_cp_patrol_status_road_detail, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        initViews();
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {

            //获取选中的日期
            Calendar selectedCalendar = calendarView.getSelectedCalendar();
            // Only the yyyy-MM-dd part of these millis is compared below.
            long millis = selectedCalendar.getTimeInMillis();

            PatrolRecordChildInfo recordChildInfo = null;
            if (recordList != null) {
                // The first record whose createTime falls on the selected day wins; the marks come
                // from startTime instead, so the match follows createTime only.
                for (PatrolRecordChildInfo childInfo : recordList) {
                    String datePatrol = DateTimeUtil.formatMillis(childInfo.getCreateTime(), "yyyy-MM-dd");
                    String dateSelect = DateTimeUtil.formatMillis(millis, "yyyy-MM-dd");
                    if (datePatrol.equals(dateSelect)) {
                        recordChildInfo = childInfo;
                        break;
                    }
                }
            }

            // The listener is optional; the popup closes whether or not one is set.
            if (selectListener != null) {
                selectListener.onSelect(millis, patrolRoad, recordChildInfo);
            }
            popupWindow.dismiss();
        } else if (id == R.id.ll_outside) {
            popupWindow.dismiss();
        } else if (id == R.id.cl_top) {
            //点击顶部区域不关闭弹窗
        } else if (id == R.id.tv_select_time) {
            showTimePicker();
        } else if (id == R.id.iv_time_left) {
            calendarView.scrollToPre();
        } else if (id == R.id.iv_time_right) {
            calendarView.scrollToNext();
        }
    }

    /**
     * Sets the road, titles the popup with selectedTime or with now if create got none, scrolls to
     * that day and queries its month; create must have run first because this uses calendarView.
     */
    public void loadPatrolRoad(PatrolRoad patrolRoad) {
        this.patrolRoad = patrolRoad;

        if (selectedTime == null) {
            selectedTime = DateTimeUtil.getCurrentTimeMillis();
        }

        //设置标题日期
        updateTitle(selectedTime);

        //查询
        int year = Integer.valueOf(DateTimeUtil.formatNullableMillis(selectedTime, "yyyy"));
        // Year, month and day are each got by formatting selectedTime with a one-field pattern and
        // parsing the text back to an int.
        int month = Integer.valueOf(DateTimeUtil.formatNullableMillis(selectedTime, "MM"));
        int day = Integer.valueOf(DateTimeUtil.formatNullableMillis(selectedTime, "dd"));

        // Scrolls to the exact day, where scrollToMonth goes to day 1.
        calendarView.scrollToCalendar(year,month, day);

        // Queries directly rather than waiting for a month change, so the first month loads even
        // if the scroll keeps the same month.
        queryInspectRecords(year, month);
    }

    public CPRoadPatrolRecordPop show() {
        CommonUtils.hideKeyboard(context);
        // Shows only when not already showing, so repeated calls don't stack; the window sits at
        // the bottom with no offset.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow.update();
            popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    public CPRoadPatrolRecordPop setSelectListener(OnSelectListener onSelectListener) {
        this.selectListener = onSelectListener;
        return this;
    }

    /**
     * Receives the confirmed day's millis, the loaded road, and the matching record, or null when
     * no record matched that day.
     */
    public interface OnSelectListener {
        void onSelect(long selectDate, PatrolRoad patrolRoad, PatrolRecordChildInfo recordChildInfo);
    }
}
