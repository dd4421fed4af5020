/*
 * Room type converters for patrol data. Road-line and trace-location lists are stored as JSON
 * through GsonUtil. Maps from String to Long or Integer lists are written with GsonUtil.mapToJson
 * and read back in two stages. LatLng lists are joined and parsed by MapStringUtil. Each decoder
 * returns a new empty collection for null or empty text.
 */
package com.pelbelix.ylyd.database.room.converter;

import androidx.room.TypeConverter;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.gson.GsonUtil;
import com.pelbelix.service.utils.patrol.smooth.MyTraceLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatrolConverter {

    @TypeConverter
    public static List<PatrolRoadLine> PatrolRoadLineFromString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return GsonUtil.fromJsonArray(value,PatrolRoadLine.class);
    }

    @TypeConverter
    public static String stringFromPatrolRoadLine(List<PatrolRoadLine> list) {
        return GsonUtil.toJson(list);
    }


    @TypeConverter
    public static List<MyTraceLocation> MyTraceLocationsFromString(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        return GsonUtil.fromJsonArray(value,MyTraceLocation.class);
    }

    @TypeConverter
    public static String stringFromMyTraceLocations(List<MyTraceLocation> list) {
        return GsonUtil.toJson(list);
    }

    @TypeConverter
    public static Map<String, List<Long>> MapLongFromString(String value) {
        if (value == null || value.isEmpty()) {
            return new HashMap<>();
        }
        // First parses the outer JSON object into a map, then decodes each value separately as its
        // own JSON array.
        Map<String,Object> map = GsonUtil.jsonToNestedMap(value, false);
        Map<String,List<Long>> result = new HashMap<>();
        for(Map.Entry<String,Object> mapEntry : map.entrySet()) {
            // Each value must come back from jsonToNestedMap as a String holding a JSON array; any
            // other value type fails this cast with ClassCastException.
            result.put(mapEntry.getKey(),GsonUtil.fromJsonArray((String)mapEntry.getValue(),Long.class));
        }
        return result;
    }

    @TypeConverter
    public static String stringFromMapLong(Map<String,List<Long>> map) {
        return GsonUtil.mapToJson(map);
    }


    @TypeConverter
    public static Map<String, List<Integer>> MapIntegerFromString(String value) {
        if (value == null || value.isEmpty()) {
            return new HashMap<>();
        }
        // Same two-stage decoding as MapLongFromString, with each value parsed into Integer
        // elements.
        Map<String,Object> map = GsonUtil.jsonToNestedMap(value, false);
        Map<String,List<Integer>> result = new HashMap<>();
        for(Map.Entry<String,Object> mapEntry : map.entrySet()) {
            result.put(mapEntry.getKey(),GsonUtil.fromJsonArray((String)mapEntry.getValue(),Integer.class));
        }
        return result;
    }

    @TypeConverter
    public static String stringFromMapInteger(Map<String,List<Integer>> map) {
        return GsonUtil.mapToJson(map);
    }


    @TypeConverter
    public static List<LatLng> stringToLatLngs(String value) {
        if (value == null || value.isEmpty()) {
            return new ArrayList<>();
        }
        // Parsing of the coordinate text is left to MapStringUtil.parseLatLngList, the counterpart
        // of joinLatLngs below.
        return MapStringUtil.parseLatLngList(value);
    }

    @TypeConverter
    public static String LatLngsToString(List<LatLng> login) {
        return MapStringUtil.joinLatLngs(login);
    }


}
