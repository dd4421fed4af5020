/*
 * Shows a start/end date filter whose values live in a TimeFilterBean. setFilterBean must supply
 * that bean before any click, reset, applyValue or getFilterBean call, because those read it
 * without a null check. Tapping a date field highlights it, records in isChoiceEndTime which end
 * is being edited, and opens a TimeSelectPopupwindow that is built on first use. The popup's
 * confirm callback checks the pick against the other end, then writes it to the bean and the
 * label; its dismiss callback restores both labels' style. The clear icons set one end to null,
 * and each icon is visible only while its label has text.
 */
package com.pelbelix.service.widget.search.cunstomView.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.TimeSelectPopupwindow;
import com.pelbelix.service.widget.search.cunstomView.BaseFilterView;
import com.pelbelix.service.widget.search.cunstomView.model.tag.TimeFilterBean;

/**
 * 时间/区间筛选视图，支持自定义格式与可选开始/结束日期。
 */
public class TimeFilterView extends ConstraintLayout implements BaseFilterView<TimeFilterBean>, OnNoDoubleClickLisetener {
    private TextView tvTitle;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private ImageView ivEndClear;
    private ImageView ivStartClear;
    /**
     * True while the end field is being edited. onClick sets it before the picker opens, and
     * timeSelectListener reads it to decide which end a confirmed date updates.
     */
    private boolean isChoiceEndTime;
    private View rootView;
    /**
     * Hidden together with the end field in single mode.
     */
    private TextView textView8;
    private TimeFilterBean timeFilterBean;
    /**
     * Built on the first showPicker call and reused afterwards, so the dismiss and confirm
     * listeners and the min/max bounds are set only once.
     */
    private TimeSelectPopupwindow.Builder timeSelectPopupwindow;

    public TimeFilterView(@NonNull Context context) {
        this(context, null);
    }

