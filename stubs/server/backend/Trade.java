// Part of the backend stand-in written for this project: cart, orders (reservations) and their
// states, order completion into bills, bill audits and approvals, settlement with suppliers,
// invoices and invoice profiles, coupons, contracts, order sheets, uploaded files, and the legacy
// weixin/default.php calls.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Trade {

    private Trade() {
    }

    static final String[] STATUS = {"Reserved", "In production", "Cancelled", "", "", "Completed", "", "Waiting for the customer"};

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static JSONObject rate(Store s, int rateId) {
        JSONObject r = s.get("currencies", "rate_id", rateId);
        return r == null ? s.get("currencies", "rate_id", 0) : r;
    }

    static JSONArray moneyTypes(Store s) {
        JSONArray a = new JSONArray();
        for (JSONObject r : s.rows("currencies")) a.put(r.optString("rate_symbol") + " " + r.optString("rate_name"));
        return a;
    }

    /** Whether the user works for the platform or for the company that sells the order's goods. */
    static boolean staff(JSONObject user, JSONObject order) {
        int com = user.optInt("com_id");
        return com == 1 || (com > 0 && com == order.optInt("goods_com_id"));
    }

    static JSONObject order(Call c, int id) throws Backend.Fail {
        JSONObject o = c.row("orders", "order_id", id, "This order does not exist");
        if (o.optInt("user_id") != c.uid() && !staff(c.user, o)) throw new Backend.Fail(403, "This order is not yours");
        return o;
    }

    /** An order row as the order lists show it. */
    static JSONObject orderRow(Store s, JSONObject o) throws Exception {
        JSONObject g = Catalog.goods(s, o.optInt("goods_id"));
        int st = o.optInt("order_status");
        boolean open = st != 2 && st != 5;
        return Store.copy(o).put("goods_name", g.optString("goods_name")).put("goods_sn", g.optString("goods_sn"))
                .put("goods_thumb", g.optString("goods_thumb")).put("goods_info", g.optString("goods_name") + " " + o.optString("goods_weight") + "ct")
                .put("goods_com_id", g.optInt("goods_com_id")).put("agents_com_id", g.optInt("agents_com_id"))
                .put("agent_com_id", g.optInt("agent_com_id")).put("guojia_id", g.optInt("guojia_id")).put("shengfen_id", g.optInt("shengfen_id"))
                .put("city_id", g.optInt("city_id")).put("mobile_order_status", st < STATUS.length ? STATUS[st] : "")
                .put("order_hint", open ? "" : STATUS[st]).put("audit_hint", o.optInt("cancel_status") == 1 ? "Cancellation waits for approval" : "")
                .put("is_allows_operation", open ? 1 : 0).put("allows_operation_hint", open ? "" : "This order is closed")
                .put("is_lock_cancel", o.optInt("cancel_status") == 1 ? 1 : 0).put("lock_cancel_hint", o.optInt("cancel_status") == 1 ? "Cancellation requested" : "")
                .put("goods_price", o.optString("price")).put("lower_yd_id", open ? nextStates(s, o) : "");
    }

    /** The reservation states that an open order can move to (its own one aside), as "2,3". */
    static String nextStates(Store s, JSONObject o) {
        StringBuilder ids = new StringBuilder();
        for (JSONObject t : s.where("reservation_types", t -> t.optInt("r_id") != o.optInt("reservation_id"))) {
            ids.append(ids.length() > 0 ? "," : "").append(t.optInt("r_id"));
        }
        return ids.toString();
    }

    /** The details that order completion, transfer and deposit screens read about one order. */
    static JSONObject orderDetail(Store s, JSONObject o) throws Exception {
        JSONObject g = Catalog.goods(s, o.optInt("goods_id"));
        JSONObject cust = s.get("customers", "address_id", o.optInt("user_address_id"));
        JSONObject cur = rate(s, o.optInt("currency_id"));
        JSONObject order = Store.copy(o).put("order_type", g.optInt("goods_buy_type") == 1 ? 1 : 6)
                .put("customer_id", o.optInt("user_address_id")).put("is_change_price", g.optInt("is_packing_unit") > 1 ? 1 : 0)
                .put("adr_real_name", cust == null ? "" : cust.optString("consignee")).put("adr_consignee", cust == null ? "" : cust.optString("consignee"))
                .put("adr_weixin_code_img", cust == null ? "" : cust.optString("weixin_code_img"))
                .put("adr_company_name", cust == null ? "" : cust.optString("company_name")).put("adr_tax_number", cust == null ? "" : cust.optString("tax_number"))
                .put("adr_company_bank", cust == null ? "" : cust.optString("company_bank"))
                .put("adr_bank_account", cust == null ? "" : cust.optString("company_bank_account"));
        String min = money(Catalog.price(g, cur));
        JSONObject goods = Store.copy(g).put("order_goods_number", o.optInt("goods_number")).put("order_goods_weight", o.optString("goods_weight"))
                .put("min_price_private", min).put("custom_min_shop_price", min)
                .put("not_base_salary_bl", "0").put("sold_price", o.optString("price"));
        JSONObject bill = s.get("bills", "bill_id", o.optInt("bill_id"));
        JSONArray invoices = Backend.array(invoiceProfiles(s, o.optInt("user_address_id")));
        // For each public account type, the names that the invoice can be issued under (the companies).
        JSONArray names = new JSONArray(), accountNames = new JSONArray();
        for (JSONObject co : s.where("companies", r -> true)) names.put(co.optString("company_name"));
        for (int i = 0; i < s.table("account_types").length(); i++) accountNames.put(names);
        return new JSONObject().put("order", order).put("goods", goods).put("is_service_price", 0).put("is_look_service_price", 0)
                .put("service_price", 0).put("colorless_bl", 0).put("colors_bl", 0).put("look_service_price", 0).put("late_service_price", 0)
                .put("trading_pay_type", s.table("pay_types")).put("trading_account_type", s.table("account_types"))
                .put("public_trading_account_type", s.table("account_types")).put("public_trading_account_list", accountNames)
                .put("trading_money_type", moneyTypes(s)).put("is_selling_base_salary", 0).put("is_change_end_price", 1)
                .put("invoice_lines", "0").put("other_tax_bl", s.db.getJSONObject("settings").optString("other_tax_bl", "0")).put("goods_custom_priceData", new JSONObject().put("goods_price", o.optString("price")))
                .put("update_img", o.optString("yd_goods_img")).put("coupons_price", "0").put("coupons_deduction_price", "0")
                .put("is_customer_type", cust != null && cust.optInt("user_id") > 0 ? 1 : 0).put("currency", cur)
                .put("invoice_company_list", invoices).put("goods_commission", s.table("commissions"))
                .put("order_complete_bill", bill == null ? new JSONObject() : billData(bill))
                .put("order_bill_invoice", bill == null ? new JSONObject() : bill.optJSONObject("invoice") == null ? new JSONObject() : bill.getJSONObject("invoice"));
    }

    /** A customer's invoice profiles, the default first: the order completion fills the invoice from the first one. */
    static List<JSONObject> invoiceProfiles(Store s, int addressId) {
        List<JSONObject> rows = s.where("customer_invoices", r -> r.optInt("user_address_id") == addressId);
        rows.sort((a, b) -> b.optInt("is_default") - a.optInt("is_default"));
        return rows;
    }

    static JSONObject billData(JSONObject b) throws Exception {
        return Store.copy(b).put("deal_price", b.optDouble("price", 0));
    }

    /** The text blocks of a bill's page: the order, the goods, the filled bill and its invoice. */
    static JSONObject billView(Store s, JSONObject b) throws Exception {
        JSONObject o = s.get("orders", "order_id", b.optInt("order_id"));
        JSONObject g = Catalog.goods(s, b.optInt("goods_id"));
        JSONObject u = Accounts.user(s, b.optInt("user_id"));
        JSONObject inv = b.optJSONObject("invoice");
        return Store.copy(b).put("orderinfo", "Order " + (o == null ? "" : o.optString("order_sn")) + ", filled by " + Accounts.name(u) + " on " + b.optString("add_time"))
                .put("goodsinfo", g == null ? "" : g.optString("goods_sn") + " " + g.optString("goods_name"))
                .put("tiandaninfo", "Price " + b.optString("money_type") + " " + b.optString("price") + ", " + b.optString("cj_goods_number") + " pcs, "
                        + b.optString("cj_goods_weight") + "ct. " + b.optString("note_content"))
                .put("is_show_invoice_row", inv == null ? 0 : 1).put("fapiaoinfo", inv == null ? "" : inv.optString("invoice_title") + " " + inv.optString("invoice_number"))
                .put("tiandanType", b.optInt("is_laowu") == 1 ? "Labour bill" : "Sale bill").put("auditTitle", audit(b.optInt("is_audit")))
                .put("status_type", b.optInt("is_laowu") == 1 ? 2 : 1);
    }

    static String audit(int state) {
        return state == 0 ? "Waiting for review" : state == 1 ? "Approved" : "Rejected";
    }

    /** A date of the app's "2024-3-1" form as "2024-03-01" (so that it compares with the stored times); "" stays "". */
    static String day(String d) {
        String[] p = d.split("-");
        return p.length < 3 ? d : String.format(Locale.ROOT, "%04d-%02d-%02d", Call.num(p[0]), Call.num(p[1]), Call.num(p[2]));
    }

    static JSONObject pages(int count) throws Exception {
        return new JSONObject().put("record_count", count);
    }

    /** Turns the cart rows into orders of the signed-in user (a reservation each). */
    static int placeOrders(Call c, boolean company) throws Exception {
        Set<Integer> ids = Catalog.idSet(c.param("cart_ids"));
        List<JSONObject> rows = c.store.where("cart", r -> r.optInt("user_id") == c.uid() && ids.contains(r.optInt("rec_id")));
        if (rows.isEmpty()) throw new Backend.Fail(400, "Please choose the goods to order");
        JSONObject type = c.store.get("reservation_types", "r_id", c.intParam("r_id"));
        if (type == null) throw new Backend.Fail(400, "Please choose the kind of order");
        if (!company && type.optInt("is_select_customer") == 1 && c.intParam("user_address_id") == 0) throw new Backend.Fail(400, "Please choose the customer");
        // One entry a cart line, each after a comma (",4,1"), in the order of the lines.
        String[] numbers = c.param("goods_numbers").replaceFirst("^,", "").split(",");
        String[] weights = c.param("goods_weights").replaceFirst("^,", "").split(",");
        int i = 0;
        for (JSONObject r : rows) {
            JSONObject g = Catalog.goods(c.store, r.optInt("goods_id"));
            String number = i < numbers.length && !numbers[i].isEmpty() ? numbers[i] : r.optString("goods_number");
            String weight = i < weights.length && !weights[i].isEmpty() ? weights[i] : r.optString("goods_weight");
            i++;
            // With no currency named (the company cart) the order is in the base; a goods price is converted into the order's currency.
            JSONObject cur = rate(c.store, c.intParam("currency_id"));
            JSONObject o = c.store.add("orders", "order_id", c.take(new JSONObject().put("money_type", cur.optString("rate_symbol") + " " + cur.optString("rate_name")),
                    "money_type", "yd_goods_img", "yd_goods_img_thumb", "yd_sale_img", "yd_sale_img_thumb", "postscript"));
            o.put("order_sn", "YD" + (100000 + o.getInt("order_id"))).put("user_id", c.uid()).put("goods_id", g.optInt("goods_id"))
                    .put("goods_com_id", g.optInt("goods_com_id")).put("goods_number", Call.num(number)).put("goods_weight", weight)
                    .put("price", c.param("price").isEmpty() ? money(Catalog.price(g, cur)) : c.param("price"))
                    .put("currency_id", cur.optInt("rate_id"))
                    .put("reservation_id", type.optInt("r_id")).put("order_status", type.optInt("order_status"))
                    .put("user_address_id", c.intParam("user_address_id")).put("is_niming", c.intParam("is_anonymous_reservation"))
                    .put("add_time", Store.date()).put("update_state_time", "-").put("next_type", type.optInt("next_type"))
                    .put("lower_yd_id", "").put("invoice_no", "").put("cancel_status", 0).put("bill_id", 0);
            g.put("is_yuding", g.optInt("is_yuding") + 1);
            c.store.add("goods_logs", "id", new JSONObject().put("goods_id", g.optInt("goods_id")).put("user_id", c.uid())
                    .put("content", "Reserved (" + type.optString("title") + ")").put("add_time", Store.date())
                    .put("reservation_title", type.optString("title")).put("thumb_img", g.optString("goods_thumb"))
                    .put("yd_thumb_img", o.optString("yd_goods_img_thumb")).put("update_img", "").put("yd_update_img", o.optString("yd_goods_img")));
            if (g.optInt("goods_com_id") > 1) {
                c.store.add("yuding_audits", "id", new JSONObject().put("order_id", o.getInt("order_id")).put("goods_id", g.optInt("goods_id"))
                        .put("goods_com_id", g.optInt("goods_com_id")).put("user_id", c.uid()).put("add_time", Store.date()).put("supplier_response", 0)
                        .put("status", 0).put("rate_id", cur.optInt("rate_id")).put("supplier_price", 0).put("supplier_note", "").put("supplier_time", "")
                        .put("user_price", o.optDouble("price", 0)).put("is_onetime", 0));
            }
            if (type.optInt("need_approval") == 1) {
                c.store.add("approvals", "id", new JSONObject().put("approval_type", 1).put("order_id", o.getInt("order_id"))
                        .put("status", 0).put("add_time", Store.date()).put("user_id", c.uid()));
            }
        }
        c.store.remove("cart", r -> r.optInt("user_id") == c.uid() && ids.contains(r.optInt("rec_id")));
        c.msg = "Your order has been placed (" + rows.size() + ")";
        return rows.size();
    }

    static JSONObject cartList(Call c) throws Exception {
        int me = c.uid();
        JSONObject rate = rate(c.store, Call.num(c.header("RiDiamonds-Rate-Id")));
        JSONArray goods = new JSONArray();
        for (JSONObject r : c.slice(c.store.where("cart", x -> x.optInt("user_id") == me && x.optInt("is_now") == c.intParam("is_now")), 20)) {
            JSONObject g = Catalog.goods(c.store, r.optInt("goods_id"));
            double price = Catalog.price(g, rate);
            goods.put(Store.copy(g).put("rec_id", r.optInt("rec_id")).put("goods_number", r.optInt("goods_number"))
                    .put("goods_weight", r.optString("goods_weight")).put("yd_goods_number", r.optInt("goods_number"))
                    .put("yd_goods_weight", r.optString("goods_weight")).put("rate_symbol", rate.optString("rate_symbol"))
                    .put("rate_name", rate.optString("rate_name")).put("rate_data", rate.optString("rate_data"))
                    .put("custom_goods_price", money(price)).put("cart_min_shop_price", money(price)).put("gcp_min_price_private", money(price))
                    .put("choose_goods_price", money(price)).put("choose_price_private", money(price)).put("dinghuo_price", price)
                    .put("niming_bl", "0").put("niming_price", "0").put("service_price", "0")
                    .put("is_allow_yd", g.optInt("is_on_sale") == 1 && (g.optInt("is_yuding") == 0 || g.optInt("is_packing_unit") > 1) ? 1 : 0)
                    .put("hint", g.optInt("is_on_sale") == 1 ? "" : "Off sale").put("spec_title", r.optString("spec_title")));
        }
        JSONArray types = new JSONArray();
        for (JSONObject t : c.store.rows("reservation_types")) {
            types.put(Store.copy(t).put("rate_symbol", rate.optString("rate_symbol")).put("rate_name", rate.optString("rate_name"))
                    .put("rate_data", rate.optString("rate_data")));
        }
        JSONObject own = c.store.where("customers", r -> r.optInt("owner_id") == me && r.optInt("is_self") == 1).stream().findFirst().orElse(null);
        return new JSONObject().put("goods_list", goods).put("reservation_list", types).put("lock_goods_proportion", c.store.table("look_proportions"))
                .put("rate_symbol", rate.optString("rate_symbol")).put("rate_name", rate.optString("rate_name"))
                .put("choose_price_hint", "Prices are in " + rate.optString("rate_name")).put("is_change_number", 1)
                .put("my_user_address_id", own == null ? 0 : own.optInt("address_id")).put("my_user_address_name", own == null ? "" : own.optString("consignee"))
                .put("currency_list", c.store.table("currencies")).put("page_size", 20);
    }

    /** Keeps a completed order's bill (myorder/ and order/save_complete_order, with the pictures). */
    static Object complete(Call c) throws Exception {
        JSONObject o = order(c, c.intParam("order_id"));
        if (o.optInt("order_status") == 2) throw new Backend.Fail(400, "This order is cancelled");
        JSONObject b = c.store.add("bills", "bill_id", new JSONObject());
        for (String k : c.params.keySet()) b.put(k.equals("invoice_id") ? "invoice_profile_id" : k.equals("account") ? "account_type" : k, c.param(k));
        if (c.intParam("is_invoice") == 1) {
            b.put("invoice", new JSONObject().put("invoice_cate", c.intParam("invoice_cate")).put("invoice_id", c.intParam("invoice_id")).put("invoice_title", c.param("invoice_looked_up"))
                    .put("invoice_number", c.param("invoice_taxpayers")).put("phone", c.param("invoice_phone"))
                    .put("address", c.param("invoice_address")).put("invoice_bank", c.param("invoice_bank"))
                    .put("invoice_bank_acc", c.param("invoice_bank_acc")).put("invoice_name_type", c.intParam("invoice_name_type"))
                    .put("invoice_accounts_name", c.param("invoice_accounts_name")).put("is_invoice_lines", 0));
        }
        for (String k : c.files.keySet()) b.put(k.replace("goodsimglist", "pay_image"), c.files.get(k));
        // A coupon's state: 200 usable, 2 used.
        JSONObject coupon = c.store.get("coupons", "id", c.intParam("coupons_id"));
        if (coupon != null) coupon.put("state", 2);
        for (int i = 0; i < 4; i++) if (!b.has("pay_image" + i)) b.put("pay_image" + i, "");
        // A bill filled by a labour (agent) user is a labour bill.
        b.put("order_id", o.getInt("order_id")).put("goods_id", o.optInt("goods_id")).put("user_id", c.uid()).put("is_audit", 0)
                .put("is_laowu", c.user.optInt("role_id") == 3 ? 1 : 0)
                .put("goods_com_id", o.optInt("goods_com_id")).put("add_time", Store.date())
                .put("cj_goods_number", c.param("cj_goods_number").isEmpty() ? o.optString("goods_number") : c.param("cj_goods_number"))
                .put("cj_goods_weight", c.param("cj_goods_weight").isEmpty() ? o.optString("goods_weight") : c.param("cj_goods_weight"));
        o.put("bill_id", b.getInt("bill_id")).put("order_status", 5).put("update_state_time", Store.date());
        c.store.add("approvals", "id", new JSONObject().put("approval_type", 3).put("bill_id", b.getInt("bill_id")).put("order_id", o.getInt("order_id"))
                .put("status", 0).put("add_time", Store.date()).put("user_id", c.uid()));
        c.msg = "The bill has been sent for review";
        return "TD" + (100000 + b.getInt("bill_id"));
    }

    /** Approves (1) or rejects (2) a bill; an approved bill goes to the supplier settlement. */
    static void auditBill(Call c, JSONObject b, int state) throws Exception {
        if (state != 1 && state != 2) throw new Backend.Fail(400, "Please approve or reject");
        b.put("is_audit", state).put("admin_note", c.param("admin_note")).put("audit_time", Store.date()).put("audit_user_id", c.uid());
        if (state == 1 && c.store.get("invoicing", "bill_id", b.optInt("bill_id")) == null) {
            JSONObject g = Catalog.goods(c.store, b.optInt("goods_id"));
            JSONObject inv = c.store.add("invoicing", "id", new JSONObject().put("bill_id", b.optInt("bill_id")).put("order_id", b.optInt("order_id"))
                    .put("goods_id", b.optInt("goods_id")).put("goods_com_id", g == null ? 0 : g.optInt("goods_com_id"))
                    .put("price", g == null ? "0" : g.optString("cost_price")).put("pay_status", 1).put("add_time", Store.date()));
            inv.put("invoicing_sn", "JS" + (100000 + inv.getInt("id")));
        }
        JSONObject o = c.store.get("orders", "order_id", b.optInt("order_id"));
        if (state == 2 && o != null) o.put("order_status", 1).put("bill_id", 0);
        for (JSONObject a : c.store.where("approvals", a -> a.optInt("bill_id") == b.optInt("bill_id") && a.optInt("approval_type") == 3)) a.put("status", state);
    }

    static JSONObject invoicingRow(Store s, JSONObject r) throws Exception {
        JSONObject g = Catalog.goods(s, r.optInt("goods_id"));
        JSONObject o = s.get("orders", "order_id", r.optInt("order_id"));
        JSONObject cur = rate(s, 0);
        return Store.copy(g).put("id", r.optInt("id")).put("pay_status", r.optInt("pay_status"))
                .put("pay_status_title", r.optInt("pay_status") == 2 ? "Settled" : "Waiting for settlement").put("invoicing_sn", r.optString("invoicing_sn"))
                .put("store_goods_sn", g.optString("goods_sn")).put("supplier_goods_sn", g.optString("goods_sn")).put("add_time", r.optString("add_time"))
                .put("hint_title", r.optInt("pay_status") == 2 ? "" : "Waiting for payment").put("price", r.optString("price"))
                .put("goods_number", o == null ? g.optInt("goods_number") : o.optInt("goods_number"))
                .put("goods_weight", o == null ? g.optString("goods_weight") : o.optString("goods_weight")).put("pay_mode", 1)
                .put("rate_data", cur.optString("rate_data")).put("rate_name", cur.optString("rate_name")).put("rate_symbol", cur.optString("rate_symbol"))
                .put("goods_info", g.optString("goods_name"));
    }

    static List<JSONObject> settlements(Call c) {
        int com = c.user.optInt("com_id");
        return c.store.where("invoicing", r -> com == 1 || r.optInt("goods_com_id") == com);
    }

    /** An invoice profile from the form (company_name, tax_number, ...) in the keys that the app reads back. */
    static JSONObject invoiceFields(Call c, JSONObject r) throws Exception {
        JSONObject bank = c.store.get("banks", "id", c.intParam("bank_id"));
        return r.put("invoice_title", c.param("company_name")).put("invoice_address", c.param("company_address")).put("invoice_phone", c.param("company_phone"))
                .put("invoice_bank", bank == null ? c.param("company_bank") : bank.optString("bank_name")).put("invoice_bank_acc", c.param("company_bank_account"))
                .put("company_note", c.param("company_note")).put("invoice_number", c.param("tax_number")).put("invoice_name", c.param("name"))
                .put("invoice_name_type", c.intParam("invoice_name_type")).put("bank_id", c.intParam("bank_id"));
    }

    static JSONObject saveInvoice(Call c, String table, String ownerKey, int owner) throws Exception {
        if (c.param("company_name").isEmpty()) throw new Backend.Fail(400, "Please enter the invoice title");
        JSONObject r = c.intParam("invoice_id") > 0 ? c.store.get(table, "id", c.intParam("invoice_id")) : null;
        if (r == null || r.optInt(ownerKey) != owner) {
            if (c.intParam("invoice_id") > 0) throw new Backend.Fail(404, "This invoice profile does not exist");
            r = c.store.add(table, "id", new JSONObject().put(ownerKey, owner).put("is_default", 0));
        }
        invoiceFields(c, r);
        c.msg = "Saved";
        return new JSONObject().put("id", r.getInt("id"));
    }

    static void makeDefault(Store s, String table, String ownerKey, JSONObject r) {
        for (JSONObject x : s.where(table, x -> x.optInt(ownerKey) == r.optInt(ownerKey))) {
            try {
                x.put("is_default", x == r ? 1 : 0);
            } catch (Exception ignored) {
                // the key is never null
            }
        }
    }

    static JSONObject contract(Call c) throws Exception {
        JSONObject k = c.row("contracts", "id", c.intParam("order_contract_id"), "This contract does not exist");
        if (k.optInt("user_id") != c.uid() && c.user.optInt("com_id") != 1) throw new Backend.Fail(403, "This contract is not yours");
        return k;
    }

    static void register(Backend b) {
        b.on("cart_goods/add", c -> {
            JSONObject g = Catalog.goods(c.store, c.intParam("goods_id"));
            if (g == null || g.optInt("is_on_sale") != 1) throw new Backend.Fail(404, "This goods is not on sale");
            int number = Math.max(1, c.intParam("goods_number"));
            if (number > g.optInt("goods_number", 1)) throw new Backend.Fail(400, "Only " + g.optInt("goods_number", 1) + " in stock");
            int now = c.intParam("is_now");
            if (now == 1) c.store.remove("cart", r -> r.optInt("user_id") == c.uid() && r.optInt("is_now") == 1);
            JSONObject same = c.store.where("cart", r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == g.optInt("goods_id")
                    && r.optInt("is_now") == now && r.optString("spec_ids").equals(c.param("spec_ids"))).stream().findFirst().orElse(null);
            if (same != null && g.optInt("is_packing_unit") > 1) {
                same.put("goods_number", same.optInt("goods_number") + number)
                        .put("goods_weight", money(same.optDouble("goods_weight", 0) + c.doubleParam("goods_weight")));
            } else if (same == null) {
                c.store.add("cart", "rec_id", c.take(new JSONObject().put("user_id", c.uid()).put("goods_id", g.optInt("goods_id"))
                        .put("goods_number", number).put("goods_weight", c.param("goods_weight").isEmpty() ? g.optString("goods_weight") : c.param("goods_weight"))
                        .put("is_now", now).put("add_time", Store.date()), "spec_id", "spec_ids", "spec_title", "reservation_level", "type"));
            }
            c.msg = same != null && g.optInt("is_packing_unit") == 1 ? "This goods is already in your cart" : "Added to the cart";
            return new JSONObject().put("number", c.store.where("cart", r -> r.optInt("user_id") == c.uid() && r.optInt("is_now") == 0).size());
        });
        b.on("cart_goods/get_cart_number", c -> new JSONObject().put("number",
                c.store.where("cart", r -> r.optInt("user_id") == c.uid() && r.optInt("is_now") == 0).size()));
        b.on("cart_goods/del_item", c -> {
            Set<Integer> ids = Catalog.idSet(c.param("cart_id"));
            c.store.remove("cart", r -> r.optInt("user_id") == c.uid() && ids.contains(r.optInt("rec_id")));
            return new JSONObject().put("ids", Backend.array(ids));
        });
        b.on("cart_goods/get_list", Trade::cartList);
        b.on("cart_goods/get_list_com", Trade::cartList);
        b.on("cart_order/add_order", c -> new JSONObject().put("number", placeOrders(c, false)));
        b.on("cart_order/add_company_order", c -> new JSONObject().put("number", placeOrders(c, true)));
        b.on("weixin/cart/gotodone", c -> {
            JSONObject o = order(c, c.intParam("reservation_id"));
            o.put("postscript", c.param("postscript"));
            return null;
        });

        b.on("myorder/index", c -> {
            String state = c.param("state");
            List<JSONObject> rows = c.store.where("orders", o -> (o.optInt("user_id") == c.uid() || staff(c.user, o))
                    && (state.equals("complete") ? o.optInt("order_status") == 5 : state.equals("cancel") ? o.optInt("order_status") == 2
                    : o.optInt("order_status") != 5 && o.optInt("order_status") != 2));
            rows.sort((x, y) -> y.optInt("order_id") - x.optInt("order_id"));
            JSONArray list = new JSONArray();
            for (JSONObject o : c.slice(rows, 10)) list.put(orderRow(c.store, o));
            return c.list("order_list", rows, 10).put("order_list", list);
        });
        b.on("myorder/simpler_cancel_order", c -> {
            Set<Integer> ids = Catalog.idSet(c.param("order_ids"));
            if (ids.isEmpty()) ids.add(c.intParam("order_id"));
            for (int id : ids) {
                JSONObject o = order(c, id);
                if (o.optInt("order_status") == 2 || o.optInt("order_status") == 5) throw new Backend.Fail(400, "Order " + o.optString("order_sn") + " is closed");
                if (staff(c.user, o)) {
                    cancel(c.store, o);
                } else {
                    askToCancel(c, o, "");
                }
            }
            c.msg = "Done";
            return null;
        });
        // The cancel screen's request with a reason: the cancellation waits for approval.
        b.on("myorder/cancel_order", c -> {
            Set<Integer> ids = Catalog.idSet(c.param("order_ids"));
            if (ids.isEmpty()) ids.add(c.intParam("order_id"));
            String note = c.need("note", "Please give the reason");
            for (int id : ids) {
                JSONObject o = order(c, id);
                if (o.optInt("order_status") == 2 || o.optInt("order_status") == 5) throw new Backend.Fail(400, "Order " + o.optString("order_sn") + " is closed");
                askToCancel(c, o, note);
            }
            c.msg = "The cancellation waits for approval";
            return null;
        });
        b.on("myorder/simpler_complete_order", c -> {
            JSONObject o = order(c, c.intParam("order_id"));
            if (o.optInt("order_status") == 2) throw new Backend.Fail(400, "This order is cancelled");
            o.put("order_status", 5).put("update_state_time", Store.date());
            JSONObject g = Catalog.goods(c.store, o.optInt("goods_id"));
            JSONObject com = c.store.get("companies", "com_id", g.optInt("goods_com_id"));
            return new JSONObject().put("goods_sn", g.optString("goods_sn")).put("shop_price", g.optString("shop_price"))
                    .put("goods_name", g.optString("goods_name")).put("company_name", com == null ? "" : com.optString("company_name"))
                    .put("order_time", o.optString("add_time")).put("order_sn", o.optString("order_sn"))
                    .put("goods_number", String.valueOf(c.intParam("jy_goods_number") > 0 ? c.intParam("jy_goods_number") : o.optInt("goods_number")))
                    .put("goods_weight", c.param("jy_goods_weight").isEmpty() ? o.optString("goods_weight") : c.param("jy_goods_weight"));
        });
        b.on("myorder/rel_order_state", c -> {
            JSONObject o = order(c, c.intParam("order_id"));
            JSONObject cust = c.store.get("customers", "address_id", o.optInt("user_address_id"));
            JSONArray logs = new JSONArray();
            for (JSONObject l : c.store.where("courier_logs", l -> l.optInt("order_id") == o.optInt("order_id"))) logs.put(l);
            JSONObject own = c.store.where("customers", r -> r.optInt("owner_id") == c.uid() && r.optInt("is_self") == 1).stream().findFirst().orElse(null);
            return new JSONObject().put("order", orderRow(c.store, o)).put("lock_goods_proportion", c.store.table("look_proportions"))
                    .put("my_user_address_id", own == null ? 0 : own.optInt("address_id")).put("my_user_address_name", own == null ? "" : own.optString("consignee"))
                    .put("niming_service_price", 0).put("niming_price", 0).put("late_service_price", 0).put("look_service_price", 0)
                    .put("service_price", 0).put("min_price_private", o.optDouble("price", 0)).put("min_shop_price", o.optDouble("price", 0))
                    .put("is_niming", o.optInt("is_niming")).put("reservation_list", c.store.table("reservation_types"))
                    .put("trading_money_type", moneyTypes(c.store)).put("currency_list", c.store.table("currencies")).put("courier_list", c.store.table("couriers"))
                    .put("user_address", cust == null ? new JSONObject().put("address_id", 0) : Customers.address(cust)).put("goods_log", logs);
        });
        b.on("myorder/save_order_state", c -> {
            Set<Integer> ids = Catalog.idSet(c.param("order_ids"));
            if (ids.isEmpty()) ids.add(c.intParam("order_id"));
            JSONObject type = c.store.get("reservation_types", "r_id", c.intParam("reservation_id"));
            if (type == null) throw new Backend.Fail(400, "Please choose the state");
            for (int id : ids) {
                JSONObject o = order(c, id);
                if (o.optInt("order_status") == 2 || o.optInt("order_status") == 5) throw new Backend.Fail(400, "Order " + o.optString("order_sn") + " is closed");
                // A state sent without a price keeps the order's price and its currency.
                if (!c.param("price").isEmpty()) c.take(o, "price", "money_type", "currency_id");
                c.take(o, "img_url", "img_url_thumb", "niming_price", "late_service_price");
                o.put("reservation_id", type.optInt("r_id")).put("order_status", type.optInt("order_status")).put("next_type", type.optInt("next_type"))
                        .put("update_state_time", Store.date()).put("is_niming", c.intParam("is_anonymous"));
                if (c.intParam("customer_id") > 0) o.put("user_address_id", c.intParam("customer_id"));
                if (!c.param("courier_sn").isEmpty()) {
                    JSONObject courier = c.store.get("couriers", "id", c.intParam("courier_id"));
                    c.store.add("courier_logs", "log_id", new JSONObject().put("order_id", id).put("courier_id", c.intParam("courier_id"))
                            .put("courier_sn", c.param("courier_sn")).put("courier_name", courier == null ? c.param("courier_name") : courier.optString("courier_name"))
                            .put("reservation_title", type.optString("title")).put("add_time", Store.date())
                            .put("address", c.param("courier_address")).put("contact", c.param("courier_name")));
                }
            }
            c.msg = "The order state has been saved";
            return null;
        });
        b.on("courier/get_courier_log", c -> {
            JSONObject l = c.store.get("courier_logs", "log_id", c.intParam("goods_log_id"));
            JSONArray list = new JSONArray();
            if (l != null) {
                list.put(new JSONObject().put("acceptTime", l.optString("add_time")).put("acceptAddress", l.optString("address"))
                        .put("remark", "Sent with " + l.optString("courier_name") + " " + l.optString("courier_sn")));
            }
            return new JSONObject().put("data_list", list);
        });
        b.on("myorder/save_zhuanyi_order", c -> {
            JSONObject o = order(c, c.intParam("order_id"));
            int number = c.intParam("goods_number");
            if (number <= 0 || number > o.optInt("goods_number")) throw new Backend.Fail(400, "Please enter a number up to " + o.optInt("goods_number"));
            o.put("zhuanyi_note", c.param("zhuanyi_note")).put("goods_number", number).put("goods_weight", c.param("goods_weight"));
            c.msg = "Transferred";
            return new JSONObject().put("message", "The order has been transferred");
        });
        b.on("myorder/to_pay_deposit", c -> orderDetail(c.store, order(c, c.intParam("order_id"))).put("message", ""));
        b.on("myorder/get_sale_order_info", c -> orderDetail(c.store, order(c, c.intParam("order_id"))));
        b.on("order/get_sale_order_info", c -> orderDetail(c.store, order(c, c.intParam("order_id"))));
        b.on("myorder/get_tdnot_list", c -> {
            JSONObject o = order(c, c.intParam("order_id"));
            JSONObject d = orderDetail(c.store, o);
            return new JSONObject().put("num", c.store.where("orders", x -> x.optInt("user_id") == o.optInt("user_id")
                    && x.optInt("order_status") == 5 && x.optInt("bill_id") == 0).size())
                    .put("order_complete_bill", d.get("order_complete_bill")).put("order_bill_invoice", d.get("order_bill_invoice"));
        });
        b.on("myorder/get_fapiao_com_lsit", c -> Backend.array(invoiceProfiles(c.store, c.intParam("user_address_id"))));
        b.on("myorder/get_customer_coupons", c -> c.page(coupons(c), 10));
        b.on("myorder/get_customer_coupons_count", c -> new JSONObject().put("num", coupons(c).size()));
        b.on("myorder/save_complete_order", Trade::complete);
        b.on("order/save_complete_order", Trade::complete);
        b.on("Coupons/index", c -> c.page(c.store.where("coupons", r -> r.optInt("user_id") == c.uid()), 10));

        // Daily approvals: reservations (approval_type 1), cancellations (2) and bills (3) that wait for a decision.
        b.on("order_approval/index", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : c.store.where("approvals", a -> c.param("is_audit").isEmpty() || a.optInt("status") == c.intParam("is_audit"))) {
                rows.add(approvalRow(c.store, a));
            }
            return c.list("data_list", rows, 10);
        });
        b.on("order_approval/approval_reservation", c -> {
            JSONObject a = c.row("approvals", "id", c.intParam("id"), "This approval does not exist");
            JSONObject o = c.store.get("orders", "order_id", a.optInt("order_id"));
            JSONObject g = o == null ? new JSONObject() : Catalog.goods(c.store, o.optInt("goods_id"));
            JSONObject row = approvalRow(c.store, a);
            return row.put("title", row.optString("auditTitle")).put("orderinfo", o == null ? "" : "Order " + o.optString("order_sn") + " of " + o.optString("add_time"))
                    .put("goods_list", new JSONArray().put(Store.copy(g).put("goods_info", g.optString("goods_name"))));
        });
        b.on("order_approval/save_approval_data", c -> {
            JSONObject a = c.row("approvals", "id", c.intParam("id"), "This approval does not exist");
            if (a.optInt("approval_type") == 3) {
                auditBill(c, c.row("bills", "bill_id", a.optInt("bill_id"), "This bill does not exist"), c.intParam("is_audit"));
            } else if (a.optInt("approval_type") == 2) {
                cancelAudit(c, a);
            } else {
                if (c.intParam("is_audit") != 1 && c.intParam("is_audit") != 2) throw new Backend.Fail(400, "Please approve or reject");
                a.put("status", c.intParam("is_audit"));
                JSONObject o = c.store.get("orders", "order_id", a.optInt("order_id"));
                if (o != null && c.intParam("is_audit") == 2) cancel(c.store, o);
            }
            return null;
        });
        b.on("order_approval/ordercancel", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : c.store.where("approvals", a -> a.optInt("approval_type") == 2
                    && (c.param("is_audit").isEmpty() || a.optInt("status") == c.intParam("is_audit")))) {
                JSONObject o = c.store.get("orders", "order_id", a.optInt("order_id"));
                if (o == null || !staff(c.user, o)) continue;
                JSONObject cat = c.store.get("categories", "cat_id", Catalog.goods(c.store, o.optInt("goods_id")).optInt("cat_id"));
                rows.add(approvalRow(c.store, a).put("cat_name", cat == null ? "" : cat.optString("cat_name"))
                        .put("alias_name", cat == null ? "" : cat.optString("alias_name")));
            }
            return new JSONObject().put("data_list", c.page(rows, 10));
        });
        b.on("order_approval/content", c -> {
            JSONObject a = c.row("approvals", "id", c.intParam("id"), "This approval does not exist");
            JSONObject o = c.row("orders", "order_id", a.optInt("order_id"), "This order does not exist");
            JSONObject g = Catalog.goods(c.store, o.optInt("goods_id"));
            return Store.copy(o).put("orderinfo", "Order " + o.optString("order_sn") + " of " + o.optString("add_time"))
                    .put("goodsinfo", g.optString("goods_sn") + " " + g.optString("goods_name")).put("img", g.optString("goods_thumb"))
                    .put("status", a.optInt("status")).put("cancel_note", a.optString("note"));
        });
        b.on("order_approval/save_ordercancel_audit", c -> {
            JSONObject a = c.row("approvals", "id", c.intParam("id"), "This approval does not exist");
            if (a.optInt("approval_type") != 2) throw new Backend.Fail(400, "This is no cancellation");
            cancelAudit(c, a);
            return null;
        });

        // Bills: the ones I filled, the ones to review, labour bills.
        b.on("orderbill/my_single", c -> bills(c, r -> r.optInt("user_id") == c.uid() && r.optInt("is_laowu") == 0));
        b.on("orderbill_laowu/index", c -> bills(c, r -> r.optInt("user_id") == c.uid() && r.optInt("is_laowu") == 1));
        b.on("orderbill/get_list", c -> {
            int com = c.user.optInt("com_id");
            // status_type 1: the bills of the company's own staff, 2: the agents' (labour) bills.
            java.util.function.Predicate<JSONObject> mine = r -> (com == 1 || r.optInt("goods_com_id") == com)
                    && (c.intParam("suppliers_id") == 0 || r.optInt("goods_com_id") == c.intParam("suppliers_id"));
            JSONObject d = bills(c, r -> mine.test(r) && r.optInt("is_laowu") == (c.intParam("status_type") == 2 ? 1 : 0));
            JSONArray suppliers = new JSONArray();
            for (JSONObject co : c.store.where("companies", r -> r.optInt("is_supplier") == 1)) suppliers.put(co);
            // The bills waiting for review, of each kind.
            return d.put("suppliers_list", suppliers).put("data_num_a", c.store.where("bills", r -> mine.test(r) && r.optInt("is_audit") == 0 && r.optInt("is_laowu") == 0).size())
                    .put("data_num_b", c.store.where("bills", r -> mine.test(r) && r.optInt("is_audit") == 0 && r.optInt("is_laowu") == 1).size());
        });
        b.on("orderbill/content", c -> billView(c.store, c.row("bills", "bill_id", c.intParam("bill_id"), "This bill does not exist")).put("is_cc", 0));
        b.on("orderbill_laowu/content", c -> billView(c.store, c.row("bills", "bill_id", c.intParam("bill_id"), "This bill does not exist")));
        b.on("orderbill/save_audit", c -> {
            auditBill(c, c.row("bills", "bill_id", c.intParam("bill_id"), "This bill does not exist"), c.intParam("is_audit"));
            c.msg = "Saved";
            return null;
        });
        b.on("orderbill_laowu/add", c -> {
            Set<Integer> ids = Catalog.idSet(c.param("ids"));
            if (ids.isEmpty()) throw new Backend.Fail(400, "Please choose the bills");
            JSONObject req = invoiceFields(c, c.store.add("invoice_requests", "id", new JSONObject().put("user_id", c.uid())
                    .put("bill_ids", c.param("ids")).put("price", c.param("price")).put("add_time", Store.date())));
            for (int id : ids) {
                JSONObject bill = c.row("bills", "bill_id", id, "This bill does not exist");
                bill.put("invoice_id", req.getInt("id")).put("invoice", Store.copy(req));
            }
            c.msg = "Your invoice request has been sent";
            return null;
        });
        b.on("order_invoice/index", c -> {
            JSONObject cur = rate(c.store, 0);
            String from = day(c.param("start_time"));
            List<JSONObject> rows = c.store.where("bills", r -> r.optInt("user_id") == c.uid() && r.optInt("is_audit") == 1 && r.optInt("invoice_id") == 0
                    && r.optString("add_time").compareTo(from) >= 0);
            JSONArray list = new JSONArray();
            for (JSONObject r : c.slice(rows, 10)) {
                list.put(billView(c.store, r).put("price", money(Stats.price(r))).put("rate_name", cur.optString("rate_name")).put("rate_symbol", cur.optString("rate_symbol")));
            }
            return new JSONObject().put("datalist", list).put("rate_name", cur.optString("rate_name")).put("rate_symbol", cur.optString("rate_symbol"));
        });
        b.on("order_invoice/order_invoice", c -> {
            JSONObject bill = c.row("bills", "bill_id", c.intParam("bill_id"), "This bill does not exist");
            JSONObject req = c.store.get("invoice_requests", "id", bill.optInt("invoice_id"));
            if (req == null) return new JSONObject().put("id", 0).put("join_num", 0);
            JSONObject cur = rate(c.store, 0);
            return Store.copy(req).put("join_num", Catalog.idSet(req.optString("bill_ids")).size()).put("address", req.optString("invoice_address"))
                    .put("phone", req.optString("invoice_phone")).put("invoice_type", "Regular invoice").put("invoice_id", req.optInt("id"))
                    .put("invoice_cate", 1).put("create_time", req.optString("add_time")).put("rate_symbol", cur.optString("rate_symbol"))
                    .put("rate_name", cur.optString("rate_name")).put("email", c.user.optString("email"))
                    .put("email_send_time", req.optString("email_send_time"));
        });
        // The bills that one invoice request covers.
        b.on("order_invoice/join_list", c -> {
            JSONObject req = c.row("invoice_requests", "id", c.intParam("id"), "This invoice does not exist");
            JSONArray rows = new JSONArray();
            for (int id : Catalog.idSet(req.optString("bill_ids"))) {
                JSONObject bill = c.store.get("bills", "bill_id", id);
                if (bill == null) continue;
                JSONObject o = c.store.get("orders", "order_id", bill.optInt("order_id"));
                JSONObject g = Catalog.goods(c.store, bill.optInt("goods_id"));
                rows.put(Store.copy(bill).put("price", money(Stats.price(bill))).put("order_sn", o == null ? "" : o.optString("order_sn")).put("goods_sn", g.optString("goods_sn"))
                        .put("goods_name", g.optString("goods_name")));
            }
            return new JSONObject().put("data_list", rows);
        });
        b.on("order_invoice/send_email", c -> {
            String email = c.need("email", "Please enter the e-mail address");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Backend.Fail(400, "This e-mail address is not valid");
            JSONObject bill = c.row("bills", "bill_id", c.intParam("bill_id"), "This bill does not exist").put("invoice_email", email);
            JSONObject req = c.store.get("invoice_requests", "id", bill.optInt("invoice_id"));
            if (req != null) req.put("email_send_time", Store.date());
            c.msg = "The invoice will be sent to " + email;
            return null;
        });
        b.on("order_invoice/history_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject bill : c.store.where("bills", r -> r.optInt("user_id") == c.uid() && r.optInt("invoice_id") > 0)) {
                JSONObject o = c.store.get("orders", "order_id", bill.optInt("order_id"));
                JSONObject g = Catalog.goods(c.store, bill.optInt("goods_id"));
                rows.add(Store.copy(bill).put("price", money(Stats.price(bill))).put("order_sn", o == null ? "" : o.optString("order_sn")).put("goods_sn", g.optString("goods_sn"))
                        .put("goods_name", g.optString("goods_name")).put("invoice_title", bill.optJSONObject("invoice") == null ? "" : bill.getJSONObject("invoice").optString("invoice_title")));
            }
            return c.list("data_list", rows, 10);
        });

        // Settlement of approved bills with the suppliers: pay_status 1 waits for settlement, 2 is
        // settled (the history, status=1); a settlement's steps (pay_logs) hold its instalments.
        b.on("goods_invoicing_order/index", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : settlements(c)) {
                if ((r.optInt("pay_status") == 2) != (c.intParam("status") == 1)) continue;
                JSONObject row = invoicingRow(c.store, r);
                if (row.optString("goods_sn").contains(c.param("keywords")) || row.optString("goods_name").contains(c.param("keywords"))) rows.add(row);
            }
            return c.list("data_list", rows, 10);
        });
        b.on("goods_invoicing_order/content", c -> {
            JSONObject r = c.row("invoicing", "id", c.intParam("id"), "This settlement does not exist");
            JSONObject row = invoicingRow(c.store, r);
            return new JSONObject().put("invoicing_order", row).put("goods_invoicing_detail", new JSONArray().put(row))
                    .put("pay_log", payLog(c.store, r)).put("private_pay_log", new JSONArray());
        });
        b.on("goods_invoicing_order/save_status", c -> {
            JSONObject r = c.row("invoicing", "id", c.intParam("id"), "This settlement does not exist");
            pay(c.store, r);
            return new JSONObject().put("status", r.optInt("pay_status"));
        });
        b.on("goods_invoicing_order/save_all_status", c -> {
            for (int id : Catalog.idSet(c.param("invoicing_ids"))) pay(c.store, c.row("invoicing", "id", id, "This settlement does not exist"));
            return null;
        });
        b.on("goods_invoicing_order/pay_price_list", c -> {
            JSONObject log = c.row("pay_logs", "id", c.intParam("pay_id"), "This payment does not exist");
            return installments(c, c.store.get("invoicing", "id", log.optInt("invoicing_id")), log.optInt("id"));
        });
        b.on("goods_invoicing_order/part_condition", c -> {
            JSONObject part = c.row("instalments", "id", c.intParam("id"), "This instalment does not exist");
            if (part.optInt("status") == 3) throw new Backend.Fail(400, "This instalment is settled");
            part.put("status", 3).put("add_time", Store.date());
            JSONObject r = c.store.get("invoicing", "id", part.optInt("invoicing_id"));
            if (c.store.where("instalments", i -> i.optInt("invoicing_id") == r.optInt("id") && i.optInt("status") != 3).isEmpty()) pay(c.store, r);
            c.msg = "The instalment is settled";
            return installments(c, r, part.optInt("pay_log_id"));
        });
        b.on("goods_invoicing_order/pay_price_detail_list", c -> installments(c, c.store.get("invoicing", "id", c.intParam("invoicing_id")), 0));

        // My invoice profiles, and those of my customers (myclientele/invoice_*).
        b.on("my_invoice/get_list", c -> c.list("data_list", c.store.where("invoices", r -> r.optInt("user_id") == c.uid()), 10));
        b.on("my_invoice/invoice_data", c -> mine(c, "invoices", "user_id", c.uid()));
        b.on("my_invoice/invoice_form", c -> {
            if (c.intParam("invoice_id") == 0 && c.store.where("invoices", r -> r.optInt("user_id") == c.uid()).size() >= 3) {
                throw new Backend.Fail(400, "You can keep three invoice profiles");
            }
            return saveInvoice(c, "invoices", "user_id", c.uid());
        });
        b.on("my_invoice/del_invoice", c -> {
            c.store.remove("invoices", r -> r.optInt("id") == c.intParam("invoice_id") && r.optInt("user_id") == c.uid());
            return null;
        });
        b.on("my_invoice/invoice_is_default", c -> {
            makeDefault(c.store, "invoices", "user_id", mine(c, "invoices", "user_id", c.uid()));
            return null;
        });
        b.on("myclientele/invoice_index", c -> c.page(c.store.where("customer_invoices", r -> r.optInt("user_address_id") == c.intParam("user_address_id")), 10));
        b.on("myclientele/invoice_data", c -> c.row("customer_invoices", "id", c.intParam("invoice_id"), "This invoice profile does not exist"));
        b.on("myclientele/invoice_form", c -> {
            Customers.mine(c, c.intParam("user_address_id"));
            return saveInvoice(c, "customer_invoices", "user_address_id", c.intParam("user_address_id"));
        });
        b.on("myclientele/invoice_del", c -> {
            c.store.remove("customer_invoices", r -> r.optInt("id") == c.intParam("invoice_id"));
            return null;
        });
        b.on("myclientele/invoice_is_default", c -> {
            makeDefault(c.store, "customer_invoices", "user_address_id", c.row("customer_invoices", "id", c.intParam("invoice_id"), "This invoice profile does not exist"));
            return null;
        });

        // Contracts to sign, and the order sheets of made-to-order goods.
        // The contracts to sign (status 1) or signed (2).
        b.on("order_bill_contract/contract_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject k : c.store.where("contracts", k -> k.optInt("user_id") == c.uid()
                    && (c.param("status").isEmpty() || (k.optInt("signature_time") > 0 ? 2 : 1) == c.intParam("status")))) {
                JSONObject o = c.store.get("orders", "order_id", k.optInt("order_id"));
                JSONObject g = Catalog.goods(c.store, k.optInt("goods_id"));
                rows.add(Store.copy(k).put("goods_thumb", g.optString("goods_thumb")).put("goods_name", g.optString("goods_name"))
                        .put("order_sn", o == null ? "" : o.optString("order_sn")));
            }
            return new JSONObject().put("data_list", c.page(rows, 10)).put("page_list", pages(rows.size()));
        });
        b.on("contract_signature/index", c -> {
            JSONObject k = contract(c);
            return Store.copy(k).put("customer_name", Accounts.name(Accounts.user(c.store, k.optInt("user_id"))));
        });
        b.on("contract_signature/save_signature_file", c -> {
            if (c.files.isEmpty()) throw new Backend.Fail(400, "Please sign first");
            return new JSONObject().put("signature_img_path", c.files.values().iterator().next());
        });
        b.on("contract_signature/save_signature", c -> {
            JSONObject k = contract(c);
            if (c.param("signature_img_path").isEmpty()) throw new Backend.Fail(400, "Please sign first");
            if (k.optInt("signature_time") > 0) throw new Backend.Fail(400, "This contract is already signed");
            k.put("signature_img_path", c.param("signature_img_path")).put("signature_time", (int) Store.now());
            c.msg = "Signed";
            return null;
        });
        b.on("order_sheet/sheet_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sh : c.store.where("sheets", r -> c.param("supplier_response").isEmpty() || r.optInt("supplier_response") == c.intParam("supplier_response"))) {
                JSONObject o = c.store.get("orders", "order_id", sh.optInt("order_id"));
                if (o == null || (o.optInt("user_id") != c.uid() && !staff(c.user, o))) continue;
                JSONObject g = Catalog.goods(c.store, o.optInt("goods_id"));
                rows.add(Store.copy(sh).put("goods_id", g.optInt("goods_id")).put("order_sn", o.optString("order_sn"))
                        .put("goods_thumb", g.optString("goods_thumb")).put("goods_name", g.optString("goods_name"))
                        .put("nickname", Accounts.name(Accounts.user(c.store, o.optInt("user_id")))));
            }
            return new JSONObject().put("data_list", c.page(rows, 10)).put("page_list", pages(rows.size()));
        });
        b.on("order_sheet/content", c -> {
            JSONObject sh = c.row("sheets", "order_id", c.intParam("order_id"), "This order has no sheet");
            JSONObject o = order(c, sh.optInt("order_id"));
            JSONObject g = Catalog.goods(c.store, o.optInt("goods_id"));
            return Store.copy(sh).put("orderinfo", "Order " + o.optString("order_sn")).put("goodsinfo", g.optString("goods_name"))
                    .put("sheetinfo", sh.optString("postscript") + " (" + SHEET[Math.min(4, sh.optInt("process_status"))] + ")");
        });
        b.on("order_sheet/confirm_price", c -> sheetStep(c, 0, 1));
        b.on("order_sheet/customer_confirm", c -> sheetStep(c, 1, 2));
        b.on("order_sheet/customs_clearance", c -> sheetStep(c, 2, 3));
        b.on("order_sheet/finish_customs", c -> sheetStep(c, 3, 4));

        b.on("fileutils/update_file", Trade::upload);
        b.on("fileutils/update_img", Trade::upload);

        // The legacy web calls of the internal purchase screen ({msg, info, result}).
        b.legacy("weixin/myorder/to_pay_deposit", c -> orderDetail(c.store, order(c, c.intParam("order_id"))));
        b.legacy("weixin/myorder/goodsrate", c -> rate(c.store, c.intParam("rate_val")));
        b.legacy("weixin/myorder/get_zm_list", c -> {
            JSONArray a = new JSONArray();
            for (JSONObject u : c.store.where("users", u -> u.optInt("com_id") == 1)) a.put(new JSONObject().put("user_id", u.optInt("userid")).put("user_name", Accounts.name(u)));
            return a;
        });
        b.legacy("weixin/myorder/get_tdnot_list", c -> {
            JSONObject o = order(c, c.intParam("order_id"));
            JSONObject bill = c.store.get("bills", "bill_id", o.optInt("bill_id"));
            JSONObject zm = bill == null ? null : Accounts.user(c.store, bill.optInt("zm_user_id"));
            return new JSONObject().put("order_complete_bill", bill == null ? new JSONObject() : billData(bill).put("zm_user_name", Accounts.name(zm)));
        });
        b.legacy("weixin/myorder/nb_to_pay_deposit", c -> {
            complete(c);
            return "The internal purchase has been saved";
        });
        b.legacy("weixin/listening_app/index", c -> {
            JSONObject o = order(c, c.intParam("order_id"));
            return "Order " + o.optString("order_sn") + ": " + STATUS[o.optInt("order_status")];
        });
    }

    static final String[] SHEET = {"Waiting for the price", "Price confirmed", "Confirmed by the customer", "In customs", "Cleared"};

    private static Object sheetStep(Call c, int from, int to) throws Exception {
        JSONObject sh = c.row("sheets", "id", c.intParam("id"), "This sheet does not exist");
        order(c, sh.optInt("order_id"));
        if (sh.optInt("process_status") != from) throw new Backend.Fail(400, "This sheet is at the step: " + SHEET[Math.min(4, sh.optInt("process_status"))]);
        sh.put("process_status", to).put("supplier_response", 1);
        c.msg = SHEET[to];
        return null;
    }

    private static Object upload(Call c) throws Exception {
        if (c.files.isEmpty()) throw new Backend.Fail(400, "No file was sent");
        String path = c.files.values().iterator().next();
        return new JSONObject().put("file_url", path).put("file_thumbnail_url", path);
    }

    private static void cancel(Store s, JSONObject o) throws Exception {
        o.put("order_status", 2).put("cancel_status", 2).put("update_state_time", Store.date());
        JSONObject g = Catalog.goods(s, o.optInt("goods_id"));
        if (g != null) g.put("is_yuding", Math.max(0, g.optInt("is_yuding") - 1));
    }

    /** A cancellation that waits for approval (approval_type 2). */
    private static void askToCancel(Call c, JSONObject o, String note) throws Exception {
        o.put("cancel_status", 1).put("cancel_note", note);
        c.store.add("approvals", "id", new JSONObject().put("approval_type", 2).put("order_id", o.getInt("order_id")).put("status", 0)
                .put("add_time", Store.date()).put("user_id", c.uid()).put("note", note));
    }

    /** Approves (1: the order is cancelled) or rejects (2) a cancellation. */
    private static void cancelAudit(Call c, JSONObject a) throws Exception {
        JSONObject o = c.row("orders", "order_id", a.optInt("order_id"), "This order does not exist");
        if (!staff(c.user, o)) throw new Backend.Fail(403, "You may not review this order");
        if (c.intParam("is_audit") == 1) cancel(c.store, o);
        else if (c.intParam("is_audit") == 2) o.put("cancel_status", 3);
        else throw new Backend.Fail(400, "Please approve or reject");
        o.put("admin_note", c.param("admin_note"));
        a.put("status", c.intParam("is_audit"));
    }

    private static List<JSONObject> coupons(Call c) {
        JSONObject cust = c.store.get("customers", "address_id", c.intParam("address_id"));
        double price = c.doubleParam("price");
        return c.store.where("coupons", r -> cust != null && r.optInt("user_id") == cust.optInt("user_id") && r.optInt("state") == 200
                && price >= r.optDouble("conform_price", 0));
    }

    private static JSONObject approvalRow(Store s, JSONObject a) throws Exception {
        JSONObject o = s.get("orders", "order_id", a.optInt("order_id"));
        JSONObject g = o == null ? new JSONObject() : Catalog.goods(s, o.optInt("goods_id"));
        int type = Math.max(1, Math.min(3, a.optInt("approval_type")));
        return Store.copy(a).put("tiandanType", new String[] {"", "Reservation", "Cancellation", "Bill"}[type])
                .put("auditTitle", new String[] {"", "Reservation ", "Cancel order ", "Bill of order "}[type] + (o == null ? "" : o.optString("order_sn")))
                .put("goodsinfo", g.optString("goods_name")).put("add_time", a.optString("add_time"));
    }

    private static JSONObject bills(Call c, java.util.function.Predicate<JSONObject> test) throws Exception {
        List<JSONObject> rows = c.store.where("bills", r -> test.test(r) && (c.param("is_audit").isEmpty() || r.optInt("is_audit") == c.intParam("is_audit")));
        JSONArray list = new JSONArray();
        // Pages of 12 unless the app asks for another size: the bill lists count a full page of 12.
        for (JSONObject r : c.slice(rows, 12)) list.put(billView(c.store, r));
        return new JSONObject().put("datalist", list).put("pagelist", pages(rows.size()));
    }

    /** The settlement's steps, each with the number of its instalments. */
    private static JSONArray payLog(Store s, JSONObject r) throws Exception {
        JSONArray out = new JSONArray();
        JSONObject com = s.get("companies", "com_id", r.optInt("goods_com_id"));
        for (JSONObject p : s.where("pay_logs", p -> p.optInt("invoicing_id") == r.optInt("id"))) {
            out.put(Store.copy(p).put("all_fenqi_statue", r.optInt("pay_status")).put("com_id", r.optInt("goods_com_id"))
                    .put("company_name", com == null ? "" : com.optString("company_name"))
                    .put("price_list_number", s.where("instalments", i -> i.optInt("pay_log_id") == p.optInt("id")).size()));
        }
        return out;
    }

    /** Settles the settlement: its open instalments and a last step. */
    private static void pay(Store s, JSONObject r) throws Exception {
        if (r.optInt("pay_status") == 2) return;
        r.put("pay_status", 2);
        for (JSONObject i : s.where("instalments", i -> i.optInt("invoicing_id") == r.optInt("id"))) i.put("status", 3);
        s.add("pay_logs", "id", new JSONObject().put("invoicing_id", r.optInt("id")).put("status_time", Store.date()).put("bl", "100")
                .put("status_time_hint", "Settled").put("bank_name", "").put("create_time", Store.date())
                .put("fenqi_price", r.optString("price")).put("all_price", r.optString("price")));
    }

    /** The instalments of one step of the settlement (all of them for step 0): status 1 open, 3 settled. */
    private static JSONObject installments(Call c, JSONObject r, int payLogId) throws Exception {
        if (r == null) throw new Backend.Fail(404, "This settlement does not exist");
        JSONObject row = invoicingRow(c.store, r);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : c.store.where("instalments", i -> i.optInt("invoicing_id") == r.optInt("id") && (payLogId == 0 || i.optInt("pay_log_id") == payLogId))) {
            rows.add(new JSONObject().put("id", p.optInt("id")).put("status", p.optInt("status")).put("store_goods_sn", row.optString("store_goods_sn"))
                    .put("price", p.optString("price")).put("pay_status_title", p.optInt("status") == 3 ? "Settled" : "Waiting for settlement")
                    .put("add_time", p.optString("add_time")).put("goods_name", row.optString("goods_name")));
        }
        return c.list("data_list", rows, 10).put("rate_data", row.optString("rate_data")).put("rate_name", row.optString("rate_name"))
                .put("rate_symbol", row.optString("rate_symbol"));
    }

    private static JSONObject mine(Call c, String table, String owner, int id) throws Exception {
        JSONObject r = c.row(table, "id", c.intParam("invoice_id"), "This invoice profile does not exist");
        if (r.optInt(owner) != id) throw new Backend.Fail(403, "This invoice profile is not yours");
        return r;
    }
}
