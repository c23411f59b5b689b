// Part of the backend stand-in written for this project: the start screen's data, sites,
// currencies, regions and cities, categories and their attributes, the goods lists and details,
// favourites, change notices, goods logs and the web pages that the app opens.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalog {

    private Catalog() {
    }

    static JSONObject goods(Store s, int id) {
        return s.get("goods", "goods_id", id);
    }

    static Set<Integer> idSet(String csv) {
        Set<Integer> out = new HashSet<>();
        // A list param arrives as its text, "[2, 3]".
        for (String p : csv.split("[\\[\\],.\\s]+")) if (Call.num(p) > 0) out.add(Call.num(p));
        return out;
    }

    /** Whether the goods was put on sale within the last add_time days (any goods when none is asked). */
    static boolean listedWithin(Call c, JSONObject g) {
        return c.intParam("add_time") <= 0 || g.optString("add_time").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - c.intParam("add_time") * 86400000L))) >= 0;
    }

    /** Whether the goods has one of the values of each group of a filter: attribute value ids, a group an attribute, "." between. */
    static boolean hasValues(JSONObject g, String filter) {
        Set<Integer> own = idSet(String.valueOf(g.optJSONArray("attr_values")));
        for (String group : filter.split("\\.")) {
            Set<Integer> wanted = idSet(group);
            if (!wanted.isEmpty() && wanted.stream().noneMatch(own::contains)) return false;
        }
        return true;
    }

    /** A goods' price (kept in the base currency) in the given currency. */
    static double price(JSONObject g, JSONObject rate) {
        return g.optDouble("shop_price", 0) * rate.optDouble("rate_data", 1);
    }

    /** Whether a goods passes the goods list's filter (FilterParams / SearchParameterModel keys). */
    static boolean matches(Call c, JSONObject g) {
        if (g.optInt("is_on_sale") != 1 || g.optInt("goods_audit") != 1) return false;
        if (c.intParam("top_cate_id") > 0 && g.optInt("top_cate_id") != c.intParam("top_cate_id")) return false;
        int cate = c.intParam("id") > 0 ? c.intParam("id") : c.intParam("cate_id");
        if (cate > 0 && cate != g.optInt("top_cate_id") && cate != g.optInt("cat_id")) return false;
        Set<Integer> cates = idSet(c.param("cate_id_list"));
        if (!cates.isEmpty() && !cates.contains(g.optInt("cat_id"))) return false;
        String word = c.param("goods_sn").isEmpty() ? c.param("keywords") : c.param("goods_sn");
        if (!word.isEmpty()) {
            String w = word.toLowerCase(Locale.ROOT);
            if (!g.optString("goods_sn").toLowerCase(Locale.ROOT).contains(w) && !g.optString("goods_name").toLowerCase(Locale.ROOT).contains(w)) return false;
        }
        // The price bounds are in the currency that the filter names (choose_rate_id; the base when it names none).
        double price = price(g, Trade.rate(c.store, c.intParam("choose_rate_id")));
        double weight = g.optDouble("goods_weight", 0);
        if (c.doubleParam("price_min") > 0 && price < c.doubleParam("price_min")) return false;
        if (c.doubleParam("price_max") > 0 && price > c.doubleParam("price_max")) return false;
        if (c.doubleParam("weight_min") > 0 && weight < c.doubleParam("weight_min")) return false;
        if (c.doubleParam("weight_max") > 0 && weight > c.doubleParam("weight_max")) return false;
        Set<Integer> cities = idSet(c.param("city_id"));
        if (!cities.isEmpty() && !cities.contains(g.optInt("city_id"))) return false;
        if (c.intParam("is_promote") == 1 && g.optInt("is_promote") != 1) return false;
        if (c.intParam("is_packing_unit") > 0 && g.optInt("is_packing_unit") != c.intParam("is_packing_unit")) return false;
        if (c.intParam("is_select_cert") == 1 && g.optString("cert_name").isEmpty()) return false;
        if (c.intParam("is_select_video") == 1 && g.optString("media_file").isEmpty()) return false;
        if (c.intParam("s_com_id") > 0 && g.optInt("goods_com_id") != c.intParam("s_com_id")) return false;
        if (c.intParam("agent_company_id") > 0 && g.optInt("agents_com_id") != c.intParam("agent_company_id")) return false;
        // add_time: put on sale within the last N days, or ("custom") between start_time and end_time (yyyy-MM-dd).
        String added = g.optString("add_time");
        if (!listedWithin(c, g)) return false;
        if (c.param("add_time").equals("custom") && (added.compareTo(c.param("start_time")) < 0 || added.compareTo(c.param("end_time") + " 99") > 0)) return false;
        if (!hasValues(g, c.param("filter_attr") + "." + c.param("cat_filter_attr"))) return false;
        JSONArray statuses = c.store.table("goods_statuses");
        if (!c.param("goodsStatus").isEmpty() && c.intParam("goodsStatus") >= 0 && c.intParam("goodsStatus") < statuses.length()) {
            String filter = statuses.optJSONObject(c.intParam("goodsStatus")).optString("filter");
            if (filter.equals("available") && (g.optInt("is_yuding") > 0 || g.optInt("goods_status") > 0)) return false;
            if (filter.equals("reserved") && g.optInt("is_yuding") == 0) return false;
            if (filter.equals("early") && g.optInt("goods_status") != 3) return false;
        }
        return true;
    }

    /** The goods list, filtered and sorted as asked (sort = sort key, order = asc or desc). */
    static List<JSONObject> search(Call c) {
        List<JSONObject> rows = c.store.where("goods", g -> matches(c, g));
        String key = c.param("sort");
        if (!key.isEmpty()) {
            Comparator<JSONObject> by = Comparator.comparingDouble(g -> g.optDouble(key, 0));
            rows.sort(c.param("order").equalsIgnoreCase("desc") ? by.reversed() : by);
        }
        return rows;
    }

    /** Whether the currency is not the base that the goods are priced in (USD, at rate 1): amounts are also shown in it. */
    static boolean foreign(JSONObject rate) {
        return rate.optDouble("rate_data", 1) != 1;
    }

    /** A goods row as the lists show it: the price also in the currency that the app asks for; the reference price in the base, under its name. */
    static JSONObject row(Call c, JSONObject g) throws Exception {
        JSONObject r = Store.copy(g);
        r.remove("cost_price");
        JSONObject rate = Trade.rate(c.store, Call.num(c.header("RiDiamonds-Rate-Id")));
        if (foreign(rate)) {
            r.put("rate_money", String.format(Locale.ROOT, "%.2f", price(g, rate)));
        } else {
            r.put("rate_money", "");
        }
        r.put("rate_name", Trade.rate(c.store, 0).optString("rate_name")).put("rank_price", g.optDouble("rank_price", 0));
        return r;
    }

    static JSONArray rows(Call c, List<JSONObject> goods) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject g : goods) a.put(row(c, g));
        return a;
    }

    static JSONObject cates(Store s, int parent) throws Exception {
        List<JSONObject> list = s.where("categories", r -> r.optInt("parent_id") == parent);
        list.sort(Comparator.comparingInt(r -> r.optInt("sort_order")));
        return new JSONObject().put("cate_list", Backend.array(list));
    }

    /** The attributes of a category's attribute type, each with its values. */
    static JSONArray attrs(Store s, int attrType) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : s.where("attributes", r -> attrType == 0 || r.optInt("attr_type_id") == attrType)) {
            JSONObject r = Store.copy(a);
            r.put("attr_values", Backend.array(s.where("attr_values", v -> v.optInt("attr_id") == a.optInt("attr_id"))));
            out.put(r);
        }
        return out;
    }

    static int attrType(Store s, int cate) {
        JSONObject r = s.get("categories", "cat_id", cate);
        return r == null ? 0 : r.optInt("attr_type_id");
    }

    /** The cities where goods are kept, with their region ids. */
    static JSONArray cities(Store s, String keywords) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : s.where("regions", r -> r.optInt("region_type") == 2 && r.optString("region_name").contains(keywords))) {
            JSONObject province = s.get("regions", "region_id", r.optInt("parent_id"));
            out.put(Store.copy(r).put("city_id", r.optInt("region_id")).put("city_name", r.optString("region_name"))
                    .put("shengfen_id", r.optInt("parent_id")).put("guojia_id", province == null ? 0 : province.optInt("parent_id")));
        }
        return out;
    }

    /** One level of the region tree (countries for 0), each with the ids of its country and province. */
    static JSONArray regions(Store s, int parent) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : s.where("regions", r -> r.optInt("parent_id") == parent)) {
            int id = r.optInt("region_id");
            JSONObject up = s.get("regions", "region_id", r.optInt("parent_id"));
            int type = r.optInt("region_type");
            out.put(Store.copy(r).put("guojia_id", type == 0 ? id : type == 1 ? parent : up == null ? 0 : up.optInt("parent_id"))
                    .put("shengfen_id", type == 1 ? id : type == 2 ? parent : 0).put("city_id", id).put("city_name", r.optString("region_name")));
        }
        return out;
    }

    static JSONObject filters(Call c, int top) throws Exception {
        double maxPrice = 0;
        double maxWeight = 0;
        for (JSONObject g : c.store.where("goods", g -> g.optInt("top_cate_id") == top)) {
            maxPrice = Math.max(maxPrice, g.optDouble("shop_price", 0));
            maxWeight = Math.max(maxWeight, g.optDouble("goods_weight", 0));
        }
        JSONArray agents = new JSONArray();
        for (JSONObject co : c.store.where("companies", r -> r.optInt("is_agent") == 1)) agents.put(co);
        return new JSONObject().put("time_list", c.store.table("time_filters")).put("city_list", cities(c.store, ""))
                .put("agent_company_list", agents).put("price_max", String.valueOf(maxPrice)).put("weight_max", String.valueOf(maxWeight))
                .put("top_cate_id", top);
    }

    /** A goods' certificate pictures and files, each at its full URL. */
    static JSONArray pictures(Store s, JSONObject g) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray own = g.optJSONArray("pictures");
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject p = Store.copy(own.getJSONObject(i));
            if (!p.optString("img_url").startsWith("http")) p.put("img_url", s.base + p.optString("img_url"));
            out.put(p);
        }
        return out;
    }

    /** Reservations of a goods: its orders that are not cancelled. */
    static List<JSONObject> reservations(Store s, int goodsId) {
        return s.where("orders", o -> o.optInt("goods_id") == goodsId && o.optInt("order_status") >= 0);
    }

    static void register(Backend b) {
        b.pub("index/index", c -> {
            int me = c.uid();
            JSONObject u = c.user;
            boolean perfect = u != null && u.optInt("industry_id") == 0 && u.optInt("perfect_hint_sent") == 0;
            if (perfect) u.put("perfect_hint_sent", 1);
            JSONObject settings = c.store.db.optJSONObject("settings");
            return new JSONObject().put("user_id", me).put("app_flash", settings == null ? "" : settings.optString("app_flash"))
                    .put("user_action_list", u == null ? "" : u.optString("user_action_list"))
                    .put("com_action_list", u == null ? "" : u.optString("com_action_list"))
                    .put("is_permissions", u == null ? 0 : u.optInt("is_permissions"))
                    .put("msg_number", c.store.where("messages", m -> m.optInt("receiver_id") == me && me > 0 && m.optInt("is_read") == 0).size())
                    .put("cart_number", c.store.where("cart", r -> r.optInt("user_id") == me && me > 0).size())
                    .put("goods_status_list", c.store.table("goods_statuses")).put("is_app_login_out", 0)
                    .put("is_perfect_info", perfect ? 1 : 0)
                    .put("is_perfect_hint", settings == null ? "" : settings.optString("perfect_hint"));
        });
        b.pub("index/get_site", c -> new JSONObject().put("data_list", c.store.table("sites")));
        b.pub("currency/index", c -> c.store.table("currencies"));
        b.pub("Currency/get_list", c -> Backend.array(c.store.where("currencies", r -> foreign(r)
                && (r.optString("rate_name") + r.optString("country")).toLowerCase(Locale.ROOT).contains(c.param("keywords").toLowerCase(Locale.ROOT)))));
        b.pub("bank_list/index", c -> c.store.table("banks"));
        b.pub("category/industry_list", c -> c.store.table("industries"));

        b.pub("category/catelist", c -> cates(c.store, c.intParam("cate_id")));
        b.pub("category/getGoodsAttrCateList", c -> new JSONObject().put("attr_list",
                attrs(c.store, c.intParam("attr_type_id") > 0 ? c.intParam("attr_type_id") : attrType(c.store, c.intParam("cate_id")))));
        b.pub("category/newAttrlist", c -> {
            int top = c.intParam("cate_id") > 0 ? c.intParam("cate_id") : c.intParam("id");
            JSONObject top0 = c.store.get("categories", "cat_id", top);
            if (top0 != null && top0.optInt("parent_id") > 0) top = top0.optInt("parent_id");
            int cate = Call.num(c.param("cate_id_list").split(",")[0]);
            return filters(c, top).put("cate_list", cates(c.store, top).getJSONArray("cate_list"))
                    .put("attr_list", attrs(c.store, attrType(c.store, cate > 0 ? cate : top)));
        });
        // The older filter screens: the same attributes under the older key names.
        b.pub("category/attrlist", c -> {
            JSONArray list = new JSONArray();
            JSONArray a = attrs(c.store, attrType(c.store, c.intParam("id")));
            for (int i = 0; i < a.length(); i++) {
                JSONObject at = a.getJSONObject(i);
                JSONArray vals = new JSONArray();
                JSONArray av = at.getJSONArray("attr_values");
                for (int j = 0; j < av.length(); j++) {
                    vals.put(new JSONObject().put("attr_value_id", av.getJSONObject(j).optInt("id")).put("attr_value", av.getJSONObject(j).optString("attr_value")));
                }
                list.put(new JSONObject().put("attr_id", at.optInt("attr_id")).put("filter_attr_name", at.optString("attr_name"))
                        .put("alias_name", at.optString("alias_name")).put("attr_list", vals));
            }
            JSONObject cate = c.store.get("categories", "cat_id", c.intParam("id"));
            int top = cate == null || cate.optInt("parent_id") == 0 ? c.intParam("id") : cate.optInt("parent_id");
            return filters(c, top).put("attr_list", list);
        });

        b.pub("cate_goods/index", c -> {
            List<JSONObject> found = search(c);
            return c.list("goods_list", found, 12).put("goods_list", rows(c, c.slice(found, 12)))
                    .put("goods_count", found.size()).put("goods_count_str", String.valueOf(found.size()));
        });
        b.pub("goodslist/attrGoodsNumber", c -> new JSONObject().put("goods_num", search(c).size()));
        b.pub("goods/getKeywordGoodsNumber", c -> new JSONObject().put("num", search(c).size()));
        b.pub("cate_goods/get_associated_goods", c -> {
            List<JSONObject> same = c.store.where("goods", g -> g.optInt("cat_id") == c.intParam("cat_id") && g.optInt("goods_id") != c.intParam("goods_id")
                    && g.optInt("is_on_sale") == 1 && g.optInt("goods_audit") == 1);
            return rows(c, same.subList(0, Math.min(6, same.size())));
        });

        b.pub("goods_info/index", c -> {
            JSONObject g = goods(c.store, c.intParam("id"));
            if (g == null) throw new Backend.Fail(404, "This goods does not exist");
            int me = c.uid();
            g.put("click_count", g.optInt("click_count") + 1);
            JSONObject info = row(c, g).put("goods_is_collection", c.store.where("collections", r -> r.optInt("user_id") == me && me > 0
                    && r.optInt("goods_id") == g.optInt("goods_id")).isEmpty() ? 0 : 1)
                    .put("goods_is_mark", c.store.where("marks", r -> r.optInt("user_id") == me && me > 0 && r.optInt("goods_id") == g.optInt("goods_id")
                    && r.optInt("status") == 1).isEmpty() ? 0 : 1)
                    .put("md_goods_id", Accounts.md5("goods-" + g.optInt("goods_id")));
            JSONArray yuding = new JSONArray();
            for (JSONObject o : reservations(c.store, g.optInt("goods_id"))) {
                yuding.put(new JSONObject().put("admin_nich", Accounts.name(Accounts.user(c.store, o.optInt("user_id"))))
                        .put("tiandantishi", o.optInt("bill_id") > 0 ? 10 : 0).put("yuding_time", o.optString("add_time"))
                        .put("update_state_time", o.optString("update_state_time", "-")).put("postscript", o.optString("postscript"))
                        .put("user_id", o.optInt("user_id")).put("order_id", o.optInt("order_id")));
            }
            JSONObject seller = c.store.get("companies", "com_id", g.optInt("goods_com_id"));
            return new JSONObject().put("goodsinfo", info).put("goods_spec", g.optJSONArray("goods_spec") == null ? new JSONArray() : g.getJSONArray("goods_spec"))
                    .put("cartNumber", c.store.where("cart", r -> r.optInt("user_id") == me && me > 0).size())
                    .put("is_cancel_cert", 0).put("is_yishou", g.optInt("is_yishou"))
                    .put("admin_data", new JSONObject().put("admin_nich", seller == null ? "" : seller.optString("company_name")))
                    .put("yuding_content", yuding).put("pictures", pictures(c.store, g));
        });
        b.pub("goods/separate_goods_info", c -> {
            JSONObject g = goods(c.store, c.intParam("id"));
            if (g == null) throw new Backend.Fail(404, "This goods does not exist");
            return new JSONObject().put("goodsinfo", row(c, g)).put("properties", String.valueOf(g.optJSONArray("properties_list")))
                    .put("pictures", g.optJSONArray("pictures") == null ? new JSONArray() : g.getJSONArray("pictures"));
        });
        b.on("goods/separate_goods_cost", c -> {
            JSONObject g = goods(c.store, c.intParam("id"));
            if (g == null) throw new Backend.Fail(404, "This goods does not exist");
            return new JSONObject().put("goods_id", g.optInt("goods_id")).put("cost_price", g.optString("cost_price"))
                    .put("shop_price", g.optString("shop_price"));
        });
        b.pub("goods/yuding_list", c -> {
            int id = c.intParam("goods_id") > 0 ? c.intParam("goods_id") : c.intParam("id");
            JSONObject g = goods(c.store, id);
            JSONArray list = new JSONArray();
            for (JSONObject o : reservations(c.store, id)) {
                list.put(new JSONObject().put("thumb_img", o.optString("goods_thumb")).put("title1", Accounts.name(Accounts.user(c.store, o.optInt("user_id"))))
                        .put("title2", o.optString("add_time")));
            }
            JSONArray originals = new JSONArray();
            JSONArray pics = g == null ? null : g.optJSONArray("pictures");
            for (int i = 0; pics != null && i < pics.length(); i++) originals.put(pics.getJSONObject(i).optString("img_url"));
            return new JSONObject().put("ydlist", list).put("goods_img_list_original", originals);
        });
        b.pub("goods/get_yuding_list", c -> {
            JSONArray list = new JSONArray();
            for (JSONObject o : c.slice(reservations(c.store, c.intParam("goods_id")), 10)) {
                JSONObject u = Accounts.user(c.store, o.optInt("user_id"));
                list.put(new JSONObject().put("yuding_name", Accounts.name(u)).put("member_id", String.valueOf(o.optInt("user_id")))
                        .put("add_time", o.optString("add_time")).put("update_state_time", o.optString("update_state_time", "-"))
                        .put("postscript", o.optString("postscript")).put("portrait", u == null ? "" : u.optString("portrait_url")));
            }
            return list;
        });
        b.pub("goods_image/get_goods_img_other", c -> {
            JSONArray tags = new JSONArray();
            for (JSONObject t : c.store.rows("image_tags")) {
                List<JSONObject> imgs = c.store.where("goods_images", r -> r.optInt("goods_id") == c.intParam("goods_id") && r.optInt("tag_id") == t.optInt("tag_id"));
                if (!imgs.isEmpty()) tags.put(Store.copy(t).put("data_list", Backend.array(imgs)));
            }
            return tags;
        });
        b.on("goods_service/send_video_request", c -> {
            JSONObject g = goods(c.store, Call.num(Accounts.webId(c.param("id"))));
            if (g == null) throw new Backend.Fail(404, "This goods does not exist");
            c.store.add("video_demands", "id", new JSONObject().put("goods_id", g.optInt("goods_id")).put("user_id", c.uid())
                    .put("add_time", Store.date()).put("status", 0));
            c.msg = "Your request for a video has been sent";
            return null;
        });

        b.on("user/add_collection", c -> {
            int me = c.uid();
            if (goods(c.store, c.intParam("goods_id")) == null) throw new Backend.Fail(404, "This goods does not exist");
            if (c.store.remove("collections", r -> r.optInt("user_id") == me && r.optInt("goods_id") == c.intParam("goods_id")) > 0) {
                c.msg = "Removed from favourites";
            } else {
                c.store.add("collections", "id", new JSONObject().put("user_id", me).put("goods_id", c.intParam("goods_id")).put("add_time", Store.date()));
                c.msg = "Added to favourites";
            }
            return null;
        });
        b.on("user/del_collection", c -> {
            Set<Integer> ids = idSet(c.param("goods_id"));
            c.store.remove("collections", r -> r.optInt("user_id") == c.uid() && ids.contains(r.optInt("goods_id")));
            return null;
        });
        b.on("user/collection_list", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject r : c.store.where("collections", r -> r.optInt("user_id") == c.uid())) {
                JSONObject g = goods(c.store, r.optInt("goods_id"));
                if (g != null) list.add(g);
            }
            return new JSONObject().put("goods_list", c.page(list, 10)).put("page_list", new JSONObject().put("record_count", list.size()));
        });

        b.on("mark/mark_index", c -> {
            JSONObject m = mark(c, c.intParam("goods_id"));
            return new JSONObject().put("is_xiajia", m.optInt("is_xiajia")).put("status", m.optInt("status"))
                    .put("collect_count", c.store.where("collections", r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == c.intParam("goods_id")).size())
                    .put("is_address", m.optInt("is_address")).put("is_price", m.optInt("is_price")).put("is_sms", m.optInt("is_sms"));
        });
        b.on("mark/add_mark", c -> {
            JSONObject m = mark(c, c.intParam("goods_id"));
            for (String k : new String[]{"is_xiajia", "is_address", "is_price", "is_sms"}) m.put(k, c.intParam(k));
            m.put("status", m.optInt("is_xiajia") + m.optInt("is_address") + m.optInt("is_price") > 0 ? 1 : 0);
            c.msg = "Saved";
            return new JSONObject().put("status", m.optInt("status"))
                    .put("collect_status", c.store.where("collections", r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == c.intParam("goods_id")).size());
        });
        b.on("mark/get_list", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : c.store.where("marks", r -> r.optInt("user_id") == c.uid() && r.optInt("status") == 1)) {
                JSONObject g = goods(c.store, m.optInt("goods_id"));
                if (g != null) list.add(Store.copy(g).put("status", m.optInt("status")).put("id", m.optInt("id")));
            }
            return c.list("data_list", list, 10);
        });
        b.on("mark/del_mark", c -> {
            Set<Integer> ids = idSet(c.param("id"));
            c.store.remove("marks", r -> r.optInt("user_id") == c.uid() && (ids.contains(r.optInt("goods_id")) || ids.contains(r.optInt("id"))));
            return null;
        });

        b.on("goodscontact/questions_list", c -> {
            JSONObject g = goods(c.store, c.intParam("goods_id"));
            if (g == null) throw new Backend.Fail(404, "This goods does not exist");
            JSONArray qs = new JSONArray();
            for (JSONObject q : c.store.rows("questions")) {
                qs.put(Store.copy(q).put("goods_id", g.optInt("goods_id")).put("suppliers_id", g.optInt("goods_com_id")));
            }
            return new JSONObject().put("questions_list", qs).put("instructions_list", c.store.table("instructions"));
        });
        b.on("goodscontact/save_questions_answer", c -> {
            c.store.add("question_answers", "id", c.take(new JSONObject().put("user_id", c.uid()).put("add_time", Store.date()),
                    "goods_id", "wt_goods_id", "wt_suppliers_id", "questions_id", "questions_value", "books_content"));
            c.msg = "Your answers have been sent";
            return null;
        });
        b.on("goodslog/index", c -> {
            JSONObject g = c.store.get("goods", "goods_sn", c.need("goods_sn", "Please enter the goods number"));
            if (g == null) throw new Backend.Fail(404, "No goods has this number");
            return c.list("data_list", c.store.where("goods_logs", r -> r.optInt("goods_id") == g.optInt("goods_id")), 10)
                    .put("goods_name", g.optString("goods_name"));
        });
        b.on("goodslog/get_yuding_list", c -> {
            JSONObject g = goods(c.store, c.intParam("goods_id"));
            return c.list("data_list", c.store.where("goods_logs", r -> r.optInt("goods_id") == c.intParam("goods_id")
                    && (c.intParam("to_user_id") == 0 || r.optInt("user_id") == c.intParam("to_user_id"))), 10)
                    .put("goods_name", g == null ? "" : g.optString("goods_name"));
        });

        b.on("goods_rate/index", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : c.store.where("currencies", Catalog::foreign)) {
                JSONObject own = c.store.where("goods_rates", x -> x.optInt("user_id") == c.uid() && x.optInt("goods_id") == c.intParam("goods_id")
                        && x.optInt("rate_id") == r.optInt("rate_id"))
                        .stream().findFirst().orElse(null);
                out.put(Store.copy(r).put("rate_data", own == null ? r.optString("rate_data") : own.optString("rate_data")));
            }
            return out;
        });
        b.on("goods_rate/saveChange", c -> {
            JSONArray changes = c.param("contentList").startsWith("[") ? new JSONArray(c.param("contentList"))
                    : new JSONArray().put(new JSONObject().put("rate_id", c.intParam("rate_id")).put("rate_data", c.param("rate_data")));
            for (int i = 0; i < changes.length(); i++) {
                JSONObject ch = changes.getJSONObject(i);
                c.store.remove("goods_rates", x -> x.optInt("user_id") == c.uid() && x.optInt("goods_id") == c.intParam("goods_id") && x.optInt("rate_id") == ch.optInt("rate_id"));
                c.store.add("goods_rates", "id", new JSONObject().put("user_id", c.uid()).put("goods_id", c.intParam("goods_id")).put("rate_id", ch.optInt("rate_id"))
                        .put("rate_data", ch.optString("rate_data")));
            }
            return null;
        });

        // Places: the region tree, one level of it, and the cities that hold goods.
        // Countries first, then provinces, then cities: the region picker reads the countries from the top of the list.
        b.pub("member/getRegion", c -> {
            List<JSONObject> regions = c.store.rows("regions");
            regions.sort(java.util.Comparator.comparingInt(r -> r.optInt("region_type")));
            return new JSONObject().put("data_list", Backend.array(regions));
        });
        b.pub("member/getRegionData", c -> new JSONObject().put("data_list", c.store.table("regions")));
        b.pub("mycity/get_region_data", c -> regions(c.store, c.intParam("city_id")));
        b.pub("mycity/get_data", c -> regions(c.store, c.intParam("city_id")));
        b.pub("mygoods/get_city_data", c -> regions(c.store, c.intParam("city_id")));
        b.pub("city/get_city_list", c -> cities(c.store, c.param("keywords")));
        b.pub("company/get_com_list", c -> companies(c, false));
        b.pub("company/get_list", c -> companies(c, true));

        b.pub("app_gong_gao/get_list", c -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : c.store.rows("notices")) {
                list.add(Store.copy(n).put("is_read", c.store.where("notice_reads", r -> r.optInt("user_id") == c.uid() && r.optInt("notice_id") == n.optInt("id")).isEmpty() ? 0 : 1)
                        .put("url", c.store.base + "webapp/article/index/id/" + n.optInt("article_id") + ".html"));
            }
            return c.list("data_list", list, 10);
        });
    }

    private static JSONArray companies(Call c, boolean suppliers) {
        String w = c.param("keywords").toLowerCase(Locale.ROOT);
        return Backend.array(c.store.where("companies", r -> (!suppliers || r.optInt("is_supplier") == 1)
                && (r.optString("company_name") + r.optString("en_company_name")).toLowerCase(Locale.ROOT).contains(w)));
    }

    private static JSONObject mark(Call c, int goodsId) throws Exception {
        if (goods(c.store, goodsId) == null) throw new Backend.Fail(404, "This goods does not exist");
        for (JSONObject m : c.store.where("marks", r -> r.optInt("user_id") == c.uid() && r.optInt("goods_id") == goodsId)) return m;
        return c.store.add("marks", "id", new JSONObject().put("user_id", c.uid()).put("goods_id", goodsId).put("status", 0));
    }

    /** The web pages that the app opens (articles, the VIP hint, contracts): plain HTML from the store. */
    static String page(Store s, String route, Map<String, String> params) {
        String id = params.getOrDefault("id", params.getOrDefault("order_contract_id", route.replaceAll("\\D", "")));
        JSONObject a = s.get("articles", "id", id);
        if (a == null && route.startsWith("webapp/contract")) {
            JSONObject k = s.get("contracts", "id", id);
            if (k != null) a = new JSONObject(Map.of("title", k.optString("title"), "content", k.optString("content")));
        }
        if (a == null) a = s.get("articles", "path", route);
        String title = a == null ? "Not found" : a.optString("title");
        String body = a == null ? "" : a.optString("content");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }
}
