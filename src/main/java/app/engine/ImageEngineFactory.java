package app.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine handed to PictureSelector: it loads the images with Glide.
 */
public final class ImageEngineFactory {
    private static final ImageEngine ENGINE = new GlideEngine();

    private ImageEngineFactory() {
    }

    public static ImageEngine createEngine() {
        return ENGINE;
    }

    private static final class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
