/*
 * Supplies images for Html.fromHtml by downloading them over the network. getDrawable returns an
 * empty 300 by 200 placeholder at once and starts a background download. When the bitmap arrives,
 * it is added as level 1 of that same drawable, sized to the configured width with the aspect
 * ratio kept. The TextView's own text is then set again so the layout picks up the new size.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

//自定义的网络图片获取工具类
public class NetImageGetter implements Html.ImageGetter {
	private TextView contentTextView;
	private Context context;
	private int width;
	public NetImageGetter(Context context, TextView contentTextView, int width) {
		this.context = context;
		this.contentTextView = contentTextView;
		this.width= width;
	}

	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable levelListDrawable = new LevelListDrawable();
		// These bounds reserve space in the text layout until the real image is known.
		levelListDrawable.setBounds(0, 0, 300, 200);
		// Parameters are passed in a fixed order, URL then drawable, and doInBackground casts them
		// by that position.
		new ImageLoadTask().execute(source, levelListDrawable);
		return levelListDrawable;
	}

	public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
		public LevelListDrawable levelDrawable;
		@Override
		public Bitmap doInBackground(Object... params) {
			String sourceUrl = (String) params[0];
			levelDrawable = (LevelListDrawable) params[1];
			try {
				InputStream is = new URL(sourceUrl).openStream();
				// On any error the task returns null, and onPostExecute then leaves the
				// placeholder empty.
				return BitmapFactory.decodeStream(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		public LevelListDrawable scaleDrawable(Context mContext,LevelListDrawable drawable, int bitmapWidth, int bitmapHeight){

			int cWidth = width;
			// The height keeps the bitmap's aspect ratio at the target width using integer math: a
			// 600 by 400 bitmap at width 300 gives 400 * 300 / 600 = 200.
			int cHeight = (int)(long)(bitmapHeight* cWidth/ bitmapWidth);
			drawable.setBounds(0, 0, cWidth, cHeight);
			return drawable;
		}

		@Override
		public void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				// Adding the image as level 1 and then selecting that level swaps the empty
				// placeholder for the bitmap inside the same drawable object that the text already
				// holds.
				levelDrawable.addLevel(1, 1, drawable);
				levelDrawable = scaleDrawable(NetImageGetter.this.context,levelDrawable,bitmap.getWidth(), bitmap.getHeight());
				levelDrawable.setLevel(1);

				NetImageGetter.this.contentTextView.invalidate();
				CharSequence t = NetImageGetter.this.contentTextView.getText();
				// Setting the same text again makes the TextView lay itself out anew, so the
				// changed drawable bounds take effect.
				NetImageGetter.this.contentTextView.setText(t);
			}
		}
	}
}
