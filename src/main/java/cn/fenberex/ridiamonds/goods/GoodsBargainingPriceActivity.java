/*
 * Lets a member view and place a price offer on one goods item. onCreate reads goods_id and id
 * from the launching intent. initView binds the views and starts LoadRateThread, which reads the
 * chosen currency from the settingsxml preferences into rateId and rateText, then posts
 * RefreshUiRunnable back through handler; that runnable fills the currency labels and requests the
 * current offer state. The offer button posts the typed price with rateId. Both requests share
 * BargainingResponseCallback, which tells them apart by request code and toggles the entry row,
 * the user offer row and the platform reply row, and a successful submit reloads the offer state
 * so the screen matches the server.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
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
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.bumptech.glide.RequestBuilder;

import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class GoodsBargainingPriceActivity extends MemberBaseActivity implements View.OnClickListener {

    public SharedPreferences settings;
    /**
     * Both ids come from the intent extras in onCreate and stay 0 when an extra is missing;
     * goodsId goes into both requests, bargainingId only into the load request.
     */
    public int goodsId = 0;
    public int bargainingId = 0;
    /**
     * Set by LoadRateThread from preferences (0 when unset) before it posts the refresh, and sent
     * as rate_id with every submitted price.
     */
    public int rateId = 0;
    public MyGrayToolbar toolbar = null;
    public TextView goodsNameText = null;
    public ImageView goodsImage = null;
    public TextView platformOfferPrice = null;
    public TextView soldPriceText = null;
    public EditText yijiaEditText = null;
    public TextView rateSymbolText = null;
    public TextView rateSymbolTextA = null;
    public TextView rateSymbolTextB = null;
    public TextView rateSymbolTextC = null;
    /**
     * Local currency label built by LoadRateThread, e.g. "$ (USD)"; shown before server data
     * arrives and reused for rateSymbolTextB when no offer exists yet.
     */
    public String rateText = "";
    public TextView userOfferPrice = null;
    public TextView platformOfferTime = null;
    public TextView platformOfferNote = null;
    public TextView userOfferTime = null;
    /**
     * Built with the looper of the thread that constructs the activity, so LoadRateThread can hand
     * its result back to that thread with post.
     */
    public MessageHandler handler = new MessageHandler(Looper.myLooper(), this);
    public Button yijiaButton = null;
    public LinearLayout platformOfferRow = null;
    public LinearLayout userOfferRow = null;
    public LinearLayout editYiPriceRow = null;

    /**
     * Binds every view field; the posted runnable and the network callback use these fields
     * directly, so initView has to run before either of them.
     */
    public void initView(){
        toolbar = (MyGrayToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userOfferTime = (TextView) findViewById(R.id.userOfferTime);
        platformOfferTime = (TextView) findViewById(R.id.platformOfferTime);
        platformOfferNote = (TextView) findViewById(R.id.platformOfferNote);
        platformOfferPrice = (TextView) findViewById(R.id.platformOfferPrice);
        soldPriceText = (TextView) findViewById(R.id.soldPriceText);
        yijiaEditText = (EditText) findViewById(R.id.yijiaEditText);
        rateSymbolTextA = (TextView) findViewById(R.id.rateSymbolTextA);
        rateSymbolTextB = (TextView) findViewById(R.id.rateSymbolTextB);
        rateSymbolTextC = (TextView) findViewById(R.id.rateSymbolTextC);
        rateSymbolText = (TextView) findViewById(R.id.rateSymbolText);
        userOfferPrice = (TextView) findViewById(R.id.userOfferPrice);
        yijiaButton = (Button) findViewById(R.id.yijiaBut);
        yijiaButton.setOnClickListener(this);
        goodsImage = (ImageView) findViewById(R.id.goodsNameImg);
        goodsNameText = (TextView) findViewById(R.id.goodsNameTextView);
        platformOfferRow = (LinearLayout) findViewById(R.id.platformOfferRow);
        userOfferRow = (LinearLayout) findViewById(R.id.userOfferRow);
        editYiPriceRow = (LinearLayout) findViewById(R.id.editYiPriceRow);
        // Started only after every view is bound, because the runnable it posts writes to the rate
        // labels and triggers loadBargainingInfo, whose callback touches the rest.
        new LoadRateThread("goods_cate_attr_", this).start();
    }

    /**
     * Shows a one-button, light, iOS-style dialog whose title is always the data_wenxintishi
     * string and whose body is message.
     */
    public void showMessageDialog(String title, String message){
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
                }).show();
    }

    @Override
    public void onClick(View view) {
        // Only the offer button is handled here: an empty amount gets a prompt instead of a
        // request, and any non-empty text is sent exactly as typed.
        if(view.getId() == R.id.yijiaBut){
            if(yijiaEditText.getText().toString().isEmpty()){
                this.showMessageDialog("", getString(R.string.pls_yijia_jiner));
            }else {
                submitBargainingPrice();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_bargaining_price);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        goodsId = intent.getExtras().getInt("goods_id", 0);
        bargainingId = intent.getExtras().getInt("id", 0);
        // With the default 0, bargainingId >= 0 already holds, so the screen finishes only when
        // goodsId is not positive and bargainingId is negative.
        if(goodsId > 0 || bargainingId >= 0) {
            initView();
        }else {
            finish();
        }
    }

    /**
     * Requests the current offer state; the reply reaches BargainingResponseCallback under code12,
     * which fills in the goods details and chooses the visible rows. It runs once after the rate
     * refresh and again after each successful submit.
     */
    public final void loadBargainingInfo(){
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("is_admin", "1");
        requestData.put("goods_id", goodsId);
        requestData.put("id", bargainingId);
        postNetwork(NetworkManager.code12,"goods_bargaining/index", requestData, new BargainingResponseCallback());
    }

    /**
     * Posts a new offer: price is the raw text of yijiaEditText, and rate_id is whatever
     * LoadRateThread stored, or the initial 0 if that thread has not run yet. The reply arrives
     * under code13.
     */
    public final void submitBargainingPrice() {
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("is_admin", "1");
        requestData.put("goods_id", goodsId);
        requestData.put("rate_id", rateId);
        requestData.put("price", yijiaEditText.getText().toString());
        postNetwork(NetworkManager.code13,"goods_bargaining/add", requestData, new BargainingResponseCallback());
    }

    /**
     * Runs on the handler's thread after the rate has been read, writing the local currency label
     * into two labels before starting the load, so the first load follows the rate read. Any
     * exception is printed and reported through RemoteLog.
     */
    public class RefreshUiRunnable implements Runnable {

        public RefreshUiRunnable(String caller) {
        }

        @Override
        public void run() {
            try {
                rateSymbolText.setText(rateText);
                rateSymbolTextA.setText(rateText);
                loadBargainingInfo();
            } catch (Exception e) {
                e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Reads the stored currency away from the UI thread and reshapes its name for display; it
     * keeps only a weak reference to the activity.
     */
    public class LoadRateThread extends Thread {

        public WeakReference<Context> contextRef = null;

        public LoadRateThread(String prefs_name, Context context) {
            String key = prefs_name+"_"+Application.getInstance().getLanguage();
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            // settings is the activity's shared field, assigned here from the private settingsxml
            // file.
            settings = contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
            rateId = settings.getInt("choose_rate_id", 0);
            // With nothing chosen, the rate id falls back to 0 and the name to "$ (USD)".
            rateText = settings.getString("choose_rate_name", "$ (USD)");
            // Example: "$ (USD)" loses its brackets to become "$ USD", splits into ["$", "USD"],
            // and is rebuilt as "$ " + "(USD)" = "$ (USD)". A name with no space, such as "EUR",
            // becomes "EUR " with no bracketed part, and words after the second one are dropped.
            rateText = rateText.replaceAll("\\(", "");
            rateText = rateText.replaceAll("\\)", "");
            String[] rateText0 = rateText.split(" ");
            rateText = "";
            if(rateText0.length >= 1){
                if(rateText0[0] != null) {
                    rateText += rateText0[0] + " ";
                }
            }
            if(rateText0.length > 1){
                if(rateText0[1] != null) {
                    rateText += "(" + rateText0[1] + ")";
                }
            }
            // Hands the label update to the handler, since views are only changed from the thread
            // that owns them.
            handler.post(new RefreshUiRunnable(""));
        }
    }

    /**
     * Shared listener for both requests; requestType is the code passed to postNetwork, code12 for
     * the load and code13 for the submit.
     */
    public class BargainingResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        /**
         * Shows a wait dialog for each request, and onFinish closes it again.
         */
        @Override
        public void onStart(final int requestType) {
            // 开始请求
            WaitDialog.show(GoodsBargainingPriceActivity.this, "");
        }

        @Override
        public void onFinish(final int requestType) {
            // 结束请求
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestType, final Response<String> response) {
            int status = response.responseCode();
            // Only an HTTP 200 with a non-empty body is parsed. The body must be JSON with an
            // integer code and a string msg, and any missing key throws into the catch below,
            // which stops the remaining UI updates.
            if (status == 200) {
                // 请求成功
                String responseText = response.get();
                if(responseText != null) {
                    try {
                        if(responseText.length() > 0) {
                            JSONObject result = new JSONObject(responseText);
                            int result_code = result.getInt("code");
                            String result_msg = result.getString("msg");
                            if(Application.debugLog) System.out.println(responseText);
                            // Server code 200 means success, 9999 leads to logout, and any other
                            // code shows msg.
                            if(result_code == 200) {
                                if(requestType == NetworkManager.code12){
                                    JSONObject outdata = result.getJSONObject("data");
                                    // is_bargaining > 0 means an offer already exists; is_status >
                                    // 0 hides the entry row and button and later shows msg.
                                    int is_status = outdata.getInt("is_status");
                                    int is_bargaining = outdata.getInt("is_bargaining");
                                    JSONObject goods = outdata.getJSONObject("goods");
                                    soldPriceText.setText(goods.getString("sold_price"));
                                    ((RequestBuilder) com.bumptech.glide.Glide.with(GoodsBargainingPriceActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(goods.getString("goods_thumb")))
                                            .error(R.drawable.moren_goodsimg))
                                            .into(goodsImage);
                                    goodsNameText.setText(goods.getString("goods_name"));
                                    // Server currency is joined with no space, e.g. "$" and "USD"
                                    // give "$(USD)", unlike the local "$ (USD)"; all four labels
                                    // get it here and may be overwritten below.
                                    rateSymbolText.setText(outdata.getString("rate_symbol")+"("+outdata.getString("rate_name")+ ")");
                                    rateSymbolTextA.setText(outdata.getString("rate_symbol")+"("+outdata.getString("rate_name")+ ")");
                                    rateSymbolTextB.setText(outdata.getString("rate_symbol")+"("+outdata.getString("rate_name")+ ")");
                                    rateSymbolTextC.setText(outdata.getString("rate_symbol")+"("+outdata.getString("rate_name")+ ")");
                                    // An existing offer replaces the entry row with the user offer
                                    // row and relabels all four currency labels with the offer's
                                    // own symbol and name, which can differ from the goods-level
                                    // ones.
                                    if(is_bargaining > 0){
                                        JSONObject bargainingOutdata = outdata.getJSONObject("bargaining");
                                        editYiPriceRow.setVisibility(View.GONE);
                                        userOfferRow.setVisibility(View.VISIBLE);
                                        yijiaButton.setVisibility(View.GONE);
                                        userOfferPrice.setText(bargainingOutdata.getString("user_price"));
                                        userOfferTime.setText(bargainingOutdata.getString("add_time"));
                                        rateSymbolText.setText(bargainingOutdata.getString("rate_symbol")+"("+bargainingOutdata.getString("rate_name")+ ")");
                                        rateSymbolTextA.setText(bargainingOutdata.getString("rate_symbol")+"("+bargainingOutdata.getString("rate_name")+ ")");
                                        rateSymbolTextB.setText(bargainingOutdata.getString("rate_symbol")+"("+bargainingOutdata.getString("rate_name")+ ")");
                                        rateSymbolTextC.setText(bargainingOutdata.getString("rate_symbol")+"("+bargainingOutdata.getString("rate_name")+ ")");
                                        platformOfferNote.setVisibility(View.VISIBLE);
                                        double platform_user_price = bargainingOutdata.getDouble("platform_user_price");
                                        // A platform_user_price above zero means the platform has
                                        // replied, so its price, note and time are shown;
                                        // otherwise the platform row is hidden and the note asks
                                        // the member to wait for a reply.
                                        if(platform_user_price > 0.00d){
                                            platformOfferRow.setVisibility(View.VISIBLE);
                                            platformOfferPrice.setText(DecimalUtils.formatTwoDecimals(platform_user_price));
                                            platformOfferNote.setText(bargainingOutdata.getString("platform_note"));
                                            platformOfferPrice.setVisibility(View.VISIBLE);
                                            platformOfferTime.setText(bargainingOutdata.getString("platform_time"));
                                        }else {
                                            platformOfferRow.setVisibility(View.GONE);
                                            platformOfferPrice.setVisibility(View.GONE);
                                            platformOfferNote.setText(getString(R.string.pls_dengdai_huifu));
                                        }
                                    }else {
                                        // With no offer yet, entry is allowed only while is_status
                                        // is not positive.
                                        if(is_status > 0){
                                            editYiPriceRow.setVisibility(View.GONE);
                                            yijiaButton.setVisibility(View.GONE);
                                        }else {
                                            editYiPriceRow.setVisibility(View.VISIBLE);
                                            yijiaButton.setVisibility(View.VISIBLE);
                                        }
                                        userOfferRow.setVisibility(View.GONE);
                                        // Label B falls back to the locally chosen currency text.
                                        rateSymbolTextB.setText(rateText);
                                    }
                                    // This check sits outside the offer branch, so a positive
                                    // is_status surfaces msg whether or not an offer exists.
                                    if(is_status > 0){
                                        showMessageDialog(getString(R.string.data_wenxintishi), result_msg);
                                    }
                                }
                                // After a successful submit, the entry row is swapped for the
                                // offer row showing the typed price at once, and
                                // loadBargainingInfo then refreshes the screen with the server's
                                // values.
                                if(requestType == NetworkManager.code13){
                                    editYiPriceRow.setVisibility(View.GONE);
                                    yijiaButton.setVisibility(View.GONE);
                                    userOfferRow.setVisibility(View.VISIBLE);
                                    userOfferPrice.setText(yijiaEditText.getText().toString());
                                    loadBargainingInfo();
                                    MessageDialog.build(GoodsBargainingPriceActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(result_msg)
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    return false;
                                                }
                                            }).show();
                                }
                            }else {
                                // 9999 logs the member out and opens LoginActivity without
                                // finishing this screen; for a submit, the offer button is shown
                                // again so the offer can be re-sent.
                                if(result_code == 9999){
                                    if(requestType == NetworkManager.code13) {
                                        yijiaButton.setVisibility(View.VISIBLE);
                                    }
                                    Application.getInstance().logout();
                                    Intent intent = new Intent(GoodsBargainingPriceActivity.this, LoginActivity.class);
                                    GoodsBargainingPriceActivity.this.startActivity(intent);
                                }else {
                                    if(requestType == NetworkManager.code13) {
                                        yijiaButton.setVisibility(View.VISIBLE);
                                    }
                                    showMessageDialog(getString(R.string.data_wenxintishi), result_msg);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Parse errors and missing fields are reported through RemoteLog; the
                        // stack trace is printed only when debug logging is on.
                        if(Application.debugLog) ex.printStackTrace();
                        RemoteLog.sendError(ex.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int requestType, final Response<String> response) {
            final boolean canceled = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            Exception exception = response.getException();
            // Shows the exception message, falling back to its toString, or an empty message when
            // the response carries no exception.
            String failMessage = exception == null ? "" : (exception.getMessage() != null ? exception.getMessage() : exception.toString());
            showMessageDialog(getString(R.string.data_wenxintishi), failMessage);
        }
    }

}
