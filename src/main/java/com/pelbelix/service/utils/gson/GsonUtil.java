/*
 * JSON conversion helpers built on one shared Gson instance, with fastjson used for parsing into a
 * map and org.json for the recursive map conversion. The toJson family serializes through the
 * static gson field, and fromJson deserializes a single object with it. The array readers parse
 * with JsonParser and decode element by element, and the nested reader feeds each row back through
 * fromJsonArray. jsonToNestedMap walks JSONArray and JSONObject trees on its own, turning array
 * indices into string keys. Most helpers return a value rather than throwing: toJson gives an
 * empty string, fromJson gives null, and the array readers give whatever was decoded before the
 * error.
 */
package com.pelbelix.service.utils.gson;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("HttpUrlsUsage")
public class GsonUtil {

    private GsonUtil() {
    }

    public static Map<String, Object> parseJsonToMap(String json) {
        // The anonymous TypeReference subclass records the generic map type, which fastjson uses
        // for the parse.
        Map<String, Object> map = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
        });
        return map;
    }

    // 创建一个Gson对象
    private static Gson gson = new Gson();

    public static String listToJson(List list) {
        return gson.toJson(list);
    }

    /**
     * 转成json
     *
     * @param object
     * @return
     */
    public static <T> String mapToJson(Map object) {
        return gson.toJson(object);
    }

    public static String toJson(Object object) {
        String result = "";
        // A null object gives an empty string, not the literal null.
        if (null == object) {
            return result;
        }
        if (gson != null) {
            result = gson.toJson(object);
        }
        return result;
    }

    /**
     * 将JSON格式的字符串转换为自己对应的对象
     *
     * @param json   JSON格式的字符串
     * @param object 自己定义的对象的字节码文件
     * @param <T>    自己定义的对象
     * @return 返回对应的对象（该对象就是自己定义的）
     */
    public static <T> T fromJson(String json, Class<T> object) {
        try {
            if (gson != null) {
                // On a parse or type mismatch the catch below returns null, so callers must check
                // for null.
                return gson.fromJson(json, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;

    }

    /**
     * 对应的类型
     *
     * @param jsonString
     * @param clazz
     * @param <T>
     * @return 将json数组转为List
     */
    public static <T> List<T> fromJsonArray(String jsonString, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> ts = new ArrayList<>();
        try {

            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            // Elements are decoded one at a time; an error stops the loop and the list keeps only
            // the elements decoded before it.
            for (final JsonElement elem : array) {
                T t = gson.fromJson(elem, clazz);
                ts.add(t);
            }
        } catch (Exception e) {
            Log.e("gsonutil", e.getMessage());
        }

        // Never null: malformed input or input that is not an array gives an empty or partial
        // list.
        return ts;
    }

    /**
     * 将字符串转为包List的List
     *
     * @param jsonString
     * @param clazz
     * @param <T>
     * @return 将二维json数组转为List
     */
    public static <T> List<List<T>> fromNestedJsonArray(String jsonString, Class<T> clazz) {
        Gson gson = new Gson();
        List<List<T>> ts = new ArrayList<>();
        try {

            JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
            for (final JsonElement elem : array) {
                // Each row is turned back into JSON text and parsed again; a row that is not an
                // array becomes an empty list, so [[1,2],[3]] gives [[1,2],[3]] and [[1],5] gives
                // [[1],[]].
                ts.add(fromJsonArray(String.valueOf(elem), clazz));
            }
        } catch (Exception e) {
            Log.e("gsonutil", e.getMessage());
        }

        return ts;
    }


    /**
     * 将json数据解析成map格式
     *
     * @param jsonStr       json字符串
     * @param allowNestMap  是否将嵌套部分解析成map属性
     * @return Map<String,Object>对象，解析失败时为null
     */
    public static Map<String,Object> jsonToNestedMap(String jsonStr, boolean allowNestMap) {
        // No-break spaces (U+00A0) are removed before parsing; a null argument throws here.
        jsonStr=jsonStr.replace("\u00a0","");
        Map<String, Object> map = new HashMap<>();
        // An empty string gives an empty map rather than null.
        if (jsonStr.isEmpty()) {
            return map;
        }
        try {
            // Only the first character decides the format, so leading whitespace falls through to
            // the format error branch and returns an empty map.
            if (jsonStr.charAt(0) == '[') {
                final JSONArray arr = new JSONArray(jsonStr);
                for (int i = 0; i < arr.length(); i++) {
                    final Object value = arr.get(i);
                    if (allowNestMap && (value instanceof JSONArray || value instanceof JSONObject)) {
                        // Array indices become string keys "0", "1" and so on, and nested values
                        // recurse with nesting kept on.
                        map.put("" + i, jsonToNestedMap(value.toString().replace("\u00a0",""), true));
                    } else {
                        // Without nesting, the element's JSON text is stored as a string.
                        map.put("" + i, arr.getString(i));
                    }
                }
            } else if (jsonStr.charAt(0) == '{') {
                final JSONObject json = new JSONObject(jsonStr);
                final Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    final String key = it.next();
                    final Object value = json.get(key);
                    if (allowNestMap && (value instanceof JSONArray || value instanceof JSONObject)) {
                        // With nesting, {"a":1,"b":[2,3]} becomes {a="1", b={"0"="2", "1"="3"}};
                        // without it, b stays as the string "[2,3]".
                        map.put(key, jsonToNestedMap(value.toString().replace("\u00a0",""), true));
                    } else {
                        map.put(key, value.toString().replace("\u00a0",""));
                    }
                }
            } else {
                Log.e("异常", "json2Map: 字符串格式错误");
            }
        } catch (JSONException e) {
            Log.e("异常", "json2Map: ", e);
            // Unlike the other failures, a parse error returns null instead of an empty map.
            return null;
        }
        return map;
    }

}
