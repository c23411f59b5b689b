// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library), which no registry serves:
// start() shows the images (loaded with Glide) in a full-screen dialog that pages between them,
// opening at the index, with "n/total" and a download button that saves the image shown into
// Pictures/<folder name> through MediaStore. Tapping an image closes the preview. The settings
// start afresh after each start(), as the library's do after its preview closes.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<String> imageList = new ArrayList<>();
    private int index;
    private int downIconResId;
    private String folderName = "Download";
    private boolean showDownButton = true;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = new ArrayList<>(imageList);
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setDownIconResId(int downIconResId) {
        this.downIconResId = downIconResId;
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public void start() {
        Context ctx = context;
        List<String> images = imageList;
        int start = Math.max(0, Math.min(index, images.size() - 1));
        int icon = downIconResId;
        String folder = folderName;
        boolean download = showDownButton;
        context = null;
        imageList = new ArrayList<>();
        index = 0;
        downIconResId = 0;
        folderName = "Download";
        showDownButton = true;
        if (ctx == null || images.isEmpty()) return;

        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(ctx);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ctx);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(ctx).load(images.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager);
        TextView counter = new TextView(ctx);
        counter.setTextColor(Color.WHITE);
        int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
        counter.setPadding(pad, pad, pad, pad);
        counter.setText((start + 1) + "/" + images.size());
        counter.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + "/" + images.size());
            }
        });
        if (download) {
            ImageView down = new ImageView(ctx);
            if (icon != 0) down.setImageResource(icon);
            down.setPadding(pad, pad, pad, pad);
            down.setOnClickListener(v -> save(ctx.getApplicationContext(), images.get(pager.getCurrentItem()), folder));
            root.addView(down, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        pager.setCurrentItem(start, false);
        dialog.setContentView(root);
        dialog.show();
    }

    /** Fetches the image through Glide's cache and adds it to the gallery under Pictures/folder. */
    private static void save(Context app, String url, String folder) {
        new Thread(() -> {
            try {
                File file = Glide.with(app).asFile().load(url).submit().get();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
                ContentResolver resolver = app.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) return;
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                // Not saved: the image could not be fetched or written.
            }
        }).start();
    }
}
