/*
 * Loads the cart's goods, reservation choices, look periods and currencies from the server, lets
 * the user adjust counts, weights and prices, and sends them as one order. initView wires the
 * adapter, header, footer and broadcast, then requests the list. List, delete and order replies
 * return through OrderResponseCallback, which rewrites cartItems and the shared fields. Row edits
 * change CartModel objects in place and refresh the fee hint via calcTotalPrice and
 * calcAnonymousTotal. showGoodsItem applies the chosen reservation, which decides the header rows
 * and the submit checks. Images go through the picker and a FileUploadThread, then an
 * UploadResultRunnable posted to uiHandler stores the URLs that requestAddOrder sends.
 */
package cn.fenberex.ridiamonds.form;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.model.CartModel;

import com.bumptech.glide.Glide;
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

import app.util.DecimalUtils;
import app.util.GlideUrlUtils;
import app.adapter.CartAdapter;
import app.adapter.SelectableArrayAdapter;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.Currency;
import app.common.model.NameValueItem;
import app.common.model.OrderItem;
import app.engine.ImageEngineFactory;
import app.log.RemoteLog;
import app.log.ValidatorUtil;

import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the return button, the submit button and the
 * anonymous checkbox, which initView registers against it. onClick dispatches on the view id.
 */
public class CartActivity extends DefaultBaseActivity implements View.OnClickListener{

    /**
     * The same list object is handed to CartAdapter, so entries added, removed or changed here are
     * what the rows show after a notify call. Indexes are data positions. Adapter positions are
     * one higher, because setupHeaderView always adds a header.
     */
    public ArrayList<CartModel> cartItems = new ArrayList<CartModel>();
    public CartBroadcastReceiver broadcastReceiver;
    public Button returnButton,submitButton;
    /**
     * Only the full header in setupHeaderView binds this. With the store header it stays null, and
     * the fee methods and requestAddOrder then treat the entered price as 0.
     */
    public EditText priceEditText;
    public RecyclerView recyclerView;
    public MyToolbar toolbar;
    /**
     * Created during field initialisation with the looper of the thread that constructs the
     * activity, which is the main thread. FileUploadThread posts UploadResultRunnable through it.
     * onDestroy drops any posts still pending.
     */
    public DefaultBaseActivity.ActivityHandler uiHandler = new DefaultBaseActivity.ActivityHandler(Looper.myLooper(), this);
    /**
     * Recomputed from zero on each checkAndSubmit. It fills %s in the confirm message, and
     * totalPrice2 fills %d.
     */
    public double totalPrice1;
    public double totalPrice2;
    public LinearLayout lookDayRow;
    /**
     * Customer row of the full header. showGoodsItem hides it when the chosen reservation does not
     * ask for a customer.
     */
    public LinearLayout customerLayout;
    public LinearLayout depositLayout;
    /**
     * Shown only when the application permission flag is above 0. It holds the anonymous checkbox.
     */
    public LinearLayout anonymousLayout;
    /**
     * Tap target for the goods image (picker type 113). The list reply shows it only when some
     * item has a packing unit above 1.
     */
    public LinearLayout selectImgLayA;
    /**
     * Tap target for the sale image (picker type 114). showGoodsItem shows it when the
     * reservation's now_next_action is above 0.
     */
    public LinearLayout selectImgLayB;
    public ImageView selectImgA;
    public ImageView selectImgB;
    public RelativeLayout priceLxLayout;
    public RelativeLayout priceLayout;
    /**
     * Parsed from reservation_list on every list reply. selectedPosition indexes this full list,
     * not the filtered menu built from it.
     */
    public ArrayList<OrderItem> reservations = new ArrayList();
    public TextView lookGoodsValueText;
    public TextView depositPriceTitle;
    public TextView transactionImgText;
    /**
     * nameText shows the chosen reservation title, rateText the chosen customer address and
     * currencyText the chosen currency label. showGoodsItem, onActivityResult and the currency
     * menu set them.
     */
    public TextView nameText;
    public TextView rateText;
    public TextView currencyText;
    public TextView footerText;
    public TextView hintTextView;
    /**
     * Container of the fee hint. updateHintView and toggleSelectAll show or hide it, and it is
     * null with the store header.
     */
    public LinearLayout hintLayout;
    /**
     * toggleSelectAll swaps this image between two drawables to show the anonymous state.
     */
    public ImageView anonymousCheckbox;
    /**
     * Registered in initView while onCreate runs, as the Activity Result API requires registration
     * before the activity is started.
     */
    public ActivityResultLauncher<Intent> pickerLauncher;
    /**
     * Never assigned here, so it stays false and is passed as is to the picker.
     */
    public boolean isWeChatStyle;
    public CartAdapter cartAdapter;
    public LocalBroadcastManager localBroadcastManager;
    public IntentFilter intentFilter;
    /**
     * Holds 0 or 1. The list reply sets it to 1 when any item has a packing unit above 1. Image
     * row A is then shown, and submit requires an uploaded goods image.
     */
    public int multiQuantityCount=0;
    /**
     * Copied from the chosen reservation's now_next_action. Any value above 0 shows image row B.
     * Exactly 1 makes submit require the sale image.
     */
    public int goodsType=0;
    /**
     * Taken from the chosen reservation's is_dinghuo and copied onto every item's checked flag. A
     * checked item makes showGoodsItem price the deposit from custom_goods_price instead of the
     * minimum shop price.
     */
    public  boolean goodsLocked;
    /**
     * goodsImage and the sale fields are filled from the upload reply (file_url and
     * file_thumbnail_url), and requestAddOrder sends them. Submit checks only the thumbnail values
     * for emptiness.
     */
    public String goodsImage="";
    public String goodsImageThumb="";
    public String saleImage="";
    public String saleImageThumb="";
    /**
     * Local file paths chosen in the picker. The upload thread reads them.
     */
    public String goodsImagePath="";
    public String saleImagePath="";
    /**
     * upload_img_cate of the chosen reservation. The value 2 switches the image label. Submit uses
     * 1 to pick which of two missing-image messages it shows.
     */
    public int hintType=1;
    /**
     * Customer address id, where 0 means none. It comes from the SelectCustomerActivity result
     * (request 1140) or, while anonymous, from myAddressId.
     */
    public int addressId=0;
    /**
     * Stays 0 until showGoodsItem stores a reservation. toggleSelectAll resets it to 0 when
     * anonymity turns on and that reservation limits anonymity.
     */
    public int reservationId=0;
    public String addressName="";
    public String reservationName="";
    /**
     * is_change_number from the list reply. The value 1 gives every row item type 4.
     */
    public int changeNumberEnabled=0;
    /**
     * is_select_customer of the chosen reservation. Above 0 it shows the customer row and, unless
     * anonymous, makes a customer mandatory at submit.
     */
    public int selectCustomerFlag=1;
    public PageParams pageParams = new PageParams();
    /**
     * is_now from the starting intent. It is sent with the list, delete and order requests.
     */
    public int isNow = 0;
    /**
     * Label of the chosen currency; after a selection in selecMoneytstate it reads "symbol
     * (code)". Sent as money_type.
     */
    public String moneyType="￥" ;
    public String rateSymbol="";
    public String rateName="";
    /**
     * Holds a currency id, not a list position: selecMoneytstate compares it to getId() and stores
     * getId(). Sent as currency_id.
     */
    public int currencyIndex=1;
    /**
     * Own address id and name from the list reply. They become the customer address when anonymity
     * is turned on.
     */
    public int myAddressId=0;
    public String myAddressName="";
    public boolean isAnonymous=false;
    /**
     * Look-period options parsed from lock_goods_proportion. Each gives showRateMenu a name, a
     * proportion and a value.
     */
    public ArrayList<NameValueItem> rateList = new ArrayList<NameValueItem>();
    /**
     * Value of the chosen look period, where 0 means none chosen. Above 0 it keeps the fee hint
     * visible. Submit requires it when the reservation lists action 6. showGoodsItem resets it.
     */
    public int lookGoodsValue=0;
    /**
     * Multiplier applied to the entered price to get the look fee. At 0 no total includes a look
     * fee.
     */
    public double lookProportion=0;
    /**
     * Template from choose_price_hint. checkAndSubmit replaces %s and %d in it, and skips the
     * confirm dialog when it is empty.
     */
    public String chooseHint="";
    /**
     * The list reply sets it true when an item fails AppConfig.isSpecialVersion.
     * showGoodsMenuItems then lists only is_dinghuo reservations, and otherwise only the others.
     */
    public boolean hasInvalidRate = false;
    /**
     * Default picker style and window animation, passed to PictureSelector in launchImagePreview.
     */
    public PictureSelectorUIStyle pictureUiStyle = PictureSelectorUIStyle.ofDefaultStyle();
    public PictureWindowAnimationStyle pictureAnimStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    public int recyclerAnimMode = -1;
    /**
     * 113 means the goods image and 114 the sale image. launchImagePreview writes it before the
     * picker opens. The picker callback reads it to choose the slot and the upload type.
     */
    public int pickerRequestType = 0;
    /**
     * Index into reservations of the chosen entry, -1 until one is chosen. It is passed to the
     * reservation menu adapter, and submit uses it to read that reservation's actions.
     */
    public int selectedPosition = -1;
    /**
     * Parsed from currency_list. When it is empty the currency menu is not shown.
     */
    public ArrayList<Currency> currencies = new ArrayList();
    /**
     * Look fee computed by showRateMenu when not anonymous. It uses each item's minimum private
     * price instead of the entered price.
     */
    public double lookTotal;

    public CartActivity() {
        PictureMimeType.ofAll();
    }

