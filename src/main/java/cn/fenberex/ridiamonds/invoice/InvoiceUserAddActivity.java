/*
 * Lets a user create or edit one company invoice profile, and delete an existing one, on a single
 * screen. An invoice_id extra greater than zero puts the screen in edit mode: initView then
 * fetches the profile to fill the form. A zero id leaves the form blank with the first name type
 * preselected. Every server call goes through requestNetworkOnly with a request id and a new
 * RequestCallback, which tells the calls apart by that id (code12 load, code13 submit, code14
 * delete, code15 bank list) and writes results back into the shared fields. After a successful
 * submit or delete, pressing OK in the dialog returns result code 60000 with the invoice id.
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
import app.common.model.InvoiceProfile;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceUserAddActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Id of the profile being edited, where 0 means add mode. It is read from the intent and
     * overwritten by the id the server returns after a submit.
     */
    public int invoiceId = 0;
    public MyGoodsToolbar toolbar;
    /**
     * Filled from the code12 response. When its id is positive, that id takes precedence over
     * invoiceId in the submit request.
     */
    public InvoiceProfile invoiceData = new InvoiceProfile();
    public LinearLayout selectNameTypeLayout, selectBankLayout;
    public TextView companyBankView, invoiceNameTypeView;
    /**
     * Menu labels for the bank picker, index-aligned with banks. Entry i of both comes from
     * element i of the bank list response, so a menu index maps straight to a bank's server id.
     */
    public String[] bankNames = new String[0];
    /**
     * Built in initView from two strings. The chosen position, 0 or 1, is what gets sent as
     * invoice_name_type.
     */
    public String[] nameTypes = new String[0];
    public ArrayList<CountInfo> banks = new ArrayList<>();
    public EditText companyNameInput, taxNumberInput, companyAddressInput, companyPhoneInput, companyBankAccountInput;
    public EditText companyNoteInput, nameInput;
    /**
     * bankId is the server id of the picked bank and stays 0 until one is picked. invoiceNameType
     * is an index into nameTypes, or the loaded profile's raw value.
     */
    public int bankId = 0, invoiceNameType = 0;
    /**
     * In-flight guards. Each turns false when its request (load or submit) is sent and back to
     * true in onFinish for that request id, so repeated taps don't send duplicate requests.
     */
    public boolean dataLoaded = true, submitAllowed = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this);
        setContentView(R.layout.activity_invoice_user_add);

        // A missing extra falls back to 0, which is add mode. initView has to run after this line
        // because it branches on invoiceId.
        invoiceId = this.getIntent().getExtras().getInt("invoice_id", 0);

        initView();
    }

    /**
     * Sends the current invoiceId for deletion under code14. The code14 success branch of
     * RequestCallback shows the server message and closes the screen.
     */
    public final void deleteInvoice() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        this.requestNetworkOnly(NetworkManager.code14, "my_invoice/del_invoice", params, new RequestCallback());
    }

    /**
     * Fetches the bank list under code15, passing the app version and language in the query
     * string, and the callback rebuilds banks and bankNames from it. Called once from initView and
     * again on a bank-picker tap while no names have arrived yet.
     */
    public final void loadBanks() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        String url = "bank_list/index.html?app_version=" + Application.getInstance().appVersion + "&lang=" + Application.getInstance().getLanguage();
        this.requestNetworkOnly(NetworkManager.code15, url, params, new RequestCallback());
    }

    /**
     * Does nothing while an earlier load is still pending. onFinish and the success branch re-arm
     * the guard.
     */
    public final void loadInvoiceData() {
        if (!dataLoaded) {
            return;
        }
        dataLoaded = false;
        HashMap<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoiceId);
        this.requestNetworkOnly(NetworkManager.code12, "my_invoice/invoice_data", params, new RequestCallback());
    }

    /**
     * Runs the same validation and submit as submitInvoice, behind the same submitAllowed guard.
     */
    public void OkLianxiInfoData(View view) {
        submitInvoice();
    }

    /**
     * Binds the views, sets the title and delete icon by mode, wires the delete confirmation and
     * starts the bank list load. In edit mode it also starts the profile load; otherwise it shows
     * the first name type as the default. nameTypes is filled here, before loadInvoiceData,
     * because the load response indexes into it.
     */
    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        if (invoiceId > 0) {
            toolbar.setTitle(getString(R.string.fapiao_gongsi_edit));
        } else {
            toolbar.setTitle(getString(R.string.fapiao_gongsi_add));
        }
        if (invoiceId == 0) {
            toolbar.setRightButtonIcon(0);
        } else {
            toolbar.setRightButtonIcon(R.drawable.del_x_ico);
        }
        nameTypes = new String[]{getString(R.string.company_yibannsr), getString(R.string.company_xiaoguimonsr)};
        toolbar.setVisibilityRigjtButton(true);
        // Deletion needs a confirmation: only the OK button of this dialog calls deleteInvoice.
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.build(InvoiceUserAddActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.is_del_goodss))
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
                        })
                        .show();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectBankLayout = findViewById(R.id.selectBank);
        selectBankLayout.setOnClickListener(this);

        selectNameTypeLayout = findViewById(R.id.selectNameType);
        selectNameTypeLayout.setOnClickListener(this);

        invoiceNameTypeView = findViewById(R.id.invoiceNameTypeKJ);

        companyNameInput = findViewById(R.id.companyNameKJ);
        taxNumberInput = findViewById(R.id.taxNumberKJ);
        companyAddressInput = findViewById(R.id.companyAddressKJ);
        companyPhoneInput = findViewById(R.id.companyPhoneKJ);
        companyBankView = findViewById(R.id.companyBankKJ);
        companyBankAccountInput = findViewById(R.id.companyBankAccountKJ);
        companyNoteInput = findViewById(R.id.CompanyNoteKJ);
        nameInput = findViewById(R.id.nameKJ);

        loadBanks();

        if (invoiceId > 0) {
            loadInvoiceData();
        } else {
            invoiceNameTypeView.setText(nameTypes[0]);
        }
    }

    /**
     * Checks the six required fields in order and stops at the first empty one with that field's
     * own prompt. The note and contact name may be left empty. Example: with a company name but no
     * tax number, only the tax-number prompt appears and nothing is sent.
     */
    public final void submitInvoice() {
        if (!submitAllowed) {
            return;
        }
        if (companyNameInput.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_gongsi_name));
            return;
        }
        if (taxNumberInput.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_nashuiren_number));
            return;
        }
        if (companyAddressInput.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_gongsi_address));
            return;
        }
        if (companyPhoneInput.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_gongsi_phone));
            return;
        }
        // The bank text is set by the picker or by the loaded profile, so an empty value means no
        // bank was chosen or loaded.
        if (companyBankView.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_kaihu_bank));
            return;
        }
        if (companyBankAccountInput.getText().toString().isEmpty()) {
            showMessageDialog("", getString(R.string.pls_shuru_kaihu_bank_acc));
            return;
        }
        // Cleared only after every check passes, so a failed check never blocks a later submit.
        submitAllowed = false;
        HashMap<String, Object> params = new HashMap<>();
        // Prefers the loaded profile's id and falls back to the intent's id. Editing profile 7
        // sends 7 from either source, while add mode sends invoiceId, 0, unless the profile holds
        // a positive id.
        params.put("invoice_id", invoiceData.getId() > 0 ? invoiceData.getId() : invoiceId);
        params.put("company_name", companyNameInput.getText().toString());
        params.put("company_address", companyAddressInput.getText().toString());
        params.put("company_phone", companyPhoneInput.getText().toString());
        params.put("company_bank", companyBankView.getText().toString());
        params.put("company_bank_account", companyBankAccountInput.getText().toString());
        params.put("company_note", companyNoteInput.getText().toString());
        params.put("tax_number", taxNumberInput.getText().toString());
        params.put("name", nameInput.getText().toString());
        // bankId stays 0 if the bank text came from a loaded profile and the picker was never
        // used.
        params.put("bank_id", bankId);
        params.put("invoice_name_type", invoiceNameType);
        this.requestNetworkOnly(NetworkManager.code13, "my_invoice/invoice_form", params, new RequestCallback());
    }

    /**
     * Generic notice used by the validation prompts. It is always titled with data_wenxintishi,
     * whatever title is passed in.
     */
    public void showMessageDialog(String title, String msg) {
        MessageDialog.build(InvoiceUserAddActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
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
        // Handles taps on the two picker rows registered in initView.
        switch (v.getId()) {
            case R.id.selectBank:
                // bankNames is only filled by the code15 success branch, so a new request is
                // issued here. If the array is still empty right after that call, no menu opens on
                // this tap.
                if (bankNames.length <= 0) {
                    loadBanks();
                }
                if (bankNames.length > 0) {
                    BottomMenu.show(InvoiceUserAddActivity.this, bankNames, new OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    companyBankView.setText(text);
                                    // index is the menu position, which equals the position in
                                    // banks, so this stores that bank's server id.
                                    bankId = banks.get(index).getCount();
                                }
                            }).setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel))
                            .setCancelable(false);
                }
                break;
            case R.id.selectNameType:
                if (nameTypes.length > 0) {
                    BottomMenu.show(InvoiceUserAddActivity.this, nameTypes, new OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    invoiceNameTypeView.setText(text);
                                    // Stores the position itself: 0 for the first nameTypes label,
                                    // 1 for the second.
                                    invoiceNameType = index;
                                }
                            }).setShowCancelButton(true)
                            .setCancelButtonText(getString(R.string.app_cancel))
                            .setCancelable(false);
                }
                break;
        }
    }

    /**
     * A new instance is made for each request, and the what id decides which fields each callback
     * updates.
     */
    public class RequestCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // Shown for every request, including the bank list load that initView starts.
            WaitDialog.show(InvoiceUserAddActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            // Re-arms the guard for the matching request whether it succeeded or failed.
            if (what == NetworkManager.code12) {
                dataLoaded = true;
            }
            if (what == NetworkManager.code13) {
                submitAllowed = true;
            }
            // Runs at the end of every request, paired with the WaitDialog shown in onStart.
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Non-200 HTTP responses are dropped without any message. The body's own code field is
            // checked separately below.
            if (response.responseCode() == 200) {
                String json = response.get();
                if (Application.debugLog) {
                    System.out.println(json);
                }
                try {
                    if (json != null && json.length() > 0) {
                        JSONObject object = new JSONObject(json);
                        // getInt and getString throw if code or msg is missing, and the catch
                        // block below reports that.
                        int ret = object.getInt("code");
                        String msg = object.getString("msg");
                        // Only body code 200 updates the screen and 9999 logs out. Any other code
                        // is ignored, and its msg is not shown.
                        if (ret == 200) {
                            if (what == NetworkManager.code12) {
                                dataLoaded = true;
                                JSONObject data = object.getJSONObject("data");
                                invoiceData.loadFromJson(data);
                                companyNameInput.setText(invoiceData.getTitle());
                                companyAddressInput.setText(invoiceData.getAddress());
                                companyPhoneInput.setText(invoiceData.getPhone());
                                companyBankView.setText(invoiceData.getBank());
                                companyBankAccountInput.setText(invoiceData.getBankAccount());
                                companyNoteInput.setText(invoiceData.getCompanyNote());
                                taxNumberInput.setText(invoiceData.getNumber());
                                nameInput.setText(invoiceData.getName());
                                // The raw value is kept for submit, but the label has only two
                                // choices. 0 shows nameTypes[0], and any other value, e.g. 2,
                                // shows nameTypes[1] while invoiceNameType stays 2.
                                invoiceNameType = invoiceData.getNameType();
                                if (invoiceData.getNameType() == 0) {
                                    invoiceNameTypeView.setText(nameTypes[0]);
                                } else {
                                    invoiceNameTypeView.setText(nameTypes[1]);
                                }
                            }
                            if (what == NetworkManager.code13) {
                                JSONObject data = object.getJSONObject("data");
                                // Saves the server-assigned id so the result Intent carries it,
                                // e.g. a new profile's id after an add.
                                invoiceId = data.getInt("id");
                                submitAllowed = true;
                                MessageDialog.build(InvoiceUserAddActivity.this)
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
                                                // Result code 60000 with invoice_id is returned to
                                                // the caller only when the user presses OK. Cancel
                                                // leaves the screen open.
                                                setResult(60000, intent);
                                                finish();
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
                            // Same confirm-and-return as after a submit. invoiceId here is still
                            // the id that was just deleted.
                            if (what == NetworkManager.code14) {
                                MessageDialog.build(InvoiceUserAddActivity.this)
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
                                                setResult(60000, intent);
                                                finish();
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
                            if (NetworkManager.code15 == what) {
                                JSONArray dataArray = object.getJSONArray("data");
                                // The list is rebuilt from scratch on each response, so repeated
                                // loads don't duplicate entries in banks.
                                banks.clear();
                                if (dataArray.length() > 0) {
                                    // Entries i of bankNames and banks both come from element i of
                                    // the response, which keeps the two aligned for the picker.
                                    bankNames = new String[dataArray.length()];
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        CountInfo bankItem = new CountInfo();
                                        bankItem.setLabel(dataArray.getJSONObject(i).getString("bank_name"));
                                        bankItem.setTitle(dataArray.getJSONObject(i).getString("bank_sn"));
                                        bankItem.setCount(dataArray.getJSONObject(i).getInt("id"));
                                        banks.add(bankItem);
                                        // The English UI labels each bank with bank_sn and other
                                        // languages use bank_name. The stored CountInfo keeps both
                                        // values either way.
                                        if (Application.getInstance().getLanguage().equals("en")) {
                                            bankNames[i] = dataArray.getJSONObject(i).getString("bank_sn");
                                        } else {
                                            bankNames[i] = dataArray.getJSONObject(i).getString("bank_name");
                                        }
                                    }
                                }
                            }
                        } else if (ret == 9999) {
                            // Clears the session, opens LoginActivity and closes this screen.
                            Application.getInstance().logout();
                            Intent Login = new Intent(InvoiceUserAddActivity.this, LoginActivity.class);
                            startActivity(Login);
                            finish();
                        }
                    }
                } catch (Exception ex) {
                    // Covers JSON errors such as a missing key. Only the exception message goes to
                    // RemoteLog, and the stack trace prints only when debugLog is on.
                    if (Application.debugLog) {
                        ex.printStackTrace();
                    }
                    RemoteLog.sendError(ex.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only NetworkError failures show the connection-error tip, for 1000 ms; other
            // failures show nothing beyond the dialog dismissal in onFinish.
            Throwable exception = response.getException();
            if (exception instanceof NetworkError) {
                TipDialog.show(InvoiceUserAddActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
