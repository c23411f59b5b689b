/*
 * Lists the sites held by Application, lets the user mark one, and saves that choice before
 * restarting at IndexActivity. initView loads the list, rewrites each title for the current
 * language and preselects the first entry. Taps on rows change selectedModel and the selection
 * flags. The home button starts SaveSiteThread with selectedModel's id, title and value. That
 * thread stores the site, then posts RestartAppRunnable through handler so the restart happens on
 * the handler's looper. An empty site list skips the screen and performs the same reset and
 * restart at once.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.model.SelectModel;
import cn.fenberex.ridiamonds.utils.AppStatusManager;
import app.util.StatusBarHelper;
import cn.fenberex.ridiamonds.utils.StringPassword;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.chad.library.adapter.base.BaseQuickAdapter;

import adapter.SiteAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import databinding.ActivitySelectOntTimeSiteBinding;

import logging.LogUtils;

public class SelectOntTimeSiteActivity extends DefaultBaseActivity implements View.OnClickListener {

    public ActivitySelectOntTimeSiteBinding binding;

    /**
     * Replaced in initView by the list from getSiteList; selection flags and localized titles are
     * then written into those model objects.
     */
    public ArrayList<SelectModel> models = new ArrayList();
    public SiteAdapter adapter;
    public LinearLayoutManager layoutManager;
    public UiHandler handler = new UiHandler(Looper.myLooper(), this);//处理返回的handler
    /**
     * Starts as a blank model, becomes the first entry in initView and then whichever row was
     * tapped; onClick reads its id, title and value.
     */
    public SelectModel selectedModel = new SelectModel();//选中的model

    // 重置状态并回到首页
    public class RestartAppRunnable implements Runnable {
        @Override
        public void run() {
            try {
                AppStatusManager.getInstance().setAppStatus(-1);
                Application.getInstance().sessionId = "";
                Application.getInstance().resetSiteData();
                Intent intent = new Intent(Application.getInstance(), IndexActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initView, which wires views through it.
        binding = ActivitySelectOntTimeSiteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }


    public final void initAdapter() {
        adapter = new SiteAdapter(this, models);
        // 点击事件处理
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapterItem, final View view, final int position) {
                try {
                    // Single selection: every flag is cleared and only the tapped row is set, so
                    // tapping row 2 of 4 leaves just index 2 marked.
                    selectedModel = models.get(position); // 选中的model

                    // 清除选择
                    if (models.size() > 0) {
                        for (int i = 0; i < models.size(); i++) {
                            models.get(i).setIsSelect(false);
                        }
                    }
                    // 设置这个选中
                    models.get(position).setIsSelect(true);
                    // 刷新列表
                    refreshList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The layout manager is attached before the adapter so the RecyclerView can lay out rows
        // as soon as it has data.
        layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);

        adapter.setAnimationEnable(true);
        binding.recyclerView.setAdapter(adapter);
    }


    public final void initView() {

        // 事件处理
        binding.gotoHomeBut.setOnClickListener(this);

        models = Application.getInstance().getSiteList();
        // With no sites there is nothing to choose, so the app resets and leaves; the return keeps
        // models.get(0) below from running on an empty list.
        if (models.size() == 0) {

            AppStatusManager.getInstance().setAppStatus(-1);

            Application.getInstance().sessionId = "";
            Application.getInstance().resetSiteData();
            Intent intent = new Intent(Application.getInstance(), IndexActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // zh-CN keeps the title as delivered, zh-TW swaps in getFtTitle, and any other language
        // swaps in getEnTitle; the localized title is what onClick later saves.
        for (int i = 0; i < models.size(); i++) {
            if (!Application.getInstance().getLanguage().equals("zh-CN")) {
                if (Application.getInstance().getLanguage().equals("zh-TW")) {
                    models.get(i).setTitle(models.get(i).getFtTitle());
                } else {
                    models.get(i).setTitle(models.get(i).getEnTitle());
                }
            }
        }

        // 设置初始化第一个选中
        models.get(0).setIsSelect(true);
        selectedModel = models.get(0);

        /** 加载列表 */
        initAdapter();
        /** 加载头部 */
        addHeadView();

    }

    public final void addHeadView() {
        // 暂无头部视图
    }

    /**
     * 刷新列表
     */
    public final void refreshList() {
        // Rebinds every row so the changed selection flags are redrawn.
        adapter.notifyDataSetChanged();
    }


    /**
     * 保存站点
     */
    public class SaveSiteThread extends Thread {
        public int siteId = 0; // 站点ID
        public String siteTitle = "";
        public String siteUrl = ""; // 站点链接
        /**
         * Held weakly so the thread does not keep the activity alive; if it is gone, get returns
         * null, the call below throws, and the catch only logs it.
         */
        public WeakReference<Context> contextRef;

        public SaveSiteThread(Context context, int i_site_id, final String ps_site_title, final String ps_site_url) {
            this.contextRef = new WeakReference<Context>(context);
            this.siteId = i_site_id;
            this.siteTitle = ps_site_title;
            this.siteUrl = ps_site_url;
        }

        @Override
        public void run() {
            try {
                Context context = contextRef.get();

                // 保存地址
                SharedPreferences settings = context.getSharedPreferences("settingsxml", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                // Each value goes through StringPassword.encryptPassword before storage, and the
                // id is stored as its decimal string.
                editor.putString("app_url", StringPassword.encryptPassword(this.siteUrl));// 站点地址
                editor.putString("app_web_countries", StringPassword.encryptPassword(this.siteTitle));// 站点名称
                editor.putString("app_web_id", StringPassword.encryptPassword(String.valueOf(this.siteId))); // 站点编号
                // commit writes synchronously, which is why this runs on a worker thread.
                editor.commit();

                // The in-memory values are updated too, so Application reflects the new site
                // without rereading the preferences.
                Application.getInstance().setAppUrl(siteUrl);// 地址
                Application.getInstance().setWebCountries(siteTitle); // 名称
                Application.getInstance().setWebId(siteId); // 编号

                /**
                 * 调用主线程的Handler
                 */
                handler.post(new RestartAppRunnable());
            } catch (Exception e) {
                if (Application.isDebug) {
                    e.printStackTrace();
                }
                LogUtils.e(e.getMessage());
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gotoHomeBut) {
            // Uses selectedModel's value as the site URL and its possibly localized title as the
            // site name.
            new SaveSiteThread(SelectOntTimeSiteActivity.this, selectedModel.getId(), selectedModel.getTitle(), selectedModel.getValue()).start();
        }
    }

}
