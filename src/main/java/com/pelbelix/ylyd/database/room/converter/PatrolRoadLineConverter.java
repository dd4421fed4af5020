/*
 * Converts PatrolRoad lists to and from JSON through GsonUtil for Room. Null or empty column text
 * decodes to a new empty list, while encoding passes the list straight to GsonUtil.toJson.
 */
package com.pelbelix.ylyd.database.room.converter;

import androidx.room.TypeConverter;

import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.gson.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class PatrolRoadLineConverter {

    @TypeConverter
    public static List<PatrolRoad> fromString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return GsonUtil.fromJsonArray(value,PatrolRoad.class);
    }

    @TypeConverter
    public static String stringToList(List<PatrolRoad> list) {
        return GsonUtil.toJson(list);
    }
}
