/*
 * Shows the invoice attached to one order bill and lets the user have it emailed. onCreate reads
 * bill_id, and initView binds the views and ends by calling loadInvoice. The load reply fills the
 * shared invoiceRecord through InvoiceCallback and then refreshes the screen through
 * bindInvoiceInfo. The same callback class handles both requests, told apart by the what tag:
 * code12 for loading and code13 for sending the email. sendInvoiceEmail reads the address from
 * invoiceRecord, so it has an effect only after a load has supplied a non-empty email.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyCustomToolbar;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.model.InvoiceRecord;
import app.log.RemoteLog;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderUserInvoiceActivity extends MemberBaseActivity implements View.OnClickListener {

    public MyCustomToolbar toolbar;

    public TextView timeTextA, timeTextB, timeTextC, priceText, invoiceTitleText, emailText;

    public Button buttonA, buttonB;

    public LinearLayout emailRow;
    public RelativeLayout joinRow;

    public TextView joinTitleText;

    /**
     * Bill whose invoice is shown; read from the "bill_id" extra, defaulting to 0 when the extra
     * is absent, and passed to both requests and to the joined-invoice list.
     */
    public int bill_id = 0;

    /**
     * Invoice state shared by the load reply, bindInvoiceInfo, sendInvoiceEmail and the join-row
     * click; loadFromJson fills it in place rather than replacing it.
     */
    public InvoiceRecord invoiceRecord = new InvoiceRecord();

    public ImageView isEmailImg;

    /**
     * Binds views and listeners, then starts the invoice load as the last step, so every field the
     * reply touches is already set when it arrives.
     */
    public void initView(){

        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setTitle("");
        toolbar.setRightButtonIcon(0);
        toolbar.setRightButtonText("");
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setVisibilityRigjtButton1(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        isEmailImg = findViewById(R.id.isEmailImg);

        joinTitleText = findViewById(R.id.fp_join_title);

        joinRow = (RelativeLayout)findViewById(R.id.relJoinRow);
        // The join row and both buttons share this activity's onClick, which dispatches on the
        // view id.
        joinRow.setOnClickListener(this);

        buttonB = (Button)findViewById(R.id.butB);
        buttonB.setOnClickListener(this);

        buttonA = (Button)findViewById(R.id.butA);
        buttonA.setOnClickListener(this);

        timeTextC = (TextView)findViewById(R.id.addTimeValueC);
        timeTextB = (TextView)findViewById(R.id.addTimeValueB);
        timeTextA = (TextView)findViewById(R.id.addTimeValueA);

        emailRow = (LinearLayout) findViewById(R.id.emailRow);

        priceText = findViewById(R.id.priceValue);
        invoiceTitleText = findViewById(R.id.invoiceTitleValue);
        emailText = findViewById(R.id.emailValue);

        loadInvoice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Passes the loaded invoice's id as json_id; the row stays hidden until a load reply
            // with join_num above 0 arrives, so the id is filled by the time it can be tapped.
            case R.id.relJoinRow: {

                Intent intent = new Intent(OrderUserInvoiceActivity.this, OrderUserInvoiceListActivity.class);
                intent.putExtra("json_id", invoiceRecord.getId());
                intent.putExtra("bill_id", bill_id);
                startActivity(intent);
                break;
            }

            case R.id.butA: {

                sendInvoiceEmail();
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_user_invoice);
        StatusBarHelper.setLightStatusBar(this);

        bill_id = getIntent().getExtras().getInt("bill_id", 0);

        this.initView();
    }

    /**
     * Shows an iOS-style light dialog with msg under the data_wenxintishi title string; both
     * buttons return false, which lets the dialog close after the tap with no further action.
     */
    public final void showMessageDialog(String title, String msg){

        MessageDialog.build(OrderUserInvoiceActivity.this)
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
    /**
     * Copies invoiceRecord into the views; it is called through refreshInvoice once a load reply
     * has passed the invoice id check, so the record is already filled.
     */
    public final void bindInvoiceInfo(){
        priceText.setText(invoiceRecord.getRateSymbol() + " " + DecimalUtils.formatTwoDecimals(invoiceRecord.getPrice()));
        invoiceTitleText.setText(invoiceRecord.getTitle());

        // An empty email hides both the email row and butA, the send button, so an email can only
        // be requested when an address is on file.
        if (invoiceRecord.getEmail().isEmpty()){
            emailRow.setVisibility(View.GONE);
            buttonA.setVisibility(View.GONE);
        }else
        {
            emailRow.setVisibility(View.VISIBLE);
            buttonA.setVisibility(View.VISIBLE);
            emailText.setText(invoiceRecord.getEmail());
        }

        timeTextA.setText(invoiceRecord.getCreateTime());
        timeTextB.setText(invoiceRecord.getEmailSendTime());

        // A non-empty email send time marks the invoice as emailed with the success icon; an empty
        // one leaves the icon the layout set.
        if (!invoiceRecord.getEmailSendTime().isEmpty()){
            isEmailImg.setImageResource(R.drawable.success);
        }

        timeTextC.setText(invoiceRecord.getCreateTime());
    }

    /**
     * Posts bill_id as an int under code12; a new InvoiceCallback handles the reply and uses what
     * to tell it apart from the email request.
     */
    public final void loadInvoice(){
        HashMap<String, Object> params = new HashMap<String ,Object>();
        params.put("bill_id", bill_id);

        postNetwork(NetworkManager.code12, "order_invoice/order_invoice", params, new OrderUserInvoiceActivity.InvoiceCallback());
    }

    /**
     * Sends only when the loaded record has an email; with an empty address no request is made and
     * nothing is shown. The reply comes back under code13, and the callback then shows the
     * server's msg in a dialog.
     */
    public final void sendInvoiceEmail(){
        if (!invoiceRecord.getEmail().isEmpty()){
            HashMap<String, Object> params = new HashMap<String ,Object>();
            params.put("bill_id", bill_id);
            params.put("email", invoiceRecord.getEmail());

            postNetwork(NetworkManager.code13, "order_invoice/send_email", params, new OrderUserInvoiceActivity.InvoiceCallback());
        }
    }

    public class InvoiceCallback implements OnResponseListener<String>  {

        @Override
        public void onStart(int what) {
            // The email request shows a sending message in its wait dialog, while the load shows a
            // blank one.
            if (what == NetworkManager.code13) {
                WaitDialog.show(OrderUserInvoiceActivity.this, OrderUserInvoiceActivity.this.getString(R.string.send_msg_guocheng));
            }else{
                WaitDialog.show(OrderUserInvoiceActivity.this, "");
            }
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 reply is parsed; a body missing its code or msg key throws and ends
            // in the catch, which reports to RemoteLog.
            if (response.responseCode() == 200) {
                String a = response.get();

                try {
                    if (a != null && a.length() > 0) {
                        JSONObject res = new JSONObject(a);

                        int code = res.getInt("code");
                        String msg = res.getString("msg");

                        if (Application.debugLog)
                            System.out.println(a);

                        if (code == 200){

                            if (what == NetworkManager.code12) {
                                JSONObject jsonData = res.getJSONObject("data");

                                // The record is filled before the id check below reads it through
                                // the same accessor.
                                getInvoiceData(OrderUserInvoiceActivity.this).loadFromJson(jsonData);

                                // An id of 0 means no invoice exists for this bill
                                if (getInvoiceData(OrderUserInvoiceActivity.this).getId() == 0) {

                                    // The dialog is not cancelable, so back or outside taps cannot
                                    // close it; the user leaves only through OK, which finishes
                                    // the activity.
                                    MessageDialog.build(OrderUserInvoiceActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(getString(R.string.fapiaoxiangqing_info_error))
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    finish();
                                                    return false;
                                                }
                                            })
                                            .setCancelable(false)
                                            .show();

                                }else{

                                    // A join_num above 0 shows the join row with the count in
                                    // place of %s in fapiaoxiangqing_join_title, so for example 3
                                    // turns %s into "3"; 0 or less hides the row.
                                    if (jsonData.getInt("join_num") > 0){
                                        getJoinTitleText(OrderUserInvoiceActivity.this).setText(getString(R.string.fapiaoxiangqing_join_title).replace("%s", String.valueOf(jsonData.getInt("join_num"))));
                                        getJoinRow(OrderUserInvoiceActivity.this).setVisibility(View.VISIBLE);
                                    }else {
                                        getJoinRow(OrderUserInvoiceActivity.this).setVisibility(View.GONE);
                                    }

                                    refreshInvoice(OrderUserInvoiceActivity.this);
                                }




                            }

                            // For the email request, the server's msg is shown as the result text.
                            if (what == NetworkManager.code13) {

                                showMessageDialogOf(OrderUserInvoiceActivity.this, getString(R.string.data_wenxintishi) , msg);
                            }

                        }else if (code == 9999) {
                            // Code 9999 logs out, opens the login screen and closes this one.
                            Application.getInstance().logout();

                            Intent intent = new Intent(OrderUserInvoiceActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {

                            // Any other code shows the server's msg, and the views keep whatever
                            // they showed before.
                            showMessageDialogOf(OrderUserInvoiceActivity.this, getString(R.string.data_wenxintishi) , msg);
                        }


                    } else {

                        // A null or empty body is reported as a connection error.
                        showMessageDialogOf(OrderUserInvoiceActivity.this, getString(R.string.data_wenxintishi) , getString(R.string.web_connection_error));
                    }
                }catch (Exception e){
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }

                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {

            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError)

            {

            }
        }
    }

    /**
     * Static helpers through which InvoiceCallback reaches this activity's record, views and
     * methods; each only forwards to the given instance.
     */
    public static InvoiceRecord getInvoiceData(OrderUserInvoiceActivity view) {
        return  view.invoiceRecord;
    }
    public static void showMessageDialogOf(OrderUserInvoiceActivity view, String title, String msg) {
        view.showMessageDialog(title, msg);
    }

    public static TextView getJoinTitleText(OrderUserInvoiceActivity view) {
        return view.joinTitleText;
    }

    public static RelativeLayout getJoinRow(OrderUserInvoiceActivity view) {
        return view.joinRow;
    }

    public static void refreshInvoice(OrderUserInvoiceActivity view) {
        view.bindInvoiceInfo();
    }


}
