// Stand-in for the recognition engine's TStatus (com.syrirex, native OCR library): status codes of engine calls.
package com.syrirex;

public enum TStatus {
    TR_OK,
    TR_FAIL,
    TR_ENGINE_ERROR,
    ERR_HTTP_RECEIVE_400
}
