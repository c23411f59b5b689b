/*
 * Shows a paged list of yuding entries for one goods id taken from the launching intent, and opens
 * GoodsYudingLogListActivity for the user of a tapped entry. onCreate reads goods_id and closes
 * the screen at once if it is not positive; otherwise initView wires the list, the adapter and the
 * listeners. Loading is driven by the list's load-more callback, which calls requestYudingList.
 * The response lands in YudingResponseCallback, which turns each JSON item into a map row in
 * dataList and tells the list whether more pages may follow. The fields page, dataArray and
 * refreshFlag are shared between the load-more callback and the response handler.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.LoadMoreListView;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsYudingListActivity extends UserBaseActivity implements View.OnClickListener {
    private LoadMoreListView listView;
    private RelativeLayout loadingView;
    private LinearLayout emptyView;
    private MyToolbar toolbar;

    /**
     * Set from the goods_id extra in onCreate, sent with every request and passed on to the log
     * screen.
     */
    private int goodsId =0;
    /**
     * Last requested page number, starting at 1, and raised only by the delayed load-more
     * runnable.
     */
    private int page=1;
    /**
     * While true, onSucceed empties dataList before adding rows; the first onLoadMore sets it
     * false, so later pages append.
     */
    private Boolean refreshFlag = true;
    /**
     * Holds only the most recent page returned by the server, not every row loaded so far;
     * onLoadMore uses its length to decide whether another page may exist.
     */
    private JSONArray dataArray = new JSONArray();
    /**
     * Backing rows for the adapter; each map holds the five display keys plus user_id, which no
     * view binds but item clicks read.
     */
    private ArrayList<HashMap<String, Object>> dataList;
    private SimpleAdapter adapter;
    private float screenDensity;
    private int screenWidth;

    /**
     * Sends page, goods_id and the app language to goods/get_yuding_list under action code12;
     * onSucceed parses the data only when the action matches code12.
     */
    private void requestYudingList(int page){
        HashMap<String,Object> paramsMap = new HashMap<String,Object>();
        paramsMap.put("page",page);
        paramsMap.put("goods_id",goodsId);
        paramsMap.put("lang", Application.getInstance().getLanguage());
        requestNetworkOnly(NetworkManager.code12,"goods/get_yuding_list",paramsMap,new YudingResponseCallback());
    }

    private void initView(){
        loadingView = (RelativeLayout)findViewById(R.id.wangluojiazai);
        listView = (LoadMoreListView)findViewById(R.id.DataListView);
        emptyView = (LinearLayout)findViewById(R.id.tishidatanull);
        dataList = new ArrayList<HashMap<String,Object>>();
        // The five keys map in order to the five view ids of the row layout; user_id is not in the
        // list and so is never displayed.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_goods_user_yd_list,new String[] { "yd_user", "yd_time","yd_state_time", "yd_content","user_hear" }, new int[] { R.id.yd_user, R.id.yd_time,R.id.yd_state_time, R.id.yd_content, R.id.user_hear });
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning true for any ImageView with String data stops SimpleAdapter from
                // binding the image itself, while returning false lets it set text on the text
                // views as usual.
                if((view instanceof ImageView)&&(data instanceof String)){
                    ImageView imageView = (ImageView)view;
                    if(imageView.getId()==R.id.user_hear){
                        String tempStr = (String)data;
                        // Strings of five characters or fewer count as no portrait and leave the
                        // view as it was; a longer path is resolved by GlideUrlUtils and loaded,
                        // with default_head shown if loading fails.
                        if(tempStr.length()>5){
                            com.bumptech.glide.Glide.with(GoodsYudingListActivity.this).load(GlideUrlUtils.getImageUrl(tempStr)).error(R.drawable.default_head).into(imageView);
                        }
                    }
                    return true;
                }else{
                    return false;
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    if(dataList.size()>0){
                        // position counts the list header
                        HashMap<String,Object> mapItem = dataList.get(position-1);
                        // Scans the row for user_id, which holds the member_id string; a missing
                        // key leaves userId at 0, which openYudingLog ignores, and a non-numeric
                        // value throws and is caught below.
                        Set<Map.Entry<String, Object>> set = mapItem.entrySet();
                        int userId = 0;
                        for(Map.Entry<?, ?> entry : set){
                            String keyStr = entry.getKey().toString();
                            if(keyStr.equals("user_id")){
                                userId = Integer.valueOf(entry.getValue().toString());
                            }
                        }//end for
                        openYudingLog(userId);
                    }//end if has data
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // 上拉刷新
        listView.setLoadMore(true);
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // From here on each load appends to dataList instead of replacing it.
                refreshFlag = false;
                try {
                    // The first load goes through this branch: on page 1 with an empty dataArray,
                    // page 1 is requested at once.
                    if(page == 1 && dataArray.length() == 0){
                        requestYudingList(1);
                    }else if(dataArray.length() >= 10){
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                page++;
                                requestYudingList(page);
                            }
                        }, 3000);
                    }else{
                        listView.setLoadMore(false);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        //pull-down refresh
        listView.setOnRefreshListener(new LoadMoreListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down only resets the header; it neither requests data nor clears the list.
                listView.resetHeader();
                if(dataList.size()>0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }//end if

            }

        });
        //navigation back
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    public void openYudingLog(int opUserId){
        // Ids of zero or below, such as the default when a row has no user_id, open nothing.
        if (opUserId > 0) {
            Intent intent = new Intent(this, GoodsYudingLogListActivity.class);
            Bundle bundle = new Bundle();
            // The log screen gets the goods id together with the tapped row's user id as
            // to_user_id.
            bundle.putInt("goods_id",goodsId);
            bundle.putInt("to_user_id",opUserId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }//end method openYudingLog

    /**
     * Caches the display width in pixels and the density from the default display.
     */
    private void readScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    class YudingResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int action) {
            // The wait dialog opens when the request starts, and onFinish() dismisses it when the request
            // finishes.
            WaitDialog.show(GoodsYudingListActivity.this, "");

        }

        @Override
        public void onFinish(int action) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int action, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // With refreshFlag set, the list is emptied before the HTTP status is checked.
            if(refreshFlag){
                dataList.clear();
            }
            // Only HTTP 200 responses are parsed; any other status leaves the views as they are.
            if(response.responseCode()==200){
                String resultJsonStr = response.get();
                try {
                    if((resultJsonStr!=null)&&(resultJsonStr.length()>0)){
                        JSONObject jsonObject = new JSONObject(resultJsonStr);
                        int responseCode = jsonObject.getInt("code");
                        String responseInfo = jsonObject.getString("msg");

                        if(Application.debugLog){
                            System.out.println(resultJsonStr);
                        }

                        // The JSON body carries its own code: 200 means data, 9999 logs the user
                        // out, and any other value shows msg and stops load-more.
                        if (responseCode == 200) {
                            if (action == NetworkManager.code12) {
                                JSONArray dataJSONArray = jsonObject.getJSONArray("data");
                                // Replaced rather than merged, so its length is the size of this
                                // page only.
                                dataArray = dataJSONArray;
                                if(dataJSONArray.length()>0){
                                    for(int i=0,len=dataJSONArray.length();i<len;i++){
                                        JSONObject dataObj = dataJSONArray.getJSONObject(i);
                                        HashMap<String, Object> tempHashMap = new HashMap<String, Object>();
                                        tempHashMap.put("yd_user", getString(R.string.business_name)+"："+dataObj.getString("yuding_name"));
                                        // member_id is kept as a string here and parsed back to an
                                        // int on item click.
                                        tempHashMap.put("user_id", dataObj.getString("member_id"));
                                        tempHashMap.put("yd_time",getString(R.string.goods_yd_time2)+"："+dataObj.getString("add_time"));
                                        tempHashMap.put("yd_state_time",getString(R.string.yuding_states_time)+"："+dataObj.getString("update_state_time"));
                                        tempHashMap.put("yd_content", dataObj.getString("postscript"));
                                        tempHashMap.put("user_hear", dataObj.getString("portrait"));
                                        dataList.add(tempHashMap);
                                    }//end for
                                    adapter.notifyDataSetChanged();

                                    // Ten rows count as a full page, so the list is reset on the
                                    // UI queue to let load-more fire again; fewer rows mark the
                                    // last page and load-more is switched off.
                                    if(dataJSONArray.length()>=10)
                                    {
                                        listView.post(new Runnable(){
                                            public void run() {
                                                listView.reset();
                                            }

                                        });
                                    }else{
                                        listView.setLoadMore(false);
                                    }
                                }else{
                                    listView.setLoadMore(false);
                                }
                            }
                        //9999 logout
                        } else if (responseCode == 9999) {
                            Application.getInstance().logout();
                        } else {
                            listView.setLoadMore(false);
                            showMessage(getString(R.string.data_wenxintishi), responseInfo);
                        }
                    } else {
                        // A null or empty body is reported as a connection error.
                        listView.setLoadMore(false);
                        showMessage(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    }
                    // The empty view follows the row count after every parsed 200 response,
                    // whatever the server code was.
                    if(dataList.size()>0){
                        emptyView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    loadingView.setVisibility(View.GONE);
                }catch(Exception e){
                    // Parse errors are sent through RemoteLog, and their stack traces print only
                    // when debugLog is on.
                    if(Application.debugLog){
                        e.printStackTrace();
                    }
                    // Send error report
                    RemoteLog.sendError(e.getMessage());
                }
            }//200
        }

        @Override
        public void onFailed(int action, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only failures of this one exception type stop loading more and show a message; every
            // failure hides the loading view and updates the empty view.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                listView.setLoadMore(false);
                showMessage(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
            }
            if(dataList.size()>0){
                emptyView.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }

            loadingView.setVisibility(View.GONE);
        }
    }
    //end class YudingResponseCallback


    // life
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_yuding_list);
        StatusBarHelper.setLightStatusBar(this);

        Bundle bundle = getIntent().getExtras();
        // A non-positive goods_id closes the screen before initView runs, so none of the views are
        // looked up.
        goodsId = bundle.getInt("goods_id");
        if(goodsId<=0){
            finish();
            return;
        }
        initView();
        readScreenMetrics();
    }

    //end Method onCreate

    @Override
    public void onDestroy() {
        // listView is still null when onCreate returned early, hence the check before cancelling
        // its countdown.
        if (listView != null) {
            listView.cancelCountDown();
        }
        super.onDestroy();
    }

    private void showMessage(String title,String message){

        // The dialog always uses the data_wenxintishi string as its title, and its OK and cancel
        // buttons both return false, so either one just closes it.
        MessageDialog dialog = MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok),new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false; //默认返回 false，返回true拦截事件
                    }
                }).setCancelButton(
                        getString(R.string.app_cancel),new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                });
        dialog.show();

    }

}//end class
