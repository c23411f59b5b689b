/*
 * Lets the user move an order to a new state and send the details that state requires. onCreate
 * reads the order id and flags from the intent extras, builds the views, and then fetchOrderState
 * loads the allowed states, currencies, couriers, valuation options, goods log and address.
 * OrderRequestCallback routes each reply by its request code. Picking a state in selectstate uses
 * its comma-separated next-action codes to decide which sections appear and which checks
 * SendGoToorderData applies. On submit, an optional image is uploaded on ImageUploadThread and its
 * result comes back through handler to UploadResultRunnable, which calls saveOrderState. The
 * submitting flag blocks a second submit and is cleared on several failure paths.
 */
package cn.fenberex.ridiamonds.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import id.zelory.compressor.Compressor;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.ssl.SSLUtils;

import app.adapter.OrderGoodsLogAdapter;
import app.adapter.OrderLogAdapter;
import app.adapter.SelectableArrayAdapter;
import app.net.RequestCodes;
import app.engine.ImageEngineFactory;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import app.common.model.Currency;
import app.common.model.LinkItem;
import app.common.model.NameValueItem;
import app.common.model.NoticeInfo;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that also serves as the click listener for the anonymous switch and the valuation row;
 * almost all of its state lives in public mutable fields that the menus, network callbacks and
 * upload runnable read and write on the UI thread.
 */