    /**
     * Applies text edits from a row. "dinghuo_price" sets the dinghuo price unless the item is the
     * special version; "price" sets the count, capped at the remaining stock; any other type sets
     * the weight, capped at the item's maximum weight.
     */
    public class CartItemEditListener implements CartAdapter.CartChangeListener{
        /**
         * Called as a row's text changes, with i as the data index. Empty text counts as zero.
         * Text that does not parse throws before any setter runs, so the item keeps its previous
         * value and the exception is only printed. Example: remaining 5 and typed "8" stores 5.
         */
        @Override
        public void onValueChanged(int i, String type, String value) {
            // Events with a negative index or while the list is empty are dropped before any
            // lookup.
            if (i < 0|| cartItems.size()<=0|| i>cartItems.size()){
                return;
            }
            try {
                CartModel cartModel = cartItems.get(i);
                if (value.isEmpty()) {
                    if (type.equals("dinghuo_price") && !AppConfig.isSpecialVersion(cartModel.getProvinceId())) {
                        cartItems.get(i).setDinghuoPrice(0.00);
                    } else if (type.equals("price")){
                        cartItems.get(i).setYdGoodsNumber(0);
                        if (cartItems.get(i).getYdGoodsNumber()>cartItems.get(i).getRemaining()){
                            cartItems.get(i).setYdGoodsNumber(cartItems.get(i).getRemaining());
                        }
                    } else {
                        cartItems.get(i).setYdGoodsWeight(0.0);
                        if (cartItems.get(i).getYdGoodsWeight()>cartItems.get(i).getGoodsWeight()){
                            cartItems.get(i).setYdGoodsWeight(cartItems.get(i).getGoodsWeight());
                        }
                    }
                    // Clears the limit warning that the + buttons may have put on the row.
                    cartItems.get(i).setInputHint("");
                } else {
                    if (type.equals("dinghuo_price") && !AppConfig.isSpecialVersion(cartModel.getProvinceId())) {
                        cartItems.get(i).setDinghuoPrice(DecimalUtils.roundToTwoDecimalsFromString(value));
                    } else if (type.equals("price")){
                        cartItems.get(i).setYdGoodsNumber(Integer.valueOf(value));
                        if (cartItems.get(i).getYdGoodsNumber()>cartItems.get(i).getRemaining()){
                            cartItems.get(i).setYdGoodsNumber(cartItems.get(i).getRemaining());
                        }
                    } else {
                        cartItems.get(i).setYdGoodsWeight(Double.valueOf(value));
                        if (cartItems.get(i).getYdGoodsWeight()>cartItems.get(i).getGoodsWeight()){
                            cartItems.get(i).setYdGoodsWeight(cartItems.get(i).getGoodsWeight());
                        }
                    }
                    cartItems.get(i).setInputHint("");
                }
                // The totals read the counts, weights and prices just stored, so the hint is
                // refreshed last.
                updateHintView();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Same type mapping as onValueChanged, but it runs on commit and has no outer try, so i
         * must be a valid index. The count is capped through Math.min: remaining 3 and "10" gives
         * 3. The weight is stored as typed, and the submit handler rejects a weight above the
         * item's weight.
         */
        @Override
        public void onValueCommitted(int i , String type, String value) {
            if (value.isEmpty()){
                if (type.equals("dinghuo_price")  && !AppConfig.isSpecialVersion(cartItems.get(i).getProvinceId())){
                    cartItems.get(i).setDinghuoPrice(0.00);
                }else if (type.equals("price") ) {
                    cartItems.get(i).setYdGoodsNumber(0);
                }else{
                    cartItems.get(i).setYdGoodsWeight(0.0);
                }
            }else{
                if (type.equals("dinghuo_price")  && !AppConfig.isSpecialVersion(cartItems.get(i).getProvinceId())){
                    cartItems.get(i).setDinghuoPrice(DecimalUtils.roundToTwoDecimalsFromString(value));
                }else if (type.equals("price") ) {
                    // A count that fails to parse leaves the previous count in place.
                    try {
                        cartItems.get(i).setYdGoodsNumber(Math.min(Integer.valueOf(value), cartItems.get(i).getRemaining()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        cartItems.get(i).setYdGoodsWeight(Double.valueOf(value));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            updateHintView();
        }
    }

    /**
     * Builds the adapter over the shared cartItems with an edit listener, then routes taps on the
     * registered child views to one handler. The handler uses the given position as the cartItems
     * index. Refreshes use position + 1 because of the header.
     */
    public final void setupAdapter() {
        cartAdapter = new CartAdapter(this,  cartItems, new CartItemEditListener());
        cartAdapter.setAnimationEnable(true);
        recyclerView.setAdapter(cartAdapter);
        // Only the ids registered here reach onItemChildClick. A new button in the row layout
        // needs its id added.
        cartAdapter.addChildClickViewIds(R.id.itemDelImg);
        cartAdapter.addChildClickViewIds(R.id.cartNumberDel);
        cartAdapter.addChildClickViewIds(R.id.cartNumberAdd);
        cartAdapter.addChildClickViewIds(R.id.cartWeightDel);
        cartAdapter.addChildClickViewIds(R.id.cartWeightAdd);
        cartAdapter.addChildClickViewIds(R.id.goods_img);
        cartAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Declared final so the delete dialog callback can still read its rec id after
                    // this handler returns.
                    final CartModel item = cartItems.get(position);
                    if (view.getId() == R.id.goods_img) {
                        Intent intent = new Intent(Application.getInstance(), GoodsActivity.class);
                        intent.putExtra("id", item.getGoodsId());//把商品ID传给商品页
                        startActivity(intent);
                    }else if (view.getId() == R.id.itemDelImg ) {
                        // Asks for confirmation first. Only OK sends the delete request, and the
                        // list changes when the code13 reply arrives.
                        MessageDialog.build(CartActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString( R.string.data_wenxintishi ))
                                .setMessage(getString(R.string.del_successful))
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        deleteCartItem(item.getRecId());
                                        return false;
                                    }
                                })
                                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        return false;
                                    }
                                }).show();
                    }else if (view.getId() == R.id.cartNumberDel ) {
                        //数量减少
                        if (item.getYdGoodsNumber()>1) {
                            // Decrements only while the count is above 1, so this button never
                            // takes it below 1. At 1 a press changes nothing.
                            cartItems.get(position).setYdGoodsNumber(item.getYdGoodsNumber() - 1);
                            if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction( "order_manage_filling")) {
                                // A header row is always present, so the adapter positions are
                                // shifted by one and the data index plus 1 is refreshed.
                                notifyItemChanged(position + 1);
                            } else {
                                notifyItemChanged(position + 1);
                            }
                            item.setInputHint("");
                        }
                    } else if (view.getId() == R.id.cartNumberAdd ) {
                        // At or above the remaining stock the count is pinned to it and the row
                        // gets a warning. Example: remaining 4 and count 4 stays 4 with the hint.
                        if (item.getYdGoodsNumber()>=item.getRemaining()) {
                            cartItems.get(position).setYdGoodsNumber(item.getRemaining());
                            // The warning stays on the row until a later edit or a minus press
                            // clears it.
                            cartItems.get(position).setInputHint(getString(R.string.yuding_not_chaoguo_number));
                        }else{
                            cartItems.get(position).setYdGoodsNumber(item.getYdGoodsNumber() + 1);
                        }
                        cartItems.set(position,item);
                        if (Application.getInstance().getCompanyId()==1  || Application.getInstance().hasUserAction( "order_manage_filling")) {
                            notifyItemChanged(position+1);
                        }else {
                            notifyItemChanged(position+1);
                        }
                    } else if (view.getId() == R.id.cartWeightDel ) {
                        //重量减少
                        Double price;
                        // The step is the weight of one piece: goods weight divided by remaining
                        // count. The guard avoids dividing by zero. Example: weight 3.0 over 4
                        // pieces gives 0.75, so 2.0 becomes 1.25.
                        if (item.getRemaining()>0 && item.getGoodsWeight()>0){
                            price = item.getGoodsWeight() / item.getRemaining();
                            // Steps down only when the result stays above zero. A weight of 0.75
                            // with step 0.75 is left unchanged.
                            if (item.getYdGoodsWeight() > price) {
                                cartItems.get(position).setYdGoodsWeight(DecimalUtils.roundToThreeDecimals(item.getYdGoodsWeight() - price));
                                if (Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction( "order_manage_filling")) {
                                    notifyItemChanged(position + 1);
                                } else {
                                    notifyItemChanged(position + 1);
                                }
                            }
                        }
                        // A minus press on weight always clears the row warning, even when the
                        // weight did not change.
                        cartItems.get(position).setInputHint("");
                    } else if (view.getId() == R.id.cartWeightAdd ) {
                        // Uses the same per-piece step as the minus button. Example: weight 3.0
                        // over 4 pieces turns 2.25 into 3.0. The next press finds 3.0 ≥ 3.0, pins
                        // the weight and shows the weight warning.
                        Double price = item.getGoodsWeight() / item.getRemaining();
                        if (item.getYdGoodsWeight()>=item.getGoodsWeight()) {
                            cartItems.get(position).setYdGoodsWeight(item.getGoodsWeight());
                            cartItems.get(position).setInputHint(getString(R.string.yuding_not_chaoguo_weight));
                        }else{
                            cartItems.get(position).setYdGoodsWeight(DecimalUtils.roundToThreeDecimals(item.getYdGoodsWeight() + price));
                        }
                        if (Application.getInstance().getCompanyId()==1 || Application.getInstance().hasUserAction( "order_manage_filling")) {
                            notifyItemChanged(position+1);
                        }else {
                            notifyItemChanged(position+1);
                        }
                    }
                    // Every handled tap ends by refreshing the fee hint.
                    updateHintView();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the fee hint while anonymous or while a look period is chosen, and hides it otherwise.
     * The template loses %a, then %s takes calcTotalPrice and %d takes calcAnonymousTotal, each as
     * "￥ " plus two decimals. With the store header hintTextView is null, so control reaches the
     * hide step, which finds no layout either.
     */
    public final void updateHintView() {
        if (isAnonymous || lookGoodsValue>0) {
            if (hintTextView != null) {
                hintTextView.setVisibility(View.VISIBLE);
                if (hintLayout != null) {
                    hintLayout.setVisibility(View.VISIBLE);
                }
                String txt = this.getString(R.string.chengjiaojia_not_min_p).replaceAll("%a", "");
                String serviceTotalText = "￥ " + DecimalUtils.formatTwoDecimals(calcTotalPrice());
                String anonymousTotalText = "￥ " + DecimalUtils.formatTwoDecimals(calcAnonymousTotal());
                hintTextView.setText(txt.replaceAll("%s", serviceTotalText).replaceAll("%d", anonymousTotalText));
                return;//执行这个return，下面代码将不会执行
            }
        }
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sums each item's service price, minus its anonymous price when not anonymous, plus a look
     * fee per item. The look fee is ceil(entered price × proportion), at least 300, and equal for
     * every item. Example: two single items with service 500 and 200, anonymous price 100 each,
     * not anonymous, price 10000 at 0.02: service 400 + 100 = 500, look fee 200 raised to 300
     * twice = 600, total 1100.
     */
    public final double calcTotalPrice(){
        double serviceTotal = 0;double lookFeeTotal=0; double priceTypes;
        double price = 0;
        // A missing or empty price gives 0, so with a proportion above 0 every item pays the 300
        // minimum.
        if (priceEditText !=null) {
            price = DecimalUtils.roundToTwoDecimalsFromString(priceEditText.getText().toString());
        }
        if (cartItems.size()>0) {
            for (int i=0;i<cartItems.size();i++) {
               if (cartItems.get(i).getPackingUnit()>1) {
                   // For packing unit above 1 the amount is per unit of weight. Example: 1.2 × 333 =
                   // 399.6 is rounded up to 400.
                   priceTypes =Math.ceil(cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getServicePrice());
                   serviceTotal += priceTypes;
                   // When not anonymous, the anonymous price is taken off the service total. When
                   // anonymous it stays in, and calcAnonymousTotal adds it up separately.
                   if (!isAnonymous) {
                       priceTypes =Math.ceil(cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getNimingPrice());
                       serviceTotal -= priceTypes;
                   }
                   if (lookProportion>0){
                       // Example: price 20000 at 0.02 gives 400, which is above the 300 floor and
                       // is added as is.
                       priceTypes=Math.ceil(price*lookProportion);
                       if (priceTypes>300) {
                           lookFeeTotal +=priceTypes;
                       } else{
                           lookFeeTotal +=300;
                       }
                   }
               }else {
                   // Single items use the service and anonymous prices as they are, with no weight
                   // factor and no rounding per item.
                   serviceTotal +=cartItems.get(i).getServicePrice();
                   if (!isAnonymous) {
                       serviceTotal -= cartItems.get(i).getNimingPrice();
                   }
                   if (lookProportion>0){
                       priceTypes=Math.ceil(price*lookProportion);
                       if (priceTypes>300) {
                           lookFeeTotal +=priceTypes;
                       } else{
                           lookFeeTotal +=300;
                       }
                   }
               }
            }
        }else {
            serviceTotal=0;
            lookFeeTotal=0;
        }
        // Each sum is rounded up separately before they are added, and the result is kept to two
        // decimals.
        return DecimalUtils.roundToTwoDecimals((Math.ceil(serviceTotal)+Math.ceil(lookFeeTotal)));
    }

    /**
     * Adds anonymous prices only while anonymous, scaled by weight and rounded up for multi-unit
     * items. It also adds the same per-item look fee as calcTotalPrice, so both hint totals
     * include the look fee. Example: anonymous, one multi-unit item of weight 1.5 at anonymous
     * price 333, no look period: ceil(499.5) = 500.
     */
    public final double calcAnonymousTotal(){
        double anonymousTotal = 0;double lookFeeTotal=0; double priceTypes;
        double price = 0;
        if (priceEditText !=null) {
            price = DecimalUtils.roundToTwoDecimalsFromString(priceEditText.getText().toString());
        }

        if (cartItems.size()>0) {
            for (int i=0;i<cartItems.size();i++) {
                if (cartItems.get(i).getPackingUnit()>1) {
                    // When not anonymous this total adds no anonymous prices, leaving only look
                    // fees.
                    if (isAnonymous) {
                        priceTypes = Math.ceil(cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getNimingPrice());
                        anonymousTotal += priceTypes;
                    }
                    if (lookProportion>0){
                        priceTypes=Math.ceil(price*lookProportion);
                        if (priceTypes>300) {
                            lookFeeTotal +=priceTypes;
                        } else{
                            lookFeeTotal +=300;
                        }
                    }
                }else {
                    if (isAnonymous) {
                        anonymousTotal += cartItems.get(i).getNimingPrice();
                    }
                    if (lookProportion>0){
                        priceTypes=Math.ceil(price*lookProportion);
                        if (priceTypes>300) {
                            lookFeeTotal +=priceTypes;
                        } else{
                            lookFeeTotal +=300;
                        }
                    }
                }
            }
        }else {
            lookFeeTotal =0;
        }
        // Both parts are rounded up before adding, so the result is always a whole amount.
        return DecimalUtils.roundToTwoDecimals(Math.ceil(Math.ceil(anonymousTotal)+Math.ceil(lookFeeTotal)));
    }

    /**
     * 创建图片选择器启动器
     */
    public final ActivityResultLauncher<Intent> createImagePickerLauncher() {
        // Handles the picker opened by launchImagePreview. On RESULT_OK, each chosen media item
        // with a real path is routed by pickerRequestType. 113 fills goodsImagePath, previews into
        // image A and uploads as type 0. 114 fills saleImagePath, previews into image B and
        // uploads as type 1. Other result codes are ignored.
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            // The preview loads the compressed copy, while the upload thread reads
                            // the real path.
                            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                            try {
                                for (LocalMedia localMedia : selectList) {
                                    // Media with an empty real path are skipped and nothing is
                                    // uploaded for them.
                                    if (!localMedia.getRealPath().isEmpty()) {
                                        if (pickerRequestType == 113) {
                                            goodsImagePath = localMedia.getRealPath();
                                            if (selectImgA != null) {
                                                Glide.with(CartActivity.this)
                                                        .load(localMedia.getCompressPath())
                                                        .into(selectImgA);
                                            }
                                            WaitDialog.show(CartActivity.this, getString(R.string.update_imgaes_guocheng)).setTipTime(30000);
                                            // start() runs the upload off the main thread.
                                            // Thread.start makes the path written just before it
                                            // visible to the new thread.
                                            FileUploadThread thread = new FileUploadThread(0);//文件上传
                                            thread.start();
                                        }
                                        if (pickerRequestType == 114) {
                                            if (selectImgB != null) {
                                                Glide.with(CartActivity.this)
                                                        .load(localMedia.getCompressPath())
                                                        .into(selectImgB);
                                            }
                                            saleImagePath = localMedia.getRealPath();//赋值图片
                                            FileUploadThread thread = new FileUploadThread(1);//文件上传
                                            thread.start();
                                        }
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
     * 使用到了i/o，所以更新到UI主线程
     */
    public class UploadResultRunnable implements Runnable {
        /**
         * Raw upload reply. It is "" after a failed or unvalidated request, or "outImgLength" when
         * the size rule posts it.
         */
        public String message;
        public int resultType = 0;
        public  UploadResultRunnable(String msg, int type){
            this.message = msg;
            this.resultType = type;
        }
        /**
         * Runs on the main thread. It dismisses the wait dialog, handles the empty and oversize
         * cases, and otherwise parses the JSON reply. Code 200 stores file_url and
         * file_thumbnail_url into the goods fields for type 0 or the sale fields for type 1. Any
         * other code shows the server msg. Parse errors are printed and dropped, leaving the image
         * fields unchanged.
         */
        @Override
        public void run() {
            try {
                TipDialog.dismiss();
                if (message.isEmpty()){
                    TipDialog.show(CartActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(1000);
                    return;
                }
                // Sentinel from the upload thread's size rule. Only a dialog is shown and nothing
                // is stored.
                if (message.equals("outImgLength")){
                    MessageDialog.build(CartActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString( R.string.data_wenxintishi ))
                            .setMessage(getString( R.string.pls_select_img_file ))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).show();
                    return;
                }

                JSONObject objectData = new JSONObject(message);
                int code = objectData.getInt("code");
                String msg = objectData.getString("msg") != null ? objectData.getString("msg") : getString( R.string.data_abnormals );
                if (code == 200 ) {
                    JSONObject jsonObject = objectData.getJSONObject("data");
                    if (resultType == 0) {
                        // Type 0 fills the goods fields that submit checks when multiQuantityCount
                        // is 1.
                        goodsImage = jsonObject.getString("file_url");
                        goodsImageThumb = jsonObject.getString("file_thumbnail_url");
                    }
                    if (resultType == 1) {
                        saleImage = jsonObject.getString("file_url");
                        saleImageThumb = jsonObject.getString("file_thumbnail_url");
                    }
                } else {
                    TipDialog.show(CartActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(30);
                    MessageDialog.build(CartActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString( R.string.data_wenxintishi ))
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
                    }).show();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // The starting intent must carry extras. A missing "is_now" key reads as 0, but missing
        // extras throw here.
        this.isNow = getIntent().getExtras().getInt("is_now");
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending posts keeps an upload result from running after the activity is
        // destroyed. The receiver registered in registerBroadcast is released next.
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Order matters here. The launcher is registered while onCreate still runs. The adapter must
     * exist before setupHeaderView adds the header and footer to it. localBroadcastManager is set
     * before any delete reply can use it. Page 1 makes the list reply clear cartItems before
     * refilling it.
     */
    public final void initView() {
        // 注册图片选择器启动器
        pickerLauncher = createImagePickerLauncher();
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        toolbar.setLeftButtonIcon(R.drawable.fanhui_my_baise);
        toolbar.setColor(Color.rgb(255, 255, 255));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        anonymousLayout = findViewById(R.id.nimingLay);
        // The anonymous row appears only for users whose permission flag is above 0.
        if (Application.getInstance().getPermissionFlag()>0) {
            anonymousLayout.setVisibility(View.VISIBLE);
        }else{
            anonymousLayout.setVisibility(View.GONE);
        }
        anonymousCheckbox=  findViewById(R.id.checkbox_anonymous);
        // The checkbox and both buttons route to onClick, which switches on the view id.
        anonymousCheckbox.setOnClickListener(this);
        submitButton=  findViewById(R.id.submitBut);
        submitButton.setOnClickListener(this);
        returnButton=  findViewById(R.id.returnBut);
        returnButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
        setupHeaderView();
        pageParams.page = 1;//每次加载从第一页开始
        registerBroadcast();
        requestCartList();
    }

    /**
     * Uses the full header when the company id is 1, the user has order_manage_filling, or the
     * permission flag is above 0. Otherwise it uses a store header with only image A. Views absent
     * from the store header stay null, which is why other methods check for null. The footer is
     * added in both cases and holds the empty-list text.
     */
    public final void setupHeaderView() {
        if (Application.getInstance().getCompanyId()==1 || Application.getInstance().hasUserAction( "order_manage_filling")|| Application.getInstance().getPermissionFlag()>0) {
            // Inflated against the RecyclerView's parent to get layout params, but not attached.
            // The adapter places it.
            View item = getLayoutInflater().inflate(R.layout.item_cart_header_select_row, (ViewGroup) recyclerView.getParent(), false);
            this.lookGoodsValueText = (TextView) item.findViewById(R.id.lookGoodsValue);
            this.lookDayRow = item.findViewById(R.id.lookGoodsDayRow);
            this.depositPriceTitle = (TextView) item.findViewById(R.id.shejinPriceTitle);
            this.depositLayout = item.findViewById(R.id.dingjinLay);
            this.selectImgLayA = item.findViewById(R.id.selecImgLayA);
            this.selectImgLayB = item.findViewById(R.id.selecImgLayB);
            this.transactionImgText = (TextView) item.findViewById(R.id.jiaoyijietuText);
            this.hintLayout = item.findViewById(R.id.hintLay);
            this.hintTextView = (TextView) item.findViewById(R.id.hintTextView);
            this.selectImgA = (ImageView) item.findViewById(R.id.selecImgA);
            this.selectImgB = (ImageView) item.findViewById(R.id.selecImgB);
            this.priceLayout = item.findViewById(R.id.sheji_jineLay);
            this.priceLxLayout = item.findViewById(R.id.sheji_jinerlxLay);
            this.nameText = item.findViewById(R.id.tv);
            this.rateText = item.findViewById(R.id.tv1);
            this.currencyText = item.findViewById(R.id.tv2);
            this.priceEditText = item.findViewById(R.id.shejiPeice);
            // Refreshes only while a look period is chosen, since only then does the look fee
            // depend on the entered price.
            this.priceEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (lookGoodsValue>0) {
                        updateHintView();
                    }
                }
            });
            // Restores earlier choices. On first run both names are empty and the layout's own
            // text stays.
            if (!addressName.isEmpty()){
                rateText.setText(addressName);
            }
            if (!reservationName.isEmpty()){
                nameText.setText(reservationName);
            }
            // The look-period row opens showRateMenu. The two image rows open the picker for slot
            // 113 or 114.
            lookDayRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRateMenu();
                }
            });
            selectImgLayA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchImagePreview(113);
                }
            });
            selectImgLayB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchImagePreview(114);
                }
            });
            LinearLayout reservationList = item.findViewById(R.id.selectReservation);
            customerLayout = item.findViewById(R.id.selectCustomer);
            // The price-type row opens the currency menu. The reservation row opens the filtered
            // reservation menu.
            priceLxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selecMoneytstate(v);
                }
            });
            reservationList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoodsMenuItems();
                }
            });

            // Choosing a customer is blocked while anonymous, because anonymity uses myAddressId
            // instead. The result returns through onActivityResult with request 1140.
            customerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAnonymous) {
                        Intent it = new Intent(CartActivity.this, SelectCustomerActivity.class);
                        startActivityForResult(it, 1140);
                    } else {
                        Toast.makeText(CartActivity.this, getString(R.string.nimin_not_select), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Once this header is added, every row's adapter position equals its data index + 1.
            cartAdapter.addHeaderView(item);
        }else{
            View item = getLayoutInflater().inflate(R.layout.item_cart_store_header_row, (ViewGroup) recyclerView.getParent(), false);
            this.selectImgLayA = item.findViewById(R.id.selecImgLayA);
            this.selectImgA = (ImageView) item.findViewById(R.id.selecImgA);
            this.selectImgLayA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchImagePreview(113);
                }
            });
            cartAdapter.addHeaderView(item);
        }

        // The footer shows the empty-list text. refreshEmptyState toggles it.
        View item = getLayoutInflater().inflate(R.layout.item_user_footer, (ViewGroup) recyclerView.getParent(), false);
        this.footerText = (TextView) item.findViewById(R.id.footerText);
        this.footerText.setText(getString(R.string.yuding_single_list_null));
        cartAdapter.addFooterView(item);

    }

    /**
     * Shows the footer text only when cartItems is empty. It then rebinds every row, since callers
     * may have changed many items at once.
     */
    public final void refreshEmptyState() {
        if (this.cartItems.size() == 0) {
            if (footerText != null) {
                footerText.setVisibility(View.VISIBLE);
            }
        } else {
            if (footerText != null) {
                footerText.setVisibility(View.GONE);
            }
        }
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Takes an adapter position, so callers pass data index + 1.
     */
    public final void notifyItemChanged(int position) {
        cartAdapter.notifyItemChanged(position);
    }

    /**
     * Shows the look-period names in a bottom menu. A choice stores its name, proportion and
     * value. If anonymous, toggleSelectAll runs, and because isAnonymous is true it turns
     * anonymity off. Otherwise lookTotal is recomputed. The hint is refreshed either way.
     */
    public final void showRateMenu() {
        ArrayList<CharSequence> stringList = new ArrayList<>();
        // Names are listed in rateList order, so the menu index is also a rateList index.
        for (int i=0;i<rateList.size();i++){
            stringList.add(rateList.get(i).getName());
        }
        SelectableArrayAdapter adapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, stringList, 0);
        BottomMenu.show((CartActivity) this, new ArrayList<>(), new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // This view is null with the store header, so a selection there changes nothing.
                if (lookGoodsValueText != null) {
                    lookGoodsValueText.setText(rateList.get(index).getName());
                    lookProportion = rateList.get(index).getProportion();
                    lookGoodsValue = rateList.get(index).getValue();
                    if (isAnonymous){
                        toggleSelectAll();
                    }else{
                        double lookFeeTotal = 0;
                        if (cartItems.size() > 0) {
                            for (int i = 0; i < cartItems.size(); i++) {
                                if (cartItems.get(i).getPackingUnit()>1) {
                                    if (lookProportion>0) {
                                        // Example: minimum private price 20000 at 0.01 gives 200,
                                        // so the item adds the 300 minimum. A weight of 2 would
                                        // give 400, added as is. Nothing is rounded here.
                                        double priceTypes=cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getMinPricePrivate()*lookProportion;
                                        if (priceTypes>300) {
                                            lookFeeTotal += priceTypes;
                                        }else{
                                            lookFeeTotal += 300;
                                        }
                                    }
                                }else {
                                    if (lookProportion>0) {
                                        double priceTypes=cartItems.get(i).getMinPricePrivate()*lookProportion;
                                        if (priceTypes>300) {
                                            lookFeeTotal += priceTypes;
                                        }else{
                                            lookFeeTotal += 300;
                                        }
                                    }
                                }
                            }
                        }
                        lookTotal = lookFeeTotal;
                    }
                    updateHintView();
                }
            }
        }).setCustomAdapter(adapter)
                .setShowCancelButton(true)
                .setMenuTextInfo(new TextInfo()
                        .setFontColor(R.color.black)
                        .setFontSize(12))
                .setCancelButtonText(getString(R.string.app_cancel))
                .setCancelable(false);
    }

    /**
     * Lists only the reservations allowed in the current state. Reservations that limit anonymity
     * are left out while anonymous. is_dinghuo must be above 0 when hasInvalidRate is set, and 0
     * when it is not. codes keeps the reservation ids parallel to the listed titles, so a menu
     * index maps back to an id.
     */
    public final void showGoodsMenuItems() {
        ArrayList<CharSequence> stringList = new ArrayList<>();
        ArrayList<Integer> codes = new ArrayList<>();
        for (int i = 0; i < reservations.size(); i++) {
            OrderItem item = this.reservations.get(i);
            if (isAnonymous && item.getIsLimitNiming()>0){
                continue;
            }else if (hasInvalidRate && item.getIsDinghuo()==0){
                continue;
            }else if (!hasInvalidRate && item.getIsDinghuo()>0){
                continue;
            }
            stringList.add(item.getTitle());
            codes.add(item.getReservationId());
        }
        SelectableArrayAdapter adapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, stringList, selectedPosition);
        BottomMenu.show((CartActivity) this, new ArrayList<>(), new OnMenuItemClickListener() {
            @Override
            public void onClick(String text, int index) {
                // Looks the id up in the full list, so selectedPosition and showGoodsItem use
                // full-list indexes.
                for (int i = 0; i < reservations.size(); i++) {
                    if (reservations.get(i).getReservationId() == codes.get(index)) {
                        selectedPosition = i;
                        if (reservations.get(i).getIsDinghuo()>0){
                            goodsLocked = true;
                        }else{
                            goodsLocked = false;
                        }
                        if (cartItems.size() > 0) {
                            for (int j = 0; j < cartItems.size(); j++) {
                                // Every item's checked flag follows the reservation's is_dinghuo.
                                // This changes which price showGoodsItem uses for the deposit.
                                cartItems.get(j).setChecked(goodsLocked);
                            }
                        }
                        showGoodsItem(i);
                    }
                }
            }
        }).setCustomAdapter(adapter)
                .setShowCancelButton(true)
                .setMenuTextInfo(new TextInfo()
                        .setFontColor(R.color.black)
                        .setFontSize(12))
                .setCancelButtonText(getString(R.string.app_cancel))
                .setCancelable(false);

    }

    /**
     * 显示切换货品信息
     */
    public final void showGoodsItem(int position) {
        // Applies one reservation to the header: customer row, title, image B row, deposit text,
        // image label, price rows and look-period row. It clears the look period, so one must be
        // picked again. It stores the id and title that submit and the success dialog read. It is
        // reached only from the full header, so the header fields it uses without null checks are
        // bound.
        OrderItem item = this.reservations.get(position);
        this.goodsType = item.getNowNextAction();
        this.selectCustomerFlag = item.getIsSelectCustomer();
        if (this.customerLayout != null) {
            if (this.selectCustomerFlag > 0) {
                this.customerLayout.setVisibility(View.VISIBLE);
            } else {
                this.customerLayout.setVisibility(View.GONE);
            }
        }
        if (item.getNowNextAction()<=0){
        }
        if (this.nameText != null) {
            this.nameText.setText(item.getTitle());
        }
        if (this.goodsType>0){
            if (this.selectImgLayB != null) {
                this.selectImgLayB.setVisibility(View.VISIBLE);
            }
        }else{
            if (this.selectImgLayB != null) {
                this.selectImgLayB.setVisibility(View.GONE);
            }
        }
        // A permission flag above 0 also selects the full header, so depositPriceTitle is bound
        // here.
        if (Application.getInstance().getPermissionFlag()>0) {
            if (item.getIsCustomerConfirm() > 0) {
                this.depositPriceTitle.setText(getString(R.string.hetong_price));
            } else {
                this.depositPriceTitle.setText(getString(R.string.sheji_peice));
            }
        }

        // Each item adds custom_goods_price when checked, else the minimum shop price, times its
        // weight for multi-unit items. A positive sum is multiplied by deposit_bl and rounded up.
        // Example: one unchecked item with minimum 1000 and weight 2.5 gives 2500; at 0.3 that is
        // 750, shown as the symbol plus " 750.00" in place of %s. A zero rate leaves the sum
        // unscaled.
        if (item.getPromptDeposit()==1) {
            if (this.depositLayout != null) {
                //计算所选商品总金额
                double priceType = 0;
                double total = 0;
                if (cartItems.size() > 0) {
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (cartItems.get(i).getPackingUnit() > 1) {
                            if (cartItems.get(i).isChecked()) {
                                priceType = cartItems.get(i).getTotalPrice() *
                                        cartItems.get(i).getYdGoodsWeight();
                            } else {
                                priceType = cartItems.get(i).getMinShopPrice() *
                                        cartItems.get(i).getYdGoodsWeight();
                            }
                        } else {
                            if (cartItems.get(i).isChecked()) {
                                priceType = cartItems.get(i).getTotalPrice();
                            } else {
                                priceType = cartItems.get(i).getMinShopPrice();
                            }
                        }
                        total += priceType;
                    }
                    if (total>0 && item.getDepositBl()>0) {
                        total = Math.ceil(total * item.getDepositBl());
                    }
                }
                this.depositLayout.setVisibility(View.VISIBLE);
                // The first child of the deposit row must be the TextView that shows this text, or
                // the cast fails.
                TextView textViewTitle = (TextView) this.depositLayout.getChildAt(0);
                textViewTitle.setText(item.getPromptDepositText().replace("%s", item.getRateSymbol() + " " + new DecimalFormat("0.00").format(total)));
            }
        }else{
            if (this.depositLayout != null)
                this.depositLayout.setVisibility(View.GONE);
        }
        // The value 2 switches the image label. The value is also kept for submit's choice of
        // message.
        this.hintType = item.getUploadImgCate();
        if (item.getUploadImgCate()==2){
            if (this.transactionImgText != null) {
                this.transactionImgText.setText(getString( R.string.yuding_goods_pz_img ));
            }
        }else{
            if (this.transactionImgText != null) {
                this.transactionImgText.setText(getString( R.string.yuding_goods_jy_img ));
            }
        }

        boolean hasPrice=false;
        boolean hasLookDay=false;
        // nowNextActions holds comma-separated action numbers: 3 shows the price rows and 6 shows the
        // look-period row. Integer.valueOf throws on non-numeric parts.
        if (!item.getNowNextActions().isEmpty()) {
            // Example: "3,6" shows both the price rows and the look-period row. An empty string
            // hides both.
            String[] notes = item.getNowNextActions().split(",");
            for (int i = 0; i < notes.length; i++) {
                if (Integer.valueOf(notes[i]) == 3) {
                    priceLxLayout.setVisibility(View.VISIBLE);
                    priceLayout.setVisibility(View.VISIBLE);
                    hasPrice=true;
                }
                if (Integer.valueOf(notes[i]) == 6){
                    hasLookDay=true;
                }
            }
        }
        // Visibility follows the action list alone, so a reservation without action 3 hides the
        // price rows.
        if (!hasPrice){
            priceLxLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        }else{
            priceLxLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
        }
        if (priceEditText != null) {
            // The price hint goes back to the ￥ form until a currency is chosen again.
            priceEditText.setHint("￥"+ "0.00");
        }
        // Reset so the look fee of an earlier reservation does not carry over.
        lookGoodsValue =0;
        lookProportion =0;
        lookGoodsValueText.setText(getString( R.string.select_name ));
        if (!hasLookDay){
            lookDayRow.setVisibility(View.GONE);
        }else{
            lookDayRow.setVisibility(View.VISIBLE);
        }
        // The id decides whether submit finds a reservation chosen. The title is shown in the
        // success dialog.
        this.reservationId = item.getReservationId();
        this.reservationName = item.getTitle();
        refreshEmptyState();
    }

    /**
     * Stores the slot before opening the picker, so the launcher callback knows which field to
     * fill. The picker allows one image, compresses at quality 60 and returns through
     * pickerLauncher to createImagePickerLauncher's callback.
     */
    public final void launchImagePreview(int pickerType){
        //动态设置国际化语言类型
        this.pickerRequestType = pickerType;
        int language=0;
        // Only an exact "en" selects language code 2. Every other value keeps 0.
        if (Application.getInstance().language.equals("en")) {
            language = 2;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineFactory.createEngine())
                .setPictureUIStyle(pictureUiStyle)
                .setPictureWindowAnimationStyle(pictureAnimStyle)// 自定义相册启动退出动画
                .isWeChatStyle(isWeChatStyle)// 是否开启微信图片选择风格
                .isUseCustomCamera(true)// 是否使用自定义相机
                .setLanguage(language)// 设置语言
                .isPageStrategy(false)// 是否开启分页策略
                .setRecyclerAnimationMode(recyclerAnimMode)// 列表动画效果
                .isWithVideoImage(false)// 图片和视频是否可以同选
                .isMaxSelectEnabledMask(true)// 选择数到了最大阀值列表是否启用蒙层效果
                .setCustomCameraFeatures(259)
                .setCaptureLoadingColor(ContextCompat.getColor(CartActivity.this,R.color.app_color_blue))
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)// 视频最大选择数量
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())// 如果视频有旋转角度则对换宽高
                .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕方向
                .isOriginalImageControl(true)// 是否显示原图控制按钮
                .isDisplayOriginalSize(true)
                .isEditorImage(true)// 是否显示编辑按钮
                .selectionMode(1)// 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isEnablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .setCameraImageFormat(".jpeg")
                .isCompress(true)// 是否压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .synOrAsy(false)//同步true或异步false 压缩
                .hideBottomControls(true)
                .isGif(false)// 是否显示gif图片
                .circleDimmedLayer(false)// 圆形裁剪
                .cutOutQuality(70)
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(pickerLauncher);
    }

    /**
     * Handles only the customer picker (request 1140). A missing result or an address id of 0 is
     * ignored, so backing out keeps the earlier customer. The chosen address is shown in rateText
     * and the list is rebound.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1140) {
            if (data != null && data.getIntExtra("address_id",0)>0) {
                addressId = data.getIntExtra("address_id",0);
                addressName = data.getStringExtra("address_name");
                if (this.rateText != null) {
                    this.rateText.setText(addressName);
                } else {
                    if (addressId > 0){
                        rateText.setText(addressName);
                    }else{
                        rateText.setText(getString( R.string.select_name));
                    }
                }
                refreshEmptyState();
            }
        }
    }

    /**
     * Submit runs its checks in order and stops at the first failure with a message: empty cart,
     * any count over remaining, any weight over the item's weight. For company id 1 or permission
     * flag above 0 it then checks for a reservation, a customer when required and not anonymous, a
     * price when action 3 is listed, a look period when action 6 is listed, and the images. Other
     * users face only the goods image check. Passing every check leads to checkAndSubmit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.returnBut:
                finish();
                break;
            case R.id.submitBut:
                if (cartItems.size()==0){
                    showMessage( "", getString( R.string.yuding_single_list_error ) );
                    return;
                }
                // Any single item over its remaining stock stops submission. Example: remaining 2
                // and count 3 fails.
                boolean isRemainingError=false;
                boolean isOriginalPriceError=false;
                for (int i=0;i<cartItems.size();i++){
                    if (cartItems.get(i).getYdGoodsNumber() > cartItems.get(i).getRemaining()) {
                       isRemainingError=true;
                        break;
                    }
                }
                if (isRemainingError){
                    showMessage( "", getString( R.string.yuding_not_chaoguo_number ) );
                    return;
                }

                // Weight is checked the same way, because typed weights are stored uncapped on
                // commit.
                for (int i=0;i<cartItems.size();i++){
                    if (cartItems.get(i).getYdGoodsWeight() > cartItems.get(i).getGoodsWeight()) {
                        isOriginalPriceError=true;
                        break;
                    }
                }
                if (isOriginalPriceError){
                    showMessage( "", getString( R.string.yuding_not_chaoguo_weight ) );
                    return;
                }

                if (Application.getInstance().getCompanyId()==1 || Application.getInstance().getPermissionFlag()>0) {
                    if (reservationId == 0) {
                        showMessage( "", getString( R.string.yuding_goto_select_ys ) );
                        return;
                    }
                    // A customer is needed only when the reservation asks for one and anonymity is
                    // off.
                    if (addressId==0 && selectCustomerFlag>0 && !isAnonymous){
                        showMessage( "", getString( R.string.sleect_kehu_info ) );
                        return;
                    }
                    boolean hasPrice=false;
                    boolean hasLookDay=false;
                    // selectedPosition is set together with reservationId when a reservation is
                    // chosen, so past the reservationId check it points at that entry.
                    if (!reservations.get(this.selectedPosition).getNowNextActions().isEmpty()) {
                        String[] notes = reservations.get(this.selectedPosition).getNowNextActions().split(",");
                        for (int i = 0; i < notes.length; i++) {
                            if (Integer.valueOf(notes[i]) == 3) {
                                priceLxLayout.setVisibility(View.VISIBLE);
                                priceLayout.setVisibility(View.VISIBLE);
                                hasPrice=true;
                            }
                            if (Integer.valueOf(notes[i]) == 6){
                                hasLookDay=true;
                            }
                        }
                    }
                    if (hasPrice && moneyType.isEmpty()){
                        showMessage( "", getString( R.string.select_price_typessz ) );
                        return;
                    }
                    // A lookGoodsValue of 0 means no look period has been chosen.
                    if (hasLookDay && lookGoodsValue==0){
                        showMessage( "", getString( R.string.pls_lock_goods_qx ) );
                        return;
                    }
                    // Only empty text is rejected here. A typed value that does not parse counts
                    // as 0 in the fee totals.
                    if (hasPrice ) {
                        if (priceEditText.getText().toString().isEmpty()) {
                            showMessage("", getString(R.string.pls_shejidao_price));
                            return;
                        }
                    }

                    // multiQuantityCount 1 means some item has a packing unit above 1.
                    if (multiQuantityCount==1 && goodsImageThumb.isEmpty()){
                        showMessage( "", getString( R.string.shuru_shouchu_img_hint ) );
                        return;
                    }
                    // hintType picks which of two messages is shown for a missing sale image.
                    if (goodsType==1 && saleImageThumb.isEmpty()){
                        if (hintType == 1) {
                            showMessage("", getString(R.string.select_jy_jietu_hint));
                        }else{
                            showMessage("", getString(R.string.yuding_select_pz_img));
                        }
                       return;
                    }
                }else{
                    if (multiQuantityCount==1 && goodsImageThumb.isEmpty()){
                        showMessage( "", getString( R.string.shuru_shouchu_img_hint ) );
                        return;
                    }
                }
                checkAndSubmit();
                break;
            case R.id.checkbox_anonymous:
                // isPrice stays true only when every item passes isSpecialVersion. An empty cart
                // also leaves it true.
                boolean isPrice = true;
                if (cartItems.size() > 0) {
                    for (int i = 0; i < cartItems.size(); i++) {
                        if (!AppConfig.isSpecialVersion(cartItems.get(i).getProvinceId())) {
                            isPrice = false;
                            break;
                        }
                    }
                }
                // While the look-period row is visible, a look period must be chosen before
                // anonymity can be switched.
                if (this.lookDayRow != null && this.lookDayRow.getVisibility()==View.VISIBLE && lookGoodsValue==0){
                    MessageDialog.build(this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle("")
                            .setMessage(getString( R.string.pls_select_lookqixian ))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).setMessageTextInfo(new TextInfo().setFontColor(0xFFFF3300)).show();
                    return;
                }
                if (!isPrice) {
                    MessageDialog.build((CartActivity)this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle("")
                            .setMessage(getString( R.string.not_service_nm_price ))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            }).setMessageTextInfo(new TextInfo().setFontColor(0xFFFF3300)).show();
                    return;
                }
                // Both checks passed, so this toggles anonymity in either direction.
                toggleSelectAll();
                break;
     }
    }


    /**
     * 填充列表数据
     */
    public final void requestCartList(){
        // Requests page 1 with 50 rows as the admin list with the is_now flag. The code12 reply
        // clears the list first because page is 1.
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("page", pageParams.page);
        bodyMap.put("page_size", pageParams.pageSize);
        // is_admin is sent as the string "1", while is_now is sent as an int.
        bodyMap.put("is_admin", "1");//是否是管理列表
        bodyMap.put("is_now", isNow);
        String requestUrl = "cart_goods/get_list";
        sendRequest(NetworkManager.code12, requestUrl, bodyMap, new OrderResponseCallback( ));
    }

    /**
     * 删除购物车商品
     */
    public final void deleteCartItem(int cart_id){
        // Sends the rec id for removal. The code13 reply removes the returned ids locally and
        // reloads the list.
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("cart_id", cart_id);
        bodyMap.put("is_now", this.isNow);
        String requestUrl = "cart_goods/del_item";
        sendRequest(NetworkManager.code13, requestUrl, bodyMap, new OrderResponseCallback( ));
    }

    public final void registerBroadcast(){
        //注册本地广播监听
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastReceiver = new CartBroadcastReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Receives the in-process broadcast registered in registerBroadcast and reads only intents
     * whose action matches actionName.
     */
    public class CartBroadcastReceiver extends BroadcastReceiver {
        public String actionName="com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (actionName.equals(intent.getAction())) {
                    String type = intent.getStringExtra("IntentType");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }


    /**
     * totalPrice1 and totalPrice2 are summed only over items with a packing unit above 1 and a
     * positive choose_goods_price, each weighted by weight. Example: weight 2.5 with price 100 adds
     * 250.
     */
    public final void checkAndSubmit() {
        // The totals are reset first so a second submit does not add to the previous one.
        this.totalPrice1=0;this.totalPrice2=0;
        double ceil =0;
        if (cartItems.size()>0){
            for (int i=0;i<cartItems.size();i++) {
                CartModel model = cartItems.get(i);
                if (model.getPackingUnit()>1 && model.getChooseGoodsPrice()>0) {
                    this.totalPrice1 += model.getYdGoodsWeight() * model.getChooseGoodsPrice();
                    this.totalPrice2 += model.getYdGoodsWeight() * model.getChoosePricePrivate();
                }
            }
        }
        // The confirm dialog appears only with a positive total, a non-empty template and a
        // permission flag above 0. OK sends the order. Cancel dismisses without sending.
        if (this.totalPrice1 >0  && !chooseHint.isEmpty() && Application.getInstance().getPermissionFlag() > 0) {
            // Each placeholder becomes rateSymbol, rateName in brackets and the amount with two
            // decimals. Example: a total of 250 ends in "250.00".
            String chooseMessage = chooseHint.replace("%s", rateSymbol + "(" + rateName + ") " + DecimalUtils.formatTwoDecimals(this.totalPrice1)).replace("%d", rateSymbol + "(" + rateName + ") " + DecimalUtils.formatTwoDecimals(this.totalPrice2));
            MessageDialog.build(this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle("")
                    .setMessage(chooseMessage)
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // The wait dialog is shown before the request starts.
                            // OrderResponseCallback shows one again in onStart.
                            WaitDialog.show(CartActivity.this, getString(R.string.yuding_the_book));
                            requestAddOrder();
                            return false;
                        }
                    }).setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    TipDialog.dismiss();
                    return false;
                }
            }).show();
        }else{
            if (cartItems.size() > 0) {
                for (int i = 0; i < cartItems.size(); i++) {
                    if (cartItems.get(i).isChecked()) {
                        ceil = Math.ceil(cartItems.get(i).getOrgDinghuoPrice() * 0.1);//取整
                        // The floor is the original dinghuo price minus 10 %, rounded up. Example:
                        // original 1234 gives ceil(123.4) = 124 and a floor of 1110, so 1100 is
                        // rejected, 1110 passes, and 0 counts as not set.
                        if (cartItems.get(i).getDinghuoPrice() > 0 && cartItems.get(i).getDinghuoPrice() < (cartItems.get(i).getOrgDinghuoPrice() - ceil)) {
                            showMessage("", getString(R.string.shenqingjiage_jsgmje));
                            return;
                        }
                    }
                }
            }
            requestAddOrder();
        }
    }

    /**
     * Builds one request that joins per-item lists with commas. Each value is preceded by a comma,
     * so every list starts with ",": rec ids 11 and 12 give ",11,12". All lists follow cartItems
     * order, so entries pair up by position.
     */
    public final void requestAddOrder(){
        // This local int shadows the field and holds 0 or 1 for the request.
        int isAnonymous = this.isAnonymous?1:0;
        double price = 0;
        if (priceEditText !=null) {
            price = DecimalUtils.roundToTwoDecimalsFromString(priceEditText.getText().toString());
        }

        // Lists start empty. Submit has already rejected an empty cart before this runs.
        String cartIds="";
        String goodsNumbers="";
        String goodsWeights="";
        String isNotChinas="";
        String dhPrice="";
        String orgDhPrice="";
        String serviceMoneyTotal = "";
        String lookMoneyTotal = "";
        String nimingMoneyTotal ="";
        if (cartItems.size()>0) {
            double priceTypes;
            double nimingPriceTypes;
            double lookPriceTypes;
            for (int i=0;i<cartItems.size();i++){
                CartModel model = cartItems.get(i);
                cartIds += "," + model.getRecId();
                // 0 when isSpecialVersion is true for the item's province, 1 otherwise.
                isNotChinas += "," + (AppConfig.isSpecialVersion(model.getProvinceId()) ? 0 : 1);
                dhPrice += "," + DecimalUtils.formatTwoDecimals(model.getDinghuoPrice());
                orgDhPrice += "," + DecimalUtils.formatTwoDecimals(model.getOrgDinghuoPrice());
                goodsNumbers += "," + model.getYdGoodsNumber();
                // Appended through double-to-string conversion: 2.5 gives "2.5" and 3 gives "3.0".
                goodsWeights += "," + model.getYdGoodsWeight();

                // Reset per item so each entry holds only this item's amounts.
                priceTypes=0;
                nimingPriceTypes=0;
                // Items with a packing unit above 1 scale each amount by weight and round up. Others
                // use the amount as it is. The look fee is at least 300 per item.
                if (cartItems.get(i).getPackingUnit()>1) {
                    // Unlike calcTotalPrice, each item's own look fee is also added to its service
                    // amount. Example: multi-unit, weight 2, service 333, anonymous price 50, not
                    // anonymous, no look period: 666 − 100 = 566.0 is sent.
                    priceTypes +=Math.ceil(cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getServicePrice());
                    if (isAnonymous == 1) {
                        nimingPriceTypes +=Math.ceil(cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getNimingPrice());
                    }else{
                        priceTypes -=Math.ceil(cartItems.get(i).getYdGoodsWeight() * cartItems.get(i).getNimingPrice());
                    }
                    // Example: price 10000 at 0.02 gives 200, so 300 is added to this item's
                    // service amount and sent as its look amount.
                    if (this.lookProportion>0){
                        double lookCeil=Math.ceil(price*this.lookProportion);
                        if (lookCeil>300){
                            lookPriceTypes = lookCeil;
                        }else{
                            lookPriceTypes = 300;
                        }
                        priceTypes+= lookPriceTypes;
                    }else{
                        lookPriceTypes=0;
                    }
                }else {
                    // Single items use the amounts as they are, with no rounding.
                    priceTypes += cartItems.get(i).getServicePrice();
                    if (isAnonymous == 1) {
                        nimingPriceTypes += cartItems.get(i).getNimingPrice();
                    }else{
                        priceTypes-=cartItems.get(i).getNimingPrice();
                    }
                    if (this.lookProportion>0){
                        double lookCeil=Math.ceil(price*this.lookProportion);
                        if (lookCeil>300){
                            lookPriceTypes = lookCeil;
                        }else{
                            lookPriceTypes = 300;
                        }
                        priceTypes+= lookPriceTypes;
                    }else{
                        lookPriceTypes=0;
                    }
                }
                // Values are appended as double strings, such as "566.0", and the look amount is
                // "0.0" without a look period.
                serviceMoneyTotal += (","+String.valueOf(priceTypes));
                nimingMoneyTotal += (","+String.valueOf(nimingPriceTypes));
                lookMoneyTotal += (","+String.valueOf(lookPriceTypes));
            }
        }
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("is_not_chinas", isNotChinas);//是否包含非中国货品
        bodyMap.put("dh_price", dhPrice);
        bodyMap.put("org_dh_price", orgDhPrice);//原始订货价格
        bodyMap.put("cart_ids", cartIds);
        bodyMap.put("goods_numbers", goodsNumbers);
        bodyMap.put("goods_weights", goodsWeights);
        // The customer flag and reservation id come from showGoodsItem. The address comes from the
        // customer picker or from the own address.
        bodyMap.put("is_select_customer", this.selectCustomerFlag);//是否需要用户地址
        bodyMap.put("r_id", this.reservationId);
        bodyMap.put("user_address_id", this.addressId);
        // Own address fields are sent only for anonymous orders. Otherwise they are 0 and "".
        if (this.isAnonymous) {
            bodyMap.put("my_user_address_id", this.myAddressId);
            bodyMap.put("my_user_address_name", this.myAddressName);
        }else{
            bodyMap.put("my_user_address_id", 0);
            bodyMap.put("my_user_address_name", "");
        }
        bodyMap.put("is_anonymous_reservation", isAnonymous);
        bodyMap.put("yd_goods_img", this.goodsImage);
        bodyMap.put("yd_goods_img_thumb", this.goodsImageThumb);
        bodyMap.put("yd_sale_img", this.saleImage);
        bodyMap.put("yd_sale_img_thumb", this.saleImageThumb);
        bodyMap.put("is_now", this.isNow);
        // The entered price is sent as typed, and only when the permission flag is above 0.
        if (Application.getInstance().getPermissionFlag()>0) {
            if (priceEditText != null) {
                bodyMap.put("price", priceEditText.getText().toString());//价格
            }
        }

        //服务费
         bodyMap.put("lookGoodsValue", this.lookGoodsValue);
         // The look choice and proportion are sent as raw values alongside the per-item amounts.
         bodyMap.put("lookGoodsProportion", this.lookProportion);
         bodyMap.put("service_prices", serviceMoneyTotal);
         bodyMap.put("niming_prices", nimingMoneyTotal);
         bodyMap.put("look_prices", lookMoneyTotal);
         bodyMap.put("money_type", moneyType);
         bodyMap.put("currency_id", currencyIndex);
        String requestUrl = "cart_order/add_order";
        sendRequest(NetworkManager.code14, requestUrl, bodyMap, new OrderResponseCallback( ));
    }

    /**
     * One-button dialog used for every validation message and for server messages.
     */
    public void showMessage(String title,String msg){
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle( title)
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }


    /**
     * 切换是否匿名预定
     */
    public final void toggleSelectAll() {
        // Turning on shows the hint row and clears a chosen reservation that limits anonymity. It
        // sets the flag before computing totals so they reflect it, swaps the customer to the own
        // address or none, and shows the totals dialog. Turning off hides the hint unless a look
        // period is chosen, clears the customer and refreshes the hint.
        if (!isAnonymous){
            if (hintLayout != null) {
                this.hintLayout.setVisibility(View.VISIBLE);
            }
            if (reservations.size()>0) {
                for (int i = 0; i < reservations.size(); i++) {
                    // Only the currently chosen reservation is checked against the anonymity
                    // limit.
                    if (reservations.get(i).getReservationId()==reservationId) {
                        if (reservations.get(i).getIsLimitNiming()>0) {
                            reservationId=0;
                            nameText.setText(getString( R.string.select_name ));
                            break;
                        }
                    }
                }
            }
            isAnonymous = true;
            anonymousCheckbox.setImageResource(R.drawable.checkboxs_ico);
            if (this.rateText != null) {
                // A known own address becomes the customer. Otherwise no customer remains chosen.
                if (myAddressId > 0) {
                    addressId = myAddressId;
                    rateText.setText(this.myAddressName);
                } else {
                    addressId = 0;
                    rateText.setText(getString(R.string.select_chose_data));
                }
            }
            // isAnonymous is already true, so the anonymous price is no longer deducted. Example:
            // service 500 and anonymous price 100 now give 500 instead of 400.
            double price = calcTotalPrice();
            updateHintView();
           String txt = this.getString(R.string.chengjiaojia_not_min_p).replaceAll("%a", "");
           String serviceTotalText = "￥ " +  DecimalUtils.formatTwoDecimals(price);
           String anonymousTotalText = "￥ " +  DecimalUtils.formatTwoDecimals(calcAnonymousTotal());

            MessageDialog.build(this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle("")
                    .setMessage(txt.replaceAll("%s", serviceTotalText).replaceAll("%d", anonymousTotalText))
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    }).setMessageTextInfo(new TextInfo().setFontColor(0xFFFF3300)).show();

        }else {
            if (lookGoodsValue==0) {
                if (hintLayout != null) {
                    this.hintLayout.setVisibility(View.GONE);
                }
            }
            isAnonymous = false;
            // Turning anonymity off always drops the customer, so one must be picked again.
            addressId = 0;
            anonymousCheckbox.setImageResource(R.drawable.checkbox_ico);
            rateText.setText(this.getString(R.string.select_chose_data));
            updateHintView();
        }
    }


    /**
     * One callback serves three requests: code12 loads the list, code13 deletes an item and code14
     * places the order. Each branch in onSucceed() is chosen by requestCode, so a new request needs its
     * own code.
     */
    public class OrderResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            // The wait dialog shows at the start of every request and is dismissed in onFinish.
            WaitDialog.show(CartActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestCode, Response<String> response) {
            // Page-1 list replies clear the list before the HTTP status is read, so every such
            // reply starts from an empty list.
            if (requestCode == NetworkManager.code12 && pageParams.page==1){
                cartItems.clear();
                refreshEmptyState();
            }
            // Non-200 HTTP statuses are dropped without a message.
            if (response.responseCode() == 200) { // 请求成功。
                String res = response.get();// 结果。
                if (res != null)
                    try {
                        if (res.length() > 0) {
                            JSONObject objectData = new JSONObject(res);
                            int code = objectData.getInt("code");
                            String message = objectData.getString("msg");
                            if (Application.debugLog){
                                System.out.println(res);
                            }

                            // Code 200 branches by request code. Code 9999 logs out to the login
                            // screen. Any other code shows msg.
                            if (code == 200) {
                                if (requestCode == NetworkManager.code12) {
                                    // A missing key makes getX throw a JSONException, caught
                                    // below. A partial reply can therefore leave some lists
                                    // refilled and others empty.
                                    JSONObject objectData2 = objectData.getJSONObject("data");
                                    JSONArray rateListArr = objectData2.getJSONArray("lock_goods_proportion");
                                    rateList.clear();
                                    // Names, proportions and values are read through
                                    // NameValueItem.fromJson.
                                    if (rateListArr.length() > 0) {
                                        for (int i = 0; i < rateListArr.length(); i++) {
                                            NameValueItem rateItem = new NameValueItem( );
                                            rateItem.fromJson(rateListArr.getJSONObject(i));
                                            rateList.add(rateItem);
                                        }
                                    }
                                    rateSymbol = objectData2.getString("rate_symbol");
                                    rateName = objectData2.getString("rate_name");
                                    chooseHint = objectData2.getString("choose_price_hint");

                                    JSONArray dataList = objectData2.getJSONArray("goods_list");
                                    JSONArray reservationList = objectData2.getJSONArray("reservation_list");

                                    // is_change_number is read before the goods, so every row's
                                    // item type uses the value from this reply.
                                    changeNumberEnabled = objectData2.getInt("is_change_number");
                                    myAddressId = objectData2.getInt("my_user_address_id");
                                    myAddressName = objectData2.getString("my_user_address_name");
                                    JSONArray currencyListArr = objectData2.getJSONArray("currency_list");
                                    currencies.clear();
                                    if (currencyListArr.length() > 0) {
                                        for (int i = 0; i < currencyListArr.length(); i++) {
                                            Currency currency = new Currency( );
                                            currency.parse(currencyListArr.getJSONObject(i));
                                            currencies.add(currency);
                                        }
                                    }
                                    //订货单列表
                                    reservations.clear();
                                    if (reservationList.length() > 0) {
                                        for (int i = 0; i < reservationList.length(); i++) {
                                            JSONObject resObj = reservationList.getJSONObject(i);
                                            OrderItem item = new OrderItem();
                                            item.setViewType(1);
                                            item.setIsCustomerConfirm(resObj.getInt("is_customer_confirm"));
                                            item.setNowNextActions(resObj.getString("now_next_actions"));//订单操作列表
                                            item.setNowNextAction(resObj.getInt("now_next_action"));//订单操作
                                            item.setReservationId(resObj.getInt("r_id"));//订货单ID
                                            item.setTitle(resObj.getString("title"));
                                            item.setNextType(resObj.getInt("next_type"));
                                            // deposit_bl and rate_data arrive as strings and are
                                            // parsed with Double.valueOf. A non-numeric value
                                            // throws NumberFormatException, which is also caught
                                            // below.
                                            item.setDepositBl(Double.valueOf(resObj.getString("deposit_bl")));
                                            item.setPromptDeposit(resObj.getInt("prompt_deposit"));
                                            item.setPromptDepositText(resObj.getString("prompt_deposit_text"));
                                            item.setIsChangePrice(resObj.getInt("is_change_price"));
                                            item.setUploadImgCate(resObj.getInt("upload_img_cate"));
                                            item.setRateSymbol(resObj.getString("rate_symbol"));//货币符号
                                            item.setRateName(resObj.getString("rate_name"));//货币单位
                                            item.setIsSelectCustomer(resObj.getInt("is_select_customer"));
                                            item.setRateData(Double.valueOf(resObj.getString("rate_data")));//汇率
                                            item.setIsLimitNiming(resObj.getInt("is_limit_niming"));//是否限制匿名
                                            item.setIsDinghuo(resObj.getInt("is_dinghuo"));
                                            reservations.add(item);
                                        }
                                    }

                                    //定货货品列表
                                    multiQuantityCount = 0;
                                    if (dataList.length() > 0) {
                                        for (int i=0;i<dataList.length();i++) {
                                            JSONObject dataObj = dataList.getJSONObject(i);
                                            CartModel model = new CartModel();
                                            model.setBuyType(dataObj.getInt("goods_buy_type"));
                                            model.setRowIndex(i);
                                            model.setGoodsId(dataObj.getInt("goods_id"));
                                            model.onQuantityChanged(dataObj.getInt("city_id"));
                                            model.setProvinceId(dataObj.getInt("shengfen_id"));
                                            if (!AppConfig.isSpecialVersion(model.getProvinceId())){
                                                hasInvalidRate = true;
                                            }
                                            model.onStatusChanged(dataObj.getInt("goods_com_id"));
                                            model.setGoodsName(dataObj.getString("goods_name"));
                                            model.setGoodsSn(dataObj.getString("goods_sn"));
                                            model.setYdGoodsNumber(dataObj.getInt("yd_goods_number"));//当前件数/输入件数
                                            model.setYdGoodsWeight(Double.valueOf(dataObj.getString("yd_goods_weight")));
                                            model.setRemaining(dataObj.getInt("goods_number"));//最大件数
                                            model.setGoodsWeight(Double.valueOf(dataObj.getString("goods_weight")));//重量
                                            model.setGoodsImage(GlideUrlUtils.getImageUrl(dataObj.getString("goods_thumb")));
                                            model.setRateSymbol(dataObj.getString("rate_symbol"));//货币符号
                                            model.setRateName(dataObj.getString("rate_name"));//货币单位
                                            model.validateAmount(Double.valueOf(dataObj.getString("rate_data")));//汇率
                                            model.setTotalPrice(Double.valueOf(dataObj.getString("custom_goods_price")));
                                            model.setMinShopPrice(Double.valueOf(dataObj.getString("cart_min_shop_price")));//最低销售价
                                            model.setMinPricePrivate(Double.valueOf(dataObj.getString("gcp_min_price_private")));
                                            model.checkRounding(Double.valueOf(dataObj.getString("niming_bl")));
                                            model.setNimingPrice(Double.valueOf(dataObj.getString("niming_price")));//匿名金额
                                            model.setServicePrice(Double.valueOf(dataObj.getString("service_price")));//服务金额
                                            model.setChooseGoodsPrice(Double.valueOf(dataObj.getString("choose_goods_price")));
                                            model.setChoosePricePrivate(Double.valueOf(dataObj.getString("choose_price_private")));
                                            model.setPackingUnit(dataObj.getInt("is_packing_unit"));
                                            // Dinghuo price and original dinghuo price both start from
                                            // "dinghuo_price". The first is what the user may
                                            // edit; the second keeps the original for the
                                            // minimum-price check in checkAndSubmit.
                                            model.setDinghuoPrice(dataObj.getDouble("dinghuo_price"));
                                            model.setOrgDinghuoPrice(dataObj.getDouble("dinghuo_price"));
                                            // Items start unchecked. Choosing a reservation sets
                                            // them all to its is_dinghuo state.
                                            model.setChecked(false);
                                            if (model.getPackingUnit() > 1) {
                                                multiQuantityCount = 1;
                                            }
                                            model.setErrorHint(dataObj.getString("hint"));
                                            model.setRecId(dataObj.getInt("rec_id"));
                                            model.setAllowYd(dataObj.getInt("is_allow_yd"));//是否可以预定
                                            // Item type 3 is set only when the item is not
                                            // TYPE_FIXED_PRICE, its count is above 1, its packing unit
                                            // is not 1 and is_change_number is not 1. Every other
                                            // item gets 4.
                                            if (model.getBuyType()!=AppConfig.TYPE_FIXED_PRICE && model.getYdGoodsNumber()>1 && model.getPackingUnit()!=1 && changeNumberEnabled!=1){
                                                model.setItemType(3);
                                            }else{
                                                model.setItemType(4);
                                            }
                                            cartItems.add(model);
                                        }
                                        // Image A shows only when some item is multi-unit, which
                                        // matches the submit check.
                                        if (multiQuantityCount>0) {
                                            if (selectImgLayA != null) {
                                                selectImgLayA.setVisibility(View.VISIBLE);
                                            }
                                        }else{
                                            if (selectImgLayA != null) {
                                                selectImgLayA.setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        if (selectImgLayA != null) {
                                            selectImgLayA.setVisibility(View.GONE);
                                        }
                                    }
                                    refreshEmptyState();//刷新列表数据列表
                                    cartItems.size();
                                }

                                if (requestCode == NetworkManager.code13) {
                                    JSONArray dataList = objectData.getJSONObject("data").getJSONArray("ids");
                                    // When either list is empty, nothing is removed locally.
                                    if (cartItems.size()>0 && dataList.length()>0){
                                        // Iterates backward, so removing an entry does not shift
                                        // indexes still to be visited.
                                        for (int i=cartItems.size()-1;i>=0;i--) {
                                            boolean flag = false;
                                            for (int j = 0; j < dataList.length(); j++) {
                                               if (cartItems.get(i).getRecId() == dataList.getInt(j)) {
                                                   flag = true;
                                                   break;
                                               }
                                            }
                                            if (flag){
                                                cartItems.remove(i);
                                            }
                                        }
                                    }
                                    // The page-1 reload then replaces the local result with the
                                    // server's list.
                                    requestCartList();
                                    updateHintView();
                                    //通过Intent指定动态广播的action，组装消息，并发送广播
                                    Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                                    // This activity's own receiver is registered for the same
                                    // action.
                                    intent.putExtra("IntentType", "delCartGoodsNumber");
                                    localBroadcastManager.sendBroadcast(intent);
                                }

                                if (requestCode == NetworkManager.code14) {
                                    // The success dialog shows the server msg and the reservation
                                    // title. Its button closes the dialog and finishes the
                                    // activity.
                                    CustomDialog.show(CartActivity.this, R.layout.dialog_cart_successful, new CustomDialog.OnBindView() {
                                        @Override
                                        public void onBind(CustomDialog dialog, View v) {
                                            TextView tvInfo = v.findViewById(R.id.tv);
                                            tvInfo.setText(message);
                                            TextView tvReservationId = v.findViewById(R.id.tv1);
                                            tvReservationId.setText(reservationName);
                                            //按钮点击事件
                                            v.findViewById(R.id.butOk).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.doDismiss();
                                                    finish();
                                                }
                                            });
                                        }
                                    }).setFullScreen(true).setAlign(BaseDialog.ALIGN.BOTTOM);
                                }
                            } else if (code == 9999) {
                                // Code 9999 clears the login through Application.logout and moves
                                // to LoginActivity, closing this screen.
                                Application.getInstance().logout();
                                Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                showMessage("", message);
                            }
                        }
                    } catch (Exception e) {
                        // Errors are printed only in debug mode and always sent through RemoteLog.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());

                    }
            }
        }

        @Override
        public void onFailed(int requestCode, Response<String> response) {
            // Only network errors show a message. Other failures are silent.
            Exception error = response.getException(); // 错误。
            if (error instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(CartActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }

    }

    /**
     * Lists the currencies as "symbol (code)" and passes the menu adapter the index of the one
     * whose id equals currencyIndex, or 0. A choice stores the id, puts the label in moneyType and
     * currencyText, and sets the symbol as the price hint. Nothing is shown when the list is
     * empty, and exceptions are printed.
     */
    public void selecMoneytstate(View v) {
        try {
            if (this.currencies.size() > 0) {
                ArrayList<CharSequence> stringList = new ArrayList<>();
                int selectedPosition=0;
                for (int i = 0; i < currencies.size(); i++) {
                    stringList.add(currencies.get(i).getSymbol()+" ("+currencies.get(i).getCode()+")");
                    // Matching is by id, since currencyIndex holds an id.
                    if (currencies.get(i).getId()==currencyIndex){
                        selectedPosition = i;
                    }
                }
                SelectableArrayAdapter adapter = new SelectableArrayAdapter(this, R.layout.item_my_bottom_menu, stringList, selectedPosition);
                BottomMenu.show((CartActivity) this, new ArrayList<>(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        currencyIndex = currencies.get(index).getId();
                        moneyType = currencies.get(index).getSymbol()+" ("+currencies.get(index).getCode()+")";
                        currencyText.setText(moneyType);
                        if (priceEditText!=null){
                            priceEditText.setHint(currencies.get(index).getSymbol()+"0.00");
                        }
                    }
                }).setCustomAdapter(adapter)
                        .setShowCancelButton(true)
                        .setMenuTextInfo(new TextInfo()
                                .setFontColor(R.color.black)
                                .setFontSize(12))
                        .setCancelButtonText(getString(R.string.app_cancel))
                        .setCancelable(false);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * Uploads one picked image, type 0 for goods or 1 for sale, with a blocking NoHttp request on
     * its own thread. It posts the reply to uiHandler as an UploadResultRunnable.
     */
    public class FileUploadThread extends Thread {
        public int uploadType = 0;
        public FileUploadThread(int uploadType) {
            this.uploadType = uploadType;
        }
        @Override
        public void run() {
            try {
                if (uploadType==0 && goodsImagePath.equals("pdf")) {
                    if (!goodsImagePath.isEmpty()) {
                        long fileSize = new File(goodsImagePath).length();
                        fileSize = fileSize / (1024 * 1024);
                        if (fileSize > 2) {
                            uiHandler.post(new UploadResultRunnable("outImgLength", uploadType));
                            return;
                        }
                    }
                }
                if (uploadType==1 && saleImagePath.equals("pdf")) {
                    if (!saleImagePath.isEmpty()) {
                        long fileSize = new File(saleImagePath).length();
                        fileSize = fileSize / (1024 * 1024);
                        if (fileSize > 2) {
                            uiHandler.post(new UploadResultRunnable("outImgLength", uploadType));
                            return;
                        }
                    }
                }

                // The headers carry the token, device, app and locale values and the session
                // cookie from Application.
                com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(Application.getInstance().getApiHost()+"api/fileutils/update_file", RequestMethod.POST);
                request.addHeader("RiDiamonds-Token",Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type","android");
                request.addHeader("RiDiamonds-AppId",Application.getInstance().appId);
                request.addHeader("RiDiamonds-AppAccount",Application.getInstance().appAccount);
                request.addHeader("RiDiamonds-AppKeyAccess",Application.getInstance().appKeyAccess);
                request.addHeader("RiDiamonds-Version",Application.getInstance().appVersion);
                request.addHeader("RiDiamonds-Device-UniqueID",Application.getInstance().uniqueId);
                request.addHeader("RiDiamonds-Country",Application.getInstance().country);
                request.addHeader("RiDiamonds-Province",Application.getInstance().province);
                request.addHeader("RiDiamonds-City",Application.getInstance().city);
                request.addHeader("RiDiamonds-Lang",Application.getInstance().getLanguage());
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);//Cookie
                // The language goes both in a header and in a form field.
                request.add("lang",Application.getInstance().getLanguage());
                request.add("certificateFileType",  "image");
                request.add("file_type",  "image");
                long fileSize=0;
                if (uploadType==0) {
                    File imageFile = new File(goodsImagePath);
                    fileSize = imageFile.length();
                    // Integer division floors to whole megabytes, so only files of 3 MB or more
                    // are compressed. 3,000,000 bytes gives 2 and is sent as is. 5,000,000 gives 4
                    // and goes through Compressor first.
                    fileSize = fileSize / (1024 * 1024);
                    if (fileSize > 2) {
                       //压缩
                        File  file = new id.zelory.compressor.Compressor(CartActivity.this).compressToFile(imageFile);
                        com.yanzhenjie.nohttp.FileBinary fileBinary = new com.yanzhenjie.nohttp.FileBinary(file);
                        request.add("file", fileBinary);
                    }else{
                        request.add("file", imageFile);
                    }
                }
                if (uploadType==1) {
                    File imageFile = new File(saleImagePath);
                    fileSize = imageFile.length();
                    fileSize = fileSize / (1024 * 1024);
                    if (fileSize > 2) {
                        //压缩
                        File  file = new id.zelory.compressor.Compressor(CartActivity.this).compressToFile(imageFile);
                        com.yanzhenjie.nohttp.FileBinary fileBinary = new com.yanzhenjie.nohttp.FileBinary(file);
                        request.add("file", fileBinary);
                    }else{
                        request.add("file", imageFile);
                    }
                }
                // Uses the library's default SSL socket factory and hostname verifier.
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                // Blocks this background thread until the reply arrives.
                Response response = NoHttp.startRequestSync(request);
                // rest stays "" when the request fails or ValidatorUtil.check rejects the body.
                // UploadResultRunnable shows that as a connection error.
                String rest="";
                if (response.isSucceed()){
                    rest = (String) response.get();
                    if (!ValidatorUtil.check(rest)){
                        rest = "";
                    }
                }
                // Posting to uiHandler moves the reply handling onto the main thread.
                uiHandler.post(new UploadResultRunnable(rest, uploadType));
            }catch (Exception e){
                // On an exception nothing is posted, so the image fields keep their previous
                // values.
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());

            }
        }
    }

    /**
     * Paging state for the list request. Page 1 makes the reply clear cartItems, and pageSize is
     * sent as page_size.
     */
    public class PageParams {
        public int page = 1;
        public int pageSize = 50;
    }

}
