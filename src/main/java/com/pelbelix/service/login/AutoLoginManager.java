/*
 * Keeps an auto-login expiry instant in the private "AutoLogin" shared preferences under the key
 * STOPTIME. refreshStopTime works out a future midnight from the current time and stores it.
 * isAutoLoginValid compares the stored value with the current time, so it can only return true
 * after a refresh has been stored.
 */
package com.pelbelix.service.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

import java.util.Calendar;

public class AutoLoginManager {

    public  static boolean isAutoLoginValid(){
        long stopTime = AutoLoginManager.getLongFromPrefs("STOPTIME");
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // A missing key reads as 0, so this is false until a refresh is stored; the test is
        // strict, so the stored instant itself already counts as expired.
        if (stopTime > currentTime) {
           return true;
        } else {
            return false;
        }
    }

   public static void refreshStopTime() {
       Calendar calendar = Calendar.getInstance();
       saveStopTime(calendar);
    }

    // Stores midnight 31 days after today (or 31 days ahead if already at midnight)
    private static void saveStopTime(Calendar calendar){

        long timeMilli = calendar.getTimeInMillis();
        // Only an exact midnight adds 31 days; any other time adds 32 days and then zeroes the
        // clock, e.g. 1 March 15:30 becomes 2 April 00:00.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0) {
            calendar.add(Calendar.DAY_OF_MONTH, 31);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 32);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        long stopTime = calendar.getTimeInMillis();
        AutoLoginManager.putLongToPrefs("STOPTIME", stopTime);
    }

    private static void putLongToPrefs(String key,long value){
        SharedPreferences sp = getAutoLoginPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        // apply updates the in-memory preferences at once, so a following getLong sees the new
        // value, while the disk write happens in the background.
        editor.apply();
    }

    private static long getLongFromPrefs(String key) {
        long value = 0;
        SharedPreferences prefs = getAutoLoginPrefs();
        value = prefs.getLong(key, 0);
        return value;
    }

    private static SharedPreferences getAutoLoginPrefs() {
        return Utils.getApp().getSharedPreferences("AutoLogin", Context.MODE_PRIVATE);
    }
}
