// Stand-in for Toasty (es.dmoral.toasty): styled toasts shown as plain Android toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds plain Android toasts and ignores withIcon, unlike Toasty, which adds color and icons.
 */
public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Toast.LENGTH_SHORT);
    }

    private static Toast make(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setDuration(duration);
        return toast;
    }
}
