/*
 * Screen that loads one order's goods data and lets the user submit a zhuanyi request with a goods
 * count, weight and note. onCreate reads the "order_id" extra, binds the views, then calls
 * loadPayDeposit, which posts to "myorder/to_pay_deposit" under code12. ResultCallback handles
 * both that load and the code13 save from saveZhuanYiOrder, choosing a branch by comparing what
 * with the two codes. A successful load fills the form and sets maxGoodsNumber, which
 * SendGoToorderData checks before it saves. A server code of 9999 logs the user out.
 */
package cn.fenberex.ridiamonds.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderZhuanYiActivity extends UserBaseActivity {

	public int orderId;
	public int orderType;

	public MyToolbar toolbar;
	public EditText goodsNumberEdit;
	public EditText goodsWeightEdit;
	public TextView goodsSnView;
	public EditText zhuanYiNoteEdit;
	public RelativeLayout orderShowView;
	public TextView showTitleView;

	/**
	 * Upper limit for the entered count, set only by a successful code12 load; until then it stays
	 * 0, so any count above 0 is rejected.
	 */
	public int maxGoodsNumber = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_zhuan_yi);
		StatusBarHelper.setLightStatusBar(this);

		// Bundle.getInt returns 0 when the key is absent, so a missing id also ends up in the
		// finish branch below.
		orderId = getIntent().getExtras().getInt("order_id");
		if(orderId<=0){
			this.finish();
			return;
		}

		initView();
		// Runs after initView because the load's callback writes into the views bound there.
		loadPayDeposit();
	}

	public void ClickGoToOrder(View view){
		// This screen is finished after the start, so Back from the order list does not return
		// here.
		Intent intent = new Intent(this, OrderManageActivity.class);
		startActivity(intent);
		this.finish();
	}

	public void Clickfanhui(View view){
		this.finish();
	}

	/**
	 * Checks weight, then count, then note; the first empty field shows its toast and nothing is
	 * sent.
	 */
	public void SendGoToorderData(View view) {
		if(goodsWeightEdit.getText().toString().length() == 0) {
			Toast.makeText(this,getString(R.string.qing_shuru_yd_zls),Toast.LENGTH_LONG).show();
			return;
		}

		if(goodsNumberEdit.getText().toString().length() == 0) {
			Toast.makeText(this,getString(R.string.qing_shuru_yd_sl),Toast.LENGTH_LONG).show();
			return;
		}

		if(zhuanYiNoteEdit.getText().toString().length() == 0) {
			Toast.makeText(this,getString(R.string.qing_rushu_zy_order),Toast.LENGTH_LONG).show();
			return;
		}

		// Example: with maxGoodsNumber 5, an entry of 6 opens the dialog and stops, while 5 or
		// less goes on to the save.
		if(Integer.valueOf(goodsNumberEdit.getText().toString()) > maxGoodsNumber) {
			showConfirmDialog(this.getString(R.string.data_wenxintishi),this.getString(R.string.qing_num_not_ydnum));
			return;
		}


		// Keys here must match those saveZhuanYiOrder reads back when it builds the request.
		HashMap<String,String> form = new HashMap<>();
		form.put("goods_number",goodsNumberEdit.getText().toString());
		form.put("goods_weight",goodsWeightEdit.getText().toString());
		form.put("zhuanyi_note",zhuanYiNoteEdit.getText().toString());
		saveZhuanYiOrder(form);
	}

	public void initView() {
		toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		goodsNumberEdit = findViewById(R.id.goods_numberKJ);
		goodsWeightEdit = findViewById(R.id.goods_weightKJ);
		goodsSnView = findViewById(R.id.goods_snKJ);
		zhuanYiNoteEdit = findViewById(R.id.zhuanyi_notoKJ);
		orderShowView = findViewById(R.id.OrderShowView);
		showTitleView = findViewById(R.id.ShowTitleOrderBOX);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Copies the three form fields into a new map and adds order_id from the intent, so the server
	 * gets four parameters.
	 */
	public final void saveZhuanYiOrder(HashMap<String,String> form) {
		HashMap<String,Object> params = new HashMap<>();
		params.put("order_id",String.valueOf(orderId));
		params.put("goods_number",form.get("goods_number"));
		params.put("goods_weight",form.get("goods_weight"));
		params.put("zhuanyi_note",form.get("zhuanyi_note"));
		// code13 is what ResultCallback compares against to choose the save branch.
		requestNetworkOnly(NetworkManager.code13, "myorder/save_zhuanyi_order", params, new ResultCallback());
	}

	public final void loadPayDeposit() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("order_id",String.valueOf(orderId));
		requestNetworkOnly(NetworkManager.code12, "myorder/to_pay_deposit", params, new ResultCallback());
	}

	/**
	 * The title argument is not read; the dialog title is always R.string.data_wenxintishi, and
	 * both buttons only return false.
	 */
	public void showConfirmDialog(String title, String content){
		MessageDialog.build(this)
				.setStyle(DialogSettings.STYLE.STYLE_IOS)
				.setTheme(DialogSettings.THEME.LIGHT)
				.setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
				.setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
				.setTitle(getString(R.string.data_wenxintishi))
				.setMessage(content)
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

	/**
	 * Shared by both requests: a wait dialog opens in onStart, TipDialog.dismiss runs in onFinish,
	 * and only an HTTP 200 response is parsed.
	 */
	public class ResultCallback implements OnResponseListener<String> {
		@Override
		public void onStart(int what) {
			WaitDialog.show(OrderZhuanYiActivity.this, "");
		}

		@Override
		public void onFinish(int what) {
			TipDialog.dismiss();
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Nothing is shown unless response.responseCode() is 200. The JSON "code" field is checked
			// separately after that.
			if (response.responseCode() == 200) {
				String body = response.get();
				try {

					// A null or empty body shows the connection-error tip instead of being parsed.
					if (body == null || body.length() <= 0) {
						TipDialog.show(OrderZhuanYiActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
						return;
					}

					JSONObject jsonObject = new JSONObject(body);
					// getInt and getString throw when "code" or "msg" is missing; the catch below
					// handles that.
					int errcode = jsonObject.getInt("code");
					String errmsg = jsonObject.getString("msg");

					if (Application.debugLog) {
						System.out.println(body);
					}

					if (errcode == 200) {

						// The load also pre-fills the count and weight fields, so the user starts
						// from the full order. Example: order_goods_number 5 puts "5" in the field
						// and sets the limit to 5.
						if(what == NetworkManager.code12){
							JSONObject jsonObjectData = jsonObject.getJSONObject("data");
							JSONObject jsonObjectOrder = jsonObjectData.getJSONObject("order");
							JSONObject jsonObjectGoods = jsonObjectData.getJSONObject("goods");

							orderType = jsonObjectOrder.getInt("order_type");
							goodsSnView.setText(jsonObjectGoods.getString("goods_sn"));
							maxGoodsNumber = jsonObjectGoods.getInt("order_goods_number");
							goodsNumberEdit.setText(jsonObjectGoods.getString("order_goods_number"));
							goodsWeightEdit.setText(jsonObjectGoods.getString("order_goods_weight"));
						}

						// A successful save makes orderShowView visible with the server's
						// data.message text.
						if(what == NetworkManager.code13){
							JSONObject jsonObjectData = jsonObject.getJSONObject("data");
							orderShowView.setVisibility(View.VISIBLE);
							showTitleView.setText(jsonObjectData.getString("message"));
						}

					} else if(errcode == 9999){ //需要从新登录
						Application.getInstance().logout();
					} else {
						// A failed load gets a dialog that can close the screen. A failed save
						// shows the server's message and keeps the screen open.
						if(what == NetworkManager.code12){
							MessageDialog.build(OrderZhuanYiActivity.this)
									.setStyle(DialogSettings.STYLE.STYLE_IOS)
									.setTheme(DialogSettings.THEME.LIGHT)
									.setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
									.setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
									.setTitle(getString(R.string.data_wenxintishi))
									.setMessage(errmsg)
									.setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
										@Override
										public boolean onClick(BaseDialog baseDialog, View v) {
											// OK closes the screen; Cancel keeps it open with
											// empty fields and maxGoodsNumber still 0.
											finish();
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
						} else if(what == NetworkManager.code13){
							showConfirmDialog(getString(R.string.data_wenxintishi), errmsg);
						}
					}

				} catch (Exception e) { // 解析异常
					if (Application.debugLog) {
						e.printStackTrace();
					}
					// Runs whatever the debug flag, so parse errors are always reported through
					// RemoteLog.
					RemoteLog.sendError(e.getMessage());
				}

			}

		}

		@Override
		public void onFailed(int what, Response<String> response) {
			// Only a NetworkError shows a tip; other failures show nothing, and onFinish still
			// dismisses the dialog.
			if (response.getException() instanceof NetworkError) { // 网络不好
				TipDialog.show(OrderZhuanYiActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
			}
		}
	}
}
