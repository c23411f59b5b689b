// Stand-in for PictureSelector's MediaUtils (com.luck.picture.lib), which no registry serves:
// reads the size of an image (from a file path) or a video (from a path or content URI).
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.luck.picture.lib.entity.MediaExtraInfo;

public final class MediaUtils {
    private MediaUtils() {
    }

    public static MediaExtraInfo getImageSize(String path) {
        MediaExtraInfo info = new MediaExtraInfo();
        if (path == null) return info;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.startsWith("file://") ? Uri.parse(path).getPath() : path, o);
        info.setWidth(Math.max(o.outWidth, 0));
        info.setHeight(Math.max(o.outHeight, 0));
        return info;
    }

    public static MediaExtraInfo getVideoSize(Context context, String path) {
        MediaExtraInfo info = new MediaExtraInfo();
        if (path == null) return info;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            if (path.startsWith("content://") || path.startsWith("file://")) {
                r.setDataSource(context, Uri.parse(path));
            } else {
                r.setDataSource(path);
            }
            String w = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null) info.setWidth(Integer.parseInt(w));
            if (h != null) info.setHeight(Integer.parseInt(h));
        } catch (RuntimeException e) {
            // Not a readable video: the size stays 0.
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }
}
