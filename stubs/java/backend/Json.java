// Backend replacement (not the real server): a small JSON writer for its answers (no library needed to run it).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Json.object().put("City", "Pune") or Json.array().add(...); toString() gives the text. */
public final class Json {

    private final Map<String, Object> fields;
    private final List<Object> items;

    private Json(boolean object) {
        fields = object ? new LinkedHashMap<String, Object>() : null;
        items = object ? null : new ArrayList<Object>();
    }

    public static Json object() {
        return new Json(true);
    }

    public static Json array() {
        return new Json(false);
    }

    public Json put(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public Json add(Object value) {
        items.add(value);
        return this;
    }

    public int length() {
        return fields != null ? fields.size() : items.size();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(this, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Json) {
            Json json = (Json) value;
            boolean first = true;
            if (json.fields != null) {
                out.append('{');
                for (Map.Entry<String, Object> field : json.fields.entrySet()) {
                    out.append(first ? "" : ",");
                    quote(field.getKey(), out);
                    out.append(':');
                    write(field.getValue(), out);
                    first = false;
                }
                out.append('}');
            } else {
                out.append('[');
                for (Object item : json.items) {
                    out.append(first ? "" : ",");
                    write(item, out);
                    first = false;
                }
                out.append(']');
            }
        } else if (value == null) {
            out.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            quote(value.toString(), out);
        }
    }

    private static void quote(String s, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }
}
