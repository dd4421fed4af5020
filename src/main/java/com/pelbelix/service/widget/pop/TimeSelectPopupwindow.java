/*
 * Builds a full-screen popup that is shown at the bottom of the activity and holds a DatePicker
 * and a 24-hour TimePicker. create() inflates the layout, finds the views and applies any range
 * and mode flags stored so far, so the setters that touch views directly (setDate, setTitle,
 * setTimeVisible, setCancelText, setPickerVisible) need create() to have run first. When the user
 * confirms, notifyResult builds a date text from the pickers. It then either parses that text to
 * milliseconds for OnClickListener or passes the text itself to OnTimeListener, as
 * returnsTimestamp decides. show() dims the activity window, and the dismiss listener set in
 * create() restores it.
 */
package com.pelbelix.service.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DatePickUtil;
import com.pelbelix.service.utils.DateTimeUtil;

import java.util.Calendar;

public class TimeSelectPopupwindow {

	/**
	 * Holds both the settings and the view references, and every public setter returns this so
	 * calls can be chained.
	 */
	public static class Builder implements View.OnClickListener {

		private Context context;
		private TextView cancelView, confirmView, titleView;
		private View contentView;
		private PopupWindow popupWindow;

		private DatePicker datePicker;
		private TimePicker timePicker;
		private OnCancleClickListener cancelListener;
		private OnClickListener confirmListener;
		private OnTimeListener timeListener;
		private OnDismissListener dismissListener;
		/**
		 * Epoch milliseconds; initViews treats 0 as "no bound" and skips it.
		 */
		private long minDate, maxDate;
		private boolean datePickerEnabled;
		private boolean dateFixed;
		private boolean timeVisible;
		private int selectedHour = 0;
		private int selectedMinute = 0;
		private boolean returnsTimestamp = true;
		private boolean dimBackground = true;
		private boolean dismissOnConfirm = true;
		private String dateFormat = "yyyy-MM-dd HH:mm";

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Called only from create() after inflation, so the range and mode flags stored before
		 * create() take effect here; the view with id datePicker_end is the TimePicker.
		 */
		private void initViews() {
			datePicker = contentView.findViewById(R.id.datePicker_start);
			timePicker = contentView.findViewById(R.id.datePicker_end);
			confirmView = contentView.findViewById(R.id.tv_time_ok);
			cancelView = contentView.findViewById(R.id.tv_time_cancle);
			titleView = contentView.findViewById(R.id.tv_title);
			confirmView.setOnClickListener(this);
			cancelView.setOnClickListener(this);
			contentView.findViewById(R.id.ll_outside).setOnClickListener(this);
			DatePickUtil.setDatePickerDividerColor(datePicker, R.color.color_00B4FF);
			DatePickUtil.setTimePickerDividerColor(timePicker, R.color.color_00B4FF);

			// The time picker starts hidden; only setTimeVisible(true) shows it.
			timePicker.setVisibility(View.GONE);

			if (minDate != 0) {
				datePicker.setMinDate(minDate);
			}

			if (maxDate != 0) {
				datePicker.setMaxDate(maxDate);
			}
			if (datePickerEnabled) {
				applyDatePickerEnabled(true);
			}

			if (dateFixed) {
				applyDateFixed();
			}

			timePicker.setIs24HourView(true);
		}

		/**
		 * DatePicker months are 0-based, hence the +1: getMonth() 4 becomes "5". In string mode a
		 * minute below 10 is padded, so hour 9 minute 7 gives "9:07". In timestamp mode the same
		 * time is "9:7" and is parsed with the pattern "yyyy-MM-dd HH:mm".
		 */
		private void notifyResult() {
			String formatted;
			if (timeVisible) {
				if (!this.returnsTimestamp) {
					formatted = timePicker.getCurrentHour() + ":" + (timePicker.getCurrentMinute() < 10 ? "0" + timePicker.getCurrentMinute() : timePicker.getCurrentMinute());
				} else {
					formatted = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() + " "
							+ timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute();
				}
			} else {
				// With the time hidden, midnight of the chosen day is reported.
				formatted = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth() + " 0:0";
			}

			// Only the listener matching the mode is called; if it is null, nothing is reported.
			if (this.returnsTimestamp && confirmListener != null) {
				confirmListener.onConfirm(DateTimeUtil.parseToMillis(formatted, "yyyy-MM-dd HH:mm"));
			} else if (!this.returnsTimestamp && timeListener != null) {
				timeListener.onTimeString(formatted);
			}
		}

		/**
		 * Needs create() first, since popupWindow is set only there.
		 */
		public Builder dismiss() {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			return this;
		}

