// Stand-in for the recognition engine's TParam (com.syrirex, native OCR library): engine settings.
package com.syrirex;

public enum TParam {
    T_SET_RECMODE,
    T_SET_HEADIMG,
    T_SET_BANK_LINE_STREAM,
    T_SET_CHECKCOPY_MODE,
    T_SET_ROTATE_180,
    T_SET_DETECT_MODE,
    T_SET_SCAN_MODE,
    T_SET_EVALUE_QUALITY,
    T_SET_AREA_LEFT,
    T_SET_AREA_TOP,
    T_SET_AREA_WIDTH,
    T_SET_AREA_HEIGHT,
    T_SET_BQ_WIDTH,
    T_SET_BQ_HEIGHT
}
