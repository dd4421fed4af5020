/*
 * Gson type token for Map<String, Object>, keeping generic types past erasure.
 */
package com.pelbelix.service.utils.gson;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {

    }
