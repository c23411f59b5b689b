/*
 * Runs a phone-based sign-up screen in steps: the user requests an SMS code, the server checks the
 * phone, and then nickname, password, optional business binding and region are collected and
 * posted. Every request goes through BusinessHttpCallback, which uses the NetworkManager code
 * passed as `what` to choose a branch and to update shared activity fields (serverPhoneCode,
 * businessId, the region ids, stepState) that later validation reads. A successful save copies the
 * returned profile into Application, sends a local login broadcast and stores the profile on
 * SaveUserInfoThread. That thread posts RegisterSuccessTask to the main-looper handler, which
 * shows a success tip and then opens either the currency picker (through SaveLangThread) or
 * IndexActivity.
 */
package cn.fenberex.ridiamonds.member;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.IndexActivity;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyGrayToolbar;
import cn.fenberex.ridiamonds.myapp.PrivacyAgreementActivity;
import cn.fenberex.ridiamonds.myapp.PrivacyPolicyActivity;
import cn.fenberex.ridiamonds.select.SelecatPhoneAreaActivity;
import cn.fenberex.ridiamonds.select.SelectOntTimeCurrencyActivity;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.DecimalUtils;
import app.util.GlideUrlUtils;
import app.util.PermissionHelper;
import app.util.StatusBarHelper;
import app.util.StringHelper;
import app.util.TokenFetchTask;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for most widgets, with the view id choosing the action. The save
 * path depends on state that earlier callbacks set, so the working order is send code, verify
 * phone, then save.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public MyGrayToolbar toolbar;
    /**
     * Read by the business SN watcher and by save validation. It is changed by the guwen radio
     * group and by the customer-phone (code12) reply.
     */
    public int guwenType = 2;//1:不接受顾问指导,2:绑定商家顾问指导
    public ImageView checkboxImg, passwordYjbox, confrimPasswordYjbox;
    public EditText codeText;
    public LinearLayout codeLayout;
    public JSONArray countryList, provinceList, cityList;
    public EditText nicknameText, phoneText, businessSnText;
    public ListView countryListView, provinceListView, cityListView;
    public EditText confirmPasswordText, passwordText;
    public Button searchButton, sendCodeButton, closeBusinessButton, saveButton, nextButton;
    public TextView phoneTypeText, businessNameText, countdownText, privacyPolicyText, userAgreementText, cityText, businessTypeText;
    public LocalBroadcastManager localBroadcastManager;
    public LoginBroadcastReceiver receiver;
    public IntentFilter filter;
    public RelativeLayout searchBusinessBox, searchBusinessLayout, okRegisterLayout, selectBodyBox;
    public RadioGroup sexGroup, guwenGroup;
    public RadioButton guwenType0Radio, guwenType1Radio;
    public ImageView businessImg;
    /**
     * Zero means no business has been resolved. It is set from search (code15) or customer-phone
     * (code12) replies, reset to 0 when a search fails, and must be non-zero to save while
     * guwenType is 2.
     */
    public int businessId = 0;
    /**
     * Counts send-code taps over the life of the activity, including rejected ones. Nothing in
     * this class resets it, so the fourth tap and every later one are refused.
     */
    public int sendCount = 0;
    /**
     * Filled from the send-code reply and cleared when that request fails. Both validation paths
     * compare inputCode against it, so an empty value always fails them.
     */
    public String serverPhoneCode = "";
    /**
     * Copy of codeText that updateSubmitVisibility keeps in step, so it matches the field only
     * after the watcher has run.
     */
    public String inputCode = "";
    public boolean agreed = false;
    public int sex = 0;
    /**
     * Replaced on every accepted send-code tap. onDestroy cancels it so it cannot update views
     * after the activity is gone.
     */
    public BaseActivity.SendCodeTimer countDownTimer = null;
    public boolean businessFound;
    /**
     * Each map is keyed by row position in the matching ListView and holds the server region_id as
     * a string, so a row click can turn a position back into an id. A new list overwrites entries
     * but does not clear them; only positions below the current row count can be clicked.
     */
    public Map<Integer, String> countryIdMap = new HashMap<>();
    public Map<Integer, String> provinceIdMap = new HashMap<>();
    public Map<Integer, String> cityIdMap = new HashMap<>();
    /**
     * Only the city level keeps display names by position, because only a city click writes text
     * into cityText.
     */
    public Map<Integer, String> cityNameMap = new HashMap<>();
    /**
     * Selected region ids stay 0 until chosen. guojiaId and shengfenId are also the parent ids for
     * the next level's request, and shengfenId is sent as city_id by retrieveCustomerPhone.
     */
    public int guojiaId = 0;
    public int shengfenId = 0;
    public int cityId = 0;
    public boolean passwordVisible = false;  // 控制密码框是否可见
    public boolean confirmPasswordVisible = false;  // 控制确认密码框是否可见
    /**
     * 0 is phone entry; 1 means the server accepted the phone and okRegisterLayout is showing. The
     * toolbar back arrow steps it down one level at a time.
     */
    public int stepState = 0;
    /**
     * Bound to the looper of the thread that builds the activity, which is the main thread.
     * Background threads post UI work through it, and onDestroy empties its queue.
     */
    public BaseActivity.WeakHandler handler = new BaseActivity.WeakHandler(Looper.myLooper(), this);

    /**
     * Hides the region picker overlay. The chosen ids and cityText keep their last values.
     */
    public void GoneSelectBox(View view) {
        selectBodyBox.setVisibility(View.GONE);
    }

    /**
     * The permission result is ignored, so registration goes on whether or not the request made in
     * initView is granted.
     */
    public PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionResult(int result) {
        }
    };

    /**
     * Opens the region picker and always starts again at the country level, loading the top list
     * with parent id 0. Province and city lists fill only after the user taps a row in the level
     * above.
     */
    public void goto_city(View view) {
        try {
            selectBodyBox.setVisibility(View.VISIBLE);
            loadCountries();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        registerLocalReceiver();
    }

    /**
     * Looks up every widget and wires its listener. All other methods and callbacks assume these
     * fields are non-null, so this must run before any click or network reply.
     */
    public void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow moves one step back and hides the second-step layout. It closes
                // the screen only from step 0.
                if (getStepState() == 2) {
                    setStepState(1);
                    getOkRegisterLayout().setVisibility(View.GONE);
                } else if (getStepState() == 1) {
                    setStepState(0);
                    getOkRegisterLayout().setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });
        passwordYjbox = findViewById(R.id.passwordYjImg);
        passwordYjbox.setOnClickListener(this);
        confrimPasswordYjbox = findViewById(R.id.passwordConfirmYjImg);
        confrimPasswordYjbox.setOnClickListener(this);
        codeLayout = findViewById(R.id.codeLayRow);
        countryListView = findViewById(R.id.GuojiaList);
        provinceListView = findViewById(R.id.ShengfenList);
        cityListView = findViewById(R.id.CityList);
        cityText = findViewById(R.id.cityKJ);
        businessTypeText = findViewById(R.id.business_type_number);
        sexGroup = findViewById(R.id.SexRadio);
        RadioButton s0 = findViewById(R.id.Sex0);
        RadioButton s1 = findViewById(R.id.Sex1);
        RadioButton s2 = findViewById(R.id.Sex2);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the three radio ids to sex 0, 1 and 2, the value that saveRegistration
                // sends. If the user never changes the selection, the field stays 0.
                switch (checkedId) {
                    case R.id.Sex0:
                        setSex(0);
                        break;
                    case R.id.Sex1:
                        setSex(1);
                        break;
                    case R.id.Sex2:
                        setSex(2);
                        break;
                }
            }
        });
        selectBodyBox = findViewById(R.id.SelectBodyBox);
        codeText = findViewById(R.id.codeText);
        codeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Calling setText on a longer input re-enters this watcher with the
                    // six-character text, and that second pass updates inputCode. For example,
                    // pasting 1234567 leaves 123456 and shows the save button.
                    String text = s.toString();

                    // 检查文本长度是否大于6
                    if (!text.isEmpty() && text.length() > 6) {
                        // 截取前6个字符
                        String truncatedText = text.substring(0, 6);
                        // 更新EditText的文本
                        getCodeText().setText(truncatedText);
                    }
                    // Runs on every edit, so the save button hides again as soon as the code has
                    // fewer than six characters.
                    updateSubmitVisibility();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        userAgreementText = findViewById(R.id.yonghuxieyiText);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText = findViewById(R.id.yinsitiaokuanText);
        privacyPolicyText.setOnClickListener(this);
        checkboxImg = findViewById(R.id.yinsi_checkbox_img);
        checkboxImg.setOnClickListener(this);
        nicknameText = findViewById(R.id.user_nich);
        phoneText = findViewById(R.id.user_phone);
        businessSnText = findViewById(R.id.business_sn);
        businessSnText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String phoneType = getPhoneTypeText().getText().toString();
                    // The automatic search runs only while binding a business (guwenType 2) and
                    // once the SN has more than four characters. For example, typing the fifth
                    // character sends the first request, and each later keystroke sends another.
                    if (!editable.toString().isEmpty() && getGuwenType() == 2 && editable.toString().length() > 4) {
                        // Marks the search as not started by the user, so a failed lookup clears
                        // the business quietly with no dialog.
                        setSearchingBusiness(false);
                        setBusinessFound(true);
                        setBusinessFound(false);
                        // The query joins the businessTypeText prefix to the typed SN. For
                        // example, prefix X and SN 12345 give X12345.
                        searchBusiness(getBusinessTypeText().getText().toString() + getBusinessSnText().getText().toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        confirmPasswordText = findViewById(R.id.confirm_password);
        passwordText = findViewById(R.id.password);
        businessImg = findViewById(R.id.business_img);
        searchButton = findViewById(R.id.search_but);
        searchButton.setOnClickListener(this);
        sendCodeButton = findViewById(R.id.send_code_but);
        sendCodeButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_register_bussiness);
        nextButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save_register);
        saveButton.setOnClickListener(this);
        phoneTypeText = findViewById(R.id.user_phone_type);
        phoneTypeText.setOnClickListener(this);
        phoneText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        closeBusinessButton = findViewById(R.id.gone_bussiness_tc);
        closeBusinessButton.setOnClickListener(this);
        businessNameText = findViewById(R.id.business_name);
        countdownText = findViewById(R.id.daoji_time);
        searchBusinessBox = findViewById(R.id.search_bussiness_box);
        searchBusinessLayout = findViewById(R.id.search_bussiness);
        okRegisterLayout = findViewById(R.id.ok_register_rel);
        LinearLayout businessTcBox = findViewById(R.id.bussiness_tc_box);
        guwenGroup = findViewById(R.id.user_guwen_box);
        guwenType0Radio = findViewById(R.id.user_guwen_type0);
        guwenType0Radio.setOnClickListener(this);
        guwenType1Radio = findViewById(R.id.user_guwen_type1);
        guwenType1Radio.setOnClickListener(this);
        // Type 1 hides both the search row and any open result popup. Type 2 shows the search row
        // but keeps the popup hidden until a search succeeds.
        guwenGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.user_guwen_type0:
                        setGuwenType(1);
                        getSearchBusinessLayout().setVisibility(View.GONE);
                        getSearchBusinessBox().setVisibility(View.GONE);
                        break;
                    case R.id.user_guwen_type1:
                        setGuwenType(2);
                        getSearchBusinessLayout().setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        StatusBarHelper.setLightStatusBar(this);
        PermissionHelper.requestPermissionAt(this, 5, permissionCallback);
    }

    /**
     * Guards the Next button. Checks run in order and stop at the first failure with a dialog, so
     * the user sees one error at a time. Only when all pass does it show a wait dialog and ask the
     * server about the phone; the reply comes to BusinessHttpCallback under code14.
     */
    public void validatePhoneAndVerify() {
        //手机号码和验证码是否有效
        if (phoneText.getText().toString().length() == 0) {
            showErrorDialog(getString(R.string.shuru_phone_numbers));
            return;
        }
        if (!DecimalUtils.isNumeric(phoneText.getText().toString())) {
            showErrorDialog(getString(R.string.qing_rushu_phonegeshi));
            return;
        }
        // +86 numbers must be exactly 11 digits. Other area codes only need to be numeric, so a
        // 9-digit number passes under another prefix.
        if (phoneTypeText.getText().toString().equals("+86")) {
            if (phoneText.getText().toString().length() != 11) {
                showErrorDialog(getString(R.string.qing_rushu_phonegeshi));
                return;
            }
        }
        // inputCode comes from the code-field watcher. An empty or non-numeric code stops here,
        // before the comparison with the server value.
        if (inputCode.isEmpty() || !DecimalUtils.isNumeric(inputCode)) {
            showErrorDialog(getString(R.string.youxiao_phone_codes));
            return;
        }
        // The code must have been sent and returned by a successful code17 reply. Any code typed
        // before that fails here because serverPhoneCode is still empty.
        if (serverPhoneCode.isEmpty() || !inputCode.equals(serverPhoneCode)) {
            showErrorDialog(getString(R.string.phone_code_errors));
            return;
        }
        if (serverPhoneCode.isEmpty() || !inputCode.equals(serverPhoneCode)) {
            showErrorDialog(getString(R.string.phone_code_errors));
            return;
        }
        // The agreement checkbox is a plain image that onClick toggles; agreed holds its state.
        if (!agreed) {
            showErrorDialog(getString(R.string.pls_select_xieyifuwu));
            return;
        }

        // The wait dialog shown here is closed by the callback's onFinish when the reply arrives.
        WaitDialog.show(RegisterActivity.this, getString(R.string.yanzheng_phone_saohous));
        retrievePhone(phoneText.getText().toString(), phoneTypeText.getText().toString());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.passwordConfirmYjImg:
                // Switches between plain and masked input and swaps the eye icon to match. The
                // password and confirm fields each have their own flag.
                if (confirmPasswordVisible == false) {
                    confirmPasswordVisible = true;
                    confrimPasswordYjbox.setImageResource(R.drawable.password_show_mw);
                    confirmPasswordText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    confirmPasswordVisible = false;
                    confrimPasswordYjbox.setImageResource(R.drawable.password_biyan_mw);
                    confirmPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.passwordYjImg:
                if (passwordVisible == false) {
                    passwordVisible = true;
                    passwordYjbox.setImageResource(R.drawable.password_show_mw);
                    passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordVisible = false;
                    passwordYjbox.setImageResource(R.drawable.password_biyan_mw);
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.gone_bussiness_tc:
                searchBusinessBox.setVisibility(View.GONE);
                break;
            case R.id.yinsi_checkbox_img:
                // The flag flips first, then Glide swaps the image. The error drawable appears
                // only if the load fails.
                if (!agreed) {
                    agreed = true;
                    Glide.with(this)
                            .load(R.drawable.checkboxs_ico)
                            .error(R.drawable.weixinhear)
                            .into(checkboxImg);
                } else {
                    agreed = false;
                    Glide.with(this)
                            .load(R.drawable.checkbox_ico)
                            .error(R.drawable.weixinhear)
                            .into(checkboxImg);
                }
                break;
            case R.id.yinsitiaokuanText:
                startActivity(new Intent(RegisterActivity.this, PrivacyPolicyActivity.class));
                break;
            case R.id.yonghuxieyiText:
                startActivity(new Intent(RegisterActivity.this, PrivacyAgreementActivity.class));
                break;
            case R.id.next_register_bussiness:
                validatePhoneAndVerify();
                break;
            case R.id.send_code_but:
                // sendCount rises before the check, so taps 1 to 3 may send and the fourth shows
                // the limit dialog. A tap rejected for an empty phone still uses one of the three.
                sendCount += 1;
                if (sendCount > 3) {
                    showErrorDialog(getString(R.string.send_code_cishu));
                } else {
                    if (phoneText.getText().toString().isEmpty() || phoneTypeText.getText().toString().isEmpty()) {
                        showErrorDialog(getString(R.string.shuru_ok_phones));
                    } else {
                        // Swaps the button for the countdown text and shows the code row before
                        // the request, so the user can type the code while it runs.
                        sendCodeButton.setVisibility(View.GONE);
                        countdownText.setVisibility(View.VISIBLE);
                        codeLayout.setVisibility(View.VISIBLE);
                        sendPhoneCode(phoneText.getText().toString(), phoneTypeText.getText().toString());
                        // A 60-second countdown with 1-second ticks (60 * 1000L and 1000L
                        // milliseconds), given countdownText and sendCodeButton to work on.
                        countDownTimer = new BaseActivity.SendCodeTimer(countdownText, sendCodeButton, 60 * 1000L, 1000L);
                        countDownTimer.start(); // 开始计时
                    }
                }
                break;
            case R.id.search_but:
                // A search from the button sets the searching flag, so a failed lookup shows the
                // server message. The search started by the SN watcher does not show it.
                if (businessSnText.getText().toString().length() > 0) {
                    setSearchingBusiness(true);
                    WaitDialog.show(RegisterActivity.this, getString(R.string.business_souxun_zhong));
                    searchBusiness(businessTypeText.getText().toString() + businessSnText.getText().toString());
                } else {
                    showErrorDialog(getString(R.string.shuru_business_numsn));
                }
                break;
            case R.id.user_phone_type:
                Intent areaIntent = new Intent(this, SelecatPhoneAreaActivity.class);
                // Request code 117 ties this launch to the area-code branch in onActivityResult.
                startActivityForResult(areaIntent, 117);
                break;
            case R.id.save_register:
                // Save checks run in a fixed order: nickname, password rules, match with the
                // confirmation, business binding, then the SMS code. The first failure shows a
                // dialog and returns without sending.
                if (nicknameText.getText().toString().length() == 0) {
                    showErrorDialog(getString(R.string.shuru_nichengs));
                    return;
                }
                if (passwordText.getText().toString().isEmpty()) {
                    showErrorDialog(getString(R.string.verify_password_null_tip));
                    return;
                }
                // The password may not contain an ASCII space, a full-width comma or anything
                // containsChinese reports.
                if (passwordText.getText().toString().indexOf(" ") != -1) {
                    showErrorDialog(getString(R.string.paw_isnot_nulls));
                    return;
                }
                if (Application.getInstance().containsChinese(passwordText.getText().toString()) || (passwordText.getText().toString().indexOf("，") != -1)) {
                    showErrorDialog(getString(R.string.paw_isnot_zhongwen));
                    return;
                }
                // Length must be 8 to 20 inclusive; 7 or 21 characters fail.
                if (passwordText.getText().toString().length() < 8 || passwordText.getText().toString().length() > 20) {
                    showErrorDialog(getString(R.string.password_xianzhi));
                    return;
                }
                if (!passwordText.getText().toString().equals(confirmPasswordText.getText().toString())) {
                    showErrorDialog(getString(R.string.liangci_password_yizhi));
                    return;
                }
                // With guwenType 2, a business must already be resolved into businessId by a
                // search or by the customer-phone lookup. With guwenType 1 these checks are
                // skipped, and businessId is sent as it stands.
                if (guwenType == 2 && businessSnText.getText().toString().length() == 0) {
                    showErrorDialog(getString(R.string.qing_shuru_businesssn));
                    return;
                }
                if (guwenType == 2 && businessId == 0 && businessSnText.getText().toString().length() != 0) {
                    showErrorDialog(getString(R.string.pls_shuru_jiaosuoxianshi));
                    return;
                }
                if (guwenType == 2 && businessId == 0) {
                    showErrorDialog(getString(R.string.not_business_infos));
                    return;
                }
                // The SMS code is checked again here because the save button appears based on the
                // code field alone, whatever the Next step did.
                if (inputCode.isEmpty() || !DecimalUtils.isNumeric(inputCode)) {
                    showErrorDialog(getString(R.string.youxiao_phone_codes));
                    return;
                }
                if (serverPhoneCode.isEmpty() || !inputCode.equals(serverPhoneCode)) {
                    showErrorDialog(getString(R.string.phone_code_errors));
                    return;
                }
                if (serverPhoneCode.isEmpty() || !inputCode.equals(serverPhoneCode)) {
                    showErrorDialog(getString(R.string.phone_code_errors));
                    return;
                }
                WaitDialog.show(RegisterActivity.this, "");
                // Hiding the save button blocks repeat submits. Every code16 failure path in
                // BusinessHttpCallback shows it again.
                saveButton.setVisibility(View.GONE);
                String phoneType = phoneTypeText.getText().toString();
                saveRegistration(nicknameText.getText().toString(), phoneText.getText().toString(), inputCode, businessSnText.getText().toString(), phoneType,
                        passwordText.getText().toString(), confirmPasswordText.getText().toString(), businessId, guwenType);
                break;
        }
    }

    /**
     * Fetches the top-level region list. The last argument to postLocalized is a key of the form
     * city_<parent id>_<app version>, here city_0_ followed by the version.
     */
    public final void loadCountries() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", 0);
        int dId = 0;
        postLocalized(NetworkManager.code18, "mycity/get_region_data", params, "city_" + dId + "_" + Application.getInstance().appVersion, new BusinessHttpCallback());
    }

    /**
     * Copies the field into inputCode and shows the save button only at exactly six characters;
     * five or fewer hide it.
     */
    public final void updateSubmitVisibility() {
        inputCode = codeText.getText().toString();
        if (inputCode.length() == 6) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same path as loadCountries with the chosen country as parent. The reply is told
     * apart by code19, not by the path.
     */
    public final void loadProvinces() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", guojiaId);
        int dId = guojiaId;
        postLocalized(NetworkManager.code19, "mycity/get_region_data", params, "city_" + dId + "_" + Application.getInstance().appVersion, new BusinessHttpCallback());
    }

    /**
     * Same request again with the chosen province as parent. The code20 reply fills the last list,
     * whose tap closes the picker.
     */
    public final void loadCities() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", shengfenId);
        int dId = shengfenId;
        postLocalized(NetworkManager.code20, "mycity/get_region_data", params, "city_" + dId + "_" + Application.getInstance().appVersion, new BusinessHttpCallback());
    }

    /**
     * Asks the server to send a registration SMS. The code17 reply stores the returned phone_code
     * in serverPhoneCode.
     */
    public final void sendPhoneCode(String phone, String phoneType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", phone);
        params.put("user_hone_type", phoneType);
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("user_code_type", "1");    //用户注册时候发送验证码类型
        postRequest(NetworkManager.code17, "smsapi/send_phone_code", params, new BusinessHttpCallback());
    }

    /**
     * Looks up a business by the combined SN. The code15 reply fills businessId, name and image,
     * or resets businessId to 0 on failure.
     */
    public final void searchBusiness(String businessSn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bussiness_sn", businessSn);
        params.put("UniqueID", Application.getInstance().uniqueId);
        postRequest(NetworkManager.code15, "member/retrieve_bussiness_sn", params, new BusinessHttpCallback());
    }

    /**
     * Checks the phone with the server. Success (code14) moves stepState to 1, shows the next
     * layout and then starts retrieveCustomerPhone.
     */
    public final void retrievePhone(String phone, String phoneType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_phone", phone);
        params.put("user_hone_type", phoneType);
        params.put("UniqueID", Application.getInstance().uniqueId);
        postRequest(NetworkManager.code14, "member/retrieve_phone", params, new BusinessHttpCallback());
    }

    /**
     * Builds the sign-up form. Location and address values come from Application, and the region
     * ids come from the picker, so they are 0 if nothing was chosen. isGuwenType is read from the
     * field, which the only caller also passes in. The reply goes to handleLoginResult under
     * code16.
     */
    public final void saveRegistration(String nichName, String phone, String code, String businessSn, String phoneType, String password, String repeatPassword, int businessId, int guwenType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_type", "android");
        params.put("bussiness_sn", businessSn);
        params.put("bussiness_id", String.valueOf(businessId));
        params.put("sex", sex);
        params.put("user_nich", nichName);
        params.put("user_phone", phone);
        params.put("user_phone_type", phoneType);
        params.put("phone_code", code);
        params.put("password", password);
        params.put("latitude", String.valueOf(Application.getInstance().latitude));
        params.put("longitude", String.valueOf(Application.getInstance().longitude));
        params.put("guojia_id", guojiaId);
        params.put("shengfen_id", shengfenId);
        params.put("city_id", cityId);
        params.put("address_addr", Application.getInstance().region);
        params.put("address_country", Application.getInstance().country);
        params.put("address_province", Application.getInstance().province);
        params.put("address_city", Application.getInstance().city);
        params.put("address_district", Application.getInstance().detailAddress);
        params.put("address_street", Application.getInstance().extraData);
        params.put("AppPushToKey", Application.getInstance().msgToKey);
        params.put("confirm_password", repeatPassword);
        params.put("isGuwenType", this.guwenType);
        params.put("UniqueID", Application.getInstance().uniqueId);
        postRequest(NetworkManager.code16, "register/save_register", params, new BusinessHttpCallback());
    }

    public final void handleLoginResult(String jsonString) {
        // Parses the save reply. On code 200 it copies the profile into Application before
        // starting SaveUserInfoThread, because that thread reads phone, surnames, company name,
        // token and action lists back from Application instead of taking them as arguments.
        try {
            if (jsonString != null && jsonString.length() > 0) {
                JSONObject bizBuffer = new JSONObject(jsonString);
                String code = "";
                // getString turns a numeric code into its text, so the comparisons with "200" and
                // "10028" below work for either JSON type.
                if (bizBuffer.getString("code") != null) {
                    code = bizBuffer.getString("code");
                }
                String message = getString(R.string.data_abnormals);
                if (bizBuffer.getString("msg") != null) {
                    message = bizBuffer.getString("msg");
                }
                if (code.equals("200")) {
                    TipDialog.dismiss();
                    JSONObject data = bizBuffer.getJSONObject("data");
                    Date date = new Date();
                    long dateMills = date.getTime();
                    Application.isSuppliersPermission = data.getString("is_suppliers_permission");  //是否是供应商
                    Application.getInstance().setRoleId(data.getInt("role_id"));
                    Application.getInstance().setUserIdMd(data.getString("user_id"));
                    Application.getInstance().setUserId(data.getInt("u_id"));
                    Application.getInstance().setLoginAccount(StringHelper.encode(data.getString("user_id")));
                    Application.getInstance().setLoginKey(StringHelper.encode(data.getString("app_key")));
                    Application.getInstance().setToken(data.getString("app_to_key"));
                    Application.isGoodsAudit = data.getInt("is_goods_audit");
                    Application.getInstance().setPermissionFlag(data.getInt("is_permissions"));
                    Application.getInstance().setOpenId(data.getString("nickname"));
                    Application.getInstance().setUserSurnames(data.getString("user_surnames"));
                    Application.adminId = data.getString("admin_id");
                    Application.userPortrait = data.getString("portrait_url");
                    // These values arrive as text and go through Integer.valueOf. A non-numeric
                    // value throws into the catch below after the earlier setters have already
                    // run.
                    Application.isComUpdateImg = Integer.valueOf(data.getString("is_update_img"));
                    Application.isComUpdateVideo = Integer.valueOf(data.getString("is_update_video"));
                    Application.getInstance().setUserName(data.getString("user_name"));
                    Application.getInstance().setUserPhone(data.getString("user_phone_type") + " " + data.getString("user_phone"));
                    Application.getInstance().setUserActionList(data.getString("user_action_list"));
                    Application.getInstance().setComActionList(data.getString("com_action_list"));
                    Application.getInstance().setCompanyId(Integer.valueOf(data.getString("com_id")));
                    Application.getInstance().setCompanyName(String.valueOf(data.getString("company_name")));  //键入公司名称
                    Application.getInstance().tipFlag = "0";
                    Application.getInstance().setRankId(Integer.valueOf(data.getString("user_rank")));//等级ID
                    // dateMills is taken once and used both here and in SaveUserInfoThread, so
                    // both copies of the login time match.
                    Application.getInstance().loginTime = String.valueOf(dateMills);                   //用户登录时间
                    Application.getInstance().salesmanImg = data.getString("salesman_img");           //销售图像
                    //发送登录成功的广播消息
                    Intent intent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
                    // Receivers of this action learn of the login through IntentType
                    // IsAppLoginMsg. LoginBroadcastReceiver in this class filters the same action,
                    // so it receives this as well.
                    intent.putExtra("MessageType", "IsAppLoginMsg");
                    intent.putExtra("MessageContent", "ok");
                    intent.putExtra("user_id", data.getString("user_id"));
                    intent.putExtra("IntentType", "IsAppLoginMsg");
                    localBroadcastManager.sendBroadcast(intent);

                    // The profile is stored off the main thread. When the write ends, the thread
                    // posts RegisterSuccessTask, which handles the navigation.
                    new SaveUserInfoThread(RegisterActivity.this, data.getString("nickname"),
                            data.getInt("is_goods_audit"), data.getString("user_id"), data.getString("app_key"),
                            data.getString("portrait_url"), data.getString("user_name"), data.getString("admin_id"),
                            data.getString("role_id"), String.valueOf(dateMills), "0",
                            data.getString("is_suppliers_permission"), data.getString("com_id"),
                            data.getString("user_action_list"), Integer.valueOf(data.getString("user_rank"))).start();

                    Application.getInstance().loadMessageList();

                    // A separate token fetch runs only when app_to_key came back empty. It uses
                    // the encoded account and key stored just above.
                    if (Application.getInstance().getTokenValue().isEmpty()) {
                        new TokenFetchTask(RegisterActivity.this, Application.getInstance().getLoginAccount(), Application.getInstance().getLoginKey()).executeOnExecutor(Executors.newCachedThreadPool());
                    }
                    saveButton.setVisibility(View.VISIBLE);
                } else if (code.equals("10028")) {
                    MessageDialog.build(RegisterActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)   //对话框风格
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black)) //字颜色
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black)) //字颜色
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(message)
                            .setOkButton(getString(R.string.login_button_now), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                    startActivity(intent);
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
                } else {
                    // Any other code restores the save button, clears session values in
                    // Application and overwrites the stored profile with blanks through
                    // SaveUserInfoThread, then shows the message for 3 seconds.
                    saveButton.setVisibility(View.VISIBLE);
                    Application.getInstance().setToken("");
                    Application.getInstance().setUserSurnames("");
                    Application.getInstance().setCompanyName("");
                    Application.isComUpdateVideo = 1;
                    Application.isComUpdateImg = 1;
                    Application.getInstance().setComActionList("");
                    Application.getInstance().setUserActionList("");
                    new SaveUserInfoThread(RegisterActivity.this, "", 1, "", "", "", "", "", "", "", "", "", "0", "", 0).start();
                    TipDialog.show(RegisterActivity.this, message, TipDialog.TYPE.ERROR).setTipTime(3000);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent it) {
        super.onActivityResult(requestcode, resultcode, it);
        // Only request 117 with returned data is handled. A non-empty contentValue replaces the
        // area code in phoneTypeText, which is later sent as the phone type in every request.
        if (requestcode == 117 && it != null) {
            String selectText = it.getStringExtra("contentValue");
            if (!selectText.isEmpty()) {
                phoneTypeText.setText(selectText);
            }
        }
    }

    public final void registerLocalReceiver() {   //创建本地广播管理器实例
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process. This
        // registration must be matched by the unregister in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        //创建广播接收器实例
        receiver = new LoginBroadcastReceiver();
        filter = new IntentFilter();
        filter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first. After super.onDestroy, queued handler tasks are dropped so
        // RegisterSuccessTask or NavigateToCurrencyTask already waiting do not start activities
        // from a destroyed screen, and then the receiver is removed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * One callback type handles every request, with a new instance per call. `what` carries the
     * NetworkManager code that picks the branch. onStart opens a wait dialog and onFinish calls
     * TipDialog.dismiss, so each request opens and closes its own spinner.
     */
    public class BusinessHttpCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {
            WaitDialog.show(RegisterActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 bodies are parsed. For other statuses, only the save request gets its
            // button back.
            if (response.responseCode() == 200) {
                String res = response.get();
                try {
                    if (res != null && res.length() > 0) {
                        JSONObject resbuffer = new JSONObject(res);
                        // Both code and msg must be present. A missing key throws into the catch,
                        // which logs through RemoteLog and leaves the screen unchanged.
                        int errNo = resbuffer.getInt("code");
                        String errTip = resbuffer.getString("msg");
                        if (Application.debugMode) {
                            System.out.println(res);
                        }
                        if (errNo == 200) {
                            // A business matched the customer phone. Its phone fills the SN field,
                            // which runs that field's watcher. Its id, image and name are set, and
                            // the radios switch to guwen type 2 with the search popup closed.
                            if (what == NetworkManager.code12) {//商家联系电话
                                JSONObject data = resbuffer.getJSONObject("data");
                                getBusinessSnText().setText(data.getString("business_phone"));
                                setBusinessId(data.getInt("bussiness_id"));
                                Glide.with(RegisterActivity.this)
                                        .load(GlideUrlUtils.getImageUrl(data.getString("business_img")))
                                        .error(R.drawable.weixinhear)
                                        .into(getBusinessImg());
                                getBusinessNameText().setText(data.getString("business_name"));
                                getGuwenType0Radio().setChecked(false);
                                setGuwenType(2);
                                getSearchBusinessLayout().setVisibility(View.VISIBLE);
                                getSearchBusinessBox().setVisibility(View.GONE);
                                getGuwenType1Radio().setChecked(true);
                                setSearchingBusiness(false);
                            }
                            // The phone was accepted, so move to step 1 and start the
                            // customer-phone lookup. The phone and phone_type are packed as
                            // name/value pairs, which retrieveCustomerPhone turns into request
                            // params.
                            if (what == NetworkManager.code14) {
                                setStepState(1);
                                getOkRegisterLayout().setVisibility(View.VISIBLE);
                                ArrayList<HashMap<String, String>> parameters = new ArrayList<HashMap<String, String>>();
                                HashMap<String, String> sItemMap = new HashMap<String, String>();
                                sItemMap = new HashMap<String, String>();
                                sItemMap.put("name", "phone");
                                sItemMap.put("value", getPhoneText().getText().toString());
                                parameters.add(sItemMap);
                                sItemMap = new HashMap<String, String>();
                                sItemMap.put("name", "phone_type");
                                sItemMap.put("value", getPhoneTypeText().getText().toString());
                                parameters.add(sItemMap);
                                retrieveCustomerPhone(parameters);
                            }
                            // The business record sits in a nested data.data object, and
                            // bussiness_id arrives as a string. The image loads only when
                            // business_img is longer than 20 characters; otherwise the previous
                            // image stays.
                            if (what == NetworkManager.code15) {
                                setBusinessFound(true);
                                getSearchBusinessBox().setVisibility(View.VISIBLE);
                                JSONObject data = resbuffer.getJSONObject("data");
                                data = data.getJSONObject("data");
                                setBusinessId(Integer.valueOf(data.getString("bussiness_id")));
                                getBusinessNameText().setText(data.getString("business_name"));
                                if (data.getString("business_img").length() > 20) {
                                    Glide.with(RegisterActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(data.getString("business_img")))
                                            .error(R.drawable.weixinhear)
                                            .into(getBusinessImg());
                                }
                            }
                            // The full body is parsed again in handleLoginResult, which reads
                            // code, msg and data itself.
                            if (what == NetworkManager.code16) {
                                handleLoginResult(res);
                            }
                            // Stores the code the server returned. Both validation paths compare
                            // the user's input with it.
                            if (what == NetworkManager.code17) {
                                JSONObject data = resbuffer.getJSONObject("data");
                                setServerPhoneCode(data.getString("phone_code"));
                            }
                            // Rebuilds the country list. Each row shows region_name, and its
                            // position maps to region_id. Tapping a row records guojiaId and loads
                            // provinces.
                            if (what == NetworkManager.code18) {
                                setCountryList(resbuffer.getJSONArray("data"));
                                ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String, String>>();
                                if (getCountryList().length() > 0) {
                                    for (int m = 0; m < getCountryList().length(); m++) {
                                        JSONObject resChild = getCountryList().getJSONObject(m);
                                        HashMap<String, String> sItemMap = new HashMap<String, String>();
                                        sItemMap = new HashMap<String, String>();
                                        sItemMap.put("ItemText", resChild.getString("region_name"));
                                        areaList.add(sItemMap);
                                        getCountryIdMap().put(m, String.valueOf(resChild.getInt("region_id")));
                                    }
                                    SimpleAdapter sSimpleAdapter = new SimpleAdapter(RegisterActivity.this, areaList, R.layout.item_city,
                                            new String[]{"ItemText"}, new int[]{R.id.cityid});
                                    getCountryListView().setAdapter(sSimpleAdapter);
                                    getCountryListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            setGuojiaId(Integer.parseInt(getCountryIdMap().get(position)));
                                            loadProvinces();
                                        }
                                    });
                                }
                                // The height is recomputed even when the reply list is empty,
                                // using whatever adapter is already set.
                                setListViewHeight(getCountryListView());
                            }
                            // The same pattern one level down. A tap records shengfenId and loads
                            // cities for it.
                            if (what == NetworkManager.code19) {
                                setProvinceList(resbuffer.getJSONArray("data"));
                                ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String, String>>();
                                if (getProvinceList().length() > 0) {
                                    for (int m = 0; m < getProvinceList().length(); m++) {
                                        JSONObject resChild = getProvinceList().getJSONObject(m);
                                        HashMap<String, String> sItemMap = new HashMap<String, String>();
                                        sItemMap = new HashMap<String, String>();
                                        sItemMap.put("ItemText", resChild.getString("region_name"));
                                        areaList.add(sItemMap);
                                        getProvinceIdMap().put(m, String.valueOf(resChild.getInt("region_id")));
                                    }
                                    SimpleAdapter sSimpleAdapter = new SimpleAdapter(RegisterActivity.this, areaList, R.layout.item_city,
                                            new String[]{"ItemText"}, new int[]{R.id.cityid});
                                    getProvinceListView().setAdapter(sSimpleAdapter);
                                    getProvinceListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            setShengfenId(Integer.parseInt(getProvinceIdMap().get(position)));
                                            loadCities();
                                        }
                                    });
                                }
                                setListViewHeight(getProvinceListView());
                            }
                            // The last level also keeps names, so a tap can fill cityText, set
                            // cityId and close the picker.
                            if (what == NetworkManager.code20) {
                                setCityList(resbuffer.getJSONArray("data"));
                                ArrayList<HashMap<String, String>> areaList = new ArrayList<HashMap<String, String>>();
                                if (getCityList().length() > 0) {
                                    for (int m = 0; m < getCityList().length(); m++) {
                                        JSONObject resChild = getCityList().getJSONObject(m);
                                        HashMap<String, String> sItemMap = new HashMap<String, String>();
                                        sItemMap = new HashMap<String, String>();
                                        sItemMap.put("ItemText", resChild.getString("region_name"));
                                        areaList.add(sItemMap);
                                        getCityIdMap().put(m, String.valueOf(resChild.getInt("region_id")));
                                        getCityNameMap().put(m, resChild.getString("region_name"));
                                    }
                                    SimpleAdapter sSimpleAdapter = new SimpleAdapter(RegisterActivity.this, areaList, R.layout.item_city,
                                            new String[]{"ItemText"}, new int[]{R.id.cityid});
                                    getCityListView().setAdapter(sSimpleAdapter);
                                    getCityListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            setCityId(Integer.parseInt(getCityIdMap().get(position)));
                                            getCityText().setText(getCityNameMap().get(position));
                                            getSelectBodyBox().setVisibility(View.GONE);
                                        }
                                    });
                                }
                                setListViewHeight(getCityListView());
                            }
                        } else {
                            // A failed send clears serverPhoneCode, so a code from an earlier send
                            // can no longer pass validation, and shows the server message.
                            if (what == NetworkManager.code17) {
                                setServerPhoneCode("");
                                showErrorDialog(errTip);
                            }
                            // No business is tied to this phone, so fall back to guwen type 1 and
                            // hide the business search UI. The user can still choose type 2 by
                            // hand.
                            if (what == NetworkManager.code12) {
                                getGuwenType0Radio().setChecked(true);
                                getGuwenType1Radio().setChecked(false);
                                setGuwenType(1);
                                getSearchBusinessLayout().setVisibility(View.GONE);
                                getSearchBusinessBox().setVisibility(View.GONE);
                            }
                            // The phone was rejected, so return to step 0, hide the second-step
                            // layout and show the reason.
                            if (what == NetworkManager.code14) {
                                setStepState(0);
                                showErrorDialog(errTip);
                                getOkRegisterLayout().setVisibility(View.GONE);
                            }
                            // Resets businessId to 0, so save validation needs a new successful
                            // search. The server message shows only for searches started from the
                            // button.
                            if (what == NetworkManager.code15) {
                                setBusinessId(0);
                                getBusinessNameText().setText(getString(R.string.goods_null));
                                getSearchBusinessBox().setVisibility(View.GONE);
                                if (isSearchingBusiness()) {
                                    showErrorDialog(errTip);
                                }
                            }
                            // The save was rejected, so the save button comes back for another
                            // try. Code 10028 also offers a dialog that opens LoginActivity.
                            if (what == NetworkManager.code16) {
                                getSaveButton().setVisibility(View.VISIBLE);
                                if (errNo == 10028) {
                                    MessageDialog.build(RegisterActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)   //对话框风格
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black)) //字颜色
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black)) //字颜色
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(errTip)
                                            .setOkButton(getString(R.string.login_button_now), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                                    startActivity(intent);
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
                                }
                                getSaveButton().setVisibility(View.VISIBLE);
                                TipDialog.show(RegisterActivity.this, errTip, TipDialog.TYPE.ERROR).setTipTime(3000);
                                getSearchBusinessBox().setVisibility(View.GONE);
                                showErrorDialog(errTip);
                            }
                        }
                    } else {
                        // An empty body is treated as a connection problem. The save button
                        // returns if this was the save request.
                        if (what == NetworkManager.code16) {
                            getSaveButton().setVisibility(View.VISIBLE);
                        }
                        TipDialog.show(RegisterActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
                    }
                } catch (Exception ex) {
                    if (Application.debugMode) {
                        ex.printStackTrace();
                    }
                    RemoteLog.sendError(ex.getMessage());
                }
            } else if (what == NetworkManager.code16) {
                getSaveButton().setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // 请求错误
            if (what == NetworkManager.code16) {
                getSaveButton().setVisibility(View.VISIBLE);
            }
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(RegisterActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Posted by SaveLangThread after the language flag is stored. It replaces this screen with the
     * currency picker.
     */
    public class NavigateToCurrencyTask implements Runnable {
        @Override
        public void run() {
            Intent intent = new Intent(RegisterActivity.this, SelectOntTimeCurrencyActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Runs on the main thread after SaveUserInfoThread has committed. It shows a 3-second success
     * tip and navigates when the tip closes. The currency-picker route is taken only when a user
     * id is set and oneTimeSelectLang is 1; otherwise IndexActivity opens.
     */
    public class RegisterSuccessTask implements Runnable {
        @Override
        public void run() {
            if (Application.getInstance().getUserId() > 0) {
                TipDialog.show(RegisterActivity.this, getString(R.string.zhuce_chenggong), TipDialog.TYPE.SUCCESS).setTipTime(3000)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Application.getInstance().syncPending = false;
                                if (Application.getInstance().oneTimeSelectLang == 1) {
                                    new SaveLangThread(RegisterActivity.this).start();
                                } else {
                                    Application.getInstance().syncPending = false;
                                    Intent intent = new Intent(RegisterActivity.this, IndexActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            } else {
                TipDialog.show(RegisterActivity.this, getString(R.string.zhuce_chenggong), TipDialog.TYPE.SUCCESS).setTipTime(3000)
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Application.getInstance().syncPending = false;
                                Intent intent = new Intent(RegisterActivity.this, IndexActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
            }
        }
    }

    /**
     * Writes the session to the UserInfoxml preferences off the main thread. Identity and
     * permission fields go through StringHelper.encode before storing, and display fields are
     * stored as given.
     */
    public class SaveUserInfoThread extends Thread {
        public String userId;
        public String portraitUrl;
        public String userName;
        public String adminId;
        public String roleId;
        public String loginTime;
        public String tishiFlag;
        public String suppliersPermission;
        public String companyId;
        public String userActionList;
        public WeakReference<Context> localContext;
        public int userRank = 0;
        public int isGoodsAudit = 0;
        public String nickName, appKey;

        public SaveUserInfoThread(Context context, String nickName, int isGoodsAudit, String userId, String appKey, String portraitUrl, String userName, String adminId, String rId, String loginTime, String tishiFlag, String suppliersPermission, String companyId, String userActionList, int userRank) {
            this.userId = userId;
            this.portraitUrl = portraitUrl;
            this.userName = userName;
            this.adminId = adminId;
            this.roleId = rId;
            this.loginTime = loginTime;
            this.tishiFlag = tishiFlag;
            this.suppliersPermission = suppliersPermission;
            this.companyId = companyId;
            this.userActionList = userActionList;
            this.userRank = userRank;
            this.appKey = appKey;
            this.isGoodsAudit = isGoodsAudit;
            this.nickName = nickName;
            // The context is held weakly, so once the activity is collected get() returns null.
            // The resulting exception is logged and nothing is written.
            localContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                // Values not passed to the constructor are read from Application here, so
                // handleLoginResult must set them before it starts this thread.
                SharedPreferences cookieMap = localContext.get().getSharedPreferences("cookiexml", Context.MODE_PRIVATE);
                SharedPreferences userMap = localContext.get().getSharedPreferences("UserInfoxml", Context.MODE_PRIVATE);
                SharedPreferences settingsMap = localContext.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userMap.edit();     //获取编辑器
                editor.putString("user_portrait", portraitUrl);
                editor.putString("admin_id", adminId);
                editor.putString("role_id", StringHelper.encode(roleId));
                editor.putString("is_goods_audit", StringHelper.encode(String.valueOf(isGoodsAudit)));
                editor.putString("company_id", StringHelper.encode(companyId));
                editor.putString("user_action_list", StringHelper.encode(userActionList));
                editor.putString("com_action_list", StringHelper.encode(Application.getInstance().getComActionList())); //公司权限模块
                editor.putString("is_tishi_ksgjc", tishiFlag);
                editor.putString("user_name", userName); //用户显示名称
                editor.putString("user_phone", Application.getInstance().getUserPhone()); //手机号
                editor.putString("nick_name", nickName); //昵称
                editor.putString("user_surnames", Application.getInstance().getUserSurnames());
                editor.putString("company_name", Application.getInstance().getCompanyName()); //公司名称
                editor.putString("app_to_key", Application.getInstance().getTokenValue());  //令牌
                editor.putString("is_com_update_img", String.valueOf(Application.isComUpdateImg));  //公司上传图像
                editor.putString("is_com_update_video", String.valueOf(Application.isComUpdateVideo));  //上传视频
                editor.putString("user_id", StringHelper.encode(userId));
                editor.putString("login_time", loginTime); //用户登录时间
                editor.putString("user_rank_id", StringHelper.encode(String.valueOf(userRank))); //用户等级ID
                editor.putString("app_key", StringHelper.encode(appKey));
                editor.putString("app_account", StringHelper.encode(userId));
                editor.putString("is_suppliers_permission", suppliersPermission); //供应商登录权限
                // commit writes synchronously on this thread, so the posted task runs only after
                // the values are saved.
                editor.commit();       //提交编辑
                handler.post(new RegisterSuccessTask());
            } catch (Exception ex) {
                if (Application.debugMode) {
                    ex.printStackTrace();
                }
                RemoteLog.sendError(ex.getMessage());
            }
        }
    }

    /**
     * Stores IsOneTimeSelectLang as 2 in AppConfigxml and copies it into Application, so
     * RegisterSuccessTask takes the currency route only while the value is still 1. It then posts
     * NavigateToCurrencyTask.
     */
    public class SaveLangThread extends Thread {
        public WeakReference<Context> localContext;

        public SaveLangThread(Context context) {
            localContext = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                SharedPreferences mSettingsMap = localContext.get().getSharedPreferences("AppConfigxml", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSettingsMap.edit();     //获取编辑器
                editor.putInt("IsOneTimeSelectLang", 2);
                editor.commit();//提交编辑
                Application.getInstance().oneTimeSelectLang = 2;
                handler.post(new NavigateToCurrencyTask());
            } catch (Exception ex) {
                if (Application.debugMode) {
                    ex.printStackTrace();
                }
                RemoteLog.sendError(ex.getMessage());
            }
        }
    }

    public class LoginBroadcastReceiver extends BroadcastReceiver {
        public String actionName = "com.example.broadcasttest.LOCAL_BROADCAST";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Accepts only the shared action with a non-null IntentType. The current branches read
            // extras but change no state.
            if (actionName.equals(intent.getAction()) && intent.getStringExtra("IntentType") != null) {
                String intentType = intent.getStringExtra("IntentType");
                if (intentType.equals("OutLoginMsg")) {
                } else if (intentType.equals("IsAppLoginMsg")) {
                } else if (intentType.equals("message")) {
                    String messageContent = intent.getStringExtra("MessageData");
                    String messageType = intent.getStringExtra("MessageType");
                    String messageTag = intent.getStringExtra("MessageTag");
                    String messagesUpdateView = intent.getStringExtra("MessagesUpdateView");
                }
            }
        }
    }

    /**
     * Gives the list a fixed height that fits every row.
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的适配器
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // Sums each row's measured height with unspecified constraints.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds a 50-pixel margin and one divider between each pair of rows. For example, 3 rows of
        // 100 px with a 2 px divider give 300 + 50 + 4 = 354. With no rows, the result is 50 minus
        // one divider height.
        totalHeight += 50;
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Turns name/value pairs into request params. A later pair with the same name overwrites an
     * earlier one.
     */
    public final void retrieveCustomerPhone(ArrayList<HashMap<String, String>> parameters) {
        HashMap<String, Object> params = new HashMap<>();
        if (parameters.size() > 0) {
            for (int m = 0; m < parameters.size(); m++) {
                HashMap<String, String> sItemMap = new HashMap<String, String>();
                sItemMap = parameters.get(m);
                params.put(sItemMap.get("name"), sItemMap.get("value"));
            }
        }
        // city_id carries shengfenId, the chosen province, or 0 if none was picked.
        params.put("city_id", shengfenId);
        postRequest(NetworkManager.code12, "member/retrieveCustomerPhone", params, new BusinessHttpCallback());
    }

    public ImageView getBusinessImg() {
        return businessImg;
    }

    /**
     * Shared dialog for validation and server errors. Neither button handler does anything else,
     * so callers must return after calling this to stop their flow.
     */
    public void showErrorDialog(String message) {
        MessageDialog.build(RegisterActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)   //对话框风格
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black)) //字颜色
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black)) //字颜色
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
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

    public RelativeLayout getSelectBodyBox() {
        return selectBodyBox;
    }

    public Button getSaveButton() {
        return saveButton;
    }

    public TextView getPhoneTypeText() {
        return phoneTypeText;
    }

    public int getGuwenType() {
        return guwenType;
    }

    public void setGuwenType(int guwenType) {
        this.guwenType = guwenType;
    }

    public boolean isSearchingBusiness() {
        return searchingBusiness;
    }

    public void setSearchingBusiness(boolean searchingBusiness) {
        this.searchingBusiness = searchingBusiness;
    }

    /**
     * True only for searches started from the search button. The SN watcher and the customer-phone
     * success set it to false.
     */
    public boolean searchingBusiness = false;

    public TextView getBusinessTypeText() {
        return businessTypeText;
    }

    public int getStepState() {
        return stepState;
    }

    public void setStepState(int stepState) {
        this.stepState = stepState;
    }

    /**
     * Returns the value it stores, as the other value setters below do.
     */
    public boolean setBusinessFound(boolean businessFound) {
        this.businessFound = businessFound;
        return businessFound;
    }

    public RelativeLayout getOkRegisterLayout() {
        return okRegisterLayout;
    }

    public EditText getBusinessSnText() {
        return businessSnText;
    }

    RadioButton getGuwenType0Radio() {
        return this.guwenType0Radio;
    }

    RadioButton getGuwenType1Radio() {
        return this.guwenType1Radio;
    }

    TextView getBusinessNameText() {
        return this.businessNameText;
    }

    RelativeLayout getSearchBusinessBox() {
        return this.searchBusinessBox;
    }

    RelativeLayout getSearchBusinessLayout() {
        return this.searchBusinessLayout;
    }

    EditText getPhoneText() {
        return this.phoneText;
    }

    public int setSex(int sex) {
        this.sex = sex;
        return sex;
    }

    public TextView getCityText() {
        return this.cityText;
    }

    public String setServerPhoneCode(String serverPhoneCode) {
        this.serverPhoneCode = serverPhoneCode;
        return serverPhoneCode;
    }

    public JSONArray getCountryList() {
        return this.countryList;
    }

    public JSONArray setCountryList(JSONArray countryList) {
        this.countryList = countryList;
        return countryList;
    }

    Map<Integer, String> getCountryIdMap() {
        return this.countryIdMap;
    }

    ListView getCountryListView() {
        return this.countryListView;
    }

    public int setGuojiaId(int guojiaId) {
        this.guojiaId = guojiaId;
        return guojiaId;
    }

    public JSONArray getProvinceList() {
        return this.provinceList;
    }

    public JSONArray setProvinceList(JSONArray provinceList) {
        this.provinceList = provinceList;
        return provinceList;
    }

    Map<Integer, String> getProvinceIdMap() {
        return this.provinceIdMap;
    }

    ListView getProvinceListView() {
        return this.provinceListView;
    }

    public int setShengfenId(int shengfenId) {
        this.shengfenId = shengfenId;
        return shengfenId;
    }

    public JSONArray getCityList() {
        return this.cityList;
    }

    public JSONArray setCityList(JSONArray cityList) {
        this.cityList = cityList;
        return cityList;
    }

    Map<Integer, String> getCityIdMap() {
        return this.cityIdMap;
    }

    Map<Integer, String> getCityNameMap() {
        return this.cityNameMap;
    }

    ListView getCityListView() {
        return this.cityListView;
    }

    public int setCityId(int cityId) {
        this.cityId = cityId;
        return cityId;
    }

    EditText getCodeText() {
        return this.codeText;
    }

    public int setBusinessId(int businessId) {
        this.businessId = businessId;
        return businessId;
    }
}
