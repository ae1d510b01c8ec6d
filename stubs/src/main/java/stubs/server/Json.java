/*
 * Small JSON helpers of the stub server (stand-in for the app's servers). Reads are lenient: a
 * missing or null key reads as the type's default, as Gson leaves the app's Kotlin defaults.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Json {
    private Json() {
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        return e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : Boolean.parseBoolean(e.getAsString());
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return 0.0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0.0;
        }
    }

    static long lng(JsonObject o, String key) {
        return (long) dbl(o, key);
    }

    static int integer(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    /** An array of strings (numbers as text); anything else reads as empty. */
    static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    JsonElement v = item;
                    String s = v.getAsString();
                    if (v.getAsJsonPrimitive().isNumber() && s.endsWith(".0")) {
                        s = s.substring(0, s.length() - 2);
                    }
                    list.add(s);
                }
            }
        }
        return list;
    }

    static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    /** A copy without the server's own keys ("_...") and without nulls. */
    static JsonObject publicCopy(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getValue().isJsonNull()) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }
}
