/*
 * Drives an account page: a header with avatar, masked user name, rank badge and qualification
 * mark, rows of counters, and a RecyclerView menu whose entries depend on company id, role, a
 * permission flag and the user actions the application object grants. onCreateView inflates the
 * layout, initViews picks the visible rows and one of three menu builders, then wires the adapter,
 * swipe refresh and header, and registerBroadcast starts listening for local broadcasts. The
 * requests user/info and user/info_num share UserInfoCallback, which tells them apart by their
 * what code; count responses pass through applyUserInfoNum into the text views and menu badges
 * before refreshList redraws.
 */
package app.colorless;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.customer.MyCustomerActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;
import cn.fenberex.ridiamonds.member.SettingUserInfoActivity;
import cn.fenberex.ridiamonds.member.UserInfoActivity;
import cn.fenberex.ridiamonds.myapp.VipContentActivity;

import app.api.NetworkManager;
import app.adapter.UserGridAdapter;
import app.common.constant.AppConfig;
import app.common.model.MenuItem2;
import app.log.RemoteLog;
import ui.BaseFragment;
import app.util.GlideUrlUtils;
import app.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserIndexFragment extends BaseFragment implements View.OnClickListener{

    public LinearLayout qualificationLayout;
    public LinearLayout goodsNumRow;
    public LinearLayout tongjiRow;
    public LinearLayout updateHeaderGone;
    public LinearLayout customerRow;
    public ImageView qualificationImg;
    public ImageView vipImg;
    public TextView yudingNumView;
    public TextView kehuNumView;
    public ImageView userHeadImg;
    public TextView userNameView;
    public TextView goodsNumView;
    public LinearLayout settingsLayout;
    public Button updateHeaderButton;
    public RelativeLayout updateHeaderBox;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Menu entries shown by the adapter, in display order. initViews assigns it once; the login
     * and logout broadcasts later clear and refill this same list object and call
     * notifyDataSetChanged rather than handing the adapter a new list. applyUserInfoNum finds
     * entries by activity name, and for MyGoodsAuditActivity also by audit status.
     */
    public ArrayList<MenuItem2> items;
    public UserGridAdapter adapter;
    public View rootView;
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Created and registered in registerBroadcast during onCreateView; unregistered in
     * onDestroyView and again in onDestroy.
     */
    public LocalBroadcastReceiver receiver;
    public IntentFilter intentFilter;
    /**
     * Set true after each successful counts response and by RefreshRunnable itself; handleResume
     * consumes it to schedule one delayed counts reload.
     */
    public boolean needRefresh = false;
    /**
     * Created in onCreateView on the looper of the calling thread; it runs the delayed
     * RefreshRunnable, and onDestroy removes all its pending callbacks.
     */
    public ContextHandler handler;
    /**
     * Counts handleResume calls so that the first call after creation skips the refresh check.
     */
    public int resumeCount = 0;
    /**
     * Last abnormal_goods_num from a counts response, shown as the badge of the
     * MyGoodsAuditActivity entry whose audit status is 2.
     */
    public int abnormalGoodsNum = 0;
    /**
     * Title for the CompanyOrderSellActivity entry; starts as the company_order_sell string and is
     * replaced by com_statistical_title from each counts response.
     */
    public String companyStatisticTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 移除 FragmentManager 保存的状态
        outState.remove("android:support:fragments");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment attaches the returned view itself;
        // every later findViewById and every context lookup in this class reads from this field.
        rootView = inflater.inflate(R.layout.fragment_user_index, container, false);
        // Order matters: initViews reads rootView, registerBroadcast needs its context, and the
        // receiver touches views that initViews and addHeaderViews have already assigned, so
        // registration comes after them.
        this.initViews();
        this.registerBroadcast();
        // Created after the views so a RefreshRunnable it runs always finds them assigned.
        handler = new ContextHandler(Looper.myLooper(), rootView.getContext());
        // Default title until a counts response supplies com_statistical_title.
        companyStatisticTitle = getString(R.string.company_order_sell);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Any click while getUserIdMd() is empty opens the login screen with request code 1
        // instead of the clicked target; onActivityResult refreshes the header when that login
        // returns result code 2.
        if(Application.getInstance().getUserIdMd().length() == 0){
            Intent aData;
            aData=new Intent(rootView.getContext(), LoginActivity.class);
            startActivityForResult(aData,1);
            return;
        }
        switch (v.getId()) {
            case R.id.user_vip_img://会员等级
                Intent intent = new Intent(Application.getInstance(), VipContentActivity.class);
                startActivity(intent);
                break;
            case R.id.set_up_to_img://设置
                intent = new Intent(Application.getInstance(), SettingUserInfoActivity.class);
                startActivity(intent);
                break;
            // Request code 113 identifies the image picker result in onActivityResult.
            case R.id.UpdateHeaderBut://更换头像
                Intent intentHeader = new Intent();
                intentHeader.setAction(Intent.ACTION_PICK);
                intentHeader.setType("image/*");
                startActivityForResult(intentHeader, 113);
                break;
            case R.id.UpdateHeaderGone://隐藏修改头像浮层
                updateHeaderBox.setVisibility(View.GONE);
                break;
            // The name text and the avatar image both lead to the user info screen.
            case R.id.username:
                onUserHeadClick(v);
                break;
            case R.id.userhear:
                onUserHeadClick(v);
                break;
            // Request code 114 marks the customer screen launched from this row.
            case R.id.wodekehulay:
                onCustomerClick(v);

                break;
            default:
                break;
        }
    }



    public void onUserHeadClick(View view) {
        Intent intentUserInfo = new Intent(Application.getInstance(), UserInfoActivity.class);
        startActivity(intentUserInfo);
    }

    /**
     * Started for a result with request code 114, the same code used from the customer row click.
     */
    public void onCustomerClick(View view) {
        Intent intent = new Intent(Application.getInstance(), MyCustomerActivity.class);
        startActivityForResult(intent, 114);
    }

    /**
     * 刷新个人统计信息
     */
    public final void reloadIfLoggedIn() {
        // vipImg is assigned in addHeaderViews, so a null value means the header is not built yet
        // and no counts request is sent; requestUserInfoNum further skips the request when no user
        // is signed in.
        if (this.vipImg != null) {
            this.requestUserInfoNum();
        }
    }
    /**
     * Posted by handleResume with a 1000 ms delay. Setting needRefresh again means the next
     * qualifying resume schedules another reload, and the rootView check skips the request once
     * onDestroy has cleared the view.
     */
    public class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            needRefresh = true;
            if (rootView != null) {
                requestUserInfoNum();
            }
        }
    }


    /**
     * Trace from resumeCount 0: the first call skips the check and leaves 1; the second sees 1,
     * posts RefreshRunnable if needRefresh was true, resets to 0 and increments back to 1; so
     * every call after the first checks needRefresh.
     */
    public void handleResume() {
        if (resumeCount >= 1) {
            if (needRefresh) {
                needRefresh = false;
                // Clearing the flag before posting means further resumes within the 1000 ms delay
                // queue no extra runnables unless a counts response has set the flag again in
                // between.
                handler.postDelayed(new RefreshRunnable(), 1000);
            }
            resumeCount = 0;
        }
        resumeCount++;
    }


    //初始化布局
    public void initViews() {
        this.goodsNumRow = rootView.findViewById(R.id.goods_num_row);
        //我的统计
        this.tongjiRow = rootView.findViewById(R.id.TongjiLAYRow);
        this.goodsNumView = rootView.findViewById(R.id.goods_num_view);
        this.updateHeaderButton = rootView.findViewById(R.id.UpdateHeaderBut);
        this.updateHeaderButton.setOnClickListener(this);
        //关闭更改头像按钮
        this.updateHeaderGone = rootView.findViewById(R.id.UpdateHeaderGone);
        this.updateHeaderGone.setOnClickListener(this);
        this.updateHeaderBox = rootView.findViewById(R.id.UpdateHeaderBox);
        //我的客户
        this.customerRow = rootView.findViewById(R.id.wodekehulay);
        customerRow.setOnClickListener(UserIndexFragment.this);
        this.yudingNumView = rootView.findViewById(R.id.yuding_num_view);
        this.kehuNumView = rootView.findViewById(R.id.kehu_num_view);
        if(Application.getInstance().getCompanyId() > 1){
            goodsNumRow.setVisibility(View.VISIBLE);
        }
        // tongjiRow shows for any positive company id. Example: company id 3 without
        // order_manage_filling ends with tongjiRow and goodsNumRow visible and customerRow gone;
        // company id 0 without that action hides all three.
        if(Application.getInstance().getCompanyId() > 0 ){
            tongjiRow.setVisibility(View.VISIBLE);
        }else{
            tongjiRow.setVisibility(View.GONE);
        }

        // customerRow depends on company id 1 or the order_manage_filling action alone, while the
        // menu choice below also needs a positive company id for that action; both branches set
        // goodsNumRow, so it ends visible only without the customer row and with a positive
        // company id.
        if(Application.getInstance().getCompanyId() == 1 || Application.getInstance().hasUserAction("order_manage_filling")){
            customerRow.setVisibility(View.VISIBLE);
            goodsNumRow.setVisibility(View.GONE);
        }else{
            customerRow.setVisibility(View.GONE);
            if(Application.getInstance().getCompanyId() > 0){
                goodsNumRow.setVisibility(View.VISIBLE);
            }else {
                goodsNumRow.setVisibility(View.GONE);
            }
        }

        // Menu choice, repeated for the IsAppLoginMsg broadcast: company id 1, or a positive id
        // with order_manage_filling, gives the order menu; other ids above 1 give the company
        // menu; everything else, including 0 and negative ids, gives the default menu. Example: id
        // 2 with order_manage_filling gets the order menu, id 2 without it the company menu.
        if(Application.getInstance().getCompanyId() == 1 || (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("order_manage_filling"))){
            this.items = buildOrderItems();
        }else {
            if(Application.getInstance().getCompanyId() > 1){
                this.items = buildCompanyItems();
            }else{
                this.items = buildDefaultItems();
            }
        }
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.swipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // setupAdapter must precede addHeaderViews, which adds the header and footer to
        // this.adapter, and both need recyclerView and swipeRefreshLayout looked up first.
        this.setupAdapter();
        this.setupSwipeRefresh();
        this.addHeaderViews();
        // updateHeaderState uses vipImg and userHeadImg, which only addHeaderViews assigns, so it
        // can run only after that call; a signed-out user keeps the default avatar drawn there.
        if(Application.getInstance().getUserIdMd().length() > 0){
            updateHeaderState();
        }
    }

    // 跳转设置用户等级图标也设置用户头像和用户名相关数据
    public final void updateHeaderState() {
        // The rank badge is visible only while getUserIdMd() is non-empty.
        if(!Application.getInstance().getUserIdMd().isEmpty()){
            vipImg.setVisibility(View.VISIBLE);
        }else{
            vipImg.setVisibility(View.GONE);
        }
        // Badge drawable from the rank id: 1 or below uses vip1, 2 to 6 use vip2 to vip6, and a
        // rank above 6 leaves the image as it was; every load falls back to weixinhear on error.
        if (Application.getInstance().getRankId() <= 1) {
            if (vipImg != null) {
                com.bumptech.glide.Glide.with(rootView.getContext())
                        .load(R.drawable.vip1)
                        .error(R.drawable.weixinhear)
                        .into(vipImg);
            }
        }else {
            if(vipImg != null){
                if (Application.getInstance().getRankId() <=1){
                    com.bumptech.glide.Glide.with(rootView.getContext())
                            .load(R.drawable.vip1)
                            .error(R.drawable.weixinhear)
                            .into(vipImg);
                }
                if (Application.getInstance().getRankId() == 2) {
                    com.bumptech.glide.Glide.with(rootView.getContext())
                            .load(R.drawable.vip2)
                            .error(R.drawable.weixinhear)
                            .into(vipImg);
                }
                if (Application.getInstance().getRankId() == 3) {
                    com.bumptech.glide.Glide.with(rootView.getContext())
                            .load(R.drawable.vip3)
                            .error(R.drawable.weixinhear)
                            .into(vipImg);
                }
                if (Application.getInstance().getRankId() == 4) {
                    com.bumptech.glide.Glide.with(rootView.getContext())
                            .load(R.drawable.vip4)
                            .error(R.drawable.weixinhear)
                            .into(vipImg);
                }
                if (Application.getInstance().getRankId() == 5) {
                    com.bumptech.glide.Glide.with(rootView.getContext())
                            .load(R.drawable.vip5)
                            .error(R.drawable.weixinhear)
                            .into(vipImg);
                }
                if (Application.getInstance().getRankId() == 6) {
                    com.bumptech.glide.Glide.with(rootView.getContext())
                            .load(R.drawable.vip6)
                            .error(R.drawable.weixinhear)
                            .into(vipImg);
                }
            }
        }
        if(Application.adminId.length() > 1 && Application.getInstance().getCompanyId() > 0 && Application.adminId.length() != 32 && !Application.getInstance().hasUserAction("bill_manage") && !Application.getInstance().hasUserAction("bill_manage_view")){
            Application.getInstance().hasUserAction("bill_manage_aduit");
        }
        if((Application.getInstance().getCompanyId() == 1 || (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("order_manage_filling"))) && (Application.adminId.length() <= 1 || Application.adminId.length() != 32) && !Application.getInstance().hasUserAction("bill_manage") && !Application.getInstance().hasUserAction("bill_manage_view")){
            Application.getInstance().hasUserAction("bill_manage_aduit");
        }

        // An empty cached portrait triggers user/info, whose response stores a non-empty portrait
        // in Application.userPortrait, loads it and sets the name; later calls then take the else
        // branch without a request. If the server also returns an empty portrait_url the cache
        // stays empty and each call requests again.
        if(Application.userPortrait.length() == 0){
            this.requestUserInfo();
        }else{
            com.bumptech.glide.Glide.with(rootView.getContext()).load(GlideUrlUtils.getImageUrl(Application.userPortrait))
                    .error(R.drawable.default_head)
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .into(userHeadImg);
            this.userNameView.setText(this.maskText(Application.getInstance().getUserName()));
        }
        // Counts are requested on every call; when the portrait was empty the user/info response
        // requests them once more, so two counts requests go out in that case.
        if(vipImg != null){
            requestUserInfoNum();
        }
    }

    public final void setupAdapter() {
        // The adapter is built from the items list that initViews has just assigned, so items must
        // be set before this runs.
        this.adapter = new UserGridAdapter(rootView.getContext(), this.items);
        this.adapter.setAnimationEnable(true);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseAdapter, View convertView, int position) {
                // Any exception from building or starting the intent, such as a class name with no
                // matching activity, is caught and printed, so a bad menu entry does not end the
                // page.
                try{
                    // Taps while signed out log out through the application object and open the
                    // login screen with startActivity, so onActivityResult is not involved on this
                    // path.
                    if(Application.getInstance().getUserIdMd().isEmpty()){
                        Application.getInstance().logout();
                        Intent aData;
                        aData=new Intent(Application.getInstance(), LoginActivity.class);
                        startActivity(aData);
                        return;
                    }
                    if (items.size() > 0) {
                        // position indexes straight into items.
                        MenuItem2 item = items.get(position);
                        if(!item.getActivityName().isEmpty()){
                            Intent intent = new Intent();
                            // The target class name joins the package name, the optional module
                            // and the activity name: module order with OrderManageActivity gives
                            // packageName.order.OrderManageActivity; an empty module gives
                            // packageName.OrderManageActivity. Entries with an empty activity name
                            // start nothing.
                            if(item.getModule().isEmpty()){
                                intent.setClassName(rootView.getContext(), Application.getInstance().packageName+"."+item.getActivityName());
                            }else{
                                intent.setClassName(rootView.getContext(), Application.getInstance().packageName+"."+item.getModule()+"."+item.getActivityName());
                            }
                            // Up to three company-menu entries share MyGoodsAuditActivity, so
                            // their audit status (200, 0 or 2) is passed as goods_audit to tell
                            // them apart.
                            if(item.getActivityName().equals("MyGoodsAuditActivity")){
                                intent.putExtra("goods_audit",item.getAuditStatus());
                            }
                            if(item.getActivityName().toString().equals("GoodsLogActivity")){
                                intent.putExtra("goods_sn","");
                            }
                            // The menu's trading log is the signed-in user's own log.
                            if(item.getActivityName().equals("ToUserTradingLogActivity")){
                                intent.putExtra("user_id",Application.getInstance().getUserId());
                            }
                            if(item.getActivityName().equals("ServiceAdviserActivity")){
                                intent.putExtra("goods_id",0);
                                intent.putExtra("com_id",0);
                            }
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Stops any refresh spinner and redraws with the freshly assigned items.
        this.refreshList();
    }

    public final void setupSwipeRefresh() {
        this.swipeRefreshLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads only the counts; onFinish in UserInfoCallback stops the spinner
                // when that request ends, and refreshList stops it again after a successful
                // update.
                reloadIfLoggedIn();
            }
        });
    }

    /**
     * Menu for users without a qualifying company: four entries, a divider entry and the demand
     * entry. Every entry starts with count and audit status 0; applyUserInfoNum later fills counts
     * and badges by activity name. Titles come from rootView's context, so this must run while the
     * view exists.
     */
    public final ArrayList<MenuItem2> buildDefaultItems() {
        ArrayList<MenuItem2> items = new ArrayList<>();
        MenuItem2 item = new MenuItem2();
        item.setIconRes(R.drawable.jyjl_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.trading_log));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("trading");
        item.setActivityName("ToUserTradingLogActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.sc_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.my_collection));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyCollectActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.coupons_ico);
        item.setTitle(rootView.getContext().getString(R.string.coupons));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyCouponsActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.kefu);
        item.setTitle(rootView.getContext().getString(R.string.users_guwen_title));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("myapp");
        item.setActivityName("ServiceAdviserActivity");
        items.add(item);

        // Type-2 entry with an empty subtitle and no icon, title or activity name, placed between
        // groups; a click on it starts nothing because its activity name is not set to a class.
        item = new MenuItem2();
        item.setSubtitle("");
        item.setItemType(2);
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.xuqiu_ico_ss);
        item.setTitle(rootView.getContext().getString(R.string.xuqiu_mentgage));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("user");
        item.setActivityName("UserGoodsDemandActivity");
        items.add(item);
        return items;
    }

    /**
     * Order menu, used for company id 1 or a positive company id with order_manage_filling: six
     * fixed entries, a divider, five fixed entries, a divider, then entries gated on user actions
     * in the order shown, with an optional divider and settlement entry last.
     */
    public final ArrayList<MenuItem2> buildOrderItems() {
        ArrayList<MenuItem2> items = new ArrayList<>();

//        交易记录管理
        MenuItem2 item = new MenuItem2();
        item.setIconRes(R.drawable.jyjl_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.trading_log));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("trading");
        item.setActivityName("ToUserTradingLogActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.sc_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.my_collection));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyCollectActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.coupons_ico);
        item.setTitle(rootView.getContext().getString(R.string.coupons));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyCouponsActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.yijia_icos);
        item.setTitle(rootView.getContext().getString(R.string.dinghuojiage_for_sq));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyGoodsBargainingPriceActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.xuqiu_ico_ss);
        item.setTitle(rootView.getContext().getString(R.string.xuqiu_mentgage));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("KehuGoodsDemandActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.kefu);
        item.setTitle(rootView.getContext().getString(R.string.company_guwen_title));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("myapp");
        item.setActivityName("ServiceAdviserActivity");
        items.add(item);

        // Splits the shared entries from the order-handling group that follows.
        item = new MenuItem2();
        item.setSubtitle("");
        item.setItemType(2);
        items.add(item);

//        我的客户
        item = new MenuItem2();
        item.setIconRes(R.drawable.kh_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.my_client));
        item.setCount(0);
        item.setModule("customer");
        item.setActivityName("MyCustomerActivity");
        item.setAuditStatus(0);
        items.add(item);
