// Stand-in for PictureSelector's PictureWindowAnimationStyle (com.luck.picture.lib), which no
// registry serves. The stand-in selector is the system's content picker, with its own animations.
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public static PictureWindowAnimationStyle ofDefaultWindowAnimationStyle() {
        return new PictureWindowAnimationStyle();
    }
}
