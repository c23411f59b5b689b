/*
 * Downloads a video from a URL into the device's shared video collection and returns the file path
 * it expects the video to have. saveVideo derives a file name from Md5Util.md5 of the URL plus
 * "mp4" and the URL's extension. It fills ContentValues with an app-name-prefixed title, times and
 * the mp4 MIME type, then inserts a MediaStore record, opens it for writing and copies the network
 * stream into it. The Context comes through a WeakReference and is fetched again at each use.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import cn.fenberex.ridiamonds.R;

import app.common.Md5Util;
import app.common.constant.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoSaver {
    static {
        String defaultCacheRootUrl = AppConfig.getInstance().baseUrl+"weixin/default.php?";
        String cacheRootUrl = AppConfig.getInstance().baseUrl+"weixin/";
    }

    /**
     * The returned path is set before any I/O, so it comes back even when the insert or download
     * fails; it stays "" only if an exception comes earlier, such as a malformed URL or a cleared
     * Context reference. Exceptions are printed, not passed on.
     */
    public static String saveVideo(final WeakReference<Context> reference, String video_url, int from) {
        String pathName = "";
        try {
            // The extension is whatever follows the last dot of the URL's path, so a query string
            // is left out; with no dot, lastIndexOf gives -1 and the whole path becomes the extension.
            String urlPath = new URL(video_url).getPath();
            String ext = urlPath.substring(urlPath.lastIndexOf(".")+1);
            long shotTime = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String shotTimeStr = sdf.format(new Date(shotTime));
            // Example: for a URL ending in clip.mov the name is Md5Util.md5 of the URL with "mp4"
            // appended, then ".mov", so the same URL always maps to the same name.
            String file_name = Md5Util.md5(video_url+"mp4")+"."+ext;
            shotTime = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, reference.get().getString(R.string.my_app_name)+"_"+file_name);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, reference.get().getString(R.string.my_app_name)+"_"+file_name);
            values.put(MediaStore.Video.Media.DATE_TAKEN, shotTime);
            // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, so 5500 ms is stored as
            // 5.
            values.put(MediaStore.Video.Media.DATE_MODIFIED, shotTime/1000);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // From Android 10 (Q) the location is given as RELATIVE_PATH under DCIM; below that,
            // the full path goes in DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "RiDiamondsVideo" + "/");
                pathName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "RiDiamondsVideo" + "/" + reference.get().getString(R.string.my_app_name)+"_"+file_name;
            } else {
                //noinspection deprecation
                values.put(MediaStore.Video.Media.DATA, "/sdcard/DCIM/Camera/RiDiamondsVideo/"+ reference.get().getString(R.string.my_app_name)+"_"+file_name);
                pathName = "/sdcard/DCIM/Camera/RiDiamondsVideo/"+reference.get().getString(R.string.my_app_name)+"_"+file_name;
            }
            String dir = "/sdcard/DCIM/Camera/RiDiamondsVideo/";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + "RiDiamondsVideo" + "/";
            }
            File file = new File(dir); //视频存储路径
            if(!file.exists()){
                // mkdir creates only the final path segment, not missing parents.
                file.mkdir();
            }
            Uri uri = reference.get().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri becomes an exception that the outer catch prints, so the path built above
            // is still returned.
            if (uri == null) {
                throw new RuntimeException();
            }
            try {
                ParcelFileDescriptor parcelFileDescriptor = reference.get().getContentResolver().openFileDescriptor(uri, "rw", null);
                byte[] data = new byte[1024];
                FileOutputStream fOut = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                URL u = new URL(video_url);
                URLConnection connection = u.openConnection();
                InputStream is = connection.getInputStream();
                try {
                    while (true) {
                        // Reads at most 1024 bytes at a time; a count of -1 at end of stream, or
                        // 0, ends the loop and closes both streams, while an IOException ends it
                        // through the catch.
                        int readed = is.read(data , 0, 1024);
                        if (readed > 0) {
                            fOut.write(data, 0, readed);
                        } else {
                            fOut.flush();
                            fOut.close();
                            is.close();
                            break;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathName;
    }
}
