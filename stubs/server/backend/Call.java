// Part of the backend stand-in written for this project: one HTTP call, its parameters, files and
// signed-in user, with the small readers that the handlers share.
package backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

final class Call {
    final Store store;
    final Map<String, String> params;
    /** Uploaded files: form field name to the file's path under the server, e.g. upload/files/3_a.jpg. */
    final Map<String, String> files;
    /** The signed-in user (RiDiamonds-Token header or ecsid cookie), or null. */
    final JSONObject user;
    final Headers headers;
    String msg = "success";

    Call(Backend b, HttpExchange x, Map<String, String> params, Map<String, String> files) {
        this.store = b.store;
        this.params = params;
        this.files = files;
        this.headers = x.getRequestHeaders();
        String t = x.getRequestHeaders().getFirst("RiDiamonds-Token");
        String cookie = x.getRequestHeaders().getFirst("Cookie");
        String session = cookie != null && cookie.contains("ecsid=") ? cookie.replaceFirst(".*ecsid=([^;]*).*", "$1").trim() : "";
        JSONObject u = store.userByToken(t);
        if (u == null) u = store.userByToken(session);
        this.user = u;
    }

    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    int intParam(String name) {
        return num(param(name));
    }

    double doubleParam(String name) {
        try {
            return Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The signed-in user's numeric id (0 when nobody is signed in). */
    int uid() {
        return user == null ? 0 : user.optInt("userid");
    }

    /** A parameter that the call cannot do without. */
    String need(String name, String what) throws Backend.Fail {
        String v = param(name);
        if (v.isEmpty()) throw new Backend.Fail(400, what);
        return v;
    }

    /** A row by id, else the given failure (the app shows its msg). */
    JSONObject row(String table, String key, Object id, String what) throws Backend.Fail {
        JSONObject r = store.get(table, key, id);
        if (r == null) throw new Backend.Fail(404, what);
        return r;
    }

    /** One page (page from 1, page_size, default size) of rows, as the app asks. */
    JSONArray page(List<JSONObject> rows, int size) {
        return Backend.array(slice(rows, size));
    }

    List<JSONObject> slice(List<JSONObject> rows, int size) {
        int n = intParam("page_size") > 0 ? intParam("page_size") : size;
        int from = Math.min(rows.size(), (Math.max(1, intParam("page")) - 1) * n);
        return rows.subList(from, Math.min(rows.size(), from + n));
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }

    /** The usual list reply: the page under the key, with page_size and the total count. */
    JSONObject list(String key, List<JSONObject> rows, int size) throws Exception {
        int n = intParam("page_size") > 0 ? intParam("page_size") : size;
        return new JSONObject().put(key, page(rows, size)).put("page_size", n).put("count", rows.size())
                .put("page", Math.max(1, intParam("page")));
    }

    /** Copies the named parameters that were sent into the row. */
    JSONObject take(JSONObject row, String... names) throws Exception {
        for (String n : names) {
            if (params.containsKey(n)) row.put(n, param(n));
        }
        return row;
    }
}