//        我的订单
        item = new MenuItem2();
        item.setIconRes(R.drawable.yd_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.app_my_order));
        item.setCount(0);
        item.setModule("order");
        item.setActivityName("OrderManageActivity");
        item.setAuditStatus(0);
        items.add(item);
//        操作日志
        item = new MenuItem2();
        item.setIconRes(R.drawable.log_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.app_products_states));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("goods");
        item.setActivityName("GoodsLogActivity");
        items.add(item);
//        填写单据
        item = new MenuItem2();
        item.setIconRes(R.drawable.mytd_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.app_filling_form));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("order");
        item.setActivityName("OrderSingle");
        items.add(item);
//      统计
        item = new MenuItem2();
        item.setIconRes(R.drawable.yj_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.app_statistics));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("user");
        item.setActivityName("UserStatisticActivity");
        items.add(item);

        item = new MenuItem2();
        item.setSubtitle("");
        item.setItemType(2);
        items.add(item);

        // Both gated entries also test for a positive company id, which every caller choosing this
        // menu already guarantees.
        if(Application.getInstance().getCompanyId() > 0 ){
            if(Application.getInstance().hasUserAction("cx_user_guwen")){
                item = new MenuItem2();
                item.setIconRes(R.drawable.query_users);
                item.setTitle(rootView.getContext().getString(R.string.users_chaxun_title));
                item.setCount(0);
                item.setAuditStatus(0);
                item.setModule("customer");
                item.setActivityName("SearchCustomerConsultantActivity");
                items.add(item);
            }
        }
        if(Application.getInstance().getCompanyId() > 0 ){
            if(Application.getInstance().hasUserAction("company_order_sell")){
                item = new MenuItem2();
                item.setIconRes(R.drawable.comapny_order_sell);
                item.setTitle(rootView.getContext().getString(R.string.company_order_sell));
                item.setCount(0);
                item.setAuditStatus(0);
                item.setModule("user");
                item.setActivityName("CompanyOrderSellActivity");
                items.add(item);
            }
        }
        //        单据审核
        if(Application.adminId.length() == 32 || Application.getInstance().hasUserAction("bill_manage") || Application.getInstance().hasUserAction("bill_manage_view") || Application.getInstance().hasUserAction("bill_manage_aduit")){
            // Review entry, shown for an adminId of exactly 32 characters or any of bill_manage,
            // bill_manage_view or bill_manage_aduit; its badge comes from shenheCount in
            // applyUserInfoNum.
            item = new MenuItem2();
            item.setIconRes(R.drawable.sh_img_ico);
            item.setTitle(rootView.getContext().getString(R.string.app_review_filling_forms));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("order");
            item.setActivityName("OrderAuditActivity");
            items.add(item);
        }
        // Cancel review uses the same test without bill_manage_view, so a user holding only
        // bill_manage_view sees the review entry but not this one. Its badge comes from
        // approval_cancel_count.
        if(Application.adminId.length() == 32 || Application.getInstance().hasUserAction("bill_manage") || Application.getInstance().hasUserAction("bill_manage_aduit")){
            item = new MenuItem2();
            item.setIconRes(R.drawable.order_cancel_audit);
            item.setTitle(rootView.getContext().getString(R.string.order_cancel_shenpi));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("order");
            item.setActivityName("OrderCancelAuditActivity");
            items.add(item);
        }
        //审批权限
        if(Application.adminId.length() == 32){
            // Approval entry for a 32-character adminId, or otherwise for the order_approval
            // action; its badge comes from approval_count.
            item = new MenuItem2();
            item.setIconRes(R.drawable.shenpi);
            item.setTitle(rootView.getContext().getString(R.string.richang_approval));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("order");
            item.setActivityName("OrderApprovalActivity");
            items.add(item);
        }else{
            if(Application.getInstance().hasUserAction("order_approval")){
                item = new MenuItem2();
                item.setIconRes(R.drawable.shenpi);
                item.setTitle(rootView.getContext().getString(R.string.richang_approval));
                item.setCount(0);
                item.setAuditStatus(0);
                item.setModule("order");
                item.setActivityName("OrderApprovalActivity");
                items.add(item);
            }
        }
        // invoicing_manage appends a divider and the settlement entry at the very end;
        // buildCompanyItems ends the same way.
        if(Application.getInstance().hasUserAction("invoicing_manage")){
            item = new MenuItem2();
            item.setSubtitle("");
            item.setItemType(2);
            items.add(item);
            item = new MenuItem2();
            item.setIconRes(R.drawable.jiesuan);
            item.setTitle(rootView.getContext().getString(R.string.user_jiezhang_zhongxin));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("order");
            item.setActivityName("OrderInvoicingActivity");
            items.add(item);
        }
        return items;
    }

    /**
     * Company menu, used for company ids above 1 without the order-menu conditions. After four
     * fixed entries and a divider, goods entries depend on goods_manage, goods_manage_add, the
     * permission flag differing from NO_PERMISSION_FLAG and Application.isGoodsAudit being 1;
     * demand, orders and goods log always follow.
     */
    public final ArrayList<MenuItem2> buildCompanyItems() {
        ArrayList<MenuItem2> items = new ArrayList<>();
        MenuItem2 item = new MenuItem2();
        item.setIconRes(R.drawable.jyjl_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.trading_log));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("trading");
        item.setActivityName("ToUserTradingLogActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.sc_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.my_collection));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyCollectActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.coupons_ico);
        item.setTitle(rootView.getContext().getString(R.string.coupons));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("member");
        item.setActivityName("MyCouponsActivity");
        items.add(item);

        item = new MenuItem2();
        item.setIconRes(R.drawable.kefu);
        item.setTitle(rootView.getContext().getString(R.string.company_guwen_title));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("myapp");
        item.setActivityName("ServiceAdviserActivity");
        items.add(item);

        // Divider between the shared entries and the company goods group.
        item = new MenuItem2();
        item.setSubtitle("");
        item.setItemType(2);
        items.add(item);
        //如果菜单中包含商品管理这个权限
        if(Application.getInstance().hasUserAction("goods_manage") && Application.getInstance().getPermissionFlag() != AppConfig.NO_PERMISSION_FLAG){
//            商品管理
            item = new MenuItem2();
            // Goods management entry; together with the bargaining entry after it, it needs
            // goods_manage and a permission flag other than NO_PERMISSION_FLAG.
            item.setIconRes(R.drawable.goodslist_img_ico);
            item.setTitle(rootView.getContext().getString(R.string.app_mygoods));
            item.setCount(0);
            // Audit status 200 marks this MyGoodsAuditActivity entry: applyUserInfoNum sets its
            // count from goodsnum and a click passes 200 as goods_audit.
            item.setAuditStatus(200);
            item.setModule("company");
            item.setActivityName("MyGoodsAuditActivity");
            items.add(item);
//            商品议价
            item = new MenuItem2();
            item.setIconRes(R.drawable.yijia_icos);
            item.setTitle(rootView.getContext().getString(R.string.my_yijia_ment));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("company");
            item.setActivityName("GoodsSupplierBargainingPriceActivity");
            items.add(item);
        }
//            需求单
        item = new MenuItem2();
        item.setIconRes(R.drawable.xuqiu_ico_ss);
        item.setTitle(rootView.getContext().getString(R.string.xuqiu_mentgage));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("company");
        item.setActivityName("ComGoodsDemandActivity");
        items.add(item);
//            订货单管理
        item = new MenuItem2();
        item.setIconRes(R.drawable.yd_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.app_my_order));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("order");
        item.setActivityName("OrderManageActivity");
        items.add(item);
