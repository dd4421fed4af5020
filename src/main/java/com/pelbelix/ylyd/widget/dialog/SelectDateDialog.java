/*
 * Date selection dialog built through its nested Builder, whose constructor creates the dialog,
 * adds the layout sized to 9/10 of the screen width and 0.32 of its height, and binds the buttons
 * and the DatePicker. The right button turns the picked date into epoch milliseconds for the
 * listener, if one is set, and then dismisses; the left button only dismisses.
 */
package com.pelbelix.ylyd.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DatePickUtil;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.ylyd.R;

public class SelectDateDialog extends Dialog {
    public SelectDateDialog(@NonNull Context context) {
        super(context);
    }

    public SelectDateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private SelectDateDialog dialog;
        private View contentView;
        private DatePicker datePicker;
        private TextView leftButton;
        private TextView rightButton;
        private TextView titleText;
        private float heightRatio = 0.32f;
        private SetOnclickListener listener;

        public Builder(Context context) {
            this.context = context;
            dialog = new SelectDateDialog(context, R.style.defaultDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.road_dialog_select_date, null);
            // Example: a 1080 × 1920 screen gives 1080 × 9 / 10 = 972 by integer math and
            // (int)(1920 × 0.32) = 614 pixels.
            dialog.addContentView(contentView,
                    new ViewGroup.LayoutParams(CommonUtils.getScreenSize().x * 9 / 10,
                            (int) (CommonUtils.getScreenSize().y * heightRatio)));
            bindViews();
        }

        public interface SetOnclickListener {
            void onDateSet(View v, long time);
        }

        private void bindViews() {
            leftButton = contentView.findViewById(R.id.btn_left);
            rightButton = contentView.findViewById(R.id.btn_right);
            titleText = contentView.findViewById(R.id.tv_title);
            datePicker = (DatePicker) contentView.findViewById(R.id.datePicker);
            // The divider color is set once, when the views are bound in the constructor.
            DatePickUtil.setDatePickerDividerColor(datePicker, R.color.color_00B4FF);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            initData();
        }

        private void initData() {

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    // Dismisses without calling the listener.
                    dialog.dismiss();
                    break;
                case R.id.btn_right:
                    if (listener != null) {
                        // DatePicker months count from 0, hence the + 1. The fields are joined
                        // without zero padding, so the first month appears as 1 rather than 01 in
                        // the string parsed with the yyyy-MM-dd pattern.
                        String time = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                        long startTime = DateTimeUtil.parseToLongMillis(time, "yyyy-MM-dd");
                        listener.onDateSet(v, startTime);
                    }
                    dialog.dismiss();
                    break;
            }
        }
    }
}
