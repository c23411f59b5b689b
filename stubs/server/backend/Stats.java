// Part of the backend stand-in written for this project: sales statistics and commissions,
// computed from the approved bills in the store (price, the goods' cost, profit and a commission
// share), for a user, a company and its salesmen, by date range.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Stats {

    private Stats() {
    }

    /** The salesman's share of a bill's profit. */
    static final double COMMISSION = 0.1;

    /**
     * Approved bills in the asked date range (start_time, end_time as y-M-d; is_whole_month: the month of start_time), of one
     * user or of all. The sale lists send no is_whole_month: their start_time alone is a month's drill-down.
     */
    static List<JSONObject> bills(Call c, int userId) {
        return bills(c, userId, !c.param("is_whole_month").equals("0"));
    }

    /** The same; with wholeMonth a start_time alone asks for its month (the commission screens pick months only). */
    static List<JSONObject> bills(Call c, int userId, boolean wholeMonth) {
        String from = day(c.param("start_time"));
        String to = !c.param("end_time").isEmpty() ? day(c.param("end_time")) + " 99"
                : wholeMonth && from.length() >= 7 ? from.substring(0, 7) + "-99" : "9999";
        return c.store.where("bills", b -> b.optInt("is_audit") == 1 && (userId == 0 || b.optInt("user_id") == userId)
                && b.optString("add_time").compareTo(from) >= 0 && b.optString("add_time").compareTo(to) <= 0);
    }

    /** A date as the app sends it (2024-3-1) in the store's form (2024-03-01). */
    static String day(String ymd) {
        String[] p = ymd.split("-");
        return p.length != 3 ? ymd : String.format("%s-%02d-%02d", p[0], Call.num(p[1]), Call.num(p[2]));
    }

    /** A bill's price in the base currency (USD), that the goods' cost is in: the bill keeps it in its own currency, at its rate_data. */
    static double price(JSONObject b) {
        return b.optDouble("price", 0) / b.optDouble("rate_data", 1);
    }

    static double cost(Store s, JSONObject b) {
        JSONObject g = Catalog.goods(s, b.optInt("goods_id"));
        return g == null ? 0 : g.optDouble("cost_price", 0);
    }

    /** Sales, cost, profit and commission, for all bills and by kind: own stones (ls), other companies' (other_ls), finished goods (cp). */
    static JSONObject totals(Store s, List<JSONObject> bills, String days) throws Exception {
        double[][] t = new double[4][3];
        for (JSONObject b : bills) {
            JSONObject g = Catalog.goods(s, b.optInt("goods_id"));
            int kind = g == null ? 3 : g.optInt("goods_buy_type") == 3 ? 3 : g.optInt("goods_com_id") == 1 ? 1 : 2;
            double price = price(b);
            double profit = price - cost(s, b);
            for (int k : new int[]{0, kind}) {
                t[k][0] += price;
                t[k][1] += price - profit;
                t[k][2] += profit;
            }
        }
        JSONObject d = new JSONObject().put("days", days);
        String[] names = {"all", "ls", "other_ls", "cp"};
        for (int k = 0; k < 4; k++) {
            d.put(names[k] + "_sell", Trade.money(t[k][0])).put(names[k] + "_cost", Trade.money(t[k][1]))
                    .put(names[k] + "_profits", Trade.money(t[k][2])).put(names[k] + "_commission", Trade.money(t[k][2] * COMMISSION))
                    .put(names[k] + "_commission_profits", Trade.money(t[k][2] * (1 - COMMISSION)));
        }
        return d;
    }

    static String days(Call c) {
        return days(c, !c.param("is_whole_month").equals("0"));
    }

    static String days(Call c, boolean wholeMonth) {
        String from = day(c.param("start_time"));
        if (!c.param("end_time").isEmpty()) return from + " - " + day(c.param("end_time"));
        return wholeMonth && from.length() >= 7 ? from.substring(0, 7) : from;
    }

    static JSONObject saleRow(Store s, JSONObject b) throws Exception {
        JSONObject u = Accounts.user(s, b.optInt("user_id"));
        JSONObject g = Catalog.goods(s, b.optInt("goods_id"));
        JSONObject co = g == null ? null : s.get("companies", "com_id", g.optInt("goods_com_id"));
        JSONObject cur = Trade.rate(s, 0);
        double price = price(b);
        double profit = price - cost(s, b);
        return Store.copy(b).put("user_name", Accounts.name(u)).put("suppliers_name", co == null ? "" : co.optString("company_name"))
                .put("company_name", co == null ? "" : co.optString("company_name")).put("price", price).put("cost_price", Trade.money(price - profit))
                .put("ct_shop_price", Trade.money(price - profit)).put("profits_price", Trade.money(profit)).put("commission_price", Trade.money(profit * COMMISSION))
                .put("rate_name", cur.optString("rate_name")).put("rate_info", cur.optString("rate_info")).put("rate_symbol", cur.optString("rate_symbol"))
                .put("currency", cur.optString("rate_name")).put("type_name", "Sale bill")
                .put("goods_sn", g == null ? "" : g.optString("goods_sn"));
    }

    static JSONObject userSale(Call c, JSONObject u) throws Exception {
        JSONObject cur = Trade.rate(c.store, 0);
        double sum = 0;
        for (JSONObject b : bills(c, u.optInt("userid"))) sum += price(b);
        double target = u.optDouble("sales_target", 100000);
        return new JSONObject().put("user_id", u.optInt("userid")).put("user_img", u.optString("portrait_url")).put("user_name", Accounts.name(u))
                .put("time", days(c)).put("price", sum).put("indicator_price", target).put("not_indicator_price", Math.max(0, target - sum))
                .put("is_dabiao", sum >= target ? 1 : 0).put("rate_name", cur.optString("rate_name")).put("rate_info", cur.optString("rate_info"))
                .put("rate_symbol", cur.optString("rate_symbol")).put("currency", cur.optString("rate_name"));
    }

    static List<JSONObject> salesmen(Call c) {
        int com = c.user.optInt("com_id");
        return c.store.where("users", u -> !u.optString("bussiness_sn").isEmpty() && (com == 1 || u.optInt("com_id") == com)
                && (c.intParam("business_id") == 0 || u.optInt("userid") == c.intParam("business_id")));
    }

    static void register(Backend b) {
        b.on("order_sell/sell_index", c -> totals(c.store, bills(c, 0), days(c)).put("company_name", c.user.optString("company_name")));
        b.on("order_sell/sell_user", c -> totals(c.store, bills(c, c.intParam("user_id") > 0 ? c.intParam("user_id") : c.uid()), days(c)));
        b.on("user_bill/sell_user", c -> {
            int who = c.intParam("user_id") > 0 ? c.intParam("user_id") : c.uid();
            JSONObject u = Accounts.user(c.store, who);
            return totals(c.store, bills(c, who), days(c)).put("user_id", who).put("title", Accounts.name(u))
                    .put("hint_info", bills(c, who).isEmpty() ? "No approved bills in this period" : "");
        });
        // Sales of a salesman (business_id, user_id; else mine, or the whole company's with is_company_data 1) of one kind of goods:
        // product_type 2 finished goods, 1 stones; is_company 1 the user's own company's goods, 0 other suppliers'.
        b.on("order_sell/orderSaleList", c -> {
            int who = c.intParam("business_id") > 0 ? c.intParam("business_id") : c.intParam("user_id") > 0 ? c.intParam("user_id") : c.intParam("is_company_data") == 1 ? 0 : c.uid();
            String w = c.param("suppliers_keyword").toLowerCase(java.util.Locale.ROOT);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bill : bills(c, who)) {
                JSONObject g = Catalog.goods(c.store, bill.optInt("goods_id"));
                if (g == null || (g.optInt("goods_buy_type") == 3) != (c.intParam("product_type") == 2)) continue;
                if (c.params.containsKey("is_company") && (g.optInt("goods_com_id") == c.user.optInt("com_id")) != (c.intParam("is_company") == 1)) continue;
                if (c.intParam("suppliers_id") > 0 && g.optInt("goods_com_id") != c.intParam("suppliers_id")) continue;
                JSONObject row = saleRow(c.store, bill);
                if (!(row.optString("suppliers_name") + " " + row.optString("goods_sn")).toLowerCase(java.util.Locale.ROOT).contains(w)) continue;
                rows.add(row);
            }
            return c.page(rows, 12);
        });
        b.on("Suppliers/index", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject co : c.store.where("companies", r -> r.optInt("is_supplier") == 1)) {
                out.put(new JSONObject().put("suppliers_id", co.optInt("com_id")).put("parent_id", 0).put("suppliers_sn", "S" + co.optInt("com_id"))
                        .put("suppliers_name", co.optString("company_name")).put("en_suppliers_name", co.optString("en_company_name")));
            }
            return out;
        });
        b.on("order_sell/get_group_user_sale", c -> {
            JSONArray members = new JSONArray();
            List<JSONObject> sales = new ArrayList<>();
            for (JSONObject u : salesmen(c)) sales.add(userSale(c, u));
            if (c.intParam("is_order_sort") == 1) sales.sort((x, y) -> Double.compare(y.optDouble("price"), x.optDouble("price")));
            for (JSONObject r : sales) members.put(r);
            return new JSONArray().put(new JSONObject().put("title", c.user.optString("company_name")).put("user_join_list", members));
        });
        b.on("order_sell/company_indicators_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : salesmen(c)) {
                JSONObject r = userSale(c, u);
                if (c.intParam("status") == 0 || r.optInt("is_dabiao") == (c.intParam("status") == 1 ? 1 : 0)) rows.add(r);
            }
            return c.page(rows, 10);
        });
        b.on("Statisticalbill/indicators_list", c -> userSale(c, c.user));
        b.on("Statisticalbill/user_commission", c -> commission(c, c.intParam("user_id") > 0 ? c.intParam("user_id") : c.uid(), true));
        b.on("Statisticalbill/company_user_commission", c -> commission(c, c.intParam("user_id") > 0 ? c.intParam("user_id") : c.uid(), false));
        b.on("statisticalbill/bill_log_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bill : bills(c, c.uid(), true)) rows.add(saleRow(c.store, bill).put("price", Trade.money(price(bill))).put("bill_id", String.valueOf(bill.optInt("bill_id"))));
            return c.list("data_list", rows, 10);
        });
    }

    /** Commission of a user: by company (byCompany) or bill by bill. */
    private static JSONObject commission(Call c, int who, boolean byCompany) throws Exception {
        List<JSONObject> list = bills(c, who, true);
        if (c.intParam("com_id") > 0) list.removeIf(x -> { JSONObject g = Catalog.goods(c.store, x.optInt("goods_id")); return g == null || g.optInt("goods_com_id") != c.intParam("com_id"); });
        JSONObject cur = Trade.rate(c.store, 0);
        double all = 0;
        double price = 0;
        java.util.Map<Integer, Double> perCompany = new java.util.LinkedHashMap<>();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : list) {
            JSONObject row = saleRow(c.store, bill);
            all += row.optDouble("commission_price");
            price += row.optDouble("price");
            JSONObject g = Catalog.goods(c.store, bill.optInt("goods_id"));
            int com = g == null ? 0 : g.optInt("goods_com_id");
            perCompany.merge(com, row.optDouble("commission_price"), Double::sum);
            rows.add(row.put("price", Trade.money(row.optDouble("commission_price"))));
        }
        if (byCompany) {
            rows.clear();
            for (java.util.Map.Entry<Integer, Double> e : perCompany.entrySet()) {
                JSONObject co = c.store.get("companies", "com_id", e.getKey());
                rows.add(new JSONObject().put("com_id", e.getKey()).put("company_name", co == null ? "" : co.optString("company_name"))
                        .put("en_company_name", co == null ? "" : co.optString("en_company_name")).put("price", Trade.money(e.getValue()))
                        .put("rate_name", cur.optString("rate_name")).put("rate_symbol", cur.optString("rate_symbol")));
            }
        }
        return c.list("data_list", rows, 10).put("user_id", who).put("rate_symbol", cur.optString("rate_symbol")).put("rate_name", cur.optString("rate_name"))
                .put("all_commission", Trade.money(all)).put("all_price", Trade.money(price)).put("days", days(c, true));
    }
}
