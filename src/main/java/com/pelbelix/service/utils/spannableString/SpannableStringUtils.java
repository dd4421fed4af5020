/*
 * Builds styled text for TextViews: bulleted lines, and highlighting of either the first
 * case-insensitive match of a search string or an explicit character range, using colour, bold,
 * size or an image. The search-based methods follow one pattern. Each wraps the text in a
 * SpannableStringBuilder and stops with plain text when the search string is null, empty or
 * absent. Otherwise it finds the match in the lower-cased text and sets spans over [start, end).
 * All of them except applyHighlight then set the result on the given TextView and return that
 * view.
 */
package com.pelbelix.service.utils.spannableString;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.R;

public class SpannableStringUtils {
    /**
     * 带点的富文本
     */
    public static CharSequence makeBulletText(String contentStr, int colorInt) {
        // Gives each non-empty line its own bullet span, so wrapped text stays indented under its
        // bullet. For example, "a\n\nb" yields a bulleted "a", a blank line and a bulleted "b".
        // split drops trailing empty lines, so "a\n" yields only a bulleted "a". On any exception
        // the unstyled input is returned.
        try {
            if (contentStr==null||contentStr.isEmpty()){
                return "";
            }
            // These are converted to pixels for the screen density; the 4dp value is passed as the
            // bullet radius, and only on API 28 and later.
            int indicatorWidth = SizeUtils.dp2px(4F);
            int gap = SizeUtils.dp2px(8F);
            String[] lineList = contentStr.split("\n");
            SpannableStringBuilder spaStrBuilder = new SpannableStringBuilder();
            for (int i = 0; i < lineList.length; i++) {
                String line = lineList[i];
                if (line.isEmpty()){
                    spaStrBuilder.append("\n");
                    continue;
                }
                int start = spaStrBuilder.length();
                spaStrBuilder.append(line);
                int end = spaStrBuilder.length();
                BulletSpan bulletSpan = null;
                // The constructor that takes a bullet radius exists only from API 28, so older
                // versions draw the default bullet size.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
                    bulletSpan = new BulletSpan(gap, colorInt, indicatorWidth);
                }else {
                    bulletSpan = new BulletSpan(gap, colorInt);
                }
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended next to it,
                // such as the separating newline.
                spaStrBuilder.setSpan(bulletSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Every line except the last is followed by a newline, so the output has no extra
                // trailing line break.
                if (i!= lineList.length-1){
                    spaStrBuilder.append("\n");
                }
            }
            return spaStrBuilder;
        } catch (Exception e){
            e.printStackTrace();
        }
        return contentStr;
    }

