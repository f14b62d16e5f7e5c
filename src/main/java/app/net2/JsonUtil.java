/*
 * Reads one top-level key from a JSON object string as text. It returns "" for empty input,
 * malformed JSON or a missing key, so the result is never null.
 */
package app.net2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static String optJsonString(String input, String jsonKey) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(input);
            // optString turns non-string values into text, so a value of 5 comes back as "5".
            String valu = jsonObject.optString(jsonKey);
            if (TextUtils.isEmpty(valu)) {
                return "";
            }
            return valu;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
