/*
 * Gson type token for List<Object>, keeping generic element type through erasure.
 */
package com.pelbelix.service.utils.gson;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ObjectListTypeToken extends TypeToken<List<Object>> {
    }
