/*
 * Builds a dialog that offers navigation providers: an ll_gaode row and an ll_baidu row, each
 * shown only when its flag is true, plus an ll_default row that is always visible. The Builder
 * inflates the layout and wires each row to the caller's IClickCallBack with a fixed index of 1, 2
 * or 3. It then returns the dialog, which can be dismissed by touching outside it. The row
 * listeners never dismiss the dialog themselves, so the callback's receiver has to do that.
 */
package com.pelbelix.service.amap.navi;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelbelix.service.R;

/**
 * 导航对话引导选择弹框
 */

public class NaviChooseDialog extends Dialog {
    public NaviChooseDialog(Context context) {
        super(context);
    }

    public NaviChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder{
        private Context context;

        private IClickCallBack iClickCallBack;
        private boolean isGaode, isBaidu;
        private LinearLayout llGaode, llBaidu, llDefault;

        /**
         * The flags decide which optional rows appear. The callback is stored and invoked on every
         * row click, so it must not be null.
         */
        public Builder(Context context, boolean isGaode, boolean isBaidu,
                       IClickCallBack iClickCallBack){
            this.context = context;
            this.isGaode = isGaode;
            this.isBaidu = isBaidu;
            this.iClickCallBack = iClickCallBack;
        }

        public NaviChooseDialog create(){
            LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NaviChooseDialog dialog = new NaviChooseDialog(context, R.style.dialog_navi);
            View layout = inflater.inflate(R.layout.navi_dialog, null);
            llGaode = ((LinearLayout) layout.findViewById(R.id.ll_gaode));
            llBaidu = ((LinearLayout) layout.findViewById(R.id.ll_baidu));
            llDefault = ((LinearLayout) layout.findViewById(R.id.ll_default));
            // GONE rather than INVISIBLE, so a hidden row takes no space; llDefault is never
            // hidden, which leaves at least one choice.
            llGaode.setVisibility(isGaode ? View.VISIBLE : View.GONE);
            llBaidu.setVisibility(isBaidu ? View.VISIBLE : View.GONE);
            llGaode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iClickCallBack.onIconClick(1);
                }
            });

            llBaidu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iClickCallBack.onIconClick(2);
                }
            });

            llDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iClickCallBack.onIconClick(3);
                }
            });

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * Receives the fixed row index: 1 for ll_gaode, 2 for ll_baidu, 3 for ll_default.
     */
    public interface IClickCallBack{

        void onIconClick(int iconIndex);
    }
}
