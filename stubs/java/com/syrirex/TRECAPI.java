// Stand-in for the recognition engine TRECAPI (com.syrirex): the device-bound native OCR library is absent, so the engine keeps its settings and the frame it is given but reads nothing in it.
package com.syrirex;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

public class TRECAPI implements Serializable {
    private TengineID engineType;
    private final Map<TParam, Integer> params = new EnumMap<>(TParam.class);
    private transient Bitmap image;

    /** No licence is held: the version never reads as an authorised one. */
    public String getVersion() {
        return "TRECAPI (no native recognition library)";
    }

    public TStatus setSupportEngine(TengineID engineId) {
        if (engineId == null) {
            return TStatus.TR_FAIL;
        }
        engineType = engineId;
        return TStatus.TR_OK;
    }

    public TengineID getEngineType() {
        return engineType;
    }

    public TStatus setParam(TParam param, int value) {
        params.put(param, value);
        return TStatus.TR_OK;
    }

    public int getParam(TParam param) {
        Integer value = params.get(param);
        return value == null ? 0 : value;
    }

    public TStatus loadBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return TStatus.TR_FAIL;
        }
        image = bitmap;
        return TStatus.TR_OK;
    }

    /** Writes the loaded frame as a JPEG file. */
    public TStatus saveImage(String path) {
        if (image == null) {
            return TStatus.TR_FAIL;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return image.compress(Bitmap.CompressFormat.JPEG, 90, out) ? TStatus.TR_OK : TStatus.TR_FAIL;
        } catch (IOException e) {
            return TStatus.TR_FAIL;
        }
    }

    /** Bit mask of the card edges found in the area: none can be found without the library. */
    public int detectCard(int left, int top, int right, int bottom) {
        return 0;
    }

    public int detectAlignmentLines(int left, int top, int right, int bottom) {
        return detectCard(left, top, right, bottom);
    }

    /** Nothing is read from a frame the engine cannot read. */
    public TStatus recognize() {
        return TStatus.TR_FAIL;
    }

    public TStatus checkStatus() {
        return TStatus.TR_FAIL;
    }

    public TStatus checkResult() {
        return checkStatus();
    }

    public String getFieldString(TFieldID field) {
        return null;
    }

    public String getRawResult() {
        return null;
    }

    public String getImagePath() {
        return null;
    }

    public String getWarranty() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public byte[] getFieldImage(TFieldID field) {
        return null;
    }

    public int getFieldImageLength() {
        return 0;
    }

    public byte[] getPortraitData() {
        return null;
    }

    public int getPortraitLength() {
        return 0;
    }

    public void freeImage() {
        image = null;
    }

    public void releaseImage() {
        freeImage();
    }
}
