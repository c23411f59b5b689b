/*
 * Reads and writes .json text files in a per-instance folder under external storage. The
 * constructor fixes the folder. Each method then builds the file name by appending ".json" to the
 * name it is given. Failures are printed and turn into false or an empty string rather than
 * exceptions.
 */
package cn.fenberex.ridiamonds.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Description: config工具类
 */

public class JsonUtil {

    public static String JsonFileName = "customer_";
    public static String JsonAreaFileName = "area_";

    private String filePath = "";

    public JsonUtil(String main) {
        // The trailing slash lets every method append a bare file name straight onto filePath.
        filePath = Environment.getExternalStorageDirectory() + "/.TQRecorderConfig/" + main + "/";
    }

    /**
     * 判断文件是否存在
     */
    public boolean file_exists(String jsonname) {
        boolean flag = false;
        try {
            // The name passed in gets filePath in front and ".json" after. Any exception thrown
            // while checking is reported as false.
            File file = new File(filePath + jsonname + ".json");
            if (file.exists()) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }

        return flag;

    }

    /**
     * 读取文件json
     */
    public String readJsonFile(String jsonname) {
        // Returns an empty string when the file does not exist or reading fails, so the caller
        // cannot tell a missing file from an empty one.
        StringBuilder result = new StringBuilder();
        try {
            FileInputStream fin;
            BufferedReader reader;
            File file = new File(filePath + jsonname + ".json");
            if (file.exists()) {
                fin = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fin, "UTF-8");
                reader = new BufferedReader(isr);
                String line;
                while ((line = reader.readLine()) != null)
                    result.append(line);
                reader.close();
                isr.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * 写入文件Json，自动拼接成文件路径
     */
    public String saveToLocal(String jsonname, String content) {
        String name_ = jsonname + ".json";

        String savePath = filePath;
        File file = new File(savePath);
        // 保存文件
        try {
            if (!file.exists()) {
                // Creates every missing parent folder before the write.
                file.mkdirs();
            }

            if(file_exists(filePath + name_ + ".json")){
                new File(filePath + name_ + ".json").delete();
            }

            File saveFile = new File(file, name_);
            // FileOutputStream truncates an existing file, so the new content replaces the old
            // rather than being appended. The text is written as UTF-8.
            OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(saveFile), "utf-8");
            write.append(content);
            write.flush();
            write.close();
            // Returns the full path on success and an empty string on any failure.
            return saveFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // 保存失败
            Log.e("App", "Config保存失败");
            return "";
        }
    }

}
