/*
 * Shows a full-screen bottom popup that offers a choice between a file and a photo, dimming the
 * host Activity while it is open. Builder.show acts as a toggle: it dismisses a popup that is
 * showing, otherwise it inflates and shows a new one. Taps on either option's text or icon go to
 * the optional listener and then close the popup, and every dismissal restores the window's full
 * opacity.
 */
package com.pelbelix.service.widget.form.photoSelect;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

public class FormFilePhotoPopupwindow {


    public static class Builder implements View.OnClickListener{

        private Context context;
        private PopupWindow popupWindow;
        /**
         * Optional; when null the option taps only close the popup.
         */
        private OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public void show(){
            CommonUtils.hideKeyboard(context);
            if (popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }else {
                // The context is cast to Activity here and for the window dimming, so a
                // non-Activity context throws ClassCastException.
                View contentView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.popupwinds_form_file_photo, null);
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.popupwindow);
                // 设置半透明
                ColorDrawable dw = new ColorDrawable(0x00000000);
                // Replaces the BitmapDrawable set above with a fully transparent one; keeping a
                // non-null background lets outside touches dismiss the popup.
                popupWindow.setBackgroundDrawable(dw);
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                // Dims the whole Activity window to 40% opacity; the dismiss listener below sets
                // it back to 1.
                lp.alpha = 0.4f;
                ((Activity) context).getWindow().setAttributes(lp);
                popupWindow.update();

                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                // Click listeners are attached after showing; all five views route to onClick,
                // which decides by view id.
                contentView.findViewById(R.id.tv_file).setOnClickListener(this);
                contentView.findViewById(R.id.tv_photo).setOnClickListener(this);
                contentView.findViewById(R.id.iv_file).setOnClickListener(this);
                contentView.findViewById(R.id.iv_photo).setOnClickListener(this);
                contentView.findViewById(R.id.ll_outside).setOnClickListener(this);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                        lp.alpha = 1f;
                        ((Activity) context).getWindow().setAttributes(lp);
                    }
                });

            }
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_file||view.getId()==R.id.iv_file){
                if (listener != null){
                    listener.onFileClick(view);
                }
                // Dismissing fires the dismiss listener, which restores window opacity.
                popupWindow.dismiss();
            }else if (view.getId() == R.id.tv_photo||view.getId()==R.id.iv_photo){
                if (listener != null){
                    listener.onPhotoClick(view);
                }
                popupWindow.dismiss();
            }else if(view.getId()==R.id.ll_outside){
                // A tap on the outside area closes the popup without notifying the listener.
                popupWindow.dismiss();
            }
        }

        public Builder setListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public interface OnClickListener{
            void onPhotoClick(View view);
            void onFileClick(View view);
        }
    }

}
