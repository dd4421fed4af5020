/*
 * Declares a keyguard method that takes an activity and whose body is empty.
 */
package com.pelbelix.service.utils;

import android.app.Activity;

public class KeyGuardUtils {

    public static void dismissKeyguard(Activity activity) {
    }
}
