/*
 * Shows one goods item, chosen by the integer "id" extra, as swipeable fragment pages with a panel
 * that slides up from the bottom. onCreate records the display metrics and checks the id. initView
 * then binds the views, and loadGoodsInfo posts the id to "goods/separate_goods_info".
 * GoodsInfoCallback parses the reply into goodsInfo, properties and pictures, then calls
 * setupViewPager, which hands that data to the fragments and attaches the adapter. ShowYdTcBox and
 * hideCartBox move containerRel in and out using the static screen metrics, and the two listener
 * classes finish each animation.
 */
package cn.fenberex.ridiamonds.goods;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.includes.CustomScrollViewPager;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.colorless.GoodsCostFragment;
import app.colorless.GoodsDetailFragment;
import app.colorless.GoodsVideoFragment;
import app.colorless.GoodsYudingFragment;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsInfoActivity extends UserBaseActivity implements View.OnClickListener{

    public int pageIndex;
    /**
     * These static metrics are shared by every instance and stay 0 until initScreenMetrics runs in
     * onCreate; ShowYdTcBox and hideCartBox read them to place containerRel.
     */
    public static int screenWidth = 0;    // window's width
    public static int screenHeight = 0;    // window's height
    public static float screenDensity = 0;
    public static int screenDensityDpi = 0;
    public String sourceActivity = "";

    public MyGoodsToolbar toolbar;
    public FrameLayout container;
    public CustomScrollViewPager viewPager;

    public ArrayList<Fragment> fragments;

    public RelativeLayout cartBox,containerRel;
    public Button leftButton,rightButton;

    /**
     * Static, so each new instance's onCreate overwrites the value that earlier instances and
     * their fragments read.
     */
    public static int goodsId;

    public GoodsPagerAdapter pagerAdapter = null;    // ViewPager
    /**
     * Starts empty, so until a response is parsed, getInt("is_yuding") in ShowYdTcBox throws and
     * the panel is not shown.
     */
    public JSONObject goodsInfo = new JSONObject();
    public int goodsStatus = 0;

    /**
     * Each fragment instance is created once per activity; setupViewPager sets its public fields
     * before the adapter serves it.
     */
    public GoodsDetailFragment infoFragment = new GoodsDetailFragment();
    public GoodsVideoFragment mediaFragment = new GoodsVideoFragment();
    public GoodsCostFragment reviewFragment = new GoodsCostFragment();
    public GoodsYudingFragment relatedFragment = new GoodsYudingFragment();

    public JSONArray pictures = new JSONArray();
    public String properties = "";
    public String mediaUrl = "";
    /**
     * Serves the given fragments in list order, so the pager has either 2 or 4 pages depending on
     * the company check in setupViewPager.
     */
    public class GoodsPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public GoodsPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // POSITION_NONE lets the ViewPager recreate its pages when the data changes
        @Override
        public int getItemPosition(Object object) { return POSITION_NONE; }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept, nothing is destroyed here
        }
    }

    /**
     * Views are bound before the request starts, so leftButton and rightButton exist when
     * setupViewPager later changes their visibility.
     */
    public final void initView() {
        containerRel = findViewById(R.id.container_rel);
        cartBox = findViewById(R.id.cartRelBodyBox);
        container = findViewById(R.id.container);

        viewPager = findViewById(R.id.viewpagerBody);
        Button infoButton = findViewById(R.id.infoButton);
        Button msgButton = findViewById(R.id.msgButton);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        loadGoodsInfo();
    }

    public final void loadGoodsInfo() {
        HashMap<String, Object> pageParam = new HashMap<>();
        // The id is sent as a string under the key "id".
        pageParam.put("id", String.valueOf(goodsId));
        // NetworkManager.code12 comes back as loadingCode in the callback, and onSucceed only
        // parses data for that code.
        requestNetworkOnly(NetworkManager.code12, "goods/separate_goods_info", pageParam, new GoodsInfoCallback());
    }

    // get info from server
    public class GoodsInfoCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int loadingCode) {
            // The wait dialog opened here is closed in onFinish.
            WaitDialog.show(GoodsInfoActivity.this, "");
        }

        @Override
        public void onSucceed(int loadingCode, Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed; any other status does nothing here.
            if (response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            JSONObject resJson = new JSONObject(result);
                            // A missing "code" or "msg" throws JSONException, which the catch
                            // below reports through RemoteLog.sendError.
                            int code = resJson.getInt("code");
                            String msg = resJson.getString("msg");
                            if (Application.debugLog) System.out.println(result);
                            if (code == 200) {
                                if (loadingCode == NetworkManager.code12) {
                                    JSONObject dataJson = resJson.getJSONObject("data");
                                    goodsInfo = dataJson.getJSONObject("goodsinfo");
                                    // Reading is_yuding here means a goodsinfo without it throws
                                    // before setupViewPager, so no pages are built.
                                    int is_yuding = goodsInfo.getInt("is_yuding");
                                    properties = dataJson.getString("properties");
                                    pictures = dataJson.getJSONArray("pictures");
                                    setupViewPager();
                                }
                            } else if (code == 9999) {
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception ee) {
                        if (Application.debugLog) ee.printStackTrace();
                        RemoteLog.sendError(ee.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFinish(int loadingCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int loadingCode, Response<String> response) {
            boolean networkError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            // The message is the exception's text, or an empty string when the response carries no
            // exception.
            showMessageDialog(getString(R.string.data_wenxintishi), String.valueOf(response.getException() == null ? "" : response.getException().getMessage()));
        }
    }

    public void initScreenMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's size and density, which the static fields below
        // copy.
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        screenDensityDpi = dm.densityDpi;
    }

    public void onClick(View v) {
        int id = v.getId();

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        StatusBarHelper.setLightStatusBar(this);
        initScreenMetrics();

        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "id" is absent, which sends that case into the check below.
        goodsId = bundle.getInt("id");
        // A missing or non-positive id closes this screen. Unless sourceActivity is
        // "IndexActivity", it first opens IndexActivity with the application's sequence reset to 0
        // and currentPage set to "IndexActivity".
        if (goodsId <= 0) {
            if (!sourceActivity.equals("IndexActivity")) {
                Application.getInstance().sequence = 0;
                Application.getInstance().currentPage = "IndexActivity";
                Intent intent = new Intent(GoodsInfoActivity.this, IndexActivity.class);
                startActivity(intent);
            }
            finish();
            return;
        }
        initView();
    }

    public void ShowYdTcBox(View v) {
        try {
            int is_yuding = goodsInfo.getInt("is_yuding");
            // When goodsStatus equals AppConfig.TYPE_FIXED_PRICE and is_yuding is above 0, a
            // notice is shown and the panel stays closed.
            if (goodsStatus == AppConfig.TYPE_FIXED_PRICE && is_yuding > 0) {
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.goods_is_bei_yuding));
                return;
            }

            float top = container.getY();
            // cartBox is shown and raised first, then containerRel is parked off-screen at
            // screenHeight with alpha 0 and raised above it, so it slides up over cartBox.
            cartBox.setVisibility(View.VISIBLE);
            cartBox.setAlpha(1.0f);
            cartBox.bringToFront();
            containerRel.setAlpha(0.0f);
            containerRel.setY(screenHeight);
            containerRel.bringToFront();
            if (toolbar != null) toolbar.setVisibility(View.GONE);
            // The target y is screenDensityDpi * 35 / 160 in integer math, which is 35dp in
            // pixels: 480 dpi gives 105, and 420 dpi gives 14700 / 160 = 91 after truncation.
            containerRel.animate()
                    .alpha(1.0f)
                    .y(screenDensityDpi * 35 / DisplayMetrics.DENSITY_DEFAULT)
                    .setDuration(400)
                    .setListener(new ShowBoxListener());
        }catch (Exception e) {

            e.printStackTrace();
        }
    }

    public class ShowBoxListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // containerRel is raised again once it reaches its top position, so it stays above
            // cartBox.
            containerRel.bringToFront();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Delegates to hideCartBox; the View argument is not used.
     */
    public void gone_cart_close_box(View v) {
        hideCartBox();
    }

    public class HideBoxListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) { }
        @Override
        public void onAnimationEnd(Animator animation) {
            // cartBox stays visible while containerRel slides down and is hidden only when that
            // animation ends.
            cartBox.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationCancel(Animator animation) { }
        @Override
        public void onAnimationRepeat(Animator animation) { }
    }

    public void setupViewPager() {
        try {
            // A fresh list is built on each call, while the fragment instances are reused.
            fragments = new ArrayList<>();
            infoFragment.introText = properties;
            infoFragment.imgArray = pictures;
            infoFragment.goodsJson = goodsInfo;
            if (goodsInfo.getString("media_file").indexOf("http://") != -1
                    || goodsInfo.getString("media_file").indexOf("https://") != -1) {
                mediaUrl = goodsInfo.getString("media_file");
            } else {
                mediaUrl = AppConfig.getInstance (). WebBaseUrl+goodsInfo.getString("media_file");
            }

            fragments.add(infoFragment);
            fragments.add(mediaFragment);
            // videoUrl is set before the adapter is created below, so the video page gets the URL
            // before the pager asks for it.
            mediaFragment.videoUrl = mediaUrl;
            // With company id 1, or a company id equal to goods_com_id, there are four pages and
            // both buttons are visible; otherwise there are two pages and both buttons are hidden.
            if (Application.getInstance().getCompanyId() == 1 || goodsInfo.getInt("goods_com_id") == Application.getInstance().getCompanyId()) {
                // extra pages only for company 1 or the company that owns the goods
                fragments.add(reviewFragment);
                reviewFragment.goodsId = goodsId;
                fragments.add(relatedFragment);
                relatedFragment.goodsId = goodsId;
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }

            // The adapter is created only after every fragment field is set, and it reads from the
            // same list built above.
            pagerAdapter = new GoodsPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int arg0) {
                    // Keeps pageIndex equal to the page currently selected by the user.
                    pageIndex = arg0;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });
            // ViewPager raises any limit below 1 to its default of 1.
            viewPager.setOffscreenPageLimit(0);
        }catch (Exception e) {
            Log.e("Index", "传递错误了！");
        }
    }

    // hide the cart box by sliding it down
    public void hideCartBox() {
        // The toolbar reappears at once, while containerRel fades and slides to screenHeight over
        // 400 ms; HideBoxListener then hides cartBox.
        if (toolbar != null) toolbar.setVisibility(View.VISIBLE);
        containerRel.animate()
                .alpha(0.0f)
                .y(screenHeight)
                .setDuration(400)
                .setListener(new HideBoxListener());
    }

    public void showMessageDialog(String title, String msg) {
        // Builds an iOS-style light dialog with black title and message text, plus OK and cancel
        // buttons whose handlers both return false.
        MessageDialog.build(GoodsInfoActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }
}
