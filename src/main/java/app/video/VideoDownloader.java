package app.video;

import app.common.constant.AppConfig;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoDownloader {

    private final static String default_url = AppConfig.getInstance().baseUrl + "weixin/default.php?";
    private final static String weixin_route_url = AppConfig.getInstance().baseUrl + "weixin/";

    /**
     * Saves the resource at urlpath into a folder under the public DCIM directory and returns the
     * path built; an empty string means the download failed.
     */
    public static String downloadVideo(String urlpath){
        String filePathUrl = "";
        try {
            URL url = new URL(urlpath);
            URLConnection con = url.openConnection();
            InputStream input = con.getInputStream();
            con.getContentLength();
            File SDdir= null;// 取得SD卡文件路径
            // The extension is everything after the last dot in the last segment of the URL path,
            // so a query string is left out of it.
            String file_name = url.getPath().substring(url.getPath().lastIndexOf("/")+1);
            String file_string = file_name.substring( (file_name.lastIndexOf(".")+1) );
            int lenght=0;
            String file_path = "";

            SDdir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            file_path = SDdir.getAbsolutePath();
            File videoDir=new File(file_path+"/MyRiZuanVideo/");
            if(!videoDir.exists()){
                // mkdir creates only this one level and its result is not checked.
                videoDir.mkdir();//创建文件夹
            }

            long nameTime = System.currentTimeMillis();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
            // Second-resolution timestamp, e.g. 20240102030405, so two downloads in the same
            // second get the same name.
            String format = sf.format(new Date(nameTime));

            String full_path = file_path + "/MyRiZuanVideo/" + "mp4"   + format +   "."   + file_string;

            filePathUrl = full_path;
            File file = new File(full_path);
            // If the file already exists nothing is written, yet its path is still returned.
            if(!file.exists()){

                byte[] bs = new byte[1024 * 20];

                OutputStream outStream = new FileOutputStream(full_path);

                // Copies in 20 KB blocks until the stream ends.
                while((lenght=input.read(bs))!=-1){
                    outStream.write(bs,0,lenght);
                }
                outStream.close();
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            filePathUrl = "";
        }

        // An empty string is returned when the copy failed partway.
        return filePathUrl;
    }


}
