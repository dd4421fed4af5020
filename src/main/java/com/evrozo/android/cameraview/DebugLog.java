/*
 * Sends log messages to logcat and, depending on the configured level, appends them to
 * size-limited text files in a chosen directory. Each public level method captures its caller from
 * a new Throwable's stack trace into shared static fields, prefixes the message with class, method
 * and line, and hands it to a single-thread executor. On that thread the record gets a timestamp
 * and process id, passes through a one-slot queue, and is appended to the current file. A new file
 * is chosen once none is held or the current one reaches 1,000,000 bytes. configure must enable
 * logging, and setLogDir needs an existing directory before records can reach a file.
 */
package com.evrozo.android.cameraview;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public class DebugLog {

    /**
     * Names have minute precision, so two files created in the same minute share a name, and
     * ensureFile then returns the existing file.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("MM-dd-HH-mm", Locale.CHINESE);
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.CHINESE);
    /**
     * A single worker thread runs file writes one at a time in submission order, and it is the
     * only thread that calls the date formatters and the queue.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The caller fields are shared by all callers; they are written and read inside one
     * synchronized level method, so one caller's data is not mixed into another's message.
     */
    private static String callerFile;
    private static String callerClass;
    private static String callerMethod;
    private static int callerLine;
    private static boolean enabled = false;
    private static String logDir;
    static private LogLevel level = LogLevel.VERBOSE;
    private static File logFile;
    /**
     * With capacity 1, enqueueRecord must empty the queue after every add, or the next add would
     * throw.
     */
    private static Queue<String> logQueue = new ArrayBlockingQueue<>(1);
    private static FileFilter logFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathFile) {
            String fileName = pathFile.getName().toLowerCase();
            return fileName.startsWith("cvlog_") && fileName.endsWith(".txt");
        }
    };

    static private List<File> sortFiles(File[] files) {
        List<File> list = Arrays.asList(files);
        Collections.sort(list, new FileTimeComparator());
        return list;
    }

    /**
     * Reuses the most recently modified matching file while it is under 1,000,000 bytes, otherwise
     * creates a new one; for example, with six files, the oldest is deleted and a 400 KB newest
     * file is reused.
     */
    static private File chooseLogFile() {
        File logDirFile = new File(logDir);
        File[] files = logDirFile.listFiles(logFileFilter);
        if (files == null || files.length == 0) {
            return createNewLogFile();
        }
        List<File> list = sortFiles(files);
        // At most one file is removed per call, and only when more than five exist.
        if (files.length > 5) {
            // auto delete the oldest log file
            deleteRecursively(list.get(0));
        }
        // The sort is ascending by modification time, so the last element is the newest file.
        File target = list.get(list.size() - 1);
        if (target.length() < 1000000) {
            return target;
        }
        return createNewLogFile();
    }

    public static synchronized void error(String msg) {
        if (!isEnabled()) {
            return;
        }
        // Index 0 of this trace is this method, so index 1 is the code that called it.
        recordCaller(new Throwable().getStackTrace());
        msg = formatMessage(msg);
        // Of the four level methods, only error also writes to logcat.
        Log.e(callerFile, msg);

        submit(callerFile, msg, LogLevel.ERROR);
    }

    /**
     * Contents are deleted depth-first so a directory is empty before its own delete; the first
     * failure stops the walk, and a path that no longer exists counts as success.
     */
    private static synchronized boolean deleteRecursively(File file) {
        if (file == null) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    boolean ret = deleteRecursively(f);
                    if (!ret) {
                        return false;
                    }
                }
            }
        }
        return !file.exists() || file.delete();
    }

    public static synchronized void info(String msg) {
        if (!isEnabled()) {
            return;
        }
        recordCaller(new Throwable().getStackTrace());
        msg = formatMessage(msg);
        submit(callerFile, msg, LogLevel.INFO);
    }

    private static void appendToFile(String text, String filePath) {
        FileWriter writer = null;
        try {
            // The second argument opens the file in append mode, keeping earlier records.
            writer = new FileWriter(filePath, true);
            writer.write(text);
            writer.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized void debug(String msg) {
        if (!isEnabled()) {
            return;
        }
        recordCaller(new Throwable().getStackTrace());
        msg = formatMessage(msg);
        submit(callerFile, msg, LogLevel.DEBUG);
    }

    private static void enqueueRecord(String tag, String msg) {
        String record = formatRecord(tag, msg);
        logQueue.add(record);
        // This always holds right after a successful add, so each record is written as soon as it
        // arrives.
        if (logQueue.size() >= 1) {
            flushQueue();
        }
    }

    private static void flushQueue() {
        StringBuilder builder = new StringBuilder();
        for (String record : logQueue) {
            builder.append(record);
        }
        writeToCurrentFile(builder.toString());
        logQueue.clear();
    }

    public static synchronized void warn(String msg) {
        if (!isEnabled()) {
            return;
        }
        recordCaller(new Throwable().getStackTrace());
        msg = formatMessage(msg);
        submit(callerFile, msg, LogLevel.WARN);
    }

    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * A level is saved when its value reaches the threshold: WARN (5) passes VERBOSE (2), but no
     * level reaches NOTSAVE (17), so nothing is written to a file.
     */
    private static void submit(final String tag, final String msg, final LogLevel logLevel) {
        if (logLevel.getValue() >= level.getValue()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    enqueueRecord(tag, msg);
                }
            });
        }
    }

    /**
     * withLogFiles only switches the threshold between VERBOSE and NOTSAVE; enable gates every
     * level method.
     */
    public static void configure(boolean enable, boolean withLogFiles) {
        enabled = enable;
        if (withLogFiles) {
            level = LogLevel.VERBOSE;
        } else {
            level = LogLevel.NOTSAVE;
        }
    }

    /**
     * A missing path or a regular file throws InvalidParameterException and leaves logDir
     * unchanged.
     */
    public static void setLogDir(String dir) {
        File file = new File(dir);
        if (file.exists() && file.isDirectory()) {
            logDir = dir;
        } else {
            throw new InvalidParameterException();
        }
    }

    private static String formatMessage(String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[").append(callerClass).append(" ").append(callerMethod).append("()")
                .append(" line:").append(callerLine).append("] ").append(msg);
        return sb.toString();
    }

    private static void recordCaller(StackTraceElement[] trace) {
        callerClass = trace[1].getClassName();
        // The tag is the source file name up to its first dot, so "CameraView.java" becomes
        // "CameraView".
        callerFile = trace[1].getFileName().split("\\.")[0];
        callerMethod = trace[1].getMethodName();
        callerLine = trace[1].getLineNumber();
    }

    /**
     * Returns an existing regular file as is; otherwise creates the parent directories and an
     * empty file, returning null for an empty path or when creation fails or reports false.
     */
    private static synchronized File ensureFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) { // 非普通文件（或不存在）
            File dirFile = file.getParentFile();
            if (dirFile != null && (dirFile.isDirectory() || dirFile.mkdirs())) {
                try {
                    if (file.createNewFile()) {
                        return file;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        } else {
            return file;
        }
        return null;
    }

    private static File createNewLogFile() {
        String fileName = logDir + "/cvlog_" + fileNameFormat.format(new Date()) + ".txt";
        return ensureFile(fileName);
    }

    private static void writeToCurrentFile(String record) {
        // Once the held file reaches the limit, chooseLogFile also rejects it as the newest file
        // and creates a new one.
        if (logFile == null || logFile.length() >= 1000_000) {
            logFile = chooseLogFile();
        }
        if (logFile == null) {
            return;
        }
        appendToFile(record, logFile.getPath());
    }

    private static String formatRecord(String tag, String msg) {
        // Each record is one line: timestamp, process id, the caller's file name as tag, and the
        // message.
        return String.format("%s pid=%d %s: %s\n",
                timeFormat.format(new Date()), android.os.Process.myPid(), tag, msg);
    }

    /**
     * VERBOSE to ASSERT match android.util.Log's priority numbers; NOTSAVE sits above them all to
     * act as an off switch for file output.
     */
    public enum LogLevel {
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARN(5),
        ERROR(6),
        ASSERT(7),
        NOTSAVE(17);

        private int mValue;

        LogLevel(int v) {
            mValue = v;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Orders files by last-modified time, oldest first.
     */
    private static class FileTimeComparator implements Comparator<File> {
        @Override
        public int compare(File arg0, File arg1) {
            if (arg0.lastModified() < arg1.lastModified()) {
                return -1;
            } else {
                return 1;
            }
        }
    }

}
