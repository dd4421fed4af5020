/*
 * Carries one recognition outcome: a status name and numeric code, the raw text, the area bounds
 * and one string slot per TFieldID. The engines create it inside a RecognitionResult and fill it
 * through the setters, using setFieldValue for each field they read. The constructor calls reset,
 * so every field slot starts as an empty string rather than null.
 */
package com.evrozo.engine;

import com.syrirex.TFieldID;

import java.io.Serializable;

/**
 * 信息收集类，收集完的信息通过该类传出
 */

public class InfoCollection implements Serializable {
    private String name;
    private int dataLength;
    private String rawResult;
    /**
     * Starts as four zeros; setBounds replaces the array reference with the caller's array rather
     * than copying into it.
     */
    private int bounds[]=new int[4];
    private IDCardType side;
    private int rotation;
    private int confidence;
    private String imagePath;
    private String warranty;
    private String address;
    /**
     * Indexed by TFieldID.nValue with TMAX.nValue slots, so valid indices run from 0 to
     * TMAX.nValue - 1.
     */
    private String fieldValues[] = new String[TFieldID.TMAX.nValue];

    public InfoCollection() {
        reset();
    }

    /**
     * Clears only rawResult and the field slots; name, dataLength, bounds and the other values
     * keep whatever was set.
     */
    public void reset() {
        rawResult = "";
        for (int i = 0; i < TFieldID.TMAX.nValue; i++) {
            fieldValues[i] = "";
        }

    }

    /**
     * Silently ignores a null id or an index outside the array. A null value is stored as the text
     * "info is null", so a field the engine could not read shows that text rather than null.
     */
    public void setFieldValue(TFieldID id, String value) {
        if(id==null){
            return ;
        }
        if(value==null){
            value="info is null";
        }
        if(fieldValues==null){
            return ;
        }
        if(id.nValue>=fieldValues.length||id.nValue<0){
            return ;
        }
        fieldValues[id.nValue]=value;
    }

    public void setRawResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBounds(int[] bounds) {
        this.bounds = bounds;
    }

    public void setSide(IDCardType side) {
        this.side = side;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Here type equals the ordinal: IDNONE 0, IDFRONT 1, IDBACK 2.
     */
    public enum IDCardType {
        IDNONE(0), IDFRONT(1), IDBACK(2);
        int type;

        IDCardType(int type) {
            this.type = type;
        }
    }
}
