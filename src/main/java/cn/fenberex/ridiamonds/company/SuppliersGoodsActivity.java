/*
 * Lists a supplier's goods in a LoadMoreListView backed by a SimpleAdapter over dataList, with
 * category, attribute, city and time filters and an audit toggle kept in fields. Filter buttons,
 * the audit toggle, picker results and pull-to-refresh each reset page to 1, clear dataList and
 * call loadPage. Load-more advances page after a delay. loadPage itself only re-enables load-more
 * for page 1. The ViewBinder links each row's goods block, thumbnail and three buttons to
 * openGoodsDetail, openTransfer, onSecondaryAction and showDeleteDialog, using the row value
 * stored in each view's tag. handler carries the delayed runnables and is cleared in onDestroy.
 */
package cn.fenberex.ridiamonds.company;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.CateListSelectActivity;
import cn.fenberex.ridiamonds.CateScreeningAttrActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.LoadMoreListView;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.fenberex.ridiamonds.goods.GoodsZhuanYiActivity;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SuppliersGoodsActivity extends UserBaseActivity {
    /**
     * onDestroy unregisters statusReceiver only when localBroadcastManager has been set.
     */
    private StatusReceiver statusReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private MyToolbar toolbar;
    private LoadMoreListView listView;
    private RelativeLayout loadingLayout;
    /**
     * Rows for the adapter, keyed by the names passed to SimpleAdapter in initView. The list is
     * created there, so the click and result handlers that clear it must not run before initView.
     */
    private ArrayList<HashMap<String,Object>> dataList;
    /**
     * Both are filled by initScreenMetrics during onCreate.
     */
    private float screenDensity;
    private int screenWidth;
    /**
     * Set to true on pull-to-refresh and to false on load-more; it starts as null.
     */
    private Boolean refreshFlag;
    private SimpleAdapter adapter;
    /**
     * Page number last passed to loadPage. It is reset to 1 on every fresh load and incremented
     * only inside the delayed load-more runnable.
     */
    private int page = 1;
    /**
     * Bound to the looper of the thread that builds the activity, so its delayed runnables run on
     * that thread.
     */
    private ContextHandler handler = new ContextHandler(Looper.myLooper(), this);
    private int topCateId = 1;//查找-选择的顶级分类
    private int cateId = 1;//查找-选择的分类ID
    /**
     * Overwritten from the is_audit extra in onCreate and toggled between 0 and 1 by
     * get_click_shangjia.
     */
    private int isAudit = 1;

    /**
     * onActivityResult compares these values against resultCode, so the pickers must finish with
     * 500 or 501 as their result code.
     */
    private int cateSelectRequestCode = 500;//类型-选择：跳转后回传
    private int attrSelectRequestCode = 501;//筛选-属性：跳转后回传

    private int cityId = 0;//城市
    private String addTime = "";//入库时间

    private String filterAttr = "";//自定义筛选属性
    private String catFilterAttr = "";//分类属性信息：用于筛选

    /**
     * Filter-bar click handler; the tag must parse as an integer. Tags 1 and 2 switch the top
     * category to 1 or 6, reset every other filter and the page, then reload. Tag 3 opens the
     * category picker for the current top category. Tag 4 opens attribute screening, seeded with
     * all the current filters. Any other tag does nothing.
     */
    public void get_click_shaixuan(View v) {

        int tags = Integer.valueOf(v.getTag().toString());
        switch (tags) {
            case 1:
                topCateId = 1;
                cateId = 1;
                page = 1;
                filterAttr = "";
                catFilterAttr = "";
                cityId = 0;
                addTime = "";

                dataList.clear();
                adapter.notifyDataSetChanged();//更新列表
                loadPage(page);
                break;
            case 2:
                topCateId = 6;
                cateId = 6;
                page = 1;
                filterAttr = "";
                catFilterAttr = "";
                cityId = 0;
                addTime = "";
                dataList.clear();
                adapter.notifyDataSetChanged();//更新列表
                loadPage(page);
                break;
            case 3:
                Intent intent_cate_select = new Intent(SuppliersGoodsActivity.this, CateListSelectActivity.class);
                intent_cate_select.putExtra("top_cate_id", topCateId);
                startActivityForResult(intent_cate_select, cateSelectRequestCode);
                break;
            case 4:
                Intent intent_attribute_select = new Intent(SuppliersGoodsActivity.this, CateScreeningAttrActivity.class);
                intent_attribute_select.putExtra("cate_id", cateId);
                intent_attribute_select.putExtra("city_id", cityId);
                intent_attribute_select.putExtra("add_time", addTime);
                intent_attribute_select.putExtra("filterattr", filterAttr);
                intent_attribute_select.putExtra("cat_filter_attr", catFilterAttr);
                startActivityForResult(intent_attribute_select, attrSelectRequestCode);
                break;
        }
    }
    /**
     * Flips isAudit: 1 becomes 0, and any other value, 0 included, becomes 1. The list then
     * restarts from page 1.
     */
    public  void get_click_shangjia(View v)
    {
             if(isAudit==1)
             {
                 isAudit=0;
             }else {
                 isAudit=1;
             }
             page=1;

        dataList.clear();
        adapter.notifyDataSetChanged();//更新列表
        loadPage(1);


    }

    //返回
    public void goBack(View v) {
        this.finish();//销毁此activity
    }

    public void initView(){

        toolbar = this.findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 关闭activity
            }
        });

        //显示加载状态
        loadingLayout = findViewById(R.id.wangluojiazai);
        LinearLayout loadingDataNull = findViewById(R.id.tishidatanull);
        loadingLayout.setVisibility(View.VISIBLE);

        listView = (LoadMoreListView) findViewById(R.id.DataListView);

        dataList = new ArrayList<HashMap<String, Object>>();
        // The from keys and to ids pair up by position, so both arrays must keep the same length
        // and order. Each row map supplies its values under these keys.
        adapter = new SimpleAdapter(SuppliersGoodsActivity.this,dataList,R.layout.item_suppliers_goods_list,
                new String[]{"goods_buy_type","sms_content","sms_time","goods_lay","goods_thumb","goods_info","goods_click_zy","goods_click_cs","goods_click_del","goods_name","is_zhengshu_img","is_audit"},
                new int[]{R.id.goods_buy_type,R.id.sms_content,R.id.sms_time,R.id.goods_lay,R.id.goods_thumb,R.id.goods_info,R.id.goods_click_zy,R.id.goods_click_cs,R.id.goods_click_del,R.id.goods_name,R.id.is_zhengshu_img,R.id.is_audit});

        // Returning true means SimpleAdapter skips its own binding for that view; returning false
        // falls back to the default binding.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                                  @Override
                                  public boolean setViewValue(View widgetView, Object object, String s) {
                                      if (widgetView instanceof LinearLayout  && object instanceof String) {
                                          LinearLayout linearLayout = (LinearLayout) widgetView;

                                          // goods_lay receives the goods id as a string. A
                                          // non-empty id shows the block and stores the id in the
                                          // tag for the click, which must parse as an integer. An
                                          // empty id hides the block.
                                          if (linearLayout.getId() == R.id.goods_lay) {
                                              String goods_id = (String) object;
                                              if (goods_id.length() > 0) {
                                                  linearLayout.setVisibility(View.VISIBLE);
                                                  linearLayout.setTag(object);
                                                  linearLayout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {

                                                          int goods_id = Integer.valueOf(v.getTag().toString());
                                                          openGoodsDetail(goods_id);

                                                      }
                                                  });
                                              } else {
                                                  linearLayout.setVisibility(View.GONE);
                                              }

                                          }
                                          // True is returned for every LinearLayout with a String
                                          // value, goods_lay or not, so none of them gets default
                                          // binding.
                                          return true;
                                      }

                                      if (widgetView instanceof ImageView && object instanceof String) {
                                          ImageView img = (ImageView) widgetView;

                                          if (img.getId() == R.id.goods_thumb) {

                                              String img_url = (String) object;
                                              // Thumbnail strings of five characters or fewer are
                                              // not loaded, and the ImageView is cleared instead.
                                              if (img_url.length() > 5) {
                                                  // The stored string goes through
                                                  // GlideUrlUtils.getImageUrl before Glide loads it
                                                  // into the row's ImageView.
                                                  Glide.with(SuppliersGoodsActivity.this).load(GlideUrlUtils.getImageUrl(img_url)).into(img);
                                              } else {
                                                  img.setImageDrawable(null);
                                              }


                                          }
                                          return true;
                                      }

                                      // A Button is a TextView, so without returning true here
                                      // SimpleAdapter would set the value as the button's text.
                                      // The value is kept in the tag, and each listener re-reads
                                      // it at click time, so a recycled row acts on its current
                                      // value.
                                      if (widgetView instanceof Button && object instanceof String) {
                                          Button button = (Button) widgetView;
                                          button.setTag(object);

                                          // Each of the three buttons parses its tag with
                                          // Integer.valueOf, so the row values for goods_click_zy,
                                          // goods_click_cs and goods_click_del must be numeric
                                          // strings.
                                          if (button.getId() == R.id.goods_click_zy) {
                                              button.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      String goods_type = v.getTag().toString();
                                                      openTransfer(Integer.valueOf(goods_type));
                                                  }
                                              });
                                          }

                                          if (button.getId() == R.id.goods_click_cs) {

                                              button.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      String goods_type = v.getTag().toString();
                                                      onSecondaryAction(Integer.valueOf(goods_type));

                                                  }
                                              });
                                          }
                                          if (button.getId() == R.id.goods_click_del) {

                                              button.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      String goods_type = v.getTag().toString();
                                                      showDeleteDialog(Integer.valueOf(goods_type));
                                                  }
                                              });
                                          }

                                          return true;
                                      }

                                      // Every other view, such as the text fields, uses
                                      // SimpleAdapter's default binding.
                                      return false;
                                  }
                              }
        );

        listView.setAdapter(adapter);

        // Load-more starts enabled. The onLoadMore branch below can turn it off, and loadPage(1)
        // turns it back on.
        listView.setLoadMore(true);//允许加载更多
        listView.setLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onLoadMore() {
                //加载更多

                refreshFlag = false;

                try {
                    // An empty first page loads immediately. Later pages load only once at least
                    // 10 rows are present, and with any fewer rows load-more is turned off until
                    // the first page is loaded again.
                    if (page == 1 && dataList.size() == 0) {

                        loadPage(1);
                    } else if (dataList.size() >= 10) {

                        // page is incremented only inside the runnable, three seconds later. Each
                        // load-more call made in that window queues another increment and
                        // loadPage.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                page++;
                                loadPage(page);
                            }
                        }, 3000); //3秒后执行Runnable中的run方法

                    } else {
                        //禁用加载更多
                        listView.setLoadMore(false);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Refresh waits three seconds, then resets page, clears the list and calls loadPage(1),
        // which re-enables load-more.
        listView.setOnRefreshListener(new LoadMoreListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新

                refreshFlag = true;

                handler.postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        page = 1;
                        dataList.clear();
                        adapter.notifyDataSetChanged();//更新列表
                        loadPage(page);
                    }
                }, 3000); //3秒后执行Runnable中的run方法
            }
        });
    }

    /**
     * Reads the default display's pixel width and density. onCreate calls this before initView.
     */
    public void initScreenMetrics(){

        //获取当前屏幕的大小尺寸

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        screenWidth = dm.widthPixels;// 屏幕宽度（像素）
        screenDensity = dm.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
    }

    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by resultCode, matched against the request-code values. cate_id
        // comes back as a string and is parsed with Integer.valueOf; null data or a missing extra
        // throws here. The list is cleared before the new category is loaded from page 1.
        if(resultCode == cateSelectRequestCode) {//是从CateListSelectActivity创建的intent 传递回来的数据

            page = 1;
            dataList.clear();
            adapter.notifyDataSetChanged();//更新列表

            this.cateId = Integer.valueOf(data.getStringExtra("cate_id"));

            loadPage(page);

        }

        if(resultCode == attrSelectRequestCode) {//是从CateScreeningAttrActivity创建的intent 传递回来的数据

            page = 1;

            // Missing extras fall back to empty strings and city 0, the same defaults that tags 1
            // and 2 reset to. A city_id that is present must be a numeric string.
            this.filterAttr = (data.getStringExtra("filterattr") != null) ? data.getStringExtra("filterattr") : "";
            this.catFilterAttr = (data.getStringExtra("cat_filter_attr") != null) ? data.getStringExtra("cat_filter_attr") : "";
            this.addTime = (data.getStringExtra("add_time") != null) ? data.getStringExtra("add_time") : "";
            this.cityId = (data.getStringExtra("city_id") != null) ? Integer.valueOf(data.getStringExtra("city_id")) : 0;

            System.out.println("回调回来的数据：filter_attr="+filterAttr+"----cat_filter_attr:"+catFilterAttr+"----add_time:"+addTime+"----city_id:"+cityId);
            dataList.clear();
            adapter.notifyDataSetChanged();//更新列表

           loadPage(page);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suppliers_goods);
        StatusBarHelper.setLightStatusBar(this);

        // The launching intent must carry extras, or getExtras() returns null. getInt gives 0 when
        // is_audit is absent.
        isAudit = this.getIntent().getExtras().getInt("is_audit");

        initScreenMetrics();

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed load-more and refresh runnables are dropped, so they do not touch the
        // list after the activity is gone.
        handler.removeCallbacksAndMessages(null);

        //取消通知
        if(localBroadcastManager!=null){
            localBroadcastManager.unregisterReceiver(statusReceiver);
        }
    }

    // 返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes the screen, the same as the toolbar navigation click.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only page 1 has an effect here: it re-enables load-more after onLoadMore may have disabled
     * it. Any other page number leaves the view unchanged.
     */
    private void loadPage(int page) {
        if (page == 1) {
            listView.setLoadMore(true);//允许加载更多
        }
    }

    /**
     * Confirmation dialog for the delete button. Cancel does nothing, and OK calls confirmDelete,
     * which takes no id.
     */
    public void showDeleteDialog(int goods_id)
    {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(getString(R.string.is_del_goodss))
                .setCancelButton(getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        confirmDelete();
                        return false;
                    }
                }).show();
    }

    /**
     * Protected so subclasses can replace it; here it only calls onDeleteFinished, which does
     * nothing.
     */
    protected void confirmDelete() {
        onDeleteFinished();
    }

    private void onDeleteFinished() {
    }

    /**
     * Handler for the goods_click_cs button. It receives the row value parsed from the button tag
     * and does nothing here.
     */
    protected void onSecondaryAction(int goods_id) {
    }

    /**
     * Opens GoodsActivity with the value under the extra key id.
     */
    protected void openGoodsDetail(int goods_id) {
        Intent intent = new Intent(SuppliersGoodsActivity.this, GoodsActivity.class);
        intent.putExtra("id", goods_id);

        startActivity(intent);
    }

    /**
     * Shows the value in a long toast, then opens GoodsZhuanYiActivity with it under goods_id, a
     * different key from the id that openGoodsDetail uses.
     */
    protected void openTransfer(int goods_id) {
        Toast.makeText(SuppliersGoodsActivity.this, "点击了"+goods_id, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(SuppliersGoodsActivity.this, GoodsZhuanYiActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }
}
