/*
 * Shows a dialog with the title and message passed as intent extras, adding the thumbnail when
 * image bytes are supplied.
 */
package cn.fenberex.ridiamonds;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import cn.fenberex.ridiamonds.View.BaseActivity;

public class ShowFromWXActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_from_wx);

		initView();
	}

	public final void initView() {
		String title = getIntent().getStringExtra("showmsg_title");
		String message = getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = getIntent().getByteArrayExtra("showmsg_thumb_data");

		AlertDialog.Builder builder = new AlertDialog.Builder(ShowFromWXActivity.this);
		builder.setTitle(title);
		builder.setMessage(message);

		// Null or empty bytes give a text-only dialog; bytes that BitmapFactory cannot decode
		// yield a null bitmap and an empty image view.
		if (thumbData != null && thumbData.length > 0) {
			ImageView image = new ImageView(ShowFromWXActivity.this);
			image.setImageBitmap(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
			builder.setView(image);
		}

		builder.show();
	}
	
}
