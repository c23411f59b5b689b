/*
 * Lets the user pick one customer from a cached list grouped by letter, and returns the choice to
 * the calling screen with result code 1140 and address_id, address_name and weixin_code_img
 * extras. Worker threads read up to 1000 cached rows for the current user and bucket them by the
 * pinyin first letter of the name. They then post a Runnable to handler, which flattens the
 * buckets into customers with header rows and records each header's position in letterPositions
 * for the side bar. After the first cached load, requestPageUpdate asks the server for rows
 * changed since updateTime. UpdateDataParser writes those deletions and updates into the cache,
 * keeps fetching pages while they come back full, and reloads the cached list when it is done. The
 * search screen and the customer-editing screen report back through onActivityResult, which either
 * reruns a filtered query or restarts the sync from a reset page.
 */
package cn.fenberex.ridiamonds.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.SimpleSideBar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.greendao.gen.CustomerListEntityDao;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.UserInfoAdapter;
import app.api.NetworkManager;
import app.cache.BaseRepository;
import app.cache.CustomerListRepository;
import app.cache.DbManager;
import app.entity.Block;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.PinyinUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.WhereCondition;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectCustomerActivity extends UserBaseActivity {

    public MyGrayToolbar toolbar;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    public UserInfoAdapter adapter;

    /**
     * Created during field initialization, so it is bound to the looper of the thread that builds
     * the activity. Every loader thread posts its UI Runnable here, and onDestroy clears anything
     * still queued.
     */
    public ContextHandler handler = new ContextHandler(Looper.myLooper(), this);

    /**
     * Backing list shared with the adapter: a type 0 header Block followed by that letter's
     * customers, repeated per letter. It is only cleared and refilled inside the posted Runnables,
     * which then tell the adapter to redraw.
     */
    public ArrayList<Block> customers = new ArrayList<>();

    /**
     * Last search text returned by the search screen; it is passed back to that screen so it opens
     * with the previous query.
     */
    public String keywords = "";
    /**
     * Largest cached timestamp seen by InitialCustomerLoader, sent as update_time so the server
     * returns only newer changes. It stays 0 when the cache is empty, for example on a first run.
     */
    public long updateTime = 0L;

    /**
     * Page counter for the sync request; it is reset before a restart and incremented by
     * LoadMoreRunnable. Its max is compared with the size of each returned page to decide whether
     * to fetch another.
     */
    public Counter pager = new Counter(100);

    public SimpleSideBar sideBar;
    /**
     * Bucket keys in side-bar order; index i here matches index i in letterPositions. "#" collects
     * every name whose first letter is not one of the other 26 entries.
     */
    public String[] sideLetters = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    };
    /**
     * Adapter position of each letter's header, or -1 when that letter has no customers. Example:
     * if bucket A (2 rows) is flattened first and then C (1 row), A's header sits at 0 and C's at
     * 3, so entries 0 and 2 hold 0 and 3 and the rest stay -1.
     */
    public ArrayList<Integer> letterPositions = new ArrayList<>();
    /**
     * Last del_list array received from the server; it is filled on the AsyncTask's background
     * thread.
     */
    public JSONArray deletedList;
    /**
     * Set when a sync page deleted or inserted cached rows; onPostExecute reads it to decide
     * whether to reload the list from the cache.
     */
    public boolean dataChanged = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_customer);

        StatusBarHelper.setLightStatusBar(this);

        this.setTitle(getString(R.string.sleect_title_kehu));
        initView();
    }


    /**
     * Result for leaving without a choice. It uses the same result code 1140 and the same extras
     * as a real pick, but with a zero id and empty strings, so the caller reads the same keys
     * either way. Both the toolbar back arrow and the system back key use it.
     */
    public void returnEmptyResult() {
        Intent intent = new Intent();
        intent.putExtra("address_id", 0);
        intent.putExtra("address_name", "");
        intent.putExtra("weixin_code_img", "");
        intent.putExtra("is_com_zhuti", 0);
        intent.putExtra("company_name", "");
        setResult(1140, intent);
        finish();
    }

    /**
     * Reports the chosen customer. address_id comes from the Block's index and address_name from
     * its color field, which the sync fills from consignee. The image falls back from label to
     * description, and yields "" when both are null, the literal string "null", or empty.
     */
    public final void finishWithCustomer(Block o) {
        String weixinCodeImg = o.getLabel();
        if (weixinCodeImg == null || weixinCodeImg.equals("null") || weixinCodeImg.isEmpty())
            weixinCodeImg = o.getDescription();
        if (weixinCodeImg == null || weixinCodeImg.equals("null") || weixinCodeImg.isEmpty())
            weixinCodeImg = "";

        Intent intent = new Intent();
        intent.putExtra("address_id", o.getIndex());
        intent.putExtra("address_name", o.getColor());
        intent.putExtra("weixin_code_img", weixinCodeImg);
        intent.putExtra("is_com_zhuti", 0);
        intent.putExtra("company_name", "");

        setResult(1140, intent);
        finish();
    }

    /**
     * Binds the adapter to the shared customers list, so any later change to that list shows once
     * notifyAdapterChanged is called.
     */
    public final void initAdapter() {
        adapter = new UserInfoAdapter(this, customers);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int id) {
                try {
                    // id is the adapter position, which indexes customers directly because the
                    // adapter wraps that same list; a stale position throws and is only printed.
                    Block o = customers.get(id);
                    // Type 0 marks a letter header row
                    if (o.getType() != 0) {

                        // Customer rows go through the checks in onCustomerSelected before the
                        // screen closes.
                        onCustomerSelected(o);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests one page of changes since updateTime. The request is tagged NetworkManager.code13,
     * which SyncResponseCallback routes to UpdateDataParser. The page number is read from pager at
     * call time, so callers reset or increment it first.
     */
    public final void requestPageUpdate(){
        HashMap<String, Object> params = new HashMap<>();

        params.put("page", pager.getCount());
        params.put("update_time", updateTime);

        requestNetworkOnly(NetworkManager.code13, "myclientele/update_data_page", params, new SyncResponseCallback());
    }

    public final void initHooks() {

    }

    /**
     * Wires up the toolbar, shows a wait dialog, and attaches the adapter and side bar, then
     * starts the first cached load. The adapter must be set before the loader starts, because the
     * Runnable the loader posts calls notifyAdapterChanged.
     */
    public void initView() {
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes with the empty result, the same as the back key.
                returnEmptyResult();
            }
        });
        toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);
        toolbar.setVisibilityRigjtButton(true);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectCustomerActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", keywords);
                intent.putExtra("org_act", "customer");
                intent.putExtra("hint_title", getString(R.string.search_name_phone_numbers));
                // The search screen's answer is matched in onActivityResult by result code 600,
                // not by this request code.
                startActivityForResult(intent, 600);
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.tishidatanull);
        TextView message0 = (TextView) findViewById(R.id.shenheBut0);
        TextView message1 = (TextView) findViewById(R.id.shenheBut1);
        TextView message2 = (TextView) findViewById(R.id.shenheBut2);

        // The tip time of 30 * 1000 ms is 30 seconds; the list Runnables and onFinish call
        // TipDialog.dismiss once loading ends.
        WaitDialog.show(this, getString(R.string.loading)).setTipTime(30 * 1000);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        initAdapter();
        initHooks();

        sideBar = findViewById(R.id.sideBar);
        sideBar.setOnLetterTouchedChangeListener(new SimpleSideBar.SideLetterListener() {
            @Override
            public void onLetterTouched(String letter) {
                // Finds the touched letter's index in sideLetters and scrolls so that letter's
                // header is at the top. Nothing happens for letters with no header (-1), or when
                // letterPositions has not yet been filled by the first load.
                if (sideLetters.length > 0) {
                    for (int i = 0; i < sideLetters.length; i++) {
                        if (sideLetters[i].equals(letter)) {
                            if (i < letterPositions.size() && letterPositions.get(i) >= 0) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                                // An offset of 0 puts the header at the top edge instead of merely
                                // scrolling it into view.
                                layoutManager.scrollToPositionWithOffset(letterPositions.get(i), 0);
                            }

                            break;
                        }
                    }
                }
            }
        });

        // Reads the cache off the main thread; its result is posted to LocalListUpdater, which
        // then starts the server sync.
        InitialCustomerLoader customersLoader = new InitialCustomerLoader(this);
        customersLoader.start();
    }

    /**
     * Decides whether a tapped customer can be returned. If there is no image after the
     * label-then-description fallback, a dialog offers to open AddCustomerActivity for this
     * address_id (request 114) and the screen stays open. If there is an image, height 0 together
     * with left above 0 asks for confirmation first (the sync stores is_wanshan in height and
     * user_id in left); any other case returns at once.
     */
    public void onCustomerSelected(Block o) {
        try {
            String weixinCodeImg = o.getLabel();
            if (weixinCodeImg == null || weixinCodeImg.equals("null") || weixinCodeImg.isEmpty())
                weixinCodeImg = o.getDescription();
            if (weixinCodeImg == null || weixinCodeImg.equals("null") || weixinCodeImg.isEmpty())
                weixinCodeImg = "";

            // After the fallback above, only the empty case can still match here.
            if (weixinCodeImg == null || weixinCodeImg.equals("null") || weixinCodeImg.isEmpty()) {
                DialogSettings.STYLE style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.THEME theme = DialogSettings.THEME.LIGHT;
                MessageDialog.build(SelectCustomerActivity.this)
                        .setStyle(style)
                        .setTheme(theme)
                        .setTitleTextInfo(
                                new TextInfo().setFontColor(R.color.black)
                        )
                        .setMessageTextInfo(
                                new TextInfo().setFontColor(R.color.black)
                        )
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.qingshangchuan_weixin_img))
                        .setOkButton(getString(R.string.this_lijiwanshan), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                Intent intent = new Intent(SelectCustomerActivity.this, AddCustomerActivity.class);
                                intent.putExtra("address_id", o.getIndex());
                                // When that screen answers with result code 114, onActivityResult
                                // restarts the sync from a reset page.
                                startActivityForResult(intent, 114);
                                // Returning false lets the dialog close after the click.
                                return false;
                            }
                        })
                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        }).show();
            } else {
                // Example: is_wanshan 0 with user_id 57 shows the prompt; is_wanshan 1, or user_id
                // 0, returns the customer straight away.
                if (o.getHeight() == 0 && o.getLeft() > 0) {

                    DialogSettings.STYLE style = DialogSettings.STYLE.STYLE_IOS;
                    DialogSettings.THEME theme = DialogSettings.THEME.LIGHT;
                    MessageDialog.build(SelectCustomerActivity.this)
                            .setStyle(style)
                            .setTheme(theme)
                            .setTitleTextInfo(
                                    new TextInfo().setFontColor(R.color.black)
                            )
                            .setMessageTextInfo(
                                    new TextInfo().setFontColor(R.color.black)
                            )
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_zixun_wanshang_kh))
                            .setOkButton(getString(R.string.jixu_yudings), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    // Continuing returns the customer anyway; the back button only
                                    // closes the dialog and keeps the list open.
                                    finishWithCustomer(o);
                                    return false;
                                }
                            }).setCancelButton(getString(R.string.app_back), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).show();
                } else {
                    finishWithCustomer(o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the whole list; the Runnables call it on the handler's thread after rebuilding
     * customers.
     */
    public final void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks resultCode, not requestCode, so any returning screen that sets 600 or 114 triggers
     * these branches whatever request code it was started with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 600) {
            String keywords = "";
            // A missing keywords extra counts as an empty search. An empty search reloads the
            // full list from the cache.
            if (data.getStringExtra("keywords") != null)
                keywords = data.getStringExtra("keywords");
            // Stored so the next search opens with this text filled in.
            this.keywords = keywords;
            // Hidden up front. SearchResultUpdater does not touch emptyView, so it stays hidden
            // even when a search finds nothing.
            emptyView.setVisibility(View.GONE);

            if (keywords.isEmpty()) {
                LocalCustomerLoader customersLoader = new LocalCustomerLoader(this);
                customersLoader.start();
            } else {
                SearchLoader searchLoader = new SearchLoader(this, keywords);
                searchLoader.start();
            }
        }

        if (resultCode == 114) {
            // Restarts paging from the reset page with the same updateTime. Changes since the last
            // cached load are fetched again, and the list reloads if the cache changed.
            pager.reset();
            requestPageUpdate();
        }
    }

    @Override
    public void onBackPressed() {
        returnEmptyResult();
    }

    @Override
    public void onDestroy() {
        // Drops queued Runnables so no list update or LoadMoreRunnable runs after the activity is
        // gone; a loader thread that is already running still finishes its query.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * First cached load. Besides grouping rows, it raises updateTime to the newest cached
     * timestamp and posts LocalListUpdater, which starts the sync; the other loaders do neither.
     */
    public class InitialCustomerLoader extends Thread {
        public InitialCustomerLoader(Context context) {
            WeakReference<Context> activityWeak = new WeakReference<Context>(context);
        }
        @Override
        public void run() {
            List<Block> items = new ArrayList<>();
            HashMap<String, ArrayList<Block>> groupedCustomers = new HashMap<>();

            try {
                // Reads only the current user's rows, newest update_time first, capped at 1000.
                items = CustomerListRepository.getInstance()
                        .getRepository()
                        .queryPagedSorted(
                                CustomerListEntityDao.Properties.Bussiness_id.eq(Application.getInstance().getUserId()),
                                1000,
                                CustomerListEntityDao.Properties.Update_time,
                                "desc");

                // Every bucket is created first, so get(firstLetter) below never returns null,
                // including for "#".
                if (sideLetters.length > 0) {
                    for (int i = 0; i < sideLetters.length; i++) {
                        ArrayList<Block> m = new ArrayList<>();
                        groupedCustomers.put(sideLetters[i], m);
                    }

                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            String firstLetter = "#";
                            for (int j = 0; j < sideLetters.length; j++) {
                                // PinyinUtils.firstLetter is applied to the name held in color;
                                // any result that equals none of the 27 entries leaves "#".
                                // Example: a result of "W" files the row under W, while a result
                                // matching nothing goes under #.
                                String py = PinyinUtils.firstLetter(items.get(i).getColor());
                                if (py.equals(sideLetters[j])) {
                                    firstLetter = sideLetters[j];
                                    break;
                                }
                            }
                            ArrayList<Block> list = groupedCustomers.get(firstLetter);
                            list.add(items.get(i));
                            groupedCustomers.put(firstLetter, list);
                            // Keeps the maximum: with cached timestamps 120, 450 and 300,
                            // updateTime ends at 450.
                            if (items.get(i).getTimestamp() > updateTime)
                                updateTime = items.get(i).getTimestamp();
                        }
                    }
                }

                // Runs after the query and before the data goes to the UI; the same call follows
                // every cache read and write in this class.
                DbManager.getInstance().reset();

                // The map goes to the handler's thread, where customers is rebuilt; customers is
                // never touched from this thread.
                handler.post(new LocalListUpdater(groupedCustomers));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                // A failure skips the posted update, so the list keeps its previous contents.
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Reloads the full cached list without touching updateTime, then posts GroupedListUpdater,
     * which does not start another sync. It runs after an empty search and after a sync changed
     * the cache, so a reload never loops back into requestPageUpdate.
     */
    public class LocalCustomerLoader extends Thread {
        public LocalCustomerLoader(Context context)
        {
            final WeakReference<Context> activityWeak = new WeakReference<Context>(context);
        }
        @Override
        public void run() {
            try {
                List<Block> items = new ArrayList<>();
                HashMap<String, ArrayList<Block>> groupedCustomers = new HashMap<>();

                items = CustomerListRepository.getInstance()
                        .getRepository()
                        .queryPagedSorted(
                                CustomerListEntityDao.Properties.Bussiness_id.eq(Application.getInstance().getUserId()),
                                1000,
                                CustomerListEntityDao.Properties.Update_time,
                                "desc");

                if (sideLetters.length > 0) {
                    for (int i = 0; i < sideLetters.length; i++) {
                        ArrayList<Block> m = new ArrayList<>();
                        groupedCustomers.put(sideLetters[i], m);
                    }

                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            String firstLetter = "#";
                            for (int j = 0; j < sideLetters.length; j++) {
                                String py = PinyinUtils.firstLetter(items.get(i).getColor());
                                if (py.equals(sideLetters[j])) {
                                    firstLetter = sideLetters[j];
                                    break;
                                }
                            }
                            ArrayList<Block> list = groupedCustomers.get(firstLetter);
                            list.add(items.get(i));
                            groupedCustomers.put(firstLetter, list);
                        }
                    }
                }

                DbManager.getInstance().reset();

                handler.post(new GroupedListUpdater(groupedCustomers));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Runs the cached query filtered by the search text and posts its grouped result to
     * SearchResultUpdater.
     */
    public class SearchLoader extends Thread {

        public String keyword = "";

        public SearchLoader(Context context, String keyword) {
            final WeakReference<Context> activityWeak = new WeakReference<Context>(context);
            this.keyword = keyword;
        }
        @Override
        public void run() {
            try {
                List<Block> items = new ArrayList<>();
                HashMap<String, ArrayList<Block>> groupedCustomers = new HashMap<>();

                try {
                    // An empty keyword skips the query and posts an empty map, which
                    // SearchResultUpdater then ignores.
                    if (!keyword.isEmpty()) {
                        // Matches the keyword anywhere in consignee or phone_mob. The text is
                        // passed as two bound arguments wrapped in %, not spliced into the SQL.
                        // Example: "138" matches the phone 13812345678 as well as any name
                        // containing 138.
                        items = CustomerListRepository.getInstance()
                                .getRepository()
                                .queryPagedSorted(
                                        CustomerListEntityDao.Properties.Bussiness_id.eq(Application.getInstance().getUserId()),
                                        1000,
                                        CustomerListEntityDao.Properties.Update_time,
                                        "desc",
                                        new WhereCondition.StringCondition(" (" + CustomerListEntityDao.Properties.Consignee.columnName + " like ? or " + CustomerListEntityDao.Properties.Phone_mob.columnName + " like ?)",
                                                "%" + keyword + "%", "%" + keyword + "%"));


                        if (sideLetters.length > 0) {
                            for (int i = 0; i < sideLetters.length; i++) {
                                ArrayList<Block> m = new ArrayList<>();
                                groupedCustomers.put(sideLetters[i], m);
                            }

                            if (items.size() > 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    String firstLetter = "#";
                                    for (int j = 0; j < sideLetters.length; j++) {
                                        String py = PinyinUtils.firstLetter(items.get(i).getColor());
                                        if (py.equals(sideLetters[j])) {
                                            firstLetter = sideLetters[j];
                                            break;
                                        }
                                    }
                                    ArrayList<Block> list = groupedCustomers.get(firstLetter);
                                    list.add(items.get(i));
                                    groupedCustomers.put(firstLetter, list);
                                }
                            }
                        }
                    }

                    DbManager.getInstance().reset();
                } catch (Exception e) {
                    // A failed query is only logged. The posted map is then empty or partly
                    // filled, and SearchResultUpdater still clears the list.
                    Log.e(Application.logTag, "客户数据表数据读取失败：" + e.getMessage());
                }

                handler.post(new SearchResultUpdater(groupedCustomers, keyword));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Flattens a grouped map into customers: each non-empty bucket adds a type 0 header named
     * after the letter, followed by that bucket's rows, in the map's key order. letterPositions is
     * rebuilt at the same time so the side bar can jump to each header.
     */
    public class GroupedListUpdater implements Runnable {

        public HashMap<String, ArrayList<Block>> groupedCustomers;

        public GroupedListUpdater(HashMap<String, ArrayList<Block>> customers) {
            groupedCustomers = customers;
        }

        @Override
        public void run() {
            try {
                // Closes the loading dialog; the empty view is toggled afterwards from the rebuilt
                // size.
                TipDialog.dismiss();

                customers.clear();

                // Resets to 27 entries of -1, so letters with no rows stay unreachable from the
                // side bar.
                letterPositions.clear();
                if (sideLetters.length > 0) {
                    for (int i = 0; i < sideLetters.length; i++)
                        letterPositions.add(-1);
                }

                for (String key : groupedCustomers.keySet()) {
                    ArrayList<Block> items = groupedCustomers.get(key);
                    if (items.size() > 0) {

                        if (letterPositions.size() > 0) {
                            for (int i = 0; i < letterPositions.size(); i++) {
                                if (sideLetters[i].equals(key)) {
                                    // customers.size() before the header is added is the header's
                                    // own position.
                                    letterPositions.set(i, customers.size());
                                    break;
                                }
                            }
                        }

                        Block letterHeader = new Block();
                        letterHeader.setName(key);
                        letterHeader.setType(0);

                        customers.add(letterHeader);
                        for (int i = 0; i < items.size(); i++) {

                            customers.add(items.get(i));
                        }
                    }
                }

                if (customers.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);

                notifyAdapterChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flattening as GroupedListUpdater, applied only for a non-empty keyword; it neither
     * dismisses dialogs nor changes emptyView.
     */
    public class SearchResultUpdater implements Runnable {

        public HashMap<String, ArrayList<Block>> groupedCustomers;
        public String keyword;

        public SearchResultUpdater(HashMap<String, ArrayList<Block>> customers, String keyword) {
            groupedCustomers = customers;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            try {
                if (!keyword.isEmpty()) {
                    customers.clear();

                    letterPositions.clear();
                    if (sideLetters.length > 0) {
                        for (int i = 0; i < sideLetters.length; i++)
                            letterPositions.add(-1);
                    }

                    for (String key : groupedCustomers.keySet()) {
                        ArrayList<Block> items = groupedCustomers.get(key);
                        if (items.size() > 0) {

                            if (letterPositions.size() > 0) {
                                for (int i = 0; i < letterPositions.size(); i++) {
                                    if (sideLetters[i].equals(key)) {
                                        letterPositions.set(i, customers.size());
                                        break;
                                    }
                                }
                            }

                            Block letterHeader = new Block();
                            letterHeader.setName(key);
                            letterHeader.setType(0);

                            customers.add(letterHeader);
                            for (int i = 0; i < items.size(); i++) {

                                customers.add(items.get(i));
                            }
                        }
                    }

                    notifyAdapterChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flattening as GroupedListUpdater for the first cached load, followed by the first sync
     * request. The list is drawn before the request, so cached rows show while the server is
     * asked.
     */
    public class LocalListUpdater implements Runnable {

        public HashMap<String, ArrayList<Block>> groupedCustomers;

        public LocalListUpdater(HashMap<String, ArrayList<Block>> customers) {
            groupedCustomers = customers;
        }

        @Override
        public void run() {
            try {
                TipDialog.dismiss();

                customers.clear();

                letterPositions.clear();
                if (sideLetters.length > 0) {
                    for (int i = 0; i < sideLetters.length; i++)
                        letterPositions.add(-1);
                }

                for (String key : groupedCustomers.keySet()) {
                    ArrayList<Block> items = groupedCustomers.get(key);
                    if (items.size() > 0) {

                        if (letterPositions.size() > 0) {
                            for (int i = 0; i < letterPositions.size(); i++) {
                                if (sideLetters[i].equals(key)) {
                                    letterPositions.set(i, customers.size());
                                    break;
                                }
                            }
                        }

                        Block letterHeader = new Block();
                        letterHeader.setName(key);
                        letterHeader.setType(0);

                        customers.add(letterHeader);
                        for (int i = 0; i < items.size(); i++) {

                            customers.add(items.get(i));
                        }
                    }
                }

                notifyAdapterChanged();

                if (customers.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);

                // After showing the local data, fetch changes from the server
                requestPageUpdate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the sync responses; only HTTP 200 bodies are parsed. The JSON code then picks the
     * path: 200 with code13 hands the body to UpdateDataParser, 200 with code12 reloads the cache
     * and shows msg, 9999 logs out and opens LoginActivity, and anything else shows msg.
     */
    public class SyncResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // code12 shows a loading text; every other request shows an empty wait dialog.
            if(what == NetworkManager.code12) {
                WaitDialog.show(SelectCustomerActivity.this, getString(R.string.hint_hebing_cur_loding));
            } else {
                WaitDialog.show(SelectCustomerActivity.this, "");
            }
        }
        @Override
        public void onFinish(int what) {
            // Runs after success or failure, so the wait dialog opened in onStart is closed either
            // way.
            TipDialog.dismiss();
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Other HTTP codes reach only onFinish.
            if (response.responseCode() == 200) {
                String jsonText = response.get();
                try {
                    if (jsonText != null && jsonText.length() > 0) {
                        JSONObject jsonObject = new JSONObject(jsonText);
                        int returnCode = jsonObject.getInt("code");
                        // getString throws if msg is missing; the catch below then reports it
                        // remotely.
                        String returnMesg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(jsonText);
                        }

                        if (returnCode == 200) {
                            if(what == NetworkManager.code12){
                                InitialCustomerLoader loader = new InitialCustomerLoader(SelectCustomerActivity.this);
                                loader.start();

                                showMessageDialog("", returnMesg);
                            }
                            if(what == NetworkManager.code13){
                                UpdateDataParser parser = new UpdateDataParser(SelectCustomerActivity.this, jsonText);
                                // Parsing and cache writes run off the main thread; the parser
                                // receives the raw text and parses it again.
                                parser.executeOnExecutor(Executors.newCachedThreadPool());
                            }
                        } else if(returnCode == 9999) {
                            // 9999 ends the session: it logs out, opens LoginActivity and closes
                            // this screen without setting a result.
                            Application.getInstance().logout();

                            Intent intent = new Intent(SelectCustomerActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showMessageDialog(getString(R.string.data_wenxintishi), returnMesg);
                        }
                    } else {
                        // An empty body is treated as a connection error.
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }
        @Override
        public void onFailed(int what, Response<String> response) {
            boolean exceptionMatches = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }
    }

    /**
     * Shows an iOS-style light dialog with text as the message and one OK button that closes it.
     */
    public final void showMessageDialog(String title, String text) {
        DialogSettings.STYLE style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.THEME theme = DialogSettings.THEME.LIGHT;
        MessageDialog.build(SelectCustomerActivity.this)
                .setStyle(style)
                .setTheme(theme)
                .setTitleTextInfo(
                        new TextInfo().setFontColor(R.color.black)
                )
                .setMessageTextInfo(
                        new TextInfo().setFontColor(R.color.black)
                )
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(text)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * Applies one sync page to the cache in doInBackground, then on the main thread chooses
     * between fetching the next page and reloading the list.
     */
    public class UpdateDataParser extends AsyncTask<String, Void, String> {

        public String responseJson = "";

        public UpdateDataParser(Context context, String  responseJson) {
            final WeakReference<Context> activityWeak = new WeakReference<Context>(context);
            this.responseJson = responseJson;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                HashMap<String, ArrayList<Block>> groupedData = new HashMap<>();
                if (responseJson != null && responseJson != "") {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int returnCode = jsonObject.getInt("code");
                    if (returnCode == 200) {
                        jsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("update_list");
                        // Both arrays must be present in data; a missing key throws and the whole
                        // page is skipped.
                        deletedList = jsonObject.getJSONArray("del_list");

                        // Drop customers the server reports as deleted
                        if (deletedList.length() > 0) {
                            for (int i = 0; i < deletedList.length(); i++) {
                                // Deleted from the cache by address_id whether or not the row is
                                // shown. The displayed list is rebuilt by the reload on the
                                // handler thread.
                                Block deleted = new Block();
                                deleted.setId((long) deletedList.getJSONObject(i).getInt("address_id"));
                                deleted.setIndex(deletedList.getJSONObject(i).getInt("address_id"));
                                ((BaseRepository) CustomerListRepository.getInstance().getRepository()).delete(deleted);
                                dataChanged = true;
                            }
                        }

                        if (jsonArray.length() > 0) {
                            List<Block> list = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                final long customerId = Long.valueOf(jsonObject.getInt("address_id"));

                                Block customer = new Block();
                                customer.setId((long) jsonObject.getInt("address_id"));
                                // Field mapping used elsewhere: height holds is_wanshan and left
                                // holds user_id, which onCustomerSelected tests. color holds
                                // consignee, the name used for grouping and for address_name.
                                customer.setHeight(jsonObject.getInt("is_wanshan"));
                                customer.setLeft(jsonObject.getInt("user_id"));
                                customer.setWidth(jsonObject.getInt("is_zizhi"));
                                customer.setRatio(jsonObject.getDouble("sale_price"));
                                customer.setTop(jsonObject.getInt("user_rank"));
                                customer.setDescription(jsonObject.getString("weixin_code_thumb"));
                                customer.setWeixinCodeImg(jsonObject.getString("weixin_code_img"));
                                customer.setDepth(Application.getInstance().getUserId());
                                customer.setColor(jsonObject.getString("consignee"));
                                customer.setFooter(jsonObject.getString("portrait"));
                                customer.setHint(jsonObject.getString("phone_mob"));
                                customer.setIndex(jsonObject.getInt("address_id"));
                                customer.setCaption(jsonObject.getString("company_name"));
                                customer.setSubtitle(jsonObject.getString("tax_number"));
                                customer.setIcon(jsonObject.getString("company_bank"));
                                customer.setImage(jsonObject.getString("company_bank_account"));
                                // update_time arrives as a string. A non-numeric value throws
                                // NumberFormatException, which ends this page before insertAll,
                                // after the deletions above have already been applied.
                                customer.setTimestamp(Long.valueOf(jsonObject.getString("update_time")));
                                customer.setTag(Application.getInstance().appVersion);

                                list.add(customer);
                            }

                            // Written as one batch after the whole array has parsed, so one bad
                            // row means none of this page is stored.
                            CustomerListRepository.getInstance().getRepository().insertAll(list);

                            dataChanged = true;
                        }
                    }
                }

                DbManager.getInstance().reset();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The raw text is returned even after a failure, so onPostExecute still reads
            // is_hebing and the paging fields.
            return responseJson;
        }

        @Override
        public void onPostExecute(String jsonData) {
            try {
                if (jsonData != null && jsonData != "") {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    int returnCode = jsonObject.getInt("code");

                    if (returnCode == 200) {
                        jsonObject = jsonObject.getJSONObject("data");

                        // is_hebing 1 shows an edit title on the toolbar's right side.
                        if(jsonObject.getInt("is_hebing")==1){
                            toolbar.setRightTitle(getString(R.string.app_edit));
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("update_list");

                        if (jsonArray.length() > 0) {
                            // A full page means more updates may follow
                            if (pager.getCount() < 20 && jsonArray.length() == pager.getMax()) {
                                // Posted to the handler, not called directly. The page-20 cap
                                // stops the chain even if pages keep coming back full. Example:
                                // with a max of 100, a 100-row page at page 3 fetches page 4,
                                // while a 57-row page ends paging and reloads the cache if
                                // anything changed.
                                handler.post(new LoadMoreRunnable());
                            } else {
                                if (dataChanged) {
                                    // Reloads with LocalCustomerLoader, which posts
                                    // GroupedListUpdater and so does not start another sync.
                                    SelectCustomerActivity.LocalCustomerLoader customersLoader = new SelectCustomerActivity.LocalCustomerLoader(SelectCustomerActivity.this);
                                    customersLoader.start();
                                }
                            }
                        } else {
                            // An empty page still triggers a reload when deletions changed the
                            // cache.
                            if (dataChanged) {
                                SelectCustomerActivity.LocalCustomerLoader customersLoader = new SelectCustomerActivity.LocalCustomerLoader(SelectCustomerActivity.this);
                                customersLoader.start();
                            }
                        }
                    }
                }

                // Reflects the list as it is now; a reload started above toggles it again once its
                // Runnable runs.
                if (customers.size() > 0)
                    emptyView.setVisibility(View.GONE);
                else
                    emptyView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves to the next page and requests it with the same updateTime.
     */
    public class LoadMoreRunnable implements Runnable {
        @Override
        public void run() {
            pager.increment();
            requestPageUpdate();
        }
    }
}
