/*
 * Gson type token for Map<String, Object>, keeping generic key and value types.
 */
package com.pelbelix.service.utils.gson;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringObjectMapTypeToken extends TypeToken<Map<String, Object>> {
    }
