/*
 * Lets a logged-in user view, edit and save the rate entries of one goods item. On creation it
 * reads goods_id from the launching intent, wires the toolbar, list and update button, and then
 * requests the existing rates; the shared RateResponseCallback parses each reply into rateList and
 * refreshes the adapter. The toolbar's add button opens SelectGoodsRateActivity, and the entries
 * picked there come back through onActivityResult and are appended. Row edits reach rateList
 * through RemarkChangeCallback, and the update button sends the whole list back to the server.
 * rateList is the adapter's backing list, so every path mutates that same instance rather than
 * replacing it.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.select.SelectGoodsRateActivity;

import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;
import app.adapter.FormEditTextAdapter;
import app.common.model.FormItem;

import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsRateActivity extends UserBaseActivity implements View.OnClickListener {
    public MyGoodsToolbar toolbar;
    public RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter in initAdapter; the load callback and onActivityResult
     * append to it, and saveChanges reads it.
     */
    public ArrayList<FormItem> rateList = new ArrayList<>();
    /**
     * Holds the last "data" array from a load reply; only setDataArray replaces it.
     */
    public JSONArray dataArray = new JSONArray();
    public FormEditTextAdapter adapter;
    public Button updateButton;
    /**
     * Defaults to 0 when the intent lacks the extra; sent as goods_id on both requests and passed
     * on to the selector.
     */
    public int goodsId = 0;
    /**
     * Used both as the request code when starting the selector and as the result code
     * onActivityResult expects back.
     */
    public int requestCode = 700;

    public MyGoodsRateActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_goods_rate);
        StatusBarHelper.setLightStatusBar(this);
        goodsId = this.getIntent().getExtras().getInt("goods_id", 0);
        initView();
    }

    /**
     * Order matters: views are looked up before initAdapter attaches the adapter to recyclerView,
     * and loadRates comes last because its callback notifies that adapter.
     */
    public final void initView() {
        toolbar = (MyGoodsToolbar) this.findViewById(R.id.toolbar_normal);
        toolbar.setVisibilityRigjtButton(true); //打開toolbar的右邊按鍵
        toolbar.setRightButtonIcon(R.drawable.add);//設置按鍵圖片
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {//添加右邊按鍵點擊監聽
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoodsRateActivity.this, SelectGoodsRateActivity.class);
                intent.putExtra("goods_id", getGoodsId());
                // Collects the rate id of every row already listed so the selector can hide them,
                // e.g. ids 3 and 7 are sent as "3,7".
                ArrayList<Object> notIdList = new ArrayList<>();
                if (getRateList().size() > 0) {
                    for (int i = 0; i < getRateList().size(); i++) {
                        notIdList.add(getRateList().get(i).getRateId());
                    }
                }
                intent.putExtra("not_id_list", getIdListString(notIdList)); //需要過濾的產地ID列表
                intent.putExtra("select_id_list", "");//已經選擇過的產地ID列表
                intent.putExtra("is_select", true); //選擇產地
                MyGoodsRateActivity.this.startActivityForResult(intent, getRequestCode());

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() { //返回按鍵
            @Override
            public void onClick(View v) {
                finish(); //關閉這個Activity
            }
        });

        updateButton = this.findViewById(R.id.updateButs);
        updateButton.setOnClickListener(this);

        recyclerView = (RecyclerView) this.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        loadRates();
    }

    //將ID列表拼接成以逗號分隔的字串
    public final String getIdListString(ArrayList<Object> idList) {
        // Puts a comma before every element except the first; an empty list yields an empty
        // string, and [3, 7, 12] yields "3,7,12".
        String idString = "";
        if (idList.size() > 0) {
            for (int i = 0; i < idList.size(); i++) {
                if (i == 0) {
                    idString = idList.get(i).toString();
                } else {
                    idString = idString + "," + idList.get(i).toString();
                }
            }
        }
        return idString;
    }


    /**
     * Forces a full rebind of every row; onActivityResult uses it after appending items.
     */
    public final void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    //取得資料
    public final void loadRates() {
        // Nothing is requested unless a user id above 0 is present, so the list stays empty for a
        // logged-out user.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> queryParams = new HashMap<>();
            queryParams.put("is_admin", 1);
            queryParams.put("goods_id", goodsId);
            // code12 tells the shared callback that this reply is a load and should fill rateList.
            requestNetworkOnly(NetworkManager.code12, "goods_rate/index", queryParams,
                    new RateResponseCallback());
        }
    }

    //更新詳情
    public final void saveChanges() {
        try {
            if (Application.getInstance().getUserId() > 0) {
                // Each row becomes {"rate_id":…, "rate_data":…}; putting at index length()
                // appends, so order follows rateList, e.g. two rows give a two-element array.
                JSONArray contentList = new JSONArray();
                if (rateList.size() > 0) {
                    for (int i = 0; i < rateList.size(); i++) {
                        FormItem item = rateList.get(i);
                        JSONObject temp = new JSONObject();
                        temp.put("rate_id", item.getRateId());
                        temp.put("rate_data", item.getRateData());
                        contentList.put(contentList.length(), temp);
                    }
                }
                HashMap<String, Object> queryParams = new HashMap<>();
                queryParams.put("is_admin", 1);
                queryParams.put("goods_id", goodsId);
                // The array travels as one JSON string parameter; an empty list is sent as "[]".
                queryParams.put("contentList", contentList.toString());
                // code13 makes the callback show a success tip and close this screen.
                requestNetworkOnly(NetworkManager.code13, "goods_rate/saveChange", queryParams,
                        new RateResponseCallback());
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { //獲取界面返回來的數據
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only a result code equal to requestCode (700) is handled; any other code, including
            // a cancel, leaves the list untouched.
            if (resultCode == getRequestCode()) { //返回數據成功
                String datalist = "";
                if (data.getStringExtra("datalist") != null) {
                    datalist = data.getStringExtra("datalist");
                }
                // A missing or empty datalist extra appends nothing and skips the refresh.
                if (!datalist.isEmpty()) {
                    // This local array shadows the field, so the dataArray field keeps the last
                    // load reply.
                    JSONArray dataArray = new JSONArray(datalist);
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            FormItem radioData = new FormItem();
                            // Positions continue after the existing rows: with two rows listed,
                            // the first returned entry gets 2 and the next 3.
                            radioData.setPosition(rateList.size());
                            radioData.setRateId(object.getInt("rate_id"));
                            radioData.setCountry(object.getString("country"));
                            radioData.setRateData(object.getString("rate_data"));
                            radioData.setRateName(object.getString("rate_name"));
                            rateList.add(radioData);
                        }
                    }
                    notifyAdapter();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.updateButs) {
            saveChanges();
        }
    }

    public final void initAdapter() {
        // The adapter receives rateList itself, so changes to the list show after a notify, and
        // edits flow back through RemarkChangeCallback.
        adapter = new FormEditTextAdapter(this, rateList, 1, new RemarkChangeCallback());
        adapter.setAnimationEnable(true);
// 仅监听左右滑动
        OnItemSwipeListener listener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemSwipeMoving(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            }
        };
        // 在Adapter上开启item的滑动功能
        adapter.getDraggableModule().setSwipeEnabled(true);
        // 設置滑動監聽
        adapter.getDraggableModule().setOnItemSwipeListener(listener);
        // Lets rows be swiped toward both the start and the end edge.
        adapter.getDraggableModule().getItemTouchHelperCallback().setSwipeMoveFlags(ItemTouchHelper.START // 向左右兩邊滑動
                | ItemTouchHelper.END);
        recyclerView.setAdapter(adapter);
    }

    //詳情發生修改
    public class RemarkChangeCallback implements FormEditTextAdapter.ValueChangeListener {

        public RemarkChangeCallback() {
        }

        @Override
        public void onValueChanged(int iPos, String newValue) {
            // A negative position is ignored; for valid ones the edited FormItem in rateList is
            // updated in place.
            if (iPos >= 0) {
                FormItem item = getRateList().get(iPos);
                // Cleared text is stored as "0", so saveChanges never sends an empty rate_data for
                // an edited row.
                if (newValue.isEmpty()) {
                    item.setRateData("0");
                } else {
                    item.setRateData(newValue);
                }
                getRateList().set(iPos, item);
            }
        }
    }

    /**
     * Serves both the load (code12) and save (code13) requests and branches on requestType.
     */
    public class RateResponseCallback implements OnResponseListener<String> {
        public RateResponseCallback() {

        }

        @Override
        public void onStart(int requestType) {
            // Shows a wait dialog with an empty message while the request runs.
            WaitDialog.show(MyGoodsRateActivity.this, "");
        }

        @Override
        public void onFinish(int requestType) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int requestType,
                      Response<String> response) {
            // Replies whose HTTP status is not 200 produce no action or message here.
            if (response.responseCode() == 200) { //正常返回
                String responseWord = response.get();
                if (responseWord != null) {
                    try {
                        if (responseWord.length() > 0) {
                            JSONObject temp = new JSONObject(responseWord);
                            int code = temp.getInt("code");
                            String msg = temp.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(responseWord);
                            }
                            // The body's own code decides the outcome: 200 is success, 9999 logs
                            // the user out, and any other value does nothing.
                            if (code == 200) { //返回資料成功
                                if (requestType == NetworkManager.code12) {
                                    // Loaded rows are appended to rateList with positions equal to
                                    // their index in the reply, e.g. 0, 1, 2 for three rows.
                                    setDataArray(temp.getJSONArray("data"));
                                    if (getDataArray().length() > 0) {
                                        for (int i = 0; i < getDataArray().length(); i++) {
                                            JSONObject object = getDataArray().getJSONObject(i);
                                            FormItem radioData = new FormItem();
                                            radioData.setPosition(i);
                                            radioData.setRateId(object.getInt("rate_id"));
                                            radioData.setCountry(object.getString("country"));
                                            radioData.setRateData(object.getString("rate_data"));
                                            radioData.setRateName(object.getString("rate_name"));
                                            getRateList().add(radioData);
                                        }
                                    }
                                    refreshRateList();
                                }
                                if (requestType == NetworkManager.code13) { //更新資料
                                    // The success tip stays for 2000 ms, and the activity finishes
                                    // only once it is dismissed.
                                    TipDialog.show(MyGoodsRateActivity.this, getString(R.string.update_ok), TipDialog.TYPE.SUCCESS).setTipTime(2000).setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            MyGoodsRateActivity.this.finish();
                                        }
                                    });
                                }
                            } else { //返回資料有錯誤
                                if (code == 9999) { //用戶登入信息過期
                                    Application.getInstance().logout();
                                }
                            }
                        }

                    } catch (Exception e) {
                        // JSON parsing or field errors land here; the stack trace is printed only
                        // when debug logging is on.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // The exception message is always reported remotely, whatever the debug
                        // setting.
                        RemoteLog.sendError(e.getMessage());
                    }
                }


            }
        }

        @Override
        public void onFailed(int requestType,
                      Response<String> response) {
            // Only a NetworkError shows a 1000 ms error tip; other failure types give the user no
            // feedback.
            if (response.getException() instanceof NetworkError) { //http請求時出現異常
                TipDialog.show(MyGoodsRateActivity.this, getString(R.string.web_connection_error),
                        TipDialog.TYPE.ERROR).setTipTime(1000);
            }
        }
    }

    /**
     * These private accessors are used from the listener and inner classes to reach the activity's
     * state.
     */
    private int getGoodsId() {
        return this.goodsId;
    }

    private ArrayList<FormItem> getRateList() {
        return this.rateList;
    }

    private int getRequestCode() {
        return this.requestCode;
    }

    private JSONArray getDataArray() {
        return this.dataArray;
    }

    /**
     * Replaces the stored array and returns the new one, letting the caller read it straight back.
     */
    private JSONArray setDataArray(JSONArray array) {
        this.dataArray = array;
        return this.dataArray;
    }



    /**
     * Same full rebind as notifyAdapter, used after a load reply has been appended.
     */
    private void refreshRateList() {
        this.adapter.notifyDataSetChanged();
    }

}
