/*
 * Shows a list of entries fetched from the goods/yuding_list endpoint for one goods id.
 * onCreateView inflates the layout and calls setupListView. That method binds a SimpleAdapter to
 * items, installs the image binder and click handler, and then calls loadYudingList to send
 * goodsId. ListCallback.onSucceed parses the reply, stores the raw array in yudingList, appends
 * one row map per entry to items and tells the adapter to redraw, so the adapter must exist before
 * a reply arrives. The host activity must implement GoodsListener or attaching fails.
 */
package app.colorless;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;

import ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsYudingFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public ListView listView;

    public GoodsListener listener;
    /**
     * Sent as the "id" parameter; it must be set before onCreateView, because the request goes out
     * from there, otherwise 0 is sent.
     */
    public int goodsId = 0;
    /**
     * Backing list shared with the adapter: each map holds the keys yuding_title, yuding_info and
     * yuding_img, and rows are only ever appended to it.
     */
    public ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    public SimpleAdapter adapter;

    /**
     * Raw entries of the latest successful reply, replaced rather than merged each time, and read
     * by the item click handler by row position.
     */
    public JSONArray yudingList = new JSONArray();

    public GoodsYudingFragment() {
        // Required empty public constructor
    }

    public final void loadYudingList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", goodsId);
        // Request code code12 is what lets ListCallback.onSucceed recognise this reply; a reply
        // under any other code is ignored there.
        postNetwork(NetworkManager.code12, "goods/yuding_list", params, new ListCallback());
    }

    public void setupListView(){
        // Keys and view ids pair by position, so yuding_title goes to R.id.yuding_title,
        // yuding_info to R.id.yuding_info and yuding_img to R.id.yuding_img.
        adapter = new SimpleAdapter(rootView.getContext(), items, R.layout.item_goodsinfo_yuding, new String[]{"yuding_title", "yuding_info", "yuding_img"}, new int[]{R.id.yuding_title, R.id.yuding_info, R.id.yuding_img});
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning true tells SimpleAdapter the view is handled and skips its own
                // binding, so string data on an ImageView is loaded here; text views return false
                // and get the default text binding.
                if ((view instanceof ImageView) && (data instanceof String)) {
                    ImageView iv = (ImageView) view;
                    switch (iv.getId()){
                        case R.id.yuding_img:
                            String url = (String) data;
                            // The stored value goes through GlideUrlUtils.getImageUrl before
                            // loading, and img_error is shown if the load fails.
                            com.bumptech.glide.Glide.with(rootView.getContext()).load(GlideUrlUtils.getImageUrl(url)).error(R.drawable.img_error).into(iv);
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                int goods_id = 0;
                try {
                    // Row i was built from entry i of the same reply, so the position indexes
                    // straight into yudingList; a missing cat_id or an out-of-range index throws
                    // and is only printed.
                    JSONArray cate_list = GoodsYudingFragment.this.getYudingList();
                    JSONObject item = cate_list.getJSONObject(i);
                    goods_id = item.getInt("cat_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs from onCreateView, once rootView and listView are set.
        loadYudingList();
    }

    private JSONArray getYudingList() {
        return yudingList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GoodsListener) {
            listener = (GoodsListener) context;
        } else {
            // Attaching to a host that does not implement GoodsListener throws here, so the
            // fragment cannot be attached to it.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_goods_yu_ding_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        setupListView();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface GoodsListener {
    }

    public class ListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        public void onStart(int requestCode) {

        }
        public void onFinish(int requestCode) {

        }

        public void onSucceed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Both the HTTP status and the JSON code field must be 200 before the list is touched;
            // a null or empty body is skipped without error.
            if (response.responseCode() == 200) {
                //请求成功
                String s = response.get();
                if (s != null) {
                    try {
                        if (s.length() > 0) {
                            JSONObject jsonObj = new JSONObject(s);
                            // getInt and getString throw if code or msg is missing, which lands in
                            // the catch below.
                            int code = jsonObj.getInt("code");
                            String msg = jsonObj.getString("msg");
                            if (Application.debugLog) System.out.println(s);
                            if (code == 200) {
                                if (requestCode == NetworkManager.code12) {
                                    JSONObject data = jsonObj.getJSONObject("data");
                                    // A reply without data or ydlist throws before anything is
                                    // replaced, so the previous list stays.
                                    GoodsYudingFragment.this.setYudingList(data.getJSONArray("ydlist"));
                                    if(GoodsYudingFragment.this.getYudingList() !=null){
                                        // Example: an ydlist of 3 entries adds 3 maps built from
                                        // thumb_img, title1 and title2. Nothing clears items
                                        // first, so a second reply adds rows after the existing
                                        // ones, and a missing key stops the loop with the rows
                                        // added so far kept.
                                        for(int i=0;i<GoodsYudingFragment.this.getYudingList().length();i++){
                                            JSONObject item = GoodsYudingFragment.this.getYudingList().getJSONObject(i);
                                            HashMap<String, Object> map = new HashMap<String, Object>();
                                            map.put("yuding_img", item.getString("thumb_img"));
                                            map.put("yuding_title", item.getString("title1"));
                                            map.put("yuding_info", item.getString("title2"));
                                            GoodsYudingFragment.this.getItems().add(map);
                                        }
                                    }
                                    // The adapter reads items directly, so this call is what makes
                                    // the appended rows appear.
                                    GoodsYudingFragment.this.getAdapter().notifyDataSetChanged();
                                }
                            } else if (code == 9999) {
                                Application.getInstance().logout();
                            }
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) e.printStackTrace();
                        // Parse failures reach RemoteLog with only the exception message, and the
                        // list keeps whatever was added before the failing step.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        /**
         * On failure neither items nor yudingList changes.
         */
        public void onFailed(int requestCode, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception exception = response.getException();
            boolean isNetworkError = exception instanceof com.yanzhenjie.nohttp.error.NetworkError;
            //请求失败
        }
    }

    public ArrayList getItems() {
        return items;
    }

    public SimpleAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the array it was given, now stored.
     */
    public JSONArray setYudingList(JSONArray list) {
        this.yudingList = list;
        return this.yudingList;
    }

}
