package unnamed;

import com.google.gson.Gson;

/** JSON to beans and back, over Gson. */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public String toJson(Object object) {
        return GSON.toJson(object);
    }
}
