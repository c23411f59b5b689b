/*
 * Shows the signed-in user's VIP level as six swipeable level pages plus a progress strip, filled
 * in from one server request. onCreate binds the views, then loadVipInfo sends "user/vip".
 * VipInfoCallback parses the reply into the rankId and percentage fields and calls
 * selectPage(rankId). The pager's page-change listener calls selectPage too, so swiping and the
 * server reply share one rendering path through those two fields. The on-screen buttons open the
 * profile-completion screens or a web hint page.
 */
package cn.fenberex.ridiamonds.myapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.form.UserPerfectInformationAActivity;
import cn.fenberex.ridiamonds.form.UserPerfectInformationBActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;
import app.vip.VipFiveFragment;
import app.vip.VipFourFragment;
import app.vip.VipOneBackupFragment;
import app.vip.VipOneFragment;
import app.vip.VipSixFragment;
import app.vip.VipThreeFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself so the two buttons and the hint image share the single onClick
 * handler below.
 */
public class VipContentActivity extends DefaultBaseActivity implements View.OnClickListener {

    public MyToolbar toolbar;

    public LinearLayout progressBarBox,progressBarView;

    /**
     * rankId is the user's level from the server, with levels 1 to 6 matching the six pages.
     * percentage is progress toward the next level, used as a 0–100 share of the progress strip
     * width. Both keep these defaults until the reply arrives.
     */
    public int rankId = 1,percentage=0;

    public ImageView vipImgView1,vipImgView2,vipImgView3,hintContentImg,userImg;

    public TextView levelLabel1,levelLabel2,levelLabel3,userName;

    public Button perfectInfoButton,authButton;

    public ViewPager viewPager;

    /**
     * Six pages in fixed order; page position p stands for level p+1, which is how selectPage and
     * onPageSelected convert between them.
     */
    public ArrayList<Fragment> fragments;

    public ContentPagerAdapter adapter;

    public String upgradeHintString;

