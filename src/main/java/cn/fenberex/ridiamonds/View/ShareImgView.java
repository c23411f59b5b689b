package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Frame layout wrapping an image for share output.
 */
public class ShareImgView extends FrameLayout{
    public ImageView imageView;

    /**
     * Passes the Context on to FrameLayout; imageView is never set here, so the setters depend on
     * outside assignment.
     */
    protected ShareImgView(Context context){
        super(context);
    }

    public ImageView get_img_view(){
        return imageView;
    }

    public void setGoodsImg(int resourId){

    }

    public void setGoodsImg(Drawable file){
        imageView.setImageDrawable(file);
    }




}
