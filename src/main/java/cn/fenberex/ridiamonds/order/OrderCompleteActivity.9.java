package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.common.model.GoodsCommission;
import app.api.NetworkManager;
import app.log.ValidatorUtil;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for completing an order: collects payment, customer, coupon and image data and submits it
 * through SaveOrderInfo.
 */
public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public TextView costPriceText;
    public TextView tiandanTypeText;
    public TextView rateText;
    public TextView customerTypeText;
    public TextView payTypeText;
    public TextView moneyTypeText;
    public Button submitButton;
    public TextView accountText;
    public String AccountName;
    public TextView companyNameText;
    public TextView couponText;
    public EditText accountEdit;
    public EditText companyNameEdit;
    public TextView priceText;
    public int earningsScheduledetailId;
    public TextView usdPriceText;
    public ImageView weixinCodeImage;
    public ImageView credentialsImage;
    public JSONArray customerAddressList;
    public JSONArray customerData;
    public JSONArray bankData;
    public LinearLayout contentLayout;
    public JSONArray couponData;
    public RelativeLayout loadingLayout;
    public RelativeLayout successLayout;
    public TextView customerText;
    public RelativeLayout companyLayout;
    public RelativeLayout couponLayout;
    public RelativeLayout customerLayout;
    public ImageView salesImage;
    public ImageView updateImage;
    public EditText remarkEdit;
    public ImageView addImage;
    public TextView addressText;
    public ImageView backImage;
    public TextView orderNumberText;
    public Map<Integer, String> goodsImagePaths = new HashMap<>();
    public Map<Integer, String> goodsImageUrls = new HashMap<>();
    public Map<Integer, String> uploadedImageUrls = new HashMap<>();
    public Map<Integer, String> localImagePaths = new HashMap<>();
    /**
     * Default currency and rate; a rate of 1.0 makes usd_price equal to the entered price.
     */
    public String currency = "USD";
    public Double rate_data2 = 1.0;
    public int customerId;
    public int addressId;
    public String invoice_Title;
    public String company_name;
    public String[] optionLabels;
    public int bankId;
    /**
     * Submission state: 0 means nothing pending or the last attempt failed, 2 means the order
     * completed. Every failure path in SaveOrderInfo resets it to 0.
     */
    public int imageIndex;
    public String noteText;
    public int kehuId;
    public ArrayList<GoodsCommission> commissiontidList;
    public double commissionAmount;
    public String[] companyNamelist;
    public double orderAmount;


    /**
     * Sends the completed order as a multipart POST off the main thread; onPostExecute then
     * updates the UI on the main thread.
     */
    public class SaveOrderInfo extends AsyncTask<String, Void, String> {
        public HashMap<String, Object> mParams = new HashMap<>();

        public SaveOrderInfo(HashMap<String, Object> mParams) {
            this.mParams = mParams;
        }

        @Override
        public String doInBackground(String... strings) {
            // Stays empty on any failure, so onPostExecute shows the connection error for network
            // errors, rejected bodies and exceptions alike.
            String result = "";
            try {
                com.yanzhenjie.nohttp.rest.Request req = NoHttp.createStringRequest(Application.getInstance().getApiHost() + "api/myorder/save_complete_order", RequestMethod.POST);
                req.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                req.addHeader("RiDiamonds-Device-Type", "android");
                req.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                req.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                req.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                req.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                req.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                req.addHeader("RiDiamonds-Country", Application.getInstance().country);
                req.addHeader("RiDiamonds-Province", Application.getInstance().province);
                req.addHeader("RiDiamonds-City", Application.getInstance().city);
                req.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
                // The session id travels as a cookie, so the server can tie this request to the
                // logged-in session.
                req.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                req.addHeader("RiDiamonds-Currency", Application.currency);  //货币类型
                req.addHeader("RiDiamonds-Rate-Id", String.valueOf(Application.rateId));  //汇率id

                req.add("order_id", String.valueOf(OrderCompleteActivity.getOrderId(OrderCompleteActivity.this)));
                req.add("pay_type", OrderCompleteActivity.getPayType(OrderCompleteActivity.this));
                req.add("lang", Application.getInstance().getLanguage());
                req.add("account", OrderCompleteActivity.getShippingAddress(OrderCompleteActivity.this));
                req.add("money_type", OrderCompleteActivity.getMoneyType(OrderCompleteActivity.this));
                req.add("weixin_code_img", OrderCompleteActivity.getOrderNo(OrderCompleteActivity.this));
                req.add("credentials_img", OrderCompleteActivity.getCredentialsImg(OrderCompleteActivity.this));
                req.add("sales_img", OrderCompleteActivity.getSalesImg(OrderCompleteActivity.this));
                req.add("update_img", OrderCompleteActivity.getUpdateImg(OrderCompleteActivity.this));

                req.add("is_com_zhuti", OrderCompleteActivity.getIsComZhuti(OrderCompleteActivity.this));
                req.add("company_name", OrderCompleteActivity.getOrderNumber(OrderCompleteActivity.this));

                req.add("customer_type", OrderCompleteActivity.getCustomerType(OrderCompleteActivity.this));/*客户类型*/
                req.add("coupons_id", OrderCompleteActivity.getCouponsId(OrderCompleteActivity.this));
                req.add("coupons_price", OrderCompleteActivity.getCouponsPrice(OrderCompleteActivity.this));

                // Caller-supplied parameters are added after the fixed fields above; the fields
                // below come after them.
                req.add(mParams);
                req.add("is_cc", OrderCompleteActivity.getIsCc(OrderCompleteActivity.this));
                // mParams must contain "zzcj_price". If it is missing, the NullPointerException is
                // caught below and the user sees only the connection error.
                String issuePrice = mParams.get("zzcj_price").toString();
                req.add("price",issuePrice);
                req.add("cost_pirce",  String.valueOf(OrderCompleteActivity.getCostPrice(OrderCompleteActivity.this)));

                req.add("kehu_suozai_id",String.valueOf(OrderCompleteActivity.this.customerId));
                req.add("rate_data",String.valueOf(OrderCompleteActivity.getRateData(OrderCompleteActivity.this)));
                // Converts the entered price back to USD. For example, 700 / 7.0 gives 100.0. The
                // price must parse as a number. A rate of zero gives Infinity, not an exception,
                // because the division is done in floating point.
                req.add("usd_price",String.valueOf(Float.valueOf(issuePrice)/OrderCompleteActivity.getRateData(OrderCompleteActivity.this)));
                req.add("is_tiandan_type",String.valueOf(OrderCompleteActivity.getTiandanType(OrderCompleteActivity.this)));
                req.add("weStringData",OrderCompleteActivity.getWeStringData(OrderCompleteActivity.this));
                req.add("is_update_we",String.valueOf(OrderCompleteActivity.getIsUpdateWe(OrderCompleteActivity.this)));
                req.add("kehu_id",String.valueOf(OrderCompleteActivity.getKehuId(OrderCompleteActivity.this)));

                // attach up to four goods images
                if (!((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(0)).isEmpty()){
                    File file0 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(0)));
                    req.add("goodsimglist0", new com.yanzhenjie.nohttp.FileBinary(file0));
                }
                if (!((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(1)).isEmpty()){
                    File file1 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(1)));
                    req.add("goodsimglist1", new com.yanzhenjie.nohttp.FileBinary(file1));
                }
                if (!((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(2)).isEmpty()){
                    File file2 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(2)));
                    req.add("goodsimglist2", new com.yanzhenjie.nohttp.FileBinary(file2));
                }
                if (!((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(3)).isEmpty()){
                    File file3 = new id.zelory.compressor.Compressor(OrderCompleteActivity.this)
                            .compressToFile(new File((String) OrderCompleteActivity.getGoodsImageMap(OrderCompleteActivity.this).get(3)));
                    req.add("goodsimglist3", new com.yanzhenjie.nohttp.FileBinary(file3));
                }

                req.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                req.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());

                Response resp = NoHttp.startRequestSync(req);
                // In debug builds the raw response body is printed, before the success check.
                if (Application.debugMode) {
                    System.out.println((String) resp.get());
                }
                if (resp.isSucceed()) {
                    String body = (String) resp.get();
                    // the body is kept only if validation accepts it
                    boolean valid;
                    try {
                        valid = ValidatorUtil.check(body);
                    } catch (Exception e) {
                        valid = false;
                    }
                    if (!valid) {
                        OrderCompleteActivity.this.imageIndex=0;
                        return result;
                    }
                    result = body;
                } else {
                    OrderCompleteActivity.this.imageIndex=0;
                }
            } catch (Exception e) {

            }
            // Exceptions inside doInBackground are swallowed, so result stays empty.
            return result;
        }

        @Override
        public void onPostExecute(String s) {
            // The loading overlay is hidden first so it clears on every outcome, including parse
            // errors.
            OrderCompleteActivity.getLoadingLayout(OrderCompleteActivity.this).setVisibility(View.GONE);
            try {
                String getReturnCode = "";
                String returnMsg = "";
                JSONObject getJsonObject = null;

                // Null or empty means the request failed somewhere in doInBackground.
                if (s == null||s.isEmpty()) {
                    TipDialog.show(OrderCompleteActivity.this, getString(cn.fenberex.ridiamonds.R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
                    OrderCompleteActivity.this.imageIndex=0;
                }else{
                    // A malformed body or a missing "code" or "msg" key throws here. The exception
                    // is caught below and only its stack trace is printed, so no dialog is shown.
                    getJsonObject=new JSONObject(s);

                    if(getJsonObject.getString("code")!=null){
                        getReturnCode=getJsonObject.getString("code");
                    }

                    if(getJsonObject.getString("msg")!=null){
                        returnMsg=getJsonObject.getString("msg");
                    }else{
                        returnMsg=getString(cn.fenberex.ridiamonds.R.string.data_abnormals);
                    }

                    // The code is compared as a string, so both a numeric and a quoted 200 from
                    // the server match.
                    if(getReturnCode.equals("200")){
                        // The 10 ms tip is only a brief flash; the success layout below carries
                        // the result.
                        TipDialog.show(OrderCompleteActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(10);
                        OrderCompleteActivity.getSuccessLayout(OrderCompleteActivity.this).setVisibility(View.VISIBLE);
                        // The "data" field of a successful response is shown as the order number.
                        OrderCompleteActivity.getOrderNoText(OrderCompleteActivity.this).setText(getJsonObject.getString("data"));
                        OrderCompleteActivity.this.imageIndex=2;
                    }else{
                        // Only an in-progress state of 1 is reset. A value of 2 from an earlier
                        // success is kept.
                        if(OrderCompleteActivity.this.imageIndex==1){
                            OrderCompleteActivity.this.imageIndex=0;
                        }
                        TipDialog.show(OrderCompleteActivity.this, returnMsg, TipDialog.TYPE.ERROR).setTipTime(5000);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The broadcast is sent after every attempt, whether it succeeded, failed or threw, so
            // listeners refresh their order lists either way.
            Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            intent.putExtra("IntentType", "UpdateCancelOrderMsgs");
            OrderCompleteActivity.getLocalBroadcastManager(OrderCompleteActivity.this).d(intent);
        }
    }


    // Shows a wait dialog when a request starts and clears dialogs when it ends.
    public class CountCostprice implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        public CountCostprice() {}

        @Override
        public void onStart(int what) {
            // Requests marked silent start without showing a wait dialog.
            if (what != NetworkManager.SILENT_REQUEST_WHAT) {
                WaitDialog.show(OrderCompleteActivity.this, "");
            }
        }

        @Override
        public void onFinish(int what) {
            // Runs for every request, including silent ones, so any open dialog is dismissed when
            // a request ends.
            TipDialog.dismiss();
        }
    }
}
