/*
 * Lets the user pick one user from a server list of titled groups, shown as expandable nodes, and
 * returns that user's id and portrait with result code 400. onCreate reads role_list, is_all and
 * is_zhuanyi from the launching Intent. initView then sets up the toolbar, pull-to-refresh and
 * ProviderMultiAdapter before requestBusinessList posts the request. BusinessListCallback builds
 * both the node tree for the adapter and the flat items list that mirrors it, and the child click
 * handler maps a tapped row back to items through itemIndex. When is_zhuanyi is 1, a confirmation
 * dialog appears before the pick is returned.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.ProviderMultiAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.invoice.group.NamedGroup;
import app.invoice.group.NamedLeaf;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBusinessActivity extends BaseActivity {
    /**
     * Sent unchanged as the role_list request parameter; it is an empty string when the extra is
     * absent.
     */
    public String roleList;
    public MyToolbar toolbar;

    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recyclerView;
    public ProviderMultiAdapter adapter;

    public JSONArray businessData;
    /**
     * The is_all request parameter, taken from the Intent extra of the same name; default 1.
     */
    public int isAll = 1;
    /**
     * Set from the is_zhuanyi extra. A value of 1 makes a tap ask for confirmation before
     * returning; any other value returns at once.
     */
    public int isTransfer = 0;
    /**
     * Holds the page sent with each request. initView sets it to 1 and nothing in this class
     * advances it, so pull-to-refresh reloads page 1.
     */
    public class PageState {
        public int pageNumber = 1;
    }
    public PageState pageState = new PageState();
    /**
     * Parses the grouped user list. The list is replaced only for HTTP 200, body code 200,
     * requestType BUSINESS_REQUEST and a non-empty data array. An empty array, code 9999 (which
     * also logs out) or any other code only ends the load-more state, leaving the current list and
     * items as they are.
     */
    public class BusinessListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String>{
        @Override
        public void onStart(int requestType) {
            WaitDialog.show(SelectBusinessActivity.this, "");
        }

        @Override
        public void onFinish(int requestType) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestType, Response<String> response) {
            if(response.responseCode() == 200){
                String result = response.get();
                try{
                    if (result != null) {
                        if (result.length() > 0) {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if(Application.debugLog){
                                System.out.println(result);
                            }
                            if(code == 200){
                                if(requestType == NetworkManager.BUSINESS_REQUEST){
                                    businessData = jsonObject.getJSONArray("data");
                                    List<com.chad.library.adapter.base.entity.node.BaseExpandNode> lists = new ArrayList<>();
                                    // items is cleared only inside this non-empty branch, so it is
                                    // rebuilt together with the list the adapter receives below.
                                    if(businessData.length() > 0){
                                        items.clear();
                                        for(int i=0;i<businessData.length();i++){
                                            JSONObject groupObject = businessData.getJSONObject(i);
                                            JSONArray jsonArray = groupObject.getJSONArray("user_join_list");

                                            //分组标题占位，使 items 与列表位置对应
                                            HashMap<String, Object> itemInfo = new HashMap<>();
                                            itemInfo.put("user_id",0);
                                            itemInfo.put("portrait","");
                                            items.add(itemInfo);

                                            List<com.chad.library.adapter.base.entity.node.BaseNode> userNodes = new ArrayList<>();
                                            // Each user becomes a childless NamedLeaf and, in the
                                            // same order, an items entry, which keeps items
                                            // aligned with the rows. The leaf holds user_id as
                                            // index, the portrait URL as label,
                                            // "nickname(user_name)" as note and user_name as
                                            // remark.
                                            if(jsonArray.length() > 0){
                                                for(int j=0;j<jsonArray.length();j++){
                                                    JSONObject object = jsonArray.getJSONObject(j);
                                                    List<com.chad.library.adapter.base.entity.node.BaseNode> leafChildren = new ArrayList<>();
                                                    NamedLeaf judgeLeaf = new NamedLeaf(leafChildren, "Second Node "+j);
                                                    judgeLeaf.setIndex(object.getInt("user_id"));
                                                    judgeLeaf.setLabel(GlideUrlUtils.getImageUrl(object.getString("portrait")));
                                                    judgeLeaf.setNote(object.getString("nickname")+"("+object.getString("user_name")+")");
                                                    judgeLeaf.setRemark(object.getString("user_name"));
                                                    userNodes.add(judgeLeaf);

                                                    HashMap<String, Object> userItem = new HashMap<>();
                                                    userItem.put("user_id",object.getInt("user_id"));
                                                    userItem.put("portrait",GlideUrlUtils.getImageUrl(object.getString("portrait")));
                                                    items.add(userItem);
                                                }
                                            }

                                            com.chad.library.adapter.base.entity.node.BaseExpandNode rootNode = new NamedGroup(userNodes, groupObject.getString("title"));
                                            // Only the first group starts open. itemIndex depends
                                            // on this state, because it counts the users of every
                                            // closed group above a row.
                                            if(i == 0){
                                                rootNode.setExpanded(true);
                                            }else{
                                                rootNode.setExpanded(false);
                                            }
                                            lists.add(rootNode);
                                        }
                                        // The refresh spinner stops here after a non-empty
                                        // success; onFailed stops it after a failed request.
                                        swipeLayout.setRefreshing(false);
                                        adapter.setList(lists);
                                    }else{
                                        stopAdapterLoading();
                                    }
                                }
                            }else{
                                if(code == 9999){
                                    stopAdapterLoading();
                                    Application.getInstance().logout();
                                }else{
                                    stopAdapterLoading();
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    // The stack trace prints only when debugLog is set, but the message is sent to
                    // RemoteLog in every case.
                    if(Application.debugLog){
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestType, Response<String> response) {
            // Stops the spinner for any failure. The connection tip, shown for 1000 ms, appears
            // only when the exception is a NetworkError; other failures show nothing.
            swipeLayout.setRefreshing(false);
            if(response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SelectBusinessActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Parallel to the rows of the list with every group open: a placeholder with user_id 0 for each
     * group title, followed by one entry per user. The click handler finds a row's entry by itemIndex.
     */
    public ArrayList<HashMap<String,Object>> items = new ArrayList<>();

    public void initView(){
        toolbar = (MyToolbar)findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow returns code 400 with user_id "0" and an empty portrait, the same
                // code as a real pick, so user_id 0 marks no selection.
                Intent intent = new Intent();
                intent.putExtra("user_id", "0");
                intent.putExtra("portrait", "");
                setResult(400, intent);
                finish();
            }
        });

        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);

        recyclerView = (RecyclerView)findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        setupAdapter();
        setupRefresh();

        //从第一页开始加载
        pageState.pageNumber = 1;
        requestBusinessList();
    }

    /**
     * Marks the adapter's load-more module as finished; used on each reply that does not replace
     * the list.
     */
    public final void stopAdapterLoading(){
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * The index in items of an adapter row: each closed group above the row hides its users from
     * the rows, not from items.
     */
    public final int itemIndex(int row){
        // Worked example: groups A (3 users, open), B (2 users, closed) and C (1 user, open). The
        // rows are A at 0, A's users at 1 to 3, B at 4, C at 5 and C's user at 6. items holds A at
        // 0, its users at 1 to 3, B at 4, B's users at 5 and 6, C at 7 and C's user at 8. For row
        // 6 the loop meets closed B at row 4 and adds 2, giving 8.
        int index = row;
        for(int r=0;r<row;r++){
            if(adapter.getItem(r) instanceof NamedGroup && !((NamedGroup) adapter.getItem(r)).isExpanded()){
                index += ((NamedGroup) adapter.getItem(r)).getChildNode().size();
            }
        }
        return index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_business);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // getExtras() is used directly, so the launching Intent must carry extras; each key falls
        // back to its default when absent.
        roleList = intent.getExtras().getString("role_list","");
        isAll = intent.getExtras().getInt("is_all",1);
        isTransfer = intent.getExtras().getInt("is_zhuanyi",0);

        initView();
    }

    public final void setupAdapter(){
        adapter = new ProviderMultiAdapter(SelectBusinessActivity.this);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);

        // Only taps on the child view R.id.lv reach the listener below. Its i is an adapter row
        // rather than an items index, hence the itemIndex lookup.
        adapter.addChildClickViewIds(R.id.lv);
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                try {
                    if(view.getId() == R.id.lv){
                        if(isTransfer == 1){
                            // A row that maps to a group placeholder has user_id 0, so in transfer
                            // mode no dialog opens for it.
                            HashMap<String, Object> item = items.get(itemIndex(i));
                            Log.e(Application.logTag,item.get("portrait").toString());
                            int userId = Integer.valueOf(item.get("user_id").toString());
                            if(userId > 0){
                                MessageDialog.build(SelectBusinessActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(getString(R.string.queding_thisis_zhuanyikehu))
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // item was fetched when the row was tapped, so
                                                // confirming returns that user even if items was
                                                // rebuilt while the dialog was open.
                                                if(items.size() > 0){
                                                    Intent intent = new Intent();
                                                    intent.putExtra("user_id", String.valueOf(item.get("user_id")));
                                                    intent.putExtra("portrait", item.get("portrait").toString());
                                                    setResult(400, intent);
                                                    finish();
                                                }
                                                return false;
                                            }
                                        })
                                        .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View view) {

                                                return false;
                                            }
                                        }).show();
                            }
                        }else{
                            // Without transfer mode, any tap on a loaded row closes the screen.
                            // setResult is called only for a real user (user_id > 0), so a group
                            // placeholder closes the screen without setting a result.
                            if(items.size() > 0){
                                HashMap<String, Object> item = items.get(itemIndex(i));
                                int userId = Integer.valueOf(item.get("user_id").toString());
                                if(userId > 0){
                                    Intent intent = new Intent();
                                    intent.putExtra("user_id", String.valueOf(item.get("user_id")));
                                    intent.putExtra("portrait", item.get("portrait").toString());
                                    setResult(400, intent);
                                }
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void setupRefresh(){
        // Sets the spinner color. A pull calls requestBusinessList with the unchanged pageNumber.
        swipeLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBusinessList();
            }
        });
    }

    /**
     * Posts page, is_all and role_list to userinfo/group_business_list. Each call uses a new
     * BusinessListCallback, which replaces the whole list rather than appending to it.
     */
    public final void requestBusinessList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("page",pageState.pageNumber);
        params.put("is_all",isAll);
        params.put("role_list",roleList);

        postRequest(NetworkManager.BUSINESS_REQUEST, "userinfo/group_business_list", params, new BusinessListCallback());
    }
}
