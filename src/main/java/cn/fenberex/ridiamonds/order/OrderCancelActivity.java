package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Cancels one order ("order_id"), or the batch in "order_ids", with a reason. On success it
 * returns the status "ok" so that the order list reloads.
 */
public class OrderCancelActivity extends UserBaseActivity {

    /** Request code under which OrderManageActivity opens this screen. */
    public static final int RESULT_CODE = 402;

    public MyGrayToolbar toolbar;
    public EditText noteEdit;
    public Button submitButton;

    public int orderId = 0;
    public String orderIds = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        StatusBarHelper.setLightStatusBar(this);

        orderId = getIntent().getIntExtra("order_id", 0);
        orderIds = getIntent().getStringExtra("order_ids") != null ? getIntent().getStringExtra("order_ids") : "";

        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(getString(R.string.queding_quxiao_order));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noteEdit = findViewById(R.id.cancelNoteEdit);
        submitButton = findViewById(R.id.cancelSubmitBut);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancel();
            }
        });
    }

    public final void submitCancel() {
        String note = noteEdit.getText().toString().trim();
        if (note.isEmpty()) {
            showMessage(getString(R.string.tianxie_your_liyous));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("order_ids", orderIds);
        params.put("note", note);
        params.put("app_shebei", "android");
        requestNetworkOnly(NetworkManager.code14, "myorder/cancel_order", params, new CancelCallback());
    }

    public final void showMessage(String message) {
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
                .show();
    }

    public class CancelCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(OrderCancelActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                String result = response.get();
                if (result == null || result.length() == 0) {
                    showMessage(getString(R.string.web_connection_error));
                    return;
                }
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code == 200) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("status", "ok");
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (code == 9999) {
                    Application.getInstance().logout();
                    startActivity(new Intent(OrderCancelActivity.this, LoginActivity.class));
                    finish();
                } else {
                    showMessage(json.getString("msg"));
                }
            } catch (Exception e) {
                if (Application.debugLog) e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            showMessage(getString(R.string.web_connection_error));
        }
    }
}