//            商品动态
        item = new MenuItem2();
        item.setIconRes(R.drawable.log_img_ico);
        item.setTitle(rootView.getContext().getString(R.string.app_products_states));
        item.setCount(0);
        item.setAuditStatus(0);
        item.setModule("goods");
        item.setActivityName("GoodsLogActivity");
        items.add(item);
        // Same company_order_sell entry as in the order menu; its title is replaced by
        // com_statistical_title from each counts response.
        if(Application.getInstance().getCompanyId() > 0 ){
            if(Application.getInstance().hasUserAction("company_order_sell")){
                item = new MenuItem2();
                item.setIconRes(R.drawable.comapny_order_sell);
                item.setTitle(rootView.getContext().getString(R.string.company_order_sell));
                item.setCount(0);
                item.setAuditStatus(0);
                item.setModule("user");
                item.setActivityName("CompanyOrderSellActivity");
                items.add(item);
            }
        }
//        需要检测审核商品权限并且有审核权限才能看到
        if(Application.getInstance().hasUserAction("goods_manage") && Application.getInstance().getPermissionFlag() != AppConfig.NO_PERMISSION_FLAG && Application.isGoodsAudit == 1){
            // To-audit and abnormal entries both open MyGoodsAuditActivity with audit statuses 0
            // and 2 and need goods_manage, the permission flag and isGoodsAudit equal to 1. Status
            // 0 takes its count from waiting_goods_count.
            item = new MenuItem2();
            item.setIconRes(R.drawable.sh_img_ico);
            item.setTitle(rootView.getContext().getString(R.string.app_to_audit));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("company");
            item.setActivityName("MyGoodsAuditActivity");
            items.add(item);

//        商品异常
            item = new MenuItem2();
            item.setIconRes(R.drawable.yc_img_ico);
            item.setTitle(rootView.getContext().getString(R.string.app_abnormal_goods));
            item.setCount(0);
            // Status 2 picks up abnormalGoodsNum as its badge in applyUserInfoNum.
            item.setAuditStatus(2);
            item.setModule("company");
            item.setActivityName("MyGoodsAuditActivity");
            items.add(item);
        }
        //        商品添加
        if(Application.getInstance().hasUserAction("goods_manage_add") && Application.isGoodsAudit == 1){
            // The add entry tests goods_manage_add and isGoodsAudit only, not the permission flag.
            item = new MenuItem2();
            item.setIconRes(R.drawable.goodsadd_img_ico);
            item.setTitle(rootView.getContext().getString(R.string.app_add_products));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("company");
            item.setActivityName("AddGoodsAuditAActivity");
            items.add(item);
        }
        // Users whose role id equals LABOR_ROLE and whose permission flag differs from
        // NO_PERMISSION_FLAG get a divider and three more entries.
        if (Application.getInstance().getRoleId() == AppConfig.LABOR_ROLE && Application.getInstance().getPermissionFlag() != AppConfig.NO_PERMISSION_FLAG) {
            item = new MenuItem2();
            item.setSubtitle("");
            item.setItemType(2);
            items.add(item);
            //劳务单
            item = new MenuItem2();
            item.setIconRes(R.drawable.mysale_ico);
            item.setTitle(rootView.getContext().getString(R.string.my_sale_order_list));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("laowu");
            item.setActivityName("UserLaborSingleActivity");
            items.add(item);
            //订货单开票
            item = new MenuItem2();
            item.setIconRes(R.drawable.invoice_ico);
            item.setTitle(rootView.getContext().getString(R.string.open_invoice_form));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("order");
            item.setActivityName("OrderUserInvoiceFormActivity");
            items.add(item);

            //佣金统计
            item = new MenuItem2();
            item.setIconRes(R.drawable.commission_ico);
            item.setTitle(rootView.getContext().getString(R.string.app_commission_statistics));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("laowu");
            item.setActivityName("UserCommissionStatisticActivity");
            items.add(item);
        }

        // Same closing settlement group as in buildOrderItems, after any labour entries.
        if(Application.getInstance().hasUserAction("invoicing_manage")){
            item = new MenuItem2();
            item.setSubtitle("");
            item.setItemType(2);
            items.add(item);
            item = new MenuItem2();
            item.setIconRes(R.drawable.jiesuan);
            item.setTitle(rootView.getContext().getString(R.string.user_jiezhang_zhongxin));
            item.setCount(0);
            item.setAuditStatus(0);
            item.setModule("order");
            item.setActivityName("OrderInvoicingActivity");
            items.add(item);
        }
        return items;
    }

    /**
     * A new instance serves each request; the what code given to postNetwork, userInfoCode or
     * userInfoNumCode, selects the branch in onSucceed and in onFinish.
     */
    public class UserInfoCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only HTTP 200 with a non-empty body is parsed; any other response leaves the page
            // unchanged.
            if (response.responseCode() == 200) {
                String data = response.get();
                if (data != null && data.length() > 0) {
                    try{
                        JSONObject json = new JSONObject(data);
                        // The body's own code field decides the outcome: 200 carries data, 9999
                        // logs out for user/info, anything else is ignored. A missing code field
                        // throws and lands in the catch below.
                        int code = json.getInt("code");
                        if(Application.debugLog){
                            System.out.println(data);
                        }
                        if (code == 200) {
                            if(what == NetworkManager.userInfoNumCode){
                                // applyUserInfoNum parses the same body again and updates counters
                                // and menu badges; needRefresh is then set so the next qualifying
                                // resume reloads after 1000 ms.
                                applyUserInfoNum(data);
                                needRefresh = true;
                                // applyUserInfoNum has stored the new rank before this runs unless
                                // its parsing failed first; the mapping matches updateHeaderState,
                                // with ranks above 6 leaving the image unchanged.
                                if (Application.getInstance().getRankId() <=1){
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(R.drawable.vip1)
                                            .error(R.drawable.weixinhear)
                                            .into(vipImg);
                                }
                                if (Application.getInstance().getRankId() == 2) {
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(R.drawable.vip2)
                                            .error(R.drawable.weixinhear)
                                            .into(vipImg);
                                }
                                if (Application.getInstance().getRankId() == 3) {
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(R.drawable.vip3)
                                            .error(R.drawable.weixinhear)
                                            .into(vipImg);
                                }
                                if (Application.getInstance().getRankId() == 4) {
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(R.drawable.vip4)
                                            .error(R.drawable.weixinhear)
                                            .into(vipImg);
                                }
                                if (Application.getInstance().getRankId() == 5) {
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(R.drawable.vip5)
                                            .error(R.drawable.weixinhear)
                                            .into(vipImg);
                                }
                                if (Application.getInstance().getRankId() == 6) {
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(R.drawable.vip6)
                                            .error(R.drawable.weixinhear)
                                            .into(vipImg);
                                }

                            }
                            if(what == NetworkManager.userInfoCode){
                                JSONObject userData = json.getJSONObject("data").getJSONObject("user_data");
                                // A non-empty portrait_url is cached in Application.userPortrait
                                // so updateHeaderState later loads it directly instead of
                                // requesting user/info again.
                                if(userData.getString("portrait_url").length() !=0){
                                    Application.userPortrait = userData.getString("portrait_url");
                                    com.bumptech.glide.Glide.with(rootView.getContext())
                                            .load(GlideUrlUtils.getImageUrl(userData.getString("portrait_url")))
                                            .error(R.drawable.default_head)
                                            .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                                            .into(userHeadImg);
                                }
                                // user_name is masked before display; a missing user_name throws
                                // and is reported through the catch below.
                                userNameView.setText(maskText(userData.getString("user_name")));
                                // The info response chains into a counts request while the header
                                // exists.
                                if(vipImg != null){
                                    requestUserInfoNum();
                                }
                            }
                        }else{
                            // Code 9999 on user/info logs the user out and opens the login screen;
                            // on a counts response it has no effect here.
                            if (code == 9999) {
                                if (what == NetworkManager.userInfoCode) {
                                    Application.getInstance().logout();
                                    Intent intent = new Intent(Application.getInstance(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    }catch (Exception e){
                        // Parse errors print only when debug logging is on, but every one is
                        // reported through RemoteLog.
                        if(Application.debugLog){
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            boolean httpError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }

        @Override
        public void onFinish(int what) {
            // Only the counts request stops the swipe spinner, because a pull triggers only that
            // request.
            if (what == NetworkManager.userInfoNumCode && swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    // 将字符串中间部分替换为 *
    public final String maskText(String text) {
        // Expects a non-null text. Texts of up to 6 characters keep indexes 0, 1 and 5 onward and
        // star indexes 2 to 4: abcdef becomes ab***f and abc becomes ab*.
        if(text .isEmpty()){
            return "";
        }
        if (TextUtils.isEmpty(text) || text.length() <= 6) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (i < 2 || i > 4) {
                    stringBuilder.append(c);
                }else{
                    stringBuilder.append('*');
                }
            }
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Longer texts star every index from length minus 9 through length minus 4, at most
            // six of them: for 11 characters that is 2 to 7, so abcdefghijk becomes ab******ijk;
            // for 7 characters it is 0 to 3, so abcdefg becomes ****efg.
            if (i < text.length() - 9 || i > text.length() - 4) {
                stringBuilder.append(c);
            }else{
                stringBuilder.append('*');
            }
        }
        return stringBuilder.toString();
    }

    //添加头部
    public final void addHeaderViews() {
        // The header is inflated against the RecyclerView's parent for its layout params but not
        // attached; vipImg, userHeadImg, userNameView and the qualification views are assigned
        // only here.
        View header = getLayoutInflater().inflate(R.layout.item_user_header, (ViewGroup) this.recyclerView.getParent(), false);
        settingsLayout = header.findViewById(R.id.set_up_to_img);
        settingsLayout.setOnClickListener(this);
        vipImg = header.findViewById(R.id.user_vip_img);
        vipImg.setOnClickListener(this);
        qualificationImg = header.findViewById(R.id.zizhiImg);
        // For the English language setting the qualification image switches to its _en drawable;
        // applyUserInfoNum repeats this choice whenever it shows the mark.
        if(Application.getInstance().language.equals("en")){
            qualificationImg.setImageResource(R.drawable.pifaico_en);
        }
        qualificationLayout = header.findViewById(R.id.zizhiLay);
        ImageView headerBgView = header.findViewById(R.id.userhearbg);
        com.bumptech.glide.Glide.with(rootView.getContext())
                .load(R.drawable.userimgbg)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(headerBgView);
        // The default avatar is drawn before any portrait is known; updateHeaderState or the
        // user/info response replaces it.
        userHeadImg = header.findViewById(R.id.userhear);
        userHeadImg.setOnClickListener(this);
        com.bumptech.glide.Glide.with(rootView.getContext())
                .load(R.drawable.weixinhear)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(userHeadImg);
        userNameView = header.findViewById(R.id.username);
        userNameView.setOnClickListener(this);
        // Must run after setupAdapter, since this.adapter receives the header; the footer is added
        // after it.
        this.adapter.addHeaderView(header);
        View footer = getLayoutInflater().inflate(R.layout.item_user_footer, (ViewGroup) this.recyclerView.getParent(), false);
        this.adapter.addFooterView(footer);
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerBroadcast in onCreateView, so each new view registers one receiver
        // and this removes it before the view goes away.
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    /**
     * 销毁时注销广播接收器
     */

    @Override
    public void onDestroy() {
        try{
            // Removing every pending callback drops a RefreshRunnable still waiting out its 1000
            // ms.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Unregistered again here; any exception in this block is printed and reported through
            // RemoteLog, so super.onDestroy still runs.
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(receiver);
            }
            // With rootView cleared, RefreshRunnable and the audit-goods broadcast skip their
            // requests.
            if (rootView != null) {
                rootView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            RemoteLog.sendError("错误报告（会员界面onDestroy）："+e.getMessage());
        }
        super.onDestroy();
    }


    /**
     * 内部类广播
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {
        /**
         * Must equal the action added in registerBroadcast; broadcasts with other actions are
         * ignored.
         */
        public String action = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            // IntentType selects what to update; since each test compares against one fixed
            // string, at most one branch runs per broadcast.
            if (action.equals(intent.getAction())) {
                String IntentType = intent.getStringExtra("IntentType");
                // getStringExtra returns null when the extra is absent; such a broadcast matches
                // none of the types below.
                if("UpdateListAuditGoodsMsg".equals(IntentType)){
                    // Requests counts only while the view and header exist.
                    if(rootView != null && vipImg != null){
                        requestUserInfoNum();
                    }
                }
                if("UpdateUserPortrait".equals(IntentType)){
                    String user_portrait = intent.getStringExtra("user_portrait");
                    // updateHeaderState reloads avatar, name, badge and counts from the state held
                    // by the application object.
                    updateHeaderState();
                }
                //退出登陆
                if("OutLoginMsg".equals(IntentType)){
                    // Logout: the header is recomputed first, then customerRow and goodsNumRow
                    // both show for company id 1 or a positive id with order_manage_filling and
                    // otherwise both hide; tongjiRow keeps its visibility.
                    updateHeaderState();
                    if(Application.getInstance().getCompanyId() == 1 || (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("order_manage_filling"))){
                        customerRow.setVisibility(View.VISIBLE);
                        goodsNumRow.setVisibility(View.VISIBLE);
                    }else{
                        customerRow.setVisibility(View.GONE);
                        goodsNumRow.setVisibility(View.GONE);
                    }
                    // The menu is cleared and refilled in place with the default entries, then
                    // redrawn, so the adapter keeps reading the same list object.
                    items.clear();
                    ArrayList resDefaultItems = buildDefaultItems();
                    if(resDefaultItems != null && resDefaultItems.size()>0){
                        for (int g = 0; g < resDefaultItems.size(); g++) {
                            items.add((MenuItem2)resDefaultItems.get(g));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The name shows the login prompt and both counters reset to 0; goodsNumView
                    // keeps its value.
                    userNameView.setText(rootView.getContext().getString(R.string.login_button_now));
                    yudingNumView.setText(String.valueOf(0));
                    kehuNumView.setText(String.valueOf(0));
                }

                if("UpdateAddGoodsMsg".equals(IntentType)){
                }

                if("UpdateDelGoodsMsgs".equals(IntentType)){
                }
                if("UpdateYudingOrderMsg".equals(IntentType)){
                    //处理预订订单数量字符串
                    String yudingNum = yudingNumView.getText().toString();
                    // Counters are read back from the displayed text, so the change is relative to
                    // the last value shown: 3 becomes 4. Text that is not an integer makes
                    // Integer.valueOf throw NumberFormatException.
                    int newYudingNum = Integer.valueOf(yudingNum) + 1;
                    yudingNumView.setText(String.valueOf(newYudingNum));
                }
                if("UpdateCancelOrderMsgs".equals(IntentType)){
                    //处理预订订单数量字符串
                    String yudingNum = yudingNumView.getText().toString();
                    // Decrements clamp at zero: a displayed 0 gives -1, which is reset to 0.
                    int newYudingNum = Integer.valueOf(yudingNum) - 1;
                    if(newYudingNum < 0){
                        newYudingNum = 0;
                    }
                    yudingNumView.setText(String.valueOf(newYudingNum));
                }
                if("UpdateAddKehuMsg".equals(IntentType)){
                    String fromType = intent.getStringExtra("fromType");
                    // Only a fromType of add increments the customer counter; the extra must be
                    // present, since equals is called on it.
                    if(fromType.equals("add")){
                        //处理客户数量字符串
                        String kehuNum = kehuNumView.getText().toString();
                        int newKehuNum = Integer.valueOf(kehuNum) + 1;
                        kehuNumView.setText(String.valueOf(newKehuNum));
                    }
                }
                if("IsAppLoginMsg".equals(IntentType)){
                    // MessageContent must be present, since equals is called on it.
                    String ifstart = intent.getStringExtra("MessageContent");
                    if(ifstart.equals("ok")){
                    }
                    // Login: repeats the row logic of initViews, then rebuilds items in place with
                    // the same menu choice and refreshes the header, which also requests counts.
                    if(Application.getInstance().getCompanyId() > 1 ){
                        goodsNumRow.setVisibility(View.VISIBLE);
                    }
                    if(Application.getInstance().getCompanyId() > 0 ){
                        tongjiRow.setVisibility(View.VISIBLE);
                    }else{
                        tongjiRow.setVisibility(View.GONE);
                    }
                    if(Application.getInstance().getCompanyId() == 1 || (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("order_manage_filling"))){
                        customerRow.setVisibility(View.VISIBLE);
                        if(Application.adminId.length() != 32 && !Application.getInstance().hasUserAction("bill_manage") && !Application.getInstance().hasUserAction("bill_manage_view") && !Application.getInstance().hasUserAction("bill_manage_aduit")){
                        }
                        goodsNumRow.setVisibility(View.GONE);
                    }else{
                        customerRow.setVisibility(View.GONE);
                        if(Application.getInstance().getCompanyId() > 0 ){
                            goodsNumRow.setVisibility(View.VISIBLE);
                        }else {
                            goodsNumRow.setVisibility(View.GONE);
                        }
                    }
                    items.clear();
                    ArrayList resDefaultItems;
                    if(Application.getInstance().getCompanyId() == 1 || (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasUserAction("order_manage_filling"))){
                        resDefaultItems = buildOrderItems();
                    }else{
                        if(Application.getInstance().getCompanyId() > 1 ){
                            resDefaultItems = buildCompanyItems();
                        }else{
                            resDefaultItems = buildDefaultItems();
                        }
                    }
                    if(resDefaultItems != null && resDefaultItems.size()>0){
                        for (int g = 0; g < resDefaultItems.size(); g++) {
                            items.add((MenuItem2)resDefaultItems.get(g));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //更新头像
                    updateHeaderState();
                }

                if("message".equals(IntentType)){
                    String message = intent.getStringExtra("MessageData");
                    String messageType = intent.getStringExtra("MessageType");
                    String messageTag = intent.getStringExtra("MessageTag");
                    String messageUpdateView = intent.getStringExtra("MessagesUpdateView");
                }
            }
        }
    }

    /**
     * 注册广播
     */
    public final void registerBroadcast() {
        // Uses rootView's context, so it must run after inflation in onCreateView.
        localBroadcastManager = LocalBroadcastManager.getInstance(rootView.getContext());//获取实例
        receiver = new LocalBroadcastReceiver();
        intentFilter = new IntentFilter();
        // The only action registered; it matches LocalBroadcastReceiver.action.
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(receiver, intentFilter);//注册
    }

    /**
     * 绑定Activity
     */
    public void bindActivity(androidx.appcompat.app.AppCompatActivity activity) {
        WeakReference<androidx.appcompat.app.AppCompatActivity> activityWeakReference = new WeakReference<>(activity);
    }


    //获取个人用户信息
    public final void requestUserInfo() {
        // Sends user/info only when getUserIdMd() is non-empty, with is_admin set to 1; the
        // response arrives in a new UserInfoCallback tagged userInfoCode.
        if(Application.getInstance().getUserIdMd().length() > 0){
            HashMap<String, Object> param = new HashMap<>();
            param.put("is_admin", 1);
            postNetwork(NetworkManager.userInfoCode, "user/info", param, new UserInfoCallback());
        }
    }

    //获取和设置个人统计信息
    public final void requestUserInfoNum() {
        // Same guard and parameter as requestUserInfo, tagged userInfoNumCode; swipe refresh,
        // header refresh, the user/info response, the audit-goods broadcast and RefreshRunnable
        // all lead here.
        if(Application.getInstance().getUserIdMd().length() > 0){
            HashMap<String, Object> param = new HashMap<>();
            param.put("is_admin", 1);
            postNetwork(NetworkManager.userInfoNumCode, "user/info_num", param, new UserInfoCallback());
        }
    }

    //设置个人统计信息
    public final void applyUserInfoNum(String data) {
        try{
            // Parses the counts body a second time; any JSON error, such as a missing field, stops
            // the method where it occurs and is only printed. Example: without abnormal_goods_num
            // the three counter texts are already set, but badges, rank and refreshList are
            // skipped.
            JSONObject json = new JSONObject(data);
            int code = json.getInt("code");
            String msg;
            if(json.getString("msg") != null){
                msg = json.getString("msg");
            }else{
                msg = rootView.getResources().getString(R.string.data_abnormals);
            }
            if (code == 200) {
                // Every field below is read with getString or getInt, which throw when the key is
                // absent.
                JSONObject UserData = json.getJSONObject("data");
                //访问在线预订和未服务数据
                yudingNumView.setText(UserData.getString("yudingnum"));
                kehuNumView.setText(UserData.getString("kehunum"));
                goodsNumView.setText(UserData.getString("goodsnum"));
                // Kept in a field as well as shown as a badge on the abnormal goods entry.
                abnormalGoodsNum = UserData.getInt("abnormal_goods_num");
                int store_yijia_num = UserData.getInt("store_yijia_num");
                //设置资质标识
                if(qualificationLayout != null){
                    // is_zizhi above 0 shows the qualification mark with the language-specific
                    // image; 0 or less hides it.
                    int is_zizhi = UserData.getInt("is_zizhi");
                    if(is_zizhi > 0){
                        qualificationLayout.setVisibility(View.VISIBLE);
                        if(Application.getInstance().language.equals("en")){
                            qualificationImg.setImageResource(R.drawable.pifaico_en);
                        }else {
                            qualificationImg.setImageResource(R.drawable.pifaico);
                        }
                    }else{
                        qualificationLayout.setVisibility(View.GONE);
                    }
                }
                // Replaces the company sales title applied to the menu below.
                companyStatisticTitle = UserData.getString("com_statistical_title");
                // Ranks of 0 or below are stored as 1, and the result is saved through
                // StringHelper.encode under user_rank_id.
                int rankId = UserData.getInt("user_rank");
                if(rankId <= 0){
                    rankId = 1;
                }
                Application.getInstance().setRankId(rankId);
                Application.getInstance().setRankId( Application.getInstance().getRankId() > 0 ? Application.getInstance().getRankId() : 1 );
                Application.getInstance().saveUserInfo( "user_rank_id", StringHelper.encode(String.valueOf(Application.getInstance().getRankId()))  );

                // Updates entries matched by activity name: the company sales title, the
                // bargaining badge from store_yijia_num, and through the else-if chain the
                // MyGoodsAuditActivity values by audit status (2 badge from abnormalGoodsNum, 0
                // count from waiting_goods_count, 200 count from goodsnum), the customer count
                // from kehunum and the order, cancel and approval badges.
                if(items.size() > 0){
                    for (int g = 0; g < items.size(); g++) {
                        MenuItem2 item = items.get(g);
                        if(item.getActivityName().equals("CompanyOrderSellActivity")){
                            item.setTitle(companyStatisticTitle);
                            items.set(g,item);
                        }

                        if(item.getActivityName().equals("GoodsSupplierBargainingPriceActivity")){
                            item.setBadgeCount(store_yijia_num);
                            items.set(g,item);
                        }
                        if(item.getActivityName().equals("MyGoodsAuditActivity") && item.getAuditStatus() == 2){
                            //设置异常或未审核商品数量
                            item.setBadgeCount(abnormalGoodsNum);
                            items.set(g,item);
                        }else if(item.getActivityName().equals("MyGoodsAuditActivity") && item.getAuditStatus() == 0){
                            item.setCount(UserData.getInt("waiting_goods_count"));
                            items.set(g,item);
                        }else if(item.getActivityName().equals("MyCustomerActivity")){
                            item.setCount(UserData.getInt("kehunum"));
                            items.set(g,item);
                        }else if(item.getActivityName().equals("MyGoodsAuditActivity") && item.getAuditStatus() == 200){
                            item.setCount(UserData.getInt("goodsnum"));
                            items.set(g,item);
                        }else if(item.getActivityName().equals("OrderManageActivity")){
                            item.setBadgeCount(UserData.getInt("yudingnum"));
                            items.set(g,item);
                        }else if(item.getActivityName().equals("OrderCancelAuditActivity")){
                            item.setBadgeCount(UserData.getInt("approval_cancel_count"));
                            items.set(g,item);
                        }else if(item.getActivityName().equals("OrderApprovalActivity")){
                            item.setBadgeCount(UserData.getInt("approval_count"));
                            items.set(g,item);
                        }
                    }
                }
                // shenheCount arrives as a string and is parsed; only a positive value is written,
                // onto the first OrderAuditActivity entry.
                int shenheCount = Integer.valueOf(UserData.getString("shenheCount"));
                if(shenheCount > 0){
                    if(items.size() > 0){
                        for (int g = 0; g < items.size(); g++) {
                            MenuItem2 item = items.get(g);
                            if(item.getActivityName().equals("OrderAuditActivity")){
                                item.setBadgeCount(shenheCount);
                                items.set(g,item);
                                break;
                            }
                        }
                    }
                }
                //刚预订的订单
                if(UserData.getString("yudinglistone").isEmpty()){
                    UserData.getString("yudinglisttwo");
                }
                // Redraws the list after the entries changed in place.
                refreshList();
            }else{
                if(code == 9999){
                    if(!Application.getInstance().getUserIdMd().isEmpty()){
                        Application.getInstance().logout();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void refreshList() {
        // Used after building the adapter and after each counts update; stopping the spinner here
        // also covers pulls answered by a successful counts response.
        this.swipeRefreshLayout.setRefreshing(false);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login screen opened from onClick; result code 2 with a signed-in
        // user and a live view refreshes the header, which also requests counts.
        if(requestCode == 1 && resultCode == 2){
            String loginStatus = data.getStringExtra("AA");
            if(Application.getInstance().getUserIdMd().length() > 0 && rootView != null){
                updateHeaderState();
            }
        }else if(requestCode == 113){
            if (data != null) {
                data.getData();
            }
        }
    }

}
