package cn.fenberex.ridiamonds.goods;

import static cn.fenberex.ridiamonds.AppDriver.SALESMAN;
import static cn.fenberex.ridiamonds.AppDriver.backend;
import static cn.fenberex.ridiamonds.AppDriver.open;
import static cn.fenberex.ridiamonds.AppDriver.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import cn.fenberex.ridiamonds.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sharing a goods: the share panel makes the goods' share picture in the phone's gallery. */
@RunWith(RobolectricTestRunner.class)
public class GoodsShareTest {

    /**
     * The phone's gallery as Android keeps it: a picture put in the media store is a file under the
     * shared storage, in its RELATIVE_PATH under its DISPLAY_NAME (Robolectric's own keeps it elsewhere).
     */
    public static class Gallery extends ContentProvider {
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String folder = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH) ? values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : "Pictures/";
            String name = values.containsKey(MediaStore.MediaColumns.DISPLAY_NAME) ? values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
                    : values.getAsString(MediaStore.MediaColumns.TITLE) + ".jpg";
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile(), folder + name);
            file.getParentFile().mkdirs();
            files.add(file);
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theSharePictureOfTheGoodsIsMadeInTheGallery() throws Exception {
        backend();
        Gallery.files.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Ui.signIn(SALESMAN);
        GoodsActivity detail = open(GoodsActivity.class, new Intent().putExtra("id", 101));
        Ui.tap(Ui.laidOut(detail.findViewById(R.id.goodsRecyclerView)), detail.getString(R.string.app_share));
        // The share panel: the goods' specs, as the share picture shows them.
        String panel = texts(detail.findViewById(R.id.shareContainerBox));
        assertTrue(panel, panel.contains("Weight") && panel.contains("1.02ct") && panel.contains("Colour") && panel.contains("D"));
        detail.findViewById(R.id.shareImgButton).performClick();
        Ui.until(() -> !Gallery.files.isEmpty() && Gallery.files.get(0).length() > 0);
        assertTrue(Gallery.files.toString(), Gallery.files.get(0).getPath().contains("DCIM/GemShopImage/RiDiamonds_"));
        assertTrue(Gallery.files.get(0).length() > 0);
    }
}
