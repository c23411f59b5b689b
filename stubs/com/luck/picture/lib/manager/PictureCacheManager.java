// Stand-in for PictureSelector's PictureCacheManager (com.luck.picture.lib), which no registry
// serves: deletes the copies that the stand-in selector made of the chosen files.
package com.luck.picture.lib.manager;

import android.content.Context;

import com.luck.picture.lib.PictureSelector;

import java.io.File;

public final class PictureCacheManager {
    private PictureCacheManager() {
    }

    public static void deleteCacheDirFile(Context context, int type) {
        File[] files = PictureSelector.cacheDir(context).listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }
}
