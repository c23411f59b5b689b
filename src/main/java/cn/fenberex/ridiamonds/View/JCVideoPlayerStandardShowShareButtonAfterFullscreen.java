/*
 * Video player view that uses a layout with a share button and shows that button only in
 * fullscreen. init finds the button and sends its clicks to this view's onClick, which keeps the
 * base handling and shows a short toast for the share id. Every UI state change checks the
 * button's visibility again.
 */
package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class JCVideoPlayerStandardShowShareButtonAfterFullscreen extends JCVideoPlayerStandard {
    public ImageView shareButton;

    public JCVideoPlayerStandardShowShareButtonAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JCVideoPlayerStandardShowShareButtonAfterFullscreen(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_standard_with_share_button;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The layout from getLayoutId must contain R.id.share; if it does not, shareButton is null
        // and the next call throws.
        shareButton = (ImageView) findViewById(R.id.share);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.share) {
            Toast.makeText(getContext(), "Whatever the icon means", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            shareButton.setVisibility(VISIBLE);
        } else {
            shareButton.setVisibility(INVISIBLE);
        }
    }
}
