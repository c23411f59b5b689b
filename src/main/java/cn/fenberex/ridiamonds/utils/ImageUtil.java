/*
 * Decodes Bitmaps from Base64 text or from app resources. The resource path loads the image at the
 * density of the folder it came from, instead of letting Android rescale it to the screen.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;
import android.util.TypedValue;

/**
 * 图片转换工具
 */
public class ImageUtil {

    private LruCache<String, Bitmap> mMemoryCache;
    // 进行缓存的最大上限
    private int cacheSize;

    /**
     * base64转bitmap
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64){
        // Flag 0 is Base64.DEFAULT. Text that is not valid Base64 throws IllegalArgumentException.
        // Bytes that are not a decodable image make decodeByteArray return null.
        byte[] b = Base64.decode(base64, 0);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * 读取gif和jpeg大图时调用，读取小图可以使用BitmapFactory.decodeResource()
     * @param context
     * @param resId
     * @return  返回图片的绝对密度，内存多少倍的，清晰度更好
     */
    public static Bitmap getBitmap(Context context, int resId){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        // Opening the raw resource fills value.density with the density of the drawable folder
        // that holds resId.
        context.getResources().openRawResource(resId, value);
        opts.inTargetDensity = value.density;
        // Setting inTargetDensity to the source density and turning off inScaled stops
        // decodeResource from rescaling. A 300 px wide file stays 300 px on any screen.
        opts.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, opts);
        return bitmap;
    }

}
