/*
 * String key-value storage in a single private SharedPreferences file, with single and batch reads
 * and writes. Writes use apply, so they take effect in memory at once and reach disk
 * asynchronously.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地偏好存取，所有值保存在同一个文件中
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "app_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        // A missing key reads as the empty string.
        return getValue(context, key, "");
    }

    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void saveValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 按map中的key读取，map中原有的值作为默认值，读取结果写回map
     */
    public static void getValues(Context context, Map<String, String> map) {
        SharedPreferences preferences = getPreferences(context);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The map is both request and result. For {"token": "none"}, the value stays "none"
            // when the key is absent and otherwise becomes the stored value. This relies on the
            // map's entries supporting setValue.
            entry.setValue(preferences.getString(entry.getKey(), entry.getValue()));
        }
    }

    public static void saveValues(Context context, Map<String, String> map) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // One apply commits the whole batch together.
        editor.apply();
    }
}
