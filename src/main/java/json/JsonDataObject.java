package json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's JSON object: an org.json object whose nested objects and arrays come back as
 * JsonDataObject and JsonArray. As in org.json, a missing key or a value of the wrong type throws.
 */
public class JsonDataObject extends JSONObject {

    public JsonDataObject() {
        super();
    }

    public JsonDataObject(String json) throws JSONException {
        super(json);
    }

    /** Wraps an org.json object; it shares its values, so nested changes show in both. */
    public JsonDataObject(JSONObject object) {
        super();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                put(key, object.opt(key));
            } catch (JSONException e) {
                // opt gives only values that the object already holds
            }
        }
    }

    public JsonDataObject getJsonObject(String name) throws JSONException {
        return new JsonDataObject(getJSONObject(name));
    }

    public JsonDataObject getObject(String name) throws JSONException {
        return getJsonObject(name);
    }

    public JsonArray getJsonArray(String name) throws JSONException {
        return new JsonArray(getJSONArray(name));
    }

    public JsonArray getArray(String name) throws JSONException {
        return getJsonArray(name);
    }

    public JsonDataObject putString(String name, String value) throws JSONException {
        put(name, value);
        return this;
    }

    public JsonDataObject putInt(String name, int value) throws JSONException {
        put(name, value);
        return this;
    }
}
