/*
 * Shows the details of one customer, loaded from the server by the address id given at launch, and
 * lets the user edit the note and type, manage invoices, transfer the customer, view trading logs
 * and open a chat. onCreate reads the address id, and initView binds the views, registers the
 * local receiver and starts the first load. All four requests share CustomerResponseCallback,
 * which tells them apart by request code; the load response fills userData, addressData and
 * invoiceInfo, and later clicks read those fields. pageState tracks whether the note editor
 * overlay is open, so back and toolbar navigation close it before finishing. Background work
 * updates cached portraits and prepares chat entries, and then posts back to the main-thread
 * handler.
 */
package cn.fenberex.ridiamonds.customer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.greendao.gen.CustomerListEntityDao;
import cn.fenberex.ridiamonds.invoice.InvoiceCompanyAddActivity;
import cn.fenberex.ridiamonds.invoice.InvoiceCompanyIndexActivity;
import cn.fenberex.ridiamonds.msg.AppMessageUserActivity;
import cn.fenberex.ridiamonds.select.SelectBusinessActivity;
import cn.fenberex.ridiamonds.select.SelectIndustryActivity;
import cn.fenberex.ridiamonds.trading.ToUserTradingLogActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.cache.CustomerListRepository;
import app.cache.DbManager;
import app.cache.MessageListRepository;
import app.common.model.InvoiceSettings;
import app.entity.Block;
import app.entity.Picture;
import app.log.RemoteLog;
import app.util.ClipboardHelper;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Every view field is bound in initView. userData and addressData hold the last successful code12
 * response, and click handlers read them; before the first load they are empty JSONObjects, so
 * getInt and getString on them throw JSONException, and onClick's catch absorbs it.
 */
public class CustomerInfoActivity extends UserBaseActivity  implements View.OnClickListener {
    private MyToolbar toolbar;

    private ImageView pifaImage;
    private ImageView userHeadImage;
    private LinearLayout weixinSnRow;
    private TextView nickNameText;
    private TextView phoneNumberText;
    private TextView weixinSnText;
    private TextView weixinSnNameText;
    private TextView areaAddressText;
    private TextView addressText;
    private TextView registeredTimeText;
    private TextView userNameText;
    private TextView typeNameText;
    private TextView noteInfoText;
    private TextView tradingCountText;
    private TextView tradingAmountText;
    private TextView integralText;
    private TextView userRankText;
    private ImageView pingjiaEditButton;
    private TextView isRegisteredText;
    private LinearLayout pifaIcoLayout;
    private LinearLayout tradingPriceLayout;
    private LinearLayout tradingNumberLayout;

    private RelativeLayout transferProgress;
    private Button transferCustomerButton;

    private Button editNoteButton;
    private RelativeLayout noteContentRel;
    private TextView editNoteContentText;
    /**
     * Server id of this customer's address record, read from the launch extras. It is 0 when the
     * extra is absent and is sent in every request.
     */
    private int addressId = 0;

    private ImageView editImageButton;
    private ImageView noteInfoImageButton;

    private Button gotoMsgButton;

    private ImageView addFapiaoButton;
    private TextView fapiaoListText;
    private TextView fapiaoManageText;
    private ImageView fapiaoEditButton;

    private RelativeLayout fapiaoRelRow;

    private TextView realNameText;

    /**
     * Assigned in registerLocalReceiver. The transfer dialog, UpdatePortraitTask and
     * StartChatThread also use it to send broadcasts, so those paths rely on initView having run
     * first.
     */
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    private LocalBroadcastReceiver localReceiver;
    private IntentFilter intentFilter;
    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread for
     * a normal launch. StartChatThread posts OpenChatRunnable here, and onDestroy clears the
     * queue.
     */
    protected ContextHandler handler = new ContextHandler(Looper.myLooper(), this);

    /**
     * Replaced as a whole by each successful code12 response; empty until then.
     */
    private JSONObject userData = new JSONObject();
    private JSONObject addressData = new JSONObject();

    /**
     * Filled in place by loadFromJson on each code12 response. Its invoice id decides whether the
     * invoice row or the add button is shown, and the edit screen receives it.
     */
    private InvoiceSettings invoiceInfo = new InvoiceSettings() ;

    /**
     * 1 means the note editor overlay is hidden and 2 means it is open. Only the note click case
     * sets 2; back and toolbar navigation reset it to 1 before they finish.
     */
    private int pageState = 1;

    public class LocalBroadcastReceiver extends BroadcastReceiver {

