/*
 * Collects a free-text message from the user and posts it to the server with the device brand and
 * model, then reports the result in a dialog. A tap on the submit button rejects empty text and an
 * exact repeat of the last accepted text before submitBooks sends it under request code
 * NetworkManager.code12. ResponseCallback receives the result and hides the loading view. On any
 * failure it clears lastContent so the same text can be sent again. On success, the dialog's OK
 * button closes the screen.
 */
package cn.fenberex.ridiamonds.myapp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.DialogUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONObject;

//填写意见
public class BooksMessageActivity extends UserBaseActivity implements View.OnClickListener{


    /**
     * Loading overlay; every callback in ResponseCallback sets it to GONE.
     */
    public RelativeLayout loadingLayout;
    public MyToolbar toolbar;
    public EditText contentEditText;
    public Button submitButton;
    /**
     * Text of the most recent submission, used for the repeat check; empty means no check applies.
     * It is set before the request goes out and reset to "" on every failure path.
     */
    public String lastContent = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_books_message);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }


    public void initView(){
        loadingLayout = findViewById(R.id.wangluojiazai);

        contentEditText = (EditText) findViewById(R.id.books_content);
        submitButton = (Button) findViewById(R.id.submit_but);
        // The activity itself handles this click and dispatches by view id in onClick.
        submitButton.setOnClickListener(this);


        toolbar =findViewById(R.id.toolbar_normal);
        // The navigation icon closes the screen without sending anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Sends the text under request code NetworkManager.code12. ResponseCallback compares the
     * returned what against that same code, so changing it in one place only would hide both
     * success and server-error results. Brand and model are read from fields on the Application
     * singleton.
     */
    public final void submitBooks(String books){
        HashMap<String, Object> paramsMap = new HashMap<>();

        paramsMap.put("books_content", books);
        paramsMap.put("AppBrand", Application.getInstance().mobileBrand);//品牌
        paramsMap.put("AppModel", Application.getInstance().mobileModel);//型号
        requestNetworkOnly(NetworkManager.code12, "user/add_books", paramsMap, new ResponseCallback());
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if(vid == R.id.submit_but){//提交意见
            // Empty input shows a prompt and sends nothing; text of only spaces is not empty and
            // passes.
            if(contentEditText.getText().toString().length()==0 || contentEditText.getText().toString().isEmpty()){
                DialogUtils.showConfirmDialog(BooksMessageActivity.this,getString(R.string.data_wenxintishi),getString(R.string.shuru_your_yijian));
            }else{
                // Blocks sending identical text again while lastContent holds it. For example,
                // tapping twice on "hello" sends once, unless the first request failed and cleared
                // lastContent.
                if(!lastContent.isEmpty() && lastContent.equals(contentEditText.getText().toString())){
                    DialogUtils.showConfirmDialog(BooksMessageActivity.this,getString(R.string.data_wenxintishi),getString(R.string.is_not_chongfutijia));
                }else{
                    // Recorded before the request, so a second tap while the request is running is
                    // caught by the repeat check.
                    lastContent= contentEditText.getText().toString();
                    submitBooks(contentEditText.getText().toString());
                }
            }
        }
    }



    /**
     * 请求返回
     */
    public class ResponseCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {

        }

        /**
         * Runs for any HTTP response; only HTTP 200 with a JSON body whose "code" is 200 counts as
         * success.
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            loadingLayout.setVisibility(View.GONE);
            if (response.responseCode() == 200) {//成功
                String responseString = response.get();
                if (responseString != null) {
                    try {
                        // An empty body skips parsing and leaves lastContent as onClick set it.
                        if (responseString.length() > 0) {
                            JSONObject _resultObject = new JSONObject(responseString);
                            // getInt and getString throw JSONException when the body is not JSON
                            // or lacks "code" or "msg". "msg" is read before the status check, so
                            // a body without it fails even with code 200, and the catch below
                            // runs.
                            int status = _resultObject.getInt("code");
                            String error = _resultObject.getString("msg");
                            if(Application.debugLog){
                                System.out.println(responseString);
                            }
                            if (status == 200) {
                                // Results for other request codes are ignored.
                                if (what == NetworkManager.code12) {
                                    Application.getInstance().socketReady = true;//正常
                                    // After success lastContent keeps the sent text, and OK
                                    // finishes the activity, so the same text cannot be sent twice
                                    // from this screen.
                                    MessageDialog messageDialog = MessageDialog.build(BooksMessageActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(getString(R.string.yes_gangxie_your_msg))
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
                                                    finish();
                                                    return false;
                                                }
                                            });
                                    messageDialog.show();
                                }
                            } else {//失败
                                // Server-side rejection: the server's msg text is shown as-is, and
                                // the same text may be sent again.
                                lastContent = "";
                                if (what == NetworkManager.code12) {
                                    DialogUtils.showConfirmDialog(BooksMessageActivity.this,getString(R.string.data_wenxintishi),error);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is handled like a rejection, but nothing is shown to the
                        // user; the exception message goes to RemoteLog.sendError.
                        lastContent = "";
                        if(Application.debugLog){
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            } else {
                // A non-200 HTTP status only re-enables resubmission, with no message.
                lastContent = "";
            }
        }

        /**
         * Transport failure. Only a NetworkError shows the connection message; other exceptions
         * just clear lastContent and hide the overlay.
         */
        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();
            lastContent = "";
            loadingLayout.setVisibility(View.GONE);
            if (exception instanceof NetworkError) {
                DialogUtils.showConfirmDialog(BooksMessageActivity.this,getString(R.string.data_wenxintishi),getString(R.string.web_connection_error));
            }
        }

        @Override
        public void onFinish(int what) {
            // Hides the overlay again once the request ends, whichever callback ran before.
            loadingLayout.setVisibility(View.GONE);
        }
    }



}
