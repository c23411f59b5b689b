/*
 * Holds a translation table loaded from JSON resources named "assets/<lang>.json". Each file's
 * "lang" array holds objects with "original" and "replace" fields. The constructor loads the first
 * file, and append merges more files. In both, the first translation seen for a key wins. get_lang
 * looks up one string, str_replaceAll rewrites every known key inside a text, and removeAll
 * empties the table until append fills it again.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import json.JsonArray;
import json.JsonDataObject;

public class LanguageUtil {

    /**
     * The Context is held weakly. If it has been collected, context.get() returns null, append
     * throws NullPointerException inside its catch, and nothing is added.
     */
    private WeakReference<Context> context;
    private HashMap<String, String> LANG = new HashMap<String, String>();

    public LanguageUtil(Context c,String lang) {
        try {

            context = new WeakReference<Context>(c);
            // Both spellings of the Chinese code load the same file, cn.json.
            if(lang.equals("zh-CN")||lang.equals("zh-cn")){
                lang = "cn";
            }
            // The resource is looked up on the class loader of the Context's class. A missing file
            // gives a null stream, whose NullPointerException is caught below, leaving the table
            // empty.
            InputStream is = context.get().getClass().getClassLoader().getResourceAsStream("assets/" + lang + ".json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String read;
            while ((read = reader.readLine()) != null) {
                builder.append(read);
            }
            is.close();
            isr.close();
            reader.close();
            JsonDataObject jsonObject = null;
            JsonDataObject newdata = new JsonDataObject(builder.toString());
            jsonObject = newdata;
            JsonArray lang_list = null;
            lang_list = jsonObject.getJsonArray("lang");
            if (lang_list.length() > 0) {
                for (int x = 0; x < lang_list.length(); x++) {
                    JsonDataObject l = lang_list.getJsonObject(x);
                    // This scan over every key does the same job as containsKey. If "Save" appears
                    // twice, the first replacement is kept.
                    Iterator it = LANG.keySet().iterator();
                    boolean exists = false;
                    while (it.hasNext()) {
                        Object key = it.next();
                        if (key.equals(l.getString("original"))) {
                            exists = true;
                        }
                    }
                    if (!exists) {
                        LANG.put(l.getString("original"), l.getString("replace"));
                    }
                }
            }
        } catch (Exception e) {

            // Any error stops loading at that point, so entries read before the failure stay in
            // the table.
            e.printStackTrace();
        }
    }

    public void append(String lang) {
        try {
            // Same loading steps as the constructor, but with no zh-CN mapping, so the caller must
            // pass the file name as stored.
            InputStream is = context.get().getClass().getClassLoader().getResourceAsStream("assets/" + lang + ".json");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String read;
            while ((read = reader.readLine()) != null) {
                builder.append(read);
            }
            reader.close();
            isr.close();
            is.close();
            JsonDataObject jsonObject = null;

            JsonDataObject newdata = new JsonDataObject(builder.toString());
            jsonObject = newdata;

            JsonArray lang_list = null;
            lang_list = jsonObject.getJsonArray("lang");
            if (lang_list.length() > 0) {
                for (int x = 0; x < lang_list.length(); x++) {
                    JsonDataObject l = lang_list.getJsonObject(x);
                    Iterator it = LANG.keySet().iterator();
                    boolean exists = false;
                    while (it.hasNext()) {
                        Object key = it.next();
                        if (key.equals(l.getString("original"))) {
                            exists = true;
                        }
                    }
                    // Existing keys are never overwritten, so the file loaded first takes priority
                    // over every appended file.
                    if (!exists) {
                        LANG.put(l.getString("original"), l.getString("replace"));
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public String get_lang(String getstr) {
        String str = getstr;
        try {
            // Strings with no translation are returned unchanged, as are keys mapped to a null
            // value.
            if (LANG.get(getstr) != null) {
                str = LANG.get(getstr);
            } else {
                str = getstr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = getstr;
        }
        return str;
    }

    public void removeAll() {
        Iterator it = LANG.keySet().iterator();
        while (it.hasNext()) {
            it.next();
            // Removes entries through the iterator. The table then holds nothing, and get_lang
            // returns its input until append reloads it.
            it.remove();
        }
    }

    public String str_replace(String[] search, String[] replace, String subject) {
        if (search.length > 0) {
            for (int x = 0; x < search.length; x++) {
                // Pairs are matched by index, so replace must be at least as long as search, or an
                // ArrayIndexOutOfBoundsException is thrown. Each replacement runs on the output of
                // the previous one.
                subject = subject.replace(search[x], replace[x]);
            }
        }

        return subject;
    }

    public String str_replaceAll(String subject) {
        // HashMap iteration order is unspecified. When one key contains another, for example
        // "Order" and "Order list", the result depends on which is replaced first.
        Iterator it = LANG.keySet().iterator();
        while (it.hasNext()) {
            Object key = it.next();
            if (LANG.get(key) != null) {
                subject = subject.replace(key.toString(), LANG.get(key).toString());
            }
        }
        return subject;
    }

}
