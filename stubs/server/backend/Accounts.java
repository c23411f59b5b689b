// Part of the backend stand-in written for this project: accounts (SMS codes, register, login by
// password or code, tokens, logout, password and phone changes, account deletion), the user's own
// profile, rank and settings, and the app's start-up calls about itself.
package backend;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Accounts {

    private Accounts() {
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject user(Store s, int userid) {
        return s.get("users", "userid", userid);
    }

    static String name(JSONObject u) {
        if (u == null) return "";
        String n = u.optString("nickname");
        return n.isEmpty() ? u.optString("user_name") : n;
    }

    private static JSONObject byPhone(Store s, String phone) {
        return phone.isEmpty() ? null : s.get("users", "user_phone", phone);
    }

    /** The reply of a login or a registration: who the user is and what they may do. */
    static JSONObject loginData(Store s, JSONObject u) throws Exception {
        String token = s.signIn(u);
        JSONObject d = new JSONObject();
        for (String k : new String[]{"user_id", "userid", "role_id", "app_key", "is_goods_audit", "nickname", "user_surnames",
                "is_permissions", "admin_id", "portrait_url", "is_update_img", "is_update_video", "user_name", "user_action_list",
                "com_action_list", "com_id", "company_name", "user_rank", "salesman_img", "is_suppliers_permission",
                "user_phone", "user_phone_type"}) {
            d.put(k, u.opt(k) == null ? "" : u.opt(k));
        }
        return d.put("u_id", u.optInt("userid")).put("app_to_key", token);
    }

    private static void checkCode(Store s, String phone, String code) throws Backend.Fail {
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) throw new Backend.Fail(10030, "The verification code is wrong");
    }

    private static void checkPassword(String password, String confirm) throws Backend.Fail {
        if (password.length() < 8 || password.length() > 20) throw new Backend.Fail(10031, "The password must have 8 to 20 characters");
        if (!password.equals(confirm)) throw new Backend.Fail(10032, "The two passwords differ");
    }

    /** AES (ECB, PKCS5) over hex text, as the app's StringPassword writes it; the text itself if it is not such. */
    static String decrypt(String key, String hex) {
        if (!hex.matches("([0-9a-fA-F]{32})+")) return hex;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(new BigInteger("1" + hex, 16).toByteArray(), 1, hex.length() / 2), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return hex;
        }
    }

    /** A goods id that the app sends encrypted with the key it shares with the server (AES_WEB_ENCRYPT). */
    static String webId(String value) {
        return decrypt("RiDiamonds.Web01", value);
    }

    /** Peels the app's own encoding (StringHelper.encode, maybe twice) off a saved account value. */
    private static String unwrap(String value) {
        for (int i = 0; i < 3 && value.length() > 32; i++) value = decrypt("RiDiamonds.Local", value);
        return value;
    }

    static void register(Backend b) {
        b.pub("smsapi/send_phone_code", c -> {
            String phone = c.need("user_phone", "Please enter the phone number");
            int type = c.intParam("user_code_type");
            boolean known = byPhone(c.store, phone) != null;
            if ((type == 1 || type == 3) && known) throw new Backend.Fail(10028, "This phone number is already registered");
            if ((type == 2 || type == 4) && !known) throw new Backend.Fail(10029, "This phone number is not registered");
            return new JSONObject().put("phone_code", c.store.newCode(phone));
        });
        b.on("smsapi/user_send_phone_code", c -> new JSONObject().put("phone_code", c.store.newCode(c.user.optString("user_phone"))));

        b.pub("member/retrieve_phone", c -> {
            if (byPhone(c.store, c.need("user_phone", "Please enter the phone number")) != null) {
                throw new Backend.Fail(10028, "This phone number is already registered");
            }
            return null;
        });
        b.pub("member/retrieve_bussiness_sn", c -> {
            JSONObject adviser = c.store.get("users", "bussiness_sn", c.need("bussiness_sn", "Please enter the adviser's number"));
            if (adviser == null) throw new Backend.Fail(404, "No adviser has this number");
            return new JSONObject().put("data", adviserData(adviser));
        });
        // The adviser of a phone that a salesman already keeps as a customer.
        b.pub("member/retrieveCustomerPhone", c -> {
            JSONObject customer = c.store.get("customers", "phone_mob", c.param("phone"));
            JSONObject adviser = customer == null ? null : user(c.store, customer.optInt("owner_id"));
            if (adviser == null) throw new Backend.Fail(404, "No adviser keeps this phone");
            return adviserData(adviser).put("business_phone", adviser.optString("user_phone"));
        });

        b.pub("register/save_register", c -> {
            String phone = c.need("user_phone", "Please enter the phone number");
            if (byPhone(c.store, phone) != null) throw new Backend.Fail(10028, "This phone number is already registered, please log in");
            checkCode(c.store, phone, c.param("phone_code"));
            checkPassword(c.param("password"), c.param("confirm_password"));
            JSONObject adviser = c.intParam("bussiness_id") > 0 ? user(c.store, c.intParam("bussiness_id")) : null;
            if (c.intParam("isGuwenType") == 2 && adviser == null) throw new Backend.Fail(404, "No adviser has this number");
            JSONObject u = c.store.add("users", "userid", new JSONObject());
            int id = u.getInt("userid");
            u.put("user_id", md5("user-" + id)).put("user_name", phone).put("user_phone", phone)
                    .put("user_phone_type", c.param("user_phone_type")).put("password", md5(c.param("password")))
                    .put("nickname", c.param("user_nich")).put("sex", c.intParam("sex")).put("user_surnames", "").put("real_name", "")
                    .put("guojia_id", c.intParam("guojia_id")).put("shengfen_id", c.intParam("shengfen_id")).put("city_id", c.intParam("city_id"))
                    .put("role_id", 1).put("com_id", "0").put("company_name", "").put("is_permissions", 0).put("is_goods_audit", 0)
                    .put("admin_id", "").put("portrait_url", "").put("is_update_img", "0").put("is_update_video", "0")
                    .put("user_action_list", "").put("com_action_list", "").put("user_rank", "1").put("is_suppliers_permission", "0")
                    .put("app_key", c.store.newToken()).put("bussiness_id", adviser == null ? 0 : adviser.optInt("userid"))
                    .put("salesman_img", adviser == null ? "" : adviser.optString("portrait_url")).put("industry_id", 0)
                    .put("lang", c.param("lang")).put("add_time", Store.date());
            c.store.codes.remove(phone);
            c.msg = "Registered";
            return loginData(c.store, u);
        });

        b.pub("login/doLogin", c -> {
            String name = c.need("user_name", "Please enter the phone number");
            JSONObject u = byPhone(c.store, name);
            if (u == null) u = c.store.get("users", "user_name", name);
            if (u == null || !md5(c.param("password")).equals(u.optString("password"))) {
                throw new Backend.Fail(10033, "The account or the password is wrong");
            }
            if (!c.param("business_sn").isEmpty() && !c.param("business_sn").equals(u.optString("bussiness_sn"))) {
                throw new Backend.Fail(10034, "The business number does not belong to this account");
            }
            c.msg = "Logged in";
            return loginData(c.store, u);
        });
        b.pub("login/doCodeLogin", c -> {
            String phone = c.need("user_phone", "Please enter the phone number");
            JSONObject u = byPhone(c.store, phone);
            if (u == null) throw new Backend.Fail(10029, "This phone number is not registered");
            checkCode(c.store, phone, c.param("user_code"));
            c.store.codes.remove(phone);
            return loginData(c.store, u);
        });
        b.pub("login/get_app_tokey", c -> {
            JSONObject u = c.store.get("users", "user_id", unwrap(c.param("app_account")));
            if (u == null || !u.optString("app_key").equals(unwrap(c.param("app_key")))) throw new Backend.Fail(9999, "Please log in again");
            return new JSONObject().put("to_key", c.store.signIn(u));
        });
        b.on("user/is_login", c -> new JSONObject().put("user_id", c.user.optString("user_id")));
        b.on("user/outlogin", c -> {
            c.store.signOut(c.uid());
            c.msg = "Logged out";
            return null;
        });
        b.on("user/cancellation_login", c -> {
            c.store.signOut(c.uid());
            c.store.remove("users", r -> r.optInt("userid") == c.uid());
            c.msg = "The account has been deleted";
            return null;
        });

        b.on("member/edit_original_password", c -> {
            if (!md5(c.param("password")).equals(c.user.optString("password"))) throw new Backend.Fail(10033, "The old password is wrong");
            checkPassword(c.param("new_password"), c.param("confirm_password"));
            c.user.put("password", md5(c.param("new_password")));
            return null;
        });
        b.on("member/save_edit_password", c -> {
            checkCode(c.store, c.user.optString("user_phone"), c.param("user_code"));
            checkPassword(c.param("new_password"), c.param("confirm_password"));
            c.user.put("password", md5(c.param("new_password")));
            return null;
        });
        b.pub("member/save_forgot_password", c -> {
            JSONObject u = byPhone(c.store, c.need("user_phone", "Please enter the phone number"));
            if (u == null) throw new Backend.Fail(10029, "This phone number is not registered");
            checkCode(c.store, u.optString("user_phone"), c.param("user_code"));
            checkPassword(c.param("password"), c.param("confirmpassword"));
            u.put("password", md5(c.param("password")));
            c.store.signOut(u.optInt("userid"));
            return null;
        });
        b.on("user/saveEditPhone", c -> {
            String phone = c.need("new_phone", "Please enter the new phone number");
            checkCode(c.store, c.user.optString("user_phone"), c.param("user_code"));
            checkCode(c.store, phone, c.param("new_user_code"));
            if (byPhone(c.store, phone) != null) throw new Backend.Fail(10028, "This phone number is already registered");
            if (c.user.optString("user_name").equals(c.user.optString("user_phone"))) c.user.put("user_name", phone);
            c.user.put("user_phone", phone).put("user_phone_type", c.param("user_phone_type"));
            return null;
        });

        b.pub("member/get_area", c -> c.list("data_list", c.store.rows("phone_areas"), 100));
        b.pub("member/user_portrait_list", c -> c.list("data_list", c.store.rows("portraits"), 20));

        b.on("user/info", c -> {
            JSONObject u = c.user;
            JSONObject data = new JSONObject().put("user_name", u.optString("user_name")).put("nickname", u.optString("nickname"))
                    .put("real_name", u.optString("real_name")).put("mobile_phone", u.optString("user_phone"))
                    .put("portrait_url", u.optString("portrait_url")).put("weixin_code_url", u.optString("weixin_code_url"));
            JSONObject admin = u.optString("admin_id").isEmpty() ? new JSONObject() : new JSONObject().put("admin_id", u.optString("admin_id"));
            return new JSONObject().put("user_data", data).put("admin_data", admin).put("zizhi_content", zizhi(u))
                    .put("is_business", u.optString("bussiness_sn").isEmpty() ? 0 : 1);
        });
        b.on("user/info_num", c -> {
            int me = c.uid();
            int com = c.user.optInt("com_id");
            List<JSONObject> comGoods = c.store.where("goods", g -> com > 0 && g.optInt("goods_com_id") == com);
            return new JSONObject()
                    .put("yudingnum", String.valueOf(c.store.where("orders", o -> o.optInt("user_id") == me).size()))
                    .put("kehunum", String.valueOf(c.store.where("customers", r -> r.optInt("owner_id") == me).size()))
                    .put("goodsnum", String.valueOf(comGoods.stream().filter(g -> g.optInt("is_on_sale") == 1).count()))
                    .put("abnormal_goods_num", comGoods.stream().filter(Supply::abnormal).count())
                    .put("waiting_goods_count", comGoods.stream().filter(g -> g.optInt("goods_audit") == 0).count())
                    .put("store_yijia_num", c.store.where("bargains", r -> r.optInt("goods_com_id") == com && r.optInt("supplier_response") == 0).size())
                    .put("is_zizhi", c.user.optInt("audit_state_b", 2) == 1 ? 1 : 0)
                    .put("com_statistical_title", c.user.optString("company_name").isEmpty() ? "Company statistics" : c.user.optString("company_name"))
                    .put("user_rank", c.user.optInt("user_rank", 1))
                    .put("approval_cancel_count", c.store.where("orders", o -> o.optInt("cancel_status") == 1).size())
                    .put("approval_count", c.store.where("approvals", a -> a.optInt("status") == 0).size())
                    .put("shenheCount", String.valueOf(c.store.where("bills", r -> r.optInt("is_audit") == 0).size()))
                    .put("yudinglistone", "").put("yudinglisttwo", "");
        });
        b.on("user/act_edit_profile", c -> {
            c.take(c.user, "real_name", "nickname");
            if (!c.param("user_portrait").isEmpty()) c.user.put("portrait_url", c.param("user_portrait"));
            return new JSONObject().put("portrait", c.user.optString("portrait_url"));
        });
        b.on("user/update_head", c -> {
            String path = c.files.get("portrait0");
            if (path == null) throw new Backend.Fail(400, "Please choose a picture");
            if (c.param("dir_name_path").equals("code")) c.user.put("weixin_code_url", path);
            return path;
        });
        b.on("user/more_info", c -> {
            JSONObject u = c.user;
            return new JSONObject().put("city_name", u.optString("city_name")).put("guojia_name", region(c.store, u.optInt("guojia_id")))
                    .put("shengfen_name", region(c.store, u.optInt("shengfen_id"))).put("industry_id", u.optInt("industry_id"))
                    .put("industry_name", u.optString("industry_name")).put("address", u.optString("address"))
                    .put("user_surnames", u.optString("user_surnames")).put("real_name", u.optString("real_name"))
                    .put("sex", u.optInt("sex")).put("guojia_id", u.optInt("guojia_id")).put("shengfen_id", u.optInt("shengfen_id"))
                    .put("city_id", u.optInt("city_id")).put("cate_ids", u.optString("cate_ids"));
        });
        b.on("user/save_more_info", c -> {
            c.take(c.user, "user_surnames", "address", "cate_ids", "industry_name");
            for (String k : new String[]{"guojia_id", "shengfen_id", "city_id", "sex", "industry_id"}) c.user.put(k, c.intParam(k));
            if (!c.param("user_nich").isEmpty()) c.user.put("nickname", c.param("user_nich"));
            c.user.put("city_name", region(c.store, c.intParam("city_id")));
            return null;
        });
        // The app downloads the portrait itself (to put it in the code's middle): a whole URL.
        b.on("user/promote_code", c -> new JSONObject().put("url", c.store.base + "register?promote=" + c.user.optString("user_id"))
                .put("portrait", c.store.base + (c.user.optString("portrait_url").isEmpty()
                        ? c.store.db.getJSONObject("settings").optString("default_portrait") : c.user.optString("portrait_url"))));
        b.on("user/update_user_lang", c -> {
            c.user.put("lang", c.param("lang"));
            return null;
        });
        b.on("user/vip", c -> {
            int rank = Math.max(1, c.user.optInt("user_rank", 1));
            JSONObject r = c.row("ranks", "rank_id", rank, "No such rank");
            int state = rank == 1 ? c.user.optInt("audit_state_a", 2) : c.user.optInt("audit_state_b", 2);
            // The growth toward the next rank is met; what it waits for is the profile (rank 1) or the
            // documents (rank 2): the page offers them, or says they are under review (is_audit).
            return Store.copy(r).put("is_audit", state == 0 ? 1 : 0).put("percentage", 100);
        });
        // The rank hint shows while the profile of rank 1 or 2 is not sent and the user has not closed it.
        b.on("user/judge_vip", c -> {
            int rank = c.user.optInt("user_rank", 1);
            int state = rank == 1 ? c.user.optInt("audit_state_a", 2) : c.user.optInt("audit_state_b", 2);
            if (rank > 2 || state != 2 || c.user.optInt("vip_hint_closed") == rank) throw new Backend.Fail(201, "No hint");
            return new JSONObject().put("content", c.row("ranks", "rank_id", rank, "No such rank").optString("upgrade_text"));
        });
        b.on("user/close_vip_hint", c -> {
            c.user.put("vip_hint_closed", c.user.optInt("user_rank", 1));
            return null;
        });
        b.on("user/add_books", c -> {
            c.store.add("feedback", "id", new JSONObject().put("user_id", c.uid()).put("content", c.need("books_content", "Please write your message"))
                    .put("add_time", Store.date()));
            c.msg = "Thank you for your message";
            return null;
        });

        // The two steps of the profile: contact details (rank 1 to 2), then documents (rank 2 to 3).
        b.on("userinfo/perfect_information", c -> {
            JSONObject u = c.user;
            return new JSONObject().put("audit_state", u.optInt("audit_state_a", 2)).put("contactType", u.optString("contactType"))
                    .put("mobile_phone", u.optString("user_phone")).put("user_surnames", u.optString("user_surnames"))
                    .put("real_name", u.optString("real_name")).put("contactSn", u.optString("contactSn"))
                    .put("address", u.optString("address")).put("mobile_phone_type", u.optString("user_phone_type"))
                    .put("guojia_id", u.optInt("guojia_id")).put("shengfen_id", u.optInt("shengfen_id")).put("city_id", u.optInt("city_id"))
                    .put("city_name", u.optString("city_name"));
        });
        b.on("userinfo/add_perfect_information", c -> {
            c.take(c.user, "user_surnames", "real_name", "city_name", "address", "contactType", "contactSn");
            for (String k : new String[]{"guojia_id", "shengfen_id", "city_id"}) c.user.put(k, c.intParam(k));
            c.user.put("audit_state_a", 0);
            c.msg = "Sent for review";
            return null;
        });
        b.on("userinfo/update_information", c -> {
            JSONObject u = c.user;
            return new JSONObject().put("audit_state", u.optInt("audit_state_b", 2))
                    .put("is_ok_license_img", u.optString("license_img").isEmpty() ? 0 : 1)
                    .put("is_ok_card_img", u.optString("id_card_img").isEmpty() ? 0 : 1)
                    .put("id_card_img", u.optString("id_card_img")).put("license_img", u.optString("license_img"))
                    .put("guojia_id", u.optInt("guojia_id")).put("shengfen_id", u.optInt("shengfen_id")).put("city_id", u.optInt("city_id"))
                    .put("address", u.optString("address")).put("city_name", u.optString("city_name"))
                    .put("real_name", u.optString("real_name")).put("mobile_phone", u.optString("user_phone"))
                    .put("mobile_phone_type", u.optString("user_phone_type")).put("identity", u.optInt("identity"));
        });
        b.on("userinfo/add_update_information", c -> {
            c.take(c.user, "address", "city_name", "real_name");
            for (String k : new String[]{"guojia_id", "shengfen_id", "city_id", "identity"}) c.user.put(k, c.intParam(k));
            for (String f : new String[]{"id_card_img", "license_img"}) {
                if (c.files.containsKey(f)) c.user.put(f, c.files.get(f));
            }
            if (c.user.optString("id_card_img").isEmpty()) throw new Backend.Fail(400, "Please add the ID card picture");
            c.user.put("audit_state_b", 0);
            c.msg = "Sent for review";
            return null;
        });

        // Settings, push keys, location and error reports that the app sends about itself.
        b.pub("appsetting/get_app_setting", c -> new JSONObject().put("is_open_goods_recommended",
                c.user == null ? 1 : c.user.optInt("setting_" + c.param("type"), 1)));
        b.on("appsetting/send_app_setting", c -> {
            c.user.put("setting_" + c.need("type", "No setting"), c.intParam("value"));
            return null;
        });
        b.pub("appsetting/insert_data", c -> device(c, "insert_data"));
        b.pub("appapnskey/register_apns_key", c -> device(c, "register_apns_key"));
        b.pub("appapnskey/out_push", c -> device(c, "out_push"));
        b.pub("app_log/send_data", c -> {
            c.store.add("app_logs", "id", new JSONObject().put("data", c.param("data")).put("user_id", c.uid()).put("add_time", Store.date()));
            return null;
        });
        b.pub("appinfo/index", c -> {
            JSONObject v = latest(c.store);
            boolean newer = v.optInt("versions") > c.intParam("version_code");
            return new JSONObject().put("is_ok_update", newer ? 1 : 0).put("url", newer ? v.optString("down_url") : "")
                    .put("version_name", v.optString("version_number"));
        });
        b.pub("check_versions", c -> {
            JSONObject v = latest(c.store);
            boolean newer = v.optInt("versions") > c.intParam("versions");
            return new JSONObject().put("content", v.optString("content")).put("down_url", newer ? v.optString("down_url") : "")
                    .put("version_number", v.optString("version_number")).put("is_must", newer ? v.optInt("is_must") : 0)
                    .put("file_size", v.optInt("file_size"));
        });
    }

    private static JSONObject adviserData(JSONObject adviser) throws Exception {
        return new JSONObject().put("bussiness_id", adviser.optInt("userid")).put("business_name", name(adviser))
                .put("business_img", adviser.optString("portrait_url"));
    }

    static String zizhi(JSONObject u) {
        switch (u.optInt("audit_state_b", 2)) {
            case 0:
                return "Under review";
            case 1:
                return "Certified";
            default:
                return "Not certified";
        }
    }

    static String region(Store s, int id) {
        JSONObject r = s.get("regions", "region_id", id);
        return r == null ? "" : r.optString("region_name");
    }

    private static Object device(Call c, String what) throws Exception {
        JSONObject d = new JSONObject().put("what", what).put("user_id", c.uid()).put("add_time", Store.date());
        for (String k : c.params.keySet()) d.put(k, c.param(k));
        c.store.add("devices", "id", d);
        return null;
    }

    private static JSONObject latest(Store s) {
        JSONObject best = new JSONObject();
        for (JSONObject v : s.rows("app_versions")) if (v.optInt("versions") >= best.optInt("versions")) best = v;
        return best;
    }
}
