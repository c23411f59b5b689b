package cn.fenberex.ridiamonds.orders;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** What the order tests share beside AppDriver: the app's words, and rows that other jobs would have left in the store. */
final class Orders {
    /** Signs in with: a labour (sales agent) user of the supplier, see {@link #labourUser}. */
    static final String LABOUR = "13800000006";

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

    /** A labour user (5) of the supplier's company, with an approved labour bill (3) of the order YD100002. */
    static void labourUser(Backend b) throws Exception {
        b.table("users").put(new JSONObject(user(b, 2).toString()).put("userid", 5).put("user_id", "5a1c7e0b9d3f4a6e8b2c1d0e9f8a7b6c")
                .put("user_name", LABOUR).put("user_phone", LABOUR).put("nickname", "Liu Yang").put("real_name", "Liu Yang").put("role_id", 3)
                .put("email", "liu.yang@example.com").put("user_action_list", "").put("com_action_list", ""));
        JSONArray bills = b.table("bills");
        bills.put(new JSONObject(bills.getJSONObject(0).toString()).put("bill_id", 3).put("user_id", 5).put("is_laowu", 1)
                .put("price", "2000.00").put("note_content", "Cutting and polishing").put("add_time", "2024-03-06 10:00:00"));
    }
}
