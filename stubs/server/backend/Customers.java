// Part of the backend stand-in written for this project.
package backend;

import org.json.JSONObject;

final class Customers {

    private Customers() {
    }

    static void register(Backend b) {
    }
}
