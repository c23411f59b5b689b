// Stand-in for PictureSelector's ImageEngine (com.luck.picture.lib), which no registry serves:
// how the app loads an image into a view for the selector.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
