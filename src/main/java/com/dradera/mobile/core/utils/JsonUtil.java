/*
 * Gson-based JSON helpers that log failures at info level instead of throwing: serializing falls
 * back to "{}" and parsing to null. They share one lazily created Gson unless toJson is given its
 * own GsonBuilder.
 */
package com.dradera.mobile.core.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final String TAG = JsonUtil.class.getSimpleName();

    public static boolean isJsonEmpty(String json) {
        // A null or "" value returns true before trim is reached, so null is handled. Padded "{}"
        // or "[]" also counts as empty.
        return TextUtils.isEmpty(json)|| TextUtils.equals("{}",json.trim())||TextUtils.equals("[]",json.trim());
    }
    private static Gson gson;

    /**
     * Synchronized so concurrent first calls create only one shared instance.
     */
    private static synchronized Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String toJson(Object object) {
        return toJson(object, null, null);
    }

    public static String toJson(Object object, TypeToken<?> typeToken) {
        return toJson(object, typeToken.getType(), null);
    }

    /**
     * Pass type for generic objects, whose runtime class carries no type arguments. A supplied
     * builder creates a fresh Gson on every call.
     */
    public static String toJson(Object object, Type type, GsonBuilder gsonBuilder) {
        String json = "{}";
        if (object == null)
            return json;

        com.google.gson.Gson gson;
        if (gsonBuilder != null)
            gson = gsonBuilder.create();
        else
            gson = getGson();

        try {
            if (type == null)
                json = gson.toJson(object);
            else
                json = gson.toJson(object, type);
        } catch (Exception e) {
            Log.i(TAG, "To json error!", e);
        }

        return json;
    }


    public static <T> T fromJson3(String json, Class<T> clazz) {
        T t = null;
        // Because "{}" and "[]" count as empty, they return null rather than an empty object or
        // list.
        if (!isJsonEmpty(json)) {
            try {
                t = getGson().fromJson(json, clazz);
            } catch (Exception e) {
                Log.i(TAG, "Json to Object error!", e);
            }
        }
        return t;
    }



    public static <T> T fromJson2(String json, TypeToken<T> typeToken) {
        T t = null;
        if (!isJsonEmpty(json) && typeToken != null) {
            try {
                t = getGson().fromJson(json, typeToken.getType());
            } catch (Exception e) {
                Log.i(TAG, "Json to Object error!", e);
            }
        }
        return t;
    }
    public static <T> T fromJson(String json, Class<T> clazz) { return fromJson3(json, clazz); }
    public static <T> T fromJson(String json, TypeToken<T> typeToken) { return fromJson2(json, typeToken); }
    public static <T> T fromJsonType(String json, TypeToken<T> typeToken) { return fromJson2(json, typeToken); }
}
