/*
 * Formats and converts strings for display: empty-value placeholders, full server URLs, file
 * extensions, path lists turned into attachment or media models, media duration, and number and
 * distance texts. Distance helpers share one path: meters become an exact BigDecimal in
 * toKilometersDecimal and are then rounded by DecimalFormat or setScale. formatDistance chooses
 * metres or kilometres with a 1000 threshold. The class has no state; some methods read the app
 * context through ApplicationManage or the base URL from HttpConfig.
 */
package com.pelbelix.service.utils;

import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.pelbelix.service.R;
import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.network.HttpConfig;
import com.pelbelix.service.utils.file.FileUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 字符串、数字、里程的格式化
 */
public class StringUtil {

    /** 空值显示 */
    private static final String DASH = "-";

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 空值显示为"-"
     */
    public static String emptyToDash(String str) {
        // Both null and "" become the dash.
        return TextUtils.isEmpty(str) ? DASH : str;
    }

    public static boolean isNumeric(String str) {
        // Only unsigned whole numbers pass: "-1" and "1.0" give false.
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static double parseDouble(String str) {
        // Only null or "" become 0; other non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(str) ? 0 : Double.parseDouble(str);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 服务器相对路径补全为完整地址，已是网址的原样返回
     */
    public static String toFullUrl(String path) {
        if (TextUtils.isEmpty(path) || isHttpUrl(path)) {
            return path;
        }
        String base = HttpConfig.getBaseUrl();
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/")) {
            return base + "/" + path;
        }
        // The remaining cases already have exactly one slash between the parts.
        return base + path;
    }

    /**
     * 路径能否在当前系统版本直接读写：Android 10 以下任意路径，以上只限应用自己的目录
     */
    public static boolean isVersionPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Below Android 10, every non-empty path is accepted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        // The parent of filesDir is the app's private data folder, and the parent of the external
        // files dir is the app's folder on external storage.
        String appDir = ApplicationManage.getContext().getFilesDir().getParent();
        java.io.File external = ApplicationManage.getContext().getExternalFilesDir(null);
        return path.startsWith(appDir) || (external != null && path.startsWith(external.getParent()));
    }

