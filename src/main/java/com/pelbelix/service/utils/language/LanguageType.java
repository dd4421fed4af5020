/*
 * Maps a language's sample display text, read from string resources, to one of two BCP 47 tags,
 * and declares the Language annotation that limits tag parameters to those two constants.
 */
package com.pelbelix.service.utils.language;

import androidx.annotation.StringDef;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LanguageType {

    public static final String LANGUAGE_CHINESE = "zh-Hans-CN"; // 中文
    public static final String LANGUAGE_TIBETAN = "bo-CN"; // 藏语

    /**
     * Anything that matches neither resource string, including null, falls back to the Chinese
     * tag.
     */
    public static String getLanguageTag(String languageExample){
        String languageTag = LANGUAGE_CHINESE;
        String chinese = CommonUtils.getString(R.string.chinese_example);
        if (chinese.equals(languageExample)){
            languageTag = LANGUAGE_CHINESE;
        }else if (CommonUtils.getString(R.string.tibetan_example).equals(languageExample)){
            languageTag = LANGUAGE_TIBETAN;
        }
        return languageTag;
    }

    @StringDef({LANGUAGE_CHINESE, LANGUAGE_TIBETAN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Language {
    }
}
