/*
 * Shows one image full screen, loaded either from a URL (type "html", through GlideUrlUtils) or
 * from a local file path. Dragging with one finger and pinching with two both edit the image
 * matrix. mode tracks the gesture: 0 idle, 1 drag, 2 zoom. matrix holds the baseline taken when a
 * gesture starts. savedMatrix is rebuilt from that baseline on each move and is the one drawn, so
 * moves do not add up step by step.
 */
package cn.fenberex.ridiamonds;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.View.IndexBaseActivity;

import com.bumptech.glide.RequestBuilder;

import java.io.File;

/*
 *  图片大图缩放
 */
public class ImageViewerActivity extends IndexBaseActivity  implements View.OnClickListener {
    public ImageView backButton;
    public ImageView originalImage;
    /**
     * Path or URL taken from the ImageFile extra.
     */
    public   String imageFile="";
// 屏幕宽度
    public int screenWidth;
    // 密度系数
    public float density;
    // 初始化模式
    public int mode = 0;
    // 移动的起点
    public PointF startPoint = new PointF();
    // 初始矩阵
    public Matrix matrix = new Matrix();
    // 移动矩阵
    public Matrix savedMatrix = new Matrix();
    // 两个手指中点
    public PointF midPoint = new PointF();
    // 距离
    public float oldDist = 1f;

    /**
     * Stores the display width in pixels and the density factor from the default display.
     */
    public void initScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.density = metrics.density;
    }
    @Override
    public void onClick(View view) {
        // Only the back button's id is handled; clicks on any other view do nothing.
        if(view.getId()==R.id.backButImg){
            try {
                this.finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No title bar; it must be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //定义全屏参数
        int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //设置当前窗体为全屏显示
        getWindow().setFlags(flag, flag);
        // super.onCreate runs only after the no-title and fullscreen window setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        StatusBarHelper.setLightStatusBar(this);
        Intent itSource=getIntent();
        this.imageFile=itSource.getExtras().getString("ImageFile");
        String type=itSource.getExtras().getString("ImageType");
        // An empty ImageFile extra finishes the activity.
        if(this.imageFile.isEmpty()){
            this.finish();
        }
        initScreenMetrics();
        //返回
        this.backButton = (ImageView) findViewById(R.id.backButImg);
        this.backButton.setOnClickListener(this);
        this.originalImage=(ImageView)findViewById(R.id.originalImage);
        // Type "html" means a network image whose URL comes from GlideUrlUtils; any other type is
        // treated as a local file path.
        if(type.equals("html")){
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(GlideUrlUtils.getImageUrl(imageFile)).
                    error(R.drawable.img_error)).into(this.originalImage);
        }else {
            File file = new File(imageFile);
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(file).error(R.drawable.img_error)).into(this.originalImage);
        }
        // Long presses are consumed, returning true, so they go no further.
        this.originalImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        this.originalImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // MATRIX scale type is needed for setImageMatrix to affect drawing.
                originalImage.setScaleType(ImageView.ScaleType.MATRIX);
                ImageView view = (ImageView)v;
                float x = event.getRawX();
                float y = event.getRawY();
                // Masking with ACTION_MASK strips the pointer index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Takes the current image matrix as the baseline and records where the
                        // finger went down.
                        savedMatrix.set(view.getImageMatrix());
                        matrix.set(savedMatrix);
                        startPoint.set(event.getX(), event.getY());
                        mode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        mode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag: the baseline is shifted by the offset from the start point. For
                        // example, down at (100,200) and now at (130,190) gives a translation of
                        // (30,-10) from the baseline.
                        if(mode == 1) {
                            savedMatrix.set(matrix);
                            savedMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if(mode == 2) {
                            float newDist = calcSpacing(event);
                            // Zoom: distances of 10 px or less are ignored; otherwise scale =
                            // newDist / oldDist, so 200/100 doubles the size around the midpoint
                            // of the two fingers.
                            if(newDist > 10.0F) {
                                savedMatrix.set(matrix);
                                float scale = newDist / oldDist;
                                savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A second finger starts zooming only if the fingers are more than 10 px
                        // apart; the baseline becomes the currently drawn matrix.
                        oldDist = calcSpacing(event);
                        if(oldDist > 10.0F) {
                            matrix.set(savedMatrix);
                            midPoint = calcMidPoint(event);
                            mode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger ends the gesture, so the remaining finger does not
                        // drag until the next ACTION_DOWN.
                        mode = 0;
                }
                // The drawn matrix is reapplied after every event, including ones that did not
                // change it.
                view.setImageMatrix(savedMatrix);
                return true;

            }
        });

    }
// 计算两指间的距离
    public final float calcSpacing(MotionEvent e) {
        // Euclidean distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50. The
        // event must hold two pointers.
        float x = e.getX(0) - e.getX(1);
        float y = e.getY(0) - e.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    public final PointF calcMidPoint(MotionEvent e) {
        // Average of the two pointers' coordinates; for example, (0,0) and (30,40) give (15,20).
        float x = (e.getX(0) + e.getX(1)) / 2.0F;
        float y = (e.getY(0) + e.getY(1)) / 2.0F;
        return new PointF(x, y);
    }
}
