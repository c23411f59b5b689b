/*
 * Copies remote images into shared storage. downloadImage streams a URL into a timestamped file
 * under a DCIM folder and returns its path, or empty on failure. saveImageToGallery names the
 * image after the MD5 of its URL, inserts a MediaStore entry and writes the downloaded bytes
 * through that entry's file descriptor. It uses a Downloads subfolder from Android Q on and a DCIM
 * Camera subfolder before, and returns the matching path.
 */
package app.common;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.common.constant.AppConfig;

import cn.fenberex.ridiamonds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageDownloader {

	static {
		String base_path = AppConfig.getInstance().baseUrl + "weixin/default.php?";

		String base_url = AppConfig.getInstance().baseUrl + "weixin/";
	}
	
	/**
	 * Returns the path of the saved file, or an empty string if the download failed.
	 */
	public static String downloadImage(String fullurl) {
	    String file_path = "";
		try {
			URL url = new URL(fullurl);
			URLConnection connection = url.openConnection();
			InputStream inputStream = connection.getInputStream();
			int length = connection.getContentLength();
			
			// mkdir below creates only this last folder level, so the DCIM directory itself must
			// already exist.
			String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/MyRiZuanImage/";
			
			File folder = new File(path);
			File file;
			// Everything after the last dot of the URL's path becomes the extension, so a query
			// string is left out of the file name.
			String fileName = url.getPath().substring(url.getPath().lastIndexOf(".") + 1);
			
			if (!folder.exists()) {
				folder.mkdir();
			}
			
			DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            Date date = new Date(System.currentTimeMillis());
            String mystrV = dateFormat.format(date);

            // The name is RIZUAN, then the fourteen-digit yyyyMMddHHmmss timestamp, a dot and the
            // extension, so a path ending in pic.png gives RIZUAN<timestamp>.png. Two downloads in
            // the same second get the same name, and the earlier file is deleted below.
            file_path = path + "RIZUAN" + mystrV +  "." +fileName; 
            
			file = new File(file_path);
			if (file.exists()) {
				file.delete();
			}
			
			int len;
			// Bytes are copied in 10 KB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[1024*10];
			OutputStream outputStream = new FileOutputStream(file_path);
				 
			while ((len = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);			
			}
			outputStream.close();
			inputStream.close();
			
		} catch (final Exception e) {
			e.printStackTrace();
			file_path = "";
		}
		
		return file_path;
	}
	
		public static String saveImageToGallery(WeakReference<Context> context, final String fullurl) {
		    String file_path = "";
			try {
				String fileExt = new URL(fullurl).getPath();
				// The extension is what follows the last dot of the URL path; with no dot
				// lastIndexOf gives -1, so substring(0) keeps the whole path.
				fileExt = fileExt.substring(fileExt.lastIndexOf(".") + 1);

				DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

                Date date = new Date(System.currentTimeMillis());
                String fileName1 = dateFormat.format(date);

				// The name depends only on the URL, so saving the same URL again targets the same
				// path, and any existing file there is deleted before writing.
				String fileName = Md5Util.md5(fullurl) + "." + fileExt;
				
				URL url = new URL(fullurl);
				URLConnection connection = url.openConnection();
				InputStream inputStream = connection.getInputStream();
				int length = connection.getContentLength();
				
				long dateTaken = System.currentTimeMillis();
				
				ContentValues values = new ContentValues();

				values.put(MediaStore.Images.Media.TITLE, context.get().getString(R.string.my_app_name) + "_" + fileName);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, context.get().getString(R.string.my_app_name) + "_" +fileName);
				values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
				// DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, hence the division
				// by 1000.
				values.put(MediaStore.Images.Media.DATE_MODIFIED, (dateTaken/1000));
				// jpg maps to image/jpeg; any other extension becomes image/ plus its lowercase
				// form, so PNG gives image/png.
				values.put(MediaStore.Images.Media.MIME_TYPE, "jpg".equalsIgnoreCase(fileExt) ? "image/jpeg" : "image/" + fileExt.toLowerCase());
				
				String file_dir = "/sdcard/DCIM/Camera/RiDiamondsFile/";

				// From Q on the entry is placed by RELATIVE_PATH under Downloads, and earlier
				// versions set the absolute DATA path instead. In both branches file_path mirrors
				// that location, so the returned string points where the entry should land.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

					values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "RiDiamondsFile/");
					file_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/RiDiamondsFile/" + context.get().getString(R.string.my_app_name) + "_" + fileName;
					file_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/RiDiamondsFile/";

				} else {

					values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/Camera/RiDiamondsFile/" + context.get().getString(R.string.my_app_name) + "_" + fileName);
					file_path = "/sdcard/DCIM/Camera/RiDiamondsFile/" + context.get().getString(R.string.my_app_name) + "_" + fileName;

				}
				File folder = new File(file_dir);
				File file1;

				if (!folder.exists()) {
					folder.mkdir();
				}
				file1 = new File(file_path);
				if (file1.exists()) {
					file1.delete();
				}

				int len;
				byte[] buffer = new byte[1024*10];

				// The entry goes into the external Files collection, and the image is written
				// through a read-write descriptor on the returned Uri. If insert returns null,
				// nothing is written but file_path is still returned.
				Uri uri = context.get().getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                if (uri != null) {
                    ParcelFileDescriptor pfd = context.get().getContentResolver().openFileDescriptor(uri,"rw", null);
                    FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());
                    while ((len = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
					fos.close();
					inputStream.close();
                }
				

			} catch (final Exception e) {
				e.printStackTrace();
			}
			
			// Returns empty when the URL cannot be parsed or the connection fails, since both
			// happen before the path is set. A failure after that point still returns the computed
			// path.
			return file_path;
		}

}
