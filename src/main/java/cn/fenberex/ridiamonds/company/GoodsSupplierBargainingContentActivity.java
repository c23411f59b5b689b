/*
 * Shows one goods bargaining record to a supplier and lets the supplier answer it. Startup reads
 * the record id from the launching intent and binds the views. A background thread then reads the
 * chosen currency from the "settingsxml" preferences and posts back through the handler, which
 * fills the rate labels and only then requests the detail. One callback class handles both the
 * detail load (code12) and the form submit (code13), telling them apart by request code. The
 * detail response decides which rows show: once the record has a supplier response above zero the
 * page becomes read-only, otherwise the price row and submit button appear.
 */
package cn.fenberex.ridiamonds.company;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class GoodsSupplierBargainingContentActivity extends MemberBaseActivity implements View.OnClickListener{
    public SharedPreferences preferences;
    public MyGrayToolbar toolbar;
    /**
     * Record id taken from the intent extra "id"; it is 0 when the extra is absent and is sent as
     * "id" in both requests.
     */
    public int goodsId = 0;
    /**
     * Currency id read from preferences by RateSettingsLoader; it stays 0 until that thread runs
     * or when nothing is stored, and is sent as rate_id on submit.
     */
    public int rateId = 0;
    /**
     * Response type picked with the radio group: buttons A, B and C set 1, 2 and 3. It starts at
     * 1, so a submit without touching the group sends 1.
     */
    public int supplierResponse = 1;
    public LinearLayout yijiaEditRow,yourBaojiaRow,supplierOfferRow,platformOfferRow,editYiPriceRow;
    public TextView supplierResponseName,supplierOfferNote,supplierOfferTime,platformOfferTime,
            rateSymbolA,rateSymbolB,rateSymbolC,supplierOfferPrice,platformOfferPrice,rateSymbol,soldPrice;
    public Button yijiaButton;
    /**
     * Formatted currency label, built on the loader thread and read by RateLabelUpdater on the
     * handler's looper.
     */
    public String rateName = "";
    public ImageView goodsImage;
    public TextView goodsNameText;
    public RadioGroup typeRadioGroup;
    public EditText supplierNoteText,yijiaEditText;
    /**
     * Created with the looper that is current when the activity object is constructed; the loader
     * thread posts RateLabelUpdater through it so view updates do not run on the loader thread.
     */
    public MessageHandler handler = new MessageHandler(Looper.myLooper(), this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_supplier_bargaining_content);
        StatusBarHelper.setLightStatusBar(this);
        Bundle b = getIntent().getExtras();
        goodsId = b.getInt("id", 0);
        // Only a negative id closes the page; a missing extra gives 0 and loading still goes
        // ahead.
        if(goodsId <0){
            finish();
            return;
        }
        // No request is sent from here directly: initView starts the currency loader, and that
        // loader's runnable is what calls loadDetail.
        initView();
    }
    /**
     * Posts the detail request under code12 with is_admin fixed to "1". It runs after the currency
     * labels are set, and again after a successful submit to refresh the page.
     */
    public final void loadDetail(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("id", goodsId);
        postNetwork(NetworkManager.code12,"goods_bargaining/supplier_index",params,new SupplierBargainingCallback());
    }
    /**
     * Each request gets a new instance, and every branch checks what against code12 or code13 to
     * know which request answered.
     */
    public class SupplierBargainingCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(GoodsSupplierBargainingContentActivity.this,"");
        }
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Non-200 HTTP codes, null bodies and empty bodies fall through with no dialog at all.
            if(response.responseCode() == 200){
                String result = response.get();
                if (result!=null){
                    try {
                        if(result.length()>0){
                            JSONObject jsonObject = new JSONObject(result);
                            // getInt and getString throw JSONException on a missing key; that
                            // lands in the catch below, and any views already updated keep their
                            // new values.
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("msg");
                            if (Application.debugLog){
                                System.out.println(result);
                            }
                            // Server-level code: 200 is success, 9999 forces a new login, and
                            // anything else shows msg.
                            if(code == 200){
                                if(what==NetworkManager.code12) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int isStatus = data.getInt("is_status");
                                    int isBargaining = data.getInt("is_bargaining");

                                    JSONObject goods = data.getJSONObject("goods");
                                    soldPrice.setText(DecimalUtils.formatTwoDecimalsFromString(goods.getString("sold_price")));
                                    com.bumptech.glide.Glide.with(GoodsSupplierBargainingContentActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(goods.getString("goods_thumb"))).error(R.drawable.moren_goodsimg)
                                            .into(goodsImage);
                                    goodsNameText.setText(goods.getString("goods_name"));


                                    JSONObject bargaining = data.getJSONObject("bargaining");
                                    // This local shadows the field, so the loaded response only
                                    // drives the display; the radio choice held in the field is
                                    // left unchanged for submit.
                                    int supplierResponse = bargaining.getInt("supplier_response");
                                    // Values 1, 2 and 3 each pick their own label and any other
                                    // value gets the fallback; only 2 shows yourBaojiaRow.
                                    if(supplierResponse == 1){
                                        supplierResponseName.setText(getString(R.string.tongyi));
                                        yourBaojiaRow.setVisibility(View.GONE);
                                    }else  if(supplierResponse == 2){
                                        yourBaojiaRow.setVisibility(View.VISIBLE);
                                        supplierResponseName.setText(getString(R.string.not_tongyi));
                                    }else  if(supplierResponse == 3){
                                        supplierResponseName.setText(getString(R.string.this_sold));
                                        yourBaojiaRow.setVisibility(View.GONE);
                                    }else{
                                        supplierResponseName.setText(getString(R.string.weishenhe_title));
                                        yourBaojiaRow.setVisibility(View.GONE);
                                    }
                                    // These are defaults; the supplierResponse > 0 branch below
                                    // sets the same views again.
                                    editYiPriceRow.setVisibility(View.GONE);
                                    platformOfferRow.setVisibility(View.VISIBLE);
                                    yijiaButton.setVisibility(View.GONE);
                                    platformOfferPrice.setText(bargaining.getString("platform_supplier_price"));
                                    platformOfferTime.setText(bargaining.getString("add_time"));

                                    // Labels are built from the server's symbol and name; for
                                    // example, symbol "$" with name "USD" gives "$(USD)". They
                                    // overwrite the labels RateLabelUpdater set from preferences.
                                    rateSymbol.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");
                                    rateSymbolA.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");
                                    rateSymbolB.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");
                                    rateSymbolC.setText(bargaining.getString("rate_symbol")+"("+bargaining.getString("rate_name")+")");

                                    double supplierPrice = bargaining.getDouble("supplier_price");
                                    // When there is no positive supplier price yet, the offer
                                    // fields keep their layout text.
                                    if(supplierPrice>0){
                                         supplierOfferPrice.setText(DecimalUtils.formatTwoDecimals(supplierPrice));
                                         supplierOfferNote.setText(bargaining.getString("supplier_note"));
                                         supplierOfferTime.setText(bargaining.getString("supplier_time"));
                                    }

                                    // A response above zero means the supplier has already
                                    // answered: the offer is shown and editing and submit are
                                    // hidden. Zero or below opens the price row and the button.
                                    if(supplierResponse > 0){
                                        yijiaButton.setVisibility(View.GONE);
                                        supplierOfferNote.setVisibility(View.VISIBLE);
                                        supplierOfferRow.setVisibility(View.VISIBLE);
                                        editYiPriceRow.setVisibility(View.GONE);
                                    }else{
                                        yijiaButton.setVisibility(View.VISIBLE);
                                        supplierOfferNote.setVisibility(View.GONE);
                                        supplierOfferRow.setVisibility(View.GONE);
                                        editYiPriceRow.setVisibility(View.VISIBLE);
                                    }
                                    // is_status above zero shows the server msg even on success.
                                    if(isStatus>0){
                                        showMessageDialog(getString(R.string.data_wenxintishi),message);
                                    }
                                }
                                // After a successful submit the button stays hidden and the detail
                                // is reloaded, which redraws the rows from the new state.
                                if(what==NetworkManager.code13) {
                                    yijiaButton.setVisibility(View.GONE);
                                    loadDetail();
                                    MessageDialog.build(GoodsSupplierBargainingContentActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(message)
                                            .setOkButton(getString(R.string.app_ok),new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) { return false; }
                                            })
                                            .show();
                                }
                            }else if(code == 9999){
                                // The button was hidden when the form was sent; this path and the
                                // one below restore it so the supplier can try again.
                                if(what==NetworkManager.code13){
                                    yijiaButton.setVisibility(View.VISIBLE);
                                }
                                //重新登录
                                Application.getInstance().logout();
                                // Opens login on top of this page without finishing it.
                                Intent intent = new Intent(GoodsSupplierBargainingContentActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }else{
                                if(what==NetworkManager.code13){
                                    yijiaButton.setVisibility(View.VISIBLE);
                                }
                                showMessageDialog(getString(R.string.data_wenxintishi),message);
                            }
                        }
                    }catch (Exception e){
                        // The stack trace prints only with debug logging on, but the message is
                        // reported remotely either way.
                        if (Application.debugLog){
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }

        }
        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            boolean netError = exception instanceof com.yanzhenjie.nohttp.error.NetworkError;
            // On a transport failure both requests get the same connection-error dialog, and a
            // submit also gets its button back.
            if(what==NetworkManager.code13){
                yijiaButton.setVisibility(View.VISIBLE);
            }
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
        }
        @Override
        public void onFinish(int what) {
            // Runs after success or failure and closes the wait dialog opened in onStart.
            TipDialog.dismiss();
        }
    }
    /**
     * RateSettingsLoader is started last because its posted runnable writes to rateSymbol and
     * rateSymbolA and calls loadDetail, and both need the views bound here.
     */
    public void initView(){
        toolbar = (MyGrayToolbar)findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yijiaEditRow = (LinearLayout)findViewById(R.id.yijiaEditRow);
        yourBaojiaRow = (LinearLayout)findViewById(R.id.yourBaojiaRowB);
        TextView goodsSupplierTitle = (TextView)findViewById(R.id.supplierResponseTitle);
        supplierResponseName = (TextView)findViewById(R.id.supplierResponseName);
        supplierNoteText = (EditText)findViewById(R.id.supplierNoteText);
        RadioButton typeRadioButtonA = (RadioButton)findViewById(R.id.typeRadioButtonA);
        RadioButton typeRadioButtonB = (RadioButton)findViewById(R.id.typeRadioButtonB);
        RadioButton typeRadioButtonC = (RadioButton)findViewById(R.id.typeRadioButtonC);
        typeRadioGroup = (RadioGroup)findViewById(R.id.typeRadioGroup);
        // Only button B (value 2) shows yijiaEditRow for a counter price. A and C hide it, but
        // whatever is in the price field is still sent on submit.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.typeRadioButtonA:
                        supplierResponse = 1;
                        yijiaEditRow.setVisibility(View.GONE);
                        break;
                    case R.id.typeRadioButtonB:
                        supplierResponse = 2;
                        yijiaEditRow.setVisibility(View.VISIBLE);
                        break;
                    case R.id.typeRadioButtonC:
                        supplierResponse = 3;
                        yijiaEditRow.setVisibility(View.GONE);
                        break;
                }

            }
        });
        platformOfferTime = (TextView) findViewById(R.id.platformOfferTime);
        supplierOfferTime = (TextView) findViewById(R.id.supplierOfferTime);
        supplierOfferNote =(TextView)findViewById(R.id.supplierOfferNote);
        supplierOfferPrice = (TextView)findViewById(R.id.supplierOfferPrice);
        soldPrice = (TextView)findViewById(R.id.soldPriceText);

        yijiaEditText = (EditText)findViewById(R.id.yijiaEditText);
        rateSymbolA= (TextView)findViewById(R.id.rateSymbolTextA);
        rateSymbolB= (TextView)findViewById(R.id.rateSymbolTextB);
        rateSymbolC= (TextView)findViewById(R.id.rateSymbolTextC);
        rateSymbol= (TextView) findViewById(R.id.rateSymbolText);
        platformOfferPrice= (TextView) findViewById(R.id.platformOfferPrice);
        yijiaButton = (Button) findViewById(R.id.yijiaBut);
        // The activity itself handles this click in onClick.
        yijiaButton.setOnClickListener(GoodsSupplierBargainingContentActivity.this);
        goodsImage = (ImageView)findViewById(R.id.goodsNameImg);
        goodsNameText = (TextView)findViewById(R.id.goodsNameTextView);

        supplierOfferRow = (LinearLayout)findViewById(R.id.supplierOfferRow);
        platformOfferRow = (LinearLayout)findViewById(R.id.platformOfferRow);
        editYiPriceRow = (LinearLayout)findViewById(R.id.editYiPriceRow);

        //加载汇率配置
        new RateSettingsLoader("goods_cate_attr_", this).start();
    }
    /**
     * Shows an OK-only light dialog; the listener returns false, so the library closes the dialog
     * when OK is pressed.
     */
    public void showMessageDialog(String title,String message){
        MessageDialog.build(GoodsSupplierBargainingContentActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok),new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) { return false; }
                })
                .show();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.yijiaBut){
            // Submit goes ahead only when a response type is set; a value of 0 shows the
            // choose-a-type prompt instead.
            if(supplierResponse==0){
                showMessageDialog("",getString(R.string.pls_select_fangshis));
            }else{
                submitSupplierForm();
            }
        }
    }

    /**
     * Hides the button before posting so it cannot be pressed twice while code13 is pending; the
     * callback shows it again on a server error, a forced login or a transport failure.
     */
    public final void submitSupplierForm(){
        yijiaButton.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", "1");
        params.put("id", goodsId);
        // Whatever the loader thread read, or 0 if it has not run yet.
        params.put("rate_id", rateId);
        params.put("supplier_note", supplierNoteText.getText().toString());
        params.put("supplier_response", supplierResponse);
        // The price is sent as raw text for every response type, and it is empty if nothing was
        // typed.
        params.put("supplier_price", yijiaEditText.getText().toString());
        postNetwork(NetworkManager.code13,"goods_bargaining/supplier_form",params,new SupplierBargainingCallback());
    }

    /**
     * Runs on the handler's looper after the currency is read. It sets two of the rate labels and
     * then starts the detail load, so the detail request always waits for the preferences read.
     */
    public class RateLabelUpdater implements Runnable{
        public RateLabelUpdater(String name){
        }
        @Override
        public void run() {
            try {
                rateSymbol.setText(rateName);
                rateSymbolA.setText(rateName);
                loadDetail();
            } catch (Exception e) {
                e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }
    /**
     * Reads the chosen currency off the UI thread and holds the activity only through a weak
     * reference.
     */
    public class RateSettingsLoader extends Thread {
        public WeakReference<Context> contextRef;
        public RateSettingsLoader(String prefix,Context context) {
            String name = prefix+"_"+ Application.getInstance().getLanguage();
            this.contextRef = new WeakReference<>(context);
        }
        @Override
        public void run() {
            // Mode 0 is Context.MODE_PRIVATE.
            preferences = contextRef.get().getSharedPreferences("settingsxml",0);
            rateId = preferences.getInt("choose_rate_id",0);
            // When nothing is stored, the defaults are id 0 and label "$(USD)".
            rateName = preferences.getString("choose_rate_name","$(USD)");
            //整理汇率名称格式：符号 (代码)
            rateName = rateName.replaceAll("\\(", "");
            rateName = rateName.replaceAll("\\)", "");
            // Worked example: "$ (USD)" loses its parentheses to become "$ USD", splits into ["$",
            // "USD"], and ends as "$ (USD)". The default "$(USD)" has no space, so it becomes
            // "$USD" and ends as "$USD " with a trailing space.
            String[] rateNameSplit = rateName.split(" ");
            rateName = "";
            if(rateNameSplit[0]!=null){
                rateName = rateNameSplit[0]+" ";
            }
            if(rateNameSplit.length>1){
                rateName =  rateName + "("+ rateNameSplit[1]+")";
            }
            // Hands the result back to the handler's looper, where the views can be touched.
            handler.post(new RateLabelUpdater(""));
        }
    }
}
