/*
 * Shares one NoHttp request queue for asynchronous calls and defines the integer codes that tag
 * each request. getInstance lazily creates the shared manager. send queues a request under a code
 * that NoHttp hands back to the listener with the reply, and cancel drops requests by their cancel
 * sign. The code fields are public, static and not final, so reassigning one changes the value
 * that everything reading it compares against.
 */
package app.api;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NetworkManager {
    public RequestQueue client;

    public static NetworkManager instance;

    /**
     * Double-checked lazy creation: the first caller builds the manager and its queue, and later
     * callers get that same object. The constructor is also public, so calling new
     * NetworkManager() elsewhere makes a separate queue that this method never returns.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Generic codes 1 to 32, with 9, 10 and 21 absent. As initialised they stay below the named
     * codes, which run from 101 to 150, so the two groups do not share a value.
     */
    public static int code1 = 1;
    public static int code2 = 2;
    public static int code3 = 3;
    public static int code4 = 4;
    public static int code5 = 5;
    public static int code6 = 6;
    public static int code7 = 7;
    public static int code8 = 8;
    public static int code11 = 11;
    public static int code12 = 12;
    public static int code13 = 13;
    public static int code14 = 14;
    public static int code15 = 15;
    public static int code16 = 16;
    public static int code17 = 17;
    public static int code18 = 18;
    public static int code19 = 19;
    public static int code20 = 20;
    public static int code22 = 22;
    public static int code23 = 23;
    public static int code24 = 24;
    public static int code25 = 25;
    public static int code26 = 26;
    public static int code27 = 27;
    public static int code28 = 28;
    public static int code29 = 29;
    public static int code30 = 30;
    public static int code31 = 31;
    public static int code32 = 32;

    /** Named request codes; each screen tells its replies apart by them. */
    public static int APPROVAL_RESERVATION = 101;
    public static int AREA_REQUEST = 102;
    public static int BUSINESS_REQUEST = 103;
    public static int CODE_ADD_COMPANY_ORDER = 104;
    public static int CODE_CART_DELETE = 105;
    public static int CODE_CART_LIST = 106;
    public static int CODE_CATE_GOODS = 107;
    public static int CODE_CATE_LIST = 108;
    public static int GET_AD = 109;
    public static int GET_ATTR_CHILD = 110;
    public static int GET_CATEGORY_LIST = 111;
    public static int GET_CITY_LIST = 112;
    public static int GET_COUNTRY_LIST = 113;
    public static int GET_FORM_CONFIG = 114;
    public static int GET_GOODS_INFO = 115;
    public static int GET_GOODS_SN = 116;
    public static int GET_PROVINCE_LIST = 117;
    public static int GOODS_BARGAINING_LIST = 118;
    public static int INVOICE_GET_LIST = 119;
    public static int INVOICE_INDEX = 120;
    public static int INVOICE_IS_DEFAULT = 121;
    public static int INVOICE_SET_DEFAULT = 122;
    public static int LIST_REQUEST_CODE = 123;
    public static int ORDER_INVOICING_LIST = 124;
    public static int ORDER_INVOICING_SAVE_ALL_STATUS = 125;
    public static int REQUEST_BANK_LIST = 126;
    public static int REQUEST_CITY_DATA = 127;
    public static int REQUEST_DELETE = 128;
    public static int REQUEST_INVOICE_DATA = 129;
    public static int REQUEST_INVOICE_DELETE = 130;
    public static int REQUEST_INVOICE_FORM = 131;
    public static int REQUEST_LIST = 132;
    public static int REQUEST_LOGIN = 133;
    public static int REQUEST_MESSAGE_LIST = 134;
    public static int REQUEST_NEW_GOODS_SN = 135;
    public static int REQUEST_ORDER_CANCEL = 136;
    public static int SAVE_APPROVAL_DATA = 137;
    public static int SILENT_REQUEST_WHAT = 138;
    public static int codeLoginRequest = 139;
    public static int companyCommissionCode = 140;
    public static int defaultWhat = 141;
    public static int groupUserSaleCode = 142;
    public static int infoRequestCode = 143;
    public static int orderSaleListCode = 144;
    public static int reportCode = 145;
    public static int sellUserCode = 146;
    public static int smsCodeRequest = 147;
    public static int suppliersListCode = 148;
    public static int userInfoCode = 149;
    public static int userInfoNumCode = 150;

    public NetworkManager() {
        // The argument is the queue's thread pool size, so at most 10 requests from this queue run
        // at once. Each constructor call creates another queue.
        client = NoHttp.newRequestQueue(10);
    }

    /**
     * responseCode is the what value that NoHttp passes back to the callback's methods, so one
     * listener can route replies from several requests.
     */
    public <T> void send(int responseCode, Request<T> request, OnResponseListener callback) {
        client.add(responseCode, request, callback);
    }

    /**
     * Cancels each request in this queue whose cancel sign matches obj; requests with another sign
     * keep going.
     */
    public void cancel(Object obj) {
        client.cancelBySign(obj);
    }
}