    public  static TextView highlightWithImage(String text, String searchText, Drawable drawable, TextView tv) {
        // Draws the drawable in place of the first case-insensitive match, with the image aligned
        // to the baseline. For example, text "Road A1" with searchText "a1" covers indexes 5 to 7.
        // ImageSpan sizes itself from the drawable's bounds, so the bounds must be set before this
        // call.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // 先添加必要的非空验证
        if (searchText == null || searchText.isEmpty() || !text.toLowerCase().contains(searchText.toLowerCase())) {
            tv.setText(builder);
            return tv; // 直接返回普通文本
        }
        // Offsets found in the lower-cased text are applied to the original text, which relies on
        // lower-casing keeping the string length.
        int start = text.toLowerCase().indexOf(searchText.toLowerCase());
        int end = start + searchText.length();
        if (start >= 0 && end >= 0) { // 添加索引有效性检查
            // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow over text inserted at its end but not at
            // its start.
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv.setText(builder);
        return tv;
    }

    // 高亮关键字
    public static SpannableStringBuilder applyHighlight(SpannableStringBuilder builder, String text, String searchText, Integer textSize, int colorInt) {
        // Styles the first match inside a builder that the caller supplies; text must hold the
        // same characters as the builder, because offsets found in text are applied to the
        // builder. colorInt is a colour resource id, and a non-null textSize is an absolute size
        // in pixels.
        if (searchText == null || searchText.isEmpty() || !text.toLowerCase().contains(searchText.toLowerCase())) {
            return builder;
        }

        int start = text.toLowerCase().indexOf(searchText.toLowerCase());
        int end = start + searchText.length();

        if (start >= 0 && end >= 0) {
            builder.setSpan(new ForegroundColorSpan(Utils.getApp().getResources().getColor(colorInt)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 设置加粗
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if(textSize != null){
                builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return builder;
    }
    public static TextView highlightText(String text, String searchText, TextView tv, int colorInt) {
        // Uses the same search rule as applyHighlight, but sizes the match from the view's current
        // text size at call time. For example, a TextView at 42.0px gives the match 44px.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (searchText == null || searchText.isEmpty() || !text.toLowerCase().contains(searchText.toLowerCase())) {
            tv.setText(builder);
            return tv; // 直接返回普通文本
        }

        int start = text.toLowerCase().indexOf(searchText.toLowerCase());
        int end = start + searchText.length();

        if (start >= 0 && end >= 0) {
            builder.setSpan(new ForegroundColorSpan(Utils.getApp().getResources().getColor(colorInt)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 设置加粗效果
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            float originalTextSize = tv.getTextSize();
            // 字号在原有基础上加2px
            int enlargedTextSize = (int)(originalTextSize + 2);
            builder.setSpan(new AbsoluteSizeSpan(enlargedTextSize), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv.setText(builder);
        return tv;
    }

    /**
     * 高亮部分文字，前景色和字号可自定义，加粗可选
     */
    public static TextView highlightTextStyled(String text, String searchText, TextView tv, int colorInt, int textsize,boolean bold) {
        // Unlike highlightText, the caller fixes the size in pixels instead of deriving it from
        // the view. The colour always applies to the match, and bold applies only when bold is
        // true.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (searchText == null || searchText.isEmpty() || !text.toLowerCase().contains(searchText.toLowerCase())) {
            tv.setText(builder);
            return tv; // 直接返回普通文本
        }

        int start = text.toLowerCase().indexOf(searchText.toLowerCase());
        int end = start + searchText.length();

        if (start >= 0 && end >= 0) {
            builder.setSpan(new ForegroundColorSpan(Utils.getApp().getResources().getColor(colorInt)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // 设置加粗效果
            if(bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // 设置字号
            builder.setSpan(new AbsoluteSizeSpan(textsize), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv.setText(builder);
        return tv;
    }


    /**
     * 直接使用位置范围进行高亮
     */
    public static TextView highlightRange(String text, int start, int end, TextView tv) {
        // Highlights [start, end) in the fixed search colour without searching. The offsets must
        // lie within text with start not after end, or setSpan throws. A negative start or end
        // leaves the text plain.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        
        if(start >= 0 && end >= 0) {
            // 设置文字颜色
            builder.setSpan(
                new ForegroundColorSpan(Utils.getApp().getResources().getColor(R.color.color_search_highlighted)), 
                start, end, 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            
            // 设置文字加粗
            builder.setSpan(
                new StyleSpan(Typeface.BOLD), 
                start, end, 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            
            // 字号在原有基础上加2px
            float originalTextSize = tv.getTextSize();
            // The cast truncates, so 36.5px gives 38.
            int enlargedTextSize = (int)(originalTextSize + 2);
            builder.setSpan(
                new AbsoluteSizeSpan(enlargedTextSize), 
                start, end, 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        tv.setText(builder);
        return tv;
    }
    /**
     * 高亮搜索文本在原文中第一次出现的位置（不区分大小写）
     * 
     * @param text 原始文本
     * @param searchText 搜索文本
     * @param tv 目标TextView
     * @return 处理后的TextView，tv为null时返回null
     */
    public static TextView highlightSearchText(String text, String searchText, TextView tv) {
        // Works like highlightText but uses the fixed colour resource. When tv is null it returns
        // null before reading text.
        if (tv == null) {
            return null;
        }
        
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if (searchText == null || searchText.isEmpty() || !text.toLowerCase().contains(searchText.toLowerCase())) {
            // 当搜索文本为空或不在当前文本中时，不进行高亮处理
            tv.setText(builder);
            return tv;
        }

        // 找到搜索文本在原文中的位置
        int start = text.toLowerCase().indexOf(searchText.toLowerCase());
        int end = start + searchText.length();

        if (start >= 0 && end >= 0) {
            // 设置文字颜色
            builder.setSpan(
                new ForegroundColorSpan(Utils.getApp().getResources().getColor(R.color.color_search_highlighted)), 
                start, end, 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            
            // 设置文字加粗
            builder.setSpan(
                new StyleSpan(Typeface.BOLD), 
                start, end, 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
            
            // 字号在原有基础上加2px
            float originalTextSize = tv.getTextSize();
            int enlargedTextSize = (int)(originalTextSize + 2);
            builder.setSpan(
                new AbsoluteSizeSpan(enlargedTextSize), 
                start, end, 
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        
        tv.setText(builder);
        return tv;
    }

    /**
     * 直接使用位置范围进行高亮，并应用指定颜色
     */
    public static TextView highlightRangeWithColor(String text, int start, int end, @ColorRes int colorRes, TextView tv) {
        // Colours [start, end) with the given colour resource only, with no bold or size change;
        // the offsets follow the same range rules as highlightRange.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if(start >= 0 && end >= 0) {
            // 设置指定颜色
            builder.setSpan(
                new ForegroundColorSpan(Utils.getApp().getResources().getColor(colorRes)),
                start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        tv.setText(builder);
        return tv;
    }
}
