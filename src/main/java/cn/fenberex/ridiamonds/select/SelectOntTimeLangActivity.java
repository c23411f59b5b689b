/*
 * Four handlers each save a language code on a LangSaveThread. The default choice asks for
 * confirmation first, while zh-CN, zh-TW and en save at once behind a wait dialog. The thread
 * marks the one-time language step done in "AppConfigxml", stores the code in "settingsxml" and in
 * Application, then posts returnToIndex to the activity's handler. That runnable resets search
 * state and navigates away, and onDestroy drops any pending post.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;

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

/**
 * First-run language picker: it saves the language, marks the one-time selection as done, and
 * returns to IndexActivity (through the site picker when there are several sites and none is chosen).
 */
public class SelectOntTimeLangActivity extends AppCompatActivity {
    /**
     * Created with the looper of the thread that constructs the activity, so runnables posted by
     * LangSaveThread run there rather than on the worker.
     */
    public final Handler handler =  new Handler();

    /**
     * For the target choice: webId 0 with three sites opens SelectOntTimeSiteActivity. webId 0
     * with one site, or any nonzero webId, opens IndexActivity.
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
                //转向主界面; with several sites and none chosen, the site picker first
                Intent in = new Intent(SelectOntTimeLangActivity.this, Application.getInstance().getWebId() == 0
                        && Application.getInstance().getSiteList().size() > 1 ? SelectOntTimeSiteActivity.class : IndexActivity.class);
                startActivity(in);
                SelectOntTimeLangActivity.this.finish();

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ont_time_lang);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 确保在Activity销毁时移除所有回调和消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only this choice goes through a confirmation dialog. OK saves "default", which applyLocale
     * in the currency screen maps to Locale.getDefault().
     */
    public void set_lang_defalut(View view) {
        MessageDialog.build(SelectOntTimeLangActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(cn.fenberex.ridiamonds.R.color.black)).setMessageTextInfo(new TextInfo().setFontColor(cn.fenberex.ridiamonds.R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.zixun_cur_hint_wi))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {

                    @Override

                    public boolean onClick(BaseDialog baseDialog, View v) {
                        //执行确定时的动作
                        //这里是执行无关闭按钮的模式了
                        WaitDialog.show(SelectOntTimeLangActivity.this, "");
                        //使用异步线程写数据
                        new LangSaveThread(SelectOntTimeLangActivity.this,1,"default").start();
                        return false;
                    }
                }).show();
    }

    /**
     * No confirmation here: tapping starts saving "zh-CN" at once, and set_lang_tw and set_lang_en
     * do the same for their codes.
     */
    public void set_lang_cn(View view) {
        WaitDialog.show(SelectOntTimeLangActivity.this, "");
        //使用异步线程写数据
        new LangSaveThread(SelectOntTimeLangActivity.this,1,"zh-CN").start();
    }
    public void set_lang_tw(View view) {
        WaitDialog.show(SelectOntTimeLangActivity.this, "");
        //使用异步线程写数据
        new LangSaveThread(SelectOntTimeLangActivity.this,1,"zh-TW").start();
    }
    public void set_lang_en(View view) {
        WaitDialog.show(SelectOntTimeLangActivity.this, "");
        //使用异步线程写数据
        new LangSaveThread(SelectOntTimeLangActivity.this,1,"en").start();
    }

    public class LangSaveThread extends Thread
    {
        public String language="";
        public WeakReference<Context> contextRef;
        public LangSaveThread(Context ctx, int settingsType, String selectVale){
            contextRef = new WeakReference<>(ctx);
            language=selectVale;
        }
        @Override
        public void run()
        {
            try
            {
                // 直接通过弱引用获取Context，而不是使用外部类持有Context
                Context context = contextRef.get();
                SharedPreferences settings = context.getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
                SharedPreferences AppConfig = context.getSharedPreferences("AppConfigxml", Context.MODE_PRIVATE);
                SharedPreferences.Editor appConfigEditor = AppConfig.edit();
                // The one-time flag is committed before the language itself. It is mirrored in
                // Application.oneTimeSelectLang so the running process sees it without rereading
                // preferences.
                appConfigEditor.putInt("IsOneTimeSelectLang",1);
                appConfigEditor.commit();
                Application.getInstance().oneTimeSelectLang=1;
                SharedPreferences.Editor ed= settings.edit();
                ed.putString("app_language",language);
                ed.commit();
                // Application's in-memory language is set only after the commit, so the stored and
                // in-memory values agree before navigation.
                Application.getInstance().setLanguage(language);
                Handler handler = SelectOntTimeLangActivity.this.handler;
                // Hands navigation back to the activity's thread after a 30 ms delay. If any step
                // above throws, nothing is posted and the error goes to RemoteLog instead.
                handler.postDelayed(returnToIndex, 30L);
            }
            catch (Exception e)
            {
                if (Application.debugLog){
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }

        }
    }
}
