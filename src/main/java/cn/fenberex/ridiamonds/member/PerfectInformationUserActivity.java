/*
 * Lets a signed-in user view and complete their profile: name, sex, address,
 * country/province/city, industry and up to two top-level categories. When the screen opens,
 * initView wires the widgets and then calls loadUserInfo. The server's reply fills both the form
 * and the id fields. Pickers and listeners keep those fields (sex, industryId,
 * countryId/provinceId/cityId, categoryIds) in step with what the user changes. onClick validates
 * the fields and calls saveUserInfo. Both requests report to one UserInfoCallback, which uses the
 * request code to tell a load from a save.
 */
package cn.fenberex.ridiamonds.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.select.SelectIndustryActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.common.constant.AppConfig;
import app.common.model.TreeNode;
import app.log.RemoteLog;
import app.util.CityPicker;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PerfectInformationUserActivity extends UserBaseActivity implements View.OnClickListener
{

    public MyGrayToolbar toolbar;
    public EditText nicknameEdit;
    public EditText addressEdit;
    public EditText lastNameEdit,firstNameEdit;
    public TextView cityView;
    public TextView industryView; //行业
    public Button nextButton;
    public RadioGroup sexGroup;
    public int sex = 0; //0, 1, 2: Sex0, Sex1, Sex2 radio buttons
    /**
     * Stays 0 until an industry comes from the server or the industry picker, and onClick refuses
     * to save while it is 0.
     */
    public int industryId = 0;
    /**
     * Sent with the save request. It only changes when the server or picker returns a non-empty
     * name.
     */
    public String industryName = "";
    /**
     * Holds exactly two slots once initView has run: slot 0 belongs to checkbox A and slot 1 to
     * checkbox B. A slot holds 0 while its box is unchecked.
     */
    public ArrayList<Integer> categoryIds = new ArrayList<Integer>();
    public CheckBox checkBoxCategoryA, checkBoxCategoryB;
    public RadioButton sexRadio0, sexRadio1, sexRadio2 ;
    /**
     * Filled by the city picker or by the loaded profile. onClick requires all three to be
     * non-zero before saving.
     */
    public int countryId = 0, provinceId = 0, cityId = 0;
    public LinearLayout enNameRow,zhNameRow;


    /**
     * Tags the request with code12 so UserInfoCallback.onSucceed copies the returned data into the
     * form instead of treating it as a save.
     */
    public final void loadUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_admin", 1);
        requestNetworkOnly(NetworkManager.code12, "user/more_info" , params, new UserInfoCallback());
    }

    /**
     * Builds the save request from the current widgets and fields and tags it with code13, so the
     * callback shows the server message and closes the screen when the user confirms.
     */
    public final void saveUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        String categoryIds0 = "";
        // Joins only the non-zero slots with commas. For example, [5, 7] gives "5,7", [0, 7] gives
        // "7", and [0, 0] leaves the empty string.
        if (this.categoryIds.size()>0) {
            int ss = 0;
            for(int i=0; i<this.categoryIds.size(); i++) {
                if (this.categoryIds.get(i)>0) {
                    if (ss==0) {
                        categoryIds0 = String.valueOf(this.categoryIds.get(i));
                    } else {
                        categoryIds0 = categoryIds0 + "," + String.valueOf(this.categoryIds.get(i));
                    }
                    ss++;
                }
            }
        }
        params.put("is_admin", 1);
        // In English mode only the first-name field is visible, so its text goes into user_nich.
        // Otherwise the nickname field is used.
        if (Application.getInstance().language.equals("en")) {
            params.put("user_nich", firstNameEdit.getText().toString());
        } else {
            params.put("user_nich", nicknameEdit.getText().toString());
        }
        params.put("user_surnames", lastNameEdit.getText().toString());
        params.put("address", addressEdit.getText().toString());
        params.put("guojia_id", countryId);
        params.put("shengfen_id", provinceId);
        params.put("city_id", cityId);
        params.put("cate_ids", categoryIds0);
        params.put("sex",sex);
        params.put("industry_id",industryId );
        params.put("industry_name", industryName);
        requestNetworkOnly(NetworkManager.code13, "user/save_more_info" , params, new UserInfoCallback());
    }

    /**
     * Shared by both the load and the save request. The int argument each method receives is the
     * request code (code12 or code13) and picks what onSucceed does.
     */
    public class UserInfoCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int i) {
            // Runs when a request starts, so every load and save puts up a wait dialog until onFinish()
            // runs.
            WaitDialog.show(PerfectInformationUserActivity.this, "");

        }
        @Override
        public void onSucceed(int i, Response<String> response) {
            System.out.println(response.get());
            int responseCode = response.responseCode();
            // A non-200 HTTP status returns silently, with no dialog for the user.
            if (responseCode != 200) {
                return;
            }
            String jsonString = response.get();
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = null;
                    // An empty body is skipped, and a null jsonObject is never used past this
                    // point.
                    if (jsonString.length()>0) {
                        jsonObject = new JSONObject(jsonString);
                        int resCode = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(jsonString);
                        }
                        if (resCode != 200) {
                            // The code 9999 clears the session and opens LoginActivity. This
                            // screen is finished so that Back does not return to it.
                            if (resCode == 9999) {
                                Application.getInstance().logout();
                                Intent intent = new Intent(PerfectInformationUserActivity.this, LoginActivity.class);
                                PerfectInformationUserActivity.this.startActivity(intent);
                                PerfectInformationUserActivity.this.finish();
                                return;
                            } else {
                                showMessageDialog(msg);
                            }
                        } else {
                            // Load result: every getString/getInt below throws if its key is
                            // missing. That lands in the catch block, so the fields after the
                            // missing key keep their old values.
                            if (i == NetworkManager.code12) {
                                jsonObject = jsonObject.getJSONObject("data");
                                // The location text is shown only when a city name exists, but the
                                // three ids are still copied further down either way.
                                if (!jsonObject.getString("city_name").isEmpty()) {
                                    cityView.setText(jsonObject.getString("guojia_name")+" "+jsonObject.getString("shengfen_name")+" "+jsonObject.getString("city_name"));
                                }
                                if (jsonObject.getInt("industry_id")>0) {
                                    industryView.setText(jsonObject.getString("industry_name"));
                                }

                                addressEdit.setText(jsonObject.getString("address"));
                                lastNameEdit.setText(jsonObject.getString("user_surnames"));
                                nicknameEdit.setText(jsonObject.getString("real_name"));
                                // The same real_name goes into both name fields, so whichever row
                                // is visible for the language shows it.
                                firstNameEdit.setText(jsonObject.getString("real_name"));
                                sex = jsonObject.getInt("sex");
                                // Sex 2 and 1 select their own buttons, and any other value
                                // selects Sex0. Checking a button also fires the group listener,
                                // which writes the same value back into sex.
                                if (sex==2) {
                                    sexRadio0.setChecked(false);
                                    sexRadio1.setChecked(false);
                                    sexRadio2.setChecked(true);
                                } else if (sex==1) {
                                    sexRadio0.setChecked(false);
                                    sexRadio1.setChecked(true);
                                    sexRadio2.setChecked(false);
                                } else {
                                    sexRadio0.setChecked(true);
                                    sexRadio1.setChecked(false);
                                    sexRadio2.setChecked(false);
                                }
                                industryId = jsonObject.getInt("industry_id");
                                countryId = jsonObject.getInt("guojia_id");
                                provinceId = jsonObject.getInt("shengfen_id");
                                cityId = jsonObject.getInt("city_id");
                                if (!jsonObject.getString("industry_name").isEmpty()) {
                                    industryName = jsonObject.getString("industry_name");
                                }
                                // Each comma-separated id is parsed with Integer.valueOf, and a
                                // non-numeric entry throws into the catch block. Matching ids tick
                                // their checkbox and fill the same slot the checkbox listener
                                // writes. This relies on initView having added the two slots
                                // first.
                                String cate_ids = jsonObject.getString("cate_ids");
                                if (!cate_ids.isEmpty()) {
                                    String[] cate_ids0 = cate_ids.split(",");
                                    if (cate_ids0.length > 0) {
                                        for(int i2=0; i2<cate_ids0.length; i2++) {
                                            if (Integer.valueOf(cate_ids0[i2]) == AppConfig.COLORED_TOP_CATE_ID) {
                                                checkBoxCategoryA.setChecked(true);
                                                categoryIds.set(0, Integer.valueOf(cate_ids0[i2]));
                                            }
                                            if (Integer.valueOf(cate_ids0[i2]) == AppConfig.COLORLESS_TOP_CATE_ID) {
                                                checkBoxCategoryB.setChecked(true);
                                                categoryIds.set(1, Integer.valueOf(cate_ids0[i2]));
                                            }
                                        }
                                    }
                                }
                            }
                            // Save result: shows the server message, and the OK button finishes
                            // the activity.
                            if (i == NetworkManager.code13) {
                                MessageDialog.build(PerfectInformationUserActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))  //设置标题文本属性
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//message 文本属性
                                        .setTitle(getString(R.string.data_wenxintishi))
                                        .setMessage(msg)
                                        .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                finish();
                                                return false ;
                                            }
                                        })
                                        .show() ;
                            }

                        }
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }
        /**
         * Runs after onSucceed or onFailed for each request.
         */
        @Override
        public void onFinish(int i) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int i, Response<String> response) {
            // Only a NetworkError shows a tip, visible for 1000 ms. Other failures show nothing.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(PerfectInformationUserActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }



    /**
     * Called once from onCreate after the layout is set. It finds the views, installs the
     * listeners and finally starts loading the profile.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lastNameEdit = findViewById(R.id.your_last_name);
        firstNameEdit = findViewById(R.id.your_names);
        enNameRow=findViewById(R.id.enNameRow);
        zhNameRow=findViewById(R.id.zhNameRow);

        nicknameEdit = findViewById(R.id.user_nich);

        addressEdit = findViewById(R.id.addressText);
        industryView = findViewById(R.id.industryKJ);
        cityView = findViewById(R.id.cityKJ);


        nextButton = findViewById(R.id.next_register);
        nextButton.setOnClickListener(this);

        sexGroup = findViewById(R.id.SexRadio);
        sexRadio0 = findViewById(R.id.Sex0);
        sexRadio1 = findViewById(R.id.Sex1);
        sexRadio2 = findViewById(R.id.Sex2);
        // Keeps the sex field equal to the checked button. Unknown ids leave it unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Sex0:
                        sex = 0;
                        break;
                    case R.id.Sex1:
                        sex = 1;
                        break;
                    case R.id.Sex2:
                        sex = 2;
                        break;
                    default:
                        break;
                }
            }
        });

        checkBoxCategoryA = findViewById(R.id.checkBoxA);
        checkBoxCategoryB = findViewById(R.id.checkBoxB);
        // The two slots must exist before either checkbox listener or the load callback calls
        // set(0) or set(1), otherwise set would throw IndexOutOfBoundsException.
        categoryIds.add(0);
        categoryIds.add(0);
        checkBoxCategoryA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    categoryIds.set(0, AppConfig.COLORED_TOP_CATE_ID);
                } else {
                    categoryIds.set(0, 0);
                }
            }
        });
        checkBoxCategoryB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    categoryIds.set(1, AppConfig.COLORLESS_TOP_CATE_ID);
                } else {
                    categoryIds.set(1, 0);
                }
            }
        });
        // In English the split first/last name row replaces the single-name row, and spaces in the
        // checkbox labels become line breaks.
        if (Application.getInstance().language.equals("en")) {
            enNameRow.setVisibility(View.VISIBLE);
            zhNameRow.setVisibility(View.GONE);

            checkBoxCategoryA.setText(checkBoxCategoryA.getText().toString().replaceAll(" ", "\n"));
            checkBoxCategoryB.setText(checkBoxCategoryB.getText().toString().replaceAll(" ", "\n"));

        } else {
            enNameRow.setVisibility(View.GONE);
            zhNameRow.setVisibility(View.VISIBLE);
        }
        // Called last, so every view and both category slots are ready when the response arrives.
        loadUserInfo();
    }
    /**
     * Shows a light iOS-style message dialog. Its OK button does nothing besides the dialog's own
     * handling.
     */
    public final void showMessageDialog(String str) {
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))  //设置标题文本属性
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))//message 文本属性
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(str)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false ;
                    }
                })
                .show() ;
    }
    /**
     * Opens the industry list with request code 0x13d, and the choice comes back through
     * onActivityResult.
     */
    public void goto_hangye(View view) {
        Intent intent = new Intent(this, SelectIndustryActivity.class);
        startActivityForResult(intent, 0x13d);
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // The result code, not the request code, is compared with 0x13d. The picker must return
        // its name in "in_name" and the id as a numeric string in "in_id".
        if (resultCode == 0x13d) {
            String str=intent.getStringExtra("in_name");
            // An empty name keeps the previous industry. If "in_id" is not numeric,
            // Integer.valueOf throws.
            if (!str.isEmpty()) {
                industryId = Integer.valueOf(intent.getStringExtra("in_id"));
                industryName = str;
                industryView.setText(str);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Checks run in order, and the first failure shows its message and stops without saving.
        // In English both first and last name are required; otherwise only the nickname is.
        if (view.getId() == R.id.next_register) {
            if (Application.getInstance().language.equals("en")) {
                if (firstNameEdit.getText().toString().isEmpty()) {
                    showMessageDialog(getString(R.string.shuru_zhengshi_name));
                    return;
                }
                if (lastNameEdit.getText().toString().isEmpty()) {
                    showMessageDialog(getString(R.string.pls_shuru_xingshi));
                    return;
                }
            } else {
                if (nicknameEdit.getText().toString().isEmpty()) {
                    showMessageDialog(getString(R.string.shuru_zhengshi_name));
                    return;
                }
            }

            // A location counts as chosen only when all three levels are non-zero.
            if (countryId == 0 || provinceId == 0 || cityId == 0) {
                showMessageDialog(getString(R.string.pls_select_adr));
                return;
            }
            if (industryId==0) {
                showMessageDialog(getString(R.string.pls_select_hangye));
                return;
            }
            // A wait dialog is shown here, and onStart shows another when the request begins.
            WaitDialog.show(PerfectInformationUserActivity.this, "");
            saveUserInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because initView looks up every widget with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information_user);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    /**
     * Opens the three-level picker. On selection the node indices become the country, province and
     * city ids that saveUserInfo sends.
     */
    public void selectcity(View view) {
        CityPicker cityPicker = new CityPicker(this, new CityPicker.CityPickerCallback() {
            @Override
            public void onSelected(TreeNode pNode, TreeNode cNode, TreeNode aNode) {
                // country, province and city picked in the dialog
                cityView.setText(pNode.getName()+" "+cNode.getName()+" "+aNode.getName());
                countryId = pNode.getIndex();
                provinceId = cNode.getIndex();
                cityId = aNode.getIndex();
                // Logs the chosen ids at error level under the app's log tag.
                Log.e(Application.logTag, countryId+","+provinceId+","+cityId);
            }
            @Override
            public void onChanged(TreeNode pNode, TreeNode cNode, TreeNode aNode) {

            }
        });
        cityPicker.show();
    }
}
