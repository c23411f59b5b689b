/*
 * Writes bitmaps as JPEG files into a folder under the public DCIM directory, and resolves content
 * or document Uris to file paths through the MediaStore DATA column. saveBitmapToGallery is
 * static. The path lookups use the sdkAtLeastKitKat flag, set once in the constructor, to decide
 * whether a Uri may be treated as a document Uri. Saving and document lookups turn caught failures
 * into an empty string.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.common.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ImageFileHelper {

    public static String generateRandomNumber() {
        Random random = new Random();
        int randomNumber = random.nextInt(99999) + 1; // 生成1到99999之间的随机数
        return String.valueOf(randomNumber);
    }

    public static String saveBitmapToGallery(Bitmap bitmap, String achName) {
        try {

            // mkdir below creates only the last folder, so it relies on the DCIM directory already
            // existing.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/MyGemImage";
            File filePath = new File(savePath);

            // 如果保存路径的文件夹不存在,则创建一个文件夹
            if (!filePath.exists()) {
                filePath.mkdir();
            }
            // 将要保存图片的路径
            String randomNumber = generateRandomNumber();
            // The name is Md5Util.md5 of achName plus a random suffix from 1 to 99999, so repeated
            // saves of one achName get varied names; if a name already exists, FileOutputStream
            // replaces that file.
            String save_file_name = "/" + Md5Util.md5(achName + randomNumber) + ".jpg";
            File saveFile = new File(filePath, save_file_name);
            saveFile.exists();
            FileOutputStream fos = new FileOutputStream(saveFile);
            // Quality 100 is the highest JPEG setting, and flush and close run before the path is
            // returned so the file is complete when callers read it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            return saveFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

    public boolean sdkAtLeastKitKat;

    public ImageFileHelper() {
        // Evaluated once per instance, so document Uris are recognised only on API 19 and above.
        this.sdkAtLeastKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public void handleUri(Uri uri) {
    }

    public String getPathFromUri(Context context, Uri uri) {
        String path = "";

        // Document Uris go through the MediaStore ID lookup, while other Uris are queried directly
        // for their DATA column.
        if (sdkAtLeastKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else {
            path = getContentPath(context, uri);
        }

        return path;
    }

    public final String getDocumentPath(Context context, Uri uri) {
        String path = "";
        String wholeID = DocumentsContract.getDocumentId(uri);
        // Expects a document ID of the form "type:id"; any other form gives "".
        String[] idParts = wholeID.split(":");
        if (idParts.length < 2) {
            return "";
        }
        // For an ID such as "image:42", the 42 is used as the MediaStore _ID in the external
        // images table.
        String id = idParts[1];
        String[] column = {MediaStore.Images.Media.DATA};
        String sel = MediaStore.Images.Media._ID + "=?";

        try {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    column, sel, new String[]{id}, null);

            int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
            // With no matching row, path stays empty, and any exception from the query or cursor
            // also returns "".
            if (cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }

            cursor.close();

        } catch (Exception e) {
            // 处理异常
            e.printStackTrace();
            return "";
        }


        return path;
    }

    public final String getContentPath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        // A null cursor, an empty cursor, or a missing column giving index -1, gives "".
        if (cursor == null) {
            return "";
        }
        int column_index = cursor.getColumnIndex(proj[0]);
        String path = cursor.moveToFirst() && column_index >= 0 ? cursor.getString(column_index) : "";
        cursor.close();
        return path;
    }
}
