/*
 * Holds the settings the recognition engines read while they process an image: feature switches,
 * paths, sizes, the engine type and mode, and enums that name the available choices. Every field
 * except the public retryCount is private and read through a getter. The engines in this document
 * use isDebugLog with getSavePath to decide whether and where to write a debug image. They use
 * isAutoDecode to decide whether recognizeArea records the area bounds. Because the class is
 * Serializable, serializing an instance needs every non-transient field value, including recApi
 * and engineId, to be serializable itself.
 */
package com.evrozo.engine;

import com.syrirex.TRECAPI;
import com.syrirex.TengineID;

import java.io.Serializable;

/**
 * 调用引擎需要的配置信息
 */
public class EngineConfig implements Serializable {
    private boolean soundOn;
    /**
     * 是否保存调试图片
     */
    private boolean debugLog;
    private boolean portraitEnabled;
    private boolean cropEnabled;
    private boolean finderEnabled;
    /**
     * TR识别接口
     */
    private TRECAPI recApi;
    /**
     * 图片存储根目录
     */
    private String savePath;
    /**
     * 识别引擎的类型
     */
    private TengineID engineId;
    /**
     * 引擎模式
     */
    private EngingModeType engineMode;
    private String resultDir;
    /**
     * Public and without a getter, so callers read and write retryCount directly, unlike every
     * other field here.
     */
    public int retryCount;
    private int frameWidth;
    private int frameHeight;
    /**
     * 屏幕固定的方向
     */
    private ScreenOrientationType screenOrientation;

    /**
     * The explicit false matches Java's default for a boolean field, as does the initializer on
     * scanBack below.
     */
    private boolean verbose = false;
    private boolean torch;
    private boolean vibrate;
    private boolean saveImage;
    private boolean  autoDecode;
    private TipBitmapType tipBitmap;
    private boolean confirmMode;
    private boolean singleShot;
    private int count;
    private boolean multiFrame;
    private boolean scanBack= false;
    private boolean flashOn;
    /**
     * 识别结束时 setResult 用的结果码
     */
    private int resultCode;
    private String logDir;
    private boolean showScanLine;
    private int scanLineColor;
    private boolean checkCopyMode;
    private boolean detectMode;
    private boolean scanMode;
    private boolean rotate180;
    private boolean idCardFullImage;
    private boolean modeChangeable;
    private boolean hideVersionTip;
    private boolean showAboutInfo;
    private boolean makeMeasureSpec;
    private boolean useLegacyCamera;
    private int maximumWidth;
    private int maximumPreviewWidth;

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getCount() {
        return count;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Declared after the getter that reads timeout; Java lets a method use a field declared later
     * in the class, so this order has no effect.
     */
    private boolean alignCheck;
    private int timeout;
    private boolean autoCapture;
    public boolean isConfirmMode() {
        return confirmMode;
    }

    public ScreenOrientationType getScreenOrientation() {
        return screenOrientation;
    }

    public TengineID getEngineId() {
        return engineId;
    }

    public TipBitmapType getTipBitmap() {
        return tipBitmap;
    }

    public boolean isAlignCheck() {
        return alignCheck;
    }

    /**
     * In recognizeArea of each engine here, true leaves the result's bounds at the InfoCollection
     * default of four zeros, and false stores the area corners; recognizeBitmap stores the corners
     * either way.
     */
    public boolean isAutoDecode() {
        return autoDecode;
    }



    public boolean isTorch() {
        return torch;
    }


    public boolean isSaveImage() {
        return saveImage;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * Each constant carries a package-private type number equal to its ordinal: LANDSCAPE 0,
     * PORTRAIT 1.
     */
    public enum ScreenOrientationType {
        LANDSCAPE(0), PORTRAIT(1);
        int type;

        ScreenOrientationType(int type) {
            this.type = type;
        }
    }

    /**
     * SCAN is 1, TAKE 2, ONLY_TAKE_NO_DECODE 3. type is package-private, so only code in
     * com.evrozo.engine can read it.
     */
    public enum EngingModeType {
        /**
         * Numbering starts at 1, so type is ordinal() plus one: SCAN has ordinal 0 and type 1,
         * ONLY_TAKE_NO_DECODE ordinal 2 and type 3.
         */
        SCAN(1), TAKE(2), ONLY_TAKE_NO_DECODE(3);
        int type;

        EngingModeType(int type) {
            this.type = type;
        }
    }

    /**
     * Here type also runs one ahead of ordinal(): NONE is ordinal 0 but type 1, IDCARD_EMBLEM
     * ordinal 2 but type 3, so the two cannot be used interchangeably when converting.
     */
    public enum TipBitmapType {
        NONE(1), IDCARD_PORTRAIT(2),
        IDCARD_EMBLEM(3);
        int type;

        TipBitmapType(int type) {
            this.type = type;
        }
    }

    public boolean isSingleShot() {
        return singleShot;
    }


    public boolean isMultiFrame() {
        return multiFrame;
    }

    public boolean isScanBack() {
        return scanBack;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }
    /**
     * When true, each engine in this document calls saveImage on the loaded image, naming the file
     * from getSavePath, a slash, the current millisecond time and .jpg, with the area corners
     * added in recognizeBitmap.
     */
    public boolean isDebugLog() {
        return debugLog;
    }

    public boolean isPortraitEnabled() {
        return portraitEnabled;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }

    public boolean isFinderEnabled() {
        return finderEnabled;
    }

    public TRECAPI getRecApi() {
        return recApi;
    }

    /**
     * The engines append "/" themselves, so a savePath that already ends in "/" yields a double
     * slash in the debug file name.
     */
    public String getSavePath() {
        return savePath;
    }

    public EngingModeType getEngineMode() {
        return engineMode;
    }

    public String getResultDir() {
        return resultDir;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getLogDir() {
        return logDir;
    }

    public boolean isShowScanLine() {
        return showScanLine;
    }

    public int getScanLineColor() {
        return scanLineColor;
    }

    public boolean isCheckCopyMode() {
        return checkCopyMode;
    }

    public boolean isDetectMode() {
        return detectMode;
    }

    public boolean isScanMode() {
        return scanMode;
    }

    public boolean isRotate180() {
        return rotate180;
    }

    public boolean isIdCardFullImage() {
        return idCardFullImage;
    }

    public boolean isModeChangeable() {
        return modeChangeable;
    }

    public boolean isHideVersionTip() {
        return hideVersionTip;
    }

    public boolean isShowAboutInfo() {
        return showAboutInfo;
    }

    public boolean isMakeMeasureSpec() {
        return makeMeasureSpec;
    }

    public boolean isUseLegacyCamera() {
        return useLegacyCamera;
    }

    public int getMaximumWidth() {
        return maximumWidth;
    }

    public int getMaximumPreviewWidth() {
        return maximumPreviewWidth;
    }
}
