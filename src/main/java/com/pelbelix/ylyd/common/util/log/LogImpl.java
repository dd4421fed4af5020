/*
 * Logs messages to logcat and, when a log directory is set, appends them to a daily text file.
 * log() records the time and the calling thread's id on the caller, then hands the rest to one
 * background thread. That thread formats the time, prints to logcat and, if the level passes the
 * threshold in the static level field, goes through logToFile, writeLog and appendToFile. Because
 * only that thread uses timeFormat, the non-thread-safe SimpleDateFormat is never shared. Entries
 * are handled one at a time in submission order, so file appends do not interleave.
 */
package com.pelbelix.ylyd.common.util.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

final class LogImpl {
    /**
     * Minimum level written to file; the default Log.DEBUG (3) lets ERROR (6) entries through.
     */
    private static int level = Log.DEBUG;
    private static String logDir;
    private static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());
    private static final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private static String formatLog(String tag, String time, String log, Throwable throwable) {
        StringBuilder logBuilder = new StringBuilder();
        // Produces a line shaped like "<time>: <tag>: <msg>", followed by the stack trace when a
        // throwable is given.
        logBuilder.append(time).append(": ").append(tag).append(": ").append(log).append("\n");
        if (throwable != null) {
            String stackTrace = Log.getStackTraceString(throwable);
            logBuilder.append(stackTrace).append("\n");
        }
        return logBuilder.toString();
    }

    /**
     * Builds "yyyyMMdd.<tag>.log", or "yyyyMMdd.log" when the tag is null or empty.
     */
    static String getLogFileName(String tag) {
        StringBuilder logFileName = new StringBuilder();
        logFileName.append(dayFormat.format(new Date()));
        if (!TextUtils.isEmpty(tag)) {
            logFileName.append(".");
            logFileName.append(tag);
        }
        logFileName.append(".log");
        return logFileName.toString();
    }

    /**
     * Creates the directory on demand before returning the path; a failed mkdirs only shows up
     * later, when appendToFile cannot open the file.
     */
    private static String getLogFilePath(String tag) {
        File logDirFile = new File(logDir);
        if (!logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        return logDir + "/" + getLogFileName(tag);
    }

    public static void log(int level, final String tag, final String msg, final Throwable tr) {
        // Time and thread id are captured here because inside run() the current thread would be
        // the executor's.
        final long time = System.currentTimeMillis();
        final long threadId = Thread.currentThread().getId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String timeString = timeFormat.format(new Date(time));
                // The logcat text is "<threadId>/<msg>", a newline, then the stack trace, which is
                // empty when tr is null.
                String logMsg = new StringBuilder().append(threadId).append("/").append(msg).append("\n").append(Log.getStackTraceString(tr)).toString();
                Log.println(level, tag, logMsg);
                // LogImpl.level is the static threshold, not the parameter of the same name that
                // shadows it.
                if (LogImpl.level <= level) {
                    logToFile(tag, timeString, msg, tr);
                }
            }
        });
    }


    private static void writeLog(String tag, String logTag, String time, String msg, Throwable throwable) {
        // File output is skipped entirely while logDir is null or empty, and only logcat gets the
        // entry.
        if (TextUtils.isEmpty(logDir)) {
            return;
        }
        String log = formatLog(logTag, time, msg, throwable);
        appendToFile(log, getLogFilePath(tag));
    }

    private static boolean appendToFile(String log, String file) {
        boolean result = false;
        if (TextUtils.isEmpty(log)) {
            return false;
        }
        if (TextUtils.isEmpty(file)) {
            return false;
        }

        try {
            // FileWriter in append mode keeps earlier entries; each call opens, writes, flushes
            // and closes the file.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            try {
                bufferedWriter.write(log);
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Debug calls go through error(), so they are logged at Log.ERROR.
     */
    public static void debug(String tag, String log) {
        error(tag, log, null);
    }

    public static void error(String tag, String log, Throwable throwable) {
        log(Log.ERROR, tag, log, throwable);
    }

    private static void logToFile(String tag, String time, String log, Throwable throwable) {
        // Passing "" as the file tag puts every tag into one daily file; the real tag goes inside
        // each line instead.
        writeLog("", tag, time, log, throwable);
    }
}
