/*
 * Holds one system TextToSpeech engine per instance. init starts the engine asynchronously, and
 * ready becomes true only after the callback reports success and Chinese can be used; until then
 * speak does nothing. shutdown releases the engine and resets the state, so init must be called
 * again before more speech.
 */
package com.pelbelix.service.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报（系统 TextToSpeech，中文）
 */
public class TextToSpeechUtils {

    private TextToSpeech textToSpeech;
    private boolean ready;

    public void init(Context context) {
        // The application context keeps the engine from holding an Activity. The callback runs
        // later, so speak right after init may still be ignored.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.CHINA);
                // Any other result, such as the language or the country being available, counts as
                // ready.
                ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
            }
        });
    }

    /**
     * 打断当前播报，播报新内容；引擎未就绪时不播
     */
    public void speak(String text) {
        if (textToSpeech != null && ready) {
            // A new utterance id is made from the current time on each call.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(System.currentTimeMillis()));
        }
    }

    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            // Clearing the field makes later speak and stop calls do nothing.
            textToSpeech = null;
            ready = false;
        }
    }
}
