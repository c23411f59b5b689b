// Part of the backend stand-in written for this project.
package backend;

import org.json.JSONObject;

final class Trade {

    private Trade() {
    }

    static void register(Backend b) {
    }
}
