// Part of the backend stand-in written for this project: a company's goods (listing, audit,
// shelf, transfer, the goods form), price requests (bargaining, one-time price), suppliers'
// reservation audits, goods demands (sourcing requests), video requests and goods checks.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Supply {

    private Supply() {
    }

    /** Goods whose listing misses a picture, a price or a category. */
    static boolean abnormal(JSONObject g) {
        return g.optString("goods_thumb").isEmpty() || g.optDouble("shop_price", 0) <= 0 || g.optInt("cat_id") == 0;
    }

    /** A goods of the signed-in user's company (the platform may touch all), else a failure. */
    static JSONObject own(Call c, int goodsId) throws Backend.Fail {
        JSONObject g = c.row("goods", "goods_id", goodsId, "This goods does not exist");
        int com = c.user.optInt("com_id");
        if (com != 1 && (com == 0 || g.optInt("goods_com_id") != com)) throw new Backend.Fail(403, "This goods is not your company's");
        return g;
    }

    static JSONArray attrList(JSONObject g) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray p = g.optJSONArray("properties");
        for (int i = 0; p != null && i < p.length(); i++) out.put(new JSONObject().put("name", p.getJSONObject(i).optString("name")).put("value", p.getJSONObject(i).optString("value")));
        return out;
    }

    static JSONObject companyRow(JSONObject g) throws Exception {
        boolean bad = abnormal(g);
        return Store.copy(g).put("between_goods_id", g.optInt("goods_id")).put("goods_id", g.optInt("goods_id")).put("goods_thumb", g.optString("goods_thumb"))
                .put("is_error_goods_gallery", g.optString("goods_thumb").isEmpty() ? 1 : 0).put("is_error_media_file", 0)
                .put("is_error_shop_price", g.optDouble("shop_price", 0) <= 0 ? 1 : 0).put("is_error_goods_attr", 0)
                .put("is_error_cat_id", g.optInt("cat_id") == 0 ? 1 : 0).put("is_error_goods_sn", g.optString("goods_sn").isEmpty() ? 1 : 0)
                .put("is_js_invoicing", 0).put("invoicing_id", 0).put("hint_title", bad ? "Please complete the listing" : g.optInt("goods_audit") == 0 ? "Waiting for review" : "")
                .put("attr_list", attrList(g)).put("goods_weight", g.optString("goods_weight")).put("sms_content", "").put("sms_time", "");
    }

    /**
     * Whether a goods passes the company list's tabs and filter screen (CateScreeningAttrActivity): the category (a top
     * category, the list's tabs, takes its categories), the city, the days since it was listed (add_time) and, for each
     * attribute, one of its chosen values (filter_attr "0,12.0.", a group an attribute; cat_filter_attr names the attributes).
     */
    static boolean screened(Call c, JSONObject g) {
        JSONObject cat = c.store.get("categories", "cat_id", g.optInt("cat_id"));
        int cate = c.intParam("cate_id");
        if (cate > 0 && g.optInt("cat_id") != cate && (cat == null || cat.optInt("parent_id") != cate)) return false;
        if (c.intParam("city_id") > 0 && g.optInt("city_id") != c.intParam("city_id")) return false;
        return Catalog.listedWithin(c, g) && Catalog.hasValues(g, c.param("filter_attr"));
    }

    /** The goods of a price request, its price in the request's currency. */
    static JSONObject goodsBrief(JSONObject g, JSONObject cur) throws Exception {
        return new JSONObject().put("goods_id", g.optInt("goods_id")).put("goods_name", g.optString("goods_name"))
                .put("goods_thumb", g.optString("goods_thumb")).put("sold_price", Trade.money(Catalog.price(g, cur)))
                .put("lowerLimitProportion", 0.7);
    }

    static JSONObject bargainRow(Store s, JSONObject r) throws Exception {
        JSONObject g = Catalog.goods(s, r.optInt("goods_id"));
        JSONObject cur = Trade.rate(s, r.optInt("rate_id"));
        int st = r.optInt("supplier_response");
        String hint = r.optInt("status") == 2 ? "Cancelled" : r.optInt("status") == 1 ? "Confirmed" : st == 0 ? "Waiting for the supplier" : st == 1 ? "Accepted" : "Answered";
        return Store.copy(r).put("goods_name", g.optString("goods_name")).put("goods_thumb", g.optString("goods_thumb"))
                .put("goods_info", g.optString("goods_sn") + " " + g.optString("goods_weight") + "ct").put("goods_status", g.optString("goods_status_title"))
                .put("rate_symbol", cur.optString("rate_symbol")).put("rate_name", cur.optString("rate_name")).put("rate_data", cur.optDouble("rate_data", 1))
                .put("hint_title", hint).put("hint_title_type", r.optInt("status") > 0 ? 2 : st == 0 ? 0 : 1).put("sold_price", Catalog.price(g, cur))
                .put("status_hint", hint).put("platform_supplier_price", Trade.money(r.optDouble("user_price", 0)));
    }

    static JSONObject bargain(Call c, int id, boolean supplier) throws Backend.Fail {
        JSONObject r = c.row("bargains", "id", id, "This price request does not exist");
        boolean mine = supplier ? c.user.optInt("com_id") == 1 || r.optInt("goods_com_id") == c.user.optInt("com_id") : r.optInt("user_id") == c.uid();
        if (!mine) throw new Backend.Fail(403, "This price request is not yours");
        return r;
    }

    static List<JSONObject> bargains(Call c, Predicate<JSONObject> who) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // is_audit 0: waiting for the supplier; 1: answered.
        for (JSONObject r : c.store.where("bargains", r -> who.test(r) && (c.param("is_audit").isEmpty() || (r.optInt("supplier_response") > 0 ? 1 : 0) == c.intParam("is_audit"))
                && r.optString("add_time").compareTo(c.param("start_time")) >= 0
                && (c.param("end_time").isEmpty() || r.optString("add_time").compareTo(c.param("end_time") + " 99") <= 0))) {
            rows.add(bargainRow(c.store, r));
        }
        return rows;
    }

    /** flag: who ignored it, the customer (is_par_del), the salesman (is_bus_del) or the company (is_com_del), as each list reads. */
    static JSONObject demandRow(Store s, JSONObject d, String flag) throws Exception {
        JSONObject cat = s.get("categories", "cat_id", d.optInt("cate_id"));
        return Store.copy(d).put("cat_name", cat == null ? "" : cat.optString("cat_name")).put("alias_name", cat == null ? "" : cat.optString("alias_name"))
                .put("hint_info", d.optInt(flag) == 1 ? "Closed" : "Open").put("hint_color", d.optInt(flag) == 1 ? "#999999" : "#2E7D32");
    }

    static JSONObject demandList(Call c, Predicate<JSONObject> who, String flag) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : c.store.where("demands", d -> who.test(d) && (c.param("is_del").isEmpty() || d.optInt(flag) == c.intParam("is_del"))
                && (c.intParam("top_cate_id") == 0 || d.optInt("top_cate_id") == c.intParam("top_cate_id")))) {
            rows.add(demandRow(c.store, d, flag));
        }
        return c.list("data_list", rows, 10);
    }

    /** A party's demand detail, ignoring and activating, on its own flag. who: the demands that are the party's. */
    static void demandParty(Backend b, String party, String flag, Function<Call, Predicate<JSONObject>> who) {
        b.on("goods_demand/" + party + "_content", c -> demandRow(c.store, demand(c, who.apply(c)), flag));
        b.on("goods_demand/del_" + party + "_deman", c -> setDemand(c, who.apply(c), flag, 1));
        b.on("goods_demand/activation_" + party + "_deman", c -> setDemand(c, who.apply(c), flag, 0));
    }

    static JSONObject demand(Call c, Predicate<JSONObject> who) throws Backend.Fail {
        JSONObject d = c.row("demands", "id", c.intParam("id"), "This demand does not exist");
        if (!who.test(d)) throw new Backend.Fail(403, "This demand is not yours");
        return d;
    }

    /** The customers of a salesman as user ids (their demands are the salesman's customers' demands). */
    static Set<Integer> customerUsers(Call c) {
        Set<Integer> ids = new java.util.HashSet<>();
        for (JSONObject r : c.store.where("customers", r -> r.optInt("owner_id") == c.uid())) ids.add(r.optInt("user_id"));
        return ids;
    }

    static JSONObject goodsForm(Call c, int top, int cate) throws Exception {
        JSONArray suppliers = new JSONArray();
        for (JSONObject co : c.store.where("companies", r -> r.optInt("is_supplier") == 1)) {
            suppliers.put(new JSONObject().put("suppliers_id", co.optInt("com_id")).put("suppliers_name", co.optString("company_name")));
        }
        JSONArray attrs = formAttrs(c.store, Catalog.attrType(c.store, cate > 0 ? cate : top));
        JSONObject type = c.store.get("categories", "cat_id", top);
        return new JSONObject().put("is_data", "ok").put("thumb_url", "").put("top_cate_id", String.valueOf(top))
                .put("attr_type_id", String.valueOf(type == null ? 0 : type.optInt("attr_type_id")))
                .put("attr_type_name", type == null ? "" : type.optString("cat_name")).put("cate_list", Catalog.cates(c.store, top).getJSONArray("cate_list"))
                .put("attr_list", attrs).put("goods_addr_list", Catalog.cities(c.store, "")).put("currency", Trade.rate(c.store, 0))
                .put("suppliers_list", suppliers).put("custom_price_list", prices(Trade.rate(c.store, 0), "")).put("goods_img_list", new JSONArray())
                .put("wuse_diaomds_attr", new JSONArray()).put("not_packing_unit_cate", new JSONArray()).put("AttrChild", new JSONArray())
                .put("AttrvalueChild", new JSONArray()).put("error_field_list", new JSONArray()).put("error_id_list", new JSONArray())
                .put("goods_error_list", new JSONArray());
    }

    /** The attributes of an attribute type as the goods form reads them: value names and value ids side by side. */
    static JSONArray formAttrs(Store s, int attrType) throws Exception {
        JSONArray attrs = Catalog.attrs(s, attrType);
        for (int i = 0; i < attrs.length(); i++) {
            JSONObject a = attrs.getJSONObject(i);
            JSONArray names = new JSONArray();
            JSONArray ids = new JSONArray();
            for (int j = 0; j < a.getJSONArray("attr_values").length(); j++) {
                names.put(a.getJSONArray("attr_values").getJSONObject(j).optString("attr_value"));
                ids.put(String.valueOf(a.getJSONArray("attr_values").getJSONObject(j).optInt("id")));
            }
            a.put("attrvallist", names).put("attr_value_id_list", ids).put("attr_value", "").put("attr_value_id", 0);
        }
        return attrs;
    }

    /** The price of a goods in a currency, with its tariff, as the goods form reads it. */
    static JSONObject prices(JSONObject cur, String price) throws Exception {
        return new JSONObject().put("rate_data", cur.optString("rate_data")).put("rate_symbol", cur.optString("rate_symbol"))
                .put("rate_name", cur.optString("rate_name")).put("currency_id", cur.optInt("rate_id")).put("goods_tariff", "0")
                .put("goods_tariff_bl", "0").put("tariffs_type", 0).put("is_goods_tariff", 0).put("goods_price", price);
    }

    static Object saveGoods(Call c, boolean add) throws Exception {
        int com = c.user.optInt("com_id");
        if (com == 0) throw new Backend.Fail(403, "Only a company may list goods");
        if (c.param("goods_sn").isEmpty()) throw new Backend.Fail(400, "Please enter the goods number");
        if (c.intParam("cat_id") == 0) throw new Backend.Fail(400, "Please choose the category");
        JSONObject same = c.store.get("goods", "goods_sn", c.param("goods_sn"));
        if (same != null && (add || same.optInt("goods_id") != c.intParam("goods_id"))) throw new Backend.Fail(20009, "This goods number is already listed");
        JSONObject g = add ? c.store.add("goods", "goods_id", new JSONObject().put("goods_com_id", com).put("add_time", Store.date())) : own(c, c.intParam("goods_id"));
        c.take(g, "goods_sn", "goods_name", "goods_size", "goods_desc");
        for (String k : new String[]{"cat_id", "top_cate_id", "city_id", "shengfen_id", "guojia_id", "goods_buy_type", "is_packing_unit", "agent_com_id"}) {
            if (c.params.containsKey(k)) g.put(k, c.intParam(k));
        }
        if (!c.param("shop_price").isEmpty()) g.put("shop_price", Trade.money(c.doubleParam("shop_price"))).put("qu_shop_price", Trade.money(c.doubleParam("shop_price")));
        if (!c.param("goods_weight").isEmpty()) g.put("goods_weight", c.doubleParam("goods_weight"));
        if (!c.param("goods_number").isEmpty()) g.put("goods_number", Math.max(1, c.intParam("goods_number")));
        if (!c.param("goods_thumbnail_img").isEmpty()) g.put("goods_thumb", c.param("goods_thumbnail_img"));
        if (!c.param("image_file").isEmpty()) g.put("goods_thumb", c.param("image_file"));
        // The form sends no video on an edit without a new one: the goods keeps its own, as its picture.
        if (!c.param("media_file").isEmpty()) g.put("media_file", c.param("media_file"));
        // A certificate (PDF) goes with the goods' other pictures.
        if (!c.param("pdf_file").isEmpty()) g.put("pictures", new JSONArray().put(new JSONObject().put("img_url", c.param("pdf_file")).put("is_other_url", 0)));
        JSONArray values = new JSONArray();
        // The attribute lines as the seeded goods carry them: for the lists (properties) and for the goods detail (properties_list).
        JSONArray lines = new JSONArray();
        JSONArray detail = new JSONArray();
        String[] attrIds = c.param("attridlist").split(",", -1);
        String[] names = c.param("attrvlauelist").split(",", -1);
        for (int i = 0; i < attrIds.length && i < names.length; i++) {
            int attr = Call.num(attrIds[i]);
            String name = names[i];
            JSONObject a = c.store.get("attributes", "attr_id", attr);
            for (JSONObject v : c.store.where("attr_values", v -> v.optInt("attr_id") == attr && v.optString("attr_value").equals(name))) {
                values.put(v.optInt("id"));
                lines.put(new JSONObject().put("name", a.optString("attr_name")).put("alias_name", a.optString("alias_name")).put("value", name));
                detail.put(new JSONObject().put("name", a.optString("alias_name")).put("value", name));
            }
        }
        if (values.length() > 0) g.put("attr_values", values).put("properties", lines).put("properties_list", detail);
        // The form's own price: its currency, the price in it and the tariff, answered back as the form reopens.
        if (!c.param("custom_rate_name").isEmpty()) {
            g.put("custom_price", prices(new JSONObject().put("rate_id", c.intParam("custom_rate_id")).put("rate_data", c.param("custom_rate_data"))
                    .put("rate_symbol", c.param("custom_rate_symbol")).put("rate_name", c.param("custom_rate_name")), c.param("custom_goods_price"))
                    .put("goods_tariff", c.param("custom_goods_tariff")).put("goods_tariff_bl", c.param("custom_goods_tariff_bl"))
                    .put("tariffs_type", c.intParam("custom_tariffs_type")).put("is_goods_tariff", c.intParam("custom_is_goods_tariff")));
        }
        g.put("goods_audit", 0).put("is_on_sale", 0);
        c.msg = add ? "The goods has been sent for review" : "Saved, the goods waits for review";
        // The goods of the company that wait for review, counted in the add reply.
        return new JSONObject().put("goods_id", g.getInt("goods_id"))
                .put("remaining_num", c.store.where("goods", r -> r.optInt("goods_com_id") == com && r.optInt("goods_audit") == 0).size());
    }

    static void register(Backend b) {
        b.on("mygoods/index", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : c.store.where("goods", g -> g.optInt("goods_com_id") == c.user.optInt("com_id") && g.optInt("is_on_sale") == 1
                    && (c.intParam("cate_id") == 0 || g.optInt("cat_id") == c.intParam("cate_id") || g.optInt("top_cate_id") == c.intParam("cate_id")))) {
                rows.add(companyRow(g).put("goods_id", String.valueOf(g.optInt("goods_id"))));
            }
            return new JSONObject().put("goodslist", c.page(rows, 10)).put("pagelist", Trade.pages(rows.size()));
        });
        b.on("mygoods/del", c -> {
            for (int id : Catalog.idSet(c.param("goods_id"))) own(c, id).put("is_on_sale", 0);
            return null;
        });
        b.on("mygoods/transfer", c -> {
            JSONObject g = own(c, c.intParam("goods_id"));
            return new JSONObject().put("guojia_data", Backend.array(c.store.where("regions", r -> r.optInt("region_type") == 0)))
                    .put("goods", g).put("transfer_goods", c.store.table("transfer_types"));
        });
        b.on("mygoods/get_business_data", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject u : c.store.where("users", u -> !u.optString("bussiness_sn").isEmpty() && (c.intParam("city_id") == 0 || u.optInt("city_id") == c.intParam("city_id")))) {
                out.put(new JSONObject().put("member_id", u.optInt("userid")).put("portrait", u.optString("portrait_url")).put("admin_nich", Accounts.name(u)));
            }
            return out;
        });
        b.on("mygoods/save_transfer", c -> {
            JSONObject g = own(c, c.intParam("goods_id"));
            if (c.intParam("city_id") == 0) throw new Backend.Fail(400, "Please choose the city");
            JSONObject city = c.store.get("regions", "region_id", c.intParam("city_id"));
            JSONObject reason = c.store.get("transfer_types", "r_id", c.intParam("r_id"));
            g.put("city_id", c.intParam("city_id")).put("shengfen_id", city == null ? 0 : city.optInt("parent_id")).put("business_id", c.intParam("business_id"))
                    .put("r_id", c.intParam("r_id"));
            c.store.add("goods_logs", "id", new JSONObject().put("goods_id", g.optInt("goods_id")).put("user_id", c.uid())
                    .put("content", "Moved to " + Accounts.region(c.store, c.intParam("city_id"))).put("add_time", Store.date())
                    .put("reservation_title", reason == null ? "" : reason.optString("title"))
                    .put("thumb_img", g.optString("goods_thumb")).put("yd_thumb_img", "").put("update_img", "").put("yd_update_img", ""));
            c.msg = "The goods has been moved";
            return null;
        });

        b.on("mygoodsaudit/index", c -> {
            int audit = c.param("goods_audit").isEmpty() ? 200 : c.intParam("goods_audit");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : c.store.where("goods", g -> (c.user.optInt("com_id") == 1 || g.optInt("goods_com_id") == c.user.optInt("com_id"))
                    && (audit == 200 ? g.optInt("goods_audit") == 1 : audit == 2 ? abnormal(g) || g.optInt("goods_audit") == 2 : g.optInt("goods_audit") == 0)
                    && (c.param("goods_sn").isEmpty() || g.optString("goods_sn").contains(c.param("goods_sn")))
                    && screened(c, g)
                    // The list's tabs: is_on_sale 2 on sale, 1 off sale, 0 any; is_sold 1 the sold goods; goods_status one status.
                    && (c.intParam("is_on_sale") == 0 || g.optInt("is_on_sale") == (c.intParam("is_on_sale") == 2 ? 1 : 0))
                    && (c.intParam("is_sold") == 0 || g.optInt("is_yishou") == 1) && (c.intParam("goods_status") == 0 || g.optInt("goods_status") == c.intParam("goods_status"))
                    && (c.intParam("agent_com_id") == 0 || g.optInt("agents_com_id") == c.intParam("agent_com_id")))) {
                rows.add(companyRow(g));
            }
            return new JSONObject().put("goodslist", c.page(rows, 10)).put("pagelist", Trade.pages(rows.size()));
        });
        b.on("mygoodsaudit/stand_up_down", c -> {
            JSONObject g = own(c, c.intParam("goods_id"));
            if (c.intParam("is_on_sale") == 1 && g.optInt("goods_audit") != 1) throw new Backend.Fail(400, "The goods waits for review");
            g.put("is_on_sale", c.intParam("is_on_sale") == 1 ? 1 : 0);
            c.msg = c.intParam("is_on_sale") == 1 ? "On sale" : "Off sale";
            return null;
        });
        b.on("mygoodsaudit/drop", c -> {
            JSONObject g = own(c, c.intParam("goods_id"));
            if (!Catalog.reservations(c.store, g.optInt("goods_id")).isEmpty()) throw new Backend.Fail(400, "The goods has reservations");
            c.store.remove("goods", r -> r.optInt("goods_id") == g.optInt("goods_id"));
            return null;
        });
        b.on("mygoodsaudit/get_agent_company_list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject co : c.store.where("companies", r -> r.optInt("is_agent") == 1)) {
                out.put(new JSONObject().put("company_id", co.optInt("com_id")).put("company_name", co.optString("company_name"))
                        .put("en_company_name", co.optString("en_company_name")));
            }
            return new JSONObject().put("agent_company_list", out);
        });
        b.on("mygoodsaudit/goodsinfo", c -> {
            JSONObject g = own(c, c.intParam("goods_id"));
            JSONArray imgs = new JSONArray();
            JSONArray pics = g.optJSONArray("pictures");
            for (int i = 0; pics != null && i < pics.length(); i++) {
                imgs.put(new JSONObject().put("img_url", pics.getJSONObject(i).optString("img_url")).put("thumb_url", pics.getJSONObject(i).optString("img_url")));
            }
            // The goods' own picture last: the form keeps the last one as the goods' picture and sends it back when saved.
            if (!g.optString("goods_thumb").isEmpty()) imgs.put(new JSONObject().put("img_url", g.optString("goods_thumb")).put("thumb_url", g.optString("goods_thumb")));
            JSONObject cat = c.store.get("categories", "cat_id", g.optInt("cat_id"));
            JSONObject sup = c.store.get("companies", "com_id", g.optInt("goods_com_id"));
            JSONObject agent = c.store.get("companies", "com_id", g.optInt("agent_com_id"));
            JSONObject goods = Store.copy(g).put("cat_name", cat == null ? "" : cat.optString("cat_name")).put("suppliers_id", g.optInt("goods_com_id"))
                    .put("suppliers_name", sup == null ? "" : sup.optString("company_name")).put("goods_type", cat == null ? 1 : cat.optInt("goods_type"))
                    .put("gods_type_name", cat == null ? "" : cat.optString("cat_name")).put("store_goods_sn", g.optString("goods_sn"))
                    .put("goods_weight_start", g.optString("goods_weight")).put("goods_weight_end", g.optString("goods_weight"))
                    .put("goods_size_start", g.optString("goods_size")).put("goods_size_end", g.optString("goods_size"))
                    .put("ct_shop_price", g.optString("shop_price")).put("city_name", Accounts.region(c.store, g.optInt("city_id")))
                    .put("goods_rate_type", 0).put("agent_com_name", agent == null ? "" : agent.optString("company_name"))
                    .put("en_agent_com_name", agent == null ? "" : agent.optString("en_company_name")).put("goods_number", String.valueOf(g.optInt("goods_number")));
            JSONObject form = goodsForm(c, g.optInt("top_cate_id"), g.optInt("cat_id"));
            // One entry per attribute of the form, in its order (the form reads them by its rows): the goods' value, or none.
            JSONArray chosen = new JSONArray();
            JSONArray values = g.optJSONArray("attr_values");
            for (int i = 0; i < form.getJSONArray("attr_list").length(); i++) {
                int attr = form.getJSONArray("attr_list").getJSONObject(i).optInt("attr_id");
                chosen.put(new JSONObject().put("attr_id", attr).put("attr_value", "").put("attr_value_id", 0));
                for (int j = 0; values != null && j < values.length(); j++) {
                    JSONObject v = c.store.get("attr_values", "id", values.optInt(j));
                    if (v != null && v.optInt("attr_id") == attr) chosen.getJSONObject(i).put("attr_value", v.optString("attr_value")).put("attr_value_id", v.optInt("id"));
                }
            }
            return form.put("AttrChild", form.getJSONArray("attr_list")).put("AttrvalueChild", chosen).put("goods", goods).put("goods_img_list", imgs)
                    .put("custom_price_list", g.has("custom_price") ? g.getJSONObject("custom_price") : prices(Trade.rate(c.store, 0), g.optString("shop_price")));
        });
        b.on("mygoodsaudit/rel_parameter", c -> goodsForm(c, c.intParam("top_cate_id"), c.intParam("cate_id")));
        // The form asks for the attributes of its attribute type (sent as cat_id).
        b.on("mygoodsaudit/rel_attr_list", c -> formAttrs(c.store, c.intParam("cat_id")));
        b.on("mygoodsaudit/get_new_goods_sn", c -> {
            int n = c.store.nextId("goods", "goods_id");
            return new JSONObject().put("system_goods_sn", "SG" + c.user.optInt("com_id") + String.format("%05d", n));
        });
        b.on("mygoodsaudit/add", c -> saveGoods(c, true));
        b.on("mygoodsaudit/edit", c -> saveGoods(c, false));
        // Whether a goods with the same category and attribute values is already listed with a picture.
        b.on("goods/examine_is_thumbnail", c -> {
            Set<Integer> values = Catalog.idSet(c.param("attr_vlaue_id_list"));
            JSONObject like = c.store.where("goods", g -> g.optInt("cat_id") == c.intParam("cate_id") && !g.optString("goods_thumb").isEmpty()
                    && values.stream().allMatch(v -> g.optJSONArray("attr_values") != null && g.optJSONArray("attr_values").toString().matches(".*\\b" + v + "\\b.*")))
                    .stream().findFirst().orElse(null);
            return new JSONObject().put("is_data", like == null ? "no" : "ok").put("thumb_url", like == null ? "" : like.optString("goods_thumb"));
        });

        // Price requests: the user's side, the supplier's side and the one-time price.
        b.on("goods_bargaining/index", c -> {
            JSONObject g = c.row("goods", "goods_id", c.intParam("goods_id"), "This goods does not exist");
            JSONObject open = c.store.where("bargains", r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == g.optInt("goods_id") && r.optInt("status") == 0)
                    .stream().findFirst().orElse(null);
            JSONObject cur = Trade.rate(c.store, Call.num(c.header("RiDiamonds-Rate-Id")));
            return new JSONObject().put("is_status", g.optInt("is_on_sale") == 1 ? 0 : 1).put("is_bargaining", open == null ? 0 : 1)
                    .put("goods", goodsBrief(g, cur)).put("rate_symbol", cur.optString("rate_symbol")).put("rate_name", cur.optString("rate_name"))
                    .put("bargaining", open == null ? new JSONObject() : bargainRow(c.store, open));
        });
        b.on("goods_bargaining/add", c -> addBargain(c, false));
        b.on("goods_bargaining/add_yikoujia", c -> addBargain(c, true));
        b.on("goods_bargaining/user_index", c -> {
            JSONObject g = c.row("goods", "goods_id", c.intParam("goods_id"), "This goods does not exist");
            List<JSONObject> mine = bargains(c, r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == g.optInt("goods_id"));
            JSONObject cur = Trade.rate(c.store, Call.num(c.header("RiDiamonds-Rate-Id")));
            // Closed when the request asked last is (the earlier ones are closed before another is asked).
            boolean closed = !mine.isEmpty() && mine.get(mine.size() - 1).optInt("status") > 0;
            if (closed) c.msg = "This price request is closed";
            return new JSONObject().put("is_status", closed ? 1 : 0).put("is_bargaining", mine.isEmpty() ? 0 : 1).put("goods", goodsBrief(g, cur))
                    .put("rate_symbol", cur.optString("rate_symbol")).put("rate_name", cur.optString("rate_name")).put("bargaining", Backend.array(mine));
        });
        b.on("goods_bargaining/user_add", c -> addBargain(c, false));
        b.on("goods_bargaining/user_confirm", c -> {
            JSONObject r = bargain(c, c.intParam("bar_id"), false);
            if (r.optInt("status") > 0) throw new Backend.Fail(400, "This price request is closed");
            if (r.optInt("supplier_response") == 0) throw new Backend.Fail(400, "The supplier has not answered yet");
            r.put("status", 1).put("confirm_time", Store.date());
            c.msg = "Confirmed, your adviser will place the order";
            return null;
        });
        b.on("goods_bargaining/user_cancel", c -> {
            JSONObject r = bargain(c, c.intParam("bar_id"), false);
            if (r.optInt("status") > 0) throw new Backend.Fail(400, "This price request is closed");
            r.put("status", 2);
            return null;
        });
        b.on("goods_bargaining/get_list", c -> c.list("data_list", bargains(c, r -> r.optInt("user_id") == c.uid() && r.optInt("is_onetime") == 0), 10));
        b.on("goods_bargaining/get_onttime_list", c -> c.list("data_list", bargains(c, r -> r.optInt("user_id") == c.uid() && r.optInt("is_onetime") == 1
                && (c.param("status").isEmpty() || r.optInt("status") == c.intParam("status"))), 10));
        b.on("goods_bargaining/get_supplier_list", c -> c.list("data_list", bargains(c, r -> c.user.optInt("com_id") == 1
                || r.optInt("goods_com_id") == c.user.optInt("com_id")), 10));
        b.on("goods_bargaining/supplier_index", c -> {
            JSONObject r = bargain(c, c.intParam("id"), true);
            if (r.optInt("status") > 0) c.msg = "This price request is closed";
            return new JSONObject().put("is_status", r.optInt("status") > 0 ? 1 : 0).put("is_bargaining", 1)
                    .put("goods", goodsBrief(Catalog.goods(c.store, r.optInt("goods_id")), Trade.rate(c.store, r.optInt("rate_id"))))
                    .put("bargaining", bargainRow(c.store, r));
        });
        b.on("goods_bargaining/supplier_form", c -> {
            JSONObject r = bargain(c, c.intParam("id"), true);
            if (r.optInt("status") > 0) throw new Backend.Fail(400, "This price request is closed");
            // 1 agreed, 2 a counter-offer (with its price), 3 sold.
            if (c.intParam("supplier_response") == 2 && c.doubleParam("supplier_price") <= 0) throw new Backend.Fail(400, "Please enter your price");
            r.put("supplier_response", Math.max(1, c.intParam("supplier_response"))).put("supplier_price", c.doubleParam("supplier_price"))
                    .put("supplier_note", c.param("supplier_note")).put("supplier_time", Store.date()).put("platform_user_price", c.doubleParam("supplier_price"))
                    .put("platform_note", c.param("supplier_note")).put("platform_time", Store.date());
            c.msg = "Your answer has been sent";
            return null;
        });

        // Reservations of a supplier's goods that wait for the supplier's answer.
        b.on("goods_yuding_audit/get_supplier_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : c.store.where("yuding_audits", a -> (c.user.optInt("com_id") == 1 || a.optInt("goods_com_id") == c.user.optInt("com_id"))
                    && (c.param("is_audit").isEmpty() || (a.optInt("supplier_response") > 0 ? 1 : 0) == c.intParam("is_audit")))) {
                rows.add(bargainRow(c.store, a));
            }
            return c.list("data_list", rows, 10);
        });
        b.on("goods_yuding_audit/supplier_index", c -> {
            JSONObject a = yudingAudit(c);
            JSONObject o = c.store.get("orders", "order_id", a.optInt("order_id"));
            if (a.optInt("status") > 0) c.msg = "This reservation is answered";
            return new JSONObject().put("is_status", a.optInt("status")).put("is_bargaining", 1).put("sold_title", "Reserved on " + a.optString("add_time"))
                    .put("goods", goodsBrief(Catalog.goods(c.store, a.optInt("goods_id")), Trade.rate(c.store, a.optInt("rate_id"))))
                    .put("bargaining", bargainRow(c.store, a).put("type_name", o == null ? "" : "Order " + o.optString("order_sn"))
                            .put("sold_title", "Reserved on " + a.optString("add_time")).put("inter_type", a.optInt("inter_type")));
        });
        b.on("goods_yuding_audit/supplier_form", c -> {
            JSONObject a = yudingAudit(c);
            if (a.optInt("status") > 0) throw new Backend.Fail(400, "This reservation is answered");
            // 1 agreed, 2 a new price, 3 sold out: the reservation is cancelled.
            if (c.intParam("supplier_response") == 2 && c.doubleParam("supplier_price") <= 0) throw new Backend.Fail(400, "Please enter your price");
            a.put("supplier_response", Math.max(1, c.intParam("supplier_response"))).put("supplier_price", c.doubleParam("supplier_price"))
                    .put("supplier_note", c.param("supplier_note")).put("inter_type", c.intParam("inter_type")).put("rate_id", c.intParam("rate_id"))
                    .put("supplier_time", Store.date()).put("status", 1);
            JSONObject o = c.store.get("orders", "order_id", a.optInt("order_id"));
            if (o != null && c.intParam("supplier_response") == 3) o.put("order_status", 2);
            c.msg = "Your answer has been sent";
            return null;
        });

        // Goods demands: mine, my customers' and those sent to my company.
        b.on("goods_demand/add", c -> {
            int cate = Call.num(c.param("cate_id_list").split(",")[0]);
            JSONObject cat = c.store.get("categories", "cat_id", cate > 0 ? cate : c.intParam("top_cate_id"));
            if (cat == null) throw new Backend.Fail(400, "Please choose the category");
            // The form sends 0 for a range left open.
            String info = (c.doubleParam("weight_max") <= 0 ? "" : c.param("weight_min") + "-" + c.param("weight_max") + "ct ")
                    + (c.doubleParam("price_max") <= 0 ? "" : c.param("price_min") + "-" + c.param("price_max"));
            c.store.add("demands", "id", new JSONObject().put("user_id", c.uid()).put("cate_id", cat.optInt("cat_id")).put("top_cate_id", c.intParam("top_cate_id"))
                    .put("info", info.trim()).put("goods_number", Math.max(1, c.intParam("goods_number"))).put("is_packing_unit", c.intParam("is_packing_unit"))
                    .put("min_price", c.doubleParam("price_min")).put("max_price", c.doubleParam("price_max")).put("min_weight", c.doubleParam("weight_min"))
                    .put("max_weight", c.doubleParam("weight_max")).put("attr_id_list", c.param("filter_attr_id")).put("filter_attr", c.param("filter_attr"))
                    .put("create_time", Store.date()).put("is_del", 0).put("is_par_del", 0).put("is_bus_del", 0).put("is_com_del", 0).put("com_ids", ""));
            c.msg = "Your demand has been sent";
            return null;
        });
        Function<Call, Predicate<JSONObject>> customer = c -> d -> d.optInt("user_id") == c.uid();
        Function<Call, Predicate<JSONObject>> company = c -> d -> Catalog.idSet(d.optString("com_ids")).contains(c.user.optInt("com_id"));
        b.on("goods_demand/user_index", c -> demandList(c, customer.apply(c), "is_par_del"));
        b.on("goods_demand/kehu_index", c -> {
            Set<Integer> mine = customerUsers(c);
            return demandList(c, d -> mine.contains(d.optInt("user_id")) && (c.intParam("u_id") == 0 || d.optInt("user_id") == c.intParam("u_id")), "is_bus_del");
        });
        b.on("goods_demand/com_index", c -> demandList(c, company.apply(c), "is_com_del"));
        demandParty(b, "user", "is_par_del", customer);
        demandParty(b, "kehu", "is_bus_del", c -> d -> customerUsers(c).contains(d.optInt("user_id")));
        demandParty(b, "com", "is_com_del", company);
        b.on("goods_demand/send_supplier_deman", c -> {
            Set<Integer> coms = Catalog.idSet(c.param("com_ids"));
            if (coms.isEmpty()) throw new Backend.Fail(400, "Please choose the suppliers");
            for (int id : Catalog.idSet(c.param("ids"))) {
                JSONObject d = c.row("demands", "id", id, "This demand does not exist");
                if (d.optInt("user_id") != c.uid()) throw new Backend.Fail(403, "This demand is not yours");
                Set<Integer> all = Catalog.idSet(d.optString("com_ids"));
                all.addAll(coms);
                d.put("com_ids", String.join(",", all.stream().map(String::valueOf).toArray(String[]::new)));
            }
            c.msg = "Sent to the suppliers";
            return null;
        });

        // Requests for a goods video (goods_service/send_video_request), seen by the goods' company.
        b.on("video_demand/index", c -> {
            List<JSONObject> rows = new ArrayList<>();
            Set<Integer> seen = new java.util.HashSet<>();
            for (JSONObject v : c.store.rows("video_demands")) {
                JSONObject g = Catalog.goods(c.store, v.optInt("goods_id"));
                if (g == null || !seen.add(g.optInt("goods_id")) || (c.user.optInt("com_id") != 1 && g.optInt("goods_com_id") != c.user.optInt("com_id"))) continue;
                if (!g.optString("goods_sn").contains(c.param("goods_sn"))) continue;
                rows.add(new JSONObject().put("id", v.optInt("id")).put("goods_id", g.optInt("goods_id")).put("goods_thumb", g.optString("goods_thumb"))
                        .put("goods_info", g.optString("goods_sn") + " " + g.optString("goods_name")));
            }
            return c.list("data_list", rows, 10);
        });
        b.on("video_demand/demand_user_list", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject v : c.store.where("video_demands", v -> v.optInt("goods_id") == c.intParam("goods_id"))) {
                JSONObject u = Accounts.user(c.store, v.optInt("user_id"));
                rows.add(Store.copy(v).put("portrait", u == null ? "" : u.optString("portrait_url")).put("nickname", Accounts.name(u))
                        .put("mobile_phone_type", u == null ? "" : u.optString("user_phone_type")).put("mobile_phone", u == null ? "" : u.optString("user_phone")));
            }
            return c.list("data_list", rows, 10);
        });
        b.on("video_demand/demand_user", c -> {
            for (JSONObject v : c.store.where("video_demands", v -> v.optInt("goods_id") == c.intParam("goods_id"))) v.put("status", 1);
            c.msg = "Marked as answered";
            return null;
        });

        // The goods that a user has checked (reserved): single stones and parcels, with counts.
        b.on("goods_checker/get_product_data", c -> c.list("data_list", checked(c, g -> c.intParam("top_cat_id") == 0 || g.optInt("top_cate_id") == c.intParam("top_cat_id")), 10));
        b.on("goods_checker/get_product_count", c -> new JSONObject().put("data", new JSONObject()
                .put("diamonds", checked(c, g -> g.optInt("top_cate_id") == 1).size()).put("gemstones", checked(c, g -> g.optInt("top_cate_id") == 2).size())));
        b.on("goods_checker/get_stone_data", c -> c.list("data_list", checked(c, g -> c.intParam("is_packing_unit") == 0 || g.optInt("is_packing_unit") == c.intParam("is_packing_unit")), 10));
        b.on("goods_checker/get_stone_count", c -> new JSONObject().put("data", new JSONObject()
                .put("oneness", checked(c, g -> g.optInt("is_packing_unit") == 1).size()).put("pack", checked(c, g -> g.optInt("is_packing_unit") > 1).size())));
    }

    private static List<JSONObject> checked(Call c, Predicate<JSONObject> test) throws Exception {
        int who = c.intParam("user_id") > 0 ? c.intParam("user_id") : c.uid();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : c.store.where("orders", o -> o.optInt("user_id") == who && o.optInt("order_status") != 2)) {
            JSONObject g = Catalog.goods(c.store, o.optInt("goods_id"));
            if (g == null || !test.test(g)) continue;
            JSONArray attrs = new JSONArray();
            JSONArray p = g.optJSONArray("properties");
            for (int i = 0; p != null && i < p.length(); i++) attrs.put(new JSONObject().put("attr_name", p.getJSONObject(i).optString("name")).put("attr_value", p.getJSONObject(i).optString("value")));
            String city = Accounts.region(c.store, g.optInt("city_id"));
            rows.add(Store.copy(g).put("region_name", city).put("goods_attr", attrs).put("goods_weight1", g.optString("goods_weight"))
                    .put("goods_weight2", o.optString("goods_weight")).put("store_goods_sn", g.optString("goods_sn"))
                    .put("join_address_list", new JSONArray().put(new JSONObject().put("DetailNumber", o.optInt("goods_number")).put("CityName", city)
                            .put("DetailWeight", o.optDouble("goods_weight", 0)))));
        }
        return rows;
    }

    private static Object addBargain(Call c, boolean onetime) throws Exception {
        JSONObject g = c.row("goods", "goods_id", c.intParam("goods_id"), "This goods does not exist");
        if (g.optInt("is_on_sale") != 1) throw new Backend.Fail(400, "This goods is not on sale");
        if (!onetime && c.doubleParam("price") <= 0) throw new Backend.Fail(400, "Please enter your price");
        if (!c.store.where("bargains", r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == g.optInt("goods_id") && r.optInt("status") == 0
                && r.optInt("supplier_response") == 0 && r.optInt("is_onetime") == (onetime ? 1 : 0)).isEmpty()) {
            throw new Backend.Fail(400, "You already asked for a price of this goods");
        }
        c.store.add("bargains", "id", new JSONObject().put("user_id", c.uid()).put("goods_id", g.optInt("goods_id")).put("goods_com_id", g.optInt("goods_com_id"))
                .put("user_price", c.doubleParam("price")).put("rate_id", c.intParam("rate_id")).put("add_time", Store.date()).put("is_onetime", onetime ? 1 : 0)
                .put("supplier_response", 0).put("supplier_price", 0).put("supplier_note", "").put("supplier_time", "").put("platform_user_price", 0)
                .put("platform_note", "").put("platform_time", "").put("status", 0).put("order_id", 0).put("business_id", c.user.optInt("bussiness_id")));
        c.msg = "Your price request has been sent";
        return null;
    }

    private static JSONObject yudingAudit(Call c) throws Backend.Fail {
        JSONObject a = c.row("yuding_audits", "id", c.intParam("id"), "This reservation does not exist");
        if (c.user.optInt("com_id") != 1 && a.optInt("goods_com_id") != c.user.optInt("com_id")) throw new Backend.Fail(403, "This reservation is not your company's");
        return a;
    }

    private static Object setDemand(Call c, Predicate<JSONObject> who, String flag, int deleted) throws Exception {
        demand(c, who).put(flag, deleted);
        c.msg = deleted == 1 ? "Closed" : "Opened again";
        return null;
    }
}
