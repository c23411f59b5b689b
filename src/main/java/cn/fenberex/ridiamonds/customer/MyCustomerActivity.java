/*
 * Shows the signed-in user's customers from a local database, grouped under A–Z and "#" headers,
 * and keeps that list in step with the server while letting the user search, open, add, merge and
 * drop customers. ReloadCustomersTask reads stored rows on a worker thread and buckets them by
 * index letter. On the main thread it rebuilds customers and letterPositions, replaces pager and
 * asks for the first update page. Each successful page runs SyncUpdateTask, which applies the
 * server's deletions and updates to the database and then either posts RefreshAdapterRunnable for
 * the next page or, after a change, runs LoadCustomersTask to rebuild the list. The customers list
 * is shared by the adapter, the tasks, the side bar, the click handlers and a local broadcast
 * receiver, and removals from it that start on a worker thread are posted through handler.
 */
package cn.fenberex.ridiamonds.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.UserInfoAdapter;
import app.api.NetworkManager;
import app.cache.CustomerListRepository;
import app.cache.DbManager;
import app.entity.Block;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.PinyinUtils;
import app.util.StatusBarHelper;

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

import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.WhereCondition;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCustomerActivity extends UserBaseActivity implements View.OnClickListener {
    private MyGrayToolbar toolbar;
    private RecyclerView recyclerView;
    private UserInfoAdapter adapter;
    private SimpleSideBar sideBar;
    private LinearLayout emptyView;
    private RelativeLayout bottomToolRow;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter intentFilter;
    private CustomerBroadcastReceiver customerReceiver;
    private ImageView addButton;
    /**
     * Largest update timestamp among the rows kept by a ReloadCustomersTask. It starts at 0, is
     * sent as update_time with each page request, and is only ever raised.
     */
    private long lastUpdateTime = 0;
    private HashMap<Integer, Integer> checkBoxs = new HashMap<Integer, Integer>();

    /**
     * Page counter for the update requests. Its count is the page number sent to the server, and
     * its max is the row count that marks a page as full in SyncUpdateTask.onPostExecute.
     */
    private Counter pager = new Counter(100);
    /**
     * Holds the del_list array of the latest update page; SyncUpdateTask overwrites it on its
     * worker thread before scanning it.
     */
    private JSONArray delJson = new JSONArray();
    /**
     * Adapter rows. Type 0 is a header (a letter, or the empty-named trailing row added by
     * LoadCustomersTask), types 1 and 2 are customers, and isEnabled holds a customer's check
     * mark. Taps, select-all and merges skip type 0 rows, and deletions match type 1 rows only.
     */
    private ArrayList<Block> customers = new ArrayList<Block>();
    /**
     * Current search text. Empty means the full list is shown, and the value is handed to
     * SearchKeywordsActivity so the search screen opens with it.
     */
    private String keywords = "";
    /**
     * Bound to the looper of the thread that builds the activity, so runnables posted from worker
     * threads (row removals and the next page request) run there and may touch views.
     */
    protected final ContextHandler handler = new ContextHandler(Looper.myLooper(), this);
    /**
     * Side-bar letters in order. The same array names the buckets in every load task, and "#"
     * collects every name whose index letter matches none of A–Z.
     */
    private String[] letters = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};
    /**
     * Parallel to letters: entry i is the row of the header for letters[i], or -1 when that letter
     * has no customers. Example: if the A group holds 3 customers and is placed first, A maps to
     * row 0 and the next header to row 4.
     */
    private ArrayList<Integer> letterPositions = new ArrayList<Integer>();
    private TextView mergeButton;
    private ImageView checkboxImage;
    /**
     * Select-all state. It flips on each press of allCheckbox and is cleared after a successful
     * merge.
     */
    private boolean allChecked = false;
    /**
     * Set by SyncUpdateTask when a page deletes or inserts rows. When paging ends, it decides
     * whether LoadCustomersTask rebuilds the list from the database.
     */
    private boolean dataChanged = false;
    /**
     * The toolbar is looked up before initView, because initView wires the toolbar's buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        StatusBarHelper.setLightStatusBar(this);
        toolbar = findViewById(R.id.toolbar_normal);
        initView();
    }

    /**
     * Wires the toolbar, buttons, adapter, side bar and broadcast receiver, then starts the first
     * ReloadCustomersTask. The receiver is registered before that load starts, so broadcasts sent
     * while the load runs already reach it.
     */
    public void initView() {
        bottomToolRow = findViewById(R.id.bottomToolRow);

        // 初始化
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon opens the search screen with request code 600. onActivityResult then
        // reads the keywords under the result code 600 that the search screen returns.
        toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);
        toolbar.setVisibilityRigjtButton(true);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCustomerActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", keywords);
                intent.putExtra("org_act", "customer");
                intent.putExtra("hint_title", getString(R.string.search_name_phone_numbers));
                startActivityForResult(intent, 600);
            }
        });

        // Edit-mode toggle. Showing bottomToolRow sets every customer row to type 2, and hiding it
        // sets them back to 1. Header rows keep type 0, and the whole list is redrawn afterwards.
        toolbar.setRightTextOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = 1;
                if(bottomToolRow.getVisibility() == View.VISIBLE) {
                    bottomToolRow.setVisibility(View.GONE);
                    type = 1;
                } else {
                    bottomToolRow.setVisibility(View.VISIBLE);
                    type = 2;
                }
                if(customers.size()>0) {
                    for (int i=0;i<customers.size();i++) {
                        if(customers.get(i).getType()!=0)
                            customers.get(i).setType(type);
                    }
                }
                notifyDataChanged();
            }
        });
        mergeButton = findViewById(R.id.hebingChongfuBut);
        mergeButton.setOnClickListener(this);
        checkboxImage = findViewById(R.id.allCheckbox);
        checkboxImage.setOnClickListener(this);
        emptyView = (LinearLayout)findViewById(R.id.tishidatanull);
        // The loading dialog goes up before the adapter is built and the first load starts.
        WaitDialog.show(this,getString(R.string.loading));

        TextView sBut0 = (TextView)findViewById(R.id.shenheBut0);
        TextView sBut1 = (TextView)findViewById(R.id.shenheBut1);
        TextView sBut2 = (TextView)findViewById(R.id.shenheBut2);
        addButton = (ImageView)findViewById(R.id.AddButImg);
        addButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        onSetupDone();

        sideBar = (SimpleSideBar) findViewById(R.id.sideBar);
        // 设置字母导航触摸监听
        sideBar.setOnLetterTouchedChangeListener(new SimpleSideBar.SideLetterListener() {
            // Finds the touched letter in letters, then scrolls so that letter's header becomes
            // the top row. A letter whose entry is -1 (no customers), or an index beyond
            // letterPositions, leaves the list where it is.
            @Override
            public void onLetterTouched(String letter) {
                //该字母首次出现的位置
                if(letters.length>0) {
                    for (int i = 0; i < letters.length; i++) {
                        if (letters[i].equals(letter)) {
                            if (i < letterPositions.size() && letterPositions.get(i) >= 0) {
                                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(letterPositions.get(i), 0);
                            }
                            // Letters are unique, so the search stops at the first match whether
                            // or not it scrolled.
                            return;
                        }
                    }
                }
            }
        });
        registerCustomerReceiver();
        // Each task runs on a new cached thread pool, so loads started close together may run at
        // the same time.
        new ReloadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());

    }

    private void onSetupDone() {
    }

    /**
     * Opens the details screen for one customer by index, which holds the server's address_id,
     * using request code 114. A returned result code of 3, 114 or 214 reloads the list.
     */
    public void openCustomerInfo(int address_id) {
        try {
            Intent mainIntent = new Intent(MyCustomerActivity.this, CustomerInfoActivity.class);
            mainIntent.putExtra(("address_id"),address_id);
            startActivityForResult(mainIntent, 114);
        } catch (Exception ec) {
            ec.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pending posts (row removals and the next page request) are dropped so they do not run
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the registration in registerCustomerReceiver, which initView calls.
        localBroadcastManager.unregisterReceiver(customerReceiver);
        super.onDestroy();
    }

    /**
     * Builds the adapter over customers. Every later change to customers in this class is followed
     * by a notify call on this adapter.
     */
    private void setupAdapter() {
        adapter = new UserInfoAdapter(MyCustomerActivity.this, customers);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    Block customer = customers.get(position);
                    // Header rows (type 0) ignore taps, and customer rows open their details by
                    // index.
                    if (customer.getType() != 0) {
                        openCustomerInfo(customer.getIndex());
                    }
                } catch(Exception ee) {
                    ee.printStackTrace();
                }
            }
        });

        // Registers the checkbox view so that child clicks on it reach the listener below.
        adapter.addChildClickViewIds(R.id.checkboxBut);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Tapping a row's checkbox flips its enabled flag, which mergeCustomers reads to
                // pick rows. Only that row is redrawn.
                if(view.getId() == R.id.checkboxBut) {
                    if(customers.get(position).isEnabled()) {
                        customers.get(position).setEnabled(false);
                    }else {
                        customers.get(position).setEnabled(true);
                    }
                    adapter.notifyItemChanged(position);
                }
            }

        });
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A full redraw, used after the list is rebuilt or many rows change at once.
     */
    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void updatePageData() {
        HashMap<String, Object> params = new HashMap<>();
        // The page number comes from pager. It is advanced by RefreshAdapterRunnable and is reset
        // by each ReloadCustomersTask before its sync starts.
        params.put("page", pager.getCount());
        params.put("update_time", lastUpdateTime);
        requestNetworkOnly(NetworkManager.code13, "myclientele/update_data_page", params, new MyCustomerActivity.ResponseCallback());
    }

    /**
     * Branches on the result code that the closed screen set, not on the request code. Codes 3,
     * 114 and 214 reload from the database, and 600 carries the search keywords back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if(resultCode == 3) {
            new ReloadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
        }
        if(resultCode == 114) {
            new ReloadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
        }
        if(resultCode == 600) {
            // A missing keyword clears the search, and the full list is reloaded instead of
            // searched.
            if(result.getStringExtra("keywords")!=null){
                this.keywords = result.getStringExtra("keywords");
            } else {
                this.keywords = "";
            }
            emptyView.setVisibility(View.GONE);
            if(keywords.isEmpty()) {
                new ReloadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
            } else {
                // A non-empty keyword runs a database search instead. The empty view is hidden
                // first because SearchCustomersTask never changes it.
                new SearchCustomersTask(MyCustomerActivity.this, keywords).executeOnExecutor(Executors.newCachedThreadPool());
            }
        }
        if(resultCode == 214) {
            new ReloadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
        }
    }

    /**
     * Sends the checked customers to the merge endpoint. On success, ResponseCallback clears the
     * selection, hides the tool row and reloads from the database.
     */
    private void mergeCustomers() {
        HashMap<String, Object> params = new HashMap<>();
        String address_ids = "";
        if(customers.size()>0) {
            // The ids of the checked non-header rows are joined with commas, for example
            // "12,15,40". When no such rows exist, an empty string is sent.
            for (int i=0;i<customers.size();i++) {
                if(customers.get(i).getType()!=0 && customers.get(i).isEnabled()){
                    if(address_ids.isEmpty()) {
                        address_ids = String.valueOf(customers.get(i).getIndex());
                    } else {
                        address_ids += "," + String.valueOf(customers.get(i).getIndex());
                    }
                }
            }
        }
        params.put("address_ids", address_ids);
        // Request code 12 lets ResponseCallback tell the merge reply apart from update pages,
        // which use code 13.
        requestNetworkOnly(NetworkManager.code12, "myclientele/merge_clientele_data", params, new MyCustomerActivity.ResponseCallback());
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen, and no result is set for the caller.
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                // The add screen gets address_id 0 and request code 114, the same code that is
                // used for opening an existing customer.
                case R.id.AddButImg:
                    Intent mainIntent = new Intent(MyCustomerActivity.this, AddCustomerActivity.class);
                    mainIntent.putExtra(("address_id"), 0);
                    startActivityForResult(mainIntent, 114);
                    break;
                // The merge runs only after the user confirms in this dialog, and the cancel
                // handler does nothing further.
                case R.id.hebingChongfuBut:
                    MessageDialog.build(MyCustomerActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.hint_hebing_cur))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    mergeCustomers();
                                    return false;
                                }
                            })
                            .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).show();
                    break;
                // Select-all flips allChecked, swaps the icon and copies the new state to every
                // customer row. Header rows are left alone.
                case R.id.allCheckbox:
                    if(allChecked == false) {
                        allChecked = true;
                        checkboxImage.setImageResource(R.drawable.checkboxs_ico);
                    } else {
                        allChecked = false;
                        checkboxImage.setImageResource(R.drawable.checkbox_ico);
                    }
                    if(customers.size()>0) {
                        for (int i = 0; i < customers.size(); i++) {
                            if (customers.get(i).getType() != 0)
                                customers.get(i).setEnabled(allChecked);
                        }
                    }
                    notifyDataChanged();
                    break;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    //一、我的客户搜索业务
    private class SearchCustomersTask extends AsyncTask<String, Void, HashMap<String, ArrayList<Block>>> {
        /**
         * Searches the current user's stored customers for the keyword in the consignee or phone
         * column. It builds the same lettered layout as the other loads, but it adds no trailing
         * blank row and does not change the empty view.
         */
        private String keyword = "";
        public SearchCustomersTask(Context context, String keyword) {
            WeakReference<Context> reference = new WeakReference<>(context);
            this.keyword = keyword;
        }

        @Override
        protected HashMap<String, ArrayList<Block>> doInBackground(String... params) {
            ArrayList<Block> returnData = new ArrayList<Block>();
            HashMap<String, ArrayList<Block>> handData = new HashMap<String, ArrayList<Block>>();
            try {
                // An empty keyword returns an empty map, and onPostExecute then leaves the list
                // untouched.
                if(!keyword.isEmpty()) {
                    // 转义单引号，防止拼接进 SQL 时出错
                    String safeKeyword = keyword.replace("'", "''");
                    // Up to 2000 rows are read, newest update_time first, and each is matched with
                    // LIKE '%keyword%' on either column. Example: the keyword O'Ne becomes O''Ne,
                    // which SQL reads as one quote inside the literal.
                    List<Block> customerList = CustomerListRepository.getInstance().getRepository().queryPagedSorted(
                            CustomerListEntityDao.Properties.Bussiness_id.eq(Application.getInstance().getUserId()),
                            2000,
                            CustomerListEntityDao.Properties.Update_time,
                            "desc",
                            new WhereCondition.StringCondition(" (" + CustomerListEntityDao.Properties.Consignee.columnName + " like '%" + safeKeyword + "%' or " + CustomerListEntityDao.Properties.Phone_mob.columnName + " like '%" + safeKeyword + "%')")
                    );
                    if (letters.length > 0) {
                        for (int i = 0; i < letters.length; i++) {
                            ArrayList<Block> data = new ArrayList<Block>();
                            handData.put(letters[i], data);
                        }

                        if (customerList.size() > 0) {
                            for (int i = 0; i < customerList.size(); i++) {
                                // The name's index letter is compared with each letter in order. A
                                // match picks that bucket, and any other value ends in "#".
                                // Example: an index letter of "M" goes to bucket M.
                                String color = "#";
                                for (int l = 0; l < letters.length; l++) {
                                    String curLetters = PinyinUtils.getIndexLetter(customerList.get(i).getColor());
                                    if (curLetters.equals(letters[l])) {
                                        color = letters[l];
                                        break;
                                    } else {
                                        color = "#";
                                    }
                                }
                                ArrayList<Block> curData = handData.get(color);
                                curData.add(customerList.get(i));
                                handData.put(color, curData);
                            }
                        }
                    }
                    // DbManager is reset once the query and grouping are done.
                    DbManager.getInstance().reset();
                }
            } catch (Exception ex) {
                Log.e(Application.logTag,"客户数据表数据读取失败："+ex.getMessage());
            }
            return handData;
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<Block>> handData) {
            // Rebuilds customers as a header followed by its members for each non-empty bucket, in
            // the HashMap's key order. letterPositions records each header's row, so the side bar
            // finds it whatever that order is.
            try {
                if(!keyword.isEmpty()) {
                    customers.clear();
                    letterPositions.clear();
                    if (letters.length > 0) {
                        for (int k = 0; k < letters.length; k++) {
                            letterPositions.add( -1);
                        }
                    }
                    Block block;
                    // Empty buckets add no header, so their letters keep -1.
                    for (String title : handData.keySet()) {
                        ArrayList<Block> entities = handData.get(title);
                        if (entities.size() > 0) {
                            //首字符所在行的下标
                            if (letterPositions.size() > 0) {
                                for (int li = 0; li < letterPositions.size(); li++) {
                                    if (letters[li].equals(title)) {
                                        letterPositions.set(li, customers.size());
                                        break;
                                    }
                                }
                            }
                            block = new Block();
                            block.setName(title);
                            block.setType(0);
                            customers.add(block);
                            for (int p = 0; p < entities.size(); p++) {
                                customers.add(entities.get(p));
                            }
                        }
                    }
                    notifyDataChanged();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //二、我的客户数据业务
    private class LoadCustomersTask extends AsyncTask<String, Void, HashMap<String, ArrayList<Block>>> {
        /**
         * Rebuilds the full list from the database after a sync changed it. The sync chain stops
         * with this task, because it requests no further page.
         */
        public LoadCustomersTask(Context context) {
            WeakReference<Context> reference = new WeakReference<>(context);
        }

        @Override
        protected HashMap<String, ArrayList<Block>> doInBackground(String... params) {
            ArrayList<Block> returnData = new ArrayList<Block>();
            HashMap<String, ArrayList<Block>> handData = new HashMap<String, ArrayList<Block>>();
            try {
                // Up to 2000 of the current user's rows are read, newest update_time first. They
                // are not de-duplicated and are given no type here.
                List<Block> customerList = CustomerListRepository.getInstance().getRepository().queryPagedSorted(
                        CustomerListEntityDao.Properties.Bussiness_id.eq(Application.getInstance().getUserId()),
                        2000,
                        CustomerListEntityDao.Properties.Update_time,
                        "desc");
                if (letters.length > 0) {
                    for (int i = 0; i < letters.length; i++) {
                        ArrayList<Block> data = new ArrayList<Block>();
                        handData.put(letters[i], data);
                    }

                    if (customerList.size() > 0) {
                        for (int i = 0; i < customerList.size(); i++) {
                            String color = "#";
                            for (int l = 0; l < letters.length; l++) {
                                String curLetters = PinyinUtils.getIndexLetter(customerList.get(i).getColor());
                                if (curLetters.equals(letters[l])) {
                                    color = letters[l];
                                    break;
                                } else {
                                    color = "#";
                                }
                            }
                            ArrayList<Block> curData = handData.get(color);
                            curData.add(customerList.get(i));
                            handData.put(color, curData);
                        }
                    }
                }
                DbManager.getInstance().reset();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return handData;
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<Block>> handData) {
            try {
                TipDialog.dismiss();
                customers.clear();
                letterPositions.clear();
                if (letters.length > 0) {
                    for (int k = 0; k < letters.length; k++) {
                        letterPositions.add( -1);
                    }
                }
                Block block;
                for (String title : handData.keySet()) {
                    ArrayList<Block> entities = handData.get(title);
                    if (entities.size() > 0) {
                        //首字符所在行的下标
                        if (letterPositions.size() > 0) {
                            for (int li = 0; li < letterPositions.size(); li++) {
                                if (letters[li].equals(title)) {
                                    letterPositions.set(li, customers.size());
                                    break;
                                }
                            }
                        }
                        block = new Block();
                        block.setName(title);
                        block.setType(0);
                        customers.add(block);
                        for (int p = 0; p < entities.size(); p++) {
                            customers.add(entities.get(p));
                        }
                    }
                }

                // The empty view is decided before the blank row is added, so the blank row alone
                // does not count as content.
                if (customers.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // A blank type-0 row closes the list. Taps on it are ignored, and merges and
                // select-all skip it.
                Block br=new Block();
                br.setName("");
                br.setType(0);
                customers.add(br);
                notifyDataChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //三、重载我的客户数据业务
    private class ReloadCustomersTask extends AsyncTask<String, Void, HashMap<String, ArrayList<Block>>> {
        /**
         * Main load. It reads up to 2000 of the user's stored rows ordered by Sale_price, drops
         * repeated ids, marks each kept row as type 1 and tracks the newest timestamp. It then
         * starts the server sync with a new pager.
         */
        public ReloadCustomersTask(Context context) {
            WeakReference<Context> reference = new WeakReference<>(context);
        }

        @Override
        protected HashMap<String, ArrayList<Block>> doInBackground(String... params) {
            ArrayList<Block> returnData = new ArrayList<Block>();
            HashMap<String, ArrayList<Block>> handData = new HashMap<String, ArrayList<Block>>();
            try {
                List<Block> customerList = CustomerListRepository.getInstance().getRepository().queryPaged(
                        CustomerListEntityDao.Properties.Bussiness_id.eq(Application.getInstance().getUserId()),
                        2000,
                        CustomerListEntityDao.Properties.Sale_price);
                // The reset comes right after the query, since the rest of this method only works
                // on the returned list.
                DbManager.getInstance().reset();
                if (letters.length > 0) {
                    for (int i = 0; i < letters.length; i++) {
                        ArrayList<Block> data = new ArrayList<Block>();
                        handData.put(letters[i], data);
                    }

                    if (customerList.size() > 0) {

                        // A row is skipped when an earlier row has the same index. Example:
                        // indexes 5, 7, 5 keep the first 5 and the 7 and drop the last 5. Each row
                        // is compared with all earlier ones, so the work grows with the square of
                        // the row count, which is at most 2000.
                        for (int i = 0; i < customerList.size(); i++) {
                            //判断是否有重复项
                            boolean duplicate = false;
                            for(int j = 0; j < i; j++){
                                if(customerList.get(i).getIndex()==customerList.get(j).getIndex()){
                                    duplicate = true;
                                    break;
                                }
                            }
                            if(duplicate == true)
                                continue;

                            String color = "#";
                            for (int l = 0; l < letters.length; l++) {
                                String curLetters = PinyinUtils.getIndexLetter(customerList.get(i).getColor());
                                if (curLetters.equals(letters[l])) {
                                    color = letters[l];
                                    break;
                                } else {
                                    color = "#";
                                }
                            }
                            ArrayList<Block> curData = handData.get(color);
                            // Type 1 marks a normal customer row; edit mode may later switch it to
                            // 2.
                            customerList.get(i).setType(1);
                            curData.add(customerList.get(i));

                            handData.put(color, curData);
                            // Example: with a start of 0 and stored timestamps 100, 300 and 200,
                            // lastUpdateTime ends at 300. Deleting rows later does not lower it.
                            if (customerList.get(i).getTimestamp() > lastUpdateTime) {
                                lastUpdateTime = customerList.get(i).getTimestamp();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return handData;
        }

        @Override
        protected void onPostExecute(HashMap<String, ArrayList<Block>> handData) {
            try {
                TipDialog.dismiss();
                customers.clear();
                letterPositions.clear();
                if (letters.length > 0) {
                    for (int k = 0; k < letters.length; k++) {
                        letterPositions.add( -1);
                    }
                }
                Block block;
                for (String title : handData.keySet()) {
                    ArrayList<Block> entities = handData.get(title);
                    if (entities.size() > 0) {
                        //首字符所在行的下标
                        if (letterPositions.size() > 0) {
                            for (int li = 0; li < letterPositions.size(); li++) {
                                if (letters[li].equals(title)) {
                                    letterPositions.set(li, customers.size());
                                    break;
                                }
                            }
                        }
                        block = new Block();
                        block.setName(title);
                        block.setType(0);
                        customers.add(block);
                        for (int p = 0; p < entities.size(); p++) {
                            customers.add(entities.get(p));
                        }
                    }
                }
                notifyDataChanged();
                if (customers.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // The new Counter keeps the old max, and the first update request is sent right
                // after it is created.
                pager = new Counter(pager.getMax());
                updatePageData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posted through handler when a full page arrived. It advances pager and requests that page,
     * so each page's SyncUpdateTask can trigger the next request.
     */
    private class RefreshAdapterRunnable implements Runnable {
        @Override
        public void run() {
            pager.increment();
            updatePageData();
        }
    }

    //更新本地客户数据业务
    private class SyncUpdateTask extends AsyncTask<String, Void, String> {
        /**
         * Applies one update page. The worker deletes the rows named in del_list and inserts the
         * rows from update_list. The main thread then decides whether to fetch another page or
         * rebuild the list.
         */
        private String json = "";
        private ArrayList<Block> listed;
        private SyncUpdateTask(Context context, String json) {
            WeakReference<Context> reference = new WeakReference<>(context);
            this.json = json;
            // A copy of customers is scanned on the worker thread, so this task changes customers
            // only through runnables posted to handler.
            this.listed = new ArrayList<Block>(customers);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HashMap<String, Integer> ids = new HashMap<>();
                if (this.json != null && this.json != "") {
                    JSONObject jsonObj = new JSONObject(this.json);
                    int statusCode = jsonObj.getInt("code");
                    if (statusCode == 200) {
                        JSONObject jsonData = jsonObj.getJSONObject("data");
                        JSONArray rows = jsonData.getJSONArray("update_list");
                        delJson = jsonData.getJSONArray("del_list");
                        //更新删除的客户
                        if (delJson.length() > 0) {
                            // For each deleted id, the copy is scanned from the end for the first
                            // type-1 row with that index. The match is deleted from the database
                            // and from the copy, and the scan then moves to the next id.
                            for (int x = 0; x < delJson.length(); x++) {
                                //执行删除动作
                                if (listed.size() > 0) {
                                    for (int y = listed.size() - 1; y >= 0; y--) {
                                        if (listed.get(y).getType() == 1 && delJson.getJSONObject(x).getInt("address_id") == listed.get(y).getIndex()) {
                                            CustomerListRepository.getInstance().getRepository().delete(listed.get(y));
                                            //客户列表中剔除。
                                            final Block removed = listed.remove(y);
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    customers.remove(removed);
                                                    notifyDataChanged();
                                                }
                                            });
                                            // The on-screen list is changed on the main thread
                                            // through the handler. dataChanged makes onPostExecute
                                            // reload from the database so the list is redrawn.
                                            dataChanged =true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (rows.length() > 0) {
                            List<Block> items = new ArrayList<Block>();
                            //更新客户数据库记录
                            for (int i = 0; i < rows.length(); i++) {
                                // Each update row becomes a Block. address_id fills both id and
                                // index, consignee goes to color (the value the letter grouping
                                // reads), phone_mob to hint and portrait to footer. The owner is
                                // set to the current user, and update_time is read as a string and
                                // parsed to a long. A missing key throws, which ends the page's
                                // work in the catch below.
                                JSONObject item = rows.getJSONObject(i);
                                long id = Long.valueOf(item.getInt("address_id"));
                                Block block = new Block();
                                block.setId((long) item.getInt("address_id"));
                                block.setHeight(item.getInt("is_wanshan"));
                                block.setLeft(item.getInt("user_id"));
                                block.setWidth(item.getInt("is_zizhi"));
                                block.setRatio(item.getDouble("sale_price")); //销售价格
                                block.setTop(item.getInt("user_rank"));
                                block.setDescription(item.getString("weixin_code_thumb"));
                                block.setWeixinCodeImg(item.getString("weixin_code_img"));
                                block.setDepth(Application.getInstance().getUserId());
                                block.setColor(item.getString("consignee"));
                                block.setFooter(item.getString("portrait"));//添加头像
                                block.setHint(item.getString("phone_mob"));
                                block.setIndex(item.getInt("address_id"));
                                block.setCaption(item.getString("company_name")); //客户公司名称
                                block.setSubtitle(item.getString("tax_number")); //客户税号
                                block.setIcon(item.getString("company_bank"));//发票银行名称
                                block.setImage(item.getString("company_bank_account"));
                                block.setTimestamp(Long.valueOf(item.getString("update_time"))); //更新时间
                                block.setTag(Application.getInstance().appVersion);
                                items.add(block);
                            }
                            // All rows of the page are written in one insertAll call after the
                            // whole array was read, so a failure while reading stores none of
                            // them.
                            CustomerListRepository.getInstance().getRepository().insertAll(items);
                            dataChanged = true;
                        }
                    }
                }
                DbManager.getInstance().reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this.json;
        }

        /**
         * Re-parses the same response on the main thread to update the toolbar and choose the next
         * step.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && result != "") {
                    JSONObject jsonObject = new JSONObject(result);
                    int statusCode = jsonObject.getInt("code");
                    if (statusCode == 200) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // When is_hebing is 1, the toolbar shows the edit text, and tapping it
                        // toggles edit mode.
                        if(jsonData.getInt("is_hebing") == 1){
                            toolbar.setRightTitle(getString(R.string.app_edit));
                        }
                        JSONArray jsonArray = jsonData.getJSONArray("update_list");
                        if (jsonArray.length() > 0) {
                            // Another page is requested only while the page count is below 20 and
                            // this page was full, that is, its length equals pager.getMax().
                            // Otherwise the chain ends, and LoadCustomersTask rebuilds the list
                            // only when dataChanged is set.
                            if (pager.getCount() < 20 && jsonArray.length() == pager.getMax()) {
                                handler.post(new RefreshAdapterRunnable());
                            } else {
                                if(dataChanged)
                                    new LoadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
                            }
                        } else {
                            if(dataChanged)
                                new LoadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
                        }
                    }
                }
                // Reflects customers as it stands now. A LoadCustomersTask started above sets the
                // empty view again when it finishes.
                if ( customers.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //http请求回调
    private class ResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        /**
         * The merge request (code12) gets its own wait text, and other requests show a wait dialog
         * with an empty message.
         */
        @Override
        public void onStart(int requestCode) {
            // 开始请求，在这里显示一个dialog。
            if(requestCode==NetworkManager.code12) {
                WaitDialog.show(MyCustomerActivity.this, getString(R.string.hint_hebing_cur_loding));
            } else {
                WaitDialog.show(MyCustomerActivity.this, "");
            }
        }

        @Override
        public void onFinish(int requestCode) {
            // 结束请求，在这里关闭dialog
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Only HTTP 200 is handled; any other HTTP status ends without a message.
            int responseCode = response.responseCode();
            if (responseCode == 200) {
                // 成功。
                String result = response.get();
                try {
                    if (result != null && result.length() > 0) {
                        JSONObject obj = new JSONObject(result);
                        int code = obj.getInt("code");
                        String msg = obj.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(result);
                        }
                        // In the body, code 200 means success, 9999 logs the user out and switches
                        // to the login screen, and any other code shows the server's msg.
                        if (code == 200) {
                            if (requestCode == NetworkManager.code12) { //客户合并成功。
                                allChecked =false;
                                checkboxImage.setImageResource(R.drawable.checkbox_ico);
                                bottomToolRow.setVisibility(View.GONE);
                                // After a merge, the list is reloaded from the database, which
                                // also restarts the server sync.
                                new ReloadCustomersTask(MyCustomerActivity.this).executeOnExecutor(Executors.newCachedThreadPool());
                                showMessage("",msg);
                            }
                            if (requestCode == NetworkManager.code13) { //获取到用户数据
                                // The page is parsed and stored off the main thread in
                                // SyncUpdateTask.
                                new SyncUpdateTask(MyCustomerActivity.this, result).executeOnExecutor(Executors.newCachedThreadPool());
                            }
                        } else if (code == 9999) {
                            Application.getInstance().logout();
                            Intent mainIntent = new Intent(MyCustomerActivity.this, LoginActivity.class);
                            startActivity(mainIntent);
                            finish();
                        } else {
                            showMessage(
                                    getString(R.string.data_wenxintishi),
                                    msg);
                        }
                    } else {
                        showMessage(
                                getString(R.string.data_wenxintishi),
                                getString(R.string.web_connection_error));
                    }
                } catch (Exception ex) {
                    // The stack trace is printed only when Application.debugLog is set, while the
                    // message always goes to RemoteLog.
                    if (Application.debugLog) {
                        ex.printStackTrace();
                    }
                    RemoteLog.sendError(ex.getMessage());
                }
            }

        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // 错误。
            boolean networkError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }
    }

    /**
     * Uses the local broadcast manager, so only broadcasts sent within this app's process reach
     * the receiver. It is unregistered in onDestroy.
     */
    private void registerCustomerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        customerReceiver = new CustomerBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(customerReceiver, intentFilter);
    }

    //本地广播接收器
    private class CustomerBroadcastReceiver extends BroadcastReceiver {
        /**
         * Applies changes made on other screens: a transferred customer is removed, and a new
         * portrait is shown.
         */
        String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (actionName.equals(intent.getAction())) {
                    String action = intent.getStringExtra("IntentType");
                    // A transfer deletes the stored rows in the background and removes matching
                    // type-1 rows from the list at once. Scanning from the end keeps the unvisited
                    // indexes valid after each removal.
                    if(action.equals("zhuanyiKehuInfo")){
                        int address_id = intent.getIntExtra("address_id",0);

                        //客户转移后本地数据库记录删除
                        new DeleteCustomerTask(MyCustomerActivity.this, address_id).executeOnExecutor(Executors.newCachedThreadPool());

                        // address_id defaults to 0 when it is absent, and 0 leaves the list
                        // unchanged.
                        if(customers.size()>0 && address_id>0) {
                            for (int i=customers.size()-1;i>=0;i--) {
                                if(customers.get(i).getType() == 1 && customers.get(i).getIndex() == address_id) {
                                    customers.remove(i);
                                    notifyDataChanged();
                                }
                            }
                        }
                    }
                    if(action.equals("updateCustomerPortrait")){
                        int address_id = intent.getIntExtra("address_id",0);
                        // The new portrait goes into footer, the field that SyncUpdateTask fills
                        // from portrait, and only the changed row is redrawn.
                        String backurlElements = intent.getStringExtra("portrait");
                        if(customers.size()>0 && address_id>0) {
                            for (int i=customers.size()-1;i>=0;i--) {
                                if(customers.get(i).getType() == 1 && customers.get(i).getIndex() == address_id) {
                                    customers.get(i).setFooter(backurlElements);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Removes a customer's stored rows by address id off the main thread. It returns an empty
     * string and does nothing once it finishes.
     */
    private class DeleteCustomerTask extends AsyncTask<String, Void, String> {
        private int address_id = 0;
        private DeleteCustomerTask(Context context, int address_id) {
            WeakReference<Context> reference = new WeakReference<>(context);
            this.address_id = address_id;
        }

        @Override
        protected String doInBackground(String... params) {
            String string = new String();
            try {
                // Looks up the stored rows for this address_id, up to 2000 of them, and deletes each
                // from the repository. The connection is then reset.
                List<Block> customer = CustomerListRepository.getInstance().getRepository().queryPagedSorted(CustomerListEntityDao.Properties.Address_id.eq(address_id), 2000, CustomerListEntityDao.Properties.Update_time,"desc");
                if(customer.size()>0) {
                    for(int i =0;i<customer.size();i++) {
                        CustomerListRepository.getInstance().getRepository().delete(customer.get(i));
                    }
                }
                DbManager.getInstance().reset();
            } catch (Exception ec) {
                ec.printStackTrace();
            }
            return string;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Shows a two-button message dialog whose button handlers do nothing further. The title shown
     * is the data_wenxintishi string, and the message is the one passed in.
     */
    private void showMessage(String title, String message) {
        MessageDialog.build(MyCustomerActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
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
                }).show();
    }
}
