/*
 * Stores and reads the patrol line selection display mode through SPHelper under a single key,
 * keeping only the two mode constants. setShowMode and normalizeMode use the same mapping, in
 * which any other value becomes an empty string. getShowMode returns the stored string, or an
 * empty string when nothing is stored or the read throws.
 */
package com.pelbelix.service.utils.preferencesUtil.util;

import androidx.annotation.StringDef;

import com.pelbelix.service.utils.preferencesUtil.SPHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectLineSPUtil {
    /**
     * Restricts annotated String parameters to the two mode constants for lint checks; SOURCE
     * retention means the annotation is dropped after compilation.
     */
    @StringDef(value = {MODE_LIST,MODE_MAP ,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PatrolLineSelectShowMode{}
    public static final String MODE_LIST = "modeList";
    public static final String MODE_MAP = "modeMap";

    public static void setShowMode(String mod){
        // A switch on a null string throws NullPointerException, so null never reaches putValue.
        switch (mod){
            case MODE_LIST:
                mod = MODE_LIST;
                break;
            case MODE_MAP:
                mod = MODE_MAP;
                break;
            default:
                mod = "";
                break;
        }

        SPHelper.getInstance().putValue("patrolLineSelectShowMode",mod);
    }
    public static String normalizeMode(String mod){
        // Applies the same mapping as setShowMode without storing anything; for example "modeGrid"
        // returns "".
        switch (mod){
            case MODE_LIST:
                mod = MODE_LIST;
                break;
            case MODE_MAP:
                mod = MODE_MAP;
                break;
            default:
                mod = "";
                break;
        }

        return mod;
    }
    public static String getShowMode(){
        try {
            return (String) SPHelper.getInstance().getValue("patrolLineSelectShowMode","");
        }catch (Exception e){
            return "";
        }
    }

}
