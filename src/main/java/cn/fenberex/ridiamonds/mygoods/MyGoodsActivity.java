/*
 * Shows the signed-in user's goods as a paged list with pull-to-refresh and load-more, narrowed by
 * category, attribute, city, entry-time and keyword filters. The filter values live in activity
 * fields. loadGoods sends them with a page number through requestNetworkOnly, and
 * GoodsLoadCallback turns each response into row maps appended to goodsList. A SimpleAdapter
 * renders those rows, and its ViewBinder wires the detail, transfer and delete buttons of each
 * row. The shared page field is reset to 1 whenever filters change, on refresh or after a delete,
 * and only the load-more listener advances it. The static helpers simply read or write activity
 * fields for the anonymous listeners.
 */
package cn.fenberex.ridiamonds.mygoods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.CateListSelectActivity;
import cn.fenberex.ridiamonds.CateScreeningAttrActivity;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;
import cn.fenberex.ridiamonds.View.LoadMoreListView;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.goods.GoodsZhuanYiActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.select.SearchKeywordsActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsActivity extends UserBaseActivity {



    /**
     * List whose load-more and refresh listeners, set in initView, drive all paging.
     */
    public LoadMoreListView listView;
    /**
     * Backing rows for the adapter; each map is keyed by the adapter's from-keys, and it is
     * cleared before any reload from page 1 so pages never mix across filters.
     */
    public ArrayList<HashMap<String, Object>> goodsList;
    /**
     * The "data" object of the most recent successful list response; onSucceed reads goodslist
     * from it right after storing it.
     */
    public JSONObject goodsData;
    /**
     * Current 1-based page; reset to 1 on every filter change, refresh or delete, and incremented
     * only by the delayed load-more runnable.
     */
    public int page = 1;

    public SimpleAdapter adapter = null;
    /**
     * Shown in place of the list when a list response leaves goodsList empty, and hidden again
     * when rows exist or a new search starts.
     */
    public LinearLayout emptyView;
    /**
     * Set true when a pull-to-refresh starts and false when load-more starts.
     */
    public Boolean refreshing;
    /**
     * Holds the id chosen in confirmDelete, so requestDelete can send it after the user confirms
     * the dialog.
     */
    public int goodsId = 0;
    /**
     * Sent as page_size; the load-more listener and the end-of-list test in onSucceed compare
     * against the literal 10, which matches this value.
     */
    public int pageSize  = 10;
    /**
     * Used as a Handler on the creating thread's looper to delay refresh and load-more requests by
     * 3000 ms; its queued callbacks are removed in onDestroy.
     */
    public ContextHandler handler = new ContextHandler(Looper.myLooper(), this);
    public ConfirmToolbar toolbar;
    /**
     * Top-level category handed to CateListSelectActivity; the two quick-filter tags set it to 1
     * or 6.
     */
    public int topCateId = 1;
    /**
     * Sent as cate_id; replaced by the category picker's result and handed to the attribute
     * screen.
     */
    public int cateId    = 1; //默认分类
    /**
     * Both opens the category picker and is matched against the result code in onActivityResult,
     * so the picker must finish with this same value as its result code.
     */
    public int cateRequestCode = 500; //分类返回值
    /**
     * Same pairing as cateRequestCode, for the attribute screen.
     */
    public int attrRequestCode = 501; //筛选返回值
    /**
     * Sent as city_id; 0 is used when the attribute screen returns no city.
     */
    public int cityId = 0; //城市
    public String addTime = ""; //入库时间
    public String keywords = ""; //搜索关键字
    /**
     * The three filter strings come back from CateScreeningAttrActivity and are handed back to it
     * when it reopens, so its previous selection is restored.
     */
    public String filterAttr = "";
    public String catFilterAttr = "";
    public String filterAttrValue = "";

    public int screenWidth;
    public float screenDensity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the user id is 0 the login screen opens and finish() is called; finish() only
        // schedules the close, so initMetrics and initView still run afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods);
        StatusBarHelper.setLightStatusBar(this);

        //如果用户未登录则直接深入登录
        if (Application.getInstance().getUserId() == 0){
            Intent intent = new Intent(MyGoodsActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        initMetrics();
        initView();
    }

    /**
     * 筛选自动刷新
     * @param view
     */
    public void get_click_shaixuan(View view){
        // The clicked view's tag must be a numeric string, or Integer.valueOf throws
        // NumberFormatException; tags other than 1 to 4 do nothing.
        int tag = Integer.valueOf(view.getTag().toString());
        Intent intent;
        switch (tag){
            case 1:
                // Tags 1 and 2 differ only in the category (1 or 6), and both clear every
                // attribute, city and time filter while keeping the search keywords.
                topCateId = 1;
                cateId = 1;
                page = 1;
                filterAttr = "";
                catFilterAttr = "";
                filterAttrValue = "";
                cityId = 0;
                addTime = "";
                // Rows are cleared and the adapter notified before the request, so stale rows do
                // not stay visible while page 1 loads.
                goodsList.clear();
                adapter.notifyDataSetChanged();
                loadGoods(page);
                break;
            case 2:
                topCateId = 6;
                cateId = 6;
                page = 1;
                filterAttr = "";
                catFilterAttr = "";
                filterAttrValue = "";
                cityId = 0;
                addTime = "";
                goodsList.clear();
                adapter.notifyDataSetChanged();
                loadGoods(page);
                break;
            case 3:
                // Tags 3 and 4 open pickers and reload nothing here; the reload happens in
                // onActivityResult when a result arrives.
                intent = new Intent(MyGoodsActivity.this, CateListSelectActivity.class);
                intent.putExtra("top_cate_id", topCateId);
                startActivityForResult(intent, cateRequestCode);
                break;
            case 4:
                intent = new Intent(MyGoodsActivity.this, CateScreeningAttrActivity.class);
                // Every current filter is passed in, so the attribute screen starts from the
                // present selection rather than from empty.
                intent.putExtra("cate_id", cateId);
                intent.putExtra("city_id", cityId);
                intent.putExtra("add_time", addTime);
                intent.putExtra("filterattr", filterAttr);
                intent.putExtra("cat_filter_attr", catFilterAttr);
                intent.putExtra("filter_attr_value", filterAttrValue);
                startActivityForResult(intent, attrRequestCode);
                break;
        }
    }


    //返回上级
    public void goBack(View view){
        // Returns by starting IndexActivity and then finishing, unlike the toolbar navigation
        // button, which only finishes.
        Intent intent = new Intent(MyGoodsActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 强制删除提醒
     * @param goods_id
     */
    public void confirmDelete(int goods_id){
        // The id is stored first because the dialog's OK listener reaches requestDelete through
        // onDeleteConfirmed, which receives no arguments.
        goodsId = goods_id;

        MessageDialog.build(MyGoodsActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.is_del_goodss))
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Confirming sends the delete request; the cancel listener below has no
                        // action of its own.
                        onDeleteConfirmed();
                        return false;
                    }
                })
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    /**
     * 用户点击货品cs按钮，暂无处理
     * @param goods_id
     */
    public void onCsClick(int goods_id){



    }


    /**
     * 用户点击货品详情
     * @param goods_id
     */
    public void openGoodsDetail(int goods_id){
        Intent intent = new Intent(MyGoodsActivity.this, GoodsActivity.class);
        // The detail screen receives the id under the key "id", while the transfer screen below
        // uses "goods_id".
        intent.putExtra("id", goods_id);
        startActivity(intent);
    }

    /**
     * 用户点击货品转移
     * @param goods_id
     */
    public void openGoodsTransfer(int goods_id){
        Intent intent = new Intent(MyGoodsActivity.this, GoodsZhuanYiActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }

    /**
     * 通过确认后调用接口
     */
    public void onDeleteConfirmed(){
        // Kept as a separate step between the dialog and the request, so the dialog code does not
        // call the network method directly.
        requestDelete();
    }



    /**
     * 获取货品列表
     * @param page
     */
    public final void loadGoods(int page){

        // The page argument is what gets sent; this method never writes the page field, so callers
        // must set it themselves.
        HashMap<String, Object> payload = new HashMap<>();
        // page is sent as an int, while the other ids are sent as Strings. The filterAttrValue
        // field is not sent.
        payload.put("page", page);
        payload.put("page_size", pageSize);
        // Every list request carries is_admin as the fixed string "1".
        payload.put("is_admin", "1");
        payload.put("cate_id", String.valueOf(cateId));
        payload.put("city_id", String.valueOf(cityId));
        payload.put("add_time", addTime);
        payload.put("filter_attr", filterAttr);
        payload.put("cat_filter_attr", catFilterAttr);
        payload.put("keywords", keywords);

        // REQUEST_LIST tells the shared callback to treat the response as a page of rows, rather
        // than as a delete result.
        requestNetworkOnly(NetworkManager.REQUEST_LIST, "mygoods/index", payload, new GoodsLoadCallback());

    }


    /**
     * 初始化界面
     */
    public void initView(){

        // Builds the toolbar, adapter and list listeners; goodsList and adapter exist only after
        // this runs, so every load and filter handler depends on it.
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setLeftTitle(getString(R.string.app_mygoods));
        toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button only finishes, without starting IndexActivity.
                finish();
            }
        });

        //搜索点击
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen starts with the current keywords; it must answer with result
                // code 600, because onActivityResult tests the result code against that value.
                Intent intent = new Intent(MyGoodsActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", getKeywords(MyGoodsActivity.this));
                intent.putExtra("hint_title", getString(R.string.this_shousuo_goods_sns));
                startActivityForResult(intent, 600);
            }
        });

        emptyView  = (LinearLayout) findViewById(R.id.tishidatanull);
        listView   = (LoadMoreListView) findViewById(R.id.DataListView);

        // A new empty list is bound to the adapter below, and later loads change this same
        // instance in place, never replacing it.
        goodsList = new ArrayList<>();

        // Keys and view ids pair by position, for example "goods_thumb" with R.id.goods_thumb; map
        // keys such as goods_name or goods_click_img have no view here and are not bound.
        adapter = new SimpleAdapter(
                this,
                goodsList,
                R.layout.item_suppliers_goods_list,
                new String[] {"goods_buy_type","sms_content","sms_time","goods_lay", "goods_thumb", "goods_info","goods_click_zy","goods_click_cs","goods_click_del","is_zhengshu_img"},
                new int[] {R.id.goods_buy_type,R.id.sms_content, R.id.sms_time, R.id.goods_lay, R.id.goods_thumb, R.id.goods_info, R.id.goods_click_zy, R.id.goods_click_cs, R.id.goods_click_del,R.id.is_zhengshu_img}
        );
        //双重绑定,图片上需要imgloader
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            // Returning true tells SimpleAdapter that the view is fully handled; returning false
            // leaves it to the default binding, which is what happens to the Integer
            // is_zhengshu_img value, since every branch below needs a String.
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                //判断是否为我们要处理的对象
                if( (view instanceof LinearLayout) && (data instanceof String) ){

                    LinearLayout item = (LinearLayout) view;

                    // goods_lay carries the goods id; a non-empty id makes the whole row block
                    // open the detail screen, and an empty id hides the block.
                    if (item.getId() == R.id.goods_lay) {
                        String transfer_id = (String )data;
                        if (transfer_id.length() > 0) {
                            ((LinearLayout) view).setTag(transfer_id);
                            ((LinearLayout) view).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The id is read back from the tag at click time, so the
                                    // listener stays correct when the adapter rebinds this view to
                                    // another row.
                                    int tag_id = Integer.valueOf(view.getTag().toString());
                                    openGoodsDetail(tag_id);
                                }
                            });
                        } else {
                            item.setVisibility(View.GONE);
                        }
                    }

                    return true;
                }

                //判断是否为我们要找的ImageView
                if( (view instanceof ImageView) && (data instanceof String) ){

                    ImageView iv = (ImageView) view;
                    if (iv.getId() == R.id.goods_thumb) {

                        String imgUrl = (String) data;
                        // Strings of five characters or fewer leave the ImageView unchanged; a URL
                        // containing "http" anywhere loads as-is, and any other path gets
                        // AppConfig's baseUrl prefixed, e.g. "/img/a.jpg" becomes baseUrl +
                        // "/img/a.jpg".
                        if (imgUrl.length() > 5) {
                            if (imgUrl.indexOf("http") != -1) {
                                com.bumptech.glide.Glide.with(MyGoodsActivity.this).load(imgUrl)
                                        .error(R.drawable.img_error)
                                        .into(iv);
                            } else {
                                com.bumptech.glide.Glide.with(MyGoodsActivity.this).load(AppConfig.getInstance().baseUrl + imgUrl)
                                        .error(R.drawable.img_error)
                                        .into(iv);
                            }
                        }

                    }

                    return true;
                }

                //绑定按钮,转移按钮
                if ((view instanceof Button) && (data instanceof String)) {

                    ((Button) view).setTag(data);

                    Button item = (Button) view;
                    // The transfer button is wired for every user, with no permission check.
                    if (item.getId() == R.id.goods_click_zy) {
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String itemTag = view.getTag().toString();
                                openGoodsTransfer(Integer.valueOf(itemTag));
                            }
                        });
                    }
                    // The cs and delete buttons are wired only when the user has the
                    // goods_manage_add action; otherwise both are hidden.
                    if (Application.getInstance().hasUserAction("goods_manage_add")) {
                        if (item.getId() == R.id.goods_click_cs) {
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String itemTag = view.getTag().toString();
                                    onCsClick(Integer.valueOf(itemTag));
                                }
                            });
                        }
                        if (item.getId() == R.id.goods_click_del) {
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String itemTag = view.getTag().toString();
                                    confirmDelete(Integer.valueOf(itemTag));
                                }
                            });
                        }
                    } else {
                        if (item.getId() == R.id.goods_click_cs) {
                            item.setVisibility(View.GONE);
                        }
                        if (item.getId() == R.id.goods_click_del) {
                            item.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        listView.setAdapter(adapter);
        // Load-more starts enabled; onSucceed and the listener below turn it off once a page
        // returns fewer than 10 rows.
        listView.setLoadMore(true);
        listView.setLoadMoreListener( new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onLoadMore() {

                // Three cases: an empty list on page 1 loads page 1 at once; 10 or more rows load
                // the next page after 3000 ms; anything else ends load-more. Example: page 1
                // brings 10 rows, so size is 10 and page 2 is requested after the delay.
                refreshing=false;

                try {
                    if(page == 1 && getGoodsList(MyGoodsActivity.this).size() == 0) {
                        requestPage(MyGoodsActivity.this,1);
                    } else if (getGoodsList(MyGoodsActivity.this).size() >= 10) {
                        getHandler(MyGoodsActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // ++page runs when the delayed runnable fires, so the field is
                                // already advanced when loadGoods sends it.
                                requestPage(MyGoodsActivity.this,++page);
                            }
                        }, 3000);
                    } else {
                        getListView(MyGoodsActivity.this).setLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnRefreshListener(new LoadMoreListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The reload runs 3000 ms after the pull; the header is reset later by onSucceed
                // or onFailed for the list request.
                refreshing=true;

                getHandler(MyGoodsActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page, rows and adapter are reset together, so the page-1 request starts
                        // from an empty list.
                        page = 1;
                        getGoodsList(MyGoodsActivity.this).clear();
                        getAdapter(MyGoodsActivity.this).notifyDataSetChanged();
                        requestPage(MyGoodsActivity.this, page);
                    }
                }, 3000);
            }
        });



    }


    /**
     * 删除货品调用
     */
    public final void requestDelete(){

        HashMap<String, Object> payload = new HashMap<>();
        // Sends the id stored by confirmDelete; a success reloads page 1 through the shared
        // callback.
        payload.put("goods_id", String.valueOf(goodsId));
        requestNetworkOnly(NetworkManager.REQUEST_DELETE, "mygoods/del", payload, new GoodsLoadCallback());

    }

    /**
     * 获取当前屏幕信息分辨率
     */
    public void initMetrics(){

        // Stores the default display's pixel width and density in screenWidth and screenDensity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenDensity = dm.density;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches resultCode against the numbers also used as request codes (500, 600,
        // 501), so a child screen's result code decides which filter gets updated.
        if (resultCode == cateRequestCode) {
            page = 1;
            goodsList.clear();
            adapter.notifyDataSetChanged();
            // cate_id comes back as a string; a missing or non-numeric value makes Integer.valueOf
            // throw.
            cateId = Integer.valueOf(data.getStringExtra("cate_id"));
            loadGoods(page);
        }

        if (resultCode == 600) { //搜索

            // The search keywords are stored, handed back to the search screen next time, and sent
            // by loadGoods together with the category and filter fields.
            keywords = data.getStringExtra("keywords") != null ? data.getStringExtra("keywords") : "";

            page = 1;
            // The empty view is hidden at once, so it does not flash before the new search results
            // arrive.
            emptyView.setVisibility(View.GONE);
            goodsList.clear();
            adapter.notifyDataSetChanged();

            loadGoods(page);
        }

        if (resultCode == attrRequestCode) {

            page = 1;
            // A missing extra becomes "" or 0, which clears that filter.
            filterAttr = data.getStringExtra("filterattr") != null ? data.getStringExtra("filterattr") : "";
            catFilterAttr = data.getStringExtra("cat_filter_attr") != null ? data.getStringExtra("cat_filter_attr") : "";
            filterAttrValue = data.getStringExtra("filter_attr_value") != null ? data.getStringExtra("filter_attr_value") : "";
            addTime = data.getStringExtra("add_time") != null ? data.getStringExtra("add_time") : "";
            // city_id is parsed only when present; a non-numeric value throws.
            cityId = data.getStringExtra("city_id") != null ? Integer.valueOf(data.getStringExtra("city_id")) : 0;
            goodsList.clear();
            adapter.notifyDataSetChanged();

            loadGoods(page);
        }

    }


    /**
     * Serves both list and delete requests; the request id ("what") decides which branch of
     * onSucceed applies, and a wait dialog stays up from onStart until onFinish.
     */
    public class GoodsLoadCallback implements OnResponseListener<String> {


        @Override
        public void onStart(int what) {
            WaitDialog.show(MyGoodsActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {

            //当前请求只有分页显示重置数据
            if (what == NetworkManager.REQUEST_LIST) {
                // On page 1 the header is reset and old rows are cleared before the body is
                // checked, so a page-1 response that fails to parse still leaves an empty list.
                if(page == 1) {
                    getListView(MyGoodsActivity.this).resetHeader();
                    getGoodsList(MyGoodsActivity.this).clear();
                    getAdapter(MyGoodsActivity.this).notifyDataSetChanged();
                }
            }

            // Only HTTP 200 with a non-empty body is parsed; any other response returns with no
            // message.
            if (response.responseCode() == 200) {
                String res = response.get();
                if (res != null) {
                    if (res.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            // Both code and msg must be present, or getString throws a
                            // JSONException caught below; the msg value itself is not used.
                            int code = jsonObject.getInt("code");
                            jsonObject.getString("msg");

                            if (Application.debugLog) System.out.println(res);

                            if (code == 200) {
                                if (what == NetworkManager.REQUEST_LIST) {
                                    /*****************************获取货品列表Start***************************/
                                    setGoodsData(MyGoodsActivity.this, jsonObject.getJSONObject("data"));
                                    // Reading pagelist throws when it is absent, in which case
                                    // none of this page's rows are added.
                                    JSONArray goodsArray = getGoodsData(MyGoodsActivity.this).getJSONArray("goodslist");
                                    getGoodsData(MyGoodsActivity.this).getJSONObject("pagelist");
                                    if (goodsArray.length() > 0) {
                                        for( int i = 0 ; i < goodsArray.length() ; i++) {
                                            JSONObject goodsItem         = goodsArray.getJSONObject(i);
                                            HashMap<String, Object>  map = new HashMap<String, Object>();

                                            // Label and icon by goods_buy_type: 6 gives the
                                            // not_zhenghsuo_goods label with is_not_zhengshu; 7
                                            // gives jingjia_goods with is_not_zhengshu; every
                                            // other value keeps zhenghsuo_goods with is_zhengshu.
                                            String buyType        = getString(R.string.zhenghsuo_goods);
                                            int buyTypeInt        = goodsItem.getInt("goods_buy_type");

                                            int  isZhengshu       = R.drawable.is_not_zhengshu;

                                            if (buyTypeInt == 6) {
                                                buyType   = getString(R.string.not_zhenghsuo_goods);
                                                isZhengshu = R.drawable.is_not_zhengshu;
                                            } else {
                                                isZhengshu = R.drawable.is_zhengshu;
                                            }

                                            if (goodsItem.getInt("goods_buy_type") == 7) {
                                                buyType    = getString(R.string.jingjia_goods);
                                                isZhengshu = R.drawable.is_not_zhengshu;
                                            }

                                            map.put("is_zhengshu_img", isZhengshu);

                                            map.put("goods_name",  getString(R.string.app_product_name) + "：" + goodsItem.getString("goods_name"));
                                            map.put("goods_buy_type", buyType);
                                            // org.json returns the text "null" for a JSON null, so
                                            // a null sms_content shows the new_add_goodss label
                                            // instead.
                                            if (goodsItem.getString("sms_content").equals("null")) {
                                                map.put("sms_content", getString(R.string.new_add_goodss));
                                            } else {
                                                map.put("sms_content", goodsItem.getString("sms_content"));
                                            }
                                            map.put("sms_time",  goodsItem.getString("sms_time"));
                                            map.put("goods_lay", goodsItem.getString("goods_id"));

                                            //获取图片
                                            map.put("goods_thumb", GlideUrlUtils.getImageUrl(goodsItem.getString("goods_thumb")));

                                            // goodsInfo becomes one line for the serial number,
                                            // one line per attribute as "name：value", a weight
                                            // line ending in "ct", and a price line; two
                                            // attributes give five lines.
                                            String goodsInfo = getString(R.string.this_goods_sns) + "：" + goodsItem.getString("goods_sn");
                                            goodsInfo += "\n";

                                            //获取货品属性
                                            JSONArray attrList = goodsItem.getJSONArray("attr_list");

                                            if (attrList.length() > 0) {
                                                for (int ai = 0; ai < attrList.length(); ai++) {
                                                    JSONObject attrItem = attrList.getJSONObject(ai);
                                                    goodsInfo += attrItem.getString("name") + "：" + attrItem.getString("value");
                                                    goodsInfo += "\n";
                                                }
                                            }

                                            goodsInfo += getString(R.string.this_goods_weight) + "：" + goodsItem.getString("goods_weight") + "ct\n";
                                            // is_packing_unit is read only for type 6, where it
                                            // picks the label; every other type uses the
                                            // chengben_danli label.
                                            if (goodsItem.getInt("goods_buy_type") == 6) {
                                                if (goodsItem.getInt("is_packing_unit") == 1 ) {
                                                    goodsInfo += getString(R.string.chengben_danli) + "：" + goodsItem.getString("shop_price");
                                                } else {
                                                    goodsInfo += getString(R.string.chegnben_kela_danjia) + "：" + goodsItem.getString("shop_price");
                                                }

                                            } else {
                                                goodsInfo += getString(R.string.chengben_danli) + "：" + goodsItem.getString("shop_price");
                                            }

                                            map.put("goods_info", goodsInfo);
                                            // The same goods id goes under each click key, so each
                                            // button's tag yields the id its listener needs.
                                            map.put("goods_click_zy", goodsItem.getString("goods_id"));
                                            map.put("goods_click_img", goodsItem.getString("goods_id"));
                                            map.put("goods_click_sp", goodsItem.getString("goods_id"));
                                            map.put("goods_click_price", goodsItem.getString("goods_id"));
                                            map.put("goods_click_cs", goodsItem.getString("goods_id"));
                                            map.put("goods_click_del", goodsItem.getString("goods_id"));
                                            getGoodsList(MyGoodsActivity.this).add(map);
                                        }


                                        // A full page of 10 or more rows resets the list view on
                                        // the UI queue so load-more stays available; a shorter
                                        // page, e.g. 4 rows, turns load-more off.
                                        if (goodsArray.length() >= 10) {
                                            getListView(MyGoodsActivity.this).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getListView(MyGoodsActivity.this).reset();
                                                }
                                            });
                                        } else {
                                            getListView(MyGoodsActivity.this).setLoadMore(false);
                                        }
                                        getAdapter(MyGoodsActivity.this).notifyDataSetChanged();
                                    } else {
                                        // An empty page also ends load-more, while rows from
                                        // earlier pages stay in place.
                                        getListView(MyGoodsActivity.this).setLoadMore(false);
                                    }

                                    // The total row count decides visibility, so an empty later
                                    // page keeps the list shown while an empty first page shows
                                    // the empty view.
                                    if(getGoodsList(MyGoodsActivity.this).size() > 0){
                                        getEmptyView(MyGoodsActivity.this).setVisibility(View.GONE);
                                        getListView(MyGoodsActivity.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getEmptyView(MyGoodsActivity.this).setVisibility(View.VISIBLE);
                                        getListView(MyGoodsActivity.this).setVisibility(View.GONE);
                                    }
                                    /*****************************获取货品列表End*****************************/
                                }

                                if (what == NetworkManager.REQUEST_DELETE) {
                                    // After a confirmed delete the list reloads from page 1, so
                                    // the removed item disappears and paging starts over.
                                    showMessage(getString(R.string.data_wenxintishi),getString(R.string.is_del_successs));

                                    page = 1;
                                    getGoodsList(MyGoodsActivity.this).clear();
                                    getAdapter(MyGoodsActivity.this).notifyDataSetChanged();
                                    requestPage(MyGoodsActivity.this, page);

                                }
                            }

                            if (code == 9999) {
                                // Business code 9999 signs the user out, opens the login screen
                                // and closes this one.
                                Application.getInstance().logout();
                                Intent intent = new Intent(MyGoodsActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } catch (Exception error) {
                            if (Application.debugLog) {
                                error.printStackTrace();
                            }
                            // Parse failures are reported to RemoteLog with the exception message
                            // and are not shown to the user.
                            RemoteLog.sendError(error.getMessage());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // A failed list request resets the pull-to-refresh header, and the user is told the
            // request failed.
            boolean networkError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            if (what == NetworkManager.REQUEST_LIST) {
                getListView(MyGoodsActivity.this).resetHeader();
            }
            showMessage(getString(R.string.data_wenxintishi), getString(networkError ? R.string.web_connection_error : R.string.operation_failure));
        }
    }

    //-------------------------- 获取静态对象 ----------------
    public static String getKeywords(MyGoodsActivity activity) {
        // These static accessors let the anonymous listeners and callbacks read or set activity
        // fields through one activity reference.
        return activity.keywords;
    }

    public static Boolean setRefreshing(MyGoodsActivity activity, Boolean val) {
        activity.refreshing = val;
        return val;
    }

    public static ArrayList getGoodsList(MyGoodsActivity activity) {
        return activity.goodsList;
    }

    /**
     * 获取分页
     * @param page
     */
    public static void requestPage(MyGoodsActivity activity, int page) {
        // Delegates to loadGoods and leaves the page field unchanged.
        activity.loadGoods(page);
    }

    public static ContextHandler getHandler(MyGoodsActivity activity) {
        return activity.handler;
    }

    public static LoadMoreListView getListView(MyGoodsActivity activity) {
        return activity.listView;
    }

    public static SimpleAdapter getAdapter(MyGoodsActivity activity) {
        return activity.adapter;
    }

    public static JSONObject getGoodsData(MyGoodsActivity activity) {
        return activity.goodsData;
    }

    public static JSONObject setGoodsData(MyGoodsActivity activity, JSONObject data) {
        activity.goodsData = data;
        return data;
    }

    public static LinearLayout getEmptyView(MyGoodsActivity activity) {
        return activity.emptyView;
    }

    //退出
    @Override
    public void onBackPressed() {
        // Back simply finishes, without starting IndexActivity as goBack and the home item do.
        finish();
    }

    //系统左侧后退
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item returns by starting IndexActivity and finishing; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(MyGoodsActivity.this, IndexActivity.class);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //销毁
    @Override
    public void onDestroy() {
        // Delayed refresh and load-more runnables are removed here, so none of them sends a
        // request after the activity is destroyed.
        listView.cancelCountDown();

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    //--------------------------------- 辅助方法 ----------------------------

    //显示提醒
    public void showMessage(String title, String message){
        // Shows the message in a two-button dialog whose buttons have no actions of their own.
        MessageDialog.build(MyGoodsActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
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
                })
                .show();
    }
}
