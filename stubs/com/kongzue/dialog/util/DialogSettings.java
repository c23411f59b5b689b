// Stand-in for Kongzue DialogV3's DialogSettings (com.kongzue.dialog), which no registry serves:
// the global defaults that the stand-in dialogs read when they are shown.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum STYLE { STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI }

    public enum THEME { LIGHT, DARK }

    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;
    /** Blur is not drawn by the stand-in; the flag and alpha are kept. */
    public static boolean isUseBlur = false;
    public static int blurAlpha = 200;
    public static boolean autoShowInputKeyboard = true;
    public static boolean cancelable = true;
    public static boolean cancelableTipDialog = false;
    /** Background of message, input, menu and share dialogs; 0 keeps the theme's. */
    public static int backgroundColor = 0;
    public static TextInfo titleTextInfo;
    public static TextInfo contentTextInfo;
    public static TextInfo tipTextInfo;

    public static void init() {
    }
}
