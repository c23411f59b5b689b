/*
 * Steps a supplier through choosing what kind of goods to add, then opens
 * SupplierGoodsFormActivity in add mode. The type panel comes first; choosing fixed price or
 * weighable stores typeId and swaps to the category panel. The category panel's buttons build the
 * form's extras from typeId and fixed category ids. Every form launch uses request code 3000, and
 * a result code of 3000 returns the screen to the type panel. Users without a stored id are sent
 * to LoginActivity, and the bulk button shows only for users holding the is_update_bulk action.
 */
package cn.fenberex.ridiamonds.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import app.util.StatusBarHelper;

import app.common.constant.AppConfig;

public class AddGoodsAuditAActivity extends UserBaseActivity {

    public MyToolbar toolbar;
    public LinearLayout cateLayout;
    public LinearLayout typeLayout;
    public LinearLayout wuseYxLayout;
    public RelativeLayout wusezuanshiLayout;
    public RelativeLayout feiGoodsButton;



    /**
     * Defaults to fixed price, which the category buttons read if no type button was pressed
     * first.
     */
    public int typeId = AppConfig.TYPE_FIXED_PRICE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_audit_a);
        StatusBarHelper.setLightStatusBar(this);
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if(Application.getInstance().getUserIdMd().length()==0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // finish does not end onCreate, so the view lookups and button setup below still run.
            finish();
        }

        this.wusezuanshiLayout = findViewById(R.id.wusezuanshiRels);
        this.cateLayout = findViewById(R.id.cate_lay_box);
        this.typeLayout = findViewById(R.id.type_lay_box);
        this.wuseYxLayout = findViewById(R.id.wuse_yx_lay_box);
        this.feiGoodsButton = findViewById(R.id.fei_goods_but);

        if (Application.getInstance().hasUserAction("is_update_bulk")) {
            this.feiGoodsButton.setVisibility(View.VISIBLE);
        } else {
            this.feiGoodsButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The type buttons only record the choice and switch panels; no form opens yet.
     */
    public void add_type_click1(View view)
    {
        this.typeId = AppConfig.TYPE_FIXED_PRICE;
        this.cateLayout.setVisibility(View.VISIBLE);
        this.typeLayout.setVisibility(View.GONE);
    }
    public void add_type_click2(View view)
    {
        this.typeId = AppConfig.TYPE_WEIGHABLE;
        this.cateLayout.setVisibility(View.VISIBLE);
        this.typeLayout.setVisibility(View.GONE);
    }
    public void add_goods_click1(View view) {
        Intent intent = new Intent(this, SupplierGoodsFormActivity.class);
        intent.putExtra("type_id", this.typeId);
        intent.putExtra("goods_id", 0);
        // This path passes the colored top category as both cate_id and top_cate_id.
        intent.putExtra("cate_id", AppConfig.COLORED_TOP_CATE_ID);
        intent.putExtra("top_cate_id", AppConfig.COLORED_TOP_CATE_ID);
        intent.putExtra("form_type", "add");
        startActivityForResult(intent,3000);
    }

    public void add_goods_click2(View view) {
        // Fixed price opens the colored-diamond sub-choice instead of a form. Weighable goes
        // straight to the form with cate_id 0 under the colorless top category.
        if(this.typeId==AppConfig.TYPE_FIXED_PRICE) {
            this.wusezuanshiLayout.setVisibility(View.VISIBLE);
            this.wuseYxLayout.setVisibility(View.VISIBLE);
            this.cateLayout.setVisibility(View.GONE);
        }else{

            this.wusezuanshiLayout.setVisibility(View.GONE);
            Intent intent = new Intent(this, SupplierGoodsFormActivity.class);
            intent.putExtra("type_id", this.typeId);
            intent.putExtra("goods_id", 0);
            intent.putExtra("cate_id", 0);
            intent.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
            intent.putExtra("form_type", "add");
            startActivityForResult(intent,3000);
        }
    }

    public void add_goods_click3(View view) {
        Intent intent = new Intent(this, SupplierGoodsFormActivity.class);
        // Bulk goods ignore typeId and send no category ids.
        intent.putExtra("type_id", AppConfig.TYPE_BULK);
        intent.putExtra("goods_id", 0);
        intent.putExtra("form_type", "add");
        startActivityForResult(intent,3000);
    }

    public void add_goods_click4(View view) {
        Intent intent = new Intent(this, SupplierGoodsFormActivity.class);

        intent.putExtra("type_id", this.typeId);
        intent.putExtra("goods_id", 0);
        intent.putExtra("cate_id", 7);
        intent.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
        intent.putExtra("form_type", "add");
        startActivityForResult(intent,3000);
    }

    public void add_goods_click5(View view) {
        Intent intent = new Intent(this, SupplierGoodsFormActivity.class);
        intent.putExtra("type_id", this.typeId);
        intent.putExtra("goods_id", 0);
        intent.putExtra("cate_id", 0);
        intent.putExtra("top_cate_id", AppConfig.COLORLESS_TOP_CATE_ID);
        intent.putExtra("form_type", "add");
        startActivityForResult(intent,3000);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any launch here that returns 3000 resets the panels.
        // Other results leave the category panel showing.
        if (resultCode == 3000) {
            this.cateLayout.setVisibility(View.GONE);
            this.typeLayout.setVisibility(View.VISIBLE);
        }
    }
}
