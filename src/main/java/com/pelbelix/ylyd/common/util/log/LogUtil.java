/*
 * Forwards debug messages unchanged to LogImpl, which logs them at error level.
 */
package com.pelbelix.ylyd.common.util.log;

public class LogUtil {

    private static String identity(String tag) {
        return tag;
    }

    public static final void debug(String tag, String log) {
        LogImpl.debug(tag, identity(log));
    }
}
