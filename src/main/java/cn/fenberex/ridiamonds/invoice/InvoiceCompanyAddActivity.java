/*
 * Lets the user create, edit or delete a company invoice profile. onCreate reads invoice_id and
 * user_address_id from the intent. initView then binds the form, fetches the bank list and, when
 * invoice_id is above zero, fetches the saved invoice to fill the fields. Every request goes
 * through requestNetworkOnly with a new InvoiceCallback, which branches on the request id to fill
 * the form, build the bank picker, or report a save or delete. A save or delete the server accepts
 * returns result code 60000 with both ids once the user taps OK. The flags, the parallel bank
 * arrays and invoiceInfo are shared by the callback and the UI handlers.
 */
package cn.fenberex.ridiamonds.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.model.CountInfo;
import app.common.model.InvoiceSettings;
import app.log.RemoteLog;
import app.util.DateUtil;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceCompanyAddActivity extends UserBaseActivity implements View.OnClickListener{

    public MyGoodsToolbar toolbar;
    public LinearLayout selectBankLayout,selectNameTypeLayout;
    public EditText companyNameEdit,companyAddressEdit, companyBankAccountEdit, companyPhoneEdit,companyNoteEdit,taxNumberEdit;
    public TextView companyBankText,invoiceNameTypeText;
    /**
     * invoiceId of 0 means a new invoice and above zero means editing. It comes from the intent,
     * and a successful form request overwrites it with the id the server returns.
     */
    public int invoiceId = 0,userAddressId = 0;
    /**
     * Filled by the invoice data response. In submitInvoice its ids win over the intent values
     * whenever they are above zero.
     */
    public InvoiceSettings invoiceInfo = new InvoiceSettings();
    /**
     * Empty until the bank list response arrives. It is parallel to bankList, so menu index j
     * names the bank stored at bankList.get(j).
     */
    public String[] bankNames = new String[]{};
    /**
     * Set in initView to two labels. Position 0 or 1 is the value kept in invoiceNameType and sent
     * as invoice_name_type.
     */
    public String[] nameTypes = new String[]{};
    public ArrayList<CountInfo> bankList = new ArrayList<>();
    /**
     * bankId is the server id of the picked bank, read from the CountInfo count. invoiceNameType
     * is an index into nameTypes and defaults to the first label.
     */
    public int bankId = 0,invoiceNameType = 0;
    /**
     * canLoad and canSubmit block repeat requests while one is in flight. InvoiceCallback sets
     * them back to true when a data, delete or form request finishes, or a data or form one succeeds.
     */
    public boolean canLoad = true,canSubmit = true;

    /**
     * Shares the canLoad guard with loadInvoiceData, so a delete cannot start while a data load is
     * in flight, or the reverse. It sends the current invoiceId, which is 0 for an invoice that
     * was never saved.
     */
    public final void deleteInvoice(){
        if (!canLoad)
            return ;
        canLoad = false;

        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        requestNetworkOnly(NetworkManager.REQUEST_INVOICE_DELETE, "myclientele/invoice_del", params,new InvoiceCallback());
    }

    /**
     * Has no in-flight guard. onClick calls it again on every bank-row tap while bankNames is
     * still empty. The query string carries the app version, the app language and the current date
     * as t.
     */
    public final void loadBankList(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        requestNetworkOnly(NetworkManager.REQUEST_BANK_LIST, "bank_list/index.html" +
                "?app_version=" + Application.getInstance().appVersion +
                "&lang=" + Application.getInstance().getLanguage() +    // app locale
                "&t=" + DateUtil.currentDate() , params,new InvoiceCallback());
    }

    /**
     * Only called when invoiceId is above zero. The response fills the form in onSucceed.
     */
    public final void loadInvoiceData(){
        if (!canLoad)
            return ;
        canLoad = false;

        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        requestNetworkOnly(NetworkManager.REQUEST_INVOICE_DATA, "myclientele/invoice_data", params,new InvoiceCallback());
    }

    /**
     * Its (View) signature is the form a layout android:onClick attribute needs. It only hands off
     * to submitInvoice.
     */
    public void OkLianxiInfoData(View view) {
        submitInvoice();

    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     * The title shows edit or add depending on whether invoiceId is above zero.
     */
    public final void initView(){
        toolbar = findViewById(R.id.toolbar_normal);
        if (invoiceId > 0){
            toolbar.setTitle(getString(R.string.fapiao_gongsi_edit));
        }else{
            toolbar.setTitle(getString(R.string.fapiao_gongsi_add));
        }
        // Set before any request is sent, because the invoice data response indexes nameTypes[0]
        // and nameTypes[1].
        nameTypes = new String[]{getString(R.string.company_yibannsr),getString(R.string.company_xiaoguimonsr)};
        toolbar.setRightButtonIcon(R.drawable.del_ico);
        toolbar.setVisibilityRigjtButton(true);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {    // delete
                // Asks for confirmation first. Only the OK button calls deleteInvoice.
                MessageDialog.build(InvoiceCompanyAddActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.del_successful))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                deleteInvoice();
                                return false;
                            }
                        }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        selectBankLayout = findViewById(R.id.selectBank);
        selectBankLayout.setOnClickListener(this);
        selectNameTypeLayout = findViewById(R.id.selectNameType);
        selectNameTypeLayout.setOnClickListener(this);

        invoiceNameTypeText = findViewById(R.id.invoiceNameTypeKJ);
        companyNameEdit = findViewById(R.id.companyNameKJ);
        taxNumberEdit = findViewById(R.id.taxNumberKJ);
        companyAddressEdit = findViewById(R.id.companyAddressKJ);
        companyPhoneEdit = findViewById(R.id.companyPhoneKJ);
        companyBankText = findViewById(R.id.companyBankKJ);
        companyBankAccountEdit = findViewById(R.id.companyBankAccountKJ);
        companyNoteEdit = findViewById(R.id.CompanyNoteKJ);
        // The bank list is fetched in both add and edit mode so the bank picker can be filled.
        loadBankList();
        if (invoiceId > 0){
            loadInvoiceData();
        }else{
            // A new invoice shows the first label, which matches the default invoiceNameType of 0.
            invoiceNameTypeText.setText(nameTypes[0]);
        }
    }

    /**
     * Checks six fields in order and stops at the first empty one with its own prompt. The company
     * note is optional.
     */
    public final void submitInvoice(){
        if (!canSubmit)
            return ;
        if (companyNameEdit.getText().toString().isEmpty()){
            showMessage("", getString(R.string.pls_shuru_gongsi_name));
            return ;
        }
        if (taxNumberEdit.getText().toString().isEmpty()){
            showMessage("", getString(R.string.pls_shuru_nashuiren_number));
            return ;
        }
        if (companyAddressEdit.getText().toString().isEmpty()){
            showMessage("", getString(R.string.pls_shuru_gongsi_address));
            return ;
        }
        if (companyPhoneEdit.getText().toString().isEmpty()){
            showMessage("", getString(R.string.pls_shuru_gongsi_phone));
            return ;
        }
        if (companyBankText.getText().toString().isEmpty()){
            showMessage("", getString(R.string.pls_shuru_kaihu_bank));
            return ;
        }
        if (companyBankAccountEdit.getText().toString().isEmpty()){
            showMessage("", getString(R.string.pls_shuru_kaihu_bank_acc));
            return ;
        }
        // Cleared only after every check passes, so a failed check never blocks the next tap.
        canSubmit = false;

        HashMap<String, Object> params = new HashMap<>();
        // When editing, a loaded id such as 15 is sent. If invoiceInfo's id is not above zero, the
        // field value is used instead, which is 0 when adding. user_address_id is chosen the same
        // way.
        params.put("invoice_id", invoiceInfo.getInvoiceId() > 0 ? invoiceInfo.getInvoiceId() : invoiceId);
        params.put("user_address_id", invoiceInfo.getUserAddressId() > 0 ? invoiceInfo.getUserAddressId() : userAddressId);
        params.put("company_name", companyNameEdit.getText().toString());
        params.put("company_address", companyAddressEdit.getText().toString());
        params.put("company_phone", companyPhoneEdit.getText().toString());
        // The bank is sent as the displayed text, which is either bank_sn or bank_name depending
        // on the language at load time.
        params.put("company_bank", companyBankText.getText().toString());
        params.put("company_bank_account", companyBankAccountEdit.getText().toString());
        params.put("company_note", companyNoteEdit.getText().toString());
        params.put("tax_number", taxNumberEdit.getText().toString());
        params.put("bank_id", bankId);
        params.put("invoice_name_type", invoiceNameType);
        requestNetworkOnly(NetworkManager.REQUEST_INVOICE_FORM, "myclientele/invoice_form", params,new InvoiceCallback());
    }

    /**
     * Shows content under a fixed title string. Neither button does anything beyond returning
     * false.
     */
    public void showMessage(String title, String content){
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                return false;
            }
        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setLightStatusBar(this);

        setContentView(R.layout.activity_invoice_company_add);

        // getExtras() is dereferenced without a check, so the activity must be started with an
        // extras bundle. A missing key reads as 0, which puts the screen in add mode.
        Intent intent = this.getIntent();
        invoiceId = intent.getExtras().getInt("invoice_id", 0);
        userAddressId = intent.getExtras().getInt("user_address_id", 0);
        initView();
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.selectBank:
                // The request is asynchronous, so on this tap the check below still sees an empty
                // array. The picker appears on a later tap, once the response has filled
                // bankNames.
                if (bankNames.length <= 0){
                    loadBankList();
                }
                if (bankNames.length > 0) {
                    BottomMenu.show(this, bankNames,new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            companyBankText.setText(text);
                            // The index lines up with bankList because both arrays are built in
                            // the same loop in onSucceed.
                            bankId = bankList.get(index).getCount();
                        }
                    }).setShowCancelButton(true).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
                }
                break;
            case R.id.selectNameType:
                if (nameTypes.length > 0) {
                    BottomMenu.show(this, nameTypes,new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            invoiceNameTypeText.setText(text);
                            // Stores the position as the type: 0 for the first label, 1 for the
                            // second.
                            invoiceNameType = index;
                        }
                    }).setShowCancelButton(true).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false);
                }
                break;
        }
    }

    /**
     * A new instance is passed with each request. The request id i passed to every callback tells
     * them apart.
     */
    public class InvoiceCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int i) {
            // Shows a wait dialog for every request type, including the bank list.
            WaitDialog.show(InvoiceCompanyAddActivity.this, "");
        }

        @Override
        public void onFinish(int i) {
            if (i == NetworkManager.REQUEST_INVOICE_DATA || i == NetworkManager.REQUEST_INVOICE_DELETE){
                canLoad = true;
            }
            if (i == NetworkManager.REQUEST_INVOICE_FORM){
                canSubmit = true;
            }
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int i, Response<String> httpResponse) {
            // Only HTTP 200 is parsed. Any other status leaves the screen unchanged apart from
            // onFinish.
            if (httpResponse.responseCode() == 200){
                String json = httpResponse.get();
                if (Application.debugLog){
                    System.out.println(json);
                }

                try {
                    // A null or empty body is skipped without an error.
                    if (json != null && json.length() > 0){
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // This is the server's own status field in the JSON, separate from the
                        // HTTP status checked above.
                        if (code == 200){
                            if (i == NetworkManager.REQUEST_INVOICE_DATA){
                                canLoad = true;
                                JSONObject data = jsonObject.getJSONObject("data");
                                invoiceInfo.loadFromJson(data);
                                companyNameEdit.setText(invoiceInfo.getTitle());//公司抬头
                                companyAddressEdit.setText(invoiceInfo.getAddress());
                                companyPhoneEdit.setText(invoiceInfo.getPhone());
                                companyBankText.setText(invoiceInfo.getBank());
                                companyBankAccountEdit.setText(invoiceInfo.getBankAccount());
                                companyNoteEdit.setText(invoiceInfo.getCompanyNote());
                                taxNumberEdit.setText(invoiceInfo.getNumber());
                                // Any nonzero nameType shows the second label. For example, a
                                // value of 2 is kept in invoiceNameType but displayed as
                                // nameTypes[1].
                                invoiceNameType = invoiceInfo.getNameType();
                                if (invoiceInfo.getNameType() == 0){
                                    invoiceNameTypeText.setText(nameTypes[0]);
                                }else{
                                    invoiceNameTypeText.setText(nameTypes[1]);
                                }
                            }
                            if (i == NetworkManager.REQUEST_INVOICE_FORM){
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Kept so the result intent hands the saved id back to the caller,
                                // including the new id after an add.
                                invoiceId = data.getInt("id");
                                canSubmit = true;
                                MessageDialog.build(InvoiceCompanyAddActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(msg)
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("invoice_id", invoiceId);
                                                intent.putExtra("user_address_id", userAddressId);
                                                // Result code 60000 returns invoice_id and
                                                // user_address_id to the activity that started this
                                                // one.
                                                setResult(60000, intent);
                                                finish();
                                                return false;
                                            }
                                        }).show();
                            }
                            if (i == NetworkManager.REQUEST_INVOICE_DELETE){
                                // Throws a JSONException if data is missing or is not an object.
                                // That jumps to the catch block, so no confirmation dialog is
                                // shown.
                                jsonObject.getJSONObject("data");
                                canSubmit = true;
                                MessageDialog.build(InvoiceCompanyAddActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(msg)
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("invoice_id", invoiceId);
                                                intent.putExtra("user_address_id", userAddressId);
                                                // A delete returns the same result code and extras
                                                // as a save, so the caller gets the ids of the
                                                // invoice just removed.
                                                setResult(60000, intent);
                                                finish();
                                                return false;
                                            }
                                        }).show();
                            }
                            if (NetworkManager.REQUEST_BANK_LIST == i){
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // bankList is emptied on every successful response. bankNames is
                                // only replaced when the array has entries.
                                bankList.clear();
                                if (jsonArray.length() > 0){
                                    bankNames = new String[jsonArray.length()];
                                    // Each CountInfo takes bank_name as its label, bank_sn as its
                                    // title and the server id as its count. That count becomes
                                    // bankId when the bank is picked.
                                    for (int j=0;j<jsonArray.length();j++){
                                        CountInfo countInfo = new CountInfo();
                                        countInfo.setLabel(jsonArray.getJSONObject(j).getString("bank_name"));
                                        countInfo.setTitle(jsonArray.getJSONObject(j).getString("bank_sn"));
                                        countInfo.setCount(jsonArray.getJSONObject(j).getInt("id"));
                                        bankList.add(countInfo);
                                        // With the language "en" the picker shows bank_sn, and any
                                        // other language shows bank_name. The chosen text is what
                                        // submitInvoice sends as company_bank.
                                        if (Application.getInstance().getLanguage().equals("en")){
                                            bankNames[j] = jsonArray.getJSONObject(j).getString("bank_sn");
                                        }else{
                                            bankNames[j] = jsonArray.getJSONObject(j).getString("bank_name");
                                        }
                                    }
                                }
                            }

                        }else{
                            // Code 9999 logs the user out and sends them to the login screen.
                            // For other non-200 codes, form and delete requests show the server
                            // message; other requests ignore them.
                            if (code == 9999){  // log in again
                                Application.getInstance().logout();
                                Intent intent = new Intent(InvoiceCompanyAddActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }else if (i == NetworkManager.REQUEST_INVOICE_FORM || i == NetworkManager.REQUEST_INVOICE_DELETE){
                                showMessage("", msg);
                            }
                        }
                    }
                }catch (Exception e){
                    // Any parse or field error is printed only in debug builds. It is always
                    // reported through RemoteLog, and the screen is left as it was.
                    if (Application.debugLog){
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int i, Response<String> httpResponse) {
            // A connection error tip appears only for an NetworkError. Other failures show
            // nothing beyond the dismissed wait dialog.
            if (httpResponse.getException() instanceof NetworkError){
                TipDialog.show(InvoiceCompanyAddActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    public void selectBank(View view) {

    }
}
