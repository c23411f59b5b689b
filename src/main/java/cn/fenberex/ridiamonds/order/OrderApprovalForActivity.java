/*
 * Shows one order's approval details and lets a permitted user approve or reject it. onCreate
 * takes the order id from the intent extras, then initView wires the toolbar, the audit buttons
 * and a RecyclerView with a header, and starts the load request tagged APPROVAL_RESERVATION. One
 * inner callback class handles both the load and the submit responses and tells them apart by the
 * request's what value. The load fills the goods list, header text, status icon and approvalType,
 * and the submit sends approvalType back together with auditResult. The static accessors take an
 * activity instance and read or write its fields, and the callback reaches the list, icon and
 * button layout through them.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.goods.GoodsActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.LeftImgGoodsAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.common.model.OrderInfo;
import app.util.StatusBarHelper;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc   :审批操作
 */
public class OrderApprovalForActivity extends cn.fenberex.ridiamonds.View.UserBaseActivity implements View.OnClickListener {
    MyGrayToolbar toolbar;
    RecyclerView recyclerView = null;
    /**
     * orderId comes from the "id" extra and is sent with both requests. approvalType stays 0 until
     * a successful load response sets it, and saveApprovalData sends whatever value it holds at
     * that moment.
     */
    private int orderId = 0,approvalType = 0;//获取传递ID的数据
    /**
     * The response callback appends parsed goods here and then refreshes the adapter that was
     * built from this list.
     */
    ArrayList<OrderInfo> goodsList = new ArrayList<>();
    TextView orderInfoView;
    ImageView approvalIcon;
    LinearLayout auditButtonLayout;//审核操作按钮
    Button okButton,notButton;
    /**
     * Set by onClick before the confirmation dialog opens, and read by saveApprovalData when the
     * user confirms. Cancelling leaves the value set but sends nothing.
     */
    int auditResult = 0;//审核1同意,2是拒绝

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_approval_for);
        StatusBarHelper.setLightStatusBar(this);
        //获取传递的值
        orderId = getIntent().getExtras().getInt("id",0);
        initView();
    }

    private LeftImgGoodsAdapter adapter;
    /**
     * Tapping an item opens GoodsActivity with that item's goods id. The size check skips the tap
     * while nothing has loaded yet, and any exception from the lookup or cast is printed and
     * swallowed.
     */
    private void setupAdapter() {
        adapter = new LeftImgGoodsAdapter(OrderApprovalForActivity.this,goodsList);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    if(getGoodsList(OrderApprovalForActivity.this).size() > 0){
                        Intent intent = new Intent(OrderApprovalForActivity.this, GoodsActivity.class);
                        // getGoodsList returns a raw ArrayList, so the element has to be cast to
                        // OrderInfo before its goods id can be read.
                        intent.putExtra("id",((OrderInfo) getGoodsList(OrderApprovalForActivity.this).get(position)).getGoodsId());
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run after setupAdapter because it adds the header to the adapter. The RecyclerView's
     * parent is passed only so the inflated root gets layout params; attachToRoot is false because
     * the adapter attaches the header itself.
     */
    private void addHeaderView() {
        View headView = getLayoutInflater().inflate(R.layout.item_order_approval_header,(ViewGroup)recyclerView.getParent(),false);
        orderInfoView = headView.findViewById(R.id.orderinfoText);
        approvalIcon = headView.findViewById(R.id.ShenheIco);
        adapter.addHeaderView(headView);
    }

    /**
     * The order matters here: the adapter must exist before the header is added, and the header
     * views must exist before loadApprovalReservation's response writes into orderInfoView and
     * approvalIcon.
     */
    public void initView(){
        //获取标题
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //按钮
        auditButtonLayout = findViewById(R.id.AuditButLay);
        okButton = findViewById(R.id.AuditOkBut);
        okButton.setOnClickListener(this);
        notButton = findViewById(R.id.AuditNotBut);
        notButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //适配器
        setupAdapter();
        addHeaderView();
        //获取审批订单数据
        WaitDialog.show(OrderApprovalForActivity.this,"");
        loadApprovalReservation();
    }

    @Override
    public void onClick(View v) {
        // Both branches build the same confirmation dialog and differ only in auditResult: 1 for
        // approve, 2 for reject. Only the OK button leads on to saveApprovalData, which reads that
        // value.
        switch (v.getId()){
            case R.id.AuditOkBut://同意审核
                auditResult = 1;
                MessageDialog.build(OrderApprovalForActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.isok_approval))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                saveApprovalData();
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
            case R.id.AuditNotBut://拒绝
                auditResult = 2;
                MessageDialog.build(OrderApprovalForActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.isok_approval))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                saveApprovalData();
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
        }
    }

    /**
     * Shows message in a dialog with a single OK button. The title is always the data_wenxintishi
     * string resource.
     */
    public void showMessageDialog(String title,String message){
        MessageDialog.build(OrderApprovalForActivity.this)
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
                }).show();
    }

    //加载审批订单数据
    private void loadApprovalReservation(){
        final HashMap<String, Object> params = new HashMap<>();
        params.put("id",orderId);
        requestNetworkOnly(NetworkManager.APPROVAL_RESERVATION, "order_approval/approval_reservation", params, new ApprovalResponseCallback());
    }
    //提交审批结果
    private void saveApprovalData(){
        final HashMap<String, Object> params = new HashMap<>();
        params.put("id",orderId);
        params.put("approval_type",approvalType);
        params.put("is_audit",auditResult);
        // The audit buttons are hidden before the request goes out so the same decision cannot be
        // submitted twice while it is pending. They come back when the server answers with a
        // code other than 200 or 9999, or when the request itself fails.
        auditButtonLayout.setVisibility(View.GONE);
        requestNetworkOnly(NetworkManager.SAVE_APPROVAL_DATA, "order_approval/save_approval_data", params, new ApprovalResponseCallback());
    }

    /**
     * Redraws the whole list after the load has appended goods.
     */
    private void notifyAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared by both requests. The what argument is the tag passed to requestNetworkOnly and
     * selects the branch taken in onSucceed and onFailed.
     */
    public class ApprovalResponseCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // Shows the wait dialog at the start of each request, including the initial load,
            // where initView has already shown one.
            WaitDialog.show(OrderApprovalForActivity.this,"");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 responses are parsed. A null body returns early; any other status code
            // is left unhandled here.
            if(response.responseCode()== 200){
                String responseStr = response.get();
                if (responseStr == null) return;
                try {
                    if (responseStr.length()>0 && !responseStr.isEmpty()){
                        JSONObject responseJSONObject = new JSONObject(responseStr);
                        // The body must contain "code" and "msg". If either is missing, getInt or
                        // getString throws, and the catch block below reports the error.
                        int code = responseJSONObject.getInt("code");
                        String msg = responseJSONObject.getString("msg");
                        if(Application.debugLog) {
                            System.out.println(responseStr);
                        }
                        // Application code 200 means success for either request, and the what tag
                        // then picks the branch.
                        if(code == 200){
                            if(what == NetworkManager.APPROVAL_RESERVATION){//初始化
                                JSONObject dataJSONObject = responseJSONObject.getJSONObject("data");
                                // Kept so that a later submit echoes the approval type the server
                                // sent.
                                approvalType = dataJSONObject.getInt("approval_type");
                                toolbar.setLeftTitle(dataJSONObject.getString("title"));//标题
                                // Html.fromHtml treats a plain newline as whitespace, so each "\n"
                                // becomes "<br />" to keep the server's line breaks in the header
                                // text.
                                orderInfoView.setText(Html.fromHtml(dataJSONObject.getString("orderinfo").replace("\n","<br />")));//订单信息
                                // Items are appended to goodsList without clearing it first. The
                                // load is only started from initView.
                                JSONArray jsonArray = dataJSONObject.getJSONArray("goods_list");
                                if(jsonArray.length()>0){
                                    for(int i =0; i<jsonArray.length();i++){
                                        OrderInfo info = new OrderInfo();
                                        info.setType(1);
                                        info.setGoodsSn(jsonArray.getJSONObject(i).getString("goods_sn"));//款号
                                        info.setGoodsThumb(jsonArray.getJSONObject(i).getString("goods_thumb"));
                                        // Commas in the name become spaces. For example,
                                        // "Ring,18K" is displayed as "Ring 18K".
                                        info.setName(jsonArray.getJSONObject(i).getString("goods_name").replaceAll(",", " "));
                                        info.setGoodsId(jsonArray.getJSONObject(i).getInt("goods_id"));//商品ID
                                        info.setGoodsInfo(jsonArray.getJSONObject(i).getString("goods_info"));
                                        getGoodsList(OrderApprovalForActivity.this).add(info);
                                    }
                                }
                                // The icon is picked by language and status: 2 gives the "not"
                                // icon, 1 gives the "yes" icon, and any other value gives the
                                // "dsh" icon. For example, status 0 with language "en" loads
                                // order_bill_dsh_en_ico.
                                if(Application.getInstance().getLanguage().equals("en")){
                                    if(dataJSONObject.getInt("status") == 2){
                                        Glide.with(OrderApprovalForActivity.this).load(R.drawable.order_bill_not_en_ico).into(getApprovalIcon(OrderApprovalForActivity.this));
                                    }else if(dataJSONObject.getInt("status") == 1){
                                        Glide.with(OrderApprovalForActivity.this).load(R.drawable.order_bill_yes_en_ico).into(getApprovalIcon(OrderApprovalForActivity.this));
                                    }else{
                                        Glide.with(OrderApprovalForActivity.this).load(R.drawable.order_bill_dsh_en_ico).into(getApprovalIcon(OrderApprovalForActivity.this));
                                    }
                                }else{
                                    if(dataJSONObject.getInt("status") == 2){
                                        Glide.with(OrderApprovalForActivity.this).load(R.drawable.order_bill_not_ico).into(getApprovalIcon(OrderApprovalForActivity.this));
                                    }else if(dataJSONObject.getInt("status") == 1){
                                        Glide.with(OrderApprovalForActivity.this).load(R.drawable.order_bill_yes_ico).into(getApprovalIcon(OrderApprovalForActivity.this));
                                    }else{
                                        Glide.with(OrderApprovalForActivity.this).load(R.drawable.order_bill_dsh_ico).into(getApprovalIcon(OrderApprovalForActivity.this));
                                    }
                                }
                                //判断显示审核按钮
                                if(Application.isSuppliersPermission.length() == 32 || Application.getInstance().hasUserAction("bill_manage_aduit")){
                                    if(dataJSONObject.getInt("status") == 0){//显示审核操作按钮
                                        getAuditButtonLayout(OrderApprovalForActivity.this).setVisibility(View.VISIBLE);
                                    }else{
                                        getAuditButtonLayout(OrderApprovalForActivity.this).setVisibility(View.GONE);
                                    }
                                }else{
                                    getAuditButtonLayout(OrderApprovalForActivity.this).setVisibility(View.GONE);
                                }
                                refreshAdapter(OrderApprovalForActivity.this);
                            }
                            // A successful submit shows the server's message. The buttons stay
                            // hidden because saveApprovalData hid them before sending.
                            if(what == NetworkManager.SAVE_APPROVAL_DATA){//审核
                                showMessageDialog(getString(R.string.data_wenxintishi),msg);
                            }
                        }else if(code == 9999){
                            showMessageDialog(getString(R.string.data_wenxintishi),msg);
                            Application.getInstance().logout();
                        }else{
                            //显示审核操作按钮
                            if(what == NetworkManager.SAVE_APPROVAL_DATA){
                                getAuditButtonLayout(OrderApprovalForActivity.this).setVisibility(View.VISIBLE);
                            }
                            showMessageDialog(getString(R.string.data_wenxintishi),msg);
                        }
                    }
                } catch (Exception e) {
                    if(Application.debugLog){
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }
        @Override
        public void onFailed(int what, Response<String> response) {
            // A failed submit restores the buttons so the user can retry. A failed load leaves
            // their visibility unchanged.
            if(what == NetworkManager.SAVE_APPROVAL_DATA){
                getAuditButtonLayout(OrderApprovalForActivity.this).setVisibility(View.VISIBLE);
            }
            if (response.getException() instanceof NetworkError) {
                // The connection error message is shown only for failures of type NetworkError, and only for
                // one second.
                TipDialog.show(OrderApprovalForActivity.this,getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Static accessors used by the callback and the item listener. They take the activity
     * explicitly instead of relying on the implicit outer reference. This one returns the raw
     * list, so callers cast its elements.
     */
    public static ArrayList getGoodsList(OrderApprovalForActivity access) {
        return access.goodsList;
    }

    /**
     * Writes approvalType on the given activity and returns the same value.
     */
    public static int setApprovalType(OrderApprovalForActivity access,int v) {
        access.approvalType = v;
        return v;
    }

    public static MyGrayToolbar getToolbar(OrderApprovalForActivity access) {
        return access.toolbar;
    }

    public static TextView getOrderInfoView(OrderApprovalForActivity access) {
        return access.orderInfoView;
    }

    public static ImageView getApprovalIcon(OrderApprovalForActivity access) {
        return access.approvalIcon;
    }

    public static LinearLayout getAuditButtonLayout(OrderApprovalForActivity access) {
        return access.auditButtonLayout;
    }

    /**
     * Forwards to notifyAdapter, which redraws every row.
     */
    public static void refreshAdapter(OrderApprovalForActivity access){
        access.notifyAdapter();
    }

    /**
     * Runs the submit path with the activity's current auditResult and approvalType, hiding the
     * audit buttons just as a confirmed dialog does.
     */
    public static void triggerSaveApproval(OrderApprovalForActivity access){
        access.saveApprovalData();
    }
}
