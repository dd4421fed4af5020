/*
 * Builds and shows a patrol-line status dialog with either one centered button or a left/right
 * pair, plus up to two text lines, one of which can have a highlighted range. The Builder inflates
 * the layout in its constructor, its setters fill that layout, and show sizes the window before
 * displaying it. setButtonMode has to run before setButtonTexts, because only setButtonMode looks
 * up the button views. Clicks on the three buttons go through the Builder's onClick, which calls
 * the matching listener and dismisses the dialog.
 */
package com.pelbelix.service.widget.dialog.patrol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.ApplicationManage;
import com.pelbelix.service.utils.CommonUtils;

/**
 * @描述: 巡线状态选择
 */
public class IsRunPatrolLineDialog extends Dialog{

    /**
     * Mode values accepted by setButtonMode; any other value leaves the buttons exactly as the
     * layout defines them.
     */
    public static int SINGLE_BUTTON_MODE = 0;
    public static int DOUBLE_BUTTON_MODE = 1;

    public IsRunPatrolLineDialog(@NonNull Context context) {
        super(context);
    }

    public IsRunPatrolLineDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder implements View.OnClickListener {

        private IsRunPatrolLineDialog dialog;
        private Context context;
        private View contentView;

        /**
         * Fraction of screen height used both for the initial content layout params and for the
         * window height in applyWindowLayout.
         */
        private float heightRatio = 0.25f;
        private TextView leftButton;
        private TextView rightButton;
        private TextView centerButton;
        private TextView valueText;
        private TextView valueText2;
        /**
         * 左右两侧 按钮的点击监听器
         */
        private SetOnclickListener onClickListener;
        /**
         * 中间 按钮的点击监听器
         */
        private SetSingleOnclickListener singleOnClickListener;

        public Builder(Context context) {
            this.context = context;
            dialog = new IsRunPatrolLineDialog(context, R.style.defaultDialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.road_dialog_patrol_isrun, null);
            // The content is first added at 90% of screen width and heightRatio of screen height,
            // e.g. 972 x 480 on a 1080 x 1920 screen; applyWindowLayout later resizes the window
            // itself.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CommonUtils.getScreenSize().x  * 90 / 100, (int) (CommonUtils.getScreenSize().y * heightRatio));
            dialog.addContentView(contentView,layoutParams);
        }

        /**
         * 设置布局样式
         */
        private void applyWindowLayout() {
            // 从窗口管理器获取当前样式
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics();
            // 宽度占屏幕宽度的 80%
            lp.width = (int) (d.widthPixels * 0.8);
            // 高度按比例占屏幕高度
            lp.height = (int) (d.heightPixels * heightRatio);
            // With the default ratio, a 1080 x 1920 display gives a window of 864 x 480 pixels.
            dialogWindow.setAttributes(lp);
            // 给窗口设置内容
            dialogWindow.setContentView(contentView);
            // dialog能否点击外部取消对话框
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }

        /**
         * 显示带有单个按钮的Dialog
         */
        private void showSingleButton() {
            leftButton = contentView.findViewById( R.id.btn_left);
            centerButton =  contentView.findViewById(R.id.btn_center);
            rightButton = contentView.findViewById( R.id.btn_right);
            leftButton.setVisibility(View.GONE);
            centerButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);

            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            centerButton.setOnClickListener(this);
        }

        /**
         * 显示带有双个按钮的Dialog
         */
        private void showDoubleButtons() {
            leftButton = contentView.findViewById(R.id.btn_left);
            centerButton = contentView.findViewById(R.id.btn_center);
            rightButton = contentView.findViewById(R.id.btn_right);
            leftButton.setVisibility(View.VISIBLE);
            // The center button is made INVISIBLE rather than GONE, so it keeps its space in the
            // layout between the two side buttons.
            centerButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            rightButton.setOnClickListener(this);
            centerButton.setOnClickListener(this);
        }

        /**
         * 设置左右按钮文字
         */
        public Builder setButtonTexts(String leftText, String rightText) {
            // Throws NullPointerException unless setButtonMode has already run with a valid mode,
            // since the button fields stay null until then.
            leftButton.setText(leftText);
            rightButton.setText(rightText);
            return this;
        }

        public Builder setButtonMode(int MODE) {
            if (MODE == SINGLE_BUTTON_MODE) {
                showSingleButton();
            }
            if (MODE == DOUBLE_BUTTON_MODE) {
                showDoubleButtons();
            }
            return this;
        }

        public Builder setValueText(String valueText) {
            // Each setter looks the view up again, so setValueText and setHighlightedValue both
            // write to the same tv_value and the last call wins.
            this.valueText = contentView.findViewById(R.id.tv_value);
            this.valueText.setText(valueText);
            return this;
        }

        public Builder setHighlightedValue(String valueText,int start,int end) {
            this.valueText = contentView.findViewById(R.id.tv_value);
            SpannableStringBuilder
                    spannableStringBuilder = new SpannableStringBuilder(valueText);
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            spannableStringBuilder.setSpan(new ForegroundColorSpan(
                            ApplicationManage.getContext().getResources().getColor(R.color.color_328BC2)),
                    start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//字体颜色
            // The spans cover characters from start up to but excluding end, e.g. start 2 and end
            // 5 on "abcdefg" style "cde". SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at end join
            // the span. Indices beyond the text length make setSpan throw.
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  //加粗
            // getTextSize returns pixels and AbsoluteSizeSpan(int) takes pixels, so in a 42 px
            // view the range is shown at 44 px.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) (this.valueText.getTextSize()+2)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//字体大小
            this.valueText.setText(spannableStringBuilder);

            return this;
        }

        public Builder setValueText2(String valueText) {
            this.valueText2 = contentView.findViewById(R.id.tv_value2);
            this.valueText2.setText(valueText);
            return this;
        }

        /**
         * 设置 左右按钮的点击监听器
         *
         * @param listener 左右按钮的监听器
         */
        public Builder setButtonListener(SetOnclickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        /**
         * 点击事件
         */
        @Override
        public void onClick(View v) {
            // For the left and right buttons the listener runs before dismiss, while the center
            // button dismisses first. Clicks on any other view fall through with no effect.
            switch (v.getId()) {
                case R.id.btn_left:
                    if (onClickListener != null)
                        onClickListener.onLeftClick(v);
                    dialog.dismiss();
                    break;
                case R.id.btn_center:
                    dialog.dismiss();
                    if (singleOnClickListener != null)
                        singleOnClickListener.onCenterClick(v);
                    break;
                case R.id.btn_right:
                    if (onClickListener != null)
                        onClickListener.onRightClick(v);
                    dialog.dismiss();
                    break;
            }

        }

        /**
         * 展示静态dialog
         */
        public IsRunPatrolLineDialog show() {
            applyWindowLayout();
            // The context is cast to AppCompatActivity, so the Builder needs one. The dialog is
            // shown only while that Activity is not finishing, but it is returned either way.
            if (!((AppCompatActivity) context).isFinishing()) {
                dialog.show();
            }
            return dialog;
        }


        /**
         * Implemented by callers to react to the left and right buttons; the dialog dismisses
         * itself after either callback returns.
         */
        public interface SetOnclickListener {
            void onLeftClick(View v);

            void onRightClick(View v);
        }

        public interface SetSingleOnclickListener {
            void onCenterClick(View v);
        }


    }
}
