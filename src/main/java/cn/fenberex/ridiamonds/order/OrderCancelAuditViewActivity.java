/*
 * Shows one order-cancellation approval record, fetched by the id passed in the launching intent,
 * and lets a permitted user approve or reject it with a note. onCreate reads the id, then initView
 * wires the views and listeners and starts the detail load. loadDetail and saveAudit both send
 * requests through requestNetworkOnly with a ResponseCallback, which tells them apart by the what
 * code: code12 for the detail and code13 for the save. The radio group keeps auditType in step
 * with the selection, and canSubmit stops a second save from being sent while one is pending. A
 * successful save ends the screen with result code 3.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screen state lives in these fields and is shared between the click handlers, the confirm dialog
 * and the network callback, all of which run on the UI thread.
 */
public class OrderCancelAuditViewActivity extends UserBaseActivity {
    private MyGrayToolbar toolbar;
    private TextView orderInfo, goodsInfo;
    private ImageView payImage, statusIcon;
    private EditText noteEdit;
    private RadioButton approveRadio;
    /**
     * orderId is 0 when the intent has no "id" key; auditType is sent unchanged as is_audit, 1 for
     * approve and 2 for reject.
     */
    private int orderId = 0, auditType;
    /**
     * Gets one URL for each detail response that has a non-empty img, and feeds the full-screen
     * preview opened from payImage.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private LinearLayout auditLayout;
    private Button auditOkButton;
    /**
     * Cleared when the confirm dialog's OK is tapped, and set back to true in onFinish and in both
     * success branches, so only one save can be sent per tap.
     */
    private boolean canSubmit = true;
    private String pendingNote;
    private HashMap<String, Object> aduitValue = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel_audit_view);
        StatusBarHelper.setLightStatusBar(this);

        // Matches approveRadio, which initView checks before the change listener is attached, so
        // that first check never reaches the listener.
        auditType = 1;

        // Requires the launching intent to carry extras, because getExtras() is dereferenced
        // directly; a bundle without "id" leaves orderId at 0.
        orderId = getIntent().getExtras().getInt("id", 0);

        initView();
    }

    /**
     * The order matters here: every view and listener is bound before loadDetail, because the
     * response callback writes into those views.
     */
    public final void initView() {
        this.toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView backText = (TextView) findViewById(R.id.fapiaoinfoText);
        statusIcon = (ImageView) findViewById(R.id.ShenheIco);
        payImage = (ImageView) findViewById(R.id.pay_imgage_lay0);
        auditLayout = (LinearLayout) findViewById(R.id.auditLay);
        // The id passed to ButtonClickListener is not stored; onClick works out which button was
        // hit from v.getId().
        payImage.setOnClickListener(new ButtonClickListener(payImage.getId()));

        approveRadio = (RadioButton) findViewById(R.id.is_audit1);
        RadioButton RejectRadio = (RadioButton) findViewById(R.id.is_audit2);
        approveRadio.setChecked(true);
        goodsInfo = (TextView) findViewById(R.id.goodsinfoText);
        orderInfo = (TextView) findViewById(R.id.orderinfoText);

        noteEdit = (EditText) findViewById(R.id.noteKJ);
        auditOkButton = (Button) findViewById(R.id.AuditOkBut);
        auditOkButton.setOnClickListener(new ButtonClickListener(auditOkButton.getId()));
        RadioGroup isAuditRadio = (RadioGroup) findViewById(R.id.is_auditRadio);
        // Maps the checked radio id to auditType: is_audit1 gives 1 and is_audit2 gives 2; any
        // other id leaves it unchanged.
        isAuditRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.is_audit1:
                        auditType = 1;
                        break;
                    case R.id.is_audit2:
                        auditType = 2;
                        break;
                }
            }
        });
        // Covers the screen until the detail request finishes; onFinish then dismisses it.
        WaitDialog.show(this, "");
        loadDetail();
    }

    /**
     * Asks for the approval record with just the order id; the response is handled in the code12
     * branch of ResponseCallback.onSucceed.
     */
    public final void loadDetail() {
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("id", orderId);
        requestNetworkOnly(NetworkManager.code12, "order_approval/content", httpParams, new ResponseCallback());
    }

    /**
     * Checks the input and then asks for confirmation; the save itself only starts from the
     * dialog's OK handler.
     */
    public void confirmAudit() {
        // A rejection (auditType 2) needs a non-empty note and stops here with a prompt; an
        // approval may go out with an empty note.
        if (auditType == 2 && noteEdit.getText().toString().isEmpty()) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_shuru_butonggou_yy));
            return;
        } else {
            MessageDialog.build(this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(getString(R.string.is_ok_tiandans))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // A second OK tap that arrives before onFinish finds canSubmit false
                            // and sends nothing.
                            if (canSubmit) {
                                canSubmit = false;
                                pendingNote = "";

                                WaitDialog.show(OrderCancelAuditViewActivity.this, getString(R.string.loading));
                                // The note is read at the moment OK is tapped, so edits made while
                                // the dialog was open are included.
                                saveAudit(noteEdit.getText().toString(), auditType);
                            }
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
    }

    /**
     * Sends is_audit as the string "1" or "2", not as an int.
     */
    public final void saveAudit(String note, int isAudit) {
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
        httpParams.put("id", orderId);
        httpParams.put("is_audit", String.valueOf(isAudit));
        httpParams.put("admin_note", note);

        // The button is hidden while the save is in flight. It comes back on a non-200 HTTP
        // status, on onFailed, or on a server code other than 200 or 9999.
        auditOkButton.setVisibility(View.GONE);

        requestNetworkOnly(NetworkManager.code13, "order_approval/save_ordercancel_audit", httpParams, new ResponseCallback());
    }

    /**
     * The title argument is not used; every dialog opened through here shows the data_wenxintishi
     * title with the given message.
     */
    public void showMessageDialog(String title, String message) {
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

    /**
     * Handles clicks for both payImage and the audit OK button, telling them apart by the clicked
     * view's id.
     */
    public class ButtonClickListener implements View.OnClickListener {
        public ButtonClickListener(int id) {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pay_imgage_lay0) {
                // Does nothing until a detail response has added a URL. The preview always opens
                // at index 0, the first image collected.
                if (imageUrls.size() > 0) {
                    int id = v.getId();
                    cc.shinichi.library.ImagePreview photoPicker = cc.shinichi.library.ImagePreview.getInstance();
                    photoPicker.setDownIconResId(R.drawable.icon_download);
                    photoPicker.setFolderName("MyRiZuanImage");
                    photoPicker.setContext(OrderCancelAuditViewActivity.this);
                    photoPicker.setImageList(imageUrls);
                    photoPicker.setIndex(0);
                    photoPicker.start();
                }
            } else if (v.getId() == R.id.AuditOkBut) {
                confirmAudit();
            }
        }
    }

    /**
     * Handles both request kinds. The what argument is the code that was passed to
     * requestNetworkOnly, so each branch below checks it against code12 or code13.
     */
    public class ResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // Runs for every request, so a save shows the wait dialog again even though
            // confirmAudit already showed one.
            WaitDialog.show(OrderCancelAuditViewActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            // Runs after success and after failure alike, so canSubmit is always free again once a
            // request ends.
            canSubmit = true;
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(final int what, Response<String> response) {
            int httpCode = response.responseCode();
            // A save that gets a non-200 HTTP status shows the audit button again so the user can
            // retry; the body is not parsed in that case.
            if (httpCode != 200 && what == NetworkManager.code13) {
                auditOkButton.setVisibility(View.VISIBLE);
            }
            if (httpCode == 200) {
                String resp = response.get();
                if (resp != null) {
                    try {
                        // An empty or null body is ignored without any message.
                        if (resp.length() > 0) {
                            JSONObject object = new JSONObject(resp);
                            // code is the server's own result field, separate from the HTTP
                            // status: 200 means success, 9999 ends the session, and anything else
                            // shows msg.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (Application.debugLog) System.out.println(resp);

                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    JSONObject data = object.getJSONObject("data");
                                    // Newlines become <br /> because Html.fromHtml treats a plain
                                    // newline as whitespace, so "a\nb" would otherwise show as "a
                                    // b".
                                    orderInfo.setText(Html.fromHtml(data.getString("orderinfo").replace("\n", "<br />")));
                                    goodsInfo.setText(Html.fromHtml(data.getString("goodsinfo").replace("\n", "<br />")));
                                    // With a non-empty img, the same resolved URL is stored for
                                    // the preview and loaded into payImage, with img_error shown
                                    // if loading fails.
                                    if (!data.getString("img").isEmpty()) {
                                        imageUrls.add(GlideUrlUtils.getImageUrl(data.getString("img")));
                                        com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this)
                                                .load(GlideUrlUtils.getImageUrl(data.getString("img")))
                                                .error(R.drawable.img_error)
                                                .into(payImage);
                                    }
                                    // Chooses the Chinese or English icon set by the app language
                                    // ("zh-cn", "zh-CN" or "default" give Chinese). In both sets,
                                    // status 2 shows the not icon, 1 shows the yes icon, and any
                                    // other value shows the pending icon with the audit controls
                                    // visible.
                                    if (Application.getInstance().getLanguage().equals("zh-cn") || Application.getInstance().getLanguage().equals("zh-CN") || Application.getInstance().getLanguage().equals("default")) {
                                        if (data.getInt("status") == 2) {
                                            com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this).load(R.drawable.order_bill_not_ico).into(statusIcon);
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                        } else if (data.getInt("status") == 1) {
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                            com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this).load(R.drawable.order_bill_yes_ico).into(statusIcon);
                                        } else {
                                            auditLayout.setVisibility(View.VISIBLE);
                                            auditOkButton.setVisibility(View.VISIBLE);
                                            com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this).load(R.drawable.order_bill_dsh_ico).into(statusIcon);
                                        }
                                    } else {
                                        if (data.getInt("status") == 2) {
                                            com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this).load(R.drawable.order_bill_not_en_ico).into(statusIcon);
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                        } else if (data.getInt("status") == 1) {
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                            com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this).load(R.drawable.order_bill_yes_en_ico).into(statusIcon);
                                        } else {
                                            auditLayout.setVisibility(View.VISIBLE);
                                            auditOkButton.setVisibility(View.VISIBLE);
                                            com.bumptech.glide.Glide.with(OrderCancelAuditViewActivity.this).load(R.drawable.order_bill_dsh_en_ico).into(statusIcon);
                                        }

                                    }

                                    //权限
                                    if (Application.isSuppliersPermission.length() == 32 || Application.getInstance().hasUserAction("bill_manage_aduit")) {
                                        // This permission block runs after the status block and
                                        // overrides the visibility set there. The controls stay
                                        // visible only when status is 0 and the user passes the
                                        // check, either because isSuppliersPermission has length
                                        // 32 or because they hold bill_manage_aduit. For example,
                                        // status 3 takes the pending branch above but is hidden
                                        // here.
                                        if (data.getInt("status") == 0) {
                                            auditLayout.setVisibility(View.VISIBLE);
                                            auditOkButton.setVisibility(View.VISIBLE);
                                        } else {
                                            auditLayout.setVisibility(View.GONE);
                                            auditOkButton.setVisibility(View.GONE);
                                        }
                                    } else {
                                        auditLayout.setVisibility(View.GONE);
                                        auditOkButton.setVisibility(View.GONE);
                                    }
                                    canSubmit = true;
                                }
                                // A save accepted by the server hides the audit controls and shows
                                // msg; tapping OK there closes the screen.
                                if (what == NetworkManager.code13) {
                                    canSubmit = true;
                                    auditLayout.setVisibility(View.GONE);
                                    MessageDialog.build(OrderCancelAuditViewActivity.this)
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
                                                    // Result code 3 tells the calling screen that the
                                                    // audit was saved; the intent carries no data.
                                                    setResult(3, intent);
                                                    finish();
                                                    return false;
                                                }
                                            })
                                            .show();
                                }
                            } else if (code == 9999) {
                                // Server code 9999 clears the login state, opens LoginActivity and
                                // finishes this screen; this happens for both the detail request
                                // and the save request.
                                Application.getInstance().logout();
                                Intent intent = new Intent(OrderCancelAuditViewActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // A save rejected by the server brings the controls back and shows
                                // the server's msg, so the user can change the choice or the note
                                // and try again.
                                if (what == NetworkManager.code13) {
                                    auditLayout.setVisibility(View.VISIBLE);
                                    auditOkButton.setVisibility(View.VISIBLE);
                                    MessageDialog.build(OrderCancelAuditViewActivity.this)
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
                                            .show();
                                } else {
                                    // A detail request that fails on the server only shows msg;
                                    // the views keep their layout defaults.
                                    showMessageDialog(getString(R.string.data_wenxintishi), msg);
                                }
                            }
                        }
                    } catch (final Exception e) {
                        // JSON errors, such as a missing code, msg, data or status key, end up
                        // here. They are reported through RemoteLog, and whatever view updates had
                        // already run stay in place.
                        if (Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            // Transport failures on a save show the audit button again, as the non-200 HTTP case
            // does.
            if (what == NetworkManager.code13) {
                auditOkButton.setVisibility(View.VISIBLE);
            }
            // Only a NetworkError produces feedback, a tip shown for 1000 ms; other exceptions
            // fail without a message.
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {//连接错误
                TipDialog.show(OrderCancelAuditViewActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
