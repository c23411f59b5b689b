/*
 * Shows a list of industries fetched from the server and hands the tapped one back to the calling
 * screen. initView binds an empty row list to a SimpleAdapter and then calls loadIndustries, which
 * posts the list request. Its IndustryListCallback parses the reply's data array into rows and
 * refreshes the adapter. Tapping a row returns result code 317 with the row's in_name and in_id
 * and finishes. The toolbar back button returns the same code with an empty in_name and no in_id.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectIndustryActivity extends BaseActivity {
    /**
     * loadIndustries reads both lists and joins each into one comma-separated string.
     */
    public ArrayList<String> selectedNames = new ArrayList<>();
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ListView listView = null;
    public MyToolbar toolbar;
    public SimpleAdapter adapter = null;
    /**
     * Backing rows for the list. Each map holds in_name, shown in inAreaContentBox, and in_id. The
     * adapter keeps this same list object, so rows appended to it later appear once
     * notifyDataSetChanged is called.
     */
    public ArrayList<HashMap<String, Object>> items = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_industry);
        StatusBarHelper.setLightStatusBar(this);

        initView();
    }

    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Going back uses the same result code 317 as a pick, so the caller has to tell
                // the two apart by the extras: an empty in_name and no in_id.
                intent.putExtra("in_name", "");
                setResult(317, intent);
                finish();
            }
        });

        listView = findViewById(R.id.listview);

        items = new ArrayList<HashMap<String, Object>>();
        adapter = new SimpleAdapter(this, items, R.layout.item_select_industry, new String[]{"in_name"}, new int[]{R.id.inAreaContentBox});
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A tap on a row whose map lacks in_name or in_id throws on toString. The
                    // catch swallows the error, so no result is set and the screen stays open.
                    if (items.size() > 0) {
                        HashMap<String, Object> item = items.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("in_name", item.get("in_name").toString());
                        intent.putExtra("in_id", item.get("in_id").toString());
                        setResult(317, intent);
                        SelectIndustryActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The list starts empty and only fills when the request's callback succeeds.
        loadIndustries();
    }

    public final void loadIndustries() {
        // Joins with commas. For example, names A, B, C give "A,B,C" and a single name gives just
        // that name, while an empty list leaves the string empty.
        String names = "";
        if (selectedNames.size() > 0) {
            for (int i = 0; i < selectedNames.size(); i++) {
                if (i == 0) {
                    names = selectedNames.get(i);
                } else {
                    names += "," + selectedNames.get(i);
                }
            }
        }
        String ids = "";
        if (selectedIds.size() > 0) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if (i == 0) {
                    ids = selectedIds.get(i);
                } else {
                    ids += "," + selectedIds.get(i);
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();

        // The code11 tag comes back as what in the callback, and onSucceed only fills the list
        // when what matches it.
        postRequest(NetworkManager.code11, "category/industry_list", params, new IndustryListCallback());
    }


    /**
     * Handles the industry list request. It reaches the activity's items and adapter through the
     * static accessors at the end of the class.
     */
    public class IndustryListCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            // Shows a blocking wait dialog when the request starts; onFinish() closes it when the request
            // ends, whatever the outcome.
            WaitDialog.show(SelectIndustryActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only an HTTP 200 with a non-empty body is parsed. Any other reply leaves the list
            // unchanged and shows nothing.
            if (response.responseCode() == 200) {
                String jsonString = response.get();
                if (jsonString != null) {
                    if (jsonString.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);

                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("msg");

                            if (Application.debugLog) {

                                System.out.println(jsonString);
                            }

                            // A code of 9999 logs the user out, and any other code besides 200 is
                            // ignored.
                            if (code == 200) {
                                if (what == NetworkManager.code11) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject row = jsonArray.getJSONObject(i);

                                        HashMap<String, Object> item = new HashMap<>();
                                        // getString throws if a row lacks either key. The loop
                                        // then stops, rows already appended stay in items, and the
                                        // adapter is not notified.
                                        item.put("in_name", row.getString("in_name"));
                                        item.put("in_id", row.getString("in_id"));

                                        getItems(SelectIndustryActivity.this).add(item);
                                    }
                                    getAdapter(SelectIndustryActivity.this).notifyDataSetChanged();
                                }
                            } else if (code == 9999) {
                                Application.getInstance().logout();
                            }
                        } catch (Exception e) {
                            // The stack trace is printed only when Application.debugLog is set,
                            // but the message always goes to RemoteLog.
                            if (Application.debugLog) {
                                e.printStackTrace();
                            }
                            RemoteLog.sendError(e.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a failure whose cause is of type NetworkError shows the connection error tip; other
            // failures show nothing.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(SelectIndustryActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Static accessors through which the inner callback reaches the activity's fields.
     */
    public static ArrayList getItems(SelectIndustryActivity selectIndustryActivity) {
        return selectIndustryActivity.items;
    }

    public static SimpleAdapter getAdapter(SelectIndustryActivity selectIndustryActivity) {
        return selectIndustryActivity.adapter;
    }
}
