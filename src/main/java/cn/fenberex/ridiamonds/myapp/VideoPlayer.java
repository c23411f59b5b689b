package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.SquareRelativeLayoutView;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

public class VideoPlayer extends DefaultBaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, android.view.View.OnClickListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    public int screenWidth;
    public float screenDensity;
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    public android.widget.ImageView playButton ;
    /**
     * The surface callback, the prepared callback and togglePlayback share these flags.
     * dataSourceSet is true only when setDataSource succeeded, prepareRequested limits
     * prepareAsync to once per player, and isPrepared lets taps reach start and pause.
     */
    private boolean dataSourceSet = false;
    private boolean prepareRequested = false;
    private boolean isPrepared = false;

    public String videoUrl = "";
    public String localPath = "";

    public MyToolbar toolbar;

    /**
     * This Handler is created during construction on the main thread, so it runs posted work on
     * the main looper. DownloadTask uses it to run showDownloadResult there instead of on its
     * worker thread.
     */
    public final Handler uiHandler = new Handler();
    public final Runnable downloadCompleteTask = new Runnable() {

        @Override
        public void run() {

            showDownloadResult();

        }

    };

    public  cn.fenberex.ridiamonds.View.SquareRelativeLayoutView rootLayout;

    public ImageView coverImage;



    public final void onProgressTickExtra() {

    }

    public final void onDestroyHook() {

    }

    public final void initExtras() {

    }

    /**
     * surfaceCreated calls setDisplay on mediaPlayer, so the player must exist before the surface
     * callback fires. setupPlayer creates it inside onCreate, before any surface is created.
     */
    public final void initMediaPlayer() {

        mediaPlayer = new MediaPlayer();
        // Set listeners
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        // 视频尺寸变化时调整显示大小 (adjustVideoSize())
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

                adjustVideoSize();
            }
        });

        // If setDataSource throws, dataSourceSet stays false, so surfaceCreated never prepares the
        // player and togglePlayback keeps returning early.
        try {
            mediaPlayer.setDataSource(videoUrl);
            dataSourceSet = true;
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    public final void initSurfaceView() {
        // Set video screen.
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Keeps the surface below the window, so the play button and the cover image laid over it
        // stay visible.
        surfaceView.setZOrderOnTop(false);
        // Push buffers is the surface type older Android versions need for video output; newer
        // versions choose it automatically and ignore this call.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().addCallback(this);
    }

    public final void initToolbar() {
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setLeftButtonIcon(R.drawable.fanhui_my_baise);
        toolbar.setColor(Color.rgb(255, 255, 255));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayer.this.finish();
            }
        });
    }

    public final void initViews() {
        playButton = (android.widget.ImageView) findViewById(R.id.playOrPause);

        rootLayout=(SquareRelativeLayoutView)findViewById(R.id.root_rl);
    }

    /**
     * Message 1 is a 500 ms tick that calls onProgressTickExtra and re-posts itself; message 2
     * hides the controls. togglePlayback posts 1 at 500 ms and 2 at 1000 ms, and hideControls
     * removes the pending 1, so after a start the tick fires about once before it stops.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    onProgressTickExtra();
                    sendEmptyMessageDelayed(1, 500);
                    break;
                case 2:
                    hideControls();
                    break;
            }
        }
    };

    

    /**
     * Needs initViews to have run first. Both views route to onClick, which dispatches on the view
     * id.
     */
    public final void setClickListeners() {
        playButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playOrPause:
                // 播放还是暂停
                togglePlayback();
                break;

            case R.id.root_rl:
                onRootClicked();
                break;
        }

    }

    /**
     * A tap anywhere on the root layout acts like a tap on the play button.
     */
    public final void onRootClicked() {

        togglePlayback();

    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.e("onCompletion", "播放结束");

        // Showing the play icon again invites the next tap, which calls start on the completed
        // player and replays from the beginning.
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.drawable.bofang_but_baise);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion and
        // the play icon comes back.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    /**
     * Handles other miscellaneous events.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Only records that the player is ready; playback waits for the user's tap in
        // togglePlayback.
        isPrepared = true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }


    // 在主线程显示下载结果
    private class DownloadTask implements Runnable {

        @Override
        public void run() {

            // Runs on the worker thread started by OnlongClickVideo and only hands
            // downloadCompleteTask to uiHandler, so the broadcast and the dialog happen on the
            // main thread.
            uiHandler.post(downloadCompleteTask);

        }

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
        setContentView(R.layout.activity_video_player);
        readScreenMetrics();
        // A missing "videourl" falls back to "", and an empty value closes the activity before any
        // view or player is set up.
        final Bundle bundel = getIntent().getExtras();
        videoUrl = bundel.getString("videourl", "");
        if (videoUrl.length() <= 0) {

            finish();
            return;
        } else {
            //截取视频后缀名
            int startIndex = videoUrl.lastIndexOf(".");
            String extion = videoUrl.substring(startIndex + 1);

            initToolbar();

            
            if (extion.equals("mov") || extion.equals("MOV") ) {
                // 第三方播放器
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    Uri uri = Uri.parse(videoUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(uri, "video/*");
                    startActivity(it);
                } else {
                    setupPlayer();

                }

            } else {
                setupPlayer();

            }

        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display must be attached before prepareAsync; playback itself starts only when the
        // user taps, because onPrepared only records that the player is ready.
        mediaPlayer.setDisplay(holder);
        // prepareRequested stops a recreated surface from calling prepareAsync a second time,
        // which MediaPlayer rejects once the player has left the initialized state.
        if (dataSourceSet && !prepareRequested) {
            prepareRequested = true;
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        onDestroyHook();
        // Pending messages are dropped so hideControls cannot touch the views after destruction.
        // The player is then released and set to null, which togglePlayback checks for.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void setupPlayer() {

        coverImage = findViewById(R.id.surfaceViewImageView);
        // 加载封面图片，失败时显示占位图
        Glide.with(this)
                .load(videoUrl)
                .error(R.drawable.img_error)
                .into(coverImage);
        // Order matters here: initViews must run before setClickListeners, and initSurfaceView
        // registers the callback that later needs the player created by initMediaPlayer.
        initViews();
        initExtras();
        initSurfaceView();
        initMediaPlayer();
        setClickListeners();

    }

    public void OnlongClickVideo(View v) {

        // Shows a wait dialog and then, when videoUrl is not null, starts DownloadTask on a new
        // thread; the result appears later through showDownloadResult.
        TipDialog waitDialog = WaitDialog.show(this, getString(R.string.xiazai_zhong));
                            // 白色系列
                            waitDialog.setTheme(DialogSettings.THEME.LIGHT);
                            if (videoUrl == null) {
                                TipDialog.show(
                                        this,
                                        "视频地址为空",
                                        TipDialog.TYPE.WARNING
                                ).setTheme(DialogSettings.THEME.LIGHT).setTipTime(3000);
                            } else {

                                Thread downloadThread = new Thread(new DownloadTask());
                                downloadThread.start();

                            }

                            return;

    }

    public void showDownloadResult() {

        // 通知系统有视频添加到了图库
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + localPath);
        intent.setData(uri);
        VideoPlayer.this.sendBroadcast(intent);

        TipDialog.show(
                VideoPlayer.this,
                getString(R.string.data_download_cg) + localPath,
                TipDialog.TYPE.SUCCESS
        ).setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).setTheme(DialogSettings.THEME.LIGHT).setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        }).setTipTime(3000);
    }


    /* play button invisible */
    public final void hideControls() {
        // Cancelling message 1 ends the progress tick that togglePlayback started.
        handler.removeMessages(1);
        playButton.setVisibility(View.GONE);
        playButton.setImageResource(R.drawable.stop_but_baise);
    }

    /* play button with two states */
     public final void togglePlayback() {
         // The cover is hidden on every tap, even when the player is not prepared yet and the tap
         // does nothing else.
         coverImage.setVisibility(View.GONE);
         if (mediaPlayer == null || !isPrepared) {
             return;
         }
         if (mediaPlayer.isPlaying()) {
             mediaPlayer.pause();
             // Cancelling both messages stops the tick and keeps the button visible while playback
             // is paused.
             handler.removeMessages(1);
             handler.removeMessages(2);
             playButton.setVisibility(View.VISIBLE);
             playButton.setImageResource(R.drawable.bofang_but_baise);
         } else {
             mediaPlayer.start();
             playButton.setVisibility(View.VISIBLE);
             playButton.setImageResource(R.drawable.stop_but_baise);
             // The tick starts after 500 ms and the button hides after one second of playback; a
             // pause before then cancels both.
             handler.sendEmptyMessageDelayed(1, 500);
             handler.sendEmptyMessageDelayed(2, 1000);
         }
    }

    public void adjustVideoSize() {
        // 调整视频view的大小
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        int sWidth = getResources().getDisplayMetrics().widthPixels;
        int sHeight = getResources().getDisplayMetrics().heightPixels;
        float dwidth = sWidth, dheight = sHeight;

        // In landscape the two sides are swapped, so dwidth/dheight is the short side over the
        // long side in either orientation. For example, a 1080x1920 display gives 1080/1920 =
        // 0.5625.
        if(this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT){
            dwidth = sWidth;
            dheight = sHeight;
        }else{
            dwidth = sHeight;
            dheight = sWidth;
        }
        float screenRadio = dwidth/dheight;
        // If the player reports 0x0, 0f/0 is NaN, the landscape branch below is taken, and the
        // cast turns the NaN height into 0.
        float videoRadio = (float) videoWidth / videoHeight;

        if (videoWidth >= videoHeight) {
            // For landscape video the height becomes the width divided by width/height, e.g. 1080 /
            // (1920/1080) = 607, which is the aspect-preserving height.
            sHeight = (int) (sWidth / videoRadio);
        } else {
            if(this.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT){
                // A portrait video on a portrait screen keeps the full screen size unless
                // videoWidth/screenHeight is 0.3 or more away from screenRadio. For example,
                // 720/1920 = 0.375 is within 0.1875 of 0.5625 and keeps 1080x1920, while 400/1920
                // = 0.208 is too far and gives a width of 400/0.5625 = 711.
                if(!(Math.abs((float) videoWidth / sHeight - screenRadio)<0.3)){
                    sWidth = (int) (videoWidth/screenRadio);
                }

            }else{
                // A portrait video on a landscape screen keeps the screen height and narrows the
                // width, for example to 1080 * 0.5625 = 607 on a 1920x1080 display.
                sWidth = (int) (sHeight * screenRadio);
            }
        }

        // The cast requires the SurfaceView's parent to be a RelativeLayout. The params are edited
        // in place and set again so the new size gets laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        layoutParams.width =sWidth;
        layoutParams.height = sHeight;


        surfaceView.setLayoutParams(layoutParams);
    }

}
