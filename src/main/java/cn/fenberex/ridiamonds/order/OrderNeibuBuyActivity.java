/*
 * Runs a screen where an internal deposit order, identified by the order_id extra, is filled in
 * and submitted to the server. On start it loads the order's goods, option lists and limits, then
 * the zm user list and any saved bill. The results go into shared fields such as unitPrice,
 * exchangeRate, maxNumber and totalCost, which the text watchers, the currency picker and the
 * profit methods all read and rewrite. The user steps through panels for form type, quantity and
 * body, and picks account, currency, zm user and up to three images. SendGoToorderData then checks
 * the form and shows a summary with a ten-second countdown, after which submitOrder may post the
 * form with one image file. Every network call is an AsyncTask on its own new cached thread pool,
 * and its onPostExecute updates the views on the main thread.
 */
package cn.fenberex.ridiamonds.order;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.common.constant.AppConfig;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 下单 -- 内部购物下订金
 */
public class OrderNeibuBuyActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public MyToolbar toolbar;
    public int screenWidth;
    public float density;
    public int densityDpi;
    /**
     * Order type that switches the cost logic. When orderType equals this value, cost is shown per
     * carat, and in the profit formula the editable ct shop price field takes the place of
     * totalCost.
     */
    public static int defaultOrderType = 6;
    /**
     * Read from the order_id extra in onCreate. A value of zero or less closes the screen before
     * any view is bound, and every request sends this value as order_id.
     */
    public int orderId = 0;
    /**
     * Filled from order.order_type by LoadDepositTask. It stays 0 until then, so before that load
     * finishes every comparison with defaultOrderType takes the branch that is not per carat.
     */
    public int orderType = 0;
    public RelativeLayout viewMessageBox, orderShowView, loadingLayout,selectBodyBox,confirmBox;
    public Button confirmButton;
    public ScrollView ydNumberScroll,scrollBody,typeScrollView;
    public TextView showTitleOrder, viewMessageTitle,dataListView;
    public EditText goodsWeightEdit, goodsNumberEdit, priceEdit, poundageEdit, profitsEdit,otherPriceEdit,ctShopPriceEdit,
        luoshiProfitsEdit,luoshiPriceEdit,cpCostEdit,cpGongfeiEdit,cpProfitsEdit,noteEdit;
    public ImageView goodsImage,goodsImage1,goodsImage2, showHuoPinImg,showHuoPinImg1,showHuoPinImg2,confirmImage,confirmImage1,confirmImage2 ;
    public TextView rateMoney1, rateMoney2, rateMoney3,rateMoney4, rateMoney5,
        rateMoney6, rateMoney7, rateMoney8, rateMoney9,rateMoney10, payTypeText,accountText,moneyTypeText,customerInfoText,
        costLabelText,goodsSnText,showYdNum,showYdCl,showYdSheng,zmUserNameText,shopPriceShow;
    public LinearLayout ckShopPriceLayout,luoshiProfitsLayout,luoshiPriceLayout;

    /**
     * Position-to-label maps that are refilled each time a picker opens, so a click at position p
     * reads the label shown at p. Entries left over from an earlier, longer list are overwritten,
     * not removed.
     */
    public Map<Integer, String> accountTypeNames = new HashMap<Integer, String>();
    public Map<Integer, String> payTypeNames = new HashMap<Integer, String>();
    public Map<Integer, String> moneyTypeNames = new HashMap<Integer, String>();
    /**
     * Arrays taken from the deposit load (payTypes, accountTypes, moneyTypes) and from the zm list
     * load (zmList). They stay null until those replies arrive, so a picker opened earlier ends in
     * its catch block.
     */
    public JSONArray payTypes,zmList,accountTypes,moneyTypes;
    public ListView selectBoxList;
    /**
     * Cleared by SendGoToorderData and fetchExchangeRate, and parsed by PostContentTask's
     * onPostExecute.
     */
    public String responseJson = "";
    /**
     * The display currency starts as US dollars at rate 1. Symbol, rate and name are replaced
     * together by the saved bill, by picking the USD label, or by a successful FetchRateTask
     * reply.
     */
    public String currencySymbol = "$";
    public float exchangeRate = 1;
    public String currencyName = "USD";
    /**
     * Set from goods.order_goods_weight on load. The weight watcher replaces any larger entry with
     * this value and shows a dialog.
     */
    public float maxWeight = 1;//最大允许下单weight
    /**
     * Set from goods.order_goods_number. The count watcher and ClickTianDanType4 both keep the
     * quantity at or below it, and the difference is shown as the number of pieces that will go
     * back.
     */
    public int maxNumber = 1;//最大允许下单数量
    /**
     * Goods shop_price from the deposit load, in the base currency. Every cost figure multiplies
     * it by exchangeRate and by a count or a weight.
     */
    public float unitPrice = 0;

    /**
     * Cost figure that recalculateProfit reads for orders that are not per carat, and that is sent
     * as cost_pirce. Its meaning depends on the last path that wrote it: on load it is unitPrice
     * times count; after a count edit or a rate change it is that product times the rate; for
     * per-carat orders after a rate change it is unitPrice times the rate alone.
     */
    public float totalCost = 0;
    /**
     * Form type. The two type buttons set 1 or 2, and the saved bill can set any value. Values of
     * 2 and above enable the luoshi profit, 2 adds the cp lines to the summary, and 3 shows the
     * luoshi rows.
     */
    public int tiandanType = 1;

    public String [] areaNames = new String[4];
    public String [] deliveryTypes = new String[2];
    public String payType = "";
    public String account = "";
    /**
     * Id of the chosen zm user, sent as zm_user_id. It is set from the saved bill or from the zm
     * picker, and stays 0 if neither has run.
     */
    public int zmUserId;
    public Map<Integer, String> zmUserIds = new HashMap<Integer, String>();
    public Map<Integer, String> zmUserNames = new HashMap<Integer, String>();
    /**
     * Full currency label, for example the default "$ USD 美元". It is sent as money_type and
     * appended to each amount in the summary. LoadOrderDetailTask splits it on spaces into symbol
     * and name.
     */
    public String moneyType = "$ USD 美元";
    /**
     * Gate for submitOrder. The countdown in SendGoToorderData sets it to 0 on every tick and to 1
     * when it finishes, so a confirm tap during those ten seconds does nothing.
     */
    public int canConfirm = 0;
    /**
     * Becomes 1 once an image pick through request 112, 113, 115 or 116 resolves to an existing
     * file. SendGoToorderData requires it, and it is sent as is_update_we.
     */
    public int isUpdateWe = 0;
    /**
     * Only key 0 is used. Requests 112 and 113 write it, and SubmitOrderTask uploads that file.
     */
    public Map<Integer, String> goodsImagePaths = new HashMap<Integer, String>();
    /**
     * Mirrors key 0 of goodsImagePaths. SendGoToorderData treats an empty value as no goods image,
     * so picks through requests 115 and 116 alone do not pass that check.
     */
    public String goodsImagePath = "";
    /**
     * Keys 0, 1 and 2 hold the paths picked through requests 113, 115 and 116.
     */
    public Map<Integer, String> noteImagePaths = new HashMap<Integer, String>();

    /**
     * Setup runs in a fixed order. The order id must be valid before any view work, views are
     * bound before the deposit load starts, and the receiver is registered last. An early finish
     * therefore leaves localBroadcastManager null, and onDestroy skips it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_neibu_buy);

        StatusBarHelper.setLightStatusBar(this);

        // getInt returns 0 when order_id is absent from the bundle, and the check below rejects
        // that value.
        orderId = this.getIntent().getExtras().getInt("order_id");
        // 获取屏幕宽度
        loadDisplayMetrics();

        if (orderId <= 0) {
            finish();
            return;
        }
        // 初始化组件
        initView();
        // Starts the load chain. When LoadDepositTask reaches onPostExecute, it starts
        // LoadZmListTask and LoadOrderDetailTask.
        new LoadDepositTask().executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);

        initToolbar();
        // Asks for any permissions that PermissionHelper reports as missing. The result arrives in
        // onRequestPermissionsResult with code 100.
        requestStoragePermissions();
        registerLocalReceiver();

    }

    /**
     * Registers localReceiver for the same action string that SubmitOrderTask broadcasts after
     * each submit, so this screen also receives its own UpdateCancelOrderMsgs message. onDestroy
     * unregisters it.
     */
    public final void registerLocalReceiver() {
        // 本地接收器管理器
        localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);

        // 本地接收器
        localReceiver = new LocalBroadcastReceiver();

        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");

        // 注册本地接收器
        localBroadcastManager.registerReceiver(localReceiver, receiverFilter);
    }

    /**
     * 提交确认
     */
    public void submitOrder() {
        // Returns quietly while canConfirm is 0. That covers the countdown and any time before the
        // first summary has been shown.
        if (canConfirm == 0) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        confirmBox.setVisibility(View.GONE);
        // Collects the form values as raw text, so empty fields are sent as empty strings. The
        // task itself reads payment, account, currency, rate, form type and zm user from fields at
        // send time.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cj_goods_weight", goodsWeightEdit.getText().toString());
        params.put("cj_goods_number", goodsNumberEdit.getText().toString());
        params.put("zzcj_price", priceEdit.getText().toString());
        params.put("poundage", poundageEdit.getText().toString());
        params.put("other_price", otherPriceEdit.getText().toString());
        params.put("profits", profitsEdit.getText().toString());
        params.put("ct_shop_price", ctShopPriceEdit.getText().toString());
        params.put("cp_cost", cpCostEdit.getText().toString());
        params.put("cp_gongfei", cpGongfeiEdit.getText().toString());
        params.put("note_content", noteEdit.getText().toString());
        params.put("cp_profits", cpProfitsEdit.getText().toString());
        params.put("luoshi_price", luoshiPriceEdit.getText().toString());
        params.put("luoshi_profits", luoshiProfitsEdit.getText().toString());
        new SubmitOrderTask(params).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    public LocalBroadcastReceiver localReceiver;
    public IntentFilter receiverFilter;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;

    /**
     * Listens for a local broadcast action. onReceive compares the incoming action with its own
     * action field and reads the IntentType extra.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = this.action;
            if (action.equals(intent.getAction())) {
                // 取出广播中的数据
                String intentType = intent.getStringExtra("IntentType");
            }
        }
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";
    }


    /**
     * 初始化控件
     */
    public void initView() {
        // Binds every view that the rest of the class writes. It must run before any task's
        // onPostExecute or any watcher fires, because those use these fields directly.
        viewMessageBox = findViewById(R.id.ViewMessageBox);
        LinearLayout zhizaochengpinLayout = findViewById(R.id.zhizaochengpinLAY);
        selectBodyBox = findViewById(R.id.SelectBodyBox);
        selectBoxList = findViewById(R.id.SelectboxList);
        loadingLayout = findViewById(R.id.wangluojiazai);
        orderShowView = findViewById(R.id.OrderShowView);
        confirmImage = findViewById(R.id.querenimgshow);
        confirmImage1 = findViewById(R.id.querenimgshow1);
        confirmImage2 = findViewById(R.id.querenimgshow2);
        showTitleOrder = findViewById(R.id.ShowTitleOrderBOX);

        ydNumberScroll = findViewById(R.id.YdNumberScr);
        payTypeText = findViewById(R.id.ShowZztextView);
        accountText = findViewById(R.id.ShowJytextView);
        moneyTypeText = findViewById(R.id.ShowMoneytextView);
        luoshiProfitsEdit = findViewById(R.id.luoshi_profitsKJ);

        goodsSnText = findViewById(R.id.goods_snKJ);

        zmUserNameText = findViewById(R.id.ShowNbzmtextView);

        profitsEdit = findViewById(R.id.profitsKJ);
        confirmBox = findViewById(R.id.querenBox);
        dataListView = findViewById(R.id.DatalistView);
        otherPriceEdit = findViewById(R.id.other_priceKJ);
        noteEdit = findViewById(R.id.noteKJ);
        ckShopPriceLayout = findViewById(R.id.ck_shop_priceLAY);
        poundageEdit = findViewById(R.id.poundageKJ);
        priceEdit = findViewById(R.id.priceKJ);
        customerInfoText = findViewById(R.id.KehuInfoTextView);
        goodsWeightEdit = findViewById(R.id.cj_goods_weightKJ);
        goodsNumberEdit = findViewById(R.id.cj_goods_numberKJ);
        viewMessageTitle = findViewById(R.id.ViewMessageTitle);
        shopPriceShow = findViewById(R.id.shop_price_showKJ);
        costLabelText = findViewById(R.id.chengbenText);
        scrollBody = findViewById(R.id.scrollBodyView);
        typeScrollView = findViewById(R.id.TypeScrollView);
        confirmButton = findViewById(R.id.querennaniu);
        showHuoPinImg = findViewById(R.id.ShowHuoPinImg);
        showHuoPinImg1 = findViewById(R.id.ShowHuoPinImg1);
        showHuoPinImg2 = findViewById(R.id.ShowHuoPinImg2);
        ctShopPriceEdit = findViewById(R.id.ct_shop_priceKJ);
        rateMoney1 = findViewById(R.id.ratemoney1);
        rateMoney2 = findViewById(R.id.ratemoney2);
        rateMoney3 = findViewById(R.id.ratemoney3);
        rateMoney4 = findViewById(R.id.ratemoney4);
        rateMoney5 = findViewById(R.id.ratemoney5);
        rateMoney6 = findViewById(R.id.ratemoney6);
        rateMoney7 = findViewById(R.id.ratemoney7);
        rateMoney8 = findViewById(R.id.ratemoney8);
        rateMoney9 = findViewById(R.id.ratemoney9);
        rateMoney10 = findViewById(R.id.ratemoney10);
        showYdNum = findViewById(R.id.showYdNumKJ);
        LinearLayout zhizaochengpinLAY = findViewById(R.id.zhizaochengpinLAY);
        luoshiProfitsLayout = findViewById(R.id.luoshi_profitsLAY);
        luoshiPriceLayout = findViewById(R.id.luoshi_priceLAY);
        showYdCl = findViewById(R.id.showYdClKJ);

        cpCostEdit = findViewById(R.id.cp_costKJ);
        cpGongfeiEdit = findViewById(R.id.cp_gongfeiKJ);
        cpProfitsEdit = findViewById(R.id.cp_profitsKJ);
        luoshiPriceEdit = findViewById(R.id.luoshi_priceKJ);
        showYdSheng = findViewById(R.id.ShowYdSheng);

        areaNames[0] = "大陆";
        areaNames[1] = "台湾";
        areaNames[2] = "香港";
        areaNames[3] = "其他";

        deliveryTypes[0] = "当面交易";
        deliveryTypes[1] = "快递交易";
        goodsImage = findViewById(R.id.clicgoodsimg);
        goodsImage1 = findViewById(R.id.clicgoodsimg1);
        goodsImage2 = findViewById(R.id.clicgoodsimg2);
        // The three goods image views and the confirm button share ImageClickListener. It branches
        // on the clicked view's id, not on the constructor argument.
        goodsImage.setOnClickListener(new ImageClickListener(goodsImage.getId()));//
        goodsImage1.setOnClickListener(new ImageClickListener(goodsImage1.getId()));//
        goodsImage2.setOnClickListener(new ImageClickListener(goodsImage2.getId()));//
        confirmButton.setOnClickListener(new ImageClickListener(confirmButton.getId()));//

        // Keeps the quantity within 1 to maxNumber, then recomputes cost, the per-carat ct shop
        // price and both profits. Calling setText inside this watcher re-enters it with the
        // clamped text, so the work below runs again with the corrected value.
        goodsNumberEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                try {
                    // showValue defaults to 1, so an entry of 0 or 1 is costed as one piece. Text
                    // that does not parse as an integer, including empty text, drops into the
                    // catch and nothing below runs.
                    int showValue = 1;
                    if(edit.toString() != "" && edit.toString() != null){
                        int inputValue = Integer.valueOf(edit.toString());
                        if(inputValue > 1) {
                            if(inputValue > maxNumber) {//输入框的输入数量大于默认的订单数量
                                showValue = maxNumber;
                                // Example: with maxNumber 5, an input of 8 writes "5", shows the
                                // dialog once and costs 5 pieces.
                                goodsNumberEdit.setText(String.valueOf(maxNumber));//
                                showMessageDialog("提示","操作的数量不能超过您当初预定的数量");
                            } else {
                                showValue = inputValue;
                            }
                        }
                    }else{
                        goodsNumberEdit.setText("1");
                    }
                    // Shows how many booked pieces go back: maxNumber 5 and a count of 3 gives 2.
                    // When the count equals maxNumber, the previous text is left as it was.
                    if(maxNumber > showValue){
                        showYdSheng.setText("将会退回："+(maxNumber - showValue) + " pc/pcs");//
                    }
                    // Cost is recomputed from the converted unit price and the clamped count, then rounded
                    // to two places by formatting and parsing back. For example, 123.456 × 2 =
                    // 246.912 becomes 246.91.
                    totalCost = unitPrice * exchangeRate * showValue;
                    DecimalFormat dff=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    totalCost = Float.valueOf(dff.format(totalCost));
                    shopPriceShow.setText(currencySymbol+" "+totalCost + " " + currencyName);//
                    // The weight is read as typed and multiplied by the converted unit price:
                    // weight 1.5, unitPrice 200 and rate 7.2 give 2160.00. An empty weight throws
                    // here, which skips the ct shop price and profit updates.
                    Float weightValue = Float.valueOf(goodsWeightEdit.getText().toString());
                    Float ctValue = weightValue * unitPrice * exchangeRate;
                    DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    ctValue = Float.valueOf(df.format(ctValue));
                    // Only per-carat orders get the ct shop price overwritten. Writing that field
                    // fires its watcher, which recomputes the luoshi profit.
                    if(orderType == defaultOrderType) {
                        ctShopPriceEdit.setText(String.valueOf(ctValue));//
                    }
                    // Profit is recomputed after the cost fields, so it uses the new totalCost or
                    // ct shop price.
                    recalculateProfit();
                    recalculateLuoshiProfit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});
        // Keeps the weight at or below maxWeight, and writing the clamped text re-enters this
        // watcher. A weight change does not recompute cost here; that happens on the next count
        // change or currency change.
        goodsWeightEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                try {
                    if(edit.toString() != null && edit.toString() != "") {
                        float tempWeightV = Float.parseFloat(edit.toString());
                        if(tempWeightV <= 0) {
                            goodsWeightEdit.setText("0");//
                        }
                        if(tempWeightV > maxWeight) {//输入框的输入重量大于预定重量
                            goodsWeightEdit.setText(String.valueOf(maxWeight));//
                            showMessageDialog("提示","操作的重量不能超过您当初预定重量");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }});

        // A change to price, poundage or other fees recomputes the profit. The ct shop price and
        // luoshi price fields drive the luoshi profit instead.
        priceEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                recalculateProfit();
            }});
        poundageEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                recalculateProfit();
            }});
        otherPriceEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                recalculateProfit();
            }});
        // A change to the ct shop price updates only the luoshi profit. For per-carat orders
        // recalculateProfit also reads this field, but it is not called from here, so the profit
        // catches up on the next price, fee or count edit.
        ctShopPriceEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                recalculateLuoshiProfit();
            }});
        luoshiPriceEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
            public void afterTextChanged(Editable edit) {
                recalculateLuoshiProfit();
            }});
    }


    /**
     * Caches the screen width, density and densityDpi. densityDpi sets the downscale limit for
     * images picked through request 112.
     */
    public void loadDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.density = dm.density;
        this.densityDpi = dm.densityDpi;
    }
    public void showMessageDialog(String title, String msg) {
        // Shows msg in a light iOS-style dialog. The title always comes from the data_wenxintishi
        // string resource, and both button handlers just return false.
        MessageDialog.build(this)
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
     * Routes picker results by request code. 112 and 113 set the main goods image, 115 and 116 the
     * second and third images, 114 the customer text, and 101 shows a toast on return from
     * settings. For 111 it only checks that data is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {

            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

        } else {
            if (requestCode == 112) {
                if (data == null) {
                    return;
                }

                //2 获取选择图片的Uri
                final Uri photo = data.getData();

                //3 解析Uri，得到Bitmap
                Bitmap head = null;
                try {
                    // The path comes from a MediaStore query in getImagePath. If that query fails,
                    // the path is empty and the existence check below stops here with a toast.
                    String filePath = getImagePath(data);
                    File file = new File(filePath);
                    if (! file.exists()) {
                        Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Request 112 fills goods slot 0 and goodsImagePath but not noteImagePaths.
                    // Together with isUpdateWe, that is enough for the summary checks.
                    goodsImagePaths.put(0, getImagePath(data));
                    goodsImagePath = getImagePath(data);
                    isUpdateWe = 1;

                    String mTestImagePath = getImagePath(data);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mTestImagePath, options);
                    // A bounds-only decode reads the size without allocating pixels. The smaller
                    // side is then compared with 600 dp converted to pixels, so at densityDpi 480
                    // the limit is 1800 px.
                    int sourceWidth = Math.min(options.outHeight,options.outWidth);

                    if (sourceWidth > (densityDpi * 600) / 160) {    //如果真实的宽度的像素密度大于你所要展示到的地方，则对图片进行缩小
                        // The sample size is one per hundred pixels of the smaller side, so 3000
                        // px gives 30. The decoder rounds inSampleSize down to a power of two, so
                        // 30 decodes at one sixteenth of full size.
                        int sampleSize = sourceWidth > 100 ? (int) (sourceWidth / 100f) : 2;//图片的宽度大于设定的宽度，按比例设定开始加载的宽度（像素密度）
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sampleSize;
                        head = BitmapFactory.decodeFile(getImagePath(data), options1);
                    } else {
                        head = BitmapFactory.decodeFile(getImagePath(data));
                    }
                    // The form preview and the confirm-box preview show the same bitmap, and a
                    // decode that returns null clears both.
                    showHuoPinImg.setImageBitmap(head);
                    confirmImage.setImageBitmap(head);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 113) {
                if (data == null) {
                    return;
                }

                //2 获取选择图片的Uri
                final Uri photo = data.getData();

                //3 解析Uri，得到Bitmap
                Bitmap head = null;
                try {
                    String filePath = getImagePath(data);
                    File file = new File(filePath);
                    if (! file.exists()) {
                        Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Request 113 writes the same path to note slot 0 and goods slot 0. This pick
                    // therefore passes the goods-image check and is the file that gets uploaded.
                    noteImagePaths.put(0, filePath.toString());
                    goodsImagePaths.put(0, filePath);
                    goodsImagePath = filePath;
                    isUpdateWe = 1;

                    String mTestImagePath = filePath.toString();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mTestImagePath, options);
                    int sourceHeight = options.outHeight;
                    int sourceWidth = options.outWidth;
                    // Requests 113, 115 and 116 apply a fixed 660 px limit to the width only, then
                    // size the sample from the smaller side.
                    int screenWidthPx = 660;
                    if (sourceWidth > screenWidthPx) {    //如果真实的宽度的像素密度大于你所要展示到的地方，则对图片进行缩小
                        int sourceMin = Math.min(sourceHeight,sourceWidth);
                        // Example: a 4000 x 3000 image gives 3000 / 660 = 4.5, truncated to 4. An
                        // 800 x 500 image passes the width test, but its smaller side is under
                        // 660, so the sample falls back to 2.
                        int sampleSize = sourceMin > screenWidthPx ? (int) (sourceMin / ((float) screenWidthPx)) : 2;
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sampleSize;
                        head = BitmapFactory.decodeFile(filePath, options1);
                    } else {
                        head = BitmapFactory.decodeFile(filePath);
                    }

                    showHuoPinImg.setImageBitmap(head);
                    confirmImage.setImageBitmap(head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestCode == 114) {
                // Reply from SelectCustomerActivity under request 114. Only address_name is shown,
                // in customerInfoText.
                String shopNumberId = data.getStringExtra("address_id");
                String shopNumberName = data.getStringExtra("address_name");
                if(shopNumberId != null) {
                    int addressId = Integer.valueOf(shopNumberId);
                }
                customerInfoText.setText(shopNumberName);//
            }else if (requestCode == 101) {
                Toast.makeText(this, "从设置页面返回...", Toast.LENGTH_SHORT).show();
            }else if (requestCode == 115) {
                if (data == null) {
                    return;
                }

                //2 获取选择图片的Uri
                final Uri photo = data.getData();

                //3 解析Uri，得到Bitmap
                Bitmap head = null;
                try {
                    String filePath = getImagePath(data);
                    File file = new File(filePath);
                    if (! file.exists()) {
                        Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Request 115 fills note slot 1 and the second pair of previews only. It sets
                    // isUpdateWe but leaves goodsImagePath empty.
                    noteImagePaths.put(1, filePath.toString());
                    isUpdateWe = 1;

                    String mTestImagePath = filePath.toString();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mTestImagePath, options);
                    int sourceHeight = options.outHeight;
                    int sourceWidth = options.outWidth;
                    int screenWidthPx = 660;


                    if (sourceWidth > screenWidthPx) {    //如果真实的宽度的像素密度大于你所要展示到的地方，则对图片进行缩小
                        int sourceMin = Math.min(sourceHeight,sourceWidth);
                        int sampleSize = sourceMin > screenWidthPx ? (int) (sourceMin / ((float) screenWidthPx)) : 2;
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sampleSize;
                        head = BitmapFactory.decodeFile(filePath, options1);
                    } else {
                        head = BitmapFactory.decodeFile(filePath);
                    }

                    showHuoPinImg1.setImageBitmap(head);
                    confirmImage1.setImageBitmap(head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestCode == 116) {
                if (data == null) {
                    return;
                }

                //2 获取选择图片的Uri
                final Uri photo = data.getData();

                //3 解析Uri，得到Bitmap
                Bitmap head = null;
                try {
                    String filePath = getImagePath(data);
                    File file = new File(filePath);
                    if (! file.exists()) {
                        Toast.makeText(this, "文件不存在", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Request 116 handles the third slot the same way as 115 handles the second.
                    noteImagePaths.put(2, filePath.toString());
                    isUpdateWe = 1;

                    String mTestImagePath = filePath.toString();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mTestImagePath, options);
                    int sourceHeight = options.outHeight;
                    int sourceWidth = options.outWidth;
                    int screenWidthPx = 660;

                    if (sourceWidth > screenWidthPx) {    //如果真实的宽度的像素密度大于你所要展示到的地方，则对图片进行缩小
                        int sourceMin = Math.min(sourceHeight,sourceWidth);
                        int sampleSize = sourceMin > screenWidthPx ? (int) (sourceMin / ((float) screenWidthPx)) : 2;
                        BitmapFactory.Options options1 = new BitmapFactory.Options();
                        options1.inJustDecodeBounds = false;
                        options1.inSampleSize = sampleSize;
                        head = BitmapFactory.decodeFile(filePath, options1);
                    } else {
                        head = BitmapFactory.decodeFile(filePath);
                    }
                    showHuoPinImg2.setImageBitmap(head);
                    confirmImage2.setImageBitmap(head);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Back closes the screen directly, without setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early on a bad order id, because registration happens at the
        // end of onCreate.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    /**
     * Returns result code 400 to the caller and closes.
     */
    public void ClickGoToOrder(View view) {
        Intent intent = new Intent();
        setResult(400, intent);
        finish();
    }

    /**
     * Each form-type button stores its type and moves from the type panel to the quantity panel.
     */
    public void ClickTianDanType1(View view) {
        tiandanType = 1;
        typeScrollView.setVisibility(View.GONE);
        ydNumberScroll.setVisibility(View.VISIBLE);
    }
    public void ClickTianDanType2(View view) {
        tiandanType = 2;
        typeScrollView.setVisibility(View.GONE);
        ydNumberScroll.setVisibility(View.VISIBLE);
    }
    public void ClickTianDanType4(View view) {
        // Example: with maxNumber 5, typing 6 shows the limit dialog and stays on the quantity
        // panel. The summary labels below are updated in either case.
        if(maxNumber < Integer.parseInt(goodsNumberEdit.getText().toString())) {
            showMessageDialog("提示","填单数量超出预定限定！");
        }else{
            ydNumberScroll.setVisibility(View.GONE);
            scrollBody.setVisibility(View.VISIBLE);
        }
        showYdNum.setText(goodsNumberEdit.getText().toString() + " pc/pcs");//
        showYdCl.setText(goodsWeightEdit.getText().toString() + " ct");//
        // Only type 3 reveals the luoshi price and profit rows, and nothing in this class hides
        // them again.
        if(tiandanType == 3){
            luoshiPriceLayout.setVisibility(View.VISIBLE);
            luoshiProfitsLayout.setVisibility(View.VISIBLE);
        }
    }
    public void GoneSelectBox(View view) {
        selectBodyBox.setVisibility(View.GONE);
    }
    /**
     * Dismissing the server message box closes the whole screen.
     */
    public void GoneViewMessageBox(View view) {
        finish();
    }
    public void SendGoToorderData(View view) {
        // The checks run in this order and stop at the first failure, each with a toast: weight,
        // count, final price, profit, payment, account, then the goods image path.
        if(goodsWeightEdit.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入交易重量！", Toast.LENGTH_LONG).show();
            return;
        }
        if(goodsNumberEdit.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入交易数量！", Toast.LENGTH_LONG).show();
            return;
        }
        if(priceEdit.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入最终交易金额！", Toast.LENGTH_LONG).show();
            return;
        }
        if(profitsEdit.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入利润金额！", Toast.LENGTH_LONG).show();
            return;
        }
        if(payType.length() == 0) {
            Toast.makeText(this, "请选择付款模式！", Toast.LENGTH_LONG).show();
            return;
        }
        if(account.length() == 0) {
            Toast.makeText(this, "请选择交账方式！", Toast.LENGTH_LONG).show();
            return;
        }
        if(goodsImagePath.length() == 0) {
            Toast.makeText(this, "请选择上传的货品图片！", Toast.LENGTH_LONG).show();
            return;
        }
        // Every pick that fills goodsImagePath also sets isUpdateWe, so this branch is taken once
        // the image check above has passed. The else toast repeats the image prompt.
        if (isUpdateWe == 1) {
            confirmBox.setVisibility(View.VISIBLE);
            String sendConetent = "";
            responseJson = "";
            sendConetent = sendConetent + "货品编号：" + goodsSnText.getText().toString() + "\r\n";
            sendConetent = sendConetent + "交易数量：" + goodsNumberEdit.getText().toString() + " pc/pcs\r\n";
            sendConetent = sendConetent + "交易重量：" + goodsWeightEdit.getText().toString() + " ct\r\n";
            sendConetent = sendConetent + "货币类型：" + moneyTypeText.getText().toString() + "\r\n";
            sendConetent = sendConetent + "汇率：" + exchangeRate + "\r\n";
            sendConetent = sendConetent + "货品成本：" + shopPriceShow.getText().toString() + "\r\n";
            // Per-carat orders add a line for the current ct shop price. That line uses moneyType,
            // while the goods cost line copies the displayed text of shopPriceShow.
            if(orderType == defaultOrderType){
                sendConetent = sendConetent + "当前货品成本：" + ctShopPriceEdit.getText().toString() +" "+ moneyType + "\r\n";
            }
            sendConetent = sendConetent + "最终交易金额：" + priceEdit.getText().toString() + " " + moneyType + "\r\n";
            // Type 3 lists the two luoshi amounts instead of the plain profit line, and adds a
            // final profit line further down.
            if(tiandanType == 3) {//裸石交易类型
                sendConetent = sendConetent + "裸石交易金额：" + luoshiPriceEdit.getText().toString() + " " + moneyType + "\r\n";
                sendConetent = sendConetent + "裸石利润金额：" + luoshiProfitsEdit.getText().toString() + " " + moneyType + "\r\n";
            }else{
                sendConetent = sendConetent + "利润金额：" + profitsEdit.getText().toString() + " " + moneyType + "\r\n";
            }
            // Empty fees appear as 0 in the summary, but the fields stay empty and are sent empty.
            if(poundageEdit.getText().toString().length() == 0) {
                poundageEdit.setText("");//
            }
            if(otherPriceEdit.getText().toString().length() == 0) {
                otherPriceEdit.setText("");
            }
            sendConetent = sendConetent + "交易手续费："+(poundageEdit.getText().toString().length() == 0 ? "0" : poundageEdit.getText().toString())+" "+ moneyType + "\r\n";
            sendConetent = sendConetent + "其他费用："+(otherPriceEdit.getText().toString().length() == 0 ? "0" : otherPriceEdit.getText().toString())+" "+ moneyType + "\r\n";
            // Type 2 adds the cost, making fee and profit lines for the cp fields.
            if(tiandanType == 2) {//制造类型
                sendConetent = sendConetent + "成品制造成本：" + cpCostEdit.getText().toString() + " " + moneyType + "\r\n";
                sendConetent = sendConetent + "实际成品制造工费：" + cpGongfeiEdit.getText().toString() + " " + moneyType + "\r\n";
                sendConetent = sendConetent + "制造利润：" + cpProfitsEdit.getText().toString() + " " + moneyType + "\r\n";
            }
            if(tiandanType == 3) {
                sendConetent = sendConetent + "最终利润：" + profitsEdit.getText().toString() + " " + moneyType + "\r\n";
            }
            sendConetent = sendConetent + "转卖对象：" + zmUserNameText.getText().toString() + "\r\n";
            sendConetent = sendConetent + "付款模式：" + payTypeText.getText().toString() + "\r\n";
            sendConetent = sendConetent + "交账方式：" + accountText.getText().toString() + "\r\n";
            // Ten-second countdown in one-second steps; every start closes the gate again. The
            // button shows the remaining whole seconds, for example 7 when 7400 ms are left.
            CountDownTimer timer = new CountDownTimer(1000 * 10, 1000) {// 第二个参数为间隔时间
                @Override
                public void onTick(long millisUntilFinished) {
                    canConfirm = 0;
                    confirmButton.setBackgroundColor(0xffeeeeee);//
                    confirmButton.setTextColor(0xff333333);//
                    confirmButton.setText("确认(" + String.valueOf(millisUntilFinished / 1000) + ")");//
                }

                @Override
                public void onFinish() {
                    // When time runs out, the button is restyled, the four click listeners are
                    // attached again, and canConfirm opens the gate.
                    confirmButton.setBackgroundColor(0xfffac619);//
                    confirmButton.setTextColor(0xffffffff);//
                    confirmButton.setText("确认");//
                    confirmButton.setOnClickListener(new ImageClickListener(confirmButton.getId()));//
                    goodsImage.setOnClickListener(new ImageClickListener(goodsImage.getId()));//
                    goodsImage1.setOnClickListener(new ImageClickListener(goodsImage1.getId()));//
                    goodsImage2.setOnClickListener(new ImageClickListener(goodsImage2.getId()));//
                    canConfirm = 1;
                }
            }.start();

            // The summary is shown as plain text in the confirm box, one item per CRLF-ended line,
            // with doubled line spacing.
            dataListView.setText(sendConetent);//
            dataListView.setLineSpacing(1f, 2f);//
        }else {
            Toast.makeText(this, "请选择上传的货品图片！", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Closes the confirm box only; canConfirm keeps its value.
     */
    public void fanhuijisuan(View view) {
        confirmBox.setVisibility(View.GONE);//
    }
    /**
     * Steps back from the quantity panel to the type panel.
     */
    public void gototopbu3(View view) {
        ydNumberScroll.setVisibility(View.GONE);
        typeScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * The toolbar home item closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:{
                finish();

                return  true;
            }
            default:return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes the results to EasyPermissions, which calls the granted and denied callbacks below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Shows a toast naming the callback, then asks EasyPermissions whether any of perms was
     * permanently denied.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "执行onPermissionsDenied()...", Toast.LENGTH_SHORT).show();
        pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @pub.devrel.easypermissions.AfterPermissionGranted(101)
    public void cameraTask(int code) {
        // If camera permission is already held, the code goes on to onPermissionGranted. Otherwise
        // a rationale is shown and the request uses code 101.
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            onPermissionGranted(code);
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this,
                    "需要请求camera权限",
                    101, Manifest.permission.CAMERA);
        }
    }
    /**
     * 动态申请权限
     */
    public final void requestStoragePermissions() {
        // 检查缺失的权限
        String[] perms = PermissionHelper.getMissingPermissions(this);

        // 申请权限
        if (perms.length != 0) {
            // The missing list is read again inside the thread, and the request is made with code
            // 100.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 申请权限
                    String[] perms = PermissionHelper.getMissingPermissions(OrderNeibuBuyActivity.this);
                    androidx.core.app.ActivityCompat.requestPermissions(OrderNeibuBuyActivity.this, perms, 100);
                }
            }).start();
        }
    }

    /**
     * Only the confirm button id leads anywhere: it submits, which still needs canConfirm to be 1.
     */
    public final void onPermissionGranted(int code) {
        switch (code) {
            case R.id.querennaniu: {
                submitOrder();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Toolbar navigation closes the screen.
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Profit is price minus other fees minus poundage minus cost. Cost is the ct shop price for
     * per-carat orders and totalCost otherwise. Example: price 1000, other 20, poundage 30 and
     * totalCost 800 give 150.0.
     */
    public void recalculateProfit() {
        float orderPrice = 0;
        float otherPrice = 0;
        float poundagePrice = 0;
        float addProfits = 0;
        try {
            // An empty price leaves the profit field untouched. A fee that fails to parse is
            // caught, the values after it stay 0, and the sum is still written.
            if(priceEdit.getText().toString().length() > 0){
                orderPrice = Float.parseFloat(priceEdit.getText().toString());
            }else{return;}

            if(otherPriceEdit.getText().toString().length() > 0){
                otherPrice = Float.parseFloat(otherPriceEdit.getText().toString());
            }
            if(poundageEdit.getText().toString().length() > 0){
                poundagePrice = Float.parseFloat(poundageEdit.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(orderType == defaultOrderType){
            // For per-carat orders with an empty ct shop price, addProfits stays 0 and the field
            // shows 0.0. A ct shop price that does not parse leaves the field as it was.
            if(ctShopPriceEdit.getText().toString().length() > 0) {
                try {
                    addProfits = orderPrice - otherPrice - poundagePrice - Float.parseFloat(ctShopPriceEdit.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
            }
        }else {
            addProfits = orderPrice - otherPrice - poundagePrice - totalCost;
        }
        // String.valueOf writes the float without rounding it to two places, unlike the luoshi
        // profit below.
        profitsEdit.setText(String.valueOf(addProfits));
    }
    public void recalculateLuoshiProfit() {
        try {
            float luoshiPriceValue = 0;
            float ctShopPriceValue = 0;
            float addProfits = 0;
            // Runs only for type 2 and above, and empty fields count as 0. Example: luoshi price
            // 500 and ct shop price 320.5 give 179.50.
            if(tiandanType >= 2){
                if(luoshiPriceEdit.getText().toString().length() > 0){
                    luoshiPriceValue = Float.parseFloat(luoshiPriceEdit.getText().toString());
                }
                if(ctShopPriceEdit.getText().toString().length() > 0){
                    ctShopPriceValue = Float.parseFloat(ctShopPriceEdit.getText().toString());
                }
                addProfits = luoshiPriceValue - ctShopPriceValue;
                DecimalFormat dff=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                luoshiProfitsEdit.setText(dff.format(addProfits));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 图片选择与确认按钮的点击处理
    public class ImageClickListener implements View.OnClickListener {
        public ImageClickListener(int id) {

        }

        public void onClick(View v) {
            // Request code per view: clickupdateweimg opens the gallery with 112, and
            // clicgoodsimg, clicgoodsimg1 and clicgoodsimg2 open it with 113, 115 and 116. The
            // confirm button submits instead. Each gallery pick comes back through
            // onActivityResult.
            if (v.getId() == R.id.clickupdateweimg) {
                //调用系统图库
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 112);
            }
             if(v.getId()==R.id.querennaniu){
                submitOrder();
            }
            else if(v.getId()==R.id.clicgoodsimg){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 113);
            }
            else if(v.getId()==R.id.clicgoodsimg1){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 115);
            }
            else if(v.getId()==R.id.clicgoodsimg2){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 116);
            }
        }
    }
    //提交填单数据
    public class SubmitOrderTask extends AsyncTask<String, Void, String> {
        /**
         * Holds the map built by submitOrder; its keys are the names that doInBackground reads.
         */
        public HashMap<String, String> params = new HashMap<String, String>();
        public SubmitOrderTask(HashMap<String, String> params1) {
            params = params1;
        }

        @Override
        public String doInBackground(String... arg0) {
            String responseText = "";

            try {
                    // NoHttp is initialised on each run, before the request is built.
                    NoHttp.initialize(OrderNeibuBuyActivity.this);

                    NoHttp.getContext();

                    // POST with the app's token, device type and device id headers plus the
                    // session cookie. Every task in this class sends this same header set.
                    Request request = NoHttp.createStringRequest(AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=myorder&a=nb_to_pay_deposit&is_admin=1", RequestMethod.POST);
                    request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                    request.addHeader("RiDiamonds-Device-Type", "android");
                    request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                    request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                    request.add("user_id", Application.getInstance().getUserIdMd());
                    request.add("UniqueID", Application.getInstance().uniqueId);
                    request.add("order_id", String.valueOf(OrderNeibuBuyActivity.this.orderId));
                    request.add("pay_type", payType);
                    request.add("account", account);
                    request.add("money_type", moneyType);
                    request.add("cj_goods_weight", params.get("cj_goods_weight"));
                    request.add("cj_goods_number", params.get("cj_goods_number"));
                    request.add("price", params.get("zzcj_price"));
                    request.add("poundage", params.get("poundage"));
                    request.add("other_price", params.get("other_price"));
                    request.add("profits", params.get("profits"));
                    // totalCost is sent as it stands at submit time, so its value depends on
                    // whichever cost update ran last.
                    request.add("cost_pirce", String.valueOf(totalCost));
                    request.add("ct_shop_price", params.get("ct_shop_price"));
                    request.add("cp_cost", params.get("cp_cost"));
                    request.add("cp_gongfei", params.get("cp_gongfei"));
                    request.add("note_content", params.get("note_content"));
                    request.add("cp_profits", params.get("cp_profits"));
                    request.add("is_tiandan_type", String.valueOf(tiandanType));
                    request.add("is_update_we", String.valueOf(isUpdateWe));
                    request.add("zm_user_id", String.valueOf(zmUserId));
                    request.add("luoshi_price", params.get("luoshi_price"));
                    request.add("luoshi_profits", params.get("luoshi_profits"));
                    request.add("rate_data", String.valueOf(exchangeRate));
                // Only slot 0 of goodsImagePaths is uploaded, and that slot is filled only for
                // request codes 112 and 113.
                if (! goodsImagePaths.get(0).isEmpty()) {
                    request.add("goodsimglist0", new FileBinary(new File(goodsImagePaths.get(0))));
                }
                // The SSL socket factory and hostname verifier come from the defaults in NoHttp's
                // SSLUtils.
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                // Runs synchronously on the task's thread. Any exception leaves the reply as an
                // empty string.
                responseText = (String) NoHttp.startRequestSync(request).get();

            } catch (Exception e) {
            }

            return responseText;
        }
        @Override
        public void onPostExecute(String reslut) {
            // 去掉加载界面，去掉加载动画
            confirmBox.setVisibility(View.GONE);//
            // Both overlays are hidden before parsing, so they close even when the reply is empty
            // or not JSON.
            loadingLayout.setVisibility(View.GONE);
            try {
                JSONObject jsonObj = new JSONObject(reslut);
                // A reply without msg is sent back to the server by PostContentTask with type 3
                // and shown as an error. The getString call below then throws and is caught.
                if(! jsonObj.has("msg")) {
                    new PostContentTask(reslut, 3).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
                    showMessageDialog("提示", "数据异常！请返回重新操作");
                }
                // msg 200 shows the result view with the server's info text. Any other msg reports
                // info with type 1 and shows it in both a dialog and the message box.
                if(jsonObj.getString("msg").equals("200")) {
                    orderShowView.setVisibility(View.VISIBLE);//
                    showTitleOrder.setText(jsonObj.getString("info"));
                }else{

                    new PostContentTask(jsonObj.getString("info"), 1).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
                    showMessageDialog("提示", jsonObj.getString("info"));
                    viewMessageBox.setVisibility(View.VISIBLE);//
                    viewMessageTitle.setText(jsonObj.getString("info"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after every reply, whether it succeeded or not. This activity's own receiver
            // also matches the action.
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            intent.putExtra("IntentType", "UpdateCancelOrderMsgs");
            localBroadcastManager.sendBroadcast(intent);
        }
    }
    //上报提交结果内容
    public class PostContentTask extends AsyncTask<String, Void, String> {
        /**
         * Sends one piece of text with a numeric type to the listening endpoint for this order.
         * SubmitOrderTask uses type 3 for a reply without msg and type 1 for a server error
         * message.
         */
        public String content = "";
        public int type = 0;
        public PostContentTask(String content, int type) {
            this.content = content;
            this.type = type;
        }

        @Override
        public String doInBackground(String... arg0) {
            NoHttp.initialize(OrderNeibuBuyActivity.this);

            NoHttp.getContext();

            Request request = NoHttp.createStringRequest(AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=listening_app&a=index&is_admin=1", RequestMethod.POST);
            request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
            request.addHeader("RiDiamonds-Device-Type", "android");
            request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
            request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
            request.add("user_id", Application.getInstance().getUserIdMd());
            request.add("UniqueID", Application.getInstance().uniqueId);
            request.add("order_id", String.valueOf(OrderNeibuBuyActivity.this.orderId));
            request.add("content", content);
            request.add("type", String.valueOf(type));
            request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
            request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

            return (String) NoHttp.startRequestSync(request).get();
        }
        @Override
        public void onPostExecute(String reslut) {
            // 去掉加载界面，去掉加载动画
            confirmBox.setVisibility(View.GONE);//
            loadingLayout.setVisibility(View.GONE);
            try {
                JSONObject jsonObj = new JSONObject(responseJson);
                if (!jsonObj.has("msg")) {
                    showMessageDialog("提示", "数据异常！请返回重新操作");
                }
                if (jsonObj.getString("msg").equals("200")) {
                    orderShowView.setVisibility(View.VISIBLE);//
                    showTitleOrder.setText(jsonObj.getString("info"));
                } else {
                    showMessageDialog("提示", jsonObj.getString("info"));
                    viewMessageBox.setVisibility(View.VISIBLE);//
                    viewMessageTitle.setText(jsonObj.getString("info"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the rate for the currency label in params.rate_val. On msg 200 it replaces symbol,
     * rate and name, and recomputes every cost field from them.
     */
    public class FetchRateTask extends AsyncTask<String, Void, String> {
        public HashMap<String, String> params = new HashMap<String, String>();
        public FetchRateTask(HashMap<String, String> params1) {
            params = params1;
        }

        @Override
        public String doInBackground(String... arg0) {
            String responseText = "";

            try {

                NoHttp.initialize(OrderNeibuBuyActivity.this);

                NoHttp.getContext();

                Request request = NoHttp.createStringRequest(AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=myorder&a=goodsrate&is_admin=1", RequestMethod.POST);
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                request.add("user_id", Application.getInstance().getUserIdMd());
                request.add("UniqueID", Application.getInstance().uniqueId);
                request.add("order_id", String.valueOf(OrderNeibuBuyActivity.this.orderId));
                request.add("rate_val", params.get("rate_val"));
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                responseText = (String) NoHttp.startRequestSync(request).get();

            } catch (Exception e) {
            }

            return responseText;
        }
        @Override
        public void onPostExecute(String reslut) {
            try{
                // An empty reply from a failed request shows the rate error dialog.
                if(reslut == "") {
                    showMessageDialog("提示", "网络操作失败，获取货币类型汇率错误");
                    return;
                }
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(reslut);
                if(jsonObject.getString("msg").equals("200")){
                    JSONObject infoJsonObject = jsonObject.getJSONObject("info");
                    currencySymbol = infoJsonObject.getString("rate_symbol");
                    exchangeRate = Float.parseFloat(infoJsonObject.getString("rate_data"));

                    currencyName = infoJsonObject.getString("rate_name");
                    // Worked example with unitPrice 200, rate 7.2, count 3 and weight 1.5: cost
                    // per piece 1440, ct shop price 2160.00, totalCost 4320. An empty weight
                    // counts as 1.
                    totalCost = unitPrice * exchangeRate;
                    int showValue = 1;
                    if(goodsNumberEdit.getText().toString() != "" && goodsNumberEdit.getText().toString() != null){
                        showValue = Integer.valueOf(goodsNumberEdit.getText().toString());
                    }
                    Float weightValue = 1f;
                    if(goodsWeightEdit.getText().toString().length() > 0) {
                        weightValue = Float.valueOf(goodsWeightEdit.getText().toString());
                    }
                    Float ctValue = weightValue * totalCost;
                    DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    ctValue = Float.valueOf(df.format(ctValue));
                    ctShopPriceEdit.setText(String.valueOf(ctValue));//
                    totalCost = showValue * totalCost;
                    // Per-carat orders show and keep the single converted unit price, 1440.0 in
                    // the example above. Other orders show the full total, 4320.0.
                    if(orderType == defaultOrderType){
                        shopPriceShow.setText(currencySymbol+" "+Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(unitPrice * exchangeRate)) + " " + currencyName);
                        totalCost = unitPrice * exchangeRate;
                    }else{
                        shopPriceShow.setText(currencySymbol+" "+Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(totalCost)) + " " + currencyName);
                    }

                    // These amounts were in the old currency, so they are cleared. Clearing the
                    // price makes recalculateProfit return early, so the profit stays blank.
                    priceEdit.setText("");//
                    profitsEdit.setText("");//
                    poundageEdit.setText("");
                    otherPriceEdit.setText("");
                }else{
                    showMessageDialog("提示", jsonObject.getString("info"));
                }
            }catch (Exception e){e.printStackTrace();}
        }
    }
    //获取转卖对象列表
    public class LoadZmListTask extends AsyncTask<String, Void, String> {
        /**
         * Fetches the zm user list for the order; a failed request returns an empty string.
         */
        @Override
        public String doInBackground(String... arg0) {
            String responseText = "";

            try {
                NoHttp.initialize(OrderNeibuBuyActivity.this);

                NoHttp.getContext();

                Request request = NoHttp.createStringRequest(AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=myorder&a=get_zm_list&is_admin=1", RequestMethod.POST);
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                request.add("user_id", Application.getInstance().getUserIdMd());
                request.add("UniqueID", Application.getInstance().uniqueId);
                request.add("order_id", String.valueOf(orderId));
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                responseText = (String) NoHttp.startRequestSync(request).get();

            } catch (Exception e) {
            }

            return responseText;
        }

        @Override
        public void onPostExecute(String result) {
            // A user id of 0 opens the login screen and finishes this one, but the reply is still
            // parsed below.
            if (Application.getInstance().getUserId() == 0) {
                Intent loginIntent = new Intent(OrderNeibuBuyActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }

            try {
                if(result.length() > 0) {

                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("msg").equals("200")) {
                        // Only stored here; selecNbZmtstate turns it into the picker list.
                        zmList = jsonObject.getJSONArray("info");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


//该子类用于完成网络请求并根据返回值显示订单详情
    public class LoadOrderDetailTask extends AsyncTask<String, Void, String> {
        /**
         * Loads any saved bill for the order so that onPostExecute can copy it into the form
         * fields and state.
         */
        @Override
        public String doInBackground(String... arg0) {
            String responseText = "";

            try {
                NoHttp.initialize(OrderNeibuBuyActivity.this);

                NoHttp.getContext();

                Request request = NoHttp.createStringRequest(AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=myorder&a=get_tdnot_list&is_admin=1", RequestMethod.POST);
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                request.add("user_id", Application.getInstance().getUserIdMd());
                request.add("UniqueID", Application.getInstance().uniqueId);
                request.add("order_id", String.valueOf(orderId));
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                responseText = (String) NoHttp.startRequestSync(request).get();

            } catch (Exception e) {
            }

            return responseText;
        }

        @Override
        public void onPostExecute(String result) {
            if (Application.getInstance().getUserId() == 0) {
                Intent loginIntent = new Intent(OrderNeibuBuyActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }

            try {
                if(result.length() > 0) {

                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("msg").equals("200")) {
                        JSONObject resultObject = jsonObject.getJSONObject("info");
                        JSONObject resultOrderBill = resultObject.getJSONObject("order_complete_bill");

                        // The saved form type and zm user replace the defaults. When a zm user
                        // name is present, zm_user_id is read again as a string.
                        tiandanType = Integer.valueOf(resultOrderBill.getString("is_tiandan_type"));//
                        zmUserId = resultOrderBill.getInt("zm_user_id");
                        exchangeRate = Float.valueOf(resultOrderBill.getString("rate_data"));
                        rateMoney1.setText(resultOrderBill.getString("money_type"));
                        rateMoney2.setText(resultOrderBill.getString("money_type"));
                        rateMoney3.setText(resultOrderBill.getString("money_type"));
                        rateMoney4.setText(resultOrderBill.getString("money_type"));
                        rateMoney5.setText(resultOrderBill.getString("money_type"));
                        rateMoney6.setText(resultOrderBill.getString("money_type"));
                        rateMoney7.setText(resultOrderBill.getString("money_type"));
                        rateMoney8.setText(resultOrderBill.getString("money_type"));
                        rateMoney9.setText(resultOrderBill.getString("money_type"));
                        rateMoney10.setText(resultOrderBill.getString("money_type"));
                        moneyType = resultOrderBill.getString("money_type");
                        // money_type is split on spaces, so "$ USD 美元" gives the symbol $ and the
                        // name USD. A label with fewer than two parts throws, and every field
                        // after this point keeps its earlier value.
                        String[] moneyTypes = moneyType.split(" ");
                        currencySymbol = moneyTypes[0];
                        currencyName = moneyTypes[1];
                        profitsEdit.setText(resultOrderBill.getString("profits_price"));
                        otherPriceEdit.setText(resultOrderBill.getString("other_price"));
                        poundageEdit.setText(resultOrderBill.getString("poundage_price"));
                        priceEdit.setText(resultOrderBill.getString("price"));
                        // These writes fire the watchers. The count watcher clamps to maxNumber,
                        // which is already set because this task starts from LoadDepositTask's
                        // onPostExecute. It then recomputes cost and profits, replacing the saved
                        // profit written above. Later lines put the saved ct shop price and luoshi
                        // values back.
                        goodsWeightEdit.setText(resultOrderBill.getString("cj_goods_weight"));
                        goodsNumberEdit.setText(resultOrderBill.getString("cj_goods_number"));

                        cpCostEdit.setText(resultOrderBill.getString("cp_cost"));
                        cpGongfeiEdit.setText(resultOrderBill.getString("cp_gongfei"));
                        cpProfitsEdit.setText(resultOrderBill.getString("cp_profits"));

                        noteEdit.setText(resultOrderBill.getString("note_content"));//
                        payType = resultOrderBill.getString("pay_type");
                        account = resultOrderBill.getString("account_type");
                        ctShopPriceEdit.setText(resultOrderBill.getString("ct_shop_price"));
                        luoshiPriceEdit.setText(resultOrderBill.getString("luoshi_price"));
                        luoshiProfitsEdit.setText(resultOrderBill.getString("luoshi_profits"));

                        payTypeText.setText(resultOrderBill.getString("pay_type"));
                        accountText.setText(resultOrderBill.getString("account_type"));
                        if(resultOrderBill.getString("zm_user_name").length() > 0) {
                            zmUserNameText.setText(resultOrderBill.getString("zm_user_name"));
                            zmUserId = Integer.valueOf(resultOrderBill.getString("zm_user_id"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //加载订单与货品信息
    public class LoadDepositTask extends AsyncTask<String, Void, String> {
        /**
         * Loads the order, goods and option lists. When it finishes, onPostExecute starts the zm
         * list and saved-bill tasks whatever the reply was.
         */
        @Override
        public String doInBackground(String... arg0) {
            String responseText = "";

            try {
                NoHttp.initialize(OrderNeibuBuyActivity.this);

                NoHttp.getContext();

                Request request = NoHttp.createStringRequest(AppConfig.getInstance().webBaseUrl + "weixin/default.php?s=myorder&a=to_pay_deposit&is_admin=1", RequestMethod.POST);
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                request.add("user_id", Application.getInstance().getUserIdMd());
                request.add("UniqueID", Application.getInstance().uniqueId);
                request.add("order_id", String.valueOf(orderId));
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                responseText = (String) NoHttp.startRequestSync(request).get();

            } catch (Exception e) {
            }

            return responseText;
        }

        @Override
        public void onPostExecute(String result) {
            if (Application.getInstance().getUserId() == 0) {
                Intent loginIntent = new Intent(OrderNeibuBuyActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                finish();
            }
            try {
                if(result != "" && result != null) {

                    JSONObject jsonObject = new JSONObject(result);
                    // Both result values are accepted, and msg picks the branch. 200 fills the
                    // form; 1001 or 2001 shows info in a dialog whose OK closes the screen;
                    // anything else shows info as an error.
                    if (jsonObject.getString("result").equals("success") || jsonObject.getString("result").equals("error")) {
                        if (jsonObject.getString("msg").equals("200")) {
                            JSONObject resultObject = jsonObject.getJSONObject("info");
                            payTypes = resultObject.getJSONArray("trading_pay_type");
                            accountTypes = resultObject.getJSONArray("trading_account_type");
                            moneyTypes = resultObject.getJSONArray("trading_money_type");

                            JSONObject orderObject = resultObject.getJSONObject("order");
                            JSONObject goodsObject = resultObject.getJSONObject("goods");

                            orderType = orderObject.getInt("order_type");

                            goodsSnText.setText(goodsObject.getString("goods_sn"));//
                            unitPrice =  Float.parseFloat(goodsObject.getString("shop_price"));
                            maxWeight = Float.parseFloat(goodsObject.getString("order_goods_weight"));//
                            goodsWeightEdit.setText(goodsObject.getString("order_goods_weight"));
                            // The booked weight and count become the upper limits. They also
                            // prefill the fields, which fires the watchers.
                            maxNumber = Integer.valueOf(goodsObject.getString("order_goods_number"));
                            // exchangeRate is still its starting value of 1 here. The count
                            // watcher fired on the next line replaces this total with the rounded,
                            // rate-applied figure.
                            totalCost = unitPrice * maxNumber;
                            goodsNumberEdit.setText(goodsObject.getString("order_goods_number"));//

                            shopPriceShow.setText(currencySymbol+" "+totalCost + " " + currencyName);
                            // For order type 6 the label shows the per-carat unit price, while the
                            // cost field receives the booked weight times that unit price.
                            if(orderType == defaultOrderType){
                                ckShopPriceLayout.setVisibility(View.VISIBLE);
                                costLabelText.setText("货品成本（克拉单价）");
                                shopPriceShow.setText(currencySymbol+" "+unitPrice + " " + currencyName);
                                ctShopPriceEdit.setText(String.valueOf(Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(maxWeight * unitPrice))));
                            }
                        }
                        else if (jsonObject.getString("msg").equals("1001")||jsonObject.getString("msg").equals("2001")) {
                            MessageDialog.build(OrderNeibuBuyActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle(getString(R.string.data_wenxintishi))
                                    .setMessage(jsonObject.getString("info"))
                                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            // OK closes the screen; Cancel only closes the dialog.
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
                        } else {
                            showMessageDialog("错误提示", jsonObject.getString("info"));
                        }
                    } else {
                        showMessageDialog("错误提示", "网络数据加载失败！");
                    }
                }else{
                    showMessageDialog("错误提示", "网络数据加载失败！");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Started outside the try, so they run after both success and failure replies.
            new LoadZmListTask().executeOnExecutor(Executors.newCachedThreadPool());
            new LoadOrderDetailTask().executeOnExecutor(Executors.newCachedThreadPool());

        }
    }

    public void Clickfanhui(View view) {
    }

    public void select_kehu_info(View view) {

        // 按实例化方式创建Intent,确保可以跳转
        Intent intent = new Intent(this, SelectCustomerActivity.class);

        // The result arrives in onActivityResult under request code 114.
        startActivityForResult(intent, 114);

    }
    public void selecJytstate(View view) {
        // The overlay is shown before the list is checked, and GoneSelectBox hides it again.
        selectBodyBox.setVisibility(View.VISIBLE);//
        try {
            if( accountTypes.length() > 0) {
                List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < accountTypes.length(); i++) {
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("ItemText", accountTypes.get(i));
                    datalist.add(listItem);
                    // Labels are stored by list position so the click handler can map the tapped
                    // row back to its text.
                    accountTypeNames.put(i, String.valueOf(accountTypes.get(i)));
                }

                SimpleAdapter adapter = new SimpleAdapter(this,
                    datalist, R.layout.item_city, new String[]{"ItemText"},
                    new int[]{R.id.cityid});

                // 为ListView设置 Adapter
                selectBoxList.setAdapter(adapter);
                selectBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The picked label is both displayed and stored in account, which
                        // SendGoToorderData checks and the submit sends.
                        account = accountTypeNames.get(position);
                        accountText.setText(accountTypeNames.get(position));
                        selectBodyBox.setVisibility(View.GONE);
                    }
                });
            }else{
                selectBodyBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void selecMoneytstate(View view) {
        selectBodyBox.setVisibility(View.VISIBLE);//
        try {
            // Same picker, here for currency labels. A pick updates moneyType and all ten currency
            // labels before the rate is applied.
            if( moneyTypes.length() > 0) {
                List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < moneyTypes.length(); i++) {
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("ItemText", moneyTypes.get(i));
                    datalist.add(listItem);
                    moneyTypeNames.put(i, String.valueOf(moneyTypes.get(i)));
                }

                SimpleAdapter adapter = new SimpleAdapter(this,
                    datalist, R.layout.item_city, new String[]{"ItemText"},
                    new int[]{R.id.cityid});

                // 为ListView设置 Adapter
                selectBoxList.setAdapter(adapter);
                selectBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        moneyType = moneyTypeNames.get(position);
                        moneyTypeText.setText(moneyTypeNames.get(position));
                        selectBodyBox.setVisibility(View.GONE);
                        rateMoney1.setText(moneyType);
                        rateMoney2.setText(moneyType);
                        rateMoney3.setText(moneyType);
                        rateMoney4.setText(moneyType);
                        rateMoney5.setText(moneyType);
                        rateMoney6.setText(moneyType);
                        rateMoney7.setText(moneyType);
                        rateMoney8.setText(moneyType);
                        rateMoney9.setText(moneyType);
                        rateMoney10.setText(moneyType);

                        // The USD label is handled locally at rate 1. Any other label is looked up
                        // on the server through fetchExchangeRate.
                        if(moneyTypeNames.get(position).equals("$ USD 美元")){
                            currencySymbol = "$";
                            exchangeRate = 1;
                            currencyName = "USD";
                            totalCost = unitPrice * exchangeRate;
                            int showValue = 1;
                            if(goodsNumberEdit.getText().toString().length() > 0){
                                showValue = Integer.valueOf(goodsNumberEdit.getText().toString());
                            }
                            Float weightValue = 1f;
                            if(goodsWeightEdit.getText().toString().length() > 0){
                                weightValue = Float.valueOf(goodsWeightEdit.getText().toString());
                            }
                            // Example with unitPrice 200, weight 1.5 and count 3 at rate 1: the ct
                            // shop price becomes 300.0, then totalCost becomes 200.0 for per-carat
                            // orders or 600.0 otherwise.
                            Float ctValue = weightValue * totalCost;
                            DecimalFormat df=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                            ctValue = Float.valueOf(df.format(ctValue));
                            ctShopPriceEdit.setText(String.valueOf(ctValue));//
                            priceEdit.setText("");//
                            profitsEdit.setText("");//
                            poundageEdit.setText("");
                            otherPriceEdit.setText("");
                            if(orderType == defaultOrderType){
                                DecimalFormat dff=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                totalCost = Float.valueOf(dff.format(totalCost));
                                shopPriceShow.setText(currencySymbol+" "+totalCost + " " + currencyName);
                            }else{
                                totalCost = totalCost * showValue;
                                DecimalFormat dff=new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                totalCost = Float.valueOf(dff.format(totalCost));
                                shopPriceShow.setText(currencySymbol+" "+totalCost + " " + currencyName);
                            }

                        }else{
                            // fetchExchangeRate reads moneyTypeText, which was set to the picked
                            // label just above.
                            fetchExchangeRate();
                        }
                    }
                });
            }else{
                selectBodyBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void selecNbZmtstate(View view) {
        selectBodyBox.setVisibility(View.VISIBLE);//
        try {
            // Rows show admin_nich, and the position maps keep the matching user_id and name for
            // the click handler.
            if( zmList.length() > 0) {
                List<Map<String, Object>> datalist = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < zmList.length(); i++) {
                    JSONObject jsonObject = (JSONObject) zmList.getJSONObject(i);
                    Map<String, Object> listItem = new HashMap<String, Object>();
                    listItem.put("ItemText", String.valueOf(jsonObject.get("admin_nich")));
                    datalist.add(listItem);
                    zmUserIds.put(i, String.valueOf(jsonObject.get("user_id")));
                    zmUserNames.put(i, String.valueOf(jsonObject.get("admin_nich")));
                }

                SimpleAdapter adapter = new SimpleAdapter(this,
                    datalist, R.layout.item_city, new String[]{"ItemText"},
                    new int[]{R.id.cityid});

                // 为ListView设置 Adapter
                selectBoxList.setAdapter(adapter);
                selectBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Parses the user_id kept for the tapped position into zmUserId.
                        zmUserId = Integer.parseInt(zmUserIds.get(position));
                        zmUserNameText.setText(zmUserNames.get(position));
                        selectBodyBox.setVisibility(View.GONE);

                    }
                });

            }else{
                selectBodyBox.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a picked image URI to a file path through the MediaStore DATA column. It returns an
     * empty string when the intent, URI, cursor or column is missing, and callers then fail their
     * file-exists check.
     */
    public String getImagePath(Intent intent) {
        // 已选择文件
        String path = "";

        Uri uri = null;

        if (intent == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return path;
        }

        //2 获取选择图片的Uri
        uri = intent.getData();
        if (uri == null) {
            Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
            return path;
        }

        //3 解析Uri，得到它的绝对路径
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // loadInBackground is called directly here, so the query runs synchronously on the calling
        // thread.
        CursorLoader loader = new CursorLoader(this, uri, null, null, null, null);
        Cursor cursor = loader.loadInBackground();
        if(cursor != null){
            int column_index = cursor.getColumnIndex(filePathColumn[0]);
            // Only the first row is read, and the cursor is closed whether or not a path was
            // found.
            if (column_index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        }

        // 检查文件扩展名，不是图片时给出提示
        String pathHZ = path.substring(path.lastIndexOf(".")+1);
        // Only png, jpg and jpeg (or jpge), in lower or upper case, pass this check. Any other extension
        // just shows a toast, and the path is still returned.
        if(path == null || ! (pathHZ.equals("png") || pathHZ.equals("PNG") || pathHZ.equals("jpg") || pathHZ.equals("JPG") || pathHZ.equals("jpeg") || pathHZ.equals("JPEG") || pathHZ.equals("jpge") || pathHZ.equals("JPGE"))){
            Toast.makeText(this, "选择图片文件不正确，只能（jpg，png，jpeg）", Toast.LENGTH_LONG).show();

        }
        return path;
    }

    public void fetchExchangeRate() {
        responseJson = "";
        // The placeholder label stops the lookup with an error dialog. Otherwise the label text
        // itself is sent as rate_val.
        if(moneyTypeText.getText().toString().equals("请选择")){
            showMessageDialog("错误提示", "请选择货币类型");//
            return ;
        }
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("rate_val", moneyTypeText.getText().toString());

        new FetchRateTask(params).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }
}
