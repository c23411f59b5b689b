package json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's JSON array: an org.json array whose object elements come back as JsonDataObject.
 */
public class JsonArray extends JSONArray {

    public JsonArray() {
        super();
    }

    public JsonArray(String json) throws JSONException {
        super(json);
    }

    /** Wraps an org.json array; it shares its elements, so nested changes show in both. */
    public JsonArray(JSONArray array) {
        super();
        for (int i = 0; i < array.length(); i++) {
            put(array.opt(i));
        }
    }

    public JsonDataObject getJsonObject(int index) throws JSONException {
        return new JsonDataObject(getJSONObject(index));
    }

    public JsonDataObject getObject(int index) throws JSONException {
        return getJsonObject(index);
    }
}
