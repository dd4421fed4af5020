/*
 * Appends timestamped lines to a per-account normal log or error log under the patrol folder,
 * uploads either file on a background thread, and deletes the file and its zip sibling once the
 * server answers 200. Failed uploads are recorded into the log of the same mode, so the LogMode
 * value picks both the file and where upload errors are written.
 */
package com.pelbelix.service.utils.patrol;

import androidx.annotation.IntDef;

import com.pelbelix.service.Constant;
import com.pelbelix.service.R;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.request.other.OtherServiceManage;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.file.FileUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogUtil {
    private static String logDir = Constant.FILE_ROOT_PATH + "patrol/"; //文件路径
    /**
     * Both file names are built once, when the class is initialized, from the account at that
     * moment; a later account change does not rename them.
     */
    private static String fileName = UserHelper.getAccount() + ".txt";
    private static String errorFileName = UserHelper.getAccount() + "error.txt";

    public static void deleteLogFiles(@LogUtil.LogMode int logMode) {
        switch (logMode) {
            case LogMode.NORMAL_LOG:
                // Removes the text log and the same path with its extension replaced by zip; a
                // mode other than the two constants deletes nothing.
                FileUtil.deleteFile(new File(getLogFilePath(logMode)));
                FileUtil.deleteFile(new File(StringUtil.replaceExtension(getLogFilePath(logMode), "zip")));
                break;
            case LogMode.ERROR_LOG:
                FileUtil.deleteFile(new File(getLogFilePath(logMode)));
                FileUtil.deleteFile(new File(StringUtil.replaceExtension(getLogFilePath(logMode), "zip")));
                break;
        }
    }

    /**
     * 记录异常日志
     */
    public static void writeErrorLog(String msg) {
        try {
            // Each line is the current time in yy-MM-dd HH:mm:ss, a hyphen, then the message; if
            // writing throws, the exception message is written in its place.
            FileUtil.writeTextToFile(DateTimeUtil.formatCurrentTime("yy-MM-dd HH:mm:ss") + "-" + msg, logDir, errorFileName, true, true);
        } catch (Throwable e) {
            FileUtil.writeTextToFile(DateTimeUtil.formatCurrentTime("yy-MM-dd HH:mm:ss") + "-" + e.getMessage(), logDir, errorFileName, true, true);
        }
    }

    public static String getLogFilePath(int logMode) {
        switch (logMode) {
            case LogMode.NORMAL_LOG:
                return logDir + fileName;
            case LogMode.ERROR_LOG:
                return logDir + errorFileName;
        }
        // Unknown modes yield an empty path.
        return "";
    }

    // 记录日志
    public static void writeLog(String msg) {
        try {
            FileUtil.writeTextToFile(DateTimeUtil.formatCurrentTime("yy-MM-dd HH:mm:ss") + "-" + msg, logDir, fileName, true, true);
        } catch (Throwable e) {
            FileUtil.writeTextToFile(DateTimeUtil.formatCurrentTime("yy-MM-dd HH:mm:ss") + "-" + e.getMessage(), logDir, fileName, true, true);
        }
    }

    // 记录日志
    public static void writeLogSync(String msg) {
        try {
            // Same line format as writeLog, but written through FileUtil's Sync writer.
            FileUtil.writeTextToFileSync(DateTimeUtil.formatCurrentTime("yy-MM-dd HH:mm:ss") + "-" + msg, logDir, fileName, true, true);
        } catch (Throwable e) {
            FileUtil.writeTextToFileSync(DateTimeUtil.formatCurrentTime("yy-MM-dd HH:mm:ss") + "-" + e.getMessage(), logDir, fileName, true, true);
        }
    }

    /**
     * 记录日志上传失败记录
     */
    public static void logUploadFailure(@LogMode int logMode, String msg) {
        switch (logMode) {
            case LogMode.NORMAL_LOG:
                writeLog("上报日志文件失败 ：" + msg);
                break;
            case LogMode.ERROR_LOG:
                writeErrorLog("上报日志文件失败 ：" + msg);
                break;
        }
    }

    //巡查记录上传
    public static void uploadLogFile(@LogMode int type) {
        new Thread() {
            @Override
            public void run() {
                // The request runs synchronously on this new thread, off the caller's thread; a
                // null response is later logged with the request_failed string, otherwise with the
                // server's description.
                HttpResult<HttpResult> httpResult = OtherServiceManage.addLogFileSyn(getLogFilePath(type), type);
                // 上报日志文件成功
                if (httpResult != null && httpResult.getCode() == 200) {
                    // The log and its zip are removed only after a 200 code, so a failed upload
                    // leaves the file in place.
                    LogUtil.deleteLogFiles(type);
                    return;
                }
                // 上报日志文件失败
                LogUtil.logUploadFailure(type, httpResult == null ? CommonUtils.getString(R.string.request_failed) : httpResult.getDesc());
            }
        }.start();
    }

    @IntDef({LogMode.NORMAL_LOG, LogMode.ERROR_LOG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogMode {
        /*
         * 错误日志
         */
        int ERROR_LOG = 2;
        /*
         * 普通日志
         */
        int NORMAL_LOG = 1;
    }

}