public class OrderEditStateActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Set by openPictureSelector just before the gallery opens; the launcher callback acts on a
     * picked image only when this equals 113.
     */
    public int pendingRequestCode = 0;
    /**
     * Registered in initView, which runs inside onCreate; androidx requires
     * registerForActivityResult to be called before the activity is started, so the registration
     * must stay there.
     */
    public ActivityResultLauncher<Intent> pictureLauncher;
    public boolean weChatStyle;

    /**
     * Read from the "order_id" extra; a value of 0 or less makes onCreate finish at once with
     * status "no".
     */
    public int orderId = 0;
    /**
     * 1 while a save is in flight, 0 otherwise; SendGoToorderData returns early while it is 1, and
     * the upload and request callbacks set it back to 0 on their error branches.
     */
    public int submitting = 0;
    /**
     * Taken from the "order_ids" extra, defaulting to empty, and sent unchanged with the fetch,
     * courier-log and save requests.
     */
    public String orderIds = "";

    public TextView hintTextView;
    public TextView lookGoodsValueText;
    public RelativeLayout lookGoodsDayRow;
    /**
     * Server-supplied amounts filled from the code12 reply: the anonymous fee copied into
     * nimingPrice when anonymity is on, the rush fee added when isLate, the valuation service fee
     * used in the minimum price, and the base service fee used in the total.
     */
    public double nimingServicePrice = 0.0;
    public double lateServicePrice = 0.0;
    public double lookServicePrice = 0.0;
    public double servicePrice = 0.0;
    public double minPricePrivate;
    /**
     * Along with minPricePrivate, this is filled from the code12 reply; neither price helper reads
     * it.
     */
    public double minShopPrice;
    public LinearLayout updateImageLayout;
    public ImageView updateImageView;
    public TextView promptImgText;
    public LinearLayout courierLayout;
    public Switch anonymousSwitch;
    public RelativeLayout customerRowLayout;
    public RelativeLayout anonymousRowLayout;
    public RelativeLayout designPriceLayout;
    public RelativeLayout designerContactLayout;

    /**
     * The adapter is given this same list object, so rows are added here and then shown by
     * notifyAdapter.
     */
    public ArrayList<NoticeInfo> goodsLogs = new ArrayList<>();
    public OrderGoodsLogAdapter goodsLogAdapter;
    public RecyclerView recyclerView;

    public TextView showText;
    /**
     * 0 means no state has been picked yet, and SendGoToorderData refuses to submit; the state
     * menu sets it from the chosen item's r_id.
     */
    public int reservationId = 0;
    /**
     * Each entry is expected to carry r_id, title, now_next_action, now_next_actions,
     * prompt_img_text, prompt_text, is_select_customer, is_late and is_limit_niming; a missing key
     * makes getInt/getString throw inside the menu callback.
     */
    public JSONArray reservationList = new JSONArray();
    /**
     * Set to the chosen state's title and sent in the save request under the "yuanyou" key.
     */
    public String remark = "";

    /**
     * Menu labels for the currency picker; position i here is assumed to match position i in
     * currencyList, whose id becomes currencyId.
     */
    public JSONArray moneyTypes = new JSONArray();
    /**
     * 0 means no currency picked; the designer-price action (code 3) blocks submission until one
     * is chosen.
     */
    public int currencyId = 0;
    /**
     * Sent as money_type when the user never opens the currency menu; picking a currency replaces
     * it with that menu label.
     */
    public String moneyTypeName = "$ USD 美元";
    public TextView priceTypeText;
    public TextView customerNameText;
    public EditText priceEdit;
    public EditText courierSnEdit;

    public TextView courierNameText;

    public ArrayList<Currency> currencyList = new ArrayList<>();
    /**
     * The order's user_address_id from the code12 reply; 0 means the order has no customer yet,
     * which is what makes the customer row appear and the customer check apply.
     */
    public int orderAddressId = 0;
    /**
     * The chosen state's is_select_customer; when positive, SendGoToorderData requires a customer
     * unless the order already has an address.
     */
    public int isSelectCustomer = 0;
    /**
     * Comma-separated action codes of the chosen state, for example "1,5"; an empty string or the
     * literal text "null" means the state needs nothing extra.
     */
    public String nowNextActions = "";
    public TextView promptText;
    /**
     * Together with myUserAddressId, this is the user's own address from the code12 reply; it is
     * used as the customer whenever the order is sent anonymously.
     */
    public String myUserAddressName = "";
    public int myUserAddressId = 0;
    /**
     * These three courier fields are overwritten when a goods-log row is tapped, and courierId is
     * also set by the courier menu; saveOrderState sends whichever value was set last.
     */
    public String courierName = "";
    public int courierId = 0;
    public String courierSn = "";

    public EditText courierContactEdit;
    public EditText courierPhoneEdit;
    public EditText courierAddressEdit;
    /**
     * Courier choices from the code12 reply; each entry needs "courier_name" for the menu and "id"
     * for courierId.
     */
    public JSONArray courierList = new JSONArray();

    /**
     * Fraction of the entered price charged for valuation, from the picked NameValueItem; 0 when
     * no valuation option is chosen.
     */
    public double lookGoodsProportion = 0.0;
    /**
     * Valuation options appended from the code12 reply without clearing; the list is built once
     * because fetchOrderState is called only from onCreate.
     */
    public ArrayList<NameValueItem> lockGoodsProportions = new ArrayList<>();
    /**
     * 0 means no valuation option is picked; action 6 blocks submission on 0, and price edits
     * refresh the hint only when it is positive.
     */
    public int lookGoodsValue = 0;
    /**
     * True only when the chosen state's is_late equals 2; it adds lateServicePrice to both price
     * figures and to the save request.
     */
    public boolean isLate = false;
    /**
     * Server flag from the code12 reply; when positive, the state menu hides states whose
     * is_limit_niming is positive.
     */
    public int isNiming = 0;
    /**
     * From the "mandatory_is_niming" extra; when positive, anonymity is switched on after loading
     * and cannot be turned off with the switch.
     */
    public int mandatoryNiming = 0;
    /**
     * 1 when the order is sent anonymously; it blocks opening the customer picker and is sent as
     * is_anonymous.
     */
    public int isAnonymous = 0;
    /**
     * Anonymous fee in effect: nimingServicePrice while anonymous, 0 otherwise; both price helpers
     * round it up to a whole number.
     */
    public double nimingPrice = 0.0;
    public int customerId = 0;
    public MyGrayToolbar toolbar;

    /**
     * Bound to the looper of the thread that constructs the activity; ImageUploadThread posts its
     * UploadResultRunnable here so the dialog and field updates run on that looper rather than on
     * the worker thread.
     */
    public ContextHandler handler = new ContextHandler(Looper.myLooper(), this);

    /**
     * Request code 113 is the only one the picture launcher callback acts on, so the picked image
     * becomes the state's receipt image.
     */
    public void SelectImgStart(View view) {
        openPictureSelector(113);
    }

    /**
     * Checks run in a fixed order and each failure shows a dialog and returns: a state must be
     * picked, a customer if the state asks for one, then per-action fields, then the image. Only
     * after all pass is submitting set and the image upload or save started.
     */
    public void SendGoToorderData(View view) {
        //未选择状态
        if (reservationId <= 0) {
            // reservationId stays 0 until the state menu sets it.
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.select_updata_staues));
            return;
        }
        //需要关联客户
        if (isSelectCustomer > 0 && customerId == 0 && orderAddressId == 0) {
            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.now_re_select_customer));
            return;
        }
        // Each non-empty token is parsed with Integer.valueOf and checked against its code; for
        // example "3,5" needs a currency, a price, a courier and a tracking number.
        if (!nowNextActions.isEmpty() && !nowNextActions.equals("null")) {
            String[] nextActionList = nowNextActions.split(",");
            if (nextActionList.length > 0) {
                for (int i = 0; i < nextActionList.length; i++) {
                    if (nextActionList[i] != null
                            && !nextActionList[i].equals("null")
                            && !nextActionList[i].isEmpty()
                    ) {
                        // Code 3 is the designer-price action: a currency must be chosen
                        // (currencyId non-zero) and the price field must not be empty.
                        if (Integer.valueOf(nextActionList[i]) == 3 && currencyId == 0) {
                            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.select_price_typessz));
                            return;
                        }
                        if (Integer.valueOf(nextActionList[i]) == 3 && priceEdit.getText().toString().isEmpty()) {
                            showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_shejidao_price));
                            return;
                        }
                        // Code 6 needs a valuation option; lookGoodsValue stays 0 until one is
                        // picked in showLookGoodsDayMenu.
                        if (Integer.valueOf(nextActionList[i]) == 6) { //估值
                            if (lookGoodsValue == 0) {
                                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_lock_goods_qx));
                                return;
                            }
                        } else if (Integer.valueOf(nextActionList[i]) == 5) { //快递信息
                            // Code 5 needs a courier: the label must differ from the
                            // R.string.select_name placeholder that saveOrderState also treats as
                            // no courier, and a tracking number must be typed.
                            if (courierNameText.getText().toString().isEmpty()
                                    || courierNameText.getText().toString().equals(getString(R.string.select_name))) {
                                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_sr_lianxirentype));
                                return;
                            }
                            if (courierSnEdit.getText().toString().isEmpty()) {
                                showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.pls_sr_lianxirensn));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The wait dialog appears before the image check, so that check's error tip is shown after
        // it.
        WaitDialog.show(this, getString(R.string.loading));
        //需要提供图片但未选择
        if (imageStatus == 1 && !imageSelected) {
            // imageStatus 1 comes from action code 1 (or from picking an image) and imageSelected
            // from the picker callback; the tip shows the state's prompt_img_text for 5 seconds.
            TipDialog.show(this, promptImgText.getText().toString(), TipDialog.TYPE.ERROR).setTipTime(5000);
            return;
        }
        //防止重复提交
        if (submitting == 1) {
            // A save is already running, so this tap does nothing more.
            return;
        }
        // Set before any async work so that a second tap during the upload or save is ignored.
        submitting = 1;
        // onCreate puts an empty string under "goodsimglist0", so get never returns null here;
        // empty means no image, so the save goes straight out, otherwise the upload runs first and
        // its result handler calls saveOrderState.
        if (goodsImgMap.get("goodsimglist0").isEmpty()) {
            saveOrderState();
        } else {
            new ImageUploadThread(0).start();
        }
    }

    /**
     * Builds the state menu from reservationList, skipping states limited for anonymous orders
     * when isNiming is set. indexList maps menu positions back to list positions: with states
     * [A(limited), B, C] and isNiming 1 the menu shows [B, C] and indexList is [1, 2].
     */
    public void selectstate(View view) {
        //重新选择订单状态
        try {
            ArrayList<CharSequence> selectList = new ArrayList<>();
            ArrayList<Integer> indexList = new ArrayList<>();
            if (this.reservationList.length() > 0) {
                for (int i = 0; i < this.reservationList.length(); i++) {
                    JSONObject item = this.reservationList.getJSONObject(i);
                    if (this.isNiming > 0) {
                        if (item.getInt("is_limit_niming") > 0) { //选择匿名后隐藏自设生产
                            continue;
                        }
                    }
                    selectList.add(item.getString("title"));
                    indexList.add(i);
                }
            }

            // selectedIndex highlights the last picked menu position; the courier menu reads the
            // same field.
            SelectableArrayAdapter menuAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, selectList, selectedIndex);
            // The empty list is a placeholder; the rows come from the custom adapter set below.
            BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    try {
                        //单选逻辑，替换原选中项
                        selectedIndex = index;
                        // The menu index is a position in the filtered list, so it must go through
                        // indexList before reading reservationList.
                        JSONObject item = reservationList.getJSONObject(indexList.get(index));
                        OrderEditStateActivity.this.reservationId = item.getInt("r_id");
                        showText.setText(item.getString("title"));
                        remark = item.getString("title");

                        // All optional sections are hidden first and then re-shown from the new
                        // state's action codes, so sections from a previously chosen state do not
                        // linger.
                        designerContactLayout.setVisibility(View.GONE);
                        designPriceLayout.setVisibility(View.GONE);
                        updateImageLayout.setVisibility(View.GONE);

                        nextAction = item.getInt("now_next_action");
                        nowNextActions = item.getString("now_next_actions");
                        promptImgText.setText(item.getString("prompt_img_text"));
                        isSelectCustomer = item.getInt("is_select_customer");

                        // Only the value 2 marks a rush state; any other value clears the rush
                        // fee.
                        int isLateInfo = item.getInt("is_late");
                        if (isLateInfo == 2) {
                            isLate = true;
                        } else {
                            isLate = false;
                        }
                        // The customer and anonymous rows stay visible when anonymity is forced or
                        // when the state needs a customer that the order lacks; otherwise any
                        // picked customer is cleared and the label reset.
                        if (mandatoryNiming > 0) { //强制匿名时
                            customerRowLayout.setVisibility(View.VISIBLE);//显示选择客户
                            anonymousRowLayout.setVisibility(View.VISIBLE);
                        } else if (isSelectCustomer > 0 && orderAddressId == 0) { //如果订单没有关联客户
                            customerRowLayout.setVisibility(View.VISIBLE);//显示选择客户
                            anonymousRowLayout.setVisibility(View.VISIBLE);
                        } else {
                            customerId = 0;
                            customerNameText.setText(getString(R.string.select_name));
                            customerRowLayout.setVisibility(View.GONE);
                            anonymousRowLayout.setVisibility(View.GONE);
                        }

                        // Switching states resets the price hint, the valuation choice and
                        // imageStatus; imageSelected and goodsImgMap are left as they are, so an
                        // image picked earlier still satisfies the image check and is still
                        // uploaded.
                        priceEdit.setHint("￥0.00");
                        lookGoodsValueText.setText(getString(R.string.select_name));
                        lookGoodsValue = 0;
                        lookGoodsProportion = 0;
                        lookGoodsDayRow.setVisibility(View.GONE);
                        imageStatus = 0;
                        hintTextView.setVisibility(View.GONE);

                        // Action codes turn sections on: 1 receipt image (and marks the image as
                        // required), 3 designer price and contact, 4 opens the customer picker at
                        // once with request code 114, 5 courier details, 6 valuation row. The
                        // courier section is hidden first only when the state has actions.
                        if (!nowNextActions.isEmpty() && !nowNextActions.equals("null")) {
                            String[] nextActionList = nowNextActions.split(",");
                            courierLayout.setVisibility(View.GONE);
                            if (nextActionList.length > 0) {
                                for (int i = 0; i < nextActionList.length; i++) {
                                    if (nextActionList[i] != null
                                            && !nextActionList[i].equals("null")
                                            && !nextActionList[i].isEmpty()
                                    ) {
                                        if (Integer.valueOf(nextActionList[i]) == 1) { //提供单据图片
                                            updateImageLayout.setVisibility(View.VISIBLE);
                                            imageStatus = 1;
                                        } else if (Integer.valueOf(nextActionList[i]) == 3) { //自设金额设计
                                            designerContactLayout.setVisibility(View.VISIBLE);
                                            designPriceLayout.setVisibility(View.VISIBLE);
                                        } else if (Integer.valueOf(nextActionList[i]) == 4) { //选择客户
                                            Intent selectCustomerIntent = new Intent(OrderEditStateActivity.this, SelectCustomerActivity.class);
                                            // The result comes back to onActivityResult under
                                            // request code 114 and sets customerId the same way as
                                            // the customer button.
                                            startActivityForResult(selectCustomerIntent, 114);
                                        } else if (Integer.valueOf(nextActionList[i]) == 5) { //提交快递信息
                                            courierLayout.setVisibility(View.VISIBLE);
                                        } else if (Integer.valueOf(nextActionList[i]) == 6) { //估值
                                            lookGoodsDayRow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }

                        // An empty prompt_text hides the prompt line rather than showing blank
                        // space.
                        String promptTextStr = item.getString("prompt_text");
                        if (!promptTextStr.isEmpty()) {
                            promptText.setText(promptTextStr);
                            promptText.setVisibility(View.VISIBLE);
                        } else {
                            promptText.setVisibility(View.GONE);
                        }
                        // The hint depends on isLate, the reset valuation values and the anonymous
                        // amounts, so it is recomputed after all of them are set.
                        updateHintText(); //更新金额提示
                    } catch (Exception e) {
                        // A missing key in the chosen item stops the update partway, leaving the
                        // fields already changed above in place.
                        e.printStackTrace();
                    }
                }
            })
                    .setCustomAdapter(menuAdapter)
                    .setShowCancelButton(true)//是否显示取消按钮
                    .setMenuTextInfo(
                            new TextInfo()
                                    .setFontColor(R.color.black)//字体颜色
                                    .setFontSize(12)
                    )//菜单字体参数
                    .setCancelButtonText(getString(R.string.app_cancel))//取消按钮文字,
                    .setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the currency labels from moneyTypes; -1 means no row is highlighted.
     */
    public void selecMoneytstate(View view) {
        //币种选择
        try {
            ArrayList<CharSequence> moneyTypeMenuList = new ArrayList<>();
            if (moneyTypes.length() > 0) {
                for (int i = 0; i < moneyTypes.length(); i++) {
                    moneyTypeMenuList.add(moneyTypes.get(i) + "");
                }
            }

            SelectableArrayAdapter menuAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, moneyTypeMenuList, -1);
            BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    try {
                        // The label and the id are read by the same index from two separate lists,
                        // so moneyTypes and currencyList must be in the same order.
                        moneyTypeName = moneyTypes.get(index) + "";
                        priceTypeText.setText(moneyTypeName);
                        currencyId = currencyList.get(index).getId();
                        // The price hint takes the currency label as its prefix, for example "$
                        // USD 美元0.00".
                        priceEdit.setHint(moneyTypeName + "0.00");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
                    .setCustomAdapter(menuAdapter)
                    .setShowCancelButton(true)//是否显示取消按钮
                    .setMenuTextInfo(
                            new TextInfo()
                                    .setFontColor(R.color.black)//字体颜色
                                    .setFontSize(12)
                    )//菜单字体参数
                    .setCancelButtonText(getString(R.string.app_cancel))//取消按钮文字,
                    .setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The picker result returns to onActivityResult under 1140; while anonymous, the customer is
     * fixed to the user's own address and cannot be changed here.
     */
    public void selecCustomer(View view) {
        //收货人选择
        if (isAnonymous == 1) {//匿名时不可修改
            showMessageDialog("", getString(R.string.nimin_not_select));
        } else {
            Intent intent = new Intent(this, SelectCustomerActivity.class);
            startActivityForResult(intent, 1140);
        }
    }

    /**
     * Lists courierList by courier_name; the picked position selects both the shown name and the
     * id stored in courierId.
     */
    public void selecCourierType(View view) {
        try {
            ArrayList<CharSequence> courierMenuListCs = new ArrayList<>();
            if (this.courierList.length() > 0) {
                for (int i = 0; i < this.courierList.length(); i++) {
                    JSONObject item = this.courierList.getJSONObject(i);
                    courierMenuListCs.add(item.getString("courier_name"));
                }
            }
            SelectableArrayAdapter courierMenuAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, courierMenuListCs, selectedIndex);
            BottomMenu.show(this,
                            new ArrayList<>(),
                            new OnMenuItemClickListener() {
                                @Override
                                public void onClick(String text, int index) {
                                    try {
                                        // text is the tapped row's label, which is the same
                                        // courier_name, so the label and the id stay in step.
                                        courierId = courierList.getJSONObject(index).getInt("id");
                                        courierNameText.setText(text);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setCustomAdapter(courierMenuAdapter)
                    .setShowCancelButton(true)//是否显示取消按钮
                    .setMenuTextInfo(
                            new TextInfo()
                                    .setFontColor(R.color.black)//字体颜色
                                    .setFontSize(12))//菜单字体参数
                    .setCancelButtonText(getString(R.string.app_cancel))//取消按钮文字,
                    .setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen state's now_next_action; the checks and sections use the comma list in
     * nowNextActions instead.
     */
    public int nextAction;
    /**
     * Both URLs are filled from the upload reply before saveOrderState runs; they stay empty when
     * no image was uploaded.
     */
    public String imgUrl = "";
    public String imgThumbUrl = "";


    /**
     * Shows the price hint when anonymity, valuation, an anonymous fee or a valuation service fee
     * applies. The R.string.chengjiaojia_not_min_p template has %a replaced with the "including
     * valuation" text or nothing, %s with the total and %d with the minimum.
     */
    public final void updateHintText() {
        if (isNiming > 0
                || lookGoodsValue > 0
                || nimingPrice > 0
                || lookServicePrice > 0
        ) {
            if (hintTextView != null) {
                hintTextView.setVisibility(View.VISIBLE);

                String baseText = getString(R.string.chengjiaojia_not_min_p);
                String fullText;
                // The extra wording appears only when an anonymous fee and a valuation charge
                // (option or service fee) are both present.
                if (nimingPrice > 0 && (lookGoodsValue > 0 || lookServicePrice > 0)) {
                    fullText = baseText.replaceAll("%a", getString(R.string.han_look_prices));
                } else {
                    fullText = baseText.replaceAll("%a", "");
                }
                // Both figures are whole amounts formatted to two decimals and prefixed with "￥ ".
                fullText = fullText.replaceAll("%s", "￥ " + DecimalUtils.formatTwoDecimals(calculateTotalPrice()));
                fullText = fullText.replaceAll("%d", "￥ " + DecimalUtils.formatTwoDecimals(calculateMinPrice()));

                hintTextView.setText(fullText);
                return;
            }
        }
        // Reached when none of the four amounts is positive.
        hintTextView.setVisibility(View.GONE);
    }

    /**
     * Total = base service fee + anonymous fee rounded up + valuation charge + rush fee, then
     * rounded up. Example: servicePrice 50, nimingPrice 20.3 gives 21, price 1000 at proportion
     * 0.05 gives 50, raised to 300, rush 30: 50 + 21 + 300 + 30 = 401.
     */
    public final double calculateTotalPrice() {
        double priceNiming = 0;
        double priceSum = 0;
        double priceOwer = 0; //手动填写
        if (nimingPrice > 0) {
            priceNiming = Math.ceil(nimingPrice); //向上取整
        }
        priceSum = servicePrice + priceNiming;

        // An empty or missing price field counts as 0.
        if (priceEdit != null) {
            priceOwer = DecimalUtils.roundToTwoDecimalsFromString(priceEdit.getText().toString());
        }

        double look = 0;
        if (lookGoodsProportion > 0) {
            look = priceOwer * lookGoodsProportion;
            // The valuation charge has a floor of 300 whenever a proportion is set; with a price
            // of 0 it is still 300.
            if (lookGoodsProportion > 0 && !(look > 300)) {
                look = 300;
            }
            look = Math.ceil(look);
            priceSum = priceSum + look;
        }

        priceSum = priceSum + (isLate ? lateServicePrice : 0);
        // Rounding up before the two-decimal rounding makes the result a whole amount, for example
        // 400.2 becomes 401.00.
        priceSum = Math.ceil(priceSum);
        priceSum = DecimalUtils.roundToTwoDecimals(priceSum);
        return priceSum;
    }

    /**
     * Minimum = anonymous fee rounded up + valuation charge + valuation service fee + rush fee,
     * then rounded up; unlike the total it omits servicePrice. Example: nimingPrice 20.3 gives 21,
     * 1000 × 0.05 raised to 300, lookServicePrice 10, not rush: 331.
     */
    public final double calculateMinPrice() {
        double priceGold = 0; //手动填写
        if (priceEdit != null) {
            priceGold = DecimalUtils.roundToTwoDecimalsFromString(priceEdit.getText().toString());
        }
        double priceOwer = 0; //匿名
        if (nimingPrice > 0) {
            priceOwer = Math.ceil(nimingPrice); //向上取整
        }
        // With proportion 0 the product is 0 and the 300 floor is skipped, so no valuation adds
        // nothing.
        double look = priceGold * lookGoodsProportion; //估值
        if (lookGoodsProportion > 0 && !(look > 300)) {
            look = 300;
        }
        look = Math.ceil(look);
        double priceGoldMin = priceOwer + look + lookServicePrice + (isLate ? lateServicePrice : 0);
        priceGoldMin = Math.ceil(priceGoldMin);
        priceGoldMin = DecimalUtils.roundToTwoDecimals(priceGoldMin);
        return priceGoldMin;
    }

    /**
     * 初始化图片选择器
     */
    public final ActivityResultLauncher<Intent> createPictureLauncher() {
        // Uses the androidx StartActivityForResult contract so that PictureSelector's
        // forResult(pictureLauncher) returns here.
        return registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // With maxSelectNum(1) the list holds at most one item; entries whose
                            // real path is empty are skipped.
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                            try {
                                for (LocalMedia media : selectList) {
                                    if (media.getRealPath().isEmpty()) {
                                        continue;
                                    }
                                    if (pendingRequestCode == 113) {
                                        updateImageLayout.setVisibility(View.VISIBLE);
                                        // The real path is what ImageUploadThread uploads
                                        // (compressing it there if over the size limit), while the
                                        // preview shows the picker's compressed copy.
                                        goodsImgMap.put("goodsimglist0", media.getRealPath());
                                        imageSelected = true;
                                        imageStatus = 1;

                                        Glide.with(OrderEditStateActivity.this)
                                                .load(media.getCompressPath())
                                                .into(updateImageView);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Set to true once an image is picked; SendGoToorderData requires it whenever imageStatus is
     * 1.
     */
    public boolean imageSelected = false;

    // 初始化RecyclerView和Adapter
    public final void initAdapter() {
        // The adapter wraps goodsLogs itself, so the rows added in the code12 reply appear after
        // notifyAdapter.
        goodsLogAdapter = new OrderGoodsLogAdapter(this, goodsLogs);
        goodsLogAdapter.setAnimationEnable(true);
        recyclerView.setAdapter(goodsLogAdapter);
        // BaseQuickAdapter reports child clicks only for view ids registered here, so the courier
        // button needs this call to reach onItemChildClick.
        goodsLogAdapter.addChildClickViewIds(R.id.courierTextButView); //点击事件
        //点击事件监听器
        goodsLogAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                //根据View的ID处理不同按钮的点击事件
                if (view.getId() == R.id.courierTextButView) {
                    // Only rows with a courier id look up tracking. The row's courier id, number
                    // and name replace the current fields, which the dialog header and
                    // saveOrderState then use.
                    if (goodsLogs.get(i).getCourierId() > 0) { //快递员ID
                        courierId = goodsLogs.get(i).getCourierId();//当时的快递员ID
                        courierSn = goodsLogs.get(i).getCourierSn();//当时的快递单号
                        courierName = goodsLogs.get(i).getCourierName();
                        fetchCourierLog(goodsLogs.get(i).getLogId());
                    }
                }
            }
        });
    }

    //显示物流信息
    public final void fetchCourierLog(int goodsLogId) {
        // Sends a code13 request; its reply opens showCourierListDialog or a "no data" tip.
        Map<String, Object> params = new HashMap();
        params.put("goods_log_id", goodsLogId);
        params.put("courier_id", courierId);
        params.put("courier_sn", courierSn);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("order_ids", orderIds);

        requestNetworkOnly(RequestCodes.code13, "courier/get_courier_log", params, new OrderRequestCallback());
    }

    /**
     * The header comes from courierName and courierSn as set by the tapped log row, not from the
     * list passed in.
     */
    public final void showCourierListDialog(ArrayList<LinkItem> list) {
        CustomDialog.show(this, R.layout.dialog_courier_list, new CustomDialog.OnBindView() {

            @Override
            public void onBind(CustomDialog dialog, View v) {
                TextView tv = v.findViewById(R.id.tv);
                tv.setText(courierName + " , "
                        + getString(R.string.courier_dange_sn)
                        + courierSn);

                ImageView close = v.findViewById(R.id.closeImg);
                close.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });

                // This local RecyclerView belongs to the dialog layout and is separate from the
                // activity's recyclerView field.
                RecyclerView recyclerView = v.findViewById(R.id.recyclerViewView);
                BaseQuickAdapter<LinkItem, BaseViewHolder> adapter = new OrderLogAdapter(OrderEditStateActivity.this, list);
                recyclerView.setLayoutManager(new LinearLayoutManager(OrderEditStateActivity.this));
                adapter.setAnimationEnable(true);
                recyclerView.setAdapter(adapter);
            }
        })
                .setCancelable(true)
                .setFullScreen(true)
                .setAlign(BaseDialog.ALIGN.DEFAULT);
    }

    /**
     * Sends a code12 request; its reply fills nearly all server-derived fields and the goods log,
     * so it runs after initView has bound the views.
     */
    public final void fetchOrderState() {
        Map<String, Object> params = new HashMap();
        params.put("order_id", orderId + "");
        params.put("user_id", Application.getInstance().getUserIdMd());
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("order_ids", orderIds);

        requestNetworkOnly(RequestCodes.code12, "myorder/rel_order_state", params, new OrderRequestCallback());
    }

    /**
     * 提交更新状态信息
     */
    public final void saveOrderState() {
        Map<String, Object> params = new HashMap();
        params.put("price", priceEdit.getText().toString());
        // The placeholder label means no courier was picked, so an empty courier_type is sent.
        if (courierNameText.getText().toString().equals(getString(R.string.select_name))) {
            params.put("courier_type", "");
        } else {
            params.put("courier_type", courierNameText.getText().toString());
        }
        params.put("courier_id", courierId);
        params.put("courier_sn", courierSnEdit.getText().toString());
        params.put("courier_name", courierContactEdit.getText().toString());
        params.put("courier_phone", courierPhoneEdit.getText().toString());
        params.put("courier_address", courierAddressEdit.getText().toString());
        params.put("reservation_id", String.valueOf(reservationId));
        // Valuation values are sent as picked, 0 when none was chosen.
        params.put("lookGoodsValue", lookGoodsValue);
        params.put("lookGoodsProportion", lookGoodsProportion);
        params.put("money_type", moneyTypeName);
        params.put("currency_id", currencyId);
        params.put("customer_id", customerId);
        params.put("order_ids", orderIds);
        params.put("is_select_customer", isSelectCustomer);
        params.put("lang", Application.getInstance().getLanguage());
        params.put("yuanyou", remark);
        params.put("order_id", orderId + "");
        //提供图片信息
        params.put("img_url", imgUrl);
        params.put("img_url_thumb", imgThumbUrl);
        //匿名价格
        params.put("is_anonymous", isAnonymous);
        params.put("niming_price", nimingPrice);
        //加急费
        if (isLate) {
            // The rush fee is sent only when the chosen state is marked rush; otherwise 0.0.
            params.put("late_service_price", lateServicePrice);
        } else {
            params.put("late_service_price", 0.0);
        }

        requestNetworkOnly(RequestCodes.code14, "myorder/save_order_state", params, new OrderRequestCallback());
    }


    /**
     * 上传发送图片线程
     */
    public class ImageUploadThread extends Thread {
        /**
         * Only 0 (image upload) is handled; it selects both the file to attach and the branch that
         * reads the reply.
         */
        public int uploadType = 0; //上传类型 0 图片上传

        public ImageUploadThread(int uploadType) {
            this.uploadType = uploadType;
        }

        /**
         * Runs on its own thread: it builds a multipart POST with the app's identity headers and
         * session cookie, sends it synchronously, and posts the body, or an empty string on any
         * failure, back through handler.
         */
        @Override
        public void run() {
            try {
                String httpUrl = Application.getInstance().getApiHost() + "api/fileutils/update_file";
                Request<String> request = NoHttp.createStringRequest(httpUrl, RequestMethod.POST);
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("RiDiamonds-Country", Application.getInstance().country);
                request.addHeader("RiDiamonds-Province", Application.getInstance().province);
                request.addHeader("RiDiamonds-City", Application.getInstance().city);
                request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

                request.add("lang", Application.getInstance().getLanguage());
                request.add("certificateFileType", "image");
                request.add("file_type", "image");

                if (uploadType == 0) {
                    // The path stored by the picker callback; SendGoToorderData starts this thread
                    // only when it is non-empty.
                    File file = new File(goodsImgMap.get("goodsimglist0").toString());
                    long fileSize = file.length();
                    // Integer division floors the size to whole megabytes, so only files of 3 MB
                    // or more exceed the limit of 2; for example 3,145,728 bytes gives 3 and is
                    // compressed, while 2.9 MB gives 2 and is sent as is.
                    long fileSizeInMB = fileSize / (1024 * 1024);
                    //文件大于2M时先进行压缩
                    float fileMaxSize = 2;
                    if (fileSizeInMB > fileMaxSize) {
                        // The compressed copy is attached as a FileBinary; a smaller file is
                        // attached directly as a File.
                        file = new Compressor(OrderEditStateActivity.this).compressToFile(file);
                        request.add("file", new FileBinary(file));
                    } else {
                        request.add("file", file);
                    }
                }

                // Uses NoHttp's SSLUtils default socket factory and hostname verifier for this
                // request.
                request.setSSLSocketFactory(SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(SSLUtils.defaultHostnameVerifier());

                // A blocking call is allowed here because run executes off the UI thread.
                Response<String> response = NoHttp.startRequestSync(request);
                String result = "";
                if (response.isSucceed()) {
                    result = response.get();
                    // A body that ValidatorUtil.check rejects is replaced with an empty string,
                    // which the result handler reports as a connection error.
                    boolean isJson = ValidatorUtil.check(result);
                    if (!isJson) {
                        result = "";
                    }
                }
                // The handler runs the result on its looper, where dialogs and fields can be
                // touched.
                handler.post(new UploadResultRunnable(result, uploadType));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
                // Posting an empty result on failure lets the handler clear submitting and show
                // the error.
                handler.post(new UploadResultRunnable("", uploadType));
            }
        }
    }

    /**
     * 1 means the chosen state (action code 1) needs an image; reset to 0 each time a state is
     * picked.
     */
    public int imageStatus = 0;
    /**
     * Menu position last picked in the state menu; the state and courier menus both highlight it.
     */
    public int selectedIndex = -1; // 存储选中的索引
    /**
     * Holds one entry, "goodsimglist0", set to "" in onCreate and to the picked image path by the
     * picker callback.
     */
    public Map<String, String> goodsImgMap = new HashMap();


    /**
     * 上传返回处理线程
     */
    public class UploadResultRunnable implements Runnable {
        /**
         * Runs on the handler's looper with the upload body; empty means the upload failed or
         * returned an unusable body.
         */
        public int uploadType = 0;
        public String response;

        public UploadResultRunnable(String response, int uploadType) {
            this.response = response;
            this.uploadType = uploadType;
        }

        @Override
        public void run() {
            try {
                TipDialog.dismiss();

                // Upload failed: submitting is cleared so the user can retry.
                if (response.isEmpty()) {//返回空
                    submitting = 0;
                    TipDialog.show(OrderEditStateActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(1000);
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (msg == null) {
                        msg = getString(R.string.data_abnormals);
                    }
                    // On success the file and thumbnail URLs are stored before saveOrderState
                    // reads them; submitting stays 1 through the save.
                    if (code == 200) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (uploadType == 0) { //图片处理返回
                            imgUrl = data.getString("file_url");
                            imgThumbUrl = data.getString("file_thumbnail_url");
                            saveOrderState();
                        }
                    } else {
                        // Server rejected the upload: submitting is cleared and the server message
                        // is shown in a dialog.
                        submitting = 0;
                        TipDialog.show(OrderEditStateActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(30);
                        MessageDialog.build(OrderEditStateActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msg)
                                .setOkButton(
                                        getString(R.string.app_ok),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                .setCancelButton(getString(R.string.app_cancel),
                                        new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                .show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Recycler列表，本地数据刷新
     */
    public final void notifyAdapter() {
        // 通知Adapter整体刷新
        goodsLogAdapter.notifyDataSetChanged();
    }


    // HTTP请求回调处理类
    public class OrderRequestCallback implements OnResponseListener<String> {

        /**
         * The wait dialog shown in onStart is dismissed for every request, whatever the outcome.
         */
        @Override
        public void onFinish(int requestId) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int requestId) {
            WaitDialog.show(OrderEditStateActivity.this, "");
        }

        @Override
        public void onSucceed(int requestId, Response<String> response) {
            // Only HTTP 200 bodies are parsed; other codes leave the screen as it is.
            if (response.responseCode() == 200) {
                String responseStr = response.get();
                try {
                    // An empty body shows a connection error; for a save this leaves submitting at
                    // 1.
                    if (responseStr == null || responseStr.length() <= 0) {
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
                    } else {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(responseStr);
                        }
                        // code 200 is success; the same reply is checked against each request code
                        // in turn.
                        if (code == 200) {
                            // Initial load: fills prices, flags, menus, currencies, goods log and
                            // address, then applies forced anonymity and refreshes the hint.
                            if (requestId == RequestCodes.code12) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Each entry is parsed by NameValueItem.fromJson into the name,
                                // proportion and value used by the valuation menu.
                                JSONArray lockGoodsProportionList = data.getJSONArray("lock_goods_proportion");
                                if (lockGoodsProportionList.length() > 0) {
                                    for (int i = 0; i < lockGoodsProportionList.length(); i++) {
                                        NameValueItem pItem = new NameValueItem();
                                        pItem.fromJson(lockGoodsProportionList.getJSONObject(i));
                                        lockGoodsProportions.add(pItem);
                                    }
                                }
                                myUserAddressId = data.getInt("my_user_address_id");
                                myUserAddressName = data.getString("my_user_address_name");
                                nimingServicePrice = data.getDouble("niming_service_price");
                                nimingPrice = data.getDouble("niming_price");
                                lateServicePrice = data.getDouble("late_service_price");
                                lookServicePrice = data.getDouble("look_service_price");
                                servicePrice = data.getDouble("service_price");
                                minPricePrivate = data.getDouble("min_price_private");
                                minShopPrice = data.getDouble("min_shop_price");
                                isNiming = data.getInt("is_niming");
                                reservationList = data.getJSONArray("reservation_list");
                                moneyTypes = data.getJSONArray("trading_money_type");
                                JSONArray lockCurrencyList = data.getJSONArray("currency_list");
                                courierList = data.getJSONArray("courier_list");

                                JSONObject jsonOrder = jsonObject.getJSONObject("data").getJSONObject("order");
                                //收货地址
                                orderAddressId = jsonOrder.getInt("user_address_id"); //收货地址
                                // The order's delivery address; when its address_id is positive it
                                // pre-fills the courier contact, phone and address fields.
                                JSONObject jsonUserAddress = data.getJSONObject("user_address");
                                // Cleared and rebuilt in server order so positions stay aligned
                                // with moneyTypes.
                                currencyList.clear();
                                if (lockCurrencyList.length() > 0) {
                                    for (int i = 0; i < lockCurrencyList.length(); i++) {
                                        Currency pItem = new Currency();
                                        pItem.parse(lockCurrencyList.getJSONObject(i));
                                        currencyList.add(pItem);
                                    }
                                }
                                //提供已选中的状态
                                if (reservationList.length() > 0) { //状态列表
                                    // Restores the label and remark of the state whose r_id
                                    // matches reservationId, if any does.
                                    for (int i = 0; i < reservationList.length(); i++) {
                                        JSONObject item = reservationList.getJSONObject(i);
                                        if (reservationId == item.getInt("r_id")) { //当前选中项
                                            remark = item.getString("title");
                                            showText.setText(item.getString("title"));
                                        }
                                    }
                                }
                                // Each log row keeps the courier id, number and name that a tap on
                                // its courier button later uses to look up tracking.
                                JSONArray goodsLogsList = data.getJSONArray("goods_log");
                                if (goodsLogsList.length() > 0) {
                                    for (int i = 0; i < goodsLogsList.length(); i++) {
                                        JSONObject item = goodsLogsList.getJSONObject(i);
                                        NoticeInfo pItem = new NoticeInfo();
                                        pItem.setAddTime(item.getString("add_time"));
                                        pItem.setCourierSn(item.getString("courier_sn"));
                                        pItem.setCourierName(item.getString("courier_name"));
                                        pItem.setCourierId(item.getInt("courier_id"));
                                        pItem.setLogId(item.getInt("log_id"));
                                        pItem.setReservationTitle(item.getString("reservation_title"));
                                        goodsLogs.add(pItem);
                                    }
                                }
                                notifyAdapter();

                                // The phone field is the phone_type and phone_mob strings joined
                                // directly.
                                if (jsonUserAddress.getInt("address_id") > 0) {
                                    courierContactEdit.setText(jsonUserAddress.getString("consignee"));
                                    courierPhoneEdit.setText(jsonUserAddress.getString("phone_type") + jsonUserAddress.getString("phone_mob"));
                                    courierAddressEdit.setText(jsonUserAddress.getString("address"));
                                }
                                // Forced anonymity is applied after the load so the fee and
                                // own-address values from this reply are available; setChecked
                                // does not fire the switch's click listener.
                                if (mandatoryNiming > 0) {
                                    nimingPrice = nimingServicePrice;
                                    isAnonymous = 1;
                                    customerId = myUserAddressId;
                                    customerNameText.setText(myUserAddressName);
                                    customerRowLayout.setVisibility(View.VISIBLE);
                                    anonymousRowLayout.setVisibility(View.VISIBLE);
                                    anonymousSwitch.setChecked(true);
                                }
                                updateHintText();
                            }
                            // Tracking lookup: a non-empty data_list opens the list dialog, with
                            // each entry's position stored via setIndex; an empty one shows a tip.
                            if (requestId == RequestCodes.code13) { //物流信息查询
                                JSONObject data = jsonObject.getJSONObject("data");
                                ArrayList<LinkItem> logList = new ArrayList<>();
                                JSONArray array = data.getJSONArray("data_list");
                                if (array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject item = array.getJSONObject(i);
                                        LinkItem pItem = new LinkItem();
                                        pItem.setAcceptTime(item.getString("acceptTime"));
                                        pItem.setAcceptAddress(item.getString("acceptAddress"));
                                        pItem.setRemark(item.getString("remark"));
                                        pItem.setIndex(i);
                                        logList.add(pItem);
                                    }
                                    showCourierListDialog(logList);
                                } else {
                                    TipDialog.show(OrderEditStateActivity.this, getString(R.string.null_zanwu_courier_data), TipDialog.TYPE.SUCCESS).setTipTime(1000);
                                }
                            }
                            // Save succeeded: submitting stays 1, so further taps do nothing until
                            // the user confirms and the activity finishes with status "ok".
                            if (requestId == RequestCodes.code14) {
                                MessageDialog.build(OrderEditStateActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(getString(R.string.update_ok))
                                        .setOkButton(
                                                getString(R.string.this_yuding_list),
                                                new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                                        try {
                                                            finishWithOkResult();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        return false;
                                                    }
                                                })
                                        .show();
                            }
                        } else if (code == 9999) {//重新登录
                            // A code of 9999 logs the user out; submitting is not cleared on this
                            // branch.
                            Application.getInstance().logout();
                        } else {
                            // Only a rejected save clears submitting, since the fetch and tracking
                            // requests never set it.
                            if (requestId == RequestCodes.code14) {
                                submitting = 0;
                            }
                            showMessageDialog(getString(R.string.data_wenxintishi), msg);
                        }
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int requestId, Response<String> response) {
            // A failed save clears submitting; a connection tip appears only when the failure is a
            // NetworkError.
            if (requestId == RequestCodes.code14) {
                submitting = 0;
            }
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(OrderEditStateActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Back, the toolbar and this success path all return result code 400, so a caller can tell
     * them apart only by the "status" extra ("ok" here, "no" elsewhere).
     */
    public void finishWithOkResult() {
        // 创建返回数据
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status", "ok"); // 添加需要返回的数据
        setResult(400, resultIntent);
        finish(); // 结束当前Activity
    }

    /**
     * Navigating up from the toolbar returns status "no", the same as the back key.
     */
    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("status", "no"); // 添加需要返回的数据
                        setResult(400, resultIntent);
                        finish(); // 结束当前Activity
                    }
                });
    }

    public final void initPlaceholder() {
    }

    /**
     * Asks for both storage permissions when write access is not yet granted, using request code
     * 1.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 权限尚未被授予，请求权限
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Default picker styling, passed to the picture selector on each launch; animationMode -1 is
     * passed to setRecyclerAnimationMode.
     */
    public PictureSelectorUIStyle uiStyle = PictureSelectorUIStyle.ofDefaultStyle();
    public PictureWindowAnimationStyle windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    public int animationMode = -1;

    // 以下是图片选择器的基础配置参数，可根据需求自行修改
    public final void openPictureSelector(int requestCode) {
        // Stored so the launcher callback knows which field the picked image belongs to.
        pendingRequestCode = requestCode;
        // "en" maps to 2 and any other language to 0 for the picker's setLanguage.
        int language = Application.getInstance().language.equals("en") ? 2 : 0;
        // Opens an image-only picker limited to one selection, compressed at quality 60 for images
        // of 100 KB and larger; the result goes to pictureLauncher, not onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(uiStyle)//标题栏
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWeChatStyle(weChatStyle)
                .isUseCustomCamera(true)//自定义相机
                .setLanguage(language)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(animationMode)//列表动画
                .isWithVideoImage(false)//图片视频选择
                .isMaxSelectEnabledMask(true)
                .setCustomCameraFeatures(259)//相机图拍视频
                .setCaptureLoadingColor(ContextCompat.getColor(this, R.color.app_color_blue))//相机加载动画
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)//空列提示
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .isAndroidQTransform(true)//沙盒，拷贝
                .setRequestedOrientation(-1)//横竖屏
                .isOriginalImageControl(true)//原图
                .isDisplayOriginalSize(true)//显示原图
                .isEditorImage(true)//编辑
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isPreviewImage(true)
                .isPreviewVideo(true) // 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")
                .isCompress(true)// 是否压缩
                .compressQuality(60)
                .synOrAsy(false)//同步true或异步false 压缩
                .hideBottomControls(true)
                .isGif(false)// 是否显示gif图片
                .circleDimmedLayer(false)
                .cutOutQuality(70)// 裁剪输出质量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(pictureLauncher);
    }

    /**
     * Handles clicks on the anonymous switch and on the valuation row, the two views given this
     * listener in initView.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A click has already toggled the switch, so its checked state is read here to decide what
        // follows.
        if (id == R.id.NimingSwitch) {
            //Switch转态改变
            if (mandatoryNiming > 0) {
                //强制匿名
                anonymousSwitch.setChecked(true);
                // With forced anonymity the switch is set back to on and the anonymous values are
                // applied again, whatever the user tapped.
                this.isAnonymous = 1;
                nimingPrice = nimingServicePrice;
                customerId = myUserAddressId;
                customerNameText.setText(myUserAddressName);
                updateHintText();
            } else {
                if (anonymousSwitch.isChecked()) {
                    // Anonymity uses the user's own address as the customer and adds the anonymous
                    // service fee.
                    this.isAnonymous = 1;
                    nimingPrice = nimingServicePrice;
                    customerId = myUserAddressId;
                    customerNameText.setText(myUserAddressName);
                } else {
                    // Turning anonymity off drops the fee and clears the customer so one must be
                    // picked again.
                    nimingPrice = 0;
                    this.isAnonymous = 0;
                    customerId = 0;
                    customerNameText.setText(getString(R.string.select_name));
                }
                updateHintText();
            }
        } else if (id == R.id.lookGoodsDayRow) {
            showLookGoodsDayMenu();
        }
    }

    /**
     * Lists the valuation options by name; picking one sets the label, proportion and value
     * together and refreshes the hint. Tapping outside does not close this menu.
     */
    public final void showLookGoodsDayMenu() {
        ArrayList<CharSequence> selectList = new ArrayList<>();
        for (int i = 0; i < lockGoodsProportions.size(); i++) {
            selectList.add(lockGoodsProportions.get(i).getName());
        }
        SelectableArrayAdapter menuAdapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, selectList, 0);
        BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                if (lookGoodsValueText != null) {
                    lookGoodsValueText.setText(lockGoodsProportions.get(index).getName());
                    lookGoodsProportion = lockGoodsProportions.get(index).getProportion();
                    lookGoodsValue = lockGoodsProportions.get(index).getValue();
                    updateHintText(); //更新金额提示
                }
            }
        })
                .setCustomAdapter(menuAdapter)
                .setShowCancelButton(true)//是否显示取消按钮
                .setMenuTextInfo(
                        new TextInfo()
                                .setFontColor(R.color.black)//字体颜色
                                .setFontSize(12)
                )//菜单字体参数
                .setCancelButtonText(getString(R.string.app_cancel))//取消按钮文字,
                .setCancelable(false);
    }

    /**
     * Reads the extras, finishes early for a bad order id, seeds goodsImgMap, then sets up views
     * before fetchOrderState so its reply has views to fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit_state);
        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // getExtras() must be non-null; the caller has to start this activity with extras.
        orderId = intent.getExtras().getInt("order_id");
        orderIds = intent.getExtras().getString("order_ids", "");
        //收货人匿名
        mandatoryNiming = intent.getExtras().getInt("mandatory_is_niming", 0);
        // Forced anonymity marks the order anonymous now; the fee and own address are applied
        // after the code12 reply arrives.
        if (mandatoryNiming > 0) {
            isAnonymous = 1;
        }

        // Without a valid order id there is nothing to load, so the caller gets status "no".
        if (orderId <= 0) {//订单号
            Intent resultIntent = new Intent();
            resultIntent.putExtra("status", "no"); // 添加需要返回的数据
            setResult(400, resultIntent);
            finish(); // 结束当前Activity
            return;
        }

        // Seeds the only image slot with an empty path so SendGoToorderData can read it before any
        // image is picked.
        goodsImgMap.put("goodsimglist" + 0, "");

        requestStoragePermission(this);
        initToolbar();
        initView();
        // Runs after initView because the reply handler writes into the views bound there.
        fetchOrderState();
    }

    /**
     * Binds all views, registers the picture launcher, wires the listeners and sets up the
     * goods-log list.
     */
    public void initView() {
        hintTextView = findViewById(R.id.hintTextView);

        //估值
        lookGoodsValueText = findViewById(R.id.lookGoodsValueText);
        lookGoodsDayRow = findViewById(R.id.lookGoodsDayRow);
        lookGoodsDayRow.setOnClickListener(this);

        // Registering during onCreate meets the androidx rule that launchers be registered before
        // the activity starts.
        pictureLauncher = createPictureLauncher();
        courierLayout = findViewById(R.id.CourierLay);
        courierSnEdit = findViewById(R.id.CourierSnKJ);
        courierContactEdit = findViewById(R.id.CourierContactKJ);
        courierPhoneEdit = findViewById(R.id.CourierPhoneKJ);
        courierAddressEdit = findViewById(R.id.CourierAddressKJ);
        courierNameText = findViewById(R.id.CourierNameText);
        customerRowLayout = findViewById(R.id.CustomerRowLay);
        anonymousSwitch = findViewById(R.id.NimingSwitch);
        // A click listener, not a checked-change listener, so programmatic setChecked calls do not
        // re-enter onClick.
        anonymousSwitch.setOnClickListener(this);
        anonymousRowLayout = findViewById(R.id.NimingRowLay);
        showText = findViewById(R.id.ShowtextView);
        updateImageLayout = findViewById(R.id.updateimageLAY);
        updateImageView = findViewById(R.id.updateimageKJ);
        promptImgText = findViewById(R.id.promptImgTextView);
        // For English only, the image slot shows the R.drawable.obj39 placeholder, with
        // R.drawable.img_error if loading fails.
        if (Application.getInstance().getLanguage().equals("en")) {
            Glide.with(this)
                    .load(R.drawable.obj39)
                    .error(R.drawable.img_error)
                    .into(updateImageView);
        }
        customerNameText = findViewById(R.id.CustomerNameText);
        priceTypeText = findViewById(R.id.priceTypeText);
        priceEdit = findViewById(R.id.goods_priceKJ);
        // The price enters the totals only through the valuation charge, so the hint is refreshed
        // only when a valuation option is picked.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //估值时才运行
                if (lookGoodsValue > 0) {
                    updateHintText(); //更新金额提示
                }
            }
        }); //设计师出的价格
        designPriceLayout = findViewById(R.id.sheji_jineLay);
        designerContactLayout = findViewById(R.id.sheji_jinerlxLay);

        promptText = findViewById(R.id.promptText);

        // The goods-log list uses a vertical LinearLayoutManager, set before initAdapter attaches
        // the adapter.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 默认为 VERTICAL
        initAdapter();
        initPlaceholder();
    }

    public void Clickfanhui(View view) {

    }

    /**
     * The home item finishes without calling setResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Removes the handler callbacks and messages already queued so a pending upload result is not
     * run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //防止内存泄露的情况，所以销毁是将handler清空。
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The title argument is not used; the dialog title is always R.string.data_wenxintishi, and
     * both buttons just close it.
     */
    public void showMessageDialog(String title, String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(
                        getString(R.string.app_ok),
                        new OnDialogButtonClickListener() {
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
     * The hardware back key returns status "no" with result code 400, like the toolbar.
     */
    @Override
    public void onBackPressed() {
        // 创建返回数据
        Intent resultIntent = new Intent();
        resultIntent.putExtra("status", "no"); // 添加需要返回的数据
        setResult(400, resultIntent);
        finish(); // 结束当前Activity
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The 1140 result from the customer button and the 114 result from the status menu are
        // read. A result with address_id 0 keeps the old label, but customerId is still
        // overwritten with 0.
        if (requestCode == 1140 || requestCode == 114) {
            //请求收货地址
            customerId = data.getIntExtra("address_id", 0);
            String addressName = data.getStringExtra("address_name");
            if (customerId != 0) {
                customerNameText.setText(addressName);
            }
        }
    }
}
