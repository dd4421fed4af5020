/*
 * Shows a list of HintBean items in a RecyclerView inside a dialog. The Builder constructor
 * inflates the layout and attaches a HintDialogAdapter to the given list; build() then sizes the
 * window, makes the dialog cancelable by back and by outside touch, and shows it.
 */
package com.pelbelix.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.dialog.adapter.HintDialogAdapter;
import com.pelbelix.service.widget.form.HintBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示弹窗
 */
public class HintDialog extends Dialog {
    public HintDialog(@NonNull Context context) {
        super(context);
    }

    public HintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    public static class Builder {
        private HintDialog dialog;
        private Context context;
        private View contentView;
        private List<HintBean> hintsBeans = new ArrayList<>();
        private List<HintBean> hints;
        private HintDialogAdapter adapter;
        private RecyclerView recyclerView;

        public Builder(Context context, List<HintBean> list, float y) {
            this.context = context;
            this.hints = list;
            dialog = new HintDialog(context, R.style.defaultDialog);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.road_dialog_hint, null);
            // The initial content width is 80% of the screen's x size, e.g. 1080 px gives 864.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.getScreenSize().x * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            initRecyclerView();

        }

        private void initRecyclerView() {
            recyclerView = contentView.findViewById(R.id.rv_list);
            // setHasFixedSize tells RecyclerView its own size does not change when adapter
            // contents change.
            recyclerView.setHasFixedSize(true);
            // The adapter receives the caller's list itself and uses one item layout for each
            // HintBean.
            adapter = new HintDialogAdapter(context, R.layout.road_recycle_item_dialog_hint, hints);
            recyclerView.setAdapter(adapter);

        }

        /**
         * Sets the window to 80% of the display width, e.g. 1080 px gives 864, and shows the
         * dialog only if the AppCompatActivity context is not finishing; the dialog is returned
         * either way.
         */
        public HintDialog build() {
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            DisplayMetrics d = context.getResources().getDisplayMetrics();
            lp.width = (int) (d.widthPixels * 0.8);
            dialogWindow.setAttributes(lp);
            dialogWindow.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }


    }
}
