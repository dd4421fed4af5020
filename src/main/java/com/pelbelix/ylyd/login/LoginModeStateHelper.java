/*
 * Static helpers for the login screen that choose a login mode and strip a stored phone number of
 * spaces and +86.
 */
package com.pelbelix.ylyd.login;

public final class LoginModeStateHelper {

    private LoginModeStateHelper() {
    }

    private static String normalizePhone(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replace("+86", "");
    }

    public static int selectMode(boolean enabled, int requestedMode, int fallbackMode, int preferredMode) {
        if (!enabled) {
            return preferredMode;
        }
        // With enabled true, selectMode(true, 1, 0, 1) gives 1, and any other request gives 0.
        return requestedMode == preferredMode ? preferredMode : fallbackMode;
    }

    public static String getNormalizedPhone(String rawPhone) {
        return normalizePhone(rawPhone);
    }
}
