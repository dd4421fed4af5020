/*
 * Holds a date filter that is either a single date or a start/end range in epoch milliseconds, and
 * turns the current choice into request values and display chips. reset() returns the dates to the
 * defaults. resetDates() and deselect() copy the reset pair into both the current dates and the
 * defaults, so a later reset() lands on that reset pair too. The defaults start out equal to the
 * dates given to the four-argument constructor. All fields, including the flags, travel through a
 * Parcel in one fixed order shared by writeToParcel and the Parcel constructor.
 */
package com.pelbelix.service.widget.search.cunstomView.model.tag;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.FlowBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeFilterBean implements FilterBean, Parcelable {
    private String title;                  // 时间过滤标题
    private String summary;                // 时间过滤标题说明
    private Long startDate;                // 开始时间，毫秒
    private Long endDate;                  // 结束时间
    /**
     * Values that reset() restores; the four-argument constructor copies the initial dates into
     * them, and resetDates() overwrites them.
     */
    private Long defaultStart;
    private Long defaultEnd;
    /**
     * Values that resetDates() copies into both the current dates and the defaults.
     */
    private Long resetStart;
    private Long resetEnd;
    /**
     * Used for display and for the single-mode value; the range branch of getSelectedValue always
     * formats with yyyy-MM-dd instead.
     */
    private String dateFormat = "yyyy-MM-dd";     // 日期的格式
    private String startHint = "开始时间";   // 开始时间提示文本
    private String endHint = "结束时间";    // 结束时间提示文本
    private boolean singleMode;            // 是否是单一类型的，只要一个日期 ---mode  true: startTime-只显示一个时间就是选择开始时间 ， false:默认范围，显示开始和结束时间
    private Long baseTime = 1551369600000l;
    private Long extraTime;
    /**
     * Passed to every FlowBean that toFlowBeans builds.
     */
    private boolean selectable;

    public TimeFilterBean() {
    }


    @Override
    public void reset() {
        setStartDate(getDefaultStart());
        setEndDate(getDefaultEnd());
    }

    @Override
    public Object getSelectedValue() {
        // In single mode only the start date counts and the result is a formatted string or null;
        // otherwise a map is returned, which is empty when neither date is set.
        if (singleMode) {
            // 只返回开始时间
            return startDate != null ? DateTimeUtil.formatNullableMillis(startDate, dateFormat) : null;
        } else {
            // 返回开始和结束时间组成的对象
            Map<String, String> map = new HashMap<>();

            if (this.startDate != null) {
                // Pads the day to its first second so the range covers whole days, e.g. a start
                // day formatted as 2019-03-05 becomes "2019-03-05 00:00:00", whatever dateFormat
                // holds.
                String startTime = DateTimeUtil.formatNullableMillis(this.startDate, "yyyy-MM-dd") + " 00:00:00";
                if (!TextUtils.isEmpty(startTime)) {
                    map.put("startTime", startTime);
                }
            }

            if (endDate != null) {
                // Pads to the last second of the day, so an end day of 2019-03-07 becomes
                // "2019-03-07 23:59:59" and records from that day fall inside the range.
                String endTime = DateTimeUtil.formatNullableMillis(endDate, "yyyy-MM-dd") + " 23:59:59";
                if (!TextUtils.isEmpty(endTime)) {
                    map.put("endTime", endTime);
                }
            }
            return map;
        }
    }

    @Override
    public List<FlowBean> toFlowBeans() {
        ArrayList<FlowBean> result = new ArrayList<>();
        if (singleMode) {
            if (this.startDate != null) {
                result.add(new FlowBean(getTitle(), DateTimeUtil.formatNullableMillis(this.startDate, dateFormat), isSelectable()));
            }
        } else {
            // Range mode yields at most one chip, and none when both dates are null.
            if (this.startDate != null || this.endDate != null) {
                String start = DateTimeUtil.formatNullableMillis(this.startDate, dateFormat);
                String end = DateTimeUtil.formatNullableMillis(this.endDate, dateFormat);

                StringBuffer sb = new StringBuffer();
                // Compares formatted text, not millis, so two different times on the same day
                // under yyyy-MM-dd give a single date label rather than a range.
                if (start.equals(end)) {
                    sb.append(start);
                } else if (this.startDate != null) {
                    sb.append(start);
                    if (this.endDate != null) {
                        // Both ends set: the label reads "start至end", e.g.
                        // "2019-03-05至2019-03-07".
                        sb.append("至" + end);
                    } else {
                        // Only a start date: the start followed by the R.string.after_that text.
                        sb.append(CommonUtils.getString(R.string.after_that));
                    }
                } else if (this.endDate != null) {
                    // Only an end date: the end followed by the R.string.prior_to text.
                    sb.append(DateTimeUtil.formatNullableMillis(this.endDate, dateFormat) + CommonUtils.getString(R.string.prior_to));
                }
                if (!sb.toString().isEmpty()) {
                    result.add(new FlowBean(getTitle(), sb.toString(), isSelectable()));
                }
            }
        }
        return result;
    }

    /**
     * Unlike reset(), this also overwrites defaultStart/defaultEnd, so the reset pair becomes the
     * new default.
     */
    public void resetDates() {
        setStartDate(getResetStart());
        setEndDate(getResetEnd());
        setDefaultStart(getResetStart());
        setDefaultEnd(getResetEnd());
    }

    /**
     * The initial dates double as the defaults, so reset() right after construction changes
     * nothing.
     */
    public TimeFilterBean(String title, String summary, Long startDate, Long endDate) {
        this.title = title;
        this.summary = summary;
        this.startDate = startDate;
        this.endDate = endDate;
        this.defaultStart = startDate;
        this.defaultEnd = endDate;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Long values use readValue so
     * nulls survive, and booleans come back from single bytes.
     */
    protected TimeFilterBean(Parcel in) {
        title = in.readString();
        summary = in.readString();
        startDate = (Long) in.readValue(Long.class.getClassLoader());
        endDate = (Long) in.readValue(Long.class.getClassLoader());
        defaultStart = (Long) in.readValue(Long.class.getClassLoader());
        defaultEnd = (Long) in.readValue(Long.class.getClassLoader());
        resetStart = (Long) in.readValue(Long.class.getClassLoader());
        resetEnd = (Long) in.readValue(Long.class.getClassLoader());
        dateFormat = in.readString();
        startHint = in.readString();
        endHint = in.readString();
        singleMode = in.readByte() != 0;
        baseTime = (Long) in.readValue(Long.class.getClassLoader());
        extraTime = (Long) in.readValue(Long.class.getClassLoader());
        selectable = in.readByte() != 0;
    }

    public static final Creator<TimeFilterBean> CREATOR = new Creator<TimeFilterBean>() {
        @Override
        public TimeFilterBean createFromParcel(Parcel in) {
            return new TimeFilterBean(in);
        }

        @Override
        public TimeFilterBean[] newArray(int size) {
            return new TimeFilterBean[size];
        }
    };

    public void setDefaultStart(Long defaultStart) {
        this.defaultStart = defaultStart;
    }

    /**
     * Null gives an empty string instead of going to the formatter.
     */
    public String formatDate(Long millis) {
        return millis == null ? "" : DateTimeUtil.formatNullableMillis(millis, dateFormat);
    }

    @Override
    public boolean hasSelection() {
        // True if either end is set, so a range with only an end date still counts as a selection.
        return startDate != null || endDate != null;
    }

    @Override
    public boolean allowsMultiple() {
        return false;
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        // writeValue keeps a null Long distinct from zero; any change to this order must be
        // mirrored in the Parcel constructor.
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(defaultStart);
        dest.writeValue(defaultEnd);
        dest.writeValue(resetStart);
        dest.writeValue(resetEnd);
        dest.writeString(dateFormat);
        dest.writeString(startHint);
        dest.writeString(endHint);
        // Booleans are written as one byte, 1 or 0.
        dest.writeByte((byte) (singleMode ? 1 : 0));
        dest.writeValue(baseTime);
        dest.writeValue(extraTime);
        dest.writeByte((byte) (selectable ? 1 : 0));
    }

    @Override
    public void deselect(String filterValue) {
        // The given value is ignored; removing the chip sets the whole date choice back to the
        // reset pair.
        resetDates();
    }

    public Long getBaseTime() {
        return baseTime;
    }


    public boolean isSingleMode() {
        return singleMode;
    }

    public String getStartHint() {
        return startHint == null ? "" : startHint;
    }

    public String getEndHint() {
        return endHint == null ? "" : endHint;
    }

    public Long getDefaultStart() {
        return defaultStart;
    }

    public Long getDefaultEnd() {
        return defaultEnd;
    }

    public Long getResetStart() {
        return resetStart;
    }

    public Long getResetEnd() {
        return resetEnd;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getSummary() {
        return summary == null ? "" : summary;
    }

    public String getDateFormat() {
        return dateFormat == null ? "" : dateFormat;
    }

    public Long getExtraTime() {
        return extraTime;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setDefaultEnd(Long defaultEnd) {
        this.defaultEnd = defaultEnd;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }
}
