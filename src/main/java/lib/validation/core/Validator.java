package lib.validation.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a server reply: it is valid when it is a JSON object, such as the {code, msg, data}
 * envelope. An empty reply or an error page is not.
 */
public class Validator {

    public static boolean isValid(String body) {
        if (body == null || body.trim().isEmpty()) {
            return false;
        }
        try {
            new JSONObject(body);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
