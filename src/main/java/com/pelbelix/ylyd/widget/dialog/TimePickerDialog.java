/*
 * Bottom-anchored date and time picker shown as a DialogFragment. onCreate makes sure a
 * PickerConfig exists, onCreateDialog builds a no-title dialog around createContentView's layout
 * and TimeWheel, and onResume stretches the window to full width at the picker_height dimension
 * and pins it to the bottom. Both buttons turn the wheel's year, month, day, hour and minute into
 * epoch milliseconds; the sure button reports the value through onDateChanged and the cancel
 * button through onDateSet, and each also dismisses the fragment.
 */
package com.pelbelix.ylyd.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelbelix.ylyd.R;
import com.jzxiang.pickerview.TimeWheel;
import com.jzxiang.pickerview.config.PickerConfig;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    public static class Builder {
        PickerConfig config = new PickerConfig();

    }


    /**
     * @description 时间监听类
     */
    public interface OnDateSetListener {
        //选择时间后回调的方法
        void onDateChanged(TimePickerDialog dialog, long wheelTime);

        //取消按钮被点击时回调的方法
        void onDateSet(TimePickerDialog dialog, long wheelTime);
    }

    /**
     * Public so callers assign it directly; when it is null, no callback is made and the buttons
     * just close the picker.
     */
    public OnDateSetListener listener;

    //选择后的时间
    private long selectedTime;


    /**
     * Package-private and filled in onCreate when still null, so createContentView and TimeWheel
     * have a config to read.
     */
    PickerConfig config;

    private TimeWheel timeWheel;

    /**
     * 关闭该fragment并进行结果回调处理
     */
    private void dispatchDateSet() {
        // Here the fragment is dismissed before the time is read and reported, the reverse of
        // onSureClick; selectedTime changes only when a listener is set.
        dismiss();
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes every field first, so seconds and milliseconds are 0 and the result
            // is precise to the minute.
            calendar.clear();
            calendar.set(Calendar.YEAR, timeWheel.getCurrentYear());
            // The subtraction maps the wheel's month onto Calendar's zero-based MONTH, so wheel
            // month 1 becomes 0.
            calendar.set(Calendar.MONTH, timeWheel.getCurrentMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, timeWheel.getCurrentDay());
            calendar.set(Calendar.HOUR_OF_DAY, timeWheel.getCurrentHour());
            calendar.set(Calendar.MINUTE, timeWheel.getCurrentMinute());
            selectedTime = calendar.getTimeInMillis();

            listener.onDateSet(this, selectedTime);
        }
    }

    View createContentView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.timepicker_layout, null);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvSure = (TextView) rootView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        View toolbar = rootView.findViewById(R.id.toolbar);

        tvTitle.setText(config.mTitleString);
        tvCancel.setText(config.mCancelString);
        tvSure.setText(config.mSureString);
        toolbar.setBackgroundColor(config.mThemeColor);
        // TimeWheel is built over the inflated root with the config, and both button handlers read
        // their values from it.
        timeWheel = new TimeWheel(rootView, config);
        return rootView;
    }

    void onSureClick() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, timeWheel.getCurrentYear());
        calendar.set(Calendar.MONTH, timeWheel.getCurrentMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, timeWheel.getCurrentDay());
        calendar.set(Calendar.HOUR_OF_DAY, timeWheel.getCurrentHour());
        calendar.set(Calendar.MINUTE, timeWheel.getCurrentMinute());
        selectedTime = calendar.getTimeInMillis();

        if (listener != null) {
            listener.onDateChanged(this, selectedTime);
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel reports the wheel's current time through onDateSet alone, not as a selection.
                dispatchDateSet();
                break;
            case R.id.tv_sure:
                onSureClick();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            config = new PickerConfig();
        }
        // Sets the host activity's window to keep the soft keyboard hidden; getActivity() must be
        // non-null at this point.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * 创建对话框
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = createContentView();
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * 重写该fragment的OnResume方法，以实现dialog设置相关参数
     */
    @Override
    public void onResume() {
        // The dialog window exists by now because onCreateDialog runs earlier in the fragment
        // lifecycle; MATCH_PARENT width with bottom gravity makes the picker span the bottom edge
        // of the screen.
        super.onResume();
        //加载尺寸参数（高）
        int storeHeight = getResources().getDimensionPixelSize(R.dimen.picker_height);
        //获取相关布局参数
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, storeHeight);//设置布局
        window.setGravity(Gravity.BOTTOM);
    }
}
