package com.ixvaza.jhsy.component.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ixvaza.jhsy.component.AppContext;

/**
 * Static access to the app's SharedPreferences. get(key, default) answers with the stored value
 * typed like the default; putSerialize stores an object as Gson JSON.
 */
public class BasePreferences {

    private static final String PREFERENCES_NAME = "jhsy_preferences";

    private static SharedPreferences preferences() {
        return AppContext.get().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean or Integer; a null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public static void putSerialize(String key, Object value) {
        put(key, value == null ? null : new Gson().toJson(value));
    }

    /**
     * Null when nothing is stored under key.
     */
    public static <T> T getSerialize(String key, Class<T> clazz) {
        String json = preferences().getString(key, null);
        if (json == null || json.length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, clazz);
    }
}