		public Builder create() {
			// The context must be an Activity because of this cast and the later window-attribute
			// changes.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// 获取自定义布局文件的视图
			contentView = inflater.inflate(R.layout.popupwinds_timeselect, null);
			// 创建PopupWindow实例,,LayoutParams.MATCH_PARENT 全屏
			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击窗口外边窗口消失
			popupWindow.setOutsideTouchable(true);
			// 设置此参数获得焦点，否则无法点击
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.popupwindow);
			initViews();
			// Runs on every kind of dismissal (confirm, cancel, outside tap, toggle in show) and
			// undoes the dimming that show() applied.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (dimBackground) {
						WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
						lp.alpha = 1f;
						((Activity) context).getWindow().setAttributes(lp);
					}
					if (dismissListener != null) {
						dismissListener.onDismiss();
					}
				}
			});
			return this;
		}

		public Builder setDatePickerEnabled(boolean enabled) {
			this.datePickerEnabled = enabled;
			// The flag is passed to DatePickUtil.setDayHidden and is also stored so that initViews
			// can reapply it.
			applyDatePickerEnabled(enabled);
			return this;
		}

		public Builder setDateFixed(boolean fixed) {
			this.dateFixed = fixed;
			// Only true is applied; passing false does not undo a month already hidden.
			if (fixed) {
				applyDateFixed();
			}
			return this;
		}

		/**
		 * 需要返回时和分
		 */
		public Builder setTimeVisible(boolean visible) {
			this.timeVisible = visible;
			// Also chooses the text format in notifyResult; when visible, both pickers are passed
			// to DatePickUtil.adjustPickerLayouts.
			if (visible) {
				timePicker.setVisibility(View.VISIBLE);
				DatePickUtil.adjustPickerLayouts(datePicker);
				DatePickUtil.adjustPickerLayouts(timePicker);
			} else {
				timePicker.setVisibility(View.GONE);
			}
			return this;
		}

		/**
		 * 设置可选的最大时间
		 */
		public Builder setMaxDate(long maxDate) {
			this.maxDate = maxDate;
			// 0 is turned into Long.MAX_VALUE, so the field is no longer 0 and initViews will
			// apply it as an open upper bound.
			if (maxDate == 0) {
				this.maxDate = Long.MAX_VALUE;
			}
			if (datePicker != null) {
				datePicker.setMaxDate(this.maxDate);
			}
			return this;
		}

		@Override
		public void onClick(View v) {
			// Confirm may dismiss first (when dismissOnConfirm is set) and then report. Cancel
			// calls its listener before dismissing. A tap on ll_outside only dismisses.
			int i = v.getId();
			if (i == R.id.tv_time_ok) {
				if (dismissOnConfirm) {
					popupWindow.dismiss();
				}
				notifyResult();
			} else if (i == R.id.tv_time_cancle) {
				if (cancelListener != null) {
					cancelListener.onCancel();
				}
				popupWindow.dismiss();
			} else if (i == R.id.ll_outside) {
				popupWindow.dismiss();
			}
		}

		/**
		 * 设置可选的最小时间
		 */
		public Builder setMinDate(long minDate) {
			this.minDate = minDate;
			// Unlike setMaxDate, 0 is passed to the picker as is when the picker already exists.
			if (datePicker != null) {
				datePicker.setMinDate(minDate);
			}
			return this;
		}

		/**
		 * 设置默认选中的时间
		 */
		public Builder setDate(long date) {
			// Sets both pickers, even when the time picker is hidden.
			Calendar calendar = DateTimeUtil.toCalendar(date);
			datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			return this;
		}

		/**
		 * 设置标题
		 */
		public Builder setTitle(String title) {
			// A null or empty title hides the title view.
			if (TextUtils.isEmpty(title)) {
				titleView.setText("");
				titleView.setVisibility(View.GONE);
			} else {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			return this;
		}

		public Builder show() {
			CommonUtils.hideKeyboard(context);
			// Acts as a toggle: if the popup is already showing, the call dismisses it instead.
			if (popupWindow == null || !popupWindow.isShowing()) {
				if (dimBackground) {
					// Dim mode swaps in a transparent background and sets the activity window
					// alpha to 0.4; the window alpha goes back to 1 on dismiss.
					popupWindow.setBackgroundDrawable(new ColorDrawable(0));
					WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
					lp.alpha = 0.4f;
					((Activity) context).getWindow().setAttributes(lp);
				}
				popupWindow.update();
				// 显示在屏幕底部
				popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
			} else {
				popupWindow.dismiss();
			}
			return this;
		}

		private void applyDatePickerEnabled(boolean enabled) {
			DatePickUtil.setDayHidden(datePicker, enabled);
		}

		private void applyDateFixed() {
			DatePickUtil.hideMonth(datePicker);
		}

		public Builder setPickerVisible(boolean visible) {
			// Affects only the date picker.
			datePicker.setVisibility(visible ? View.VISIBLE : View.GONE);
			return this;
		}

		public Builder setDimBackground(boolean dimBackground) {
			// Read both by show() and by the dismiss listener.
			this.dimBackground = dimBackground;
			return this;
		}

		public Builder setCancelText(String text) {
			this.cancelView.setText(text);
			return this;
		}

		public Builder setDismissOnConfirm(boolean dismissOnConfirm) {
			// When false, confirm reports the value and leaves the popup open.
			this.dismissOnConfirm = dismissOnConfirm;
			return this;
		}

		public Builder setOnCancelClickListener(OnCancleClickListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setOnConfirmListener(OnClickListener listener) {
			this.confirmListener = listener;
			return this;
		}

		public Builder setOnDismissListener(OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public interface OnCancleClickListener {
			void onCancel();
		}

		/**
		 * Receives the chosen moment in epoch milliseconds.
		 */
		public interface OnClickListener {
			void onConfirm(long time);
		}

		public interface OnTimeListener {
			void onTimeString(String time);
		}

		public interface OnDismissListener {
			void onDismiss();
		}
	}
}
