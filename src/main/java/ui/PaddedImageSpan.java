/*
 * ImageSpan that reserves left and right margins around its image and draws the image centred on
 * the text line. The image is raised by an offset from app.log.DensityUtil.scaleSize, computed
 * from the stored context and scale.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import app.log.DensityUtil;

import java.lang.ref.WeakReference;

public class PaddedImageSpan extends ImageSpan {

    public  int scale=1;
    public final int marginRight;
    public final int marginLeft;
    public WeakReference<Context> contextRef;

    public PaddedImageSpan(Context context, Bitmap bitmap)
    {
        // The shorter constructors use 8-pixel margins on each side. The scale defaults to 1
        // unless it is given.
        this(context, bitmap, 8, 8);
        contextRef=new WeakReference<>(context);
    }

    public PaddedImageSpan(Context context, Bitmap bitmap, int scale)
    {
        this(context, bitmap, 8, 8);
        contextRef=new WeakReference<>(context);
        this.scale=scale;
    }

    public PaddedImageSpan(Context context, Bitmap bitmap, int marginLeft, int marginRight) {
        super(context, bitmap);
        contextRef=new WeakReference<>(context);
        this.marginLeft =marginLeft;
        this.marginRight = marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        float xPosition = x + marginLeft;
        // The text's vertical centre is y + (ascent + descent) / 2, with ascent negative, and half
        // the image height is subtracted. For example, y=100, ascent=-40, descent=10 and an image
        // bottom of 40 give 85 - 20 = 65.
        int yPosition = ((y + y + fm.descent + fm.ascent) / 2) - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(xPosition, yPosition- DensityUtil.scaleSize(contextRef.get(),scale));
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Adding both margins to the width pushes the following text past the padding.
        return super.getSize(paint, text, start, end, fm) + marginLeft + marginRight;
    }

}
