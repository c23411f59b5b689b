/*
 * Activity that hosts a PhotoSelectFragment in R.id.tab_content. On a fresh start it adds the
 * fragment under the tag "selectList". After recreation it finds the restored fragment by that
 * tag, so no second copy is added. Results for permission request code 1 clear the image cache
 * once for each granted entry and show a toast for each denied one.
 */
package cn.fenberex.ridiamonds.pictureselector;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import app.photo.PhotoSelectFragment;

import androidx.fragment.app.FragmentTransaction;

import cn.fenberex.ridiamonds.R;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.manager.PictureCacheManager;

public class PhotoFragmentActivity extends androidx.appcompat.app.AppCompatActivity {
    public PhotoSelectFragment selectFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simp);
        if (savedInstanceState == null) {
            selectFragment = new PhotoSelectFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.tab_content, selectFragment, "selectList");
            transaction.show(selectFragment);
            // Commits even if state was already saved, accepting that the transaction may be lost
            // on restore rather than throwing.
            transaction.commitAllowingStateLoss();
        } else {
            // The fragment manager has already restored the fragment, so it is looked up rather
            // than created again.
            selectFragment = (PhotoSelectFragment) getSupportFragmentManager().findFragmentByTag("selectList");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Each entry is handled separately. Example: with one grant and one denial, the
                // cache is cleared once and the toast shows once.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        PictureCacheManager.deleteCacheDirFile(this, PictureMimeType.ofImage());
                    } else {
                        Toast.makeText(this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