        /**
         * The same action string is used for registration and for every broadcast this class
         * sends.
         */
        private String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (actionName.equals(intent.getAction())) {
                    intent.getStringExtra("IntentType");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers localReceiver with the app-local broadcast manager for the shared action.
     * broadcastManager stays null until this runs, and onDestroy unregisters this same receiver
     * instance.
     */
    private void registerLocalReceiver() {
        /*注册本地广播接收器*/
        broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        localReceiver = new LocalBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        broadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getExtras() returns null for an intent without extras, so the screen must be started
        // with a bundle or getInt throws here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        StatusBarHelper.setLightStatusBar(this);
        addressId = getIntent().getExtras().getInt("address_id", 0);
        initView();
    }

    @Override
    public void onDestroy() {
        // Pending OpenChatRunnable posts are dropped so a chat does not open after destruction.
        // The null check covers a destroy that happens before initView registered the receiver.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(localReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageState==1) {
                finish();
            } else {
                pageState = 1 ;
                noteContentRel.setVisibility(View.GONE);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds every view and its listener, registers the receiver and then starts the first load.
     * Registration must come before the load because response handling can send broadcasts through
     * broadcastManager.
     */
    public void initView() {
        this.toolbar = findViewById(R.id.toolbar_normal);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageState==1) {
                    finish();
                } else {
                    pageState = 1 ;
                    noteContentRel.setVisibility(View.GONE);
                }
            }
        });

        pifaImage = findViewById(R.id.pifaImg);
        pifaIcoLayout = findViewById(R.id.pifaicoLay);
        // Only the "en" language setting swaps pifaImage to its English drawable; any other value
        // keeps the layout's default image.
        if (Application.getInstance().language.equals("en")) {
            pifaImage.setImageResource(R.drawable.pifaico_en);
        }



        realNameText = findViewById(R.id.real_name);
        fapiaoListText = findViewById(R.id.fapiaoListText);
        fapiaoListText.setOnClickListener(this);

        fapiaoRelRow = findViewById(R.id.fapiaoRelRow);

        fapiaoManageText = findViewById(R.id.fapiao_guanli);
        fapiaoManageText.setOnClickListener(this);

        fapiaoEditButton = findViewById(R.id.fapiaoRowEditBut);
        fapiaoEditButton.setOnClickListener(this);


        weixinSnRow = findViewById(R.id.weixin_sn_row);
        noteContentRel = findViewById(R.id.note_content_rel);
        LinearLayout noteContentLayout = findViewById(R.id.note_content_lay);
        editNoteButton = findViewById(R.id.edit_note_but);
        editNoteButton.setOnClickListener(this);

        addFapiaoButton = findViewById(R.id.add_fapiao);
        addFapiaoButton.setOnClickListener(this);

        pingjiaEditButton = findViewById(R.id.newEditpingjia);
        pingjiaEditButton.setOnClickListener(this);


        tradingPriceLayout = findViewById(R.id.jiaoyipriceLay);
        tradingPriceLayout.setOnClickListener(this);

        tradingNumberLayout = findViewById(R.id.jiaoyinumberLay);
        tradingNumberLayout.setOnClickListener(this);


        transferProgress = findViewById(R.id.zhuanyi_progressBar);


        editImageButton = findViewById(R.id.edit_img);
        editImageButton.setOnClickListener(this);
        noteInfoImageButton = findViewById(R.id.note_info_img);
        noteInfoImageButton.setOnClickListener(this);

        transferCustomerButton = findViewById(R.id.zhuanyi_kehu_but);
        transferCustomerButton.setOnClickListener(this);

        gotoMsgButton = findViewById(R.id.goto_msg_but);
        gotoMsgButton.setOnClickListener(this);

        userHeadImage = findViewById(R.id.userhear);
        userHeadImage.setOnClickListener(this);

        //账户内容
        this.nickNameText = findViewById(R.id.nich_name);
        // Each copier holds its TextView through a weak reference; the same class serves the name,
        // phone, contact and address fields.
        nickNameText.setOnLongClickListener(new CopyTextOnLongClick(nickNameText));
        this.phoneNumberText = findViewById(R.id.phone_number);
        phoneNumberText.setOnLongClickListener(new CopyTextOnLongClick(phoneNumberText));
        this.weixinSnText = findViewById(R.id.weixin_sn);
        this.weixinSnNameText = findViewById(R.id.weixin_sn_name);
        weixinSnText.setOnLongClickListener(new CopyTextOnLongClick(weixinSnText));
        weixinSnNameText.setOnLongClickListener(new CopyTextOnLongClick(weixinSnNameText));

