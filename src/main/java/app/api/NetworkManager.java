package app.api;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Lazily created singleton that holds one shared client for sending and cancelling requests.
 */
public class NetworkManager {
    public RequestQueue client;

    public static NetworkManager instance;

    /**
     * Double-checked locking, so concurrent first calls create only one instance.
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
     * Request codes handed to send() as responseCode. Each value equals its number, and 9, 10 and
     * 21 are not defined.
     */
    public static int Code1 = 1;
    public static int Code2 = 2;
    public static int Code3 = 3;
    public static int Code4 = 4;
    public static int Code5 = 5;
    public static int Code6 = 6;
    public static int Code7 = 7;
    public static int Code8 = 8;
    public static int Code11 = 11;
    public static int Code12 = 12;
    public static int Code13 = 13;
    public static int Code14 = 14;
    public static int Code15 = 15;
    public static int Code16 = 16;
    public static int Code17 = 17;
    public static int Code18 = 18;
    public static int Code19 = 19;
    public static int Code20 = 20;
    public static int Code22 = 22;
    public static int Code23 = 23;
    public static int Code24 = 24;
    public static int Code25 = 25;
    public static int Code26 = 26;
    public static int Code27 = 27;
    public static int Code28 = 28;
    public static int Code29 = 29;
    public static int Code30 = 30;
    public static int Code31 = 31;
    public static int Code32 = 32;

    public NetworkManager() {
        // Every instance builds its own client. getInstance() keeps only one of them.
        client = NoHttp.newRequestQueue(10);
    }

    /**
     * responseCode lets the callback tell which request a result belongs to.
     */
    public <T> void send(int responseCode, Request<T> request, OnResponseListener callback) {
        client.add(responseCode, request, callback);
    }

    public void cancel(Object obj) {
        client.cancelBySign(obj);
    }
}
