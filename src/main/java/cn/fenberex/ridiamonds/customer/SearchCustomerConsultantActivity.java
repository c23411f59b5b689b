/*
 * Lets a signed-in user search consultants by keyword and view one consultant's contact card.
 * Pressing the keyboard's search action stores the typed text in keyword and calls
 * searchConsultants, which posts it to user_consultant/get_list with a ConsultantListCallback as
 * listener. The callback parses the JSON reply into ContactItem objects, refills the consultants
 * list, and updates the adapter and the result and empty views. Tapping a row opens a bottom
 * dialog built from the item at that position. The dialog's buttons either start a phone call
 * through PermissionHelper and PhoneCallAction, or copy the whatsapp or weixin field through
 * ClipboardCopier.
 */
package cn.fenberex.ridiamonds.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.UserInfoAdapter2;
import app.api.NetworkManager;
import app.common.model.ContactItem;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCustomerConsultantActivity extends UserBaseActivity {
    /**
     * Last submitted search text. It is set only from the edit box on the search action, cleared
     * by get_del_goods_sn, and read by searchConsultants as the keywords parameter.
     */
    public String keyword = "";
    public EditText keywordsEdit;
    public MyGoodsToolbar toolbar;
    public TextView resultText, notDataView;
    public RecyclerView recyclerView;
    public UserInfoAdapter2 adapter;
    /**
     * Rows shown by the list. ConsultantListCallback clears and refills it in place, and
     * showConsultantDialog indexes it by row position, so it must stay in step with what the
     * adapter displays.
     */
    public ArrayList<ContactItem> consultants = new ArrayList<>();
    /**
     * 触发搜索请求
     */
    public final void searchConsultants() {
        // A request goes out only for a user id above zero; otherwise the call does nothing and
        // the list keeps its old contents.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("is_admin", 1);
            params.put("keywords", keyword);
            // NetworkManager.code12 is the what value that onSucceed checks before reading the
            // data array; a reply tagged with any other value only clears the list and hides
            // resultText.
            requestNetworkOnly(NetworkManager.code12, "user_consultant/get_list", params, new ConsultantListCallback());
        }
    }
    /**
     * 清除搜索关键词
     */
    public void get_del_goods_sn(View v){
        // Resets the stored keyword, the edit box and the list together; resultText and
        // notDataView keep whatever visibility the last reply gave them.
        keyword = "";
        keywordsEdit.setText("");
        consultants.clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * 初始化页面
     */
    public final void initView() {
        // 初始化标题栏
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(false);
        toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 点击返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchCustomerConsultantActivity.this.finish();
            }
        });
        // 初始化搜索结果文本
        resultText = findViewById(R.id.jieguoDataText);
        notDataView = findViewById(R.id.not_data_view);
        // 初始化客户列表
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setupAdapter needs recyclerView already found and consultants already created, since it
        // hands that list to the adapter and attaches the adapter to recyclerView.
        setupAdapter();
        setupEmptyState();
        // 初始化关键词输入框
        keywordsEdit = findViewById(R.id.keywords_text);
        keywordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                    // 保存下用户输入的关键字
                    keyword = keywordsEdit.getText().toString();
                    // The text is not trimmed, so a string of spaces still sends a request; only a
                    // truly empty box shows the hint toast.
                    if (!keyword.isEmpty()) {
                        // 触发搜索请求
                        searchConsultants();
                    } else {
                        Toast.makeText(SearchCustomerConsultantActivity.this, getString(R.string.pls_users_chaxun_hint), Toast.LENGTH_SHORT).show();
                    }
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden on every search action, whether or not a request was
                    // sent.
                    imm.hideSoftInputFromWindow(keywordsEdit.getWindowToken(), 0);
                }
                return handled;
            }
        });
    }
    /**
     * 刷新适配器
     */
    public final void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }
    /**
     *  显示客服信息
     */
    public final void showConsultantDialog(final int position) {
        // The dialog fills the screen, sits at the bottom and is cancelable, in addition to the
        // close row wired below.
        try {
            CustomDialog.show(this, R.layout.dialog_consultant_info, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View view) {
                    // The item is looked up when the dialog binds its view, using the position
                    // captured at tap time.
                    final ContactItem item = consultants.get(position);
                    try {
                        ImageView business_img = view.findViewById(R.id.business_img);
                        // The avatar URL comes from the website field, which onSucceed fills from
                        // consultant_img; a failed load falls back to default_head, and the image
                        // is cropped to a circle.
                        com.bumptech.glide.Glide.with(SearchCustomerConsultantActivity.this)
                                .load(GlideUrlUtils.getImageUrl(item.getWebsite()))
                                .error(R.drawable.default_head)
                                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                                .into(business_img);

                        ((TextView)view.findViewById(R.id.business_name)).setText(item.getZip());
                        ((TextView)view.findViewById(R.id.userInfoText)).setText(item.getCountry());

                        // Fields are read back under the names onSucceed stored them in: zip holds
                        // consultant_name, country holds consultant_info, region holds phone type
                        // plus number, mobile holds the whatsapp value and fax holds the weixin
                        // name.
                        String phone = item.getRegion();
                        ((TextView)view.findViewById(R.id.business_phone)).setText(phone);
                        ((TextView)view.findViewById(R.id.whatsapp_name)).setText(item.getMobile());
                        ((TextView)view.findViewById(R.id.weixin_name)).setText(item.getFax());

                        // 点击关闭按钮
                        ((LinearLayout) view.findViewById(R.id.closeLinearLayout)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                        // 点击拨打电话
                        ((ImageView) view.findViewById(R.id.goto_phone)).setOnClickListener(new View.OnClickListener() {
                            // Request code 3 is passed to PermissionHelper together with a
                            // PhoneCallAction holding the region text; PhoneCallAction dials only
                            // when it is called back with that same code.
                            @Override
                            public void onClick(View v) {
                                // 权限请求处理
                                PermissionHelper.requestPermissionAt(SearchCustomerConsultantActivity.this, 3,  new PhoneCallAction(item.getRegion()));
                            }
                        });
                        ImageView copy_whatsapp_name = view.findViewById(R.id.copy_whatsapp_name);
                        // onSucceed turns an empty or null whatsapp value into "--". For example,
                        // consultant_whatsapp "" is stored as "--", so this icon is GONE.
                        if (item.getMobile().isEmpty() || item.getMobile().equals("--")) {
                            copy_whatsapp_name.setVisibility(View.GONE);
                        } else {
                            copy_whatsapp_name.setVisibility(View.VISIBLE);
                        }
                        copy_whatsapp_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ClipboardCopier(SearchCustomerConsultantActivity.this,item.getMobile()).copyToClipboard();
                            }
                        });
                        ImageView copy_weixin_name = view.findViewById(R.id.copy_weixin_name);
                        // Same rule for the weixin name: an empty or null consultant_weixin_name
                        // arrives here as "--" and hides its copy icon.
                        if (item.getFax().isEmpty() || item.getFax().equals("--")) {
                            copy_weixin_name.setVisibility(View.GONE);
                        } else {
                            copy_weixin_name.setVisibility(View.VISIBLE);
                        }
                        copy_weixin_name.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new ClipboardCopier(SearchCustomerConsultantActivity.this,item.getFax()).copyToClipboard();
                            }
                        });

                    } catch (Exception e) {
                        // A failure while binding is printed, and the dialog keeps whatever fields
                        // were filled before it.
                        e.printStackTrace();
                    }
                }
            }).setFullScreen(true).setAlign(BaseDialog.ALIGN.BOTTOM).setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer_consultant);
        StatusBarHelper.setLightStatusBar(this);
        // The page closes when the user has no company or lacks the cx_user_guwen action; finish
        // only schedules the close, so initView below still runs in that case.
        if (Application.getInstance().getCompanyId() == 0 || !Application.getInstance().hasUserAction("cx_user_guwen")) {
            this.finish();
        }
        // 初始化视图
        initView();
    }



    /**
     * 初始化适配器
     */
    public final void setupAdapter() {
        adapter = new UserInfoAdapter2(this, consultants);
        // A row tap opens the consultant dialog for that position; exceptions are caught both here
        // and inside showConsultantDialog.
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener(){
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                try {
                    showConsultantDialog(position);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    public final void setupEmptyState() {
    }
    
    /**
     * 权限请求回调处理
     */
    public class PhoneCallAction implements PermissionHelper.PermissionCallback {
        /**
         * Number text to dial, taken from the tapped item's region field, which holds the phone
         * type, a space and the number.
         */
        public String phoneNumber = "";
        public PhoneCallAction(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
        @Override
        public void onPermissionResult(int requestCode) {
            // Only request code 3, the one used by the dialog's phone button, starts the call;
            // ACTION_CALL dials directly rather than opening the dialer.
            if (requestCode == 3) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phoneNumber));
                startActivity(intent);
            }
        }
    }

    /**
     * 剪贴板辅助类
     */
    public class ClipboardCopier {
        public ClipboardManager mClipboardManager;
        public ClipData mClipData;
        // 弱引用持有上下文
        public java.lang.ref.WeakReference<Context> contextRef;
        public String text;
        public ClipboardCopier(Context context, String text) {
            // Only a weak reference to the context is kept; copyToClipboard reads it back each
            // time it needs the clipboard service or the toast context.
            this.contextRef = new java.lang.ref.WeakReference<>(context);
            this.text = text;
        }
        public void copyToClipboard() {
            // Empty text and the "--" placeholder are ignored, matching the hidden copy icons, so
            // nothing is copied and no toast shows.
            if (text.isEmpty() || text.equals("--")) {
                return;
            }
            mClipboardManager = (ClipboardManager) contextRef.get().getSystemService(CLIPBOARD_SERVICE);
            // The clip label is "text"; the copy replaces the current primary clip, and a
            // copy_successful toast confirms it.
            mClipData = ClipData.newPlainText("text", text);
            mClipboardManager.setPrimaryClip(mClipData);
            Toast.makeText(contextRef.get(), contextRef.get().getString(R.string.copy_successful), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 网络报文回调方法
     */
    public  class ConsultantListCallback  implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            // A wait dialog with empty text is shown while the request runs; onFinish calls
            // TipDialog.dismiss after onSucceed or onFailed.
            WaitDialog.show(SearchCustomerConsultantActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-null, non-empty body is parsed; anything else is dropped
            // without a message, leaving the list as it was.
            if (response.responseCode() == 200) {
                String json = response.get();
                if (json != null) {
                    try{
                        if (json.length() > 0) {
                            JSONObject jsonObject = new JSONObject(json);
                            // The code and msg keys must both be present, or the read throws and
                            // the catch below reports it.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(json);
                            }
                            if (code == 200) {
                                // The list is emptied before parsing, so each reply replaces the
                                // previous results rather than appending to them.
                                consultants.clear();

                                if (what == NetworkManager.code12) {
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    if (data.length() > 0) {
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject element = data.getJSONObject(i);
                                            ContactItem item = new ContactItem();


                                            // Each element must carry every key read below, and
                                            // the int keys must hold numbers; a missing key or a
                                            // non-numeric update_time throws and aborts the rest
                                            // of the reply.
                                            item.setPriority(element.getInt("user_id"));
                                            item.setRank(element.getInt("user_rank"));
                                            item.setPhone(element.getString("weixin_code_thumb"));
                                            item.setSummary(String.valueOf(element.getInt("consultant_id")));
                                            item.setEmail(element.getString("consignee"));
                                            item.setAddress (element.getString("portrait"));
                                            item.setTag(element.getString("phone_type"));
                                            item.setCity(element.getString("phone_type")+" "+element.getString("phone_mob"));
                                            item.setSequence(element.getInt("address_id"));
                                            item.setTimestamp(Long.valueOf(element.getString("update_time")));
                                            item.setViewType(1);
                                            item.setDepth(element.getInt("consultant_id"));
                                            item.setZip(element.getString("consultant_name"));
                                            item.setWebsite(element.getString("consultant_img"));
                                            item.setCountry(element.getString("consultant_info"));
                                            // Region joins phone type and number with one space:
                                            // "+86" and "13800000000" become "+86 13800000000".
                                            // This is the text the dialog shows and dials.
                                            item.setRegion(element.getString("mobile_phone_type")+" "+element.getString("consultant_phone"));
                                            item.setFax(element.getString("consultant_weixin_name"));
                                            item.setMobile(element.getString("consultant_whatsapp"));
                                            // Android's org.json getString returns a JSON null as
                                            // the text null, so both that and an empty string
                                            // become the "--" placeholder, which hides the copy
                                            // icons and is skipped by ClipboardCopier.
                                            if (item.getMobile().equals("null") || item.getMobile().isEmpty()) {
                                                item.setMobile("--");
                                            }
                                            if (item.getFax().equals("null") || item.getFax().isEmpty()) {
                                                item.setFax("--");
                                            }


                                            consultants.add(item);
                                        }
                                        // A non-empty array shows resultText and hides the empty
                                        // view; an empty array does the reverse, with the list
                                        // already cleared.
                                        notDataView.setVisibility(View.GONE);
                                        resultText.setVisibility(View.VISIBLE);
                                    } else {
                                        resultText.setVisibility(View.GONE);
                                        notDataView.setVisibility(View.VISIBLE);
                                    }
                                    // The adapter is refreshed for both outcomes, so rows from the
                                    // previous search disappear.
                                    notifyAdapterChanged();

                                } else {
                                    resultText.setVisibility(View.GONE);
                                }
                            } else if (code == 9999) {
                                // Reply code 9999 logs the user out; other codes besides 200
                                // change nothing on screen.
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse error lands here, after the clear but before the visibility
                        // update and adapter refresh. The message is sent to RemoteLog, and the
                        // stack trace is printed only when Application.debugLog is set.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }
        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // 初始化生成错误弹窗
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                // Only a NetworkError shows a tip, with the web_connection_error text for 1000 ms;
                // other failures show nothing.
                String message = getString(R.string.web_connection_error);
                TipDialog.show(SearchCustomerConsultantActivity.this, message, TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
