/*
 * Holds a single shared NoHttp request queue and hands requests to it, along with a set of integer
 * request codes. getInstance creates the object lazily under a class lock, so all callers share
 * one queue. Callers pass one of the codes as "what" to add; NoHttp gives that value back to the
 * listener, which lets one callback tell its requests apart, as the goods notice screen does with
 * CODE01 and CODE02.
 */
package cn.fenberex.ridiamonds.includes;

import com.yanzhenjie.nohttp.NoHttp;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class MyNoHttpsAsync {

    private static MyNoHttpsAsync instance;
    /**
     * The queue is built when the single instance is constructed, so it is created only once.
     */
    private RequestQueue requestQueue = NoHttp.newRequestQueue(100);

    public static MyNoHttpsAsync getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (instance == null) {
            synchronized (MyNoHttpsAsync.class) {
                if (instance == null) {
                    instance = new MyNoHttpsAsync();
                }
            }
        }
        return instance;
    }

    public <T> void add(int what, Request<T> request, OnResponseListener callback) {
        // 将请求加入到请求队列中进行处理
        requestQueue.add(what, request, callback);
    }

    public void cancelBySign(Object sign) {
        // 根据请求标志取消请求
        requestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        // 取消所有请求
        requestQueue.cancelAll();
    }

    /**
     * Every code below has a different value, so a reply's what value identifies one request kind;
     * a new code must avoid 1 to 33.
     */
    public static int INDEX_CODE01 = 1;
    public static int INDEX_CODE02 = 2;
    public static int INDEX_CODE03 = 3;
    public static int INDEX_CODE04 = 4;
    public static int INDEX_CODE05 = 5;
    public static int INDEX_CODE06 = 6;
    public static int INDEX_CODE07 = 7;
    public static int INDEX_CODE08 = 8;
    public static int INDEX_CODE09 = 9;
    public static int INDEX_CODE10 = 10;


    public static int ABOUT_CODE1 = 11;


    public static int CODE01 = 12;
    public static int CODE02 = 13;
    public static int CODE03 = 14;
    public static int CODE04 = 15;
    public static int CODE05 = 16;
    public static int CODE06 = 17;
    public static int CODE07 = 18;
    public static int CODE08 = 19;
    public static int CODE09 = 20;
    public static int CODE010 = 21;

    public static int CATE_GOODS_CODE01 = 22;
    public static int CATE_GOODS_CODE02 = 23;
    public static int CATE_GOODS_CODE03 = 24;
    public static int CATE_GOODS_CODE04 = 25;

    /**
     * Only this code is final, so only it can serve as a case label in a switch.
     */
    public static final int GOODS_CODE01 = 26;
    public static int GOODS_CODE02 = 27;
    public static int GOODS_CODE03 = 28;
    public static int GOODS_CODE04 = 29;
    public static int GOODS_CODE05 = 30;
    public static int GOODS_CODE06 = 33;

    public static int SCREENING_CODE01 = 31;
    public static int SCREENING_CODE02 = 32;


}
