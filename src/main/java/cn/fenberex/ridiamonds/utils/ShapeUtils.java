package cn.fenberex.ridiamonds.utils;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {

    /**
     * @param mRadius      圆角度大小
     * @param bgcolor      背景颜色
     * @param isSolidColor 是否内填充色，否则为边框
     * @param bordersize   边框的粗细
     * @Description 获取GradientDrawable
     */

    public static GradientDrawable getRoundRectDrawable(int mRadius, int bgcolor, boolean isSolidColor, int bordersize) {
        // Eight values are needed because each of the four corners takes an x and a y radius.
        float[] outerR = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
        //创建一个shape，这个shape是所以需要标签的父容器，如，底层背景,边框均在这个里设置
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(outerR);    //设置4个圆角的半径
        // A value of 0 is fully transparent in ARGB, so border-only shapes have a see-through
        // interior.
        int solidColorInt = 0;   //边框颜色填充色，透明色
        if (isSolidColor)        //若需要内填充
        {
            solidColorInt = bgcolor;
            drawable.setColor(solidColorInt);
            drawable.setStroke(0, bgcolor);   //不需要边框,所以填充0
        } else                    //不需要内填充  则设置边框
        {
            drawable.setColor(solidColorInt);
            // The border colour comes from bgcolor, and its width from bordersize, in pixels.
            drawable.setStroke(bordersize, bgcolor);
        }
        return drawable;
    }

}
