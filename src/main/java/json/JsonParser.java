package json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Map;

import cn.valririo.www.util.GsonHolder;

/**
 * Reads JSON texts into the app's classes through the shared Gson.
 */
public class JsonParser {

    /** json read as cls, or null when it is not JSON of that shape. */
    public static <T> T parse(String json, Class<T> cls) {
        try {
            return GsonHolder.getGson().fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The member named key in raw, read as cls: the top-level one, else the first found in the
     * nested objects (as in {"Response": {...}}). Null when raw is not JSON or has no such member.
     */
    public static <T> T fromJson(String raw, String key, Class<T> cls) {
        try {
            JsonElement member = find(com.google.gson.JsonParser.parseString(raw), key);
            return member == null ? null : GsonHolder.getGson().fromJson(member, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static JsonElement find(JsonElement element, String key) {
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has(key)) {
            return object.get(key);
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement found = find(entry.getValue(), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
