/*
 * Collects company invoice details for a set of bills passed in through the launching intent, lets
 * the user prefill the form from saved invoice profiles, checks the required fields and posts the
 * invoice request. A single callback class handles two requests: the profile list fetched on start
 * and the submit. It tells them apart by request code (code12 for the list, code13 for the
 * submit). The submitEnabled flag is shared between the submit handler and that callback. A
 * successful submit opens OrderUserInvoiceActivity and finishes this screen, and a server code of
 * 9999 on either request logs the user out.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyCustomToolbar;
import cn.fenberex.ridiamonds.invoice.MyUserInvoiceActivity;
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

import app.adapter.SelectableArrayAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.InvoiceProfile;
import app.log.RemoteLog;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderUserInvoiceFormAddActivity extends MemberBaseActivity implements View.OnClickListener {

    public MyCustomToolbar toolbar;

    /**
     * Replaced in onCreate by the "bill_ids" extra. submitInvoice joins these ids into the "ids"
     * parameter, and only the first one is forwarded after a successful submit.
     */
    public ArrayList<Integer> billIds = new ArrayList<Integer>();
    /**
     * Count of selected bills from the "num" extra, shown in allNumText. A value of 0 blocks
     * submission.
     */
    public int num = 0;
    /**
     * Price text from the "dataPrice" extra. It is displayed as given, must be non-empty to
     * submit, and is passed on to the next screen after success.
     */
    public String dataPrice = "";
    /**
     * Numeric price from the "price" extra. It is sent formatted through DecimalUtils instead of
     * as a raw double.
     */
    public Double price = 0.0;
    /**
     * Stays 0 until fillForm stores the chosen profile's id. It is sent as "invoice_id" either
     * way.
     */
    public int invoiceId = 0;

    public TextView allNumText, allPriceText, invoiceTitleText;
    public EditText companyNameEdit, companyAddressEdit, companyPhoneEdit, bankAccountEdit,
            noteEdit, taxNumberEdit, nameEdit;
    public TextView companyBankText;

    /**
     * Guards against double submission. It is cleared just before sending and set back to true
     * whenever a submit does not succeed. On success it stays false because the screen finishes.
     */
    public boolean submitEnabled = true;

    /**
     * Made visible by fillForm once a saved profile has been picked.
     */
    public LinearLayout fapiaoBody;


    /**
     * Submit handler. It checks the bill selection first, then the double-submit guard, then the
     * required fields in the order shown. The first empty field shows its own message and stops.
     * Note and name are not checked and may be sent empty.
     */
    public void OkLianxiInfoData(View v) {
        if (num == 0 || dataPrice.isEmpty() || billIds.size() == 0) {
            showMessageDialog("", getString(R.string.select_is_invoice_data));
            return;
        }
        // Returns silently while a submit is still waiting for its response.
        if (!submitEnabled) return;

        if (companyNameEdit.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.my_invoice_select_taitou));
            return;
        }
        if (taxNumberEdit.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_nashuiren_number));
            return;
        }
        if (companyAddressEdit.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_gongsi_address));
            return;
        }
        if (companyPhoneEdit.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_gongsi_phone));
            return;
        }
        // companyBankText is a TextView, so it can only be filled by selectBank or fillForm, not
        // by typing.
        if (companyBankText.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_kaihu_bank));
            return;
        }
        if (bankAccountEdit.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_kaihu_bank_acc));
            return;
        }

        // Cleared before sending, so a second tap before the response arrives stops at the guard
        // above.
        submitEnabled = false;
        submitInvoice();
    }

    /**
     * Shows the saved profile titles in a bottom menu, and picking one fills the form. If
     * invoiceItems is empty, which is also the case before the list response has arrived, it
     * offers to open MyUserInvoiceActivity instead.
     */
    public void getSelectFapiaoVoid(View v) {
        // Built in the same order as invoiceItems, so an index picked from the menu maps straight
        // back to the same profile.
        ArrayList<CharSequence> menu_option = new ArrayList<>();
        if (invoiceItems.size() > 0) {
            for (int i = 0; i < invoiceItems.size(); i++) {
                menu_option.add(invoiceItems.get(i).getTitle());
            }
            SelectableArrayAdapter selectableArrayAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, menu_option, -1);
            BottomMenu.show(this, new ArrayList(), new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // Checks the list is still non-empty before indexing into it.
                    if (invoiceItems.size() > 0) {
                        fillForm(invoiceItems.get(index));
                    }
                }
            }).setCustomAdapter(selectableArrayAdapter)
                    .setShowCancelButton(true)
                    .setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13))
                    .setCancelButtonText(getString(R.string.app_cancel))
                    .setCancelable(false)
                    .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });
        } else {
            MessageDialog.build(this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(getString(R.string.invoice_select_gotosetting))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            Intent intent = new Intent(OrderUserInvoiceFormAddActivity.this, MyUserInvoiceActivity.class);
                            startActivity(intent);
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
    }


    /**
     * Binds the views and wires both right toolbar buttons to the history screen. It displays the
     * values read from the extras, so onCreate must read them before calling this.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setColor(Color.WHITE);
        toolbar.setRightButtonText(getString(R.string.my_invoice_history));
        toolbar.setRightButtonIcon(R.drawable.fapiao_history);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderUserInvoiceFormAddActivity.this, OrderUserInvoiceHistoryActivity.class);
                startActivity(intent);
            }
        });
        toolbar.setRightButtonOnClickLinster1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderUserInvoiceFormAddActivity.this, OrderUserInvoiceHistoryActivity.class);
                startActivity(intent);
            }
        });

        fapiaoBody = findViewById(R.id.fapiaoBody);

        invoiceTitleText = findViewById(R.id.invoiceTitleText);

        companyNameEdit = findViewById(R.id.companyNameKJ);
        taxNumberEdit = findViewById(R.id.taxNumberKJ);
        companyAddressEdit = findViewById(R.id.companyAddressKJ);
        companyPhoneEdit = findViewById(R.id.companyPhoneKJ);
        companyBankText = findViewById(R.id.companyBankKJ);
        bankAccountEdit = findViewById(R.id.companyBankAccountKJ);
        noteEdit = findViewById(R.id.CompanyNoteKJ);
        nameEdit = findViewById(R.id.nameKJ);

        allNumText = findViewById(R.id.allNum);
        // String.valueOf is needed because setText with an int would be treated as a string
        // resource id.
        allNumText.setText(String.valueOf(num));
        allPriceText = findViewById(R.id.allPrice);
        allPriceText.setText(dataPrice);

        // Starts the profile fetch last. Its results only go into invoiceItems, so nothing on
        // screen changes until the picker is opened.
        loadInvoiceList();
    }

    /**
     * Shows messageText under the fixed data_wenxintishi title; the titleText argument is not
     * used. Neither button does anything beyond the dialog's own handling.
     */
    public final void showMessageDialog(String titleText, String messageText) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(messageText)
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
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user_invoice_form_add);

        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // If a key is missing, Bundle returns 0.0 for getDouble and 0 for getInt. A missing "num"
        // therefore leaves num at 0, and OkLianxiInfoData refuses to submit.
        billIds = intent.getExtras().getIntegerArrayList("bill_ids");
        price = intent.getExtras().getDouble("price");
        num = intent.getExtras().getInt("num");
        dataPrice = intent.getExtras().getString("dataPrice");

        initView();
    }

    /**
     * Lists bank names for the app's current language. The picked text becomes companyBankText,
     * which validation requires before submit.
     */
    public void selectBank(View view) {
        BottomMenu.show(OrderUserInvoiceFormAddActivity.this, AppConfig.getBankNames(Application.getInstance().getLanguage()), new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                companyBankText.setText(text);
            }
        }).setShowCancelButton(true)
                .setCancelButtonText(getString(R.string.app_cancel))
                .setCancelable(false);
    }

    /**
     * 提交发票
     */
    public final void submitInvoice() {
        // Joins billIds with commas and no trailing separator, for example [12, 15, 20] becomes
        // "12,15,20". An empty list would leave "", but OkLianxiInfoData stops before reaching
        // this call in that case.
        String defIds = "";
        HashMap<String, Object> map = new HashMap<>();
        if (billIds.size() > 0) {
            for (int i = 0; i < billIds.size(); i++) {
                if (i == 0) {
                    defIds = String.valueOf(billIds.get(i));
                } else {
                    defIds += ("," + billIds.get(i));
                }
            }
        }
        map.put("ids", defIds);
        map.put("invoice_id", invoiceId);
        // Values are taken from the widgets as they are now. Anything the user edited after
        // fillForm is sent, not the stored profile's values.
        map.put("company_name", companyNameEdit.getText().toString());
        map.put("company_address", companyAddressEdit.getText().toString());
        map.put("company_phone", companyPhoneEdit.getText().toString());
        map.put("company_bank", companyBankText.getText().toString());
        map.put("company_bank_account", bankAccountEdit.getText().toString());
        map.put("company_note", noteEdit.getText().toString());
        map.put("tax_number", taxNumberEdit.getText().toString());
        map.put("name", nameEdit.getText().toString());
        map.put("price", DecimalUtils.formatTwoDecimals(price));
        // code13 marks this as the submit, so the callback only touches submitEnabled and
        // navigation for this request.
        postNetwork(NetworkManager.code13, "orderbill_laowu/add", map, new InvoiceCallback());
    }

    /**
     * Copies a saved profile into the form and keeps its id for submit. The profile title fills
     * both the heading and the company name field.
     */
    public final void fillForm(InvoiceProfile item) {
        fapiaoBody.setVisibility(View.VISIBLE);
        invoiceId = item.getId();

        invoiceTitleText.setText(item.getTitle());

        companyNameEdit.setText(item.getTitle());
        companyAddressEdit.setText(item.getAddress());
        companyPhoneEdit.setText(item.getPhone());
        companyBankText.setText(item.getBank());
        bankAccountEdit.setText(item.getBankAccount());
        noteEdit.setText(item.getCompanyNote());
        taxNumberEdit.setText(item.getNumber());
        nameEdit.setText(item.getName());
    }

    /**
     * Shared by both requests. The wait dialog is shown when a request starts, and the rest of the
     * work branches on requestCode.
     */
    public class InvoiceCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int reqCode) {
            WaitDialog.show(OrderUserInvoiceFormAddActivity.this, "");
        }

        @Override
        public void onFinish(int responseCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Only an HTTP 200 body is parsed. Any other status just re-enables submit when it was
            // the submit request, with no message.
            if (response.responseCode() == 200) {
                String resultJson = response.get();
                try {
                    if (resultJson != null && resultJson.length() > 0) {
                        // 获取结果
                        JSONObject json = new JSONObject(resultJson);
                        int code = json.getInt("code");
                        String msg = json.getString("msg");
                        if (Application.debugLog) System.out.println(resultJson);

                        // This is the server's own status inside the JSON body, separate from the
                        // HTTP code checked above.
                        if (code == 200) {
                            if (requestCode == NetworkManager.code12) {
                                JSONObject data = json.getJSONObject("data");
                                JSONArray arr = data.getJSONArray("data_list");
                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        InvoiceProfile m = new InvoiceProfile();
                                        m.loadFromJson(arr.getJSONObject(i));
                                        // Profiles are appended to invoiceItems, not replaced.
                                        invoiceItems.add(m);
                                    }
                                }
                            }
                            if (requestCode == NetworkManager.code13) {
                                // Left false on purpose, since this screen finishes right after.
                                submitEnabled = false;
                                Intent intent = new Intent(OrderUserInvoiceFormAddActivity.this, OrderUserInvoiceActivity.class);
                                intent.putExtra("price", dataPrice);
                                // Only the first selected bill id is passed on, together with the
                                // displayed price text.
                                intent.putExtra("bill_id", billIds.get(0));
                                startActivity(intent);
                                finish();
                            }
                        } else if (code == 9999) {
                            // Code 9999 ends the session for either request. submitEnabled is not
                            // restored because the screen finishes.
                            Application.getInstance().logout();

                            Intent intent = new Intent(OrderUserInvoiceFormAddActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Shows the server's msg text. Only a failed submit re-enables the
                            // button; a failed list load just shows the message.
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                            if (requestCode == NetworkManager.code13) submitEnabled = true;
                        }
                    } else {
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                        if (requestCode == NetworkManager.code13) submitEnabled = true;
                    }
                } catch (Exception e) {
                    if (Application.debugLog) e.printStackTrace();
                    if (requestCode == NetworkManager.code13) submitEnabled = true;
                    RemoteLog.sendError(e.getMessage());
                }
            } else {
                if (requestCode == NetworkManager.code13) submitEnabled = true;
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            boolean isNetworkError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            if (requestCode == NetworkManager.code13) {
                submitEnabled = true;
                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
            }
        }
    }

    /**
     * Filled by the code12 response and read by getSelectFapiaoVoid. It stays empty until that
     * response arrives.
     */
    public ArrayList<InvoiceProfile> invoiceItems = new ArrayList();

    /**
     * 获取发票列表
     */
    public final void loadInvoiceList() {
        HashMap<String, Object> map = new HashMap<>();
        postNetwork(NetworkManager.code12, "my_invoice/get_list", map, new InvoiceCallback());
    }

}
