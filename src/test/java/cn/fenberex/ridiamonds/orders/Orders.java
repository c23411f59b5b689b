package cn.fenberex.ridiamonds.orders;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the order tests share beside AppDriver: the app's words, and rows that other tests would have left in the store. */
final class Orders {

    private Orders() {
    }

    /** The app's string (a menu title, a button's word). */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The seeded user's live row in the backend stand-in (a test may change it before signing in). */
    static JSONObject user(Backend b, int userid) throws Exception {
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getInt("userid") == userid) return users.getJSONObject(i);
        }
        throw new AssertionError("no user " + userid);
    }

    /**
     * A bill (2) waiting for review of the order YD100001, as the order's completion leaves it (a
     * copy of the seeded bill, filled by the given user; labour: a labour bill), with its approval (2).
     */
    static void waitingBill(Backend b, int userid, boolean labour) throws Exception {
        JSONArray bills = b.table("bills");
        bills.put(new JSONObject(bills.getJSONObject(0).toString()).put("bill_id", 2).put("order_id", 1).put("goods_id", 102)
                .put("user_id", userid).put("is_audit", 0).put("is_laowu", labour ? 1 : 0).put("price", "16000.00")
                .put("cj_goods_weight", "0.51").put("note_content", "Deposit received").put("add_time", "2024-03-08 10:00:00"));
        JSONArray orders = b.table("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getInt("order_id") == 1) orders.getJSONObject(i).put("order_status", 5).put("bill_id", 2);
        }
        b.table("approvals").put(new JSONObject().put("id", 2).put("approval_type", 3).put("bill_id", 2).put("order_id", 1)
                .put("status", 0).put("add_time", "2024-03-08 10:00:00").put("user_id", userid));
    }

    /** An approved labour bill (3) of the order YD100002, filled by the seeded labour user (5), in CNY (2000.00 USD). */
    static void labourBill(Backend b) throws Exception {
        JSONArray bills = b.table("bills");
        bills.put(new JSONObject(bills.getJSONObject(0).toString()).put("bill_id", 3).put("user_id", 5).put("is_laowu", 1)
                .put("price", "14440.40").put("rate_data", "7.2202").put("money_type", "¥ CNY")
                .put("note_content", "Cutting and polishing").put("add_time", "2024-03-06 10:00:00"));
    }
}
