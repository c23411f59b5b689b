/*
 * Shows a category's filter screen: it requests the category's attribute, city and listing-time
 * options from the server, builds a tappable list for each group, and returns the chosen filters
 * to the caller. onCreate reads the current filters from the intent extras, then initView wires
 * the toolbar and loadAttrList posts the request. AttrListCallback parses the reply, seeds the
 * three attribute maps (restoring earlier choices) and adds the views. Taps on rows update the
 * maps, cityId or addTime in place, and the toolbar's right button packs them into a result intent
 * and finishes.
 */
package cn.fenberex.ridiamonds;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.ConfirmToolbar;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.util.StatusBarHelper;
import app.log.RemoteLog;
import app.api.NetworkManager;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateScreeningAttrActivity extends BaseActivity implements
		View.OnClickListener {
	ConfirmToolbar toolbar;
	/**
	 * Result code handed to setResult when the right toolbar button confirms, so the caller must
	 * check for 501 rather than RESULT_OK.
	 */
	private int resultCode = 501;
	private int screenWidth;
	private float density;
	private int densityDpi;

	/**
	 * Set only by a successful attribute-list reply and null until then.
	 */
	private JSONArray attrList, timeList, cityList;

	private LinearLayout filterContainer;

	/**
	 * Keyed by attr_id. Each value is a comma-separated list of chosen attr_value_id values,
	 * seeded as "0" for an attribute with no earlier choice, so a first pick of value 4 gives
	 * "0,4".
	 */
	private Map<Integer, String> attrValues = new HashMap<>();
	/**
	 * Keyed by attr_id like attrValues. Every entry is set to an empty string when the list loads,
	 * so filter_attr_value carries one empty slot per attribute.
	 */
	private Map<Integer, String> attrNames = new HashMap<>();
	/**
	 * Keyed by attr_id and holding that id as a string; it supplies cat_filter_attr on confirm.
	 */
	private Map<Integer, String> attrIds = new HashMap<>();
	/**
	 * Selected city id, where 0 means no city; a second tap on the chosen city sets it back to 0.
	 */
	private int cityId;
	/**
	 * Selected listing-time value from time_list, or an empty string when none is chosen.
	 */
	private String addTime = "";
	/**
	 * The next three strings hold dot-separated parts, one per attribute. They are read from the
	 * extras on start and rebuilt from the maps on confirm.
	 */
	public String filterAttr = "";
	public String filterAttrValue = "";
	public String catFilterAttr = "";

	private int cateId = 1;

	public CateScreeningAttrActivity() {
		// 创建绑定当前线程 Looper 的处理器，不保留引用
		new BaseActivity.ActivityHandler(Looper.myLooper(), this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cate_screening_attr);
		StatusBarHelper.setLightStatusBar(this);

		loadScreenMetrics();

		Intent intent = getIntent();
		// getExtras() must be non-null. A missing int key reads as 0, which ends the screen below,
		// and missing string keys read as null.
		cateId = intent.getExtras().getInt("cate_id");
		cityId = intent.getExtras().getInt("city_id");
		addTime = intent.getExtras().getString("add_time");
		filterAttr=intent.getExtras().getString("filterattr");
		filterAttrValue=intent.getExtras().getString("filter_attr_value");
		catFilterAttr=intent.getExtras().getString("cat_filter_attr");
		// Stops before any view is bound or any request is sent, so a non-positive category never
		// reaches the server.
		if (cateId<=0) {
			finish();
			return;
		}
		initView();
		loadAttrList();
	}

	private void loadScreenMetrics() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
		density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
		densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
	}

	private void initView() {
		filterContainer = findViewById(R.id.listView);
		toolbar = findViewById(R.id.toolbar_normal);
		toolbar.setLeftTitle(getString(R.string.shaixuan_attrs));
		// Confirm button: rebuilds the three filter strings from the maps and returns them
		// together with the city and time choices.
		toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterAttr="";
				catFilterAttr="";
				filterAttrValue="";
				if(attrValues.size()>0){

					// All three strings take their part for the same key in the same pass, so the
					// n-th dot-separated part of each belongs to one attribute; the restore step
					// in onSucceed relies on this. Example: attrValues {3="0,12", 5="0"} gives
					// filterAttr "0,12.0." and catFilterAttr "3.5.", in the map's iteration order.
					for (int i: attrValues.keySet()) {
						filterAttr+=attrValues.get(i)+".";
						filterAttrValue+=attrNames.get(i)+".";
						catFilterAttr+=attrIds.get(i)+".";
					}
				}
				Intent intent = new Intent();
				// city_id is put as a String here, while onCreate reads it as an int extra, so the
				// receiver must use getStringExtra.
				intent.putExtra("city_id",String.valueOf(cityId));
				intent.putExtra("filterattr",filterAttr);
				intent.putExtra("filter_attr_value",filterAttrValue);
				intent.putExtra("cat_filter_attr",catFilterAttr);
				intent.putExtra("add_time",addTime);

				setResult(resultCode, intent);
				finish();
			}
		});

		// Back arrow finishes without calling setResult, so no filter extras are returned.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Toggles one attribute value. The tapped view's tag is its attr_value_id, and its parent
	 * LinearLayout's tag is the attr_id; both are set in onSucceed. Any cast or lookup failure is
	 * caught and only printed.
	 */
	public void deal_with_attr(View view){
		try {
			TextView actv = (TextView) view;

			Integer attr_value_id = (Integer) actv.getTag();
			System.out.println("点击了+"+attr_value_id);
			LinearLayout parent = (LinearLayout) actv.getParent();
			final int attrId = (int) parent.getTag();
			final String attrValueStr = attrValues.get(attrId);
			// Rebuilds the stored list without the tapped id. Example: stored "0,12" and id 12:
			// "0" is kept as "0,", 12 sets deselect, giving "0,". Stored "0,12" and id 7: the list
			// becomes "0,12," and 7 is appended, giving "0,12,7".
			String[] attrValueArr = attrValueStr.split(",");
			String attrValueNewStr = "";

			boolean deselect = false;
			if(attrValueArr.length>0){
				for(int i=0; i<attrValueArr.length; i++){
					if(attrValueArr[i].equals(String.valueOf(attr_value_id))){
						deselect = true;
					}else if(attrValueArr[i]!="" && attrValueArr[i]!=null){
						attrValueNewStr += attrValueArr[i]+",";
					}
				}
			}
			//如果没有选中状态，将选中其
			if(deselect){
				// Deselected: restore the idle white look; the id has already been left out of the
				// rebuilt list.
				actv.setBackgroundColor(Color.WHITE);
				actv.setTextColor(0xFF555555);
			}else{
				// Selected: highlight the row and append the id with no trailing comma.
				actv.setBackgroundColor(0xFFFAC619);
				actv.setTextColor(Color.WHITE);
				attrValueNewStr+=attr_value_id;
			}
			putAttrValue(attrId, attrValueNewStr);

			attrValueNewStr.split(",");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void putAttrValue(int attrId, String attrValueStr){
		attrValues.put(attrId, attrValueStr);
	}

	/**
	 * Requests the category's filter options. The what code code12 is checked again in the
	 * callback to route the reply.
	 */
	private void loadAttrList(){
		HashMap<String, Object> cate_data = new HashMap<String, Object>();
		cate_data.put("id", String.valueOf(cateId));
		postRequest(NetworkManager.code12, "category/attrlist", cate_data, new AttrListCallback());
	}

	private class AttrListCallback implements OnResponseListener<String> {

		@Override
		public void onSucceed(int what, Response<String> response) {
			// Only HTTP 200 is handled; any other status falls through the switch with no message.
			switch (response.responseCode()) {
				case 200:
					String responseStr = response.get();
					if (responseStr != null && responseStr.length() > 0) {
						try {
							JSONObject jsonObject = null;
							jsonObject = new JSONObject(responseStr);


							// The body must hold an int code and a string msg. A missing key
							// throws, and the error is reported through RemoteLog below.
							int code = jsonObject.getInt("code");
							String msg = jsonObject.getString("msg");
							if(Application.debugLog) System.out.println(responseStr);
							// Application-level code: anything but 200 shows msg in a dialog
							// instead of building the list.
							if (code == 200) {
								if (what == NetworkManager.code12) {
										JSONObject data = jsonObject.getJSONObject("data");
										attrList = data.getJSONArray("attr_list");
										timeList = data.getJSONArray("time_list");
										// All three arrays are read before any view is added, so
										// if one is absent getJSONArray throws and nothing is
										// built.
										cityList = data.getJSONArray("city_list");
										// String.split takes a regular expression, so the "."
										// separator is escaped. Values come from filterAttr and ids
										// from catFilterAttr.
										String[] cat_filter_attr_value_arr = filterAttr.split("\\.");
										String[] cat_filter_attr_arr = catFilterAttr.split("\\.");
										if (attrList.length() > 0) {

											// Per attribute: a grey header showing name plus alias
											// and tagged with attr_id, then a vertical group of
											// value rows, each tagged with its attr_value_id.
											for (int i = 0; i < attrList.length(); i++) {
												JSONObject attr_info = attrList.getJSONObject(i);
												System.out.println("attrlist：" + attr_info.getString("filter_attr_name"));
												TextView filter_attr_name_TV = new TextView(CateScreeningAttrActivity.this);
												LinearLayout.LayoutParams filter_attr_name_LL = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT
												);
												// Integer division: a densityDpi of 240 gives
												// 240/160 = 1, so a 15 px margin; 480 gives 3, so 45
												// px.
												filter_attr_name_LL.topMargin=densityDpi/160*15;
												filter_attr_name_TV.setPadding(densityDpi/160*10,30,0,30);
												filter_attr_name_TV.setBackgroundColor(0xFFF0F0F0);
												filter_attr_name_TV.setTextColor(0xFF555555);
												filter_attr_name_TV.setText(attr_info.getString("filter_attr_name")+" "+attr_info.getString("alias_name"));
												filter_attr_name_TV.setTextSize(14);
												filter_attr_name_TV.setTag(attr_info.getInt("attr_id"));
												filterContainer.addView(filter_attr_name_TV, filter_attr_name_LL);

												JSONArray attrItemList = attr_info.getJSONArray("attr_list");
												// A previously chosen attribute is found by its
												// position in the id array, and the same position is
												// used in the value array.
												int k = Arrays.asList(cat_filter_attr_arr).indexOf(String.valueOf(attr_info.getInt("attr_id")));
												// Restores the earlier choice from the same index in
												// the value array. Example: catFilterAttr "3.5." and
												// filterAttr "0,12.0." split to ["3","5"] and
												// ["0,12","0"], so attr 3 gets "0,12".
												if(k>=0 ){
													System.out.println("cat_filter_attr_arr[k]:"+cat_filter_attr_arr[k]);
													attrIds.put(Integer.valueOf(cat_filter_attr_arr[k]),cat_filter_attr_arr[k]);
													attrValues.put(Integer.valueOf(cat_filter_attr_arr[k]),cat_filter_attr_value_arr[k]);
												}else
												{
													// No earlier choice: store the id and the "0" seed
													// that deal_with_attr extends.
													attrIds.put(attr_info.getInt("attr_id"),attr_info.getString("attr_id"));
													attrValues.put(attr_info.getInt("attr_id"),"0");
												}
												attrNames.put(attr_info.getInt("attr_id"),"");

												if (attrItemList.length() > 0) {
													LinearLayout attrsLL = new LinearLayout(CateScreeningAttrActivity.this);
													attrsLL.setOrientation(LinearLayout.VERTICAL);
													LinearLayout.LayoutParams attrsLP = new LinearLayout.LayoutParams(
															LinearLayout.LayoutParams.MATCH_PARENT,
															LinearLayout.LayoutParams.WRAP_CONTENT
													);
													attrsLL.setLayoutParams(attrsLP);
													// deal_with_attr reads this tag from the tapped
													// row's parent to know which attribute changed.
													attrsLL.setTag(attr_info.getInt("attr_id"));
													for (int j = 0; j < attrItemList.length(); j++) {
														JSONObject filter_attr_info = attrItemList.getJSONObject(j);

														TextView attr_value_name_TV = new TextView(CateScreeningAttrActivity.this);
														LinearLayout.LayoutParams attr_value_name_LL = new LinearLayout.LayoutParams(
																LinearLayout.LayoutParams.MATCH_PARENT,
																LinearLayout.LayoutParams.WRAP_CONTENT
														);
														attr_value_name_TV.setPadding(densityDpi/160*30,20,0,20);
														attr_value_name_TV.setTextColor(0xFF555555);
														attr_value_name_TV.setBackgroundColor(Color.WHITE);
														attr_value_name_TV.setText(filter_attr_info.getString("attr_value"));
														attr_value_name_TV.setTextSize(16);
														attr_value_name_TV.setTag(filter_attr_info.getInt("attr_value_id"));
														attr_value_name_TV.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(View v) {
																TextView actv = (TextView) v;
																deal_with_attr(v);
															}
														});
														attrsLL.addView(attr_value_name_TV, attr_value_name_LL);
													}
													filterContainer.addView(attrsLL);
												}
											}
										}

										// City section: one header and a single-choice group, with
										// cityId holding the choice.
										if(cityList.length()>0) {

											{
												TextView filter_attr_name_TV = new TextView(CateScreeningAttrActivity.this);
												LinearLayout.LayoutParams filter_attr_name_LL = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT
												);
												filter_attr_name_LL.topMargin=densityDpi/160*15;
												filter_attr_name_TV.setPadding(densityDpi/160*10,30,0,30);
												filter_attr_name_TV.setBackgroundColor(0xFFF0F0F0);
												filter_attr_name_TV.setTextColor(0xFF555555);
												filter_attr_name_TV.setText(getString(R.string.location_of_goods));
												filter_attr_name_TV.setTextSize(14);
												filterContainer.addView(filter_attr_name_TV, filter_attr_name_LL);
											}

											LinearLayout attrsLL = new LinearLayout(CateScreeningAttrActivity.this);
											attrsLL.setOrientation(LinearLayout.VERTICAL);
											LinearLayout.LayoutParams attrsLP = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT
											);
											attrsLL.setLayoutParams(attrsLP);
											for (int j = 0; j < cityList.length(); j++) {
												JSONObject filter_city_info = cityList.getJSONObject(j);

												TextView attr_value_name_TV = new TextView(CateScreeningAttrActivity.this);
												LinearLayout.LayoutParams attr_value_name_LL = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT
												);
												attr_value_name_TV.setPadding(densityDpi/160*30,20,0,20);
												attr_value_name_TV.setTextColor(0xFF555555);
												attr_value_name_TV.setText(filter_city_info.getString("city_name"));
												attr_value_name_TV.setTextSize(16);
												// Tag is "0,<city_id>,<city_name>"; the click
												// handler reads only index 1.
												attr_value_name_TV.setTag("0"+","+filter_city_info.getString("city_id")+","+filter_city_info.getString("city_name"));
												attr_value_name_TV.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														String [] attr_value_arr= ((String) v.getTag()).split(",");

														TextView actv = (TextView) v;



														LinearLayout parent = (LinearLayout) actv.getParent();

														// Every row in the group is greyed first, so at most
														// one row stays highlighted afterwards.
														if(parent.getChildCount()>0) {
															for(int i=0; i<parent.getChildCount(); i++) {
																TextView actvT = (TextView) parent.getChildAt(i);
																actvT.setBackgroundColor(0xFFEEEEEE);
																actvT.setTextColor(Color.DKGRAY);
															}
														}
														// Tapping the current city clears cityId to 0, and
														// any other city becomes the choice. Example: with
														// cityId 5, tapping 5 gives 0 and tapping 8 gives 8.
														if(cityId != Integer.parseInt(attr_value_arr[1])) {
															cityId = Integer.parseInt(attr_value_arr[1]);
															actv.setBackgroundColor(0xFFFAC619);
															actv.setTextColor(Color.WHITE);
														}else{
															actv.setBackgroundColor(Color.WHITE);
															actv.setTextColor(0xFF555555);
															cityId = 0;
														}
													}
												});
												attrsLL.addView(attr_value_name_TV, attr_value_name_LL);
											}
											filterContainer.addView(attrsLL);
										}

										// Time section works like the city section, with addTime
										// as the single choice.
										if(timeList.length()>0) {
											{
												TextView filter_attr_name_TV = new TextView(CateScreeningAttrActivity.this);
												LinearLayout.LayoutParams filter_attr_name_LL = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT
												);
												filter_attr_name_LL.topMargin=densityDpi/160*15;
												filter_attr_name_TV.setPadding(densityDpi/160*10,30,0,30);
												filter_attr_name_TV.setBackgroundColor(0xFFF0F0F0);
												filter_attr_name_TV.setTextColor(0xFF555555);
												filter_attr_name_TV.setText(getString(R.string.shangxian_online_times));
												filter_attr_name_TV.setTextSize(14);
												filterContainer.addView(filter_attr_name_TV, filter_attr_name_LL);
											}

											LinearLayout attrsLL = new LinearLayout(CateScreeningAttrActivity.this);
											attrsLL.setOrientation(LinearLayout.VERTICAL);
											LinearLayout.LayoutParams attrsLP = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT
											);
											attrsLL.setLayoutParams(attrsLP);
											int number=0;
											for (int j = 0; j < timeList.length(); j++) {
												JSONObject filter_city_info = timeList.getJSONObject(j);

												TextView attr_value_name_TV = new TextView(CateScreeningAttrActivity.this);
												LinearLayout.LayoutParams attr_value_name_LL = new LinearLayout.LayoutParams(
														LinearLayout.LayoutParams.MATCH_PARENT,
														LinearLayout.LayoutParams.WRAP_CONTENT
												);
												attr_value_name_TV.setPadding(densityDpi/160*30,20,0,20);
												attr_value_name_TV.setTextColor(0xFF555555);
												attr_value_name_TV.setText(filter_city_info.getString("title"));
												attr_value_name_TV.setTextSize(16);

												// Tag is "<position>,<value>,<title>", where
												// position counts rows from 0; index 1 is compared
												// with addTime.
												attr_value_name_TV.setTag(number + "," + filter_city_info.getString("value") + "," + filter_city_info.getString("title"));
												attr_value_name_TV.setBackgroundColor(0xFFEEEEEE);
												attr_value_name_TV.setLayoutParams(attr_value_name_LL);
												number++;
												attr_value_name_TV.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															String[] attr_value_arr = ((String) v.getTag()).split(",");

															TextView actv = (TextView) v;


															LinearLayout parent = (LinearLayout) actv.getParent();

															if (parent.getChildCount() > 0) {
																for (int i = 0; i < parent.getChildCount(); i++) {
																	TextView actvT = (TextView) parent.getChildAt(i);
																	actvT.setBackgroundColor(0xFFEEEEEE);
																	actvT.setTextColor(Color.DKGRAY);
																}
															}
															// A value equal to addTime clears it to an empty
															// string; any other value becomes the new choice.
															if (!String.valueOf(attr_value_arr[1]).equals(addTime)) {
																addTime = String.valueOf(attr_value_arr[1]);
																actv.setBackgroundColor(0xFFFAC619);
																actv.setTextColor(Color.WHITE);
															} else {
																actv.setBackgroundColor(0xFFeeeeee);
																actv.setTextColor(Color.DKGRAY);
																addTime = "";
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
													}
												});
												attrsLL.addView(attr_value_name_TV);
											}
											filterContainer.addView(attrsLL);
										}
								}
							}else{

								showMessageDialog(getString(R.string.data_wenxintishi), msg);
							}
						} catch (Exception e) {
							// Any JSON or cast error lands here, and its message is sent to
							// RemoteLog even when debug output is off.
							if(Application.debugLog) e.printStackTrace();
							RemoteLog.sendError(e.getMessage());
						}


					}
					break;

			}
		}

		@Override
		public void onFailed(int what, Response<String> response) {
			// Only exceptions of type NetworkError raise the connection-error dialog; other failure types are
			// ignored silently.
			if(response.getException() instanceof NetworkError) {//响应异常
				showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.web_connection_error));
			}
		}

		@Override
		public void onFinish(int what) {
		}

		@Override
		public void onStart(int what) {
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			default:break;
		}
	}
	/**
	 * Shows msg in an iOS-style light dialog with OK and Cancel buttons whose handlers only return
	 * false.
	 */
	public void showMessageDialog(String title, String msg){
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
}
