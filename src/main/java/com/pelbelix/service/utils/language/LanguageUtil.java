/*
 * Applies one of the two language tags to Android resources in two ways: attachLanguage returns a
 * new context whose copied configuration carries the locale, while switchLanguage rewrites the
 * application's own resource configuration, stores the choice through UserSPHelper, closes every
 * activity and relaunches the app. Both paths turn the tag into a Locale with getLocaleByLanguage.
 */
package com.pelbelix.service.utils.language;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.utils.preferencesUtil.UserSPHelper;

import java.util.Locale;

public class LanguageUtil {
    public static Context attachLanguage(Context context, @LanguageType.Language String language){
        return createLocaleContext(context, language);
    }

    /**
     * The locale is saved before the activities are finished and the app relaunched, so the stored
     * choice is in place before the restart.
     */
    public static void switchLanguage(Activity activity,@LanguageType.Language String language) {
        updateLocale(Utils.getApp(), language);
        UserSPHelper.getInstance().saveLanguage(language);
        ActivityUtils.finishAllActivities();
        AppUtils.relaunchApp(true);
    }

    public static Locale getLocaleByLanguage(@LanguageType.Language String language) {
        // For "zh-Hans-CN" this yields language zh, script Hans and region CN.
        return Locale.forLanguageTag(language);
    }

    public static void updateLocale(Context context, @LanguageType.Language String languageExample) {
        //获取Resource对象，拿到系统配置
        Resources rs = context.getResources();
        DisplayMetrics dm = rs.getDisplayMetrics();
        Locale locale = getLocaleByLanguage(languageExample);
        Configuration config = rs.getConfiguration();
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        rs.updateConfiguration(config, dm);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, @LanguageType.Language String language) {
        //获取Resources对象，拿到系统配置
        Resources rs = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        // Copying the configuration leaves the passed context's resources unchanged; only the
        // returned context uses the new locale.
        Configuration config = new Configuration(rs.getConfiguration());
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    /**
     * 获取系统的默认语言
     */
    public static Locale getDefaultLocale() {
        LocaleList locales = android.os.LocaleList.getDefault();
        return locales.get(0);
    }
}
