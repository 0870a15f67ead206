package app.json;

import com.google.gson.Gson;

/**
 * Turns the objects of the stored lists into JSON and back.
 */
public class JsonConverter {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Gson returns null for null input, and the caller casts the result.
     */
    public Object fromJson(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }
}
