/*
 * Shows a summary of a placed order built entirely from intent extras, with no network request.
 * onCreate copies the goods sn, company name, order time, order sn, quantity and weight into
 * fields, and initView then writes them into the text views, so the extras must be read before
 * initView runs. The source row appears only for users with the matching action and permission
 * flag, and a button handler leads on to order management.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import app.util.StatusBarHelper;

public class OrderSuccessInfoActivity extends UserBaseActivity {

    public MyToolbar toolbar;

    public String goodsSn = "", orderTime = "", companyName = "", orderSn = "", goodsNumber = "", goodsWeight = "";
    public TextView goodsSnText, orderTimeText, companyNameText, orderSnText, goodsNumberText, goodsWeightText;
    public LinearLayout sourceRow;

    public final void initView(){

        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sourceRow = (LinearLayout) findViewById(R.id.laiyuanRow);
        // The source row needs both the show_suppliers_addr user action and a permission flag of
        // exactly 1; if either is missing, the row is hidden.
        if (Application.getInstance().hasUserAction("show_suppliers_addr") && Application.getInstance().getPermissionFlag() == 1){
            sourceRow.setVisibility(View.VISIBLE);
        }else{
            sourceRow.setVisibility(View.GONE);
        }

        goodsSnText = findViewById(R.id.goods_sn_text);
        goodsSnText.setText(goodsSn);

        orderSnText = findViewById(R.id.order_sn_text);
        orderSnText.setText(orderSn);

        companyNameText = findViewById(R.id.company_name_text);
        companyNameText.setText(companyName);

        orderTimeText = findViewById(R.id.order_time_text);
        orderTimeText.setText(orderTime);

        goodsNumberText = findViewById(R.id.goods_number_text);
        // Quantity and weight arrive as plain strings and get their unit suffixes here; for
        // example "2" becomes "2 pc/pcs" and "0.5" becomes "0.5 ct".
        goodsNumberText.setText(goodsNumber + " pc/pcs");

        goodsWeightText = findViewById(R.id.goods_weight_text);
        goodsWeightText.setText(goodsWeight + " ct");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success_info);
        StatusBarHelper.setLightStatusBar(this);

        Intent mIntent = getIntent();
        goodsSn = mIntent.getExtras().getString("goods_sn");
        mIntent.getExtras().getString("shop_price");
        mIntent.getExtras().getString("goods_name");

        companyName = mIntent.getExtras().getString("company_name");
        orderTime = mIntent.getExtras().getString("order_time");
        orderSn = mIntent.getExtras().getString("order_sn");
        goodsNumber = mIntent.getExtras().getString("goods_number");
        goodsWeight = mIntent.getExtras().getString("goods_weight");

        initView();
    }

    /**
     * Public and taking a View, the signature a layout android:onClick handler needs; it opens the
     * order management list and finishes, so back does not return to this summary.
     */
    public void get_goto_order_man(View v) {
        startActivity(new Intent(this, OrderManageActivity.class));
        finish();
    }

}
