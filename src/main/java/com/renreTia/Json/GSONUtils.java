/*
 * Shares one Gson instance to turn objects into JSON and to read a JSON array, element by element,
 * into a typed list.
 */
package com.renreTia.Json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON helpers on gson.
 */
public class GSONUtils {
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Reads a JSON array into a list of clazz.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // The input must be a JSON array, because getAsJsonArray throws IllegalStateException for
        // anything else. "[]" gives an empty list.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
