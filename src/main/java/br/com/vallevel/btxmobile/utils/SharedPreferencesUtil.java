package br.com.vallevel.btxmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static SharedPreferences get(Context context, String path) {
        return context.getSharedPreferences(path, Context.MODE_PRIVATE);
    }

    public static String read(Context context, String path, String key, String defaultValue) {
        return get(context, path).getString(key, defaultValue);
    }

    public static boolean read(Context context, String path, String key, boolean defaultValue) {
        return get(context, path).getBoolean(key, defaultValue);
    }

    public static void write(Context context, String path, String key, String value) {
        get(context, path).edit().putString(key, value).apply();
    }

    public static void write(Context context, String path, String key, boolean value) {
        get(context, path).edit().putBoolean(key, value).apply();
    }

    public static void remove(Context context, String path, String key) {
        get(context, path).edit().remove(key).apply();
    }
}
