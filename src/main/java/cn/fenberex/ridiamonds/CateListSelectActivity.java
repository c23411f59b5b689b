/*
 * Lets the user pick a category under the top category id passed in the "top_cate_id" extra, and
 * hands the chosen cat_id back to the caller. onCreate closes the screen for an id of zero or
 * less. Otherwise it sends the "category/catelist" request, has setupList build cateList, the
 * SimpleAdapter and the click handling from cateArray, then wires the toolbar back arrow. The
 * response callback replaces cateArray, appends one row per entry to the same cateList, refreshes
 * the adapter and resizes the ListView. Tapping a row returns that row's cat_id and closes the
 * screen.
 */
package cn.fenberex.ridiamonds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;

import app.util.StatusBarHelper;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateListSelectActivity extends BaseActivity {


    public MyToolbar toolbar;
    /**
     * Passed to setResult by finishWithCate.
     */
    public int resultCode = 500;
    public ArrayList<HashMap<String, Object>> cateList;
    public SimpleAdapter cateAdapter;
    public ListView listView;
    /**
     * Replaced by the "top_cate_id" extra in onCreate.
     */
    public int topCateId = 1;
    /**
     * Item clicks index into this array by row position, so its order must match the order of rows
     * in cateList.
     */
    public JSONArray cateArray = new JSONArray();


    public final void loadCateList(){
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        // The id is sent as a string, so 3 becomes "3".
        parameters.put("cate_id",String.valueOf(topCateId));
        postRequest(NetworkManager.code11,"category/catelist", parameters, new CateListCallback());
    }
    public final void setupList(){
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        listView = findViewById(R.id.listView);
        // The adapter keeps this list object, and the callback appends to it, which is why
        // notifyDataSetChanged later shows the new rows.
        cateList = new ArrayList<>();
        try{
            if(cateArray.length()>0){
                for(int i=0;i<cateArray.length();i++){
                    JSONObject cate = cateArray.getJSONObject(i);
                    HashMap<String, Object> cateItem = new HashMap<String, Object>();
                    cateItem.put("gl_cat_image", cate.getString("cat_img"));
                    // Here the label is cat_name and alias_name joined by two spaces, so "A" and
                    // "B" become "A  B". The callback instead picks a single name by language.
                    cateItem.put("gl_cat_name", cate.getString("cat_name")+"  "+cate.getString("alias_name"));
                    cateList.add(cateItem);
                }
            }
            cateAdapter = new SimpleAdapter(this, cateList, R.layout.item_select_cate_id, new String[]{"gl_cat_image", "gl_cat_name"}, new int[]{R.id.gl_cat_image, R.id.gl_cat_name});
            cateAdapter.setViewBinder(new SimpleAdapter.ViewBinder(){
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    // Only an ImageView bound to a String is handled here. Returning true stops
                    // the default binding, and only gl_cat_image actually loads an image. Text
                    // views return false, so SimpleAdapter sets their text itself.
                    if((view instanceof ImageView) & (data instanceof String)) {
                        ImageView iv = (ImageView) view;
                        if (view.getId() == R.id.gl_cat_image) {
                            String imageUrl = (String) data;
                            // The image path is appended to baseUrl with no separator added, so
                            // baseUrl must supply any needed slash.
                            com.bumptech.glide.Glide.with(CateListSelectActivity.this).load(AppConfig.getInstance().baseUrl + imageUrl).into(iv);
                        }
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(cateAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        // Any failure, such as a missing or non-numeric cat_id, is caught and
                        // printed, and the screen stays open.
                        JSONObject cate = cateArray.getJSONObject(position);
                        System.out.println("选择+"+cate.getInt("cat_id"));
                        finishWithCate(cate.getInt("cat_id"));
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            // Sizes the list to its rows right away; the callback sizes it again once rows arrive.
            setListHeightToContent(listView);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cate_list_select);

        StatusBarHelper.setLightStatusBar(this);

        Bundle extras = getIntent().getExtras();
        // A missing key makes getInt return 0, which the next check treats as invalid.
        topCateId = extras.getInt("top_cate_id");
        // An id of zero or less closes the screen without setting a result.
        if(topCateId<=0){
            finish();
        }else{
            loadCateList();
            setupList();
            // Must run after setupList, because setupList is what assigns toolbar.
            setupToolbar();
        }


    }

    public final void setupToolbar(){
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //把cate id带回去并关闭
    public final void finishWithCate(int cateId){
        Intent returnIntent = new Intent();
        // The id travels as a string extra under "cate_id", so 15 becomes "15".
        returnIntent.putExtra("cate_id", String.valueOf(cateId));
        setResult(resultCode, returnIntent);

        finish();
    }

    /**
     * Makes the ListView as tall as all its rows: it measures each row view, sums the heights, and
     * adds one divider per gap between rows. For 3 rows of 120 px with a 2 px divider, this gives
     * 360 + 2 × 2 = 364 px. It returns early when no adapter is set.
     */
    public void setListHeightToContent(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        if(listAdapter.getCount()>0){
            for (int i = 0,len = listAdapter.getCount(); i <len; i++) {
                System.out.println("循环"+i);
                View listItem = listAdapter.getView(i, null, lv);
                // Passing 0 for both specs means UNSPECIFIED with size 0, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }

    public class CateListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Throwable e = response.getException();
            if (e instanceof com.yanzhenjie.nohttp.error.NetworkError) {


            } else {

            }
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            int responseCode = response.responseCode();
            if (responseCode == 200) {

                String result = response.get();
                try {
                    if (result != null && result.length()>0) {
                        JSONObject jObject = new JSONObject(result);
                        int code = jObject.getInt("code");
                        // getString throws when msg is absent, which skips the list update and
                        // goes to the catch below.
                        String msg  = jObject.getString("msg");
                        if(Application.debugLog) System.out.println(result);
                        // Rows are added only when the body code is 200 and the response belongs
                        // to the code11 request.
                        if (code == 200 && what == NetworkManager.code11) {
                            JSONObject data = jObject.getJSONObject("data");
                            cateArray = data.getJSONArray("cate_list");
                            if(cateArray.length()>0){
                                for(int i=0;i<cateArray.length();i++){
                                    JSONObject cate = cateArray.getJSONObject(i);
                                    HashMap<String, Object> cateItem = new HashMap<String, Object>();
                                    cateItem.put("gl_cat_image", cate.getString("cat_img"));
                                    String catName;
                                    // For "default", zh_CN, zh_TW and zh_HK the row shows
                                    // cat_name; any other language shows alias_name.
                                    if (Application.getInstance().getLanguage().equals("default")||Application.getInstance().getLanguage().equals("zh_CN")) {
                                        catName = cate.getString("cat_name");
                                    }else if (Application.getInstance().getLanguage().equals("zh_TW")||Application.getInstance().getLanguage().equals("zh_HK")) {
                                        catName = cate.getString("cat_name");
                                    }else{
                                        catName = cate.getString("alias_name");
                                    }
                                    cateItem.put("gl_cat_name", catName);
                                    cateList.add(cateItem);
                                }
                            }
                            // The row count has changed, so the list is notified and then measured
                            // again.
                            cateAdapter.notifyDataSetChanged();
                            //重设列表高度
                            setListHeightToContent(listView);
                        }
                    }
                } catch (Exception ex) {
                    if (Application.debugLog) ex.printStackTrace();
                    // Parse errors are reported to RemoteLog whether or not debug logging is on.
                    RemoteLog.sendError(ex.getMessage());
                }
            }
        }
    }
}
