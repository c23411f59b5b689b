package cn.fenberex.ridiamonds.order;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.kongzue.dialog.v3.TipDialog;
import app.log.ValidatorUtil;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderCompleteSimpleActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public TextView accountPriceView;
    public TextView priceText;
    public TextView costPriceText;
    public TextView dateText;
    public TextView companyNameText;
    public TextView invoiceNameTypeText;
    public TextView priceLabelText;
    public TextView expiryText;
    public TextView customerIdText;
    public TextView balanceText;
    public TextView anonymousFeeText;
    public TextView cityText;
    public TextView addressSummaryText;

    public RelativeLayout addressLayout;
    public RelativeLayout storeLayout;
    public RadioButton invoiceCateBRadio;
    public ScrollView bodyScroll;
    public ScrollView contentScroll;
    public Button submitButton;
    public EditText weightInput;
    public EditText otherTacInput;

    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;

    public JSONArray deviceArray;
    public JSONArray cookieArray;
    public JSONArray bankItems;
    public JSONArray cartItems;

    public String accountName;

    public Map<Integer, String> appAccountMap;
    public Map<Integer, String> appKeyAccessMap;
    public Map<Integer, String> bankNameMap;

    public MyGrayToolbar toolbar;

    public int deliveryType;
    public int loadMode;
    public int accountSelectType;
    public int invoiceCategory;
    public double profitValue;
    public int orderType;
    public int cartCount;

    /**
     * Posts the completed order in the background. The caller's map must hold "zzcj_price",
     * because the price fields are derived from it.
     */
    public class SaveOrderTask extends AsyncTask<String, Void, String> {

        public HashMap<String, Object> requestParams = new HashMap<String, Object>();

        public SaveOrderTask(HashMap<String, Object> requestParams) {
            this.requestParams = requestParams;
        }

        @Override
        public String doInBackground(String... urls) {
            String result = "";

            try {
                // Every header below is read from Application at send time, so the session and
                // region values current at that moment are sent.
                String url = Application.getInstance().getApiHost() + "api/order/save_complete_order";

                Request request = NoHttp.createStringRequest(url, com.yanzhenjie.nohttp.RequestMethod.POST);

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

                // The session id travels as the ecsid cookie alongside the token header.
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);

                request.addHeader("RiDiamonds-Currency", Application.currency);
                request.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));

                request.add("order_id", String.valueOf(OrderCompleteSimpleActivity.getPageIndex(OrderCompleteSimpleActivity.this)));
                request.add("pay_type",  OrderCompleteSimpleActivity.getCouponCode(OrderCompleteSimpleActivity.this));
                request.add("lang", Application.getInstance().getLanguage());
                request.add("account", OrderCompleteSimpleActivity.getInvoiceTitle(OrderCompleteSimpleActivity.this));
                request.add("money_type", OrderCompleteSimpleActivity.getPriceLabel(OrderCompleteSimpleActivity.this));
                request.add("is_com_zhuti", OrderCompleteSimpleActivity.getCartCount(OrderCompleteSimpleActivity.this));
                request.add("company_name", OrderCompleteSimpleActivity.getSelectedAddressId(OrderCompleteSimpleActivity.this));

                // The caller's map is merged into the form after the fixed fields above and before
                // is_cc and the price fields below.
                request.add(requestParams);

                request.add("is_cc", OrderCompleteSimpleActivity.getCouponCount(OrderCompleteSimpleActivity.this));

                // A missing "zzcj_price" throws here. So does a non-numeric value, one line later.
                // The outer catch takes either case, result stays empty, and onPostExecute shows
                // the connection warning.
                String priceValue = requestParams.get("zzcj_price").toString();

                request.add("price", priceValue);
                request.add("cost_pirce",  String.valueOf(OrderCompleteSimpleActivity.getShippingFee(OrderCompleteSimpleActivity.this)));
                request.add("rate_data",  String.valueOf(OrderCompleteSimpleActivity.getExchangeRate(OrderCompleteSimpleActivity.this)));
                // usd_price is the local price divided by the exchange rate. For example, "700" at
                // rate 7 gives "100.0". The division is in floating point, so a zero rate yields
                // Infinity or NaN rather than an exception.
                request.add("usd_price",  String.valueOf(Float.valueOf(priceValue)/OrderCompleteSimpleActivity.getExchangeRate(OrderCompleteSimpleActivity.this)));

                request.add("is_tiandan_type", String.valueOf(OrderCompleteSimpleActivity.getSelectedPayIndex(OrderCompleteSimpleActivity.this)));
                request.add("is_update_we", String.valueOf(OrderCompleteSimpleActivity.getOrderStatusCode(OrderCompleteSimpleActivity.this)));
                request.add("kehu_id", String.valueOf(OrderCompleteSimpleActivity.getDeliveryType(OrderCompleteSimpleActivity.this)));

                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                Response response = NoHttp.startRequestSync(request);
                // In debug mode the full response body goes to stdout.
                if(Application.debugMode == true) {
                    System.out.println((String) response.get());
                }
                if (response.isSucceed()) {
                    String data = (String) response.get();
                    try {
                        // Only a body that passes ValidatorUtil.check is returned normally. A
                        // failed check resets loadMode to 0 and leaves result empty.
                        if (ValidatorUtil.check(data)) {
                            result = data;
                        } else {
                            loadMode = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = data;
                    }
                } else {
                    loadMode = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty string covers every failure here: transport, validation and any exception.
            return result;
        }

        /**
         * Runs on the UI thread. The address layout is hidden first, whatever the outcome.
         */
        @Override
        public void onPostExecute(String result) {
            OrderCompleteSimpleActivity.getAddressLayout(OrderCompleteSimpleActivity.this).setVisibility(View.GONE);

            try {
                // An empty result means the request never produced a usable body.
                if (result != null && !result.isEmpty()) {
                    JSONObject rootValues = new JSONObject(result);

                    String statusValue = "";
                    String messageValue = "";

                    // JSONObject.getString throws when the key is absent. A body without "code" or
                    // "msg" therefore skips the dialogs and drops to the catch below.
                    if (rootValues.getString("code") != null) {
                        statusValue = rootValues.getString("code");
                    }
                    if (rootValues.getString("msg") != null) {
                        messageValue = rootValues.getString("msg");
                    } else {
                        messageValue = getString(R.string.data_abnormals);
                    }

                    // On success, "data" is shown in the order id view and loadMode becomes 2.
                    if (statusValue.equals("200")) {

                        TipDialog.show(OrderCompleteSimpleActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(10);

                        OrderCompleteSimpleActivity.getStoreLayout(OrderCompleteSimpleActivity.this).setVisibility(View.VISIBLE);
                        OrderCompleteSimpleActivity.getOrderIdText(OrderCompleteSimpleActivity.this).setText(rootValues.getString("data"));

                        loadMode = 2;
                    } else {
                        // Only a loadMode of 1 falls back to 0 on a server error. A 2 from an
                        // earlier success is kept.
                        if (loadMode == 1) { loadMode = 0; }
                        TipDialog.show(OrderCompleteSimpleActivity.this, messageValue, TipDialog.TYPE.ERROR).setTipTime(5000);
                    }
                } else {
                    TipDialog.show(OrderCompleteSimpleActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
                    loadMode = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The local broadcast is sent on every path, including failures and parse exceptions,
            // so listeners refresh either way.
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            intent.putExtra("IntentType", "UpdateCancelOrderMsgs");
            OrderCompleteSimpleActivity.getLocalBroadcastManager(OrderCompleteSimpleActivity.this).d(intent);
        }
    }

    /**
     * Request callback whose b method only dismisses any open TipDialog, whatever the response
     * code.
     */
    public class OrderResponseCallback implements OnResponseListener<String> {
        @Override
        public void onFinish(int responseCode) {
            TipDialog.dismiss();
        }
    }
}
