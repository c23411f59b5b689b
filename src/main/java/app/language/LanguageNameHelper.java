/*
 * Builds a fixed list of three language entries (Simplified Chinese, Traditional Chinese and
 * English), each a map of display strings under language_name, language_type, language_hint,
 * but_ok and but_cancel, plus an img flag. The constructor sets img to "1" on the entry whose
 * language_type equals currentLang and "0" on the others. getLanguageName maps a type code back to
 * its display name. getLanguages returns the list object itself, so callers share it and can
 * change it.
 */
package app.language;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class LanguageNameHelper {

    public ArrayList<HashMap<String,Object>> languages;

    public LanguageNameHelper(Context context, String currentLang) {
        WeakReference<Context> weakContext = new WeakReference(context);
        languages = new ArrayList<>();
        HashMap<String, Object> mapZh = new HashMap<>();
        mapZh.put("language_name","简体中文");
        mapZh.put("language_type","zh-CN");
        mapZh.put("language_hint", "是否设置当前语言:简体中文?");
        mapZh.put("but_ok","确定");
        mapZh.put("but_cancel", "取消");
        // currentLang must not be null, since equals is called on it; a code matching none of the
        // three, such as "fr", leaves every img at "0".
        if (currentLang.equals("zh-CN")) {
            mapZh.put("img","1");
        } else {
            mapZh.put("img","0");
        }
        languages.add(mapZh);

        HashMap<String, Object> mapZhTw = new HashMap<>();
        mapZhTw.put("language_name","繁體中文");
        mapZhTw.put("language_hint", "是否設置當前語言:繁體中文?");
        mapZhTw.put("language_type","zh-TW");
        mapZhTw.put("but_ok", "確定");
        mapZhTw.put("but_cancel", "取消");
        if (currentLang.equals("zh-TW")) {
            mapZhTw.put("img","1");
        } else {
            mapZhTw.put("img","0");
        }
        languages.add(mapZhTw);

        HashMap<String, Object> mapEn = new HashMap<>();
        mapEn.put("language_name","English");
        mapEn.put("language_type","en");
        mapEn.put("language_hint", "Would you like to change the language to English?");
        mapEn.put("but_ok", "Ok");
        mapEn.put("but_cancel", "Cancel");
        if (currentLang.equals("en")) {
            mapEn.put("img","1");
        } else {
            mapEn.put("img","0");
        }
        languages.add(mapEn);
    }

    public String getLanguageName(String lang) {
        if (languages.size() > 0) {
            for (int i = 0; i < languages.size(); i++) {
                HashMap<String, Object> map = languages.get(i);
                // Returns the name of the first entry whose type matches; an unmatched lang, e.g.
                // "de", falls through to the empty string.
                if (map.get("language_type").toString().equals(lang)) {
                    return map.get("language_name").toString();
                }
            }
        }
        return "";
    }

    public ArrayList<HashMap<String, Object>> getLanguages() {
        return languages;
    }
}
