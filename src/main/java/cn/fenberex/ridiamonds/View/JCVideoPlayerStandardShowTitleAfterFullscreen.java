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
    public boolean u(String url, Object... objects) {
        // c0 changes only when super.u returns true. On false, nothing is touched.
        if (super.u(url, objects)) {
            if (c) {
                c0.setVisibility(VISIBLE);
            } else {
                c0.setVisibility(INVISIBLE);
            }
            return true;
        }
        return false;
    }
}
