/*
 * Gson type token for Map<String, Object>, keeping generic information through erasure.
 */
package com.pelbelix.service.utils.gson;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class EntryMapTypeToken extends TypeToken<Map<String, Object>> {
    }
