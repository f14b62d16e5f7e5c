/*
 * Missing keys read as empty strings; with() allows chaining.
 */
package appserver;

import java.util.LinkedHashMap;

/** 一条记录：键名即 App 模型的 JSON 键，值多为字符串。 */
class Row extends LinkedHashMap<String, Object> {
    Row with(String key, Object value) {
        put(key, value);
        return this;
    }

    String s(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    double d(String key) {
        return Base.num(s(key));
    }

    boolean is(String key, String value) {
        return value.equals(s(key));
    }

    Row copy() {
        Row r = new Row();
        r.putAll(this);
        return r;
    }
}