    /**
     * 换扩展名，例如 a/b.txt + zip 为 a/b.zip，没有扩展名时加上
     */
    public static String replaceExtension(String path, String extension) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // The dot counts only if it comes after the last slash, so "a.d/b" becomes "a.d/b.zip". A
        // name that starts with a dot, such as "x/.cfg", becomes "x/.zip".
        String name = dot > slash ? path.substring(0, dot) : path;
        return name + "." + extension;
    }

    /**
     * 逗号连接
     */
    public static String join(List<String> list) {
        if (list == null) {
            return "";
        }
        // An empty list gives "".
        return TextUtils.join(",", list);
    }

    /**
     * 逗号连接其中的网络地址
     */
    public static String joinUrlPaths(List<String> list) {
        List<String> urls = new ArrayList<>();
        if (list != null) {
            for (String path : list) {
                // Local paths and null entries are dropped without notice.
                if (isHttpUrl(path)) {
                    urls.add(path);
                }
            }
        }
        return join(urls);
    }

    public static List<String> asList(String[] array) {
        // Copies into an ArrayList so the result can be resized; a null array throws.
        return new ArrayList<>(Arrays.asList(array));
    }

    public static List<String> toList(String[] array) {
        return asList(array);
    }

    public static List<AnnexUpdateInfo> toAnnexUpdateInfoList(List<String> paths) {
        List<AnnexUpdateInfo> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // The display name is the last path segment, with any query removed, from
                // FileUtil.getFileName.
                list.add(new AnnexUpdateInfo(path, FileUtil.getFileName(path)));
            }
        }
        return list;
    }

    public static List<Annexs> toAnnexsList(List<String> paths) {
        List<Annexs> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                list.add(new Annexs(FileUtil.getFileName(path), path));
            }
        }
        return list;
    }

    public static List<LocalMedia> toLocalMediaList(List<String> paths) {
        List<LocalMedia> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                // URLs become remote media entries; other paths are resolved as local files with
                // the app context.
                list.add(isHttpUrl(path) ? LocalMedia.generateHttpAsLocalMedia(path)
                        : LocalMedia.generateLocalMedia(ApplicationManage.getContext(), path));
            }
        }
        return list;
    }

    /**
     * 音视频时长（毫秒），读不到为0
     */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isHttpUrl(path)) {
                // The overload with a header map is the one that accepts network sources.
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is a millisecond count as text; non-numeric text throws, the catch
            // turns that into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                // release is wrapped so a failure there can't replace the returned value with an
                // exception.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 整数，null 时 zeroIfNull 为 true 显示"0"，否则显示"-"
     */
    public static String formatInteger(Integer value, boolean zeroIfNull) {
        if (value == null) {
            return zeroIfNull ? "0" : DASH;
        }
        return String.valueOf(value);
    }

    /**
     * 小数最多两位，null 时 zeroIfNull 为 true 显示"0"，否则显示"-"
     */
    public static String formatDouble(Double value, boolean zeroIfNull) {
        if (value == null) {
            return zeroIfNull ? "0" : DASH;
        }
        // "0.##" drops trailing zeros: 12.50 gives "12.5" and 3.0 gives "3". DecimalFormat rounds
        // HALF_EVEN by default.
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * 输入框里的小数保留两位，例如 "12.5" 为 "12.50"
     */
    public static String formatDoubleText(String text) {
        // text must be a valid decimal string, or the BigDecimal constructor throws.
        return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 两位小数，例如 50 为 "50.00"
     */
    public static String formatDecimal(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 比例显示为百分数，例如 0.5 为 "50.00%"
     */
    public static String formatPercent(double ratio) {
        // For example, 0.12345 times 100 is 12.345, which rounds HALF_UP to "12.35%".
        return formatDecimal(BigDecimal.valueOf(ratio).multiply(BigDecimal.valueOf(100))) + "%";
    }

    /**
     * 米换算为公里（精确）
     */
    public static BigDecimal toKilometersDecimal(Number meters) {
        // Going through toString keeps a double such as 0.1 as "0.1" rather than its binary
        // expansion. Dividing by 1000 always ends, so no scale is needed; a NaN or infinite double
        // throws.
        return new BigDecimal(meters.toString()).divide(BigDecimal.valueOf(1000));
    }

    public static double toKilometersDouble(int meters) {
        return toKilometersDecimal(meters).doubleValue();
    }

    /**
     * 米显示为公里数，最多三位小数，例如 120800 为 "120.8"
     */
    public static String formatKilometers(Integer meters) {
        if (meters == null) {
            return "0";
        }
        // For example, 1234567 gives "1234.567" and 1234 gives "1.234"; null shows "0".
        return new DecimalFormat("0.###").format(toKilometersDecimal(meters));
    }

    /**
     * 米显示为公里数，两位小数，例如 1234 为 "1.23"
     */
    public static String formatFloatKilometers(int meters) {
        // For example, 1235 becomes 1.235, which rounds HALF_UP to "1.24".
        return formatDecimal(toKilometersDecimal(meters));
    }

    /**
     * 米显示为带单位的公里数，例如 1550 为 "1.55公里"
     */
    public static String formatKilometersWithUnit(double meters) {
        // A double like 1550.0 turns into the text "1550.0", then 1.55, so the result is "1.55"
        // followed by the unit string.
        return new DecimalFormat("0.###").format(toKilometersDecimal(meters))
                + CommonUtils.getString(R.string.kilometers);
    }

    /**
     * 不足1公里显示米，否则显示公里
     */
    public static String formatDistance(int meters) {
        // Negative values also take this branch. 999 shows in metres; 1000 goes to the kilometre
        // text "1".
        if (meters < 1000) {
            return meters + CommonUtils.getString(R.string.meter);
        }
        return formatKilometersWithUnit(meters);
    }
}
