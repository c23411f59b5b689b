// Part of the backend stand-in written for this project: a salesman's customers (addresses) with
// their incremental sync, merging, details, notes and transfer; advisers and consultants; the
// trading log of a customer; the groups of salesmen.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Customers {

    private Customers() {
    }

    /** A customer of the signed-in salesman, else a failure. */
    static JSONObject mine(Call c, int addressId) throws Backend.Fail {
        JSONObject r = c.row("customers", "address_id", addressId, "This customer does not exist");
        if (r.optInt("owner_id") != c.uid() && c.user.optInt("com_id") != 1) throw new Backend.Fail(403, "This customer is not yours");
        return r;
    }

    /** A customer as the lists and the order screens show it. */
    static JSONObject address(JSONObject r) throws Exception {
        return Store.copy(r).put("address", r.optString("address_name")).put("sale_price", r.optDouble("sale_price", 0)).put("customer_id", r.optInt("user_id"))
                .put("update_time", String.valueOf(r.optLong("update_time")));
    }

    private static List<JSONObject> duplicates(Store s, int owner) {
        List<JSONObject> own = s.where("customers", r -> r.optInt("owner_id") == owner);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : own) {
            for (JSONObject x : own) {
                if (x != r && !r.optString("phone_mob").isEmpty() && x.optString("phone_mob").equals(r.optString("phone_mob"))) {
                    out.add(r);
                    break;
                }
            }
        }
        return out;
    }

    static void register(Backend b) {
        b.on("myclientele/update_data_page", c -> {
            long since = Call.num(c.param("update_time"));
            List<JSONObject> rows = c.store.where("customers", r -> r.optInt("owner_id") == c.uid() && r.optLong("update_time") > since);
            JSONArray list = new JSONArray();
            for (JSONObject r : c.slice(rows, 100)) list.put(address(r));
            JSONArray gone = new JSONArray();
            for (JSONObject d : c.store.where("deleted_customers", r -> r.optInt("owner_id") == c.uid() && r.optLong("time") > since)) gone.put(d);
            return new JSONObject().put("update_list", list).put("del_list", gone).put("update_time", String.valueOf(Store.now()))
                    .put("is_hebing", duplicates(c.store, c.uid()).isEmpty() ? 0 : 1);
        });
        // Merges the duplicates among the given customers (the same phone) into the first of them: its empty fields take the others' values.
        b.on("myclientele/merge_clientele_data", c -> {
            List<Integer> ids = new ArrayList<>(Catalog.idSet(c.param("address_ids")));
            if (ids.size() < 2) throw new Backend.Fail(400, "Please choose two customers or more");
            ids.sort(Integer::compare);
            JSONArray kept = new JSONArray();
            for (int i = 0; i < ids.size(); i++) {
                if (c.store.get("customers", "address_id", ids.get(i)) == null) continue;
                JSONObject keep = mine(c, ids.get(i));
                boolean merged = false;
                for (int id : ids.subList(i + 1, ids.size())) {
                    JSONObject other = c.store.get("customers", "address_id", id);
                    if (other == null || keep.optString("phone_mob").isEmpty() || !other.optString("phone_mob").equals(keep.optString("phone_mob"))) continue;
                    mine(c, id);
                    for (String k : new String[]{"consignee", "company_name", "tax_number", "company_bank", "company_bank_account",
                            "weixin_code_img", "weixin_code_thumb", "note_content", "address_name"}) {
                        if (keep.optString(k).isEmpty()) keep.put(k, other.optString(k));
                    }
                    c.store.remove("customers", r -> r.optInt("address_id") == id);
                    for (JSONObject o : c.store.where("orders", o -> o.optInt("user_address_id") == id)) o.put("user_address_id", keep.optInt("address_id"));
                    c.store.add("deleted_customers", "id", new JSONObject().put("address_id", id).put("owner_id", c.uid()).put("time", Store.now()));
                    merged = true;
                }
                if (merged) kept.put(address(keep.put("update_time", Store.now())));
            }
            if (kept.length() == 0) throw new Backend.Fail(400, "These customers have no duplicates");
            c.msg = "Merged";
            return new JSONObject().put("is_hebing", duplicates(c.store, c.uid()).isEmpty() ? 0 : 1).put("update_list", kept);
        });
        b.on("myclientele/add", c -> {
            String name = c.need("lianxi_name", "Please enter the contact's name");
            String phone = c.need("lianxi_phone", "Please enter the contact's phone");
            JSONObject same = c.store.where("customers", r -> r.optInt("owner_id") == c.uid() && r.optString("phone_mob").equals(phone)
                    && r.optInt("address_id") != c.intParam("address_id")).stream().findFirst().orElse(null);
            if (same != null) throw new Backend.Fail(10028, "You already have this customer: " + same.optString("consignee"));
            JSONObject r = c.intParam("address_id") > 0 ? mine(c, c.intParam("address_id"))
                    : c.store.add("customers", "address_id", new JSONObject().put("owner_id", c.uid()).put("add_time", Store.date()));
            JSONObject app = c.store.get("users", "user_phone", phone);
            JSONObject industry = c.store.get("industries", "in_id", c.param("industry_id"));
            r.put("consignee", name).put("phone_mob", phone).put("phone_type", c.param("phone_type")).put("lianxi_other", c.param("lianxi_other"))
                    .put("contactType", c.param("contactType")).put("contactSn", c.param("contactSn")).put("weixin_data", c.param("weStringData"))
                    .put("kehu_suozai_id", String.valueOf(c.intParam("kehu_suozai_id"))).put("region_name", c.param("KeHuSuozaiDi"))
                    .put("address_name", c.param("jydz")).put("sjr_address", c.param("sjrdz")).put("sjr_name", c.param("sjrname")).put("sjr_lxfs", c.param("sjrlxfs"))
                    .put("industry_id", c.intParam("industry_id")).put("industry_name", industry == null ? "" : industry.optString("in_name"))
                    .put("note_content", c.param("note")).put("guojia_id", c.intParam("guojia_id")).put("shengfen_id", c.intParam("shengfen_id"))
                    .put("city_id", c.intParam("city_id")).put("city_name", c.param("city_name")).put("user_id", app == null ? 0 : app.optInt("userid"))
                    .put("portrait", app == null ? "" : app.optString("portrait_url")).put("update_time", Store.now())
                    .put("is_wanshan", c.param("jydz").isEmpty() ? 0 : 1);
            if (c.files.containsKey("lianxi_weixin_img")) r.put("weixin_code_img", c.files.get("lianxi_weixin_img")).put("weixin_code_thumb", c.files.get("lianxi_weixin_img"));
            if (c.files.containsKey("lianxi_lianshu_img")) r.put("lianshu_img", c.files.get("lianxi_lianshu_img"));
            c.msg = "Saved";
            return new JSONObject().put("address_id", r.getInt("address_id"));
        });
        b.on("myclientele/clientele_data", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : c.store.where("customers", r -> r.optInt("owner_id") == c.uid())) list.put(address(r));
            JSONObject d = new JSONObject().put("address_list", list);
            if (c.intParam("address_id") > 0) {
                JSONObject r = mine(c, c.intParam("address_id"));
                d.put("address", address(r)).put("industry_id", r.optInt("industry_id")).put("industry_name", r.optString("industry_name"))
                        .put("note_content", r.optString("note_content"));
            }
            return d;
        });
        b.on("myclientele/content", c -> {
            JSONObject r = mine(c, c.intParam("address_id"));
            JSONObject app = Accounts.user(c.store, r.optInt("user_id"));
            List<JSONObject> bills = new ArrayList<>();
            double total = 0;
            for (JSONObject o : c.store.where("orders", o -> o.optInt("user_address_id") == r.optInt("address_id") && o.optInt("order_status") == 5)) {
                // An order completed directly (myorder/simpler_complete_order) has no bill and adds nothing, not even a trade.
                JSONObject bill = c.store.get("bills", "bill_id", o.optInt("bill_id"));
                if (bill == null) continue;
                bills.add(o);
                total += Stats.price(bill);
            }
            JSONObject inv = c.store.where("customer_invoices", x -> x.optInt("user_address_id") == r.optInt("address_id") && x.optInt("is_default") == 1)
                    .stream().findFirst().orElse(new JSONObject().put("id", 0));
            return new JSONObject().put("user_data", new JSONObject().put("user_name", app == null ? "" : app.optString("user_name"))
                            .put("is_registered", app == null ? 0 : 1).put("portrait", app == null ? "" : app.optString("portrait_url"))
                            .put("user_id", app == null ? 0 : app.optInt("userid")).put("user_surnames", app == null ? "" : app.optString("user_surnames"))
                            .put("nickname", Accounts.name(app)))
                    .put("info", new JSONObject().put("note_content", r.optString("note_content")).put("type_name", r.optString("industry_name")))
                    .put("address", address(r).put("real_name", r.optString("consignee")).put("guojia_name", Accounts.region(c.store, r.optInt("guojia_id")))
                            .put("shengfen_name", Accounts.region(c.store, r.optInt("shengfen_id"))).put("is_zizhi", app != null && app.optInt("audit_state_b", 2) == 1 ? 1 : 0))
                    .put("invoice_company", inv).put("integral", String.valueOf((int) total / 100)).put("trading_num", String.valueOf(bills.size()))
                    .put("trading_price", Trade.money(total));
        });
        b.on("userinfo/uodate_address_note", c -> {
            mine(c, c.intParam("address_id")).put("note_content", c.param("note_content")).put("update_time", Store.now());
            return null;
        });
        b.on("userinfo/uodate_address_info", c -> {
            JSONObject r = mine(c, c.intParam("address_id"));
            JSONObject industry = c.store.get("industries", "in_id", c.param("id"));
            if (industry != null) r.put("industry_id", industry.optInt("in_id")).put("industry_name", industry.optString("in_name"));
            if (c.params.containsKey("note_content")) r.put("note_content", c.param("note_content"));
            r.put("update_time", Store.now());
            return null;
        });
        b.on("userinfo/uodate_address_zhuanyi", c -> {
            JSONObject r = mine(c, c.intParam("address_id"));
            JSONObject to = Accounts.user(c.store, c.intParam("business_id"));
            if (to == null || to.optString("bussiness_sn").isEmpty()) throw new Backend.Fail(404, "Please choose a salesman");
            c.store.add("deleted_customers", "id", new JSONObject().put("address_id", r.optInt("address_id")).put("owner_id", r.optInt("owner_id")).put("time", Store.now()));
            r.put("owner_id", to.optInt("userid")).put("update_time", Store.now());
            c.msg = "The customer now belongs to " + Accounts.name(to);
            return null;
        });
        b.on("userinfo/group_business_list", c -> {
            JSONArray groups = new JSONArray();
            for (JSONObject co : c.store.rows("companies")) {
                JSONArray members = new JSONArray();
                for (JSONObject u : c.store.where("users", u -> u.optInt("com_id") == co.optInt("com_id") && !u.optString("bussiness_sn").isEmpty())) {
                    members.put(new JSONObject().put("user_id", u.optInt("userid")).put("portrait", u.optString("portrait_url"))
                            .put("nickname", u.optString("nickname")).put("user_name", u.optString("user_name")));
                }
                if (members.length() > 0) groups.put(new JSONObject().put("title", co.optString("company_name")).put("user_join_list", members));
            }
            return groups;
        });
        b.on("buysellinglog/user_log_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            double total = 0;
            for (JSONObject bill : c.store.where("bills", r -> {
                JSONObject o = c.store.get("orders", "order_id", r.optInt("order_id"));
                // A rejected bill (is_audit 2) has sent its order back: it is no trade.
                return o != null && r.optInt("is_audit") != 2 && (o.optInt("user_address_id") == c.intParam("address_id") || (c.intParam("user_id") > 0 && o.optInt("user_id") == c.intParam("user_id")));
            })) {
                JSONObject g = Catalog.goods(c.store, bill.optInt("goods_id"));
                JSONObject seller = Accounts.user(c.store, bill.optInt("user_id"));
                rows.add(Store.copy(bill).put("tiandanType", "Sale bill").put("bussiness_sn", seller == null ? "" : seller.optString("bussiness_sn"))
                        .put("goods_sn", g.optString("goods_sn")));
                total += Stats.price(bill);
            }
            return new JSONObject().put("datalist", c.page(rows, 10)).put("pagelist", Trade.pages(rows.size()))
                    .put("jiaoyi_num", String.valueOf(rows.size())).put("jifen", String.valueOf((int) total / 100)).put("jiaoyi_price", Trade.money(total));
        });

        // Advisers: who serves me, a request for another one, a report about one, and the consultants of customers.
        b.on("serviceadviser/get_consultant", c -> {
            JSONObject a = Accounts.user(c.store, c.user.optInt("bussiness_id"));
            if (a == null) a = c.store.where("users", u -> u.optInt("com_id") == 1 && !u.optString("bussiness_sn").isEmpty()).stream().findFirst().orElse(null);
            if (a == null) throw new Backend.Fail(404, "No adviser serves you yet");
            return new JSONObject().put("user_id", a.optInt("userid")).put("business_img", a.optString("portrait_url"))
                    .put("business_name", Accounts.name(a)).put("mobile_phone_type", a.optString("user_phone_type"))
                    .put("business_phone", a.optString("user_phone")).put("user_info", a.optString("company_name"))
                    .put("whatsapp", a.optString("whatsapp")).put("weixin_name", a.optString("weixin_name"));
        });
        b.on("serviceadviser/for_change_guwen", c -> request(c, "change_adviser"));
        b.on("serviceadviser/for_to_report", c -> request(c, "report"));
        b.on("user_consultant/get_list", c -> {
            JSONArray out = new JSONArray();
            String w = c.param("keywords");
            for (JSONObject r : c.store.where("customers", r -> !w.isEmpty() && (r.optString("phone_mob").contains(w) || r.optString("consignee").contains(w)))) {
                JSONObject a = Accounts.user(c.store, r.optInt("owner_id"));
                out.put(address(r).put("consultant_id", r.optInt("owner_id")).put("consultant_name", Accounts.name(a))
                        .put("consultant_img", a == null ? "" : a.optString("portrait_url")).put("consultant_info", a == null ? "" : a.optString("company_name"))
                        .put("mobile_phone_type", a == null ? "" : a.optString("user_phone_type")).put("consultant_phone", a == null ? "" : a.optString("user_phone"))
                        .put("consultant_weixin_name", a == null ? "" : a.optString("weixin_name")).put("consultant_whatsapp", a == null ? "" : a.optString("whatsapp")));
            }
            return out;
        });
    }

    private static Object request(Call c, String kind) throws Exception {
        if (c.param("books_content").isEmpty()) throw new Backend.Fail(400, "Please write the reason");
        c.store.add("adviser_requests", "id", c.take(new JSONObject().put("kind", kind).put("user_id", c.uid()).put("add_time", Store.date()), "books_content", "jubao_name"));
        c.msg = "Sent, we will contact you soon";
        return null;
    }
}
