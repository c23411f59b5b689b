/*
 * Lets the user pick a display currency from five hard-coded entries built in onCreate, or take
 * the entry at index 1 as the default. Each choice is confirmed in a dialog. A RateSaveThread then
 * writes the chosen map to the "settingsxml" preferences off the main thread and posts a
 * RateSelectTask through the shared handler. That task copies the same values into Application's
 * static fields and schedules returnToIndex three seconds later, which resets search state and
 * opens IndexActivity. ClickCurrencyType only toggles which of two option panels is visible.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.log.RemoteLog;
import app.util.IndexHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SelectOntTimeCurrencyActivity extends BaseActivity {
    public Button secondButton;
    public Button firstButton;
    public LinearLayout secondLayout;
    public LinearLayout firstLayout;
    public boolean useDefault;
    /**
     * Filled once per instance in onCreate. Each entry's position equals its rate_id (0 to 4),
     * which set_currenny_cn relies on when it uses a view tag as the list index.
     */
    public ArrayList<HashMap<String, Object>> rateList=new ArrayList<HashMap<String, Object>>();
    /**
     * Both the save result and the delayed returnToIndex go through this handler. onDestroy clears
     * it so a pending returnToIndex cannot fire after the activity is destroyed.
     */
    public BaseActivity.WeakHandler handler =  new BaseActivity.WeakHandler(Looper.myLooper(),this);

    /**
     * Picks the panel from the tapped button's tag: tag "1" shows firstLayout and highlights
     * firstButton, and any other number shows secondLayout instead. A tag that is not an integer
     * string makes Integer.valueOf throw.
     */
    public void ClickCurrencyType(View view) {
        if(Integer.valueOf(view.getTag().toString())==1) {
            secondLayout.setVisibility(View.GONE);
            firstLayout.setVisibility(View.VISIBLE);
            firstButton.setBackgroundResource(R.drawable.shape_huawei_hover_but);
            secondButton.setBackgroundResource(R.drawable.shape_huawei_but);

            // The unselected button gets blue text on the plain background, the selected one white
            // text on the hover background.
            secondButton.setTextColor(0xff0080FF);
            firstButton.setTextColor(Color.WHITE);
        }
        else{
            secondLayout.setVisibility(View.VISIBLE);
            firstLayout.setVisibility(View.GONE);
            secondButton.setBackgroundResource(R.drawable.shape_huawei_hover_but);
            firstButton.setBackgroundResource(R.drawable.shape_huawei_but);

            firstButton.setTextColor(0xff0080FF);
            secondButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * Applies the language stored in Application to this activity's resources; a null or empty
     * value leaves the configuration unchanged.
     */
    @Override
    public void applyLocale() {
        String language = Application.getInstance().getLanguage();
        if (language != null && !"".equals(language)) {//设置语言
            // 应用用户选择语言
            Locale locale = new Locale(language);
            // Codes with a region are mapped by hand, e.g. "zh-TW" becomes Locale("zh","TW").
            // "default" takes the device locale, and any other code keeps new Locale(language).
            switch (language) {
                case "en":
                    locale = Locale.ENGLISH;
                    break;
                case "zh-CN":
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
                case "zh-TW":
                    locale = new Locale("zh", "TW");
                    break;
                case "zh-HK":
                    locale = new Locale("zh", "HK");
                    break;
                case "default":
                    locale = Locale.getDefault();
                    break;
            }
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.locale = locale;
            // Updating the Resources configuration is what makes later getString calls and layout
            // inflation use the chosen locale.
            resources.updateConfiguration(config, dm);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout's text is resolved in the selected language.
        applyLocale();//设置语言
        setContentView(R.layout.activity_select_ont_time_currency);


        secondButton=(Button)findViewById(R.id.CurrencyTypeBut2);
        firstButton=(Button)findViewById(R.id.CurrencyTypeBut1);
        secondLayout=(LinearLayout)findViewById(R.id.CurrencyTypeLay2);
        firstLayout=(LinearLayout)findViewById(R.id.CurrencyTypeLay1);
        // Each map carries the seven keys that RateSaveThread and RateSelectTask read; rate_data
        // is kept as a string and stored unchanged.
        HashMap<String, Object> usdRate=null;
        try {
            usdRate = new HashMap<String, Object>();
            usdRate.put("rate_name","USD");
            usdRate.put("rate_name_s","￥ USD 美元");
            usdRate.put("rate_data","1.00");
            usdRate.put("rate_symbol","$");
            usdRate.put("country","美国");
            usdRate.put("rate_info","美元");
            usdRate.put("rate_id",0);
            rateList.add(usdRate);

            HashMap<String, Object> cnyRate = new HashMap<String, Object>();
            cnyRate.put("rate_name","CNY");
            cnyRate.put("rate_name_s","￥ CNY 人民币");
            cnyRate.put("rate_data","7.20");
            cnyRate.put("rate_symbol","￥");
            cnyRate.put("country","中国");
            cnyRate.put("rate_info","人民币");
            cnyRate.put("rate_id",1);
            rateList.add(cnyRate);

            HashMap<String, Object> hkdRate = new HashMap<String, Object>();
            hkdRate.put("rate_name","HKD");
            hkdRate.put("rate_name_s","$ HKD 港元");
            hkdRate.put("rate_data","8.00");
            hkdRate.put("rate_symbol","$");
            hkdRate.put("country","香港");
            hkdRate.put("rate_info","港元");
            hkdRate.put("rate_id",2);
            rateList.add(hkdRate);

            HashMap<String, Object> twdRate=new HashMap<String, Object>();
            twdRate.put("rate_name","TWD");
            twdRate.put("rate_name_s","$ TWD 台币");
            twdRate.put("rate_data","32.00");
            twdRate.put("rate_symbol","$");
            twdRate.put("country","台湾");
            twdRate.put("rate_info","台币");
            twdRate.put("rate_id",3);
            rateList.add(twdRate);



            HashMap<String, Object> eurRate = new HashMap<String, Object>();
            eurRate.put("rate_name","EUR");
            eurRate.put("rate_name_s","€ EUR 欧元");
            eurRate.put("rate_data","0.92");
            eurRate.put("rate_symbol","$");
            eurRate.put("country","奥地利");
            eurRate.put("rate_info","欧元");
            eurRate.put("rate_id",4);
            rateList.add(eurRate);

        } catch (Exception error) {
            error.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 确保在Activity销毁时移除所有回调和消息
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Posted by RateSelectTask with a 3000 ms delay. It closes the tip dialog, resets IndexHolder
     * to -1, clears the search keyword and catalogue cache, then opens IndexActivity and finishes
     * this screen so back navigation does not return here.
     */
    public Runnable returnToIndex=new Runnable() {
            @Override
        public void run() {
                try {
                    TipDialog.dismiss();
                    IndexHolder.getInstance().setValue(-1);
                    //清除搜索关键字
                    Application.getInstance().searchKeyword = "";
                    Application.getInstance().clearCatalogueCache();
                    //转向主界面
                    Intent in = new Intent(SelectOntTimeCurrencyActivity.this, IndexActivity.class);
                    startActivity(in);
                    SelectOntTimeCurrencyActivity.this.finish();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

    };
    public void set_currenny_cn(View view)
    {
        // The tag is used directly as the rateList index, so it must be 0 to 4; e.g. tag "2"
        // selects the HKD entry with rate_id 2.
        int index=Integer.valueOf(view.getTag().toString());
        // The dialog is built non-cancelable, so the save can only start from the OK button.
        MessageDialog.build(SelectOntTimeCurrencyActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                .setCancelable(false).setTitleTextInfo(new TextInfo().setFontColor(cn.fenberex.ridiamonds.R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(cn.fenberex.ridiamonds.R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.zixun_cur_hint_wi))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {

                    @Override

                    public boolean onClick(BaseDialog baseDialog, View v) {
                        //执行确定时的动作
                        HashMap<String, Object> RateMap = rateList.get(index);
                        //这里是执行无关闭按钮的模式了
                        WaitDialog.show(SelectOntTimeCurrencyActivity.this, "");
                        //使用异步线程写数据
                        new RateSaveThread(SelectOntTimeCurrencyActivity.this, RateMap).start();
                        return false;

                    }
                }).show();
    }
    /**
     * Unlike set_currenny_cn, this dialog is left cancelable and the choice is fixed: OK sets
     * useDefault and saves rateList entry 1, the CNY map with rate_id 1.
     */
    public void set_currenny_defalut(View view) {
        MessageDialog.build(SelectOntTimeCurrencyActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(cn.fenberex.ridiamonds.R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(cn.fenberex.ridiamonds.R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.zixun_cur_hint_wi))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {

                    @Override

                    public boolean onClick(BaseDialog baseDialog, View v) {
                        //执行确定时的动作
                        useDefault = true;
                        HashMap<String, Object> RateMap = rateList.get(1);
                        //这里是执行无关闭按钮的模式了
                        WaitDialog.show(SelectOntTimeCurrencyActivity.this, "");
                        //使用异步线程写数据
                        new RateSaveThread(SelectOntTimeCurrencyActivity.this, RateMap).start();
                        return false;
                    }
                }).show();
    }

    /**
     * Runs on the handler's thread after a save. Only status "ok" updates Application's static
     * rateId, currency, rateName and rateData and schedules returnToIndex; for "error" it does
     * nothing, so no navigation follows.
     */
    public class RateSelectTask implements Runnable{
        public String status="";
        public HashMap<String, Object> RateMap;
        public RateSelectTask(String Status,HashMap<String, Object> rateMap){
            RateMap = rateMap;
            status = Status;
        }
        @Override
        public void run() {
            try {
                if(status.equals("ok")) {
                    Application.rateId=Integer.valueOf(RateMap.get("rate_id").toString());
                    Application.currency=RateMap.get("country").toString();
                    // Joins symbol and code with one space, e.g. "$" and "USD" give "$ USD", the
                    // same text RateSaveThread stores under rate_name.
                    Application.rateName=RateMap.get("rate_symbol").toString()+" "+RateMap.get("rate_name").toString();
                    Application.rateData=RateMap.get("rate_data").toString();
                    handler.postDelayed(returnToIndex, 3000L);//关闭页面
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes the chosen map to the "settingsxml" preferences away from the main thread. The
     * context is held weakly so this thread alone does not keep the activity reachable.
     */
    public class RateSaveThread extends Thread
    {
        public WeakReference<Context> contextRef;
        public HashMap<String, Object> RateMap;
        public RateSaveThread(Context ctx, HashMap<String, Object> rateMap){
            contextRef = new WeakReference<>(ctx);
            RateMap=rateMap;
        }
        @Override
        public void run()
        {
            String status="ok";
            try
            {
                // 直接通过弱引用获取Context，而不是使用外部类持有Context
                Context context = contextRef.get();
                SharedPreferences settings = context.getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = settings.edit();
                ed.putInt("rate_id", Integer.valueOf(RateMap.get("rate_id").toString()));
                ed.putString("country", RateMap.get("country").toString());
                ed.putString("rate_info", RateMap.get("rate_info").toString());
                ed.putString("rate_name", RateMap.get("rate_symbol").toString()+" "+RateMap.get("rate_name").toString());
                ed.putString("rate_data",RateMap.get("rate_data").toString());
                // commit writes synchronously, which happens on this worker thread and finishes
                // before the result is posted.
                ed.commit();
            } catch (Exception e){

                // Any exception while reading the map or writing preferences marks the save as
                // failed and is reported through RemoteLog. The stack trace is printed only when
                // Application.debugLog is set.
                status="error";
                if (Application.debugLog){
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
            // Posted in both outcomes, so RateSelectTask always receives the status together with
            // the same map that was written.
            handler.post(new RateSelectTask(status,RateMap));
        }
    }
}
