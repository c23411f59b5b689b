package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;

public class VideoPlyViewActivity extends BaseActivity {

    public VideoView videoView;
    public ProgressBar progressBar;
    public String videoUrl = "";
    public MyToolbar toolbar;
    public MediaController mediaController;
    public ImageView coverImage;

    public int screenWidth;
    public float screenDensity;
    /**
     * Hides the progress bar and the cover image. Only the .mov branch of onCreate shows the
     * cover, whose listener opens the external player.
     */
    public void initView() {
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.wangluojiazai);
        progressBar =(ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        videoView = (VideoView)findViewById(R.id.videoView);
        coverImage = (ImageView) findViewById(R.id.videoButPal);
        coverImage.setOnClickListener(new ExternalPlayerClickListener(coverImage.getId()));
        coverImage.setVisibility(View.GONE);
    }

    public void readScreenMetrics() {
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenDensity = mDisplayMetrics.density;
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ply_view);
        StatusBarHelper.setLightStatusBar(this);

        readScreenMetrics();

        Intent intent = getIntent();
        Bundle bundel = intent.getExtras();
        videoUrl = bundel.getString("videourl", "");
        String videoType =bundel.getString("videoType", "");
        if (videoUrl.length() <= 0) {
            finish();
            return;
        }
        else {

            //截取视频后缀名

            int startIndex = videoUrl.lastIndexOf(".");
            // With no dot, lastIndexOf gives -1 and the whole URL is compared; ".../a.mov" gives
            // "mov".
            String extion = videoUrl.substring(startIndex + 1);

            initView();
            initToolbar();


            if (extion.equals("mov") || extion.equals("MOV") ) {
                // 第三方播放器
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                    // In this branch the VideoView is hidden and never given a URI, and the
                    // activity stays open behind the external player.
                    coverImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);

                        Uri uri = Uri.parse(videoUrl);
                        Intent it = new Intent(Intent.ACTION_VIEW);
                        it.setDataAndType(uri, "video/*");
                        startActivity(it);

                } else {
                    coverImage.setVisibility(View.GONE);
                    setupVideoView();

                }

            } else {
                setupVideoView();
            }


        }

    }
    public final void initToolbar() {
        toolbar = (MyToolbar)findViewById(R.id.toolbar_normal);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VideoPlyViewActivity.this.finish();

            }
        });
    }

    public void setupVideoView() {

        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

        // A timeout of 0 keeps the controller shown until hide is called.
        mediaController.show(0);
        Uri uri = Uri.parse(videoUrl);
        // Setting the URI starts loading. The start call made later in onStart is held by
        // VideoView until the video is prepared.
        videoView.setVideoURI(uri);

        // Passing 2 selects the screen-minus-50-pixel branch of setVideoLayout.
        setVideoLayout(2);

    }
    //第三方视频播放

    public class ExternalPlayerClickListener implements View.OnClickListener {
        /**
         * The id argument is not stored; onClick checks the clicked view's own id instead.
         */
        public ExternalPlayerClickListener(int id) {

        }

        @Override
        public  void onClick(View v) {

            // 第三方播放器
            int id = v.getId();
            if (id == R.id.videoButPal) {
                Uri uri = Uri.parse(videoUrl);
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(uri, "video/*");
                startActivity(it);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.getCurrentPosition();
        // stopPlayback releases the underlying player, so playback does not continue while the
        // activity is paused.
        videoView.stopPlayback();

    }
    @Override
    public void onStart() {

        super.onStart();
        // onStart also runs right after onCreate, so this call is what first begins playback.
        videoView.start();
        videoView.setFocusable(true);
    }


    // 设置视频播放窗口的大小：1 为铺满父布局，其他为屏幕尺寸减 50 像素并居中
    public void setVideoLayout(int caseInt) {

        if (1 == caseInt) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            videoView.setLayoutParams(layoutParams);
        } else {

            int finalHeight = 0;
            int finalWidth  = 0;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A 1080x1920 display gives 1030x1870, centered in the parent by the rule below. New
            // params replace any rules set for the view in the layout file.
            finalHeight = ((dm.heightPixels) - 50);
            finalWidth  = ((dm.widthPixels) - 50);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoView.setLayoutParams(layoutParams);
        }

        videoView.setFocusable(true);

    }

}
