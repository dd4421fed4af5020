/*
 * Shows a privacy notice whose text holds two tappable spans and has confirm and cancel buttons.
 * The Builder constructor inflates the layout and builds the text, and each span reports its title
 * and URL through OnClickListener.onLinkClick. The buttons call onConfirm or onCancel and then
 * dismiss. build() sets cancel-by-back and outside-touch dismissal to true, so the constructor's
 * non-cancelable setting lasts only until build.
 */
package com.pelbelix.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.custom.MyClickableSpan;

public class ProvacyPolicyDialog extends Dialog {
    public ProvacyPolicyDialog(@NonNull Context context) {
        super(context);
    }

    public ProvacyPolicyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    public static class Builder implements OnNoDoubleClickLisetener {

        private ProvacyPolicyDialog dialog;
        private Context context;
        private AppCompatTextView cancelButton;
        private AppCompatTextView okButton;
        private View contentView;
        private AppCompatTextView contentText;

        /**
         * May be null; each callback site checks it before use.
         */
        private ProvacyPolicyDialog.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
            dialog = new ProvacyPolicyDialog(context, R.style.defaultDialog);
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = mInflater.inflate(R.layout.road_dialog_provacy_policy, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.getScreenSize().x * 80 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);

            initViews();

        }


        private void initViews() {

            contentText = contentView.findViewById(R.id.tv_value);
            okButton = contentView.findViewById(R.id.btn_ok);
            cancelButton = contentView.findViewById(R.id.btn_cancel);
            okButton.setOnClickListener(new NoDoubleClickLisetener(this));
            cancelButton.setOnClickListener(new NoDoubleClickLisetener(this));
            // A transparent highlight colour keeps a tapped link from showing a coloured
            // background.
            contentText.setHighlightColor(CommonUtils.getColor(R.color.transparent));
            // LinkMovementMethod is required for the clickable spans to receive taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder ssb = new SpannableStringBuilder("本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读 用户使用协议 和 隐私政策。");
            // The span covers the six characters of the agreement title; if the sentence is edited
            // to drop a title, indexOf returns -1 and setSpan throws.
            ssb.setSpan(new MyClickableSpan(new MyClickableSpan.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onLinkClick("用户使用协议", "http://service-a.example/app_privacy/user_agreement.html");
                    }
                }
            }), ssb.toString().indexOf("用户使用协议"), (ssb.toString().indexOf("用户使用协议")) + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // "隐私政策" appears twice in the text. lastIndexOf picks the one at the end, not the
            // first one in the middle of the sentence; the span is 4 characters long.
            ssb.setSpan(new MyClickableSpan(new MyClickableSpan.OnClickListener() {
                @Override
                public void onClick(View widget) {
                    if (clickListener != null) {
                        clickListener.onLinkClick("隐私政策", "https://service-b.example/app_privacy/privacy_policy.html");
                    }
                }
            }), ssb.toString().lastIndexOf("隐私政策"), (ssb.toString().lastIndexOf("隐私政策")) + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The text is set only after both spans are attached, so the view receives the
            // finished spans.
            contentText.setText(ssb);
        }

        public Builder setClickListener(ProvacyPolicyDialog.OnClickListener clickListener){
            this.clickListener=clickListener;
            return this;
        }

        /**
         * Sets the window to 80% of the display width, e.g. 1080 px gives 864, and shows it only
         * if the AppCompatActivity context is not finishing.
         */
        public ProvacyPolicyDialog build() {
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

        @Override
        public void onClick(View view) {
            int i = view.getId();
            // Both buttons reach this method through NoDoubleClickLisetener; each calls its
            // callback first and then dismisses.
            if (i == R.id.btn_ok) {
                if (clickListener != null){
                    clickListener.onConfirm(view);
                }
                dialog.dismiss();

            }else if (i == R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel(view);
                }
                dialog.dismiss();

            }
        }
    }

    /**
     * Receives both button taps and link taps; a link tap only reports its title and URL and does
     * not dismiss the dialog.
     */
    public interface OnClickListener {
        void onConfirm(View view);

        void onCancel(View view);

        void onLinkClick(String title, String url);

    }
}
