// Part of the backend stand-in written for this project: chat messages, kept in the store by the
// WebSocket relay (Relay) and read back by the message host's history calls
// (api/user/appmessage/user, user_top_list, del_item).
package backend;

import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

final class Messages {

    private Messages() {
    }

    /**
     * Keeps a chat message from a client frame (type "message" or "recommend") and returns it:
     * m_id, sender_id, receiver_id, message, item_type (1 text, 2 picture, 22 goods link),
     * parameter {img, thumb_img, url, title, info}, tag, tag_type, add_time (seconds).
     */
    static JSONObject keep(Store s, int from, JSONObject frame) throws Exception {
        JSONObject parameter = new JSONObject().put("img", "").put("thumb_img", "").put("url", "").put("title", "").put("info", "");
        int itemType = 1;
        String text = frame.optString("message");
        int tag = 0;
        String tagType = "";
        if (frame.optString("type").equals("recommend")) {
            JSONObject share = new JSONObject(text);
            itemType = 22;
            text = share.optString("title");
            tag = share.optInt("tag_id");
            tagType = share.optString("tag_type");
            parameter.put("img", share.optString("img")).put("thumb_img", share.optString("img")).put("url", share.optString("url"))
                    .put("title", share.optString("title")).put("info", share.optString("title_info"));
        } else if (!frame.optString("img").isEmpty()) {
            itemType = 2;
            parameter.put("img", frame.optString("img")).put("thumb_img", frame.optString("imgThumb"));
        }
        return s.add("messages", "m_id", new JSONObject().put("sender_id", from).put("receiver_id", frame.optInt("to_id"))
                .put("message", text).put("item_type", itemType).put("parameter", parameter).put("tag", tag).put("tag_type", tagType)
                .put("type", "UserMsg").put("add_time", Store.now()).put("is_read", 0));
    }

    /** A kept message as the socket delivers it (data of a "message" frame; type UserMsg for a chat, else a system message's kind). */
    static JSONObject live(Store s, JSONObject m, String tagId) throws Exception {
        JSONObject sender = Accounts.user(s, m.optInt("sender_id"));
        // A chat's notification takes its title from parameter.title: the sender's name, where the message has no title of its own.
        JSONObject parameter = Store.copy(m.getJSONObject("parameter"));
        if (m.optString("type").equals("UserMsg") && parameter.optString("title").isEmpty()) parameter.put("title", Accounts.name(sender));
        return new JSONObject().put("type", m.optString("type")).put("id", m.optInt("m_id")).put("sender_id", m.optInt("sender_id"))
                .put("receiver_id", m.optInt("receiver_id")).put("message", m.optString("message")).put("item_type", m.optInt("item_type"))
                .put("parameter", parameter).put("tag", String.valueOf(m.optInt("tag"))).put("tagType", m.optString("tag_type"))
                .put("time", String.valueOf(m.optLong("add_time"))).put("sender_name", Accounts.name(sender))
                .put("userImg", sender == null ? "" : sender.optString("portrait_url")).put("tag_id", tagId);
    }

    /** A kept message as the history calls list it. */
    static JSONObject history(JSONObject m) throws Exception {
        return new JSONObject().put("m_id", m.optInt("m_id")).put("message", m.optString("message")).put("tag", m.optInt("tag"))
                .put("tag_type", m.optString("tag_type")).put("receiver_id", m.optInt("receiver_id")).put("sender_id", m.optInt("sender_id"))
                .put("type", m.optString("type")).put("web_img", m.getJSONObject("parameter").optString("img"))
                .put("title", m.getJSONObject("parameter").optString("title")).put("info_title", m.getJSONObject("parameter").optString("info"))
                .put("item_type", m.optInt("item_type")).put("message_color", "").put("parameter", m.getJSONObject("parameter").toString())
                .put("add_time", String.valueOf(m.optLong("add_time")));
    }

