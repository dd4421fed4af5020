/*
 * Groups an optional request code, a flag and a raw parameter map into a plain holder with no
 * logic.
 */
package com.pelbelix.service.model.menu;

import java.util.Map;

public class FunctionParam {
    private Integer requestCode;
    private Integer flag;
    private Map params;


    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    /**
     * Returns the raw Map as stored, which may be null; its key and value types are not checked.
     */
    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public Integer getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(Integer requestCode) {
        this.requestCode = requestCode;
    }
}
