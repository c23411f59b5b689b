/*
 * Reads a text asset as UTF-8 into a string, dropping style blocks line by line. Null arguments
 * give an empty string, and so does any read failure, because the result is assigned only after
 * the whole file has been read.
 */
package app.assets;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtils {
    public static String logTag = "SampleUtils";

    /***
     * 读取 Asset 内容到字符串（同步）
     * @param context
     * Android 应用上下文
     * @param assets_path
     * Asset 文件路径
     */
    public static String readAssetText(Context context, String assets_path) {
        //声明返回内容字符串
        String asset_text = "";
        //声明输入流对象
        InputStream input = null;
        InputStreamReader input_reader = null;
        BufferedReader buffer_reader = null;
        //参数有效判断
         if (context == null || assets_path == null) {
            return asset_text;
        }
        //读取 Asset 内容到字符串中
         try {
            input = context.getAssets().open(assets_path);
            input_reader = new InputStreamReader(input, "utf-8");
            buffer_reader = new BufferedReader(input_reader);
            String line = "";
            StringBuilder result = new StringBuilder();
            // Example: the lines a, <style>, x, </style>, b give a, </style> and b, each followed
            // by a newline. The opening line and the lines inside are dropped, and the closing
            // line is kept because the flag resets before the append.
            boolean styleBegin = true;
            while ((line = buffer_reader.readLine()) != null) {
                //从含 <style 的行起略去内容，到含 </style 的行恢复
                if (line.contains("<style")) {
                    // A line that holds both <style and </style matches this branch first, so
                    // skipping continues until a later line with </style.
                    styleBegin = false;
                } else if (line.contains("</style")) {
                    styleBegin = true;
                }
                if (styleBegin) {
                    result.append(line);
                    // readLine strips line endings, so each kept line, the last one included, gets
                    // exactly one newline.
                    result.append("\n");
                }
            }
            asset_text = result.toString();
        } catch (FileNotFoundException error) {
            Log.e(logTag, error.getMessage());
        } catch (Exception error) {
            Log.e(logTag, error.getMessage());
        } finally {
            // The readers are closed from outermost to innermost. A failed close is logged, and
            // the next close still runs.
            if (buffer_reader != null) {
                try {
                    buffer_reader.close();
                } catch (IOException error) {
                    Log.e(logTag, error.getMessage());
                }
            }
            if (input_reader != null) {
                try {
                    input_reader.close();
                } catch (IOException error) {
                    Log.e(logTag, error.getMessage());
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException error) {
                    Log.e(logTag, error.getMessage());
                }
            }
        }
        return asset_text;
    }
}
