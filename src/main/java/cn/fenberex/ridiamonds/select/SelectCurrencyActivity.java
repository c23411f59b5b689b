/*
 * Lets the user pick a display currency. It fetches a rate list from the server and shows either
 * the single-currency entries (rate_id 0) or the multi-currency ones (rate_id above 0), depending
 * on the selected tab. initView and the tab clicks set currencyType, empty rates and call
 * requestRates, and RateListCallback then refills the rates list that the adapter shows.
 * Confirming a row in the dialog starts SaveRateThread, which writes the preferences and
 * Application fields on a worker thread. It then posts FinishRunnable through handler, which
 * returns rate_name to the caller and closes the screen.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;

import app.util.StatusBarHelper;
import app.adapter.SelectCurrencyAdapter;
import app.common.model.AccountItem;
import app.log.RemoteLog;
import app.api.NetworkManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCurrencyActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    MyToolbar toolbar;
    /**
     * Decides which rows RateListCallback keeps: 1 keeps rate_id == 0 and any other value keeps
     * rate_id > 0. It starts at 2 unless initView finds the saved Application.rateId is 0.
     */
    private int currencyType = 2;//1单国2多国
    private LinearLayout firstTypeLayout;
    private Button firstTypeButton;
    private LinearLayout secondTypeLayout;
    private Button secondTypeButton;
    /**
     * Result code handed to the caller both from the toolbar back button and after a saved
     * selection, so the caller gets the current rate_name either way.
     */
    private int resultCode = 1123;
    private RecyclerView recyclerView;
    /**
     * Backing list passed by reference to the adapter in setupAdapter. RateListCallback appends to
     * it and tab clicks clear it, each followed by notifyAdapter so the list view matches.
     */
    private ArrayList<AccountItem> rates = new ArrayList<>();
    //1.声明
    private SelectCurrencyAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Position of the last tapped row, kept in a field because the dialog's OK handler runs later
     * and reads it again.
     */
    int selectedPosition = 0;
    /**
     * Built while the activity is constructed, which Android does on the main thread, so myLooper
     * is the main looper and posts from SaveRateThread run on the UI thread.
     */
    private BaseActivity.ActivityHandler handler = new BaseActivity.ActivityHandler(Looper.myLooper(), this);
    /**
     * Parses the rate list reply and appends only the entries that match the current tab to rates.
     */
    private class RateListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {}
        @Override
        public void onFinish(int what) {}
        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only an HTTP 200 with a non-null, non-empty body is parsed; other statuses and empty
            // bodies leave rates unchanged.
            if(response.responseCode() == 200) {
                String dataJson = response.get();
                if(dataJson != null) {
                    try {
                        if(dataJson.length() > 0) {
                            JSONObject obj = new JSONObject(dataJson);
                            // The JSON code is separate from the HTTP status: 200 fills the list,
                            // 9999 logs the user out, and any other code changes nothing.
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if(Application.debugLog) {
                                System.out.println(dataJson);
                            }
                            if(code == 200) {
                                if(what == NetworkManager.defaultWhat) {
                                    JSONArray ja = obj.getJSONArray("data");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject itemJson = ja.getJSONObject(i);
                                        // Example: with currencyType 1 an entry with rate_id 0 is
                                        // kept and one with rate_id 3 is skipped; with
                                        // currencyType 2 it is the reverse, and negative ids are
                                        // kept by neither tab.
                                        if(currencyType == 1) {
                                            if(itemJson.getInt("rate_id") == 0) {
                                                AccountItem item = new AccountItem();
                                                // Field mapping that SaveRateThread reads back:
                                                // title and link hold rate_name, balance holds
                                                // rate_data, subtitle rate_symbol, icon img, code
                                                // country, label rate_info and count rate_id.
                                                item.setTitle(itemJson.getString("rate_name"));
                                                item.setLink(itemJson.getString("rate_name"));
                                                item.setBalance(itemJson.getString("rate_data"));
                                                item.setSubtitle(itemJson.getString("rate_symbol"));
                                                item.setIcon(itemJson.getString("img"));
                                                item.setCode(itemJson.getString("country"));
                                                item.setLabel(itemJson.getString("rate_info"));
                                                item.setCount(itemJson.getInt("rate_id"));
                                                item.setViewType(currencyType);
                                                // Flags the row whose rate_id equals the currently
                                                // saved Application.rateId; other rows are left as
                                                // constructed.
                                                if(Application.rateId == itemJson.getInt("rate_id")) {
                                                    item.setEnabled(true);
                                                }
                                                rates.add(item);
                                            }
                                        }else{
                                            if(itemJson.getInt("rate_id") > 0) {
                                                AccountItem item = new AccountItem();
                                                item.setTitle(itemJson.getString("rate_name"));
                                                item.setLink(itemJson.getString("rate_name"));
                                                item.setBalance(itemJson.getString("rate_data"));
                                                item.setSubtitle(itemJson.getString("rate_symbol"));
                                                item.setIcon(itemJson.getString("img"));
                                                item.setCode(itemJson.getString("country"));
                                                item.setLabel(itemJson.getString("rate_info"));
                                                item.setCount(itemJson.getInt("rate_id"));
                                                item.setViewType(currencyType);
                                                if(Application.rateId == itemJson.getInt("rate_id")) {
                                                    item.setEnabled(true);
                                                }
                                                rates.add(item);
                                            }
                                        }
                                    }
                                    // Called once after the whole array is processed, so the list
                                    // refreshes in a single pass.
                                    notifyAdapter();
                                }
                            }else if(code == 9999) {
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }
        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only network errors produce a tip; other failures show nothing.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SelectCurrencyActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
    /**
     * Persists the chosen rate on a worker thread. It holds the context weakly so the thread does
     * not keep the activity alive, and it ends by posting a FinishRunnable carrying "ok" or
     * "error".
     */
    private class SaveRateThread extends Thread {
        private WeakReference<Context> contextRef;
        private AccountItem rate;
        //在构造方法中进行初始化操作
        public SaveRateThread(Context context, AccountItem item) {
            contextRef = new WeakReference<Context>(context);
            rate = item;
        }
        @Override
        public void run() {
            String uiMsg = "error";
            try {
                // If the context has already been collected, get returns null and the next call
                // throws, so uiMsg stays "error".
                Context context = contextRef.get();
                SharedPreferences settings = context.getSharedPreferences("settingsxml", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("rate_id", rate.getCount());
                editor.putString("country", rate.getCode());
                editor.putString("rate_info", rate.getLabel());
                // The stored name joins symbol and name; for example, subtitle "$" and title "USD"
                // give "$ USD". The same string goes to Application.rateName and later back to the
                // caller.
                editor.putString("rate_name", rate.getSubtitle() + " " + rate.getTitle());
                editor.putString("rate_data", rate.getBalance());
                // The Application statics are set alongside the preference writes, so the rest of
                // the app sees the new rate without rereading the file.
                Application.rateId = rate.getCount();
                Application.currency = rate.getCode();
                Application.rateName = rate.getSubtitle() + " " + rate.getTitle();
                Application.rateData = rate.getBalance();
                // commit blocks until the write finishes; doing it on this worker thread keeps
                // that wait off the UI thread, and uiMsg becomes "ok" only after it returns.
                editor.commit();
                uiMsg = "ok";
            } catch (Exception e) {
                if(Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
            handler.post(new FinishRunnable(uiMsg));
        }
    }
    /**
     * Runs on the main thread via handler. On "ok" it returns rate_name with resultCode and closes
     * the screen; on "error" it does nothing, so the user stays on the list.
     */
    private class FinishRunnable implements Runnable {
        private String action;
        FinishRunnable(String action) {
            this.action = action;
        }
        @Override
        public void run() {
            try {
                if(action.equals("ok")) {
                    Intent intent = new Intent();
                    intent.putExtra("rate_name", Application.rateName);
                    setResult(resultCode, intent);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //请求汇率列表
    private void requestRates() {
        String ids = "";
        if(idList.size() > 0) {
            for(int i = 0; i < idList.size(); i++) {
                if(i == 0) {
                    ids = idList.get(i);
                }else{
                    ids += "," + idList.get(i);
                }
            }
        }
        String names = "";
        if(nameList.size() > 0) {
            for(int i = 0; i < nameList.size(); i++) {
                if(i == 0) {
                    names = nameList.get(i);
                }else{
                    names += "," + nameList.get(i);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        // The request carries no parameters: the server returns every rate and RateListCallback
        // filters them by currencyType.
        postRequest(NetworkManager.defaultWhat, "currency/index", params, new RateListCallback());
    }
    private void setupDimens() {

    }
    private void setupLayout() {

    }
    private void setupData() {

    }
    private void initView() {
        firstTypeLayout = (LinearLayout) findViewById(R.id.xiahuaxianLay1);
        secondTypeLayout = (LinearLayout)findViewById(R.id.xiahuaxianLay2);

        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        // Back from the toolbar returns the current Application.rateName with resultCode, so the
        // caller receives a name even when nothing new was chosen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("rate_name", Application.rateName);
                setResult(resultCode, intent);
                finish();
            }
        });

        firstTypeButton = (Button)findViewById(R.id.CurrencyTypeBut1);
        firstTypeButton.setOnClickListener(this);
        secondTypeButton = (Button)findViewById(R.id.CurrencyTypeBut2);
        secondTypeButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.listView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Must follow the recyclerView lookup and layout manager setup, since setupAdapter
        // attaches the adapter to recyclerView.
        setupAdapter();

        setupDimens();
        setupLayout();
        setupData();


        // When the saved rate id is 0, the single tab is highlighted and currencyType set to 1
        // before the first request, so the first list matches the saved choice.
        if(Application.rateId == 0) {
            firstTypeLayout.setBackgroundColor(0xFFFAC619);
            firstTypeButton.setTextColor(0xFFFAC619);
            secondTypeLayout.setBackgroundColor(Color.TRANSPARENT);
            secondTypeButton.setTextColor(0xFF666666);

            currencyType = 1;
        }

        // First fetch, made after currencyType is settled so the callback filters by the right
        // tab.
        requestRates();
    }
    //4.实现更新数据的方法
    private void notifyAdapter()
    {
        // Full data-set refresh; the adapter already holds the rates list itself, so nothing is
        // passed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Each tab swaps the highlight colours, sets currencyType, then empties rates and
        // refreshes before refetching, so rows from the other tab are not shown while the request
        // is pending.
        switch (view.getId()) {
            case R.id.CurrencyTypeBut1:
                firstTypeLayout.setBackgroundColor(0xFFFAC619);
                firstTypeButton.setTextColor(0xFFFAC619);
                secondTypeLayout.setBackgroundColor(Color.TRANSPARENT);
                secondTypeButton.setTextColor(0xFF666666);

                currencyType = 1;
                rates.clear();
                notifyAdapter();
                requestRates();
                break;
            case R.id.CurrencyTypeBut2:
                secondTypeLayout.setBackgroundColor(0xFFFAC619);
                secondTypeButton.setTextColor(0xFFFAC619);
                firstTypeLayout.setBackgroundColor(Color.TRANSPARENT);
                firstTypeButton.setTextColor(0xFF666666);

                currencyType = 2;
                rates.clear();
                notifyAdapter();
                requestRates();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_currency);

        StatusBarHelper.setLightStatusBar(this);

        initView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending FinishRunnable so it cannot call setResult or finish on a destroyed
        // activity.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    //2.设置Adapter实现数据绑定
    private void setupAdapter()
    {
        // The adapter gets the same rates list instance, which is why RateListCallback and onClick
        // change rates and then only notify.
        adapter = new SelectCurrencyAdapter(this,rates);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        //3.监听绑定数据事件
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                selectedPosition = i;
                try {
                    final AccountItem currency = rates.get(selectedPosition);
                    if(rates.size() > 0) {
                        // Example message: the multi tab gives multiple_s + " USD & " + title, the
                        // single tab gives single_s + " " + title, and both are then prefixed with
                        // this_is_select_currency.
                        String message = getString(R.string.multiple_s) + " USD & " + currency.getTitle();
                        if(currencyType == 1) {
                            message = getString(R.string.single_s) + " " + currency.getTitle();
                        }
                        message = getString(R.string.this_is_select_currency) + "" + message;
                        MessageDialog.build(SelectCurrencyActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(ContextCompat.getColor(SelectCurrencyActivity.this, R.color.black)))
                                .setMessageTextInfo(new TextInfo().setFontColor(ContextCompat.getColor(SelectCurrencyActivity.this, R.color.black)))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(message)
                                .setOkButton(getString(R.string.ok_button), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        // Reads the row again when OK is pressed; SaveRateThread
                                        // then saves it and posts the result that closes the
                                        // screen.
                                        final AccountItem currency = rates.get(selectedPosition);
                                        SaveRateThread thread = new SaveRateThread(SelectCurrencyActivity.this, currency);
                                        thread.start();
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
                } catch (Exception e) {
                    // Any failure while building or showing the dialog is only printed; no
                    // selection is made.
                    e.printStackTrace();
                }
            }
        });
    }
}
