/*
 * Shows a confirmation screen after an order is paid, filling text views from string extras of the
 * launching intent. onCreate copies the extras into fields and only then calls initView, which
 * looks the views up and writes those fields into them, so it must follow setContentView.
 * get_goto_order_man opens the order management screen and closes this one.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import app.util.StatusBarHelper;

public class OrderPaySuccessActivity extends UserBaseActivity{
    private MyToolbar toolbar;

    private String goodsSn = "";
    private String companyName = "";
    private String orderTime = "";
    private String orderSn = "";
    private String goodsNumber = "";
    private String goodsWeight = "";

    private TextView goodsSnText;
    private TextView orderSnText;
    private TextView companyNameText;
    private TextView orderTimeText;
    private TextView goodsNumberText;
    private TextView goodsWeightText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);

        StatusBarHelper.setLightStatusBar(this);

        Intent intent = getIntent();
        // getString returns null for a missing key, and the field then holds null instead of its
        // empty-string default.
        goodsSn = intent.getExtras().getString("goods_sn");
        String shopPrice = intent.getExtras().getString("shop_price");
        String goodsName = intent.getExtras().getString("goods_name");
        companyName = intent.getExtras().getString("company_name");
        orderTime = intent.getExtras().getString("order_time");
        orderSn = intent.getExtras().getString("order_sn");
        goodsNumber = intent.getExtras().getString("goods_number");
        goodsWeight = intent.getExtras().getString("goods_weight");

        initView();

    }

    /**
     * Public, returning void, with a single View parameter, which is the form an android:onClick
     * attribute in a layout requires. finish() removes this screen, so Back from order management
     * does not come back here.
     */
    public void get_goto_order_man(View view) {
        startActivity(new Intent(OrderPaySuccessActivity.this, OrderManageActivity.class));
        finish();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_normal);

        //设置 Navigation 按钮监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goodsSnText = findViewById(R.id.goods_sn_text);
        goodsSnText.setText(goodsSn);

        orderSnText = findViewById(R.id.order_sn_text);
        orderSnText.setText(orderSn);

        companyNameText = findViewById(R.id.company_name_text);
        companyNameText.setText(companyName);

        orderTimeText = findViewById(R.id.order_time_text);
        orderTimeText.setText(orderTime);

        goodsNumberText = findViewById(R.id.goods_number_text);
        // Units are appended as plain text; a missing extra shows as "null pc/pcs", and likewise
        // "null ct" below, through string concatenation.
        goodsNumberText.setText(goodsNumber + " pc/pcs");

        goodsWeightText = findViewById(R.id.goods_weight_text);
        goodsWeightText.setText(goodsWeight + " ct");
    }
}
