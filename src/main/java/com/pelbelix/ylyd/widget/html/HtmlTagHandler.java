/*
 * Applies color and font-size spans to the text inside one custom HTML tag while Html.fromHtml
 * builds its output. The opening tag records the current output length in startIndex; the closing
 * tag takes the new length as endIndex and spans that range using the color and size attributes.
 * Attributes are copied out of the XML reader's private fields by reflection into the shared
 * attributes map, which holds one element's values at a time.
 */
package com.pelbelix.ylyd.widget.html;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.utils.ApplicationManage;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

/**
 * 用来解析 html 中的自定义标签
 */

public class HtmlTagHandler implements Html.TagHandler {
    /*
     * 开始下标
     */
    private int startIndex = 0;
    /*
     * 结束下标
     */
    private int endIndex = 0;
    //自定义的标签名称
    private String tagName;

    /**
     * Filled by readAttributes from the element's attribute pairs; it is cleared at each opening
     * tag of this name.
     */
    HashMap<String, String> attributes = new HashMap<String, String>();

    /**
     * Tag names are matched against tagName ignoring case; handleTag does nothing for any other
     * tag.
     */
    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if(tag.equalsIgnoreCase(tagName)){
            if (opening) {
                // The map is cleared only on opening, so the closing tag still sees the attributes
                // read at its opening.
                attributes.clear();
            }
            // Runs for both opening and closing tags and adds to the map rather than replacing it;
            // a read that fails leaves the map as it was.
            readAttributes(xmlReader);
            if (opening) {
                //标签还没闭合
                markStart(tag,output,xmlReader);
            } else {
                //标签闭合了
                applySpans(tag,output,xmlReader);
            }
        }
    }

    private void readAttributes(XMLReader reader) {
        // Any failure in the reflective lookup, such as a missing field, a null object or a wrong
        // type, is swallowed, so the tag then gets no new attributes.
        try {
            Field elementField = reader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(reader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[])dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            // Each attribute takes five slots in data, with its name at offset 1 and its value at
            // offset 4; for example the second attribute (i = 1) reads its name from data[6] and
            // its value from data[9].
            int len = (Integer)lengthField.get(atts);

            /**
             * Look for supported attributes and add to hash map.
             * The data index is where the keys and values are
             * stored.
             */
            for(int i = 0; i < len; i++)
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
        } catch (Exception e) {
        }
    }


    /**
     * 设置参数
     * @param tag
     * @param output
     * @param xmlReader
     */
    public void applySpans(String tag, Editable output, XMLReader xmlReader) {
        // The span covers what was appended between markStart and now; startIndex is a single
        // field that each opening tag of this name overwrites.
        endIndex = output.length();
        String color=attributes.get("color");
        String size=attributes.get("size");
        if(!(size==null||size.isEmpty())){
            // split drops trailing empty strings, so a size of just "px" gives an empty array and
            // is left as it is.
            if(size.split("px").length == 0){
            }else if (size.contains("px")) {
                // A pixel value such as "14px" becomes "14".
                size=size.split("px")[0];
            } else{
                try {
                    // A bare number is a level, so "3" becomes "16"; a non-numeric value such as
                    // "big" throws here, is caught, stays as it is and then fails in
                    // Integer.valueOf below.
                    size = sizeToPixels(size.split("px")[0]);
                } catch (NumberFormatException e) {
                }
            }
        }
        // One try covers both spans, so a color that parses is still applied when the size after
        // it fails, while a color that Color.parseColor rejects stops the size span too.
        try {
            if(!TextUtils.isEmpty(color)) {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)),startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if(!TextUtils.isEmpty(size)) {
                // AbsoluteSizeSpan(int) reads the number as pixels.
                output.setSpan(new AbsoluteSizeSpan(Integer.valueOf(size)),startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(ApplicationManage.getContext(), "内容解析错误！");
        }
    }

    private String sizeToPixels(String size) {
        // Throws NumberFormatException for non-numeric input, which applySpans catches.
        int level = Integer.valueOf(size);
        switch (level) {
            case 1:
            {
                return "12";
            }
            case 2:
            {
                return "13";
            }
            case 3:
            {
                return "16";
            }
            case 4:
            {
                return "18";
            }
            case 5:
            {
                return "24";
            }
            case 6:
            {
                return "32";
            }
            case 7:
            {
                return "48";
            }
            default:
            {
                // Levels above 7 are capped at the level-7 size; zero or negative levels fall
                // through and the input is returned, so "0" stays "0".
                if (level > 7) {
                    return "48";
                }
                return size;
            }
        }
    }


    /**
     * 标记起始位置
     * @param tag
     * @param output
     * @param xmlReader
     */
    public void markStart(String tag,Editable output, XMLReader xmlReader) {
        // The output length at the opening tag is where the span will start.
        startIndex = output.length();
    }
}
