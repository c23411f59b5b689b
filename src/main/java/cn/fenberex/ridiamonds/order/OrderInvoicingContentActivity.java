/*
 * Shows the detail screen of one invoicing order and lets the user settle a pending payment.
 * onCreate reads the order id, and initView then builds the list and posts a content request. Its
 * adapter must exist before the header is attached; the header holds the goods strip, model,
 * count, weight, price and status. Both the content request and the settle request post through
 * ContentCallback, which tells them apart by request code. A content reply refills goodsItems,
 * invoicingOrder and payItems and redraws the header; a settle reply pushes the new pay status
 * onto every row.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.goods.GoodsActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.adapter.GoodsAuditAdapter;
import app.adapter.PayLogAdapter;
import app.api.NetworkManager;
import app.common.model.DetailItem;
import app.common.model.FilterItem;
import app.common.model.OrderInfo;
import app.common.constant.OrderStatusConstants;
import app.log.RemoteLog;
import app.util.Counter;
import app.util.DecimalUtils;
import app.util.StatusBarHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderInvoicingContentActivity extends MemberBaseActivity implements View.OnClickListener {

    public MyToolbar toolbar;
    public SwipeRefreshLayout swipeLayout;
    public RecyclerView mainRecyclerView;

    /**
     * Adapter for the main list; it reads payItems directly, so the callback edits that list in
     * place and finishRefresh notifies the adapter afterwards.
     */
    public PayLogAdapter payAdapter;
    /**
     * Order id from the launching intent's "id" extra; it is sent as "id" in both requests and
     * passed as "invoicing_id" to the price detail screen.
     */
    public int orderId = 0;
    /**
     * Mixed rows: a group header item with view type 2, then that group's payment rows. pay_log
     * entries come first, private_pay_log entries second.
     */
    public ArrayList<FilterItem> payItems = new ArrayList<>();
    /**
     * Holds the parsed invoicing_order object; the same instance is reused across reloads, and
     * each content reply overwrites its values through the setters.
     */
    public DetailItem invoicingOrder = new DetailItem();

    public TextView priceText;
    public TextView statusText;
    public TextView statusTimeText;
    public Button okButton;
    public Button priceDetailButton;
    public TextView modelText;
    public TextView goodsNumberText;
    public TextView goodsWeightText;
    /**
     * Starts at 1 and is set to 2 when a reply carries pay_log rows; the label of the
     * private_pay_log header is chosen from it.
     */
    public int payLogType = 1;

    public RecyclerView goodsRecyclerView;
    public GoodsAuditAdapter goodsAdapter;
    /**
     * Goods shown in the horizontal strip inside the list header; cleared on every successful
     * content reply before it is refilled.
     */
    public ArrayList<OrderInfo> goodsItems = new ArrayList<>();

    /**
     * Decides whether payItems is cleared: the content reply clears it only when getCount() is 1.
     * reloadPage and initView reset it before requesting, and finishRefresh increments it after
     * each successful reply.
     */
    public Counter pageHelper = new Counter();
    /**
     * Inflates the header against the list's parent so its layout params resolve, without
     * attaching it, then hands it to payAdapter; initPayAdapter must therefore have run first. The
     * price text and the detail button both route to onClick. The goods list gets a vertical
     * manager here, which initGoodsAdapter then replaces with a horizontal one, so the lookup must
     * come before that call.
     */
    public final void addHeaderView() {
        final View headerView = getLayoutInflater().inflate(R.layout.item_invoicing_order_pay_header, (ViewGroup) mainRecyclerView.getParent(), false);
        modelText = headerView.findViewById(R.id.modelView);
        goodsNumberText = headerView.findViewById(R.id.goodsNumberView);
        goodsWeightText = headerView.findViewById(R.id.goodsWeightView);
        statusText = headerView.findViewById(R.id.statusView);
        statusTimeText = headerView.findViewById(R.id.statusTimeView);
        priceText = headerView.findViewById(R.id.priceView);
        priceDetailButton = headerView.findViewById(R.id.priceDetailBut);
        priceDetailButton.setOnClickListener(this);
        priceText.setOnClickListener(this);
        payAdapter.addHeaderView(headerView);

        goodsRecyclerView = headerView.findViewById(R.id.goodsRecyclerview);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initGoodsAdapter();

        // An empty footer view is appended below the payment rows.
        final View footerView = getLayoutInflater().inflate(R.layout.footer_null_view, (ViewGroup) mainRecyclerView.getParent(), false);
        payAdapter.addFooterView(footerView);

    }

    public final void initPayAdapter() {
        payAdapter = new PayLogAdapter(this, payItems);
        payAdapter.setAnimationEnable(true);
        mainRecyclerView.setAdapter(payAdapter);

        // Only the partBut child reports clicks; it opens the installment screen with the tapped
        // row's pay id as "pay_id".
        payAdapter.addChildClickViewIds(R.id.partBut);
        payAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.partBut) {
                    Intent intent = new Intent(Application.getInstance(), OrderInvoicingInstallmentActivity.class);
                    intent.putExtra("pay_id", payItems.get(position).getPayId());
                    startActivity(intent);
                }
            }
        });
    }

    public final void initGoodsAdapter(){
        // Does nothing until the header has supplied goodsRecyclerView, which is why addHeaderView
        // calls it only after the lookup.
        if (goodsRecyclerView != null) {
            goodsAdapter = new GoodsAuditAdapter(this, goodsItems);
            goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent i = new Intent(Application.getInstance(), GoodsActivity.class);
                    // The goodsId field of a goods item holds the server's "goods_id", set in the
                    // content callback.
                    i.putExtra("id", goodsItems.get(position).getGoodsId());
                    startActivity(i);
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsRecyclerView.setLayoutManager(layoutManager);
            goodsAdapter.setAnimationEnable(true);
            goodsRecyclerView.setAdapter(goodsAdapter);
        }
    }

    public final void initSwipeRefresh() {
        // The refresh spinner uses the fixed colour RGB (250, 200, 50).
        swipeLayout.setColorSchemeColors(Color.rgb(250, 200, 50));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPage();
            }
        });
    }

    /**
     * Pull-to-refresh path: it resets pageHelper before requesting, because the content reply
     * clears payItems only when getCount() returns 1.
     */
    public final void reloadPage() {
        pageHelper.reset();
        requestOrderContent();
    }

    /**
     * Posts the order id under request code code12; ContentCallback treats that code as a full
     * content load.
     */
    public final void requestOrderContent() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", orderId);
        postNetwork(NetworkManager.code12, "goods_invoicing_order/content", paramsMap, new ContentCallback());
    }

    public final void requestSavePayStatus() {
        // Hides the settle button before posting, so it cannot be tapped again while the request
        // is pending. ContentCallback shows it again on a non-200 code, a parse exception or a
        // failed request, and keeps it hidden on success.
        okButton.setVisibility(View.GONE);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", orderId);
        postNetwork(NetworkManager.code13, "goods_invoicing_order/save_status", paramsMap, new ContentCallback());
    }

    /**
     * Order matters here. initPayAdapter creates payAdapter before addHeaderView attaches to it,
     * and swipeLayout is found before initSwipeRefresh uses it. The first load resets pageHelper
     * and requests content the same way a pull-to-refresh does.
     */
    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        okButton = findViewById(R.id.okBut);
        okButton.setOnClickListener(this);
        swipeLayout = findViewById(R.id.swipeLayout);

        mainRecyclerView = findViewById(R.id.recyclerview);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initPayAdapter();
        addHeaderView();
        initSwipeRefresh();

        pageHelper.reset();
        requestOrderContent();
    }

    /**
     * Called only after a successful reply to either request code: it stops the refresh spinner,
     * advances pageHelper and redraws every row from payItems.
     */
    public final void finishRefresh() {
        swipeLayout.setRefreshing(false);
        pageHelper.increment();
        payAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // okBut first asks for confirmation, and only the dialog's OK button sends the settle
        // request. The price text and the detail button share one case that opens the price detail
        // screen for this order.
        switch (view.getId()) {
            case R.id.okBut:
                MessageDialog.build(this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                        .setTitle(getString(R.string.data_wenxintishi))
                        .setMessage(getString(R.string.is_ok_jiezhang))
                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                requestSavePayStatus();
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
                break;
            case R.id.priceDetailBut:
            case R.id.priceView:
                Intent intent = new Intent(this, OrderInvoicingPriceDetailActivity.class);
                intent.putExtra("invoicing_id", orderId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a message supplied by the server; neither button does anything beyond its listener
     * returning false.
     */
    public void showMessageDialog(String msg) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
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

    // 详情请求和结账请求共用此回调
    public class ContentCallback implements OnResponseListener<String> {
        /**
         * Opens the loading dialog for either request; onFinish calls TipDialog.dismiss() for it.
         */
        @Override
        public void onStart(int what) {
            WaitDialog.show(OrderInvoicingContentActivity.this, getString(R.string.loading));
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        /**
         * Only an HTTP 200 with a non-empty body is parsed; otherwise nothing is shown or changed.
         * The body must carry code and msg. A code of 200 is routed by request code, and any other
         * code shows msg in a dialog. A missing key makes getInt or getString throw, which lands
         * in the catch block.
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.responseCode() == 200) {
                String jsonString = response.get();
                if (jsonString != null) {
                    try {
                        if (jsonString.length() > 0) {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (Application.debugLog) System.out.println(jsonString);
                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    // payItems is cleared only when the counter reads 1, but
                                    // goodsItems is always cleared, since the goods strip is
                                    // rebuilt from each reply.
                                    if (pageHelper.getCount() == 1) {
                                        payItems.clear();
                                    }

                                    goodsItems.clear();
                                    JSONArray jsonArray1 = jsonObject.getJSONObject("data").getJSONArray("goods_invoicing_detail");
                                    if (jsonArray1.length() > 0) {
                                        for (int i = 0; i < jsonArray1.length(); i++) {
                                            OrderInfo gItem = new OrderInfo();
                                            // Each goods item is marked type 3, and the goods id
                                            // is stored in its goodsId field.
                                            gItem.setType(3);
                                            gItem.setGoodsThumb(jsonArray1.getJSONObject(i).getString("goods_thumb"));
                                            gItem.setName(jsonArray1.getJSONObject(i).getString("goods_name"));
                                            gItem.setGoodsInfo(jsonArray1.getJSONObject(i).getString("goods_info"));
                                            gItem.setGoodsId(jsonArray1.getJSONObject(i).getInt("goods_id"));
                                            gItem.setPrice(jsonArray1.getJSONObject(i).getString("price"));
                                            goodsItems.add(gItem);
                                        }
                                        // goodsAdapter stays null when the header had no goods
                                        // list, so the refresh call is guarded.
                                        if (goodsAdapter != null) {
                                            goodsAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    // The invoicing_order object reuses DetailItem's generic
                                    // fields: goods_sn goes to subtitle, store_goods_sn to hint's
                                    // sibling icon, supplier_goods_sn to hint, goods_status_title
                                    // to footer and rate_name to url. DecimalUtils rounds
                                    // rate_data to four decimals, price to two and goods_weight to
                                    // three.
                                    JSONObject jsonObject2 = jsonObject.getJSONObject("data").getJSONObject("invoicing_order");
                                    invoicingOrder.setId(jsonObject2.getInt("id"));
                                    invoicingOrder.setGoodsId(jsonObject2.getInt("goods_id"));
                                    invoicingOrder.setPayMode(jsonObject2.getInt("pay_mode"));
                                    // pay_status controls whether the
                                    // settle button is visible, and each payment row copies it.
                                    invoicingOrder.setPayStatus(jsonObject2.getInt("pay_status"));
                                    invoicingOrder.setIsPackingUnit(jsonObject2.getInt("is_packing_unit"));
                                    invoicingOrder.setGoodsComId(jsonObject2.getInt("goods_com_id"));
                                    invoicingOrder.setGoodsBuyType(jsonObject2.getInt("goods_buy_type"));
                                    invoicingOrder.setSubtitle(jsonObject2.getString("goods_sn"));
                                    invoicingOrder.setIcon(jsonObject2.getString("store_goods_sn"));
                                    invoicingOrder.setHint(jsonObject2.getString("supplier_goods_sn"));
                                    invoicingOrder.setGoodsStatus(jsonObject2.getInt("goods_status"));
                                    invoicingOrder.setFooter(jsonObject2.getString("goods_status_title"));
                                    invoicingOrder.setPayStatusTitle(jsonObject2.getString("pay_status_title"));
                                    invoicingOrder.setAddTime(jsonObject2.getString("add_time"));
                                    invoicingOrder.setGoodsName(jsonObject2.getString("goods_name"));
                                    invoicingOrder.setGoodsThumb(jsonObject2.getString("goods_thumb"));
                                    invoicingOrder.setGoodsNumber(jsonObject2.getInt("goods_number"));
                                    invoicingOrder.setTax(DecimalUtils.roundToFourDecimalsFromString(jsonObject2.getString("rate_data")));

                                    invoicingOrder.setUrl(jsonObject2.getString("rate_name"));
                                    invoicingOrder.setRateSymbol(jsonObject2.getString("rate_symbol"));
                                    invoicingOrder.setPrice(DecimalUtils.roundToTwoDecimalsFromString(jsonObject2.getString("price")));
                                    invoicingOrder.setGoodsWeight(DecimalUtils.roundToThreeDecimalsFromString(jsonObject2.getString("goods_weight")));
                                    invoicingOrder.setViewType(1);
                                    // The settle button is visible only while the pay status
                                    // equals PAY_STATUS_PENDING.
                                    if (OrderStatusConstants.PAY_STATUS_PENDING == invoicingOrder.getPayStatus()) {
                                        okButton.setVisibility(View.VISIBLE);
                                    } else {
                                        okButton.setVisibility(View.GONE);
                                    }
                                    // Pay mode 2 selects the second model title; every other
                                    // value, including 0, selects the first.
                                    modelText.setText(invoicingOrder.getPayMode() != 2 ? getString(R.string.jiezhang_model_title_a) : getString(R.string.jiezhang_model_title_b));
                                    // Count and weight get fixed unit suffixes, so 3 pieces shows
                                    // as "3 pc/pcs". The price line is the rate symbol, a space
                                    // and the rounded price.
                                    goodsNumberText.setText(String.valueOf(invoicingOrder.getGoodsNumber()) +" pc/pcs");
                                    goodsWeightText.setText(DecimalUtils.formatThreeDecimals(invoicingOrder.getGoodsWeight().doubleValue()) +" ct");
                                    priceText.setText(invoicingOrder.getRateSymbol() + " " + invoicingOrder.getPrice());
                                    statusText.setText(invoicingOrder.getPayStatusTitle());
                                    statusTimeText.setText(invoicingOrder.getAddTime());

                                    // A pay_log group is written as one header row labelled with
                                    // the first settle type, then one row per entry. Rows reuse
                                    // FilterItem's generic fields: id goes to minValue,
                                    // all_fenqi_statue to weight, invoicing_id to offset,
                                    // price_list_number to count and com_id to limit. The order's
                                    // pay status goes to maxValue and its pay mode to order.
                                    JSONArray jsonArray2 = jsonObject.getJSONObject("data").getJSONArray("pay_log");
                                    if (jsonArray2.length() > 0) {
                                        payLogType = 2;
                                        final FilterItem header = new FilterItem();
                                        header.setLabel(getString(R.string.one_jiezhang_type));
                                        header.setViewType(2);
                                        payItems.add(header);
                                        for (int i = 0; i < jsonArray2.length(); i++) {
                                            final FilterItem data = new FilterItem();
                                            data.setMinValue(jsonArray2.getJSONObject(i).getInt("id"));
                                            // rank is the entry's index and tier is the group
                                            // size: in a group of 3, rank runs 0, 1, 2 and tier is
                                            // 3 on each, so a row can tell its place within its
                                            // own group.
                                            data.setRank(i);
                                            data.setTier(jsonArray2.length());
                                            data.setMaxValue(invoicingOrder.getPayStatus());
                                            data.setWeight(jsonArray2.getJSONObject(i).getInt("all_fenqi_statue"));
                                            data.setOffset(jsonArray2.getJSONObject(i).getInt("invoicing_id"));
                                            data.setCount(jsonArray2.getJSONObject(i).getInt("price_list_number"));
                                            data.setLimit(jsonArray2.getJSONObject(i).getInt("com_id"));
                                            data.setLabel(jsonArray2.getJSONObject(i).getString("company_name"));
                                            data.setHint(jsonArray2.getJSONObject(i).getString("status_time"));
                                            // bl, fenqi_price and all_price are rounded to two
                                            // decimals. company_name, status_time,
                                            // status_time_hint, bank_name and create_time go to
                                            // label, hint, key, suffix and caption.
                                            data.setRatio(DecimalUtils.roundToTwoDecimalsFromString(jsonArray2.getJSONObject(i).getString("bl")));
                                            data.setKey(jsonArray2.getJSONObject(i).getString("status_time_hint"));
                                            data.setSuffix(jsonArray2.getJSONObject(i).getString("bank_name"));
                                            data.setCaption(jsonArray2.getJSONObject(i).getString("create_time"));
                                            data.setPrice(DecimalUtils.roundToTwoDecimalsFromString(jsonArray2.getJSONObject(i).getString("fenqi_price")));
                                            data.setScore(DecimalUtils.roundToTwoDecimalsFromString(jsonArray2.getJSONObject(i).getString("all_price")));
                                            data.setOrder(invoicingOrder.getPayMode());
                                            payItems.add(data);
                                        }
                                    }

                                    // private_pay_log rows use the same field mapping. Their
                                    // header takes the first settle type label while payLogType is
                                    // still 1, and the second otherwise. Example: 2 pay_log
                                    // entries and 1 private entry give five items: a header, two
                                    // rows, a second header and one row.
                                    JSONArray jsonArray3 = jsonObject.getJSONObject("data").getJSONArray("private_pay_log");
                                    if (jsonArray3.length() > 0) {
                                        final FilterItem header = new FilterItem();
                                        if (payLogType == 1) {
                                            header.setLabel(getString(R.string.one_jiezhang_type));
                                        } else {
                                            header.setLabel(getString(R.string.two_jiezhang_type));
                                        }
                                        header.setViewType(2);
                                        payItems.add(header);
                                        for (int i = 0; i < jsonArray3.length(); i++) {
                                            final FilterItem data = new FilterItem();
                                            data.setMinValue(jsonArray3.getJSONObject(i).getInt("id"));
                                            data.setRank(i);
                                            data.setTier(jsonArray3.length());
                                            data.setMaxValue(invoicingOrder.getPayStatus());
                                            data.setWeight(jsonArray3.getJSONObject(i).getInt("all_fenqi_statue"));
                                            data.setOffset(jsonArray3.getJSONObject(i).getInt("invoicing_id"));
                                            data.setCount(jsonArray3.getJSONObject(i).getInt("price_list_number"));
                                            data.setLimit(jsonArray3.getJSONObject(i).getInt("com_id"));
                                            data.setLabel(jsonArray3.getJSONObject(i).getString("company_name"));
                                            data.setHint(jsonArray3.getJSONObject(i).getString("status_time"));
                                            data.setRatio(DecimalUtils.roundToTwoDecimalsFromString(jsonArray3.getJSONObject(i).getString("bl")));
                                            data.setKey(jsonArray3.getJSONObject(i).getString("status_time_hint"));
                                            data.setSuffix(jsonArray3.getJSONObject(i).getString("bank_name"));
                                            data.setCaption(jsonArray3.getJSONObject(i).getString("create_time"));
                                            data.setPrice(DecimalUtils.roundToTwoDecimalsFromString(jsonArray3.getJSONObject(i).getString("fenqi_price")));
                                            data.setScore(DecimalUtils.roundToTwoDecimalsFromString(jsonArray3.getJSONObject(i).getString("all_price")));
                                            data.setOrder(invoicingOrder.getPayMode());
                                            payItems.add(data);
                                        }
                                    }

                                    // finishRefresh runs only after both groups are appended, so
                                    // the list redraws once with the full set.
                                    finishRefresh();

                                } else if (what == NetworkManager.code13) {
                                    // On a successful settle, the new pay status comes from
                                    // data.status and is copied into maxValue on every payItems
                                    // entry, header rows included, so every row sees the changed
                                    // status. The button stays hidden.
                                    okButton.setVisibility(View.GONE);
                                    invoicingOrder.setPayStatus(jsonObject.getJSONObject("data").getInt("status"));
                                    if (payItems.size() > 0) {
                                        for (int i = 0; i < payItems.size(); i++) {
                                            payItems.get(i).setMaxValue(invoicingOrder.getPayStatus());
                                        }
                                    }
                                    finishRefresh();
                                }
                            } else {
                                // A rejected settle request brings the button back so the user can
                                // try again.
                                if (what == NetworkManager.code13) {
                                    okButton.setVisibility(View.VISIBLE);
                                }
                                showMessageDialog(msg);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or field error restores the settle button if it was a save
                        // request. It prints the trace when Application.debugLog is set and sends
                        // the exception message to RemoteLog.
                        if (what == NetworkManager.code13) {
                            okButton.setVisibility(View.VISIBLE);
                        }
                        if (Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // The connection-error tip is shown only when the failure's exception is of type NetworkError.
            // Other failures show nothing.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(OrderInvoicingContentActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
            // A failure of either request stops the spinner; only a failed settle request restores
            // the button.
            swipeLayout.setRefreshing(false);
            if (what == NetworkManager.code13) {
                okButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_order_invoicing_content);
        StatusBarHelper.setLightStatusBar(this);

        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getInt("id", 0);// 上一界面传过来的
        // A zero id, including a missing "id" extra, makes the activity finish.
        if (orderId == 0) {
            finish();
        }
        initView();
    }
}
