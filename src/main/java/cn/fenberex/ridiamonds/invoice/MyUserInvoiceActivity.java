/*
 * Shows the signed-in member's saved invoice profiles in a pull-to-refresh list and lets the
 * member open one for editing, add a new one, or mark one as the default. The list request and the
 * set-default request both go through postNetwork with a fresh InvoiceRequestCallback. That
 * callback tells them apart by request type and writes into the shared invoices list that the
 * adapter displays. pageHelper holds the page number sent with each list request: finishRefreshing
 * advances it, and reloads set it back to 1 so the next response replaces the list instead of
 * appending to it. The add, edit and empty-list prompts all start InvoiceUserAddActivity with
 * request code 60000, and a result code of 60000 triggers a reload.
 */
package cn.fenberex.ridiamonds.invoice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.util.Counter;
import app.util.StatusBarHelper;
import app.adapter.UserInvoiceAdapter;
import app.common.model.InvoiceProfile;
import app.api.NetworkManager;
import app.log.RemoteLog;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyUserInvoiceActivity extends MemberBaseActivity {
    public MyGoodsToolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public UserInvoiceAdapter adapter;
    /**
     * Page number sent as "page" in each list request. loadInvoices and onSucceed read it,
     * finishRefreshing advances it, and reloadInvoices and onActivityResult reset it to 1.
     */
    public Counter pageHelper = new Counter(5);
    /**
     * Backing list the adapter was built with. The code changes it in place (clear, add,
     * setDefault) and then calls notifyDataSetChanged, rather than assigning a new list.
     */
    public ArrayList<InvoiceProfile> invoices = new ArrayList<>();
    /**
     * Id of the invoice last sent to the set-default endpoint. The success handler uses it to find
     * the row to flag, because the response body is not read for that.
     */
    public int selectedInvoiceId = 0;
    /**
     * True while no set-default request is pending. setDefaultInvoice clears it and the callback
     * sets it back.
     */
    public boolean ready = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_invoice);
        StatusBarHelper.setLightStatusBar(MyUserInvoiceActivity.this);
        initView();
    }

    /**
     * Looks up the views, wires the toolbar and list, then starts the first list request.
     * setupAdapter and setupRefresh use recyclerView and swipeRefresh, so the lookups must stay
     * above those calls.
     */
    public void initView(){
        toolbar = (MyGoodsToolbar)findViewById(R.id.toolbar_normal);
        toolbar.setRightButtonIcon(R.drawable.add_msg_ico);
        // The add button starts hidden. It is shown once a list response reports fewer than three
        // invoices, or when the server returns an error code for a list request.
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the member at three invoices: with 3 rows in the list a toast is shown
                // instead of opening the form.
                if(invoices.size() >= 3){
                    Toast.makeText(MyUserInvoiceActivity.this,getString(R.string.mgonly_wuge_fapiaos), Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(MyUserInvoiceActivity.this, InvoiceUserAddActivity.class);
                    // An invoice_id of 0 opens the form for a new invoice; the edit path passes
                    // the row's real id instead.
                    intent.putExtra("invoice_id", 0);
                    // Add and edit share request code 60000, and onActivityResult checks only the
                    // result code.
                    startActivityForResult(intent,60000);
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefresh = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.DataListView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        setupRefresh();
        loadInvoices();
    }


    public final void setupAdapter(){
        this.adapter = new UserInvoiceAdapter(this,this.invoices);
        this.adapter.setAnimationEnable(true);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try{
                    // The size check and the catch stop a tap that lands after the list was
                    // cleared from crashing on a stale position; any exception is only printed.
                    if(invoices.size() > 0){
                        Intent intent = new Intent(MyUserInvoiceActivity.this, InvoiceUserAddActivity.class);
                        intent.putExtra("invoice_id", invoices.get(position).getId());
                        startActivityForResult(intent,60000);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // Child clicks are delivered only for views registered here, so selectImg must be listed
        // for the listener below to fire.
        this.adapter.addChildClickViewIds(R.id.selectImg);
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if(view.getId() == R.id.selectImg){
                    // Sends the tapped row's id. The default flag on the rows changes only after
                    // the server confirms.
                    setDefaultInvoice(invoices.get(position).getId());
                }
            }
        });
    }

    public final void setupRefresh(){
        swipeRefresh.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always starts again from page 1.
                reloadInvoices();
            }
        });
    }

    public final void loadInvoices(){
        HashMap<String, Object> params = new HashMap<>();
        // The page number is read when the request is sent, so the value finishRefreshing left
        // after the previous response decides which page is asked for.
        params.put("page", pageHelper.getCount());
        // Each request gets its own callback instance; the INVOICE_GET_LIST request type routes
        // the response to the list branch.
        this.postNetwork(NetworkManager.INVOICE_GET_LIST, "my_invoice/get_list", params, new InvoiceRequestCallback());
    }

    /**
     * Handles both list and set-default responses. It keeps no state of its own and reads and
     * writes the activity's fields directly.
     */
    public class InvoiceRequestCallback implements OnResponseListener<String> {
        public InvoiceRequestCallback(){
        }


        @Override
        public void onStart(int requestType) {
        }

        @Override
        public void onSucceed(int requestType, Response<String> response) {
            // This clear runs before the HTTP status or request type is checked, so any response
            // that arrives while the page count is 1 empties the list.
            if(pageHelper.getCount() == 1){
                invoices.clear();
            }
            // A non-200 HTTP status skips all handling here; the spinner is still stopped in
            // onFinish.
            if(response.responseCode() == 200){
                String content = response.get();
                try{
                    if(content != null && content.length() > 0){
                        JSONObject res = new JSONObject(content);
                        // getInt and getString throw if code or msg is missing. That goes to the
                        // catch below, which logs remotely and shows the user nothing.
                        int code = res.getInt("code");
                        String message = res.getString("msg");
                        if(Application.debugLog){
                            System.out.println(content);
                        }
                        if(code == 200){
                            if(requestType == NetworkManager.INVOICE_GET_LIST){
                                JSONObject data = res.getJSONObject("data");
                                JSONArray dataList = data.getJSONArray("data_list");
                                // The add button follows the size of this response page: 2 rows
                                // show it, 3 or more hide it, which matches the three-invoice cap
                                // in the toolbar handler.
                                if(dataList.length() >= 3){
                                    toolbar.setVisibilityRigjtButton(false);
                                }else{
                                    toolbar.setVisibilityRigjtButton(true);
                                }
                                if(dataList.length() > 0){
                                    int i=0;
                                    // Rows are appended, not replaced; on page 1 the list was
                                    // already emptied at the top of this method.
                                    while (i < dataList.length()){
                                        InvoiceProfile iprofile = new InvoiceProfile();
                                        JSONObject invoiceData = dataList.getJSONObject(i);
                                        iprofile.loadFromJson(invoiceData);
                                        invoices.add(iprofile);
                                        i+=1;
                                    }
                                    // Advances the page counter, so a page-1 response leaves it at
                                    // 2, then redraws with the appended rows.
                                    finishRefreshing();
                                    dataList.length();
                                }else{
                                    //没有加载到数据
                                    finishRefreshing();
                                    // An empty page shows a prompt whose OK button opens the add
                                    // form the same way the toolbar button does.
                                    MessageDialog.build(MyUserInvoiceActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(getString(R.string.is_pls_add_fp))
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent intent = new Intent(MyUserInvoiceActivity.this, InvoiceUserAddActivity.class);
                                                    intent.putExtra("invoice_id", 0);
                                                    startActivityForResult(intent, 60000);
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
                            }else if(requestType == NetworkManager.INVOICE_SET_DEFAULT){
                                // ready is reset here, and also in onFinish for every other
                                // outcome of the set-default request.
                                ready = true;
                                // Moves the default flag locally instead of reloading. The first
                                // row flagged default is cleared, then the row whose id equals
                                // selectedInvoiceId is set. Each loop stops at its first match, so
                                // at most one row loses the flag and one gains it.
                                if(invoices.size() > 0){
                                    for (int i=0; i < invoices.size(); ++i){
                                        if(invoices.get(i).isDefault()){
                                            invoices.get(i).setDefault(false);
                                            break;
                                        }
                                    }
                                    for (int i=0; i < invoices.size(); ++i){
                                        if(invoices.get(i).getId() == selectedInvoiceId){
                                            invoices.get(i).setDefault(true);
                                            break;
                                        }
                                    }
                                    // Redraws the rows so the new default shows. With an empty
                                    // list nothing is redrawn.
                                    finishRefreshing();
                                }
                            }
                        }else if(code == 9999){
                            // Code 9999 ends the session: the app logs out, opens LoginActivity
                            // and closes this screen.
                            Application.getInstance().logout();
                            Intent intent = new Intent(MyUserInvoiceActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            // Any other server code shows the add button again for list requests,
                            // and the server's msg text appears in a dialog.
                            if(requestType == NetworkManager.INVOICE_GET_LIST){
                                toolbar.setVisibilityRigjtButton(true);
                            }
                            finishRefreshing();
                            showMessageDialog(getString(R.string.data_wenxintishi), message);

                        }
                    }else{
                        //加载数据失败,网络错误
                        finishRefreshing();
                        // An HTTP 200 with an empty body is reported to the user as a connection
                        // error.
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));


                    }
                }catch (Exception e){
                    if(Application.debugLog){
                        e.printStackTrace();
                    }
                    // After a parse failure the page counter is not advanced and the list is left
                    // as it was, apart from the page-1 clear above.
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestType, Response<String> response) {
            // Transport failures only stop the spinner. No dialog is shown and the page counter
            // stays unchanged.
            swipeRefresh.setRefreshing(false);
            if(response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError){
                //网络加载失败
            }
        }

        @Override
        public void onFinish(int requestType) {
            swipeRefresh.setRefreshing(false);
            // onFinish runs after both success and failure, so resetting ready here frees
            // setDefaultInvoice even when the request failed or its parsing threw.
            if(requestType == NetworkManager.INVOICE_SET_DEFAULT){
                ready = true;
            }
        }
    }

    /**
     * Advances the page counter, stops the spinner and redraws all rows. Example: a count of 1
     * becomes 2, so the next loadInvoices without a reset asks for page 2.
     */
    public final void finishRefreshing(){
        pageHelper.increment();
        swipeRefresh.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    public final void reloadInvoices(){
        // Resetting to 1 before the request makes the response handler clear the list as well. The
        // clear here empties the screen while the request runs.
        pageHelper.setCount(1);
        invoices.clear();
        // Notifying the adapter right after the clear stops it from holding positions for rows
        // that no longer exist.
        adapter.notifyDataSetChanged();
        loadInvoices();
    }

    public final void setDefaultInvoice(int invId){
        // ready stays false from this call until the set-default request finishes. Taps
        // made in between are dropped, so only one set-default request is ever in flight.
        if(!ready)return;
        ready = false;
        // Stored so the success handler knows which row to flag; only one set-default request can
        // be pending at a time.
        selectedInvoiceId = invId;
        HashMap<String,Object> params = new HashMap<>();
        params.put("invoice_id", selectedInvoiceId);
        this.postNetwork(NetworkManager.INVOICE_SET_DEFAULT,"my_invoice/invoice_is_default",params,new InvoiceRequestCallback());
    }

    /**
     * Shows the message in an iOS-style light dialog with OK and Cancel buttons whose listeners
     * only return false.
     */
    public final void showMessageDialog(String title, String message){
        MessageDialog.build(this)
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
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 60000 reloads. A canceled form returns a different code and leaves
        // the list as it is.
        if(resultCode == 60000){
            // Page 1 makes the response handler clear the list before adding the fresh rows.
            // Unlike reloadInvoices, this path keeps the old rows on screen until the response
            // arrives.
            pageHelper.setCount(1);
            loadInvoices();
        }
    }
}
