/*
 * Bottom popup offering delete, resubmit and cancel for an attachment. The Builder keeps the
 * context, which must be an Activity, and an optional listener; show() toggles, closing a popup
 * that is already showing or else building a new full-window one, dimming the activity window to
 * 0.4 alpha and restoring it to 1.0 when the popup is dismissed. onClick forwards delete and
 * resubmit to the listener before dismissing, while cancel and the outer area only dismiss.
 */
package com.pelbelix.ylyd.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

/**
 * 附件相关的删除和再次提交
 */

public class AnnexMorePopupwindow {



    public static class Builder implements View.OnClickListener{
        private Context context;
        private PopupWindow popupWindow;//弹窗
        /**
         * Optional; with no listener the delete and resubmit buttons only close the popup.
         */
        private AnnexMorePopupwindow.Builder.OnClickListener listener;//监听器

        public Builder(Context context){
            this.context = context;
        }

        /**
         * 设置监听回调
         * @param listener
         * @return
         */
        public Builder setListener(AnnexMorePopupwindow.Builder.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 创建并显示
         */
        public void show() {
            // The keyboard is hidden on every call, including one that only closes the popup.
            CommonUtils.hideSoftKeyWord(context);
            //关闭弹窗
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
                // A second show() while visible closes the popup instead of opening another.
                return;
            }
            // A context that is not an Activity fails here with ClassCastException.
            Activity activity = ((Activity) context);
            View contentView = activity.getLayoutInflater().inflate(R.layout.popupwinds_annex_more, null);
            // A new PopupWindow is built on each opening, sized to match the parent in both
            // directions so it covers the whole window.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            popupWindow.setFocusable(true);
            // 进入和退出的动画效果
            popupWindow.setAnimationStyle(R.style.popupwindow);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            // This transparent drawable replaces the BitmapDrawable set above.
            popupWindow.setBackgroundDrawable(dw);
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            // Dims the whole activity window behind the popup; the dismiss listener sets it back
            // to 1.0.
            lp.alpha = 0.4f;
            ((Activity) context).getWindow().setAttributes(lp);
            popupWindow.update();
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

            //监听器
            contentView.findViewById(R.id.tv_delete).setOnClickListener(this);
            contentView.findViewById(R.id.tv_again).setOnClickListener(this);
            contentView.findViewById(R.id.cancel_tv).setOnClickListener(this);
            // All four views route to onClick below.
            contentView.findViewById(R.id.ll_outside).setOnClickListener(this);

            //窗口关闭时修改背景色
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs whichever way the popup closes, so the window alpha is restored for
                    // buttons and outside taps alike.
                    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    ((Activity) context).getWindow().setAttributes(lp);
                }
            });
        }

        /**
         * 按钮监听
         * @param view
         */
        @Override
        public void onClick(View view) {
            // popupWindow is non-null here, since these clicks come only from views wired up in
            // show().
            switch (view.getId()) {
                case R.id.tv_delete:
                    //删除
                    if (listener != null) {
                        // The listener runs before dismiss, so the window is still dimmed during
                        // the callback.
                        listener.onDelete(view);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.tv_again:
                    //再次添加
                    if (listener != null) {
                        listener.onAgain(view);
                    }
                    popupWindow.dismiss();
                    break;
                case R.id.ll_outside:
                    //取消
                    popupWindow.dismiss();
                    break;
                case R.id.cancel_tv:
                    //取消
                    popupWindow.dismiss();
                    break;
            }
        }

        /**
         * 监听器
         */
        public interface OnClickListener {

            /**
             * 删除时调用
             * @param view
             */
            void onDelete(View view);

            /**
             * 再次提交时调用
             * @param view
             */
            void onAgain(View view);
        }
    }
}
