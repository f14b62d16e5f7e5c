/*
 * Fields are read back trimmed; missing keys give empty strings, and bad integers give the
 * default.
 */
package appserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** 一次请求：表单字段、上传的文件与 Bearer 令牌。 */
class Req {
    final Map<String, String> f = new HashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    String token = "";

    String s(String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(s(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String key) {
        return Base.num(s(key));
    }

    static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }
}
