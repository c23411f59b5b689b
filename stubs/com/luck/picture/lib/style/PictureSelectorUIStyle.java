// Stand-in for PictureSelector's PictureSelectorUIStyle (com.luck.picture.lib), which no registry
// serves. The stand-in selector is the system's content picker, which draws its own screens.
package com.luck.picture.lib.style;

public class PictureSelectorUIStyle {
    public static PictureSelectorUIStyle ofDefaultStyle() {
        return new PictureSelectorUIStyle();
    }
}
