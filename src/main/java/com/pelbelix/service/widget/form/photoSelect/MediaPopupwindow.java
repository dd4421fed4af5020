/*
 * Shows a full-screen bottom popup with two configurable options, a cancel button and an optional
 * hint, dimming the host Activity while open. Unlike FormFilePhotoPopupwindow, the Builder
 * inflates the popup once in its constructor, so setTexts and setHint can be chained before show
 * and their values persist across later shows. The first option goes to onPhotographClick, the
 * second to onFromLocalClick, and cancel or a tap outside go to the separate cancel listener;
 * every path then dismisses, which restores full window opacity.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

public class MediaPopupwindow {


    public static class Builder implements View.OnClickListener{

        private Context context;
        private PopupWindow popupWindow;
        private OnClickListener listener;
        private OnCancelListener cancelListener;
        private View contentView;
        private TextView photographView;
        private TextView fromLocalView;
        private TextView cancelView;
        private TextView hintView;

        public Builder(Context context) {
            this.context = context;
            init();
        }

        /**
         * Public and re-runnable, but each call inflates a fresh layout and popup, discarding
         * texts and hint set earlier; the context must be an Activity.
         */
        public Builder init(){
            contentView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.popupwinds_media_select, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.popupwindow);
            // Registered once here, so opacity is restored however the popup closes.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                    lp.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(lp);
                }
            });

            photographView = contentView.findViewById(R.id.photograph_tv);
            fromLocalView = contentView.findViewById(R.id.fromlocal_tv);
            cancelView = contentView.findViewById(R.id.cancel_tv);
            hintView = contentView.findViewById(R.id.tv_hint);
            photographView.setOnClickListener(this);
            fromLocalView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            contentView.findViewById(R.id.ll_outside).setOnClickListener(this);

            return this;
        }

        /**
         * Sets the labels of the first and second options, in that order.
         */
        public Builder setTexts(String popOneText, String popTwoText){
            photographView.setText(popOneText);
            fromLocalView.setText(popTwoText);
            return this;
        }

        public Builder setHint(String hint){
            hintView.setText(hint);
            // TextUtils.isEmpty covers null too, so setHint(null) or setHint("") hides the hint
            // row and any other text shows it.
            hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
            return this;
        }

        public void show(){
            CommonUtils.hideKeyboard(context);
            // Does nothing while the popup is already showing, rather than toggling it closed.
            if (popupWindow != null && !popupWindow.isShowing()){
                // 设置半透明
                ColorDrawable dw = new ColorDrawable(0x00000000);
                popupWindow.setBackgroundDrawable(dw);
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                // Dims the Activity window to 40% opacity until the dismiss listener resets it.
                lp.alpha = 0.4f;
                ((Activity) context).getWindow().setAttributes(lp);
                popupWindow.update();

                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

            }
        }

        @Override
        public void onClick(View view) {
            // In every branch the listener runs before the popup is dismissed.
            if(view.getId()==R.id.photograph_tv){//拍照
                if (listener != null){
                    listener.onPhotographClick(view);
                }
                popupWindow.dismiss();
            }else if (view.getId()==R.id.fromlocal_tv){//相册
                if (listener != null){
                    listener.onFromLocalClick(view);
                }
                popupWindow.dismiss();
            }else if (view.getId()==R.id.cancel_tv){//取消
                if (cancelListener != null){
                    cancelListener.onCancel(view);
                }
                popupWindow.dismiss();
            }else if(view.getId()==R.id.ll_outside){//取消
                if (cancelListener != null){
                    cancelListener.onCancel(view);
                }
                popupWindow.dismiss();
            }
        }

        /**
         * Kept apart from setListener so cancellation can be observed with or without option
         * callbacks.
         */
        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public interface OnClickListener{
            void onPhotographClick(View view);
            void onFromLocalClick(View view);
        }

        public interface OnCancelListener{
            void onCancel(View view);
        }
    }

}
