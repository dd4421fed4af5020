/*
 * Room type converters that store list columns as text. Model lists become JSON through GsonUtil,
 * while Integer, String, Float and Long lists become comma-joined text. Every decoder turns null
 * or empty text into a new empty ArrayList, so an empty list stored as "" reads back as an empty
 * list.
 */
package com.pelbelix.ylyd.database.room.converter;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.pelbelix.service.model.annex.AnnexUpdateInfo;
import com.pelbelix.service.model.annex.Annexs;
import com.pelbelix.service.model.annex.FileBean;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonConverter {

    @TypeConverter
    public static List<Annexs> fromAnnexsString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return GsonUtil.fromJsonArray(value,Annexs.class);
    }

    @TypeConverter
    public static String stringToAnnexsList(List<Annexs> list) {
        return GsonUtil.toJson(list);
    }

    @TypeConverter
    public static List<AnnexUpdateInfo> fromAnnexString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return GsonUtil.fromJsonArray(value,AnnexUpdateInfo.class);
    }

    @TypeConverter
    public static String stringToAnnexList(List<AnnexUpdateInfo> list) {
        return GsonUtil.toJson(list);
    }

    @TypeConverter
    public static String integersToString(List<Integer> login) {
        StringBuilder builder = new StringBuilder();
        for (Integer value : login) {
            builder.append("," + value);
        }
        if(builder.toString().length() >= 1){
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @TypeConverter
    public static List<Integer> stringToIntegers(String value) {
        if(TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        List<Integer> list = new ArrayList<>();
        String[] strings = value.split(",");
        for(String s : strings) {
            list.add(Integer.valueOf(s));
        }
        return list;
    }

    @TypeConverter
    public static String stringsToString(List<String> login) {
        StringBuilder builder = new StringBuilder();
        for (String value : login) {
            builder.append("," + value);
        }
        if(builder.toString().length() >= 1){
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @TypeConverter
    public static List<String> stringToStrings(String value) {
        if(TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        String[] strings = value.split(",");
        for(String s : strings) {
            list.add(s);
        }
        return list;
    }

    @TypeConverter
    public static String FloatsToString(List<Float> login) {
        StringBuilder builder = new StringBuilder();
        for (Float value : login) {
            builder.append("," + value);
        }
        if(builder.toString().length() >= 1){
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @TypeConverter
    public static List<Float> stringToFloats(String value) {
        if(TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        List<Float> list = new ArrayList<>();
        String[] strings = value.split(",");
        for(String s : strings) {
            // A part that is not a number throws NumberFormatException, which aborts the whole
            // conversion.
            list.add(Float.valueOf(s));
        }
        return list;
    }

    @TypeConverter
    public static String LongsToString(List<Long> login) {
        StringBuilder builder = new StringBuilder();
        for (Long value : login) {
            builder.append("," + value);
        }
        if(builder.toString().length() >= 1){
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    @TypeConverter
    public static List<Long> stringToLongs(String value) {
        if(TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        List<Long> list = new ArrayList<>();
        String[] strings = value.split(",");
        for(String s : strings) {
            list.add(Long.valueOf(s));
        }
        return list;
    }

    @TypeConverter
    public static List<FileBean> fromFileBeanString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return GsonUtil.fromJsonArray(value,FileBean.class);
    }

    @TypeConverter
    public static String stringToFileBeanList(List<FileBean> list) {
        return GsonUtil.toJson(list);
    }

}
