// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves. Choosing goes
// through the system's content picker (see PictureSelectionModel.forResult); obtainMultipleResult
// turns the picker's result Intent into LocalMedia: each chosen file is copied into the app's
// cache (realPath), then cropped (cutPath) and compressed (compressPath) where the options ask.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The application and the options of the last selection started, read back with its result. */
    static Context appContext;
    static PictureSelectionModel lastModel;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    public static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || appContext == null) return result;
        PictureSelectionModel options = lastModel != null ? lastModel : new PictureSelectionModel(null, PictureMimeType.ofAll());
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = appContext.getContentResolver();
        for (Uri uri : uris) {
            if (result.size() >= options.maxCount()) break;
            String mime = resolver.getType(uri);
            if (mime == null) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
            }
            if (!options.accepts(mime)) continue;
            LocalMedia media = new LocalMedia();
            media.setPath(uri.toString());
            media.setMimeType(mime);
            String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            File copy = new File(cacheDir(appContext), System.nanoTime() + (ext == null ? "" : "." + ext));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                media.setRealPath(copy.getAbsolutePath());
            } catch (Exception e) {
                continue;
            }
            if (PictureMimeType.isHasImage(mime)) {
                String source = copy.getAbsolutePath();
                if (options.enableCrop) {
                    String cut = crop(source, options);
                    if (cut != null) {
                        media.setCutPath(cut);
                        source = cut;
                    }
                }
                if (options.compress) {
                    media.setCompressPath(compress(source, options));
                    media.setCompressed(true);
                }
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(source, o);
                media.setWidth(Math.max(o.outWidth, 0));
                media.setHeight(Math.max(o.outHeight, 0));
            }
            result.add(media);
        }
        return result;
    }

    /** Cuts the centre of the image to the asked aspect ratio (the whole image if none). */
    private static String crop(String path, PictureSelectionModel options) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return null;
        int w = src.getWidth();
        int h = src.getHeight();
        if (options.aspectX > 0 && options.aspectY > 0) {
            if ((long) w * options.aspectY > (long) h * options.aspectX) {
                w = h * options.aspectX / options.aspectY;
            } else {
                h = w * options.aspectY / options.aspectX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
        return save(cut, options.cutOutQuality, "cut_");
    }

    /** Re-encodes the image as JPEG at the compress quality; small files stay as they are. */
    private static String compress(String path, PictureSelectionModel options) {
        if (new File(path).length() <= options.minimumCompressSize * 1024L) return path;
        Bitmap src = BitmapFactory.decodeFile(path);
        String out = src == null ? null : save(src, options.compressQuality, "compress_");
        return out != null ? out : path;
    }

    private static String save(Bitmap bitmap, int quality, String prefix) {
        File file = new File(cacheDir(appContext), prefix + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
