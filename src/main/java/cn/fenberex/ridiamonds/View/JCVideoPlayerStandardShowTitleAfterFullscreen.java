/*
 * Video player view that shows its title only in fullscreen and hides it otherwise. It sets the
 * title's visibility each time setUp succeeds.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class JCVideoPlayerStandardShowTitleAfterFullscreen extends JCVideoPlayerStandard {
    public JCVideoPlayerStandardShowTitleAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JCVideoPlayerStandardShowTitleAfterFullscreen(Context context) {
        super(context);
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // titleTextView changes only when super.setUp returns true. On false, nothing is touched.
        if (super.setUp(url, screen, objects)) {
            // currentScreen is read after super.setUp returns, so the screen value present after
            // setup decides whether the title is visible.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                titleTextView.setVisibility(VISIBLE);
            } else {
                titleTextView.setVisibility(INVISIBLE);
            }
            return true;
        }
        return false;
    }
}
