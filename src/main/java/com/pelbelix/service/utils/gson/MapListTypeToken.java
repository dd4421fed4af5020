/*
 * Gson type token for List<Map<String, Object>>, keeping generic element types.
 */
package com.pelbelix.service.utils.gson;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String, Object>>> {
    }