    /** The conversations of a user: one row a peer (a kind of system message), with the last message and the unread count. */
    static List<JSONObject> conversations(Store s, int me) throws Exception {
        java.util.Map<String, JSONObject> byPeer = new java.util.LinkedHashMap<>();
        for (JSONObject m : s.where("messages", m -> m.optInt("sender_id") == me || m.optInt("receiver_id") == me)) {
            int peer = m.optInt("sender_id") == me ? m.optInt("receiver_id") : m.optInt("sender_id");
            String type = m.optString("type");
            JSONObject p = Accounts.user(s, peer);
            JSONObject row = byPeer.get(type + peer);
            int unread = (row == null ? 0 : row.optInt("message_num")) + (m.optInt("receiver_id") == me && m.optInt("is_read") == 0 ? 1 : 0);
            byPeer.put(type + peer, new JSONObject().put("messagetype", type).put("sender_id", peer).put("message_id", m.optInt("m_id"))
                    .put("title", Accounts.name(p)).put("content", m.optString("message")).put("tag_id", peer).put("tag_type", type)
                    .put("add_time", m.optLong("add_time")).put("message_num", unread).put("PortraitImg", p == null ? "" : p.optString("portrait_url")));
        }
        return new java.util.ArrayList<>(byPeer.values());
    }

    static void register(Backend b) {
        b.on("user/appmessage/user", c -> chat(c, false));
        b.on("user/appmessage/user_top_list", c -> chat(c, true));
        b.on("user/appmessage/del_item", c -> {
            int id = c.intParam("msgId");
            if (c.store.remove("messages", m -> m.optInt("m_id") == id && (m.optInt("sender_id") == c.uid() || m.optInt("receiver_id") == c.uid())) == 0) {
                throw new Backend.Fail(404, "No such message");
            }
            return new JSONObject().put("del_id", id);
        });
    }

    /** One page of a chat: older than webMsgBottomId, newest first; or newer than webMsgTopId, oldest first. */
    private static JSONObject chat(Call c, boolean newer) throws Exception {
        int me = c.uid();
        int peer = c.intParam("msgSenderId");
        List<JSONObject> rows = c.store.where("messages", m -> (m.optInt("sender_id") == me && m.optInt("receiver_id") == peer)
                || (m.optInt("sender_id") == peer && m.optInt("receiver_id") == me));
        int size;
        if (newer) {
            rows.removeIf(m -> m.optInt("m_id") <= c.intParam("webMsgTopId"));
            rows.sort(Comparator.comparingInt(m -> m.optInt("m_id")));
            size = c.intParam("pageSize") > 0 ? c.intParam("pageSize") : 100;
        } else {
            rows.removeIf(m -> c.intParam("webMsgBottomId") > 0 && m.optInt("m_id") >= c.intParam("webMsgBottomId"));
            rows.sort(Comparator.comparingInt((JSONObject m) -> m.optInt("m_id")).reversed());
            size = c.intParam("pageLength") > 0 ? c.intParam("pageLength") : 20;
        }
        // The app keeps its cursor (the id it has) and counts the pages beyond it.
        int from = (Math.max(1, c.intParam("page")) - 1) * size;
        List<JSONObject> pageRows = rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size));
        org.json.JSONArray list = new org.json.JSONArray();
        for (JSONObject m : pageRows) {
            if (m.optInt("receiver_id") == me) m.put("is_read", 1);
            list.put(history(m));
        }
        JSONObject p = Accounts.user(c.store, peer);
        JSONObject customer = c.store.where("customers", r -> r.optInt("owner_id") == me && r.optInt("user_id") == peer).stream().findFirst().orElse(null);
        return new JSONObject().put("data_list", list)
                .put("noteUserName", customer != null ? customer.optString("consignee") : Accounts.name(p))
                .put("address_id", customer == null ? 0 : customer.optInt("address_id"))
                .put("is_zizhi", p != null && p.optInt("audit_state_b", 2) == 1 ? 1 : 0)
                .put("sender_img", p == null ? "" : p.optString("portrait_url")).put("sender_name", Accounts.name(p))
                .put("sender_phone", p == null ? "" : p.optString("user_phone"));
    }
}
