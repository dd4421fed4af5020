/*
 * Value object read by the table widgets; the constructor takes only label and value and leaves
 * code null, which is the default-colour case.
 */
package com.pelbelix.service.widget.form.tabitem;

/**
 * 信息表格的一行：标题、值，code 为值的颜色资源(为空时用默认颜色)。
 */
public class TableItemInfo {
    private String label;
    private String value;
    private Integer code;

    public TableItemInfo(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public Integer getCode() {
        return code;
    }
}