    public TimeFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so inflation and listener binding run once per instance
     * whichever constructor is used.
     */
    public TimeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_filtrate_time, this);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvStartTime = rootView.findViewById(R.id.tv_starttime);
        tvEndTime = rootView.findViewById(R.id.tv_endtime);
        ivEndClear = rootView.findViewById(R.id.iv_end_clean);
        ivStartClear = rootView.findViewById(R.id.iv_start_clean);
        textView8 = rootView.findViewById(R.id.textView8);
        bindListeners();
    }

    /**
     * Runs from the constructor, when timeFilterBean is still null, so the title starts as an
     * empty string and setFilterBean sets the real summary later. All four clickable views route
     * to onClick through NoDoubleClickLisetener.
     */
    private void bindListeners() {
        tvTitle.setText(timeFilterBean != null ? timeFilterBean.getSummary() : "");
        tvStartTime.setOnClickListener(new NoDoubleClickLisetener(this));
        tvEndTime.setOnClickListener(new NoDoubleClickLisetener(this));
        ivEndClear.setOnClickListener(new NoDoubleClickLisetener(this));
        ivStartClear.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * A clear icon shows only while its label holds text. For example, after the start field is
     * cleared its text is "" and the start icon becomes GONE.
     */
    private void updateCleanVisibility() {
        ivStartClear.setVisibility(tvStartTime.getText().toString().isEmpty() ? GONE : VISIBLE);
        ivEndClear.setVisibility(tvEndTime.getText().toString().isEmpty() ? GONE : VISIBLE);
    }

    /**
     * In single mode, the end field and textView8 are hidden. The start field is re-anchored to
     * the parent's top and end with horizontal bias 1, which pushes it to the end side, and it
     * gets a top margin from R.dimen.qb_px_8. In range mode nothing changes.
     */
    private void adjustStartOnlyLayout() {
        if (timeFilterBean.isSingleMode()) {
            tvEndTime.setVisibility(GONE);
            textView8.setVisibility(GONE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.connect(R.id.tv_starttime, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(R.id.tv_starttime, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.setHorizontalBias(R.id.tv_starttime, 1);
            constraintSet.setMargin(R.id.tv_starttime, ConstraintSet.TOP, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8));
            constraintSet.applyTo(this);
        }
    }

    /**
     * Same result as getFilterBean, including its copy of the default dates into the start and end
     * dates.
     */
    public TimeFilterBean getFliter() {
        return getFilterBean();
    }

    /**
     * Derives the picker's modes from the date format with case-sensitive substring checks, so
     * "MM" and "mm" are told apart. For example, "yyyy-MM-dd HH:mm" gives pickerVisible true,
     * datePickerEnabled false, dateFixed false and timeVisible true, while "yyyy-MM" gives
     * datePickerEnabled true and timeVisible false. A null or zero time leaves the picker's date
     * unchanged.
     */
    protected void showPicker(Long time) {
        CommonUtils.hideKeyboard(getContext());
        String format = timeFilterBean.getDateFormat();
        boolean pickerVisible = format.contains("yyyy") || format.contains("MM") || format.contains("dd");
        boolean datePickerEnabled = !format.contains("dd");
        boolean dateFixed = !format.contains("MM");
        boolean timeVisible = format.contains("HH") || format.contains("mm") || format.contains("ss");

        if (timeSelectPopupwindow == null) {
            timeSelectPopupwindow = new TimeSelectPopupwindow.Builder(getContext())
                    .create()
                    .setOnDismissListener(dismissListener)
                    .setDimBackground(false)
                    .setPickerVisible(pickerVisible)
                    .setDatePickerEnabled(datePickerEnabled)
                    .setDateFixed(dateFixed)
                    .setTimeVisible(timeVisible)
                    .setOnConfirmListener(timeSelectListener);
            if (time != null && time != 0) {
                timeSelectPopupwindow.setDate(time);
            }
            // Base and extra times bound the picker only when they are positive, and only on this
            // first build; later calls keep the bounds set here.
            if (timeFilterBean.getBaseTime() != null && timeFilterBean.getBaseTime() > 0) {
                timeSelectPopupwindow.setMinDate(timeFilterBean.getBaseTime());
            }
            if (timeFilterBean.getExtraTime() != null && timeFilterBean.getExtraTime() > 0) {
                timeSelectPopupwindow.setMaxDate(timeFilterBean.getExtraTime());
            }
            timeSelectPopupwindow.show();
        } else {
            // On reuse, only the date and the four mode flags are refreshed before showing.
            if (time != null && time != 0) {
                timeSelectPopupwindow.setDate(time);
            }

            timeSelectPopupwindow
                    .setPickerVisible(pickerVisible)
                    .setDatePickerEnabled(datePickerEnabled)
                    .setDateFixed(dateFixed)
                    .setTimeVisible(timeVisible)
                    .show();
        }
    }

    /**
     * Restores the bean's dates with resetDates and shows the resulting default start and end in
     * both labels.
     */
    @Override
    public void applyValue(String result) {
        timeFilterBean.resetDates();
        tvStartTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultStart()));
        tvEndTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultEnd()));
        updateCleanVisibility();
    }

    @Override
    public String getFilterKey() {
        // The bean's title serves as this filter's key.
        return timeFilterBean.getTitle();
    }


    /**
     * A start or end tap moves the highlight background and text colour onto the tapped field and
     * opens the picker at that end's current default. A clear tap sets that end to null in the
     * bean and empties its label.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_starttime) {
            isChoiceEndTime = false;
            tvStartTime.setBackgroundResource(R.drawable.road_shaixuan_time_bg_y);
            tvEndTime.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
            tvStartTime.setTextColor(getResources().getColor(R.color.color_00B4FF));
            tvEndTime.setTextColor(CommonUtils.getColor(R.drawable.road_shaixuan_time_textcolor));
            showPicker(timeFilterBean.getDefaultStart());
        } else if (vId == R.id.tv_endtime) {
            isChoiceEndTime = true;
            tvStartTime.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
            tvEndTime.setBackgroundResource(R.drawable.road_shaixuan_time_bg_y);
            tvEndTime.setTextColor(getResources().getColor(R.color.color_00B4FF));
            tvStartTime.setTextColor(CommonUtils.getColor(R.drawable.road_shaixuan_time_textcolor));
            showPicker(timeFilterBean.getDefaultEnd());
        } else if (vId == R.id.iv_start_clean) {
            // A null end is treated by isValidRange as unbounded, so the other end can then take
            // any date.
            timeFilterBean.setDefaultStart(null);
            tvStartTime.setText("");
            updateCleanVisibility();
        } else if (vId == R.id.iv_end_clean) {
            timeFilterBean.setDefaultEnd(null);
            tvEndTime.setText("");
            updateCleanVisibility();
        }
    }

    /**
     * resetDates restores the defaults. getFilterBean then copies them into the start and end
     * dates and returns this same bean instance, so the reassignment keeps the same object.
     */
    @Override
    public void reset() {
        timeFilterBean.resetDates();
        timeFilterBean = getFilterBean();
        tvStartTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultStart()));
        tvEndTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultEnd()));
        updateCleanVisibility();

    }

    /**
     * Returns both labels to the unselected background and text colour, undoing the highlight
     * applied in onClick.
     */
    TimeSelectPopupwindow.Builder.OnDismissListener dismissListener = new TimeSelectPopupwindow.Builder.OnDismissListener() {
        @Override
        public void onDismiss() {
            tvStartTime.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
            tvEndTime.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
            tvStartTime.setTextColor(CommonUtils.getColor(R.drawable.road_shaixuan_time_textcolor));
            tvEndTime.setTextColor(CommonUtils.getColor(R.drawable.road_shaixuan_time_textcolor));
            // 确保清除图标显示状态正确
            updateCleanVisibility();
        }
    };

    TimeSelectPopupwindow.Builder.OnClickListener timeSelectListener = new TimeSelectPopupwindow.Builder.OnClickListener() {
        @Override
        public void onConfirm(long date) {
            // The confirmed date replaces the end chosen by isChoiceEndTime, but only if start <=
            // end still holds; otherwise it is dropped and the label keeps its old value. For
            // example, with start 1000, an end pick of 500 fails isValidRange and an end pick of
            // 1500 is stored.
            if (isChoiceEndTime) {
                if (!isValidRange(timeFilterBean.getDefaultStart(), date)) {
                    return;
                }
                timeFilterBean.setDefaultEnd(date);
                tvEndTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultEnd()));
            } else {
                if (!isValidRange(date, timeFilterBean.getDefaultEnd())) {
                    return;
                }
                timeFilterBean.setDefaultStart(date);
                tvStartTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultStart()));
            }

        }
    };

    /**
     * If either end is null the range is valid; equal values also pass, so (5, 5) is valid and (6,
     * 5) is not.
     */
    private boolean isValidRange(Long start, Long end) {
        return start == null || end == null || start <= end;
    }

    /**
     * Makes the view usable. It fills the title, hints and both labels from the bean, then applies
     * clear-icon visibility and, last, the single-mode layout.
     */
    public void setFilterBean(TimeFilterBean timeFilterBean) {
        this.timeFilterBean = timeFilterBean;
        tvTitle.setText(timeFilterBean.getSummary());
        tvStartTime.setHint(timeFilterBean.getStartHint());
        tvEndTime.setHint(timeFilterBean.getEndHint());
        tvStartTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultStart()));
        tvEndTime.setText(timeFilterBean.formatDate(timeFilterBean.getDefaultEnd()));
        updateCleanVisibility();
        adjustStartOnlyLayout();
    }

    /**
     * Each call overwrites the bean's start and end dates with its current default start and end,
     * so callers read the selection from those dates.
     */
    public TimeFilterBean getFilterBean() {
        timeFilterBean.setStartDate(timeFilterBean.getDefaultStart());
        timeFilterBean.setEndDate(timeFilterBean.getDefaultEnd());
        return timeFilterBean;
    }

}
