/*
 * Dialog with a title, one text field and two buttons, built and shown through its nested Builder.
 * The Builder constructor creates the dialog, adds the inflated content view and binds the views,
 * so the setters can be chained before show(), which sizes the window and then shows the dialog.
 * The left button passes the field's text to the OnOkListener and then dismisses; the right button
 * only dismisses.
 */
package com.pelbelix.ylyd.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

/**
 * 备注编辑框
 */
public class EditTextDialog extends Dialog {
    public EditTextDialog(@NonNull Context context) {
        super(context);
    }

    public EditTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private EditTextDialog dialog;
        private View contentView;
        private EditText editText;
        private TextView titleText;
        private TextView leftButton;
        private TextView rightButton;
        /**
         * Share of the screen height the dialog takes. Example: a 1920-pixel-high screen gives
         * (int)(1920 × 0.257) = 493 pixels.
         */
        private float heightRatio = 0.257f;
        private OnOkListener okListener;

        public Builder(Context context) {
            this.context = context;
            dialog = new EditTextDialog(context, R.style.defaultDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.road_dialog_edittext, null);
            // First sizing, using CommonUtils' screen size: 4/5 of the width in integer math, so a
            // 1080-pixel width gives 864.
            dialog.addContentView(contentView,
                    new ViewGroup.LayoutParams(CommonUtils.getScreenSize().x * 4 / 5,
                            (int) (CommonUtils.getScreenSize().y * heightRatio)));
            bindViews();
        }

        /**
         * Runs inside show(), so these window attributes are applied again on every show() call;
         * the display metrics width times 0.8 gives the same 864 for a 1080-pixel width.
         */
        private void setupWindow() {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
            lp.height = (int) (d.heightPixels * heightRatio); // 高度按比例取屏幕高度
            dialogWindow.setAttributes(lp);
            dialogWindow.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        private void bindViews() {
            editText = (EditText) contentView.findViewById(R.id.tv_remark);
            titleText = (TextView) contentView.findViewById(R.id.tv_title);
            leftButton = (TextView) contentView.findViewById(R.id.btn_left);
            rightButton = (TextView) contentView.findViewById(R.id.btn_right);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
        }

        public Builder setDefaultText(String str) {
            // Null or empty text leaves the field unchanged and keeps any text set earlier.
            if (!TextUtils.isEmpty(str))
                editText.setText(str);
            return this;
        }

        public EditTextDialog show() {
            setupWindow();
            // The context is cast to AppCompatActivity, so a Builder made from any other context
            // throws a ClassCastException here. A finishing activity gets no dialog shown, but the
            // dialog is still returned.
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    if (okListener != null) {
                        // The text is read and reported before dismiss, so the listener gets the
                        // field's content as it was at the click.
                        okListener.onOk(v, editText.getText().toString());
                    }
                    dialog.dismiss();
                    break;
                case R.id.btn_right:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }

        public Builder setHint(String str) {
            editText.setHint(str);
            return this;
        }

        public interface OnOkListener {
            void onOk(View v, String str);
        }

        public Builder setOnOkListener(OnOkListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            titleText.setText(title);
            return this;
        }
    }

}