        areaAddressText = findViewById(R.id.area_address);
        this.addressText = findViewById(R.id.address);
        areaAddressText.setOnLongClickListener(new CopyTextOnLongClick(areaAddressText));
        addressText.setOnLongClickListener(new CopyTextOnLongClick(addressText));

        registeredTimeText = findViewById(R.id.registered_time);
        typeNameText = findViewById(R.id.type_name);
        typeNameText.setOnClickListener(this);
        noteInfoText = findViewById(R.id.note_info);
        noteInfoText.setOnClickListener(this);
        userNameText = findViewById(R.id.user_name);

        this.tradingCountText = findViewById(R.id.jiaoyicishu);
        this.tradingAmountText = findViewById(R.id.jiaoyijine);
        this.integralText = findViewById(R.id.jifen);
        this.isRegisteredText = findViewById(R.id.is_zhuce);
        this.userRankText = findViewById(R.id.user_rank_text);

        editNoteContentText = findViewById(R.id.edit_note_content);

        registerLocalReceiver();

        this.loadCustomerInfo();
    }


    /**
     * Copies the referenced TextView's text through ClipboardHelper with a success tip. Any
     * exception is printed and otherwise ignored.
     */
    private class CopyTextOnLongClick implements View.OnLongClickListener {

        private WeakReference<TextView> textRef;

        CopyTextOnLongClick(TextView copyString){
            this.textRef = new WeakReference<TextView>(copyString);
        }

        @Override
        public boolean onLongClick(View view) {
            try {
                ClipboardHelper clipboardHelper = new ClipboardHelper(CustomerInfoActivity.this, this.textRef.get());
                clipboardHelper.copyWithSuccessTip();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the long click unconsumed.
            return false;
        }
    }




    @Override
    public void onBackPressed() {
        if (pageState==1) {
            finish();
        } else {
            pageState = 1 ;
            noteContentRel.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the customer detail under code12 with the address id sent as a string.
     * CustomerResponseCallback.onSucceed applies the reply by overwriting userData, addressData
     * and invoiceInfo. The load runs on start, after the invoice screens return, and after a
     * failed type or note update.
     */
    private void loadCustomerInfo() {
        HashMap<String, Object> mineMap = new HashMap<>();
        mineMap.put("address_id", String.valueOf(this.addressId));
        requestNetworkOnly(NetworkManager.code12, "myclientele/content", mineMap, new CustomerResponseCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==60000) {
            this.loadCustomerInfo();
        }
        if (requestCode==700) {
            this.loadCustomerInfo();
        }

        // data is used without a null check, so a result of 317 or 400 must come with an intent
        // holding these extras. in_id must be a decimal string; for example "12" becomes type id
        // 12.
        if (resultCode==317) {
            String typeText = data.getStringExtra("in_name");
            // An empty name sends nothing and leaves the shown type unchanged; otherwise the label
            // is shown at once, before the server replies.
            if (!typeText.isEmpty()) {
                this.updateAddressInfo(Integer.valueOf(data.getStringExtra("in_id")));
                typeNameText.setText(typeText);
            }
        }
        if (resultCode==400) {
            int zhuanyiUserId = Integer.valueOf(data.getStringExtra("user_id"));
            // The progress view stays visible until onSucceed or onFailed for code15 hides it.
            transferProgress.setVisibility(View.VISIBLE);
            noteContentRel.setVisibility(View.GONE);
            this.transferCustomer(this.addressId, zhuanyiUserId);
        }
    }

    /**
     * Sends the address and target user ids as integers under code15. The response handler hides
     * the progress view and, on server code 200, hides the transfer button and offers to close the
     * screen.
     */
    private void transferCustomer(int addressId, int userId) {
        final HashMap<String, Object> mineMap = new HashMap<>();
        mineMap.put("address_id", addressId);
        mineMap.put("business_id", userId);
        requestNetworkOnly(NetworkManager.code15, "userinfo/uodate_address_zhuanyi", mineMap, new CustomerResponseCallback());
    }


    /**
     * Sends the chosen type id under code13. The label is already shown, so a successful reply
     * changes nothing more, while onFailed reloads the customer to restore the server's value.
     */
    private void updateAddressInfo(int typeId) {
        final HashMap<String, Object> mineMap = new HashMap<>();
        mineMap.put("id", typeId);
        mineMap.put("address_id", String.valueOf(this.addressId));
        requestNetworkOnly(NetworkManager.code13, "userinfo/uodate_address_info", mineMap, new CustomerResponseCallback());
    }

    /**
     * Sends the note text under code14. Success hides the editor overlay and failure reloads the
     * customer.
     */
    private void updateAddressNote(String contentText) {
        final HashMap<String, Object> mineMap = new HashMap<>();
        mineMap.put("note_content", contentText);
        mineMap.put("address_id", String.valueOf(this.addressId));
        requestNetworkOnly(NetworkManager.code14, "userinfo/uodate_address_note", mineMap, new CustomerResponseCallback());
    }

    /**
     * Dispatches by view id. All branches share one try, so any exception, such as a JSONException
     * from userData before the first load, is printed and the click does nothing more.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Opens the editor prefilled with the shown note and sets pageState 2, so the next
                // back only closes the editor.
                case R.id.note_info:
                case R.id.note_info_img:
                    noteContentRel.setVisibility(View.VISIBLE);
                    editNoteContentText.setText(noteInfoText.getText().toString());
                    pageState = 2;
                    break;

                // Both the edit icon and the type label open the type picker, whose reply comes
                // back as result code 317.
                case R.id.newEditpingjia:
                case R.id.type_name:
                    Intent selectTypeIntent = new Intent(CustomerInfoActivity.this, SelectIndustryActivity.class);
                    startActivityForResult(selectTypeIntent, 317);
                    break;
                // Passes invoice_id 0, while the edit cases below pass the loaded invoice id. Both
                // use request code 60000, so returning from either reloads the customer.
                case R.id.add_fapiao:
                    Intent addInvoiceActivity = new Intent(CustomerInfoActivity.this, InvoiceCompanyAddActivity.class);
                    addInvoiceActivity.putExtra("invoice_id", 0);
                    addInvoiceActivity.putExtra("user_address_id", this.addressId);
                    startActivityForResult(addInvoiceActivity, 60000);
                    break;

                case R.id.fapiaoRowEditBut:
                case R.id.fapiao_guanli:
                    Intent editInvoiceActivity = new Intent(CustomerInfoActivity.this, InvoiceCompanyAddActivity.class);
                    editInvoiceActivity.putExtra("user_address_id", this.addressId);
                    editInvoiceActivity.putExtra("invoice_id", this.invoiceInfo.getInvoiceId());
                    startActivityForResult(editInvoiceActivity, 60000);
                    break;

                case R.id.fapiaoListText:
                    Intent listInvoiceActivity = new Intent(CustomerInfoActivity.this, InvoiceCompanyIndexActivity.class);
                    listInvoiceActivity.putExtra("user_address_id", this.addressId);
                    startActivityForResult(listInvoiceActivity, 700);
                    break;

                case R.id.edit_note_but:
                    // An empty draft only shows a toast, and a draft equal to the shown note sends
                    // nothing; in both cases the editor stays open.
                    if (editNoteContentText.getText().toString().isEmpty()) {
                        Toast.makeText(CustomerInfoActivity.this, getString(R.string.shuru_note_content), Toast.LENGTH_LONG).show();
                    } else {
                        // The shown note is updated before the server replies and is reloaded
                        // from the server on failure.
                        if (!editNoteContentText.getText().toString().equals(noteInfoText.getText().toString())) {
                            noteInfoText.setText(editNoteContentText.getText().toString());
                            this.updateAddressNote(editNoteContentText.getText().toString());
                        }
                    }
                    break;

                case R.id.edit_img:
                    // Request code 114 matches neither reload check in onActivityResult; only
                    // result codes 317 and 400 from this screen would be acted on.
                    Intent addCustomerActivity = new Intent(CustomerInfoActivity.this, AddCustomerActivity.class);
                    addCustomerActivity.putExtra("address_id", this.addressId);
                    startActivityForResult(addCustomerActivity, 114);
                    break;

                case R.id.goto_msg_but:
                    // Only users with is_registered 1 get a chat. The display name joins surname
                    // and nickname with no separator, so "A" and "B" give "AB". Cache and database
                    // work runs on StartChatThread.
                    if (userData.getInt("is_registered") == 1) {
                        StartChatThread startChatThread = new StartChatThread(userData.getInt("user_id"), userData.getString("portrait"), userData.getString("user_surnames") + userData.getString("nickname"));
                        startChatThread.start();
                    }

                    break;

                case R.id.userhear:
                    // Builds a one-item list from the current portrait URL and starts the preview
                    // at index 0, after setting the download icon and folder name.
                    ArrayList<String> imageList = new ArrayList<>();
                    String headPath = GlideUrlUtils.getImageUrl(userData.getString("portrait"));
                    imageList.add(headPath);
                    cc.shinichi.library.ImagePreview picker = cc.shinichi.library.ImagePreview.getInstance();
                    picker.setDownIconResId(R.drawable.icon_download);
                    picker.setFolderName("MyRiZuanImage");
                    picker.setContext(this); //图片预览1
                    picker.setImageList(imageList); //显示的照片
                    picker.setIndex(0); //点击的照片下标位置
                    picker.start();
                    break;

                case R.id.jiaoyipriceLay:
                    // Both trading rows open the same log screen, passing customer_id from the
                    // loaded address data together with this address id.
                    Intent tradingPriceIntent = new Intent(CustomerInfoActivity.this, ToUserTradingLogActivity.class);
                    tradingPriceIntent.putExtra("user_id", this.addressData.getInt("customer_id"));
                    tradingPriceIntent.putExtra("address_id", this.addressId);
                    startActivity(tradingPriceIntent);
                    break;

                case R.id.jiaoyinumberLay:
                    Intent tradingNumberIntent = new Intent(CustomerInfoActivity.this, ToUserTradingLogActivity.class);
                    tradingNumberIntent.putExtra("user_id", this.addressData.getInt("customer_id"));
                    tradingNumberIntent.putExtra("address_id", this.addressId);
                    startActivity(tradingNumberIntent);
                    break;

                case R.id.zhuanyi_kehu_but:
                    // Asks for confirmation first. OK hides the note editor and opens the user
                    // picker with request code 400; the picker's result code 400 brings the target
                    // user_id back to onActivityResult.
                    MessageDialog.build(CustomerInfoActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.queding_zhuanyikehu))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    noteContentRel.setVisibility(View.GONE);
                                    Intent zhuanyiActivity = new Intent(CustomerInfoActivity.this, SelectBusinessActivity.class);
                                    zhuanyiActivity.putExtra("is_all", 1);
                                    zhuanyiActivity.putExtra("role_list", "");
                                    zhuanyiActivity.putExtra("is_zhuanyi", 1);
                                    startActivityForResult(zhuanyiActivity, 400);
                                    return false;
                                }
                            }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A new instance is created per request. The what code passed to onSucceed and onFailed
     * identifies the request: code12 load, code13 type, code14 note, code15 transfer.
     */
    class CustomerResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSucceed(int i, com.yanzhenjie.nohttp.rest.Response<String> response) {
            System.out.println(response.get());
            // For code15, the spinner and editor are hidden before the status and body are
            // checked, so a non-200 or malformed reply still clears them.
            if (i==NetworkManager.code15) {
                noteContentRel.setVisibility(View.GONE);
                transferProgress.setVisibility(View.GONE);
            }

            // Only HTTP 200 with a non-empty body is parsed. The body must be JSON with an integer
            // code and a msg field, or the parse exception goes to the catch below.
            if (response.responseCode()==200) {
                String msgBody = response.get();
                if ((msgBody!=null)) {
                    try {
                        if (msgBody.length()>0) {
                            JSONObject jsonObj = new JSONObject(msgBody);
                            int code = jsonObj.getInt("code");
                            String m_string = jsonObj.getString("msg");
                            if(Application.debugLog) {
                                System.out.println(msgBody);
                            }
                            // Server code 200 means success and 9999 logs the user out; any other
                            // code is ignored without a message.
                            if (code == 200) {
                                if (i==NetworkManager.code12) {
                                    // data must hold user_data, info, address and invoice_company
                                    // objects. A missing key throws partway through, which leaves
                                    // the views set before that point updated and the rest
                                    // unchanged.
                                    JSONObject jsonData = jsonObj.getJSONObject("data");
                                    userData = jsonData.getJSONObject("user_data");
                                    JSONObject infoObject = jsonData.getJSONObject("info");
                                    addressData = jsonData.getJSONObject("address");


                                    invoiceInfo.loadFromJson(jsonData.getJSONObject("invoice_company"));

                                    fapiaoManageText.setText(invoiceInfo.getTitle());


                                    // A positive invoice id shows the invoice row and the list
                                    // link and hides the add button; 0 or below does the reverse.
                                    if (invoiceInfo.getInvoiceId()>0) {
                                        fapiaoRelRow.setVisibility(View.VISIBLE);
                                        addFapiaoButton.setVisibility(View.GONE);
                                        fapiaoListText.setVisibility(View.VISIBLE);
                                    } else {
                                        fapiaoRelRow.setVisibility(View.GONE);
                                        addFapiaoButton.setVisibility(View.VISIBLE);
                                        fapiaoListText.setVisibility(View.GONE);
                                    }

                                    realNameText.setText(addressData.getString("real_name"));

                                    integralText.setText(jsonData.getString("integral"));
                                    tradingCountText.setText(jsonData.getString("trading_num"));
                                    tradingAmountText.setText(jsonData.getString("trading_price"));

                                    // A note of "" or "--" shows as empty. The literal "null",
                                    // which getString returns for a JSON null, also shows as
                                    // empty.
                                    if (infoObject.getString("note_content").isEmpty() || infoObject.getString("note_content").equals("--")) {
                                        noteInfoText.setText("");
                                    } else {
                                        noteInfoText.setText(infoObject.getString("note_content").equals("null")?"":infoObject.getString("note_content"));
                                    }

                                    // type_name follows the same "" and "--" rule but has no
                                    // "null" mapping.
                                    if (infoObject.getString("type_name").isEmpty() || infoObject.getString("type_name").equals("--")) {
                                        typeNameText.setText("");
                                    } else {
                                        typeNameText.setText(infoObject.getString("type_name"));
                                    }


                                    // consignee and phone_mob go through Html.fromHtml, so any
                                    // tags or entities in them are interpreted rather than shown
                                    // as written.
                                    nickNameText.setText(Html.fromHtml(addressData.getString("consignee")));
                                    phoneNumberText.setText(Html.fromHtml(addressData.getString("phone_mob")));

                                    // contactType picks the contact row label: wechat, facebook
                                    // and whatsapp each set their own string, and any other value
                                    // leaves the label as it was.
                                    if (addressData.getString("contactType").equals("wechat")) {
                                        weixinSnNameText.setText(getString(R.string.weixin_sn_name));
                                    }

                                    if (addressData.getString("contactType").equals("facebook")) {
                                        weixinSnNameText.setText(getString(R.string.kehu_line_name_title));
                                    }

                                    if (addressData.getString("contactType").equals("whatsapp")) {
                                        weixinSnNameText.setText(getString(R.string.whatsapp));
                                    }




                                    // The row is hidden when contactSn is "null" or empty and
                                    // shown when a value exists.
                                    if (addressData.getString("contactSn").equals("null") || addressData.getString("contactSn").isEmpty()) {
                                        weixinSnRow.setVisibility(View.GONE);
                                    } else {
                                        weixinSnRow.setVisibility(View.VISIBLE);
                                    }

                                    // A JSON null reaches getString as "null" and is shown as "-".
                                    weixinSnText.setText(
                                            (addressData.getString("contactSn") == null || addressData.getString("contactSn").equals("null")) ? "-" :
                                                    addressData.getString("contactSn"));

                                    // guojia_name, shengfen_name and city_name are joined with
                                    // single spaces, and each "null" becomes "-". For example,
                                    // "A", null and "C" give "A - C".
                                    areaAddressText.setText(
                                            ((addressData.getString("guojia_name") == null || addressData.getString("guojia_name").equals("null")) ? "-" :
                                                    addressData.getString("guojia_name")) + " " +
                                                            ((addressData.getString("shengfen_name") == null || addressData.getString("shengfen_name").equals("null")) ? "-" :
                                                                    addressData.getString("shengfen_name")) + " " +
                                                            ((addressData.getString("city_name") == null || addressData.getString("city_name").equals("null")) ? "-" : addressData.getString("city_name"))
                                    );

                                    addressText.setText(
                                            (addressData.getString("address") == null || addressData.getString("address").equals("null")) ? "-" :
                                                    addressData.getString("address")
                                    );

                                    // add_time is shown exactly as the server sent it.
                                    registeredTimeText.setText(
                                            addressData.getString("add_time"));

                                    userNameText.setText(userData.getString("user_name"));




                                    // The rank text is cleared on every load.
                                    userRankText.setText("");

                                    if (userData.getInt("is_registered") == 1) {
                                        isRegisteredText.setVisibility(View.VISIBLE);
                                    } else {
                                        isRegisteredText.setVisibility(View.GONE);
                                    }

                                    // Any positive is_zizhi shows pifaIcoLayout; 0 or below hides
                                    // it.
                                    if (addressData.getInt("is_zizhi")>0) {
                                        pifaIcoLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        pifaIcoLayout.setVisibility(View.GONE);
                                    }


                                    // Loads the portrait URL from GlideUrlUtils with a circle crop
                                    // and falls back to default_head on error.
                                    String headPath = GlideUrlUtils.getImageUrl(userData.getString("portrait"));
                                    com.bumptech.glide.Glide.with(CustomerInfoActivity.this).
                                            load(headPath).
                                            error(R.drawable.default_head).
                                            apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).
                                            into(userHeadImage);

                                    // Updates the cached list rows in the background. The address
                                    // id used here is the server's address_id from addressData,
                                    // while onPostExecute broadcasts the launch extra addressId.
                                    UpdatePortraitTask updatePortraitTask = new UpdatePortraitTask(CustomerInfoActivity.this,
                                            addressData.getInt("address_id"), userData.getString("portrait"));
                                    updatePortraitTask.executeOnExecutor(Executors.newCachedThreadPool());


                                }

                                // The note text is already shown before sending, so success only
                                // closes the editor; pageState is left as it is.
                                if (i==NetworkManager.code14) {
                                    noteContentRel.setVisibility(View.GONE);
                                }
                                // On success, OK broadcasts zhuanyiKehuInfo with the address id,
                                // returns result code 214 with datamsg "ok" and finishes; Cancel
                                // keeps the screen open.
                                if (i==NetworkManager.code15) {
                                    transferCustomerButton.setVisibility(View.GONE);
                                    MessageDialog.build(CustomerInfoActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(getString(R.string.zhuanyi_success_s))
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent broadCastIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                                    broadCastIntent.putExtra("IntentType","zhuanyiKehuInfo");
                                                    broadCastIntent.putExtra("address_id", addressId);
                                                    broadcastManager.sendBroadcast(broadCastIntent);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("datamsg", "ok");
                                                    setResult(214, intent);
                                                    finish();
                                                    return false;
                                                }
                                            }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    return false;
                                                }
                                            })
                                            .show();
                                }
                            }  else if (code == 9999) {
                                /// 退出登录
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception e) {
                        // Parse and view errors are printed only when debugLog is on, but the
                        // exception message is always sent to RemoteLog.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int i, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception exception = response.getException();
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {}
            if (i==NetworkManager.code15) {
                transferProgress.setVisibility(View.GONE);
            }
            if (i==NetworkManager.code13 || i==NetworkManager.code14) {
                loadCustomerInfo();
            }
            Toast.makeText(CustomerInfoActivity.this, getString(R.string.web_connection_error), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Each load runs this task on a new cached thread pool. doInBackground rewrites the cached
     * customer-list rows for the address whose portrait URL differs from the new one and returns
     * "ok" if any row changed, otherwise an empty string. Only "ok" leads to the
     * updateCustomerPortrait broadcast.
     */
    class UpdatePortraitTask extends AsyncTask<String, Void, String> {
        private String portrait = "";
        private int addressId = 0;

        public UpdatePortraitTask(Context context, int addressId, String portrait) {
            new WeakReference<>(context);
            this.portrait = portrait;
            this.addressId = addressId;
        }

        @Override
        protected void onPostExecute(String resultString) {
            if (resultString.equals("ok")) {
                Intent broadCastIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                broadCastIntent.putExtra("IntentType", "updateCustomerPortrait");
                broadCastIntent.putExtra("portrait", this.portrait);
                broadCastIntent.putExtra("address_id", CustomerInfoActivity.this.addressId);
                broadcastManager.sendBroadcast(broadCastIntent);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String resultStr = new String();
            try {

                // Reads up to 1000 rows matching Address_id, newest Update_time first. Each
                // Block's footer holds the cached portrait, as the setFooter call below shows.
                List<Block> customerList = CustomerListRepository.getInstance().getRepository().queryPagedSorted(CustomerListEntityDao.Properties.Address_id.eq(this.addressId), 1000, CustomerListEntityDao.Properties.Update_time, "desc");
                if (customerList.size()>0){
                    for (int i = 0; i < customerList.size(); i++) {
                        String oldportrait = customerList.get(i).getFooter();

                        String hrefPath = GlideUrlUtils.getImageUrl(this.portrait) ;
                        String oldhrefPath = GlideUrlUtils.getImageUrl(oldportrait) ;
                        // Both sides are compared as full URLs from GlideUrlUtils, so two portrait
                        // strings that map to the same URL count as unchanged and are not
                        // rewritten.
                        if (!hrefPath.equals(oldhrefPath)) {
                            ((Block) customerList.get(i)).setFooter(this.portrait);
                            CustomerListRepository.getInstance().getRepository().update(customerList.get(i));
                            resultStr = "ok" ;
                        }
                    }

                }
                // The reset runs even when no row matched. An exception earlier skips it, and the
                // method returns whatever result was set before the failure.
                DbManager.getInstance().reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultStr;
        }
    }


    /**
     * Runs off the main thread. If the message cache already holds this user, it broadcasts
     * editMsgItemData; otherwise it builds and caches a new entry, resets the database and
     * broadcasts addNullUserMsgItemData with a JSON body. Either way it then posts
     * OpenChatRunnable to the handler.
     */
    protected class StartChatThread extends Thread {
        private int senderId = 0;
        private String portrait = "";
        private String userName = "";

        public StartChatThread(int sendId, String portraitStr, String userNameStr) {
            senderId = sendId;
            portrait = portraitStr;
            userName = userNameStr;
        }

        @Override
        public void run() {
            try {
                boolean haveItemFlag = true;
                String messageType = "UserMsg";
                // The cache key is the type plus the user id; for user id 42 it is "UserMsg42".
                Picture picture = Application.getInstance().messageCache.get(messageType + String.valueOf(senderId));

                if (picture != null) {
                    haveItemFlag = true;
                } else {
                    haveItemFlag = false;
                }

                if (haveItemFlag) {
                    Intent broadCastIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    broadCastIntent.putExtra("IntentType","editMsgItemData");
                    broadCastIntent.putExtra("user_img", portrait);
                    broadCastIntent.putExtra("user_name", userName);
                    broadCastIntent.putExtra("to_id", this.senderId);
                    broadCastIntent.putExtra("add_time", Long.valueOf(0));
                    broadCastIntent.putExtra("messageContent", "");
                    broadCastIntent.putExtra("messageType",messageType);
                    broadcastManager.sendBroadcast(broadCastIntent);
                } else {
                    // The chat entry is stored in Picture fields: name holds the portrait, alt the
                    // display name, opacity and quality the sender id, position the current user's
                    // id, and url and format "UserMsg".
                    Picture newPicture = new Picture() ;
                    newPicture.setName(portrait);
                    newPicture.setAlt(userName);
                    newPicture.setPath("");
                    newPicture.setWidth(0);
                    newPicture.setUrl("UserMsg");
                    newPicture.setSize(Long.valueOf(0));
                    newPicture.setThumbnail("");
                    newPicture.setOpacity(this.senderId);
                    newPicture.setQuality(this.senderId);
                    newPicture.setFormat("UserMsg");
                    newPicture.setDuration(0);
                    newPicture.setPosition(Application.getInstance().getUserId());
                    Application.getInstance().cacheMessage(newPicture);
                    MessageListRepository.getInstance().getRepository().exists(newPicture);
                    DbManager.getInstance().reset();

                    Intent broadCastIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    broadCastIntent.putExtra("IntentType","addNullUserMsgItemData");
                    JSONObject messageData = new JSONObject();
                    messageData.put("user_name", userName);
                    messageData.put("user_img", portrait);
                    messageData.put("to_id", senderId);
                    messageData.put("add_time", Long.valueOf(0));
                    messageData.put("messageContent","");
                    messageData.put("messageType","UserMsg");
                    broadCastIntent.putExtra("messageBody", messageData.toString());
                    broadcastManager.sendBroadcast(broadCastIntent);
                }

                // This is reached only if every step above succeeded; any exception skips opening
                // the chat and is only printed.
                handler.post(new OpenChatRunnable(this.senderId, portrait, userName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the chat screen only for a positive sender id. The intent is built from the
     * application context but started through this activity, with both messageType and msgType set
     * to "UserMsg".
     */
    protected class OpenChatRunnable implements Runnable {
        private int senderId = 0;
        private String portrait = "";
        private String userName = "";

        public OpenChatRunnable(int sendId, String portraitStr, String userNameStr) {
            this.senderId = sendId;
            this.portrait = portraitStr;
            this.userName = userNameStr;
        }

        @Override
        public void run() {
            if (senderId > 0) {
                Intent messageIntent = new Intent(Application.getInstance(), AppMessageUserActivity.class);
                messageIntent.putExtra("messageType","UserMsg");
                messageIntent.putExtra("msgType","UserMsg");
                messageIntent.putExtra("messageBody","");
                messageIntent.putExtra("messagePortrait", this.portrait);
                messageIntent.putExtra("senderId", this.senderId);
                messageIntent.putExtra("msgTitle", this.userName);

                messageIntent.putExtra("act","MessageListFragment");
                startActivity(messageIntent);
            }
        }
    }
}
