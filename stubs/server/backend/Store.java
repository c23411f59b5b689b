// Part of the backend stand-in written for this project: the in-memory data that the handlers read
// and write, seeded from data.json (tables of rows), with the signed-in sessions, the SMS codes
// and the kept files (a temp folder, served under upload/).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Store {
    /** The server's own URL, ending with "/"; "{server}" in the data file stands for it. */
    final String base;
    JSONObject db;
    final Path dir;
    private final Path source;
    /** Token or session id to user id. */
    final Map<String, Integer> sessions = new HashMap<>();
    /** Phone number to the last SMS code sent to it. */
    final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int fileCount;

    private Store(String base, Path source, Path dir) {
        this.base = base;
        this.source = source;
        this.dir = dir;
    }

    static Store load(Path data, String base) throws Exception {
        Path dir = Files.createTempDirectory("backend-files");
        dir.toFile().deleteOnExit();
        Store s = new Store(base, data, dir);
        String text = s.reload();
        // Every seeded picture gets a plain image of its own colour, and every seeded PDF a plain page, so that the app can load it.
        Matcher m = Pattern.compile("\"(upload/[^\"]+\\.(jpg|png|pdf))\"").matcher(text);
        System.setProperty("java.awt.headless", "true");
        while (m.find()) s.picture(m.group(1), m.group(2));
        return s;
    }

    /** Seeds the tables again from the data file; nobody stays signed in and no SMS code is kept. */
    synchronized String reload() throws Exception {
        String text = new String(Files.readAllBytes(source), StandardCharsets.UTF_8).replace("{server}", base);
        db = new JSONObject(text);
        sessions.clear();
        codes.clear();
        JSONObject defaults = db.optJSONObject("defaults");
        for (Iterator<String> t = defaults == null ? java.util.Collections.emptyIterator() : defaults.keys(); t.hasNext(); ) {
            String table = t.next();
            for (JSONObject r : rows(table)) fill(table, r);
        }
        return text;
    }

    private void picture(String path, String format) throws IOException {
        Path f = dir.resolve(path);
        if (Files.exists(f)) return;
        Files.createDirectories(f.getParent());
        if (format.equals("pdf")) {
            Files.write(f, pdf(f.getFileName().toString()));
            return;
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
        ImageIO.write(img, format.equals("jpg") ? "jpeg" : "png", f.toFile());
    }

    /** A one-page PDF (A4) that shows the text in one line. */
    private static byte[] pdf(String text) {
        String page = "BT /F1 18 Tf 72 760 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Keeps an uploaded file and returns its path under the server. */
    synchronized String keep(String name, byte[] content) throws IOException {
        // At least 30 characters: the app takes a shorter picture path for a missing one (GlideUrlUtils).
        String path = "upload/files/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + (++fileCount) + "_"
                + newToken().substring(0, 8) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        Path f = dir.resolve(path);
        Files.createDirectories(f.getParent());
        Files.write(f, content);
        return path;
    }

    /** A kept or seeded file, or null. */
    Path file(String path) {
        Path f = dir.resolve(path).normalize();
        return f.startsWith(dir) && Files.isRegularFile(f) ? f : null;
    }

    // ---- tables ----

    JSONArray table(String name) {
        JSONArray t = db.optJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            try {
                db.put(name, t);
            } catch (Exception ignored) {
                // the name is never null
            }
        }
        return t;
    }

    List<JSONObject> rows(String table) {
        return where(table, r -> true);
    }

    List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray t = table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.optJSONObject(i);
            if (r != null && test.test(r)) out.add(r);
        }
        return out;
    }

    /** The first row whose key holds the value (compared as text, so 3 matches "3"). */
    JSONObject get(String table, String key, Object value) {
        for (JSONObject r : where(table, r -> same(r.opt(key), value))) return r;
        return null;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return false;
        String x = String.valueOf(a);
        String y = String.valueOf(b);
        if (x.equals(y)) return true;
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JSONObject r : rows(table)) max = Math.max(max, r.optInt(key));
        return max + 1;
    }

    /** Gives the row the keys that it lacks from the table's defaults (a fresh copy of each). */
    JSONObject fill(String table, JSONObject row) {
        JSONObject d = db.optJSONObject("defaults") == null ? null : db.optJSONObject("defaults").optJSONObject(table);
        for (Iterator<String> k = d == null ? java.util.Collections.emptyIterator() : d.keys(); k.hasNext(); ) {
            String n = k.next();
            try {
                if (!row.has(n)) row.put(n, new JSONObject(new JSONObject().put("v", d.opt(n)).toString()).opt("v"));
            } catch (Exception ignored) {
                // defaults are valid JSON values
            }
        }
        return row;
    }

    /** Adds the row with the next id under key, and returns it. */
    JSONObject add(String table, String key, JSONObject row) throws Exception {
        fill(table, row);
        row.put(key, nextId(table, key));
        table(table).put(row);
        return row;
    }

    /** Deletes the rows that pass the test; returns how many. */
    int remove(String table, Predicate<JSONObject> test) {
        JSONArray t = table(table);
        JSONArray kept = new JSONArray();
        int n = 0;
        for (int i = 0; i < t.length(); i++) {
            JSONObject r = t.optJSONObject(i);
            if (r != null && test.test(r)) n++;
            else kept.put(t.opt(i));
        }
        try {
            db.put(table, kept);
        } catch (Exception ignored) {
            // the name is never null
        }
        return n;
    }

    /** A shallow copy of a row, to answer with extra or fewer keys without changing the row. */
    static JSONObject copy(JSONObject r) {
        JSONObject c = new JSONObject();
        for (Iterator<String> k = r.keys(); k.hasNext(); ) {
            String n = k.next();
            try {
                c.put(n, r.opt(n));
            } catch (Exception ignored) {
                // keys are never null
            }
        }
        return c;
    }

    // ---- sessions ----

    String newToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }

    /** Signs the user in: a new token, which is also the ecsid session id. */
    String signIn(JSONObject user) {
        String t = newToken();
        sessions.put(t, user.optInt("userid"));
        return t;
    }

    void signOut(int userid) {
        sessions.values().removeIf(id -> id == userid);
    }

    JSONObject userByToken(String token) {
        if (token == null || token.isEmpty() || !sessions.containsKey(token)) return null;
        return get("users", "userid", sessions.get(token));
    }

    /** Makes, keeps and returns a six-digit code for the phone. */
    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
