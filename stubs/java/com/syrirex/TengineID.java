// Stand-in for the recognition engine's TengineID (com.syrirex, native OCR library): the kinds of document it reads.
package com.syrirex;

public enum TengineID {
    TIDCARD2,
    TIDCARDBACK,
    TIDBANK,
    TIDLPR,
    TIDJSZCARD,
    TIDXSZCARD,
    TIDTICKET,
    TIDSSCCARD,
    TIDPASSPORT,
    TIDBIZLIC,
    TIDEEPHK,
    TIDBQLABLE
}
