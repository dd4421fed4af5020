/*
 * An edit text that rejects any insertion containing a character outside an allowed set and shows
 * a toast when it does.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelix.common.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//过滤非法字符
public class FilterIllegalEditext extends AppCompatEditText {

    private Context context;

    public FilterIllegalEditext(Context context) {
        super(context);
        initFilter(context, null);
    }

    public FilterIllegalEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFilter(context, attrs);
    }

    private void initFilter(Context context, AttributeSet attrs) {
        this.context = context;
        //设置特殊字符过滤
        InputFilter[] filters = {illegalCharFilter};
        // setFilters replaces every filter on the view, including one built from android:maxLength
        // in XML.
        setFilters(filters);
    }

    /**
     * Field initializers run after super() but before the constructor body, so this filter already
     * exists when initFilter installs it.
     */
    InputFilter illegalCharFilter = new InputFilter() {
         // This is a negated class: it matches any single character outside the ASCII letters and
         // digits, the CJK range U+4E00 to U+9FA5, space, and the listed punctuation.
         Pattern illegalPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;…~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/♀♂#¥£¢€\"^` ，。？！：；……～“”、“（）”、（——）‘’＠‘·’＆＊＃《》￥《〈〉》〈＄〉［］￡［］｛｝｛｝￠【】【】％〖〗〖〗／〔〕〔〕＼『』『』＾「」「」｜﹁﹂｀．]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is checked, so a single disallowed character drops the entire
            // insertion and a paste containing one inserts nothing. Returning null keeps the
            // insertion as typed.
            Matcher matcher = illegalPattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                ToastUtil.showToastWithDuration(context, "禁止输入非法字符！", Toast.LENGTH_SHORT);
                return "";
            }
        }
    };
}
