/*
 * Walks the user through a goods-adding screen in steps by toggling the visibility of three
 * layouts: choosing a type hides the type box and shows the category box, and the second category
 * action swaps that for the third box. The other handlers, the back key, the toolbar arrow and the
 * home menu item close the screen. A user with an empty stored id is sent to the login screen
 * first.
 */
package cn.fenberex.ridiamonds.mygoods;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import app.common.constant.AppConfig;
import app.util.StatusBarHelper;

public class AddGoodsAActivity extends UserBaseActivity {
	public MyToolbar toolbar;
    /**
     * These panels are shown one at a time; their starting visibility is set by the layout
     * resource, not here.
     */
    public LinearLayout cateLayBox;
    public LinearLayout typeLayBox;
    public LinearLayout wuseYxLayBox;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_goods_a);
		StatusBarHelper.setLightStatusBar(this);
		toolbar =(MyToolbar)  findViewById(R.id.toolbar_normal);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
        // An empty id counts as logged out; finish() only schedules closing, so the view lookups
        // below still run.
        if(Application.getInstance().getUserIdMd().length()==0){
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
        cateLayBox =(LinearLayout)findViewById(R.id.cate_lay_box);
        typeLayBox =(LinearLayout)findViewById(R.id.type_lay_box);
        wuseYxLayBox =(LinearLayout)findViewById(R.id.wuse_yx_lay_box);

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
    public void add_goods_click1(View v) {
        finish();
    }
    public void add_goods_click2(View v) {
        // Advances one step: the category box gives way to the third panel.
        wuseYxLayBox.setVisibility(View.VISIBLE);
        cateLayBox.setVisibility(View.GONE);
    }
    public void add_goods_click3(View v) {
    }
    public void add_goods_click4(View v) {
        finish();
    }
    public void add_goods_click5(View v) {
        finish();
    }
    /**
     * Both type handlers move from the type step to the category step in the same way.
     */
    public void add_type_click1(View v) {
        int type= AppConfig.TYPE_FIXED_PRICE;
        cateLayBox.setVisibility(View.VISIBLE);
        typeLayBox.setVisibility(View.GONE);
    }
    public void add_type_click2(View v) {
        int type=AppConfig.TYPE_WEIGHABLE;
        cateLayBox.setVisibility(View.VISIBLE);
        typeLayBox.setVisibility(View.GONE);
    }
}
