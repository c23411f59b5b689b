/*
 * Shows a full-screen splash ad for about five seconds. It loads the app's flash image into the ad
 * view, grows a progress bar from zero to the screen width over 5000 ms, and fades in the logo row
 * over 1000 ms. A runnable posted for 5010 ms later closes the screen, first opening IndexActivity
 * when jumpTarget is "index". When a token is stored, it also checks the session with the server
 * and sends the user to LoginActivity on code 9999.
 */
package cn.fenberex.ridiamonds;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import app.api.NetworkManager;
import app.util.GlideUrlUtils;
import app.log.RemoteLog;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class AdvertisingPropActivity extends BaseActivity implements View.OnClickListener{


    public LinearLayout progressLayout;
    public LinearLayout logosLayout;
    public Button goneButton;
    public RelativeLayout.LayoutParams progressLayoutParams;
    public ImageView advertisingImage;
    public String jumpTarget = "";

    /**
     * Clears itself and every other pending callback and message on the handler before leaving, so
     * nothing else queued there runs after the screen closes.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(finishRunnable);
            handler.removeCallbacksAndMessages(null);
            if(jumpTarget.equals("index")){
                Intent intent = new Intent(AdvertisingPropActivity.this, IndexActivity.class);
                startActivity(intent);
                finish();
            }else{
                finish();
            }
        }
    };

    /**
     * Built on the looper of the thread that constructs the activity; finishRunnable is posted to
     * it from onCreate.
     */
    public BaseActivity.WeakHandler handler = new BaseActivity.WeakHandler(Looper.myLooper(), this);
    public int screenWidth;
    public float screenDensity;

    //获取到的屏幕分辨率信息
    public void readScreenMetrics(){
        // widthPixels becomes the end value of the progress animation, so this must run before the
        // animator is created.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenDensity = dm.density;
    }

    /**
     * 负责处理View里视图的所有点击事件。
     */
    @Override
    public void onClick(View v) {
        // Only the skip button is handled; it closes the screen at once, without going through
        // finishRunnable.
        int id = v.getId();
        if (id == R.id.goneBut) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws when content has
        // already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_advertising_prop);

        readScreenMetrics();

        progressLayout = findViewById(R.id.pross_lay);
        logosLayout = findViewById(R.id.logos_lay);
        advertisingImage = findViewById(R.id.AdvertisingPropImg);
        // Loads only when flashFile is non-empty; if the load fails, the rizuan_xuanchuan drawable
        // is shown instead. With an empty value, the layout's own image stays.
        if(!Application.getInstance().flashFile.isEmpty())
            com.bumptech.glide.Glide.with(this).load(GlideUrlUtils.getImageUrl(Application.getInstance().flashFile)).error(R.drawable.rizuan_xuanchuan).into(advertisingImage);
        goneButton = findViewById(R.id.goneBut);
        goneButton.setOnClickListener(this);

        //1 获取动书对象 ,动画播放区域
        progressLayoutParams = (RelativeLayout.LayoutParams)progressLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)logosLayout.getLayoutParams();
        // The animated value runs from 0 to screenWidth pixels, so on a 1080-pixel-wide screen the
        // bar ends 1080 pixels wide.
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, screenWidth);
        progressAnimator.setDuration(5000).start();
        progressAnimator.addListener(new EmptyAnimatorListener());
        progressAnimator.addUpdateListener(new WidthUpdateListener());
        //logos 的显示
        logosLayout.setAlpha(0.0f);
        logosLayout.animate().alpha(1.0f).setDuration(1000).start();
        // 5010 ms is just past the 5000 ms animation, so the bar reaches full width before the
        // screen closes.
        handler.postDelayed(finishRunnable,5000+10);

        // The session check runs only when a token is stored; otherwise only the timer closes the
        // screen.
        if(!Application.getInstance().getTokenValue().isEmpty()){
            checkLogin();
        }
    }



    public final void checkLogin(){
        final HashMap<String, Object> parameters = new HashMap<String, Object>();
        postRequest(NetworkManager.code11,"user/is_login", parameters, new CheckLoginCallback());
    }

    //验证登录状态回调
    public class CheckLoginCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onStart(int what) {

        }

        /**
         * A failed check does nothing, and the splash timer still closes the screen.
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            Throwable e = response.getException();
            if (e instanceof com.yanzhenjie.nohttp.error.NetworkError) {


            } else {


            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            int responseCode = response.responseCode();
            // The body is parsed only for HTTP 200; other statuses are ignored.
            if(responseCode==200){

                String result = response.get();
                try {
                    if (result != null && result.length() > 0) {
                        JSONObject jObject = new JSONObject(result);
                        int code = jObject.getInt("code");
                        if (Application.debugLog) System.out.println(result);
                        if (code == 200) {
                            int requestCode = NetworkManager.code11;
                        }else if(code==9999){
                            // Body code 9999 replaces the splash with the login screen. Code 200
                            // and other codes leave the normal timed exit in place.
                            Intent intent = new Intent(AdvertisingPropActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception ex) {
                    if (Application.debugLog) ex.printStackTrace();
                    // The message goes to RemoteLog even when debug logging is off.
                    RemoteLog.sendError(ex.getMessage());

                }
            }
        }
    }

    /**
     * All four callbacks are empty; the end of the splash is driven by the delayed finishRunnable,
     * not by onAnimationEnd.
     */
    public class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {

        }
        @Override
        public void onAnimationEnd(Animator animator) {


        }
        @Override
        public void onAnimationCancel(Animator animator) {
        }
        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }
    public class WidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAni) {
            // The float is truncated when cast to int, so 539.7 becomes a width of 539 pixels.
            float updatePx = (float) valueAni.getAnimatedValue();
            // progressLayoutParams is assigned in onCreate before the animator starts, so it is
            // set on every update.
            progressLayoutParams.width = (int)updatePx;
            //刷新界面
            progressLayout.setLayoutParams(progressLayoutParams);
        }
    }
}
