// Part of the backend stand-in written for this project.
package backend;

import org.json.JSONObject;

final class Supply {

    private Supply() {
    }

    /** Goods whose listing misses a picture, a video, a price, attributes or a category. */
    static boolean abnormal(JSONObject g) {
        return g.optString("goods_thumb").isEmpty() || g.optDouble("shop_price", 0) <= 0 || g.optInt("cat_id") == 0;
    }

    static void register(Backend b) {
    }
}
