/*
 * Draws its image as a circle. onMeasure squares the view to its shorter side and stores half of
 * that as radius, and onDraw fills a circle of that radius with the bitmap, scaled so that its
 * shorter side matches the diameter. onDraw depends on radius having been set by a measure pass.
 */
package cn.fenberex.ridiamonds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private int radius;
    private Paint paint;
    private float scale;
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        paint = new Paint();//实例化画笔
        Drawable drawable =getDrawable(); //获取需要设置的图片
        if (drawable instanceof BitmapDrawable){
            // Only a BitmapDrawable is clipped to a circle; any other drawable type is
            // drawn by the parent class.
            Bitmap bitmap=((BitmapDrawable)drawable).getBitmap();//将图片转换成Bitmap
            //创建着色器
            // bitmap:该着色器要处理的位图
            // tieX:该着色器在X轴（水平）方向的模式
            // tieY:该着色器在Y轴（垂直）方向的模式
            BitmapShader bitmapShader=new BitmapShader(bitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
            //计算缩放比例，使图片较短边与圆的直径一致
            scale = radius*2.0F/Math.min(bitmap.getHeight(),bitmap.getWidth());
            // Example: radius 50 and a 200x300 bitmap give scale 100/200 = 0.5, so the bitmap
            // becomes 100x150. The shader is anchored at the view's top-left corner, so the circle
            // shows the top 100 rows.
            Matrix matrix=new Matrix();
            matrix.setScale(scale,scale);
            bitmapShader.setLocalMatrix(matrix);//着色器应用
            paint.setShader(bitmapShader);
            //当四个参数:
            // float cx ；起始点X坐标(圆心点X坐标)
            // float cy ；起始点Y坐标(圆心点Y坐标)
            // float radius : 圆的半径
            // @NonNull Paint paint： 画笔
            canvas.drawCircle(radius,radius,radius,paint);
        }else{
            super.onDraw(canvas);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);//调用父类的onMeasure
        // Example: a measured size of 300x200 becomes 200x200 with radius 100, so the circle drawn
        // at (radius, radius) fits the view exactly.
        int width=Math.min(getMeasuredWidth(),getMeasuredHeight());//获取控件的width，height的最小值
        radius = width/2;//计算半径，因为是圆，所以width等，于height
        setMeasuredDimension(width,width);//最后必须调用这个方法保存上面measure updated过的宽高

    }


    public CircleImageView(Context context) {
        super(context);
    }


    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