    public TextView valueTitleView,contentView,upgradeTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_content);
        StatusBarHelper.setLightStatusBar(this);
        //权限监测
        if (Application.getInstance().getUserId() == 0) {
            this.finish();
        }
        initView();
    }

    /**
     * Renders level index (1-based) relative to the user's rankId: the pager page, the progress
     * width, the three marker images and the three labels. The four width cases are exclusive:
     * same level, next level, further above, or below. Example with rankId 2, percentage 40 and a
     * 500 px strip: index 2 fills 200 px, index 3 fills the remaining 300 px, index 4 or higher
     * fills 0, and index 1 fills the full 500 px.
     */
    public void selectPage(int index) {
        // Zero or negative values are treated as level 1, so an unset rank still selects the first
        // page.
        if(index<=0){
            index=1;
        }
        // Page positions are 0-based. Changing the page here can fire onPageSelected, which calls
        // this method again with the same index.
        viewPager.setCurrentItem(index-1);
        if(rankId == index){
            // The width is set inside post() so it runs after layout, when getWidth() is non-zero.
            // The Runnable reads percentage when it runs, so a value assigned later in the same
            // reply handler is the one used.
            progressBarBox.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // Integer math multiplies before dividing, so 40% of 500 gives 200 rather than
                    // 0.
                    linearParams.width = progressBarBox.getWidth()*percentage/100;
                    progressBarView.setLayoutParams(linearParams);
                }
            });
            vipImgView1.setImageResource(R.drawable.dd);
            vipImgView2.setImageResource(R.drawable.dd);
            vipImgView3.setImageResource(R.drawable.dd_s);
        }
        if(index>rankId+1){
            progressBarBox.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearParams.width = 0;
                    progressBarView.setLayoutParams(linearParams);
                }
            });
            vipImgView1.setImageResource(R.drawable.dd_s);
            vipImgView2.setImageResource(R.drawable.dd_s);
            vipImgView3.setImageResource(R.drawable.dd_s);
        }
        if(index==rankId+1){
            progressBarBox.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearParams.width = progressBarBox.getWidth()-progressBarBox.getWidth()*percentage/100;
                    progressBarView.setLayoutParams(linearParams);
                }
            });
            vipImgView1.setImageResource(R.drawable.dd);
            vipImgView2.setImageResource(R.drawable.dd_s);
            vipImgView3.setImageResource(R.drawable.dd_s);
        }
        if(index<rankId){
            progressBarBox.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearParams.width = progressBarBox.getWidth();
                    progressBarView.setLayoutParams(linearParams);
                }
            });
            vipImgView1.setImageResource(R.drawable.dd);
            vipImgView2.setImageResource(R.drawable.dd);
            vipImgView3.setImageResource(R.drawable.dd);
        }
        // The labels show the previous, current and next level around index. Level 1 has no
        // previous and level 6 has no next, so those slots are blank. An index above 6 leaves the
        // labels unchanged.
        if(index==1){
            levelLabel1.setText("");
            levelLabel2.setText("Lv1");
            levelLabel3.setText("Lv2");
        }
        if(index==2){
            levelLabel1.setText("Lv1");
            levelLabel2.setText("Lv2");
            levelLabel3.setText("Lv3");
        }
        if(index==3){
            levelLabel1.setText("Lv2");
            levelLabel2.setText("Lv3");
            levelLabel3.setText("Lv4");
        }
        if(index==4){
            levelLabel1.setText("Lv3");
            levelLabel2.setText("Lv4");
            levelLabel3.setText("Lv5");
        }
        if(index==5){
            levelLabel1.setText("Lv4");
            levelLabel2.setText("Lv5");
            levelLabel3.setText("Lv6");
        }
        if(index==6){
            levelLabel1.setText("Lv5");
            levelLabel2.setText("Lv6");
            levelLabel3.setText("");
        }
    }

    /**
     * Binds views, builds the pager with all six fragments, wires the listeners and loads the
     * avatar before starting the VIP request. loadVipInfo comes last because its callback writes
     * into the views bound here.
     */
    public void initView() {

        vipImgView1 = findViewById(R.id.vipImgView01);
        vipImgView2 = findViewById(R.id.vipImgView02);
        vipImgView3 = findViewById(R.id.vipImgView03);
        levelLabel1 = findViewById(R.id.vipTView01);
        levelLabel2 = findViewById(R.id.vipTView02);
        levelLabel3= findViewById(R.id.vipTView03);
        //左右滑动选择会员级别布局
        progressBarBox = findViewById(R.id.progressBarBox);
        progressBarView = findViewById(R.id.progressBarView);
        //初始化viewpager
        viewPager = findViewById(R.id.viewpagerBody);
        // 用来存放Fragment的数组
        fragments = new ArrayList<>();
        // Fragment的初始化没有做懒加载，每次都是六个Fragment都进行初始化
        Fragment p1 = new VipOneFragment();
        Fragment p1Backup = new VipOneBackupFragment();
        Fragment p3 = new VipThreeFragment();
        Fragment p4 = new VipFourFragment();
        Fragment p5 = new VipFiveFragment();
        Fragment p6 = new VipSixFragment();
        // 将各Fragment添加至目录中
        fragments.add(p1);
        fragments.add(p1Backup);
        fragments.add(p3);
        fragments.add(p4);
        fragments.add(p5);
        fragments.add(p6);
        // Adapter
        adapter = new ContentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // 设置ViewPager滚动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page position back to the 1-based level that selectPage
                // expects.
                selectPage(position+1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        // 设置缓存的页面数量
        viewPager.setOffscreenPageLimit(0);
        // The toolbar's back arrow closes the activity.
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        perfectInfoButton = findViewById(R.id.wanshanziliaoBut);
        perfectInfoButton.setOnClickListener(this);
        authButton= findViewById(R.id.renzhengBut);
        authButton.setOnClickListener(this);
        hintContentImg= findViewById(R.id.vip_hint_content_img);
        hintContentImg.setOnClickListener(this);
        valueTitleView = findViewById(R.id.valueTitleView);
        userImg = findViewById(R.id.user_img);
        userName = findViewById(R.id.user_name);
        contentView = findViewById(R.id.contentView);
        upgradeTextView = findViewById(R.id.upgradeTextView);
        // The name from Application shows until the reply replaces it with rank name and title.
        // Glide then loads the portrait URL with a circle crop, falling back to default_head on
        // error.
        userName.setText(Application.getInstance().getUserName());
        //load图片使用
        com.bumptech.glide.Glide.with(this)
                .load(GlideUrlUtils.getImageUrl(Application.userPortrait))
                .error(R.drawable.default_head)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(userImg);
        //初始化user信息
        loadVipInfo();
    }

    /**
     * Skips the request when no user id is set. The reply is tagged with request code code12,
     * which VipInfoCallback checks before touching the views.
     */
    public final void loadVipInfo() {
        if (Application.getInstance().getUserId()>0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_admin", 1);
            sendRequest(NetworkManager.code12,"user/vip", params, new VipInfoCallback());
        }
    }

    /**
     * Handles the "user/vip" reply. It shows a wait dialog on start, fills the page when the
     * body's code is 200, and shows server messages in a dialog.
     */
    public class VipInfoCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            WaitDialog.show(VipContentActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed. Any other status or an empty body
            // leaves the page at its defaults without a message.
            if ( response.responseCode() == 200) {
                String result = response.get();
                if (result != null) {
                    try {
                        if (result.length() > 0) {
                            // A missing key or malformed JSON throws. The catch below handles it,
                            // and any field not yet assigned at that point keeps its earlier
                            // value.
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(result);
                            }
                            // code is the server's own status inside the body, separate from the
                            // HTTP status checked above.
                            if (code == 200) {
                                if (requestCode == NetworkManager.code12) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    rankId = data.getInt("rank_id");
                                    int isAudit = data.getInt("is_audit");
                                    // Moves the pager to the user's own level. The progress width
                                    // is applied later by the posted Runnable, after percentage is
                                    // set below.
                                    selectPage(rankId);
                                    //升级文本
                                    upgradeTextView.setText(data.getString("upgrade_text"));
                                    // An empty upgrade text hides the view rather than leaving a
                                    // blank line.
                                    if(data.getString("upgrade_text").isEmpty()){
                                        upgradeTextView.setVisibility(View.GONE);
                                    }else{
                                        upgradeTextView.setVisibility(View.VISIBLE);
                                    }
                                    //升级文本
                                    upgradeHintString = data.getString("upgradeHintString");
                                    // Replaces the displayed user name with "rank name/rank
                                    // title".
                                    userName.setText(data.getString("rank_name")+"/"+data.getString("rank_title"));
                                    valueTitleView.setText(data.getString("growth_value"));
                                    //百分比
                                    percentage = data.getInt("percentage");
                                    //内容html
                                    contentView.setText(Html.fromHtml(data.getString("content")));
                                    // Button choice uses the rank stored in Application, not the
                                    // rankId just read. Example: stored rank 1 with percentage 100
                                    // shows only the profile button, stored rank 2 with percentage
                                    // 100 shows only the auth button, and anything else hides
                                    // both.
                                    if(Application.getInstance().getRankId()==1 && percentage>=100){
                                        perfectInfoButton.setVisibility(View.VISIBLE);
                                        authButton.setVisibility(View.GONE);
                                    }else if(Application.getInstance().getRankId()==2 && percentage>=100){
                                        perfectInfoButton.setVisibility(View.GONE);
                                        authButton.setVisibility(View.VISIBLE);
                                    }else{
                                        perfectInfoButton.setVisibility(View.GONE);
                                        authButton.setVisibility(View.GONE);
                                    }
                                    // While an audit is pending, both buttons get the same
                                    // in-review label. Visibility is still decided by the block
                                    // above.
                                    if(isAudit==1){
                                        authButton.setText(getString(R.string.is_audit_ziliao_zhong));
                                        perfectInfoButton.setText(getString(R.string.is_audit_ziliao_zhong));
                                    }
                                }
                            } else if (code == 9999) {
                                if(requestCode == NetworkManager.code12) {
                                    showMessageDialog(msg);
                                }
                                // The logout happens whatever the request code was.
                                Application.getInstance().logout();
                            } else {
                                if(requestCode == NetworkManager.code12) {
                                    showMessageDialog(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Only the exception message is reported remotely, not the response body.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only network errors are reported, with a tip that closes after 1000 ms. Other
            // failures produce no message.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(VipContentActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Shows a server message in a light iOS-style dialog with one OK button.
     */
    public void showMessageDialog(String msg) {
        MessageDialog.build(this)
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
                .show();
    }

    /**
     * Dispatches the three clickable views registered in initView. Any exception from starting an
     * activity is caught and printed, so a failed launch does not crash the page.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.wanshanziliaoBut:
                    // Intents are built from the application context rather than this activity.
                    Intent intent = new Intent(Application.getInstance(), UserPerfectInformationAActivity.class);
                    startActivity(intent);
                    break;
                case R.id.renzhengBut:
                    Intent intent2 = new Intent(Application.getInstance(), UserPerfectInformationBActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.vip_hint_content_img:
                    Intent intent3 = new Intent(Application.getInstance(), WebViewIndex.class);
                    // The hint page URL is the configured web base plus a fixed path, with the
                    // app's current language as the lang query parameter.
                    intent3.putExtra("url", AppConfig.getInstance().webBaseUrl+"webapp/vip/hint_content.html?lang="+Application.getInstance().getLanguage());
                    intent3.putExtra("isShowRightButton", false);
                    startActivity(intent3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // FragmentAdapter
    public class ContentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The same list instance the activity holds; getCount and getItem read it directly.
         */
        public ArrayList<Fragment> fragments;

        public ContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        /**
         * Left empty, so FragmentPagerAdapter's own detach step never runs and fragments stay
         * attached after leaving the offscreen window.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
        @Override
        public int getItemPosition(@NonNull Object object) {
            // 返回POSITION_NONE，使页面每次都重新加载
            return -2;
        }
    }
}
