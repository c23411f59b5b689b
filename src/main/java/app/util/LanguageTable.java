/*
 * Builds a lookup from original strings to their replacements by reading assets/<lang>.json
 * through the class loader and parsing its lang array. The first pair for a given original wins,
 * and later duplicates are skipped. Any failure is printed and leaves translations with whatever
 * pairs were added before it.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageTable {
    /**
     * Loads the original/replace pairs of assets/&lt;lang&gt;.json
     * for the language converter.
     */
    public WeakReference<Context> contextRef;
    public HashMap<String,String> translations=new HashMap();

    public LanguageTable(Context context,String lang){
        try{
            // Open the JSON file using an InputStream.
            this.contextRef=new WeakReference<Context>(context);
            // Both spellings of zh-CN read assets/cn.json; any other code is used as given, so en
            // reads assets/en.json.
            if(lang.equals("zh-CN")||lang.equals("zh-cn")){
                lang="cn";
            }
            // A missing file gives a null stream, and the reader constructor then throws, which
            // the catch below absorbs.
            InputStream istr = contextRef.get().getClass().getClassLoader().getResourceAsStream("assets/"+ lang+".json");
            InputStreamReader isr = new InputStreamReader(istr);
            BufferedReader reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks; JSON needs none between tokens, so the joined text still
            // parses.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            istr.close();
            isr.close();
            reader.close();
            String json_string = sb.toString();
            String test=json_string.toString();
            JSONObject jsonObj = new JSONObject(json_string.toString());
            // Pull items from the array.
            JSONArray langArray = jsonObj.getJSONArray("lang");
            if(langArray.length()>0){
                for (int i=0; i< langArray.length(); i++) {
                    JSONObject itemObject = langArray.getJSONObject(i);
                    boolean exited_item =false;
                    // Scans every existing key for the same original, so load time grows roughly
                    // with the square of the entry count.
                    Iterator<String> iterator=translations.keySet().iterator();

                    while(iterator.hasNext()){
                        String tmp_key =iterator.next();
                        if(tmp_key.equals(itemObject.getString("original"))){
                            exited_item =true;
                        }
                    }

                    if(!exited_item){
                        translations.put(itemObject.getString("original"),itemObject.getString("replace"));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
