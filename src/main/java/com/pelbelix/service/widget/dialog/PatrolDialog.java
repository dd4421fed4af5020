/*
 * Builds a dialog with an optional image, an editable text value, and either one centred button or
 * a confirm/cancel pair. The Builder constructor inflates the layout and sizes it from a height
 * ratio. setMode must come before setButtonTexts and setCenterText, because it looks up the three
 * button views and gives them this Builder as click listener. build() sizes and shows the window,
 * and onClick hands taps to SetOnclickListener or SetSingleOnclickListener and dismisses.
 */
package com.pelbelix.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.service.R;
import com.pelbelix.service.network.ImageLoader;
import com.pelbelix.service.utils.CommonUtils;

public class PatrolDialog extends Dialog {
    public PatrolDialog(@NonNull Context context) {
        super(context);
    }

    public PatrolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder implements View.OnClickListener {

        private PatrolDialog dialog;
        private Context context;


        public interface SetOnclickListener {
            void onConfirm(View view);

            void onCancel(View view);
        }

        public interface SetSingleOnclickListener {
            void onCenterClick(View view);
        }

        private SetSingleOnclickListener singleClickListener;

        private SetOnclickListener clickListener;

        private TextView firstButton;
        private TextView centerButton;
        private TextView secondButton;


        private ImageView imageView;
        private EditText valueEdit;


        private View contentView;
        /**
         * Fraction of screen height used for both the content and the window height, e.g. 0.23 of
         * 2000 px gives 460 px.
         */
        private float heightRatio = (float) 0.23;

        public Builder(Context context) {
            this.context = context;
            dialog = new PatrolDialog(context, R.style.defaultDialog);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.road_dialog_patrol, null);
            // Width is 90% of the screen's x size; height is the screen's y size times
            // heightRatio, cast to int.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.getScreenSize().x * 90 / 100, (int) (CommonUtils.getScreenSize().y * heightRatio)));

        }


        public Builder setImageResource(int resource) {
            imageView = contentView.findViewById(R.id.iv_image);
            imageView.setImageResource(resource);
            return this;
        }

        /**
         * An empty or null URL hides the image; otherwise it is loaded with center crop.
         */
        public Builder setImageUrl(String imageUrl) {
            imageView = contentView.findViewById(R.id.iv_image);
            if (TextUtils.isEmpty(imageUrl)){
                imageView.setVisibility(View.GONE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.imgLoaderCenterCrop(context, imageView, imageUrl);

            }
            return this;
        }

        public Builder setEditValue(String value) {
            valueEdit = contentView.findViewById(R.id.tv_value);
            valueEdit.setText(value);
            return this;
        }


        /**
         * Precondition: setMode has been called. In double mode ok goes on btn_ok and cancel on
         * btn_cancel; in single mode the two are swapped, and both of those buttons are hidden.
         */
        public Builder setButtonTexts(String ok, String cancel) {
            firstButton.setText(ok);
            secondButton.setText(cancel);
            return this;
        }

        /**
         * Any value other than MODE_SINGLE or MODE_DOUBLE changes nothing, and the buttons get no
         * listener.
         */
        public Builder setMode(int mode) {
            if (mode == MODE_SINGLE) {
                initSingleButtons();
            }
            if (mode == MODE_DOUBLE) {
                initDoubleButtons();
            }
            return this;
        }

        public PatrolDialog build() {
            // While the dialog is showing, a second build() skips setup and returns the same
            // dialog unchanged.
            if (dialog == null || !dialog.isShowing()) {
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                DisplayMetrics d = context.getResources().getDisplayMetrics();
                // E.g. a 1080 x 2000 display with the default ratio gives an 864 x 460 window.
                lp.width = (int) (d.widthPixels * 0.8);
                lp.height = (int) (d.heightPixels * heightRatio);
                dialogWindow.setAttributes(lp);
                dialogWindow.setContentView(contentView);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                if (!((AppCompatActivity) context).isFinishing()) {
                    dialog.show();
                }
            }
            return dialog;
        }


        @Override
        public void onClick(View view) {
            int i = view.getId();
            // Confirm and cancel call the listener before dismissing, while the centre button
            // dismisses first and then calls its listener.
            if (i == R.id.btn_ok) {
                if (clickListener != null) {
                    clickListener.onConfirm(view);
                }
                dialog.dismiss();

            } else if (i == R.id.btn_center) {
                dialog.dismiss();
                if (singleClickListener != null) {
                    singleClickListener.onCenterClick(view);
                }

            } else if (i == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel(view);
                }

                dialog.dismiss();

            }
        }

        //可指定高度比例的构造方法
        public Builder(Context context, float ratio) {
            // The given ratio replaces the 0.23 default and is used again by build() for the
            // window height.
            this.context = context;
            this.heightRatio = ratio;
            dialog = new PatrolDialog(context, R.style.defaultDialog);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.road_dialog_patrol, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.getScreenSize().y * 90 / 100, (int) (CommonUtils.getScreenSize().y * ratio)));
        }

        public Builder setClickListener(SetOnclickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            // Set on the dialog directly, so it runs on every dismiss, including those from
            // onClick.
            dialog.setOnDismissListener(onDismissListener);
            return this;
        }

        public Builder setSingleClickListener(SetSingleOnclickListener singleClickListener) {
            this.singleClickListener = singleClickListener;
            return this;
        }

        /**
         * 设置中间文字
         *
         * @param msg 中间文字
         */
        public Builder setCenterText(String msg) {
            // Precondition: setMode has been called, since centerButton is assigned there.
            centerButton.setText(msg);
            return this;
        }

        /**
         * Only the centre button is visible, though all three get this Builder as click listener.
         */
        private void initSingleButtons() {
            firstButton = contentView.findViewById(R.id.btn_cancel);
            centerButton = contentView.findViewById(R.id.btn_center);
            secondButton = contentView.findViewById(R.id.btn_ok);
            firstButton.setVisibility(View.GONE);
            centerButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.GONE);
            firstButton.setOnClickListener(this);
            secondButton.setOnClickListener(this);
            centerButton.setOnClickListener(this);
        }

        private void initDoubleButtons() {

            firstButton = contentView.findViewById(R.id.btn_ok);
            centerButton = contentView.findViewById(R.id.btn_center);
            secondButton = contentView.findViewById(R.id.btn_cancel);
            firstButton.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the centre button's space in the layout between the two visible
            // buttons, unlike GONE.
            centerButton.setVisibility(View.INVISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            firstButton.setOnClickListener(this);
            secondButton.setOnClickListener(this);
            centerButton.setOnClickListener(this);
        }


    }

    /**
     * 单个按钮
     */
    public static int MODE_SINGLE = 0x00;
    /**
     * 两个按钮
     */
    public static int MODE_DOUBLE = 0x01;


}
