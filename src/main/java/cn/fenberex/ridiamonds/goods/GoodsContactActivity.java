/*
 * Loads a product's question list and instruction list from the server, builds a numbered
 * radio-button group for each question, and posts the chosen answers together with a free-text
 * message. onCreate reads goods_id, then initView binds the views and calls loadQuestions, whose
 * code12 response adds the question views and fills four index-aligned lists (goodsIds,
 * suppliersIds, questionIds, answers). Radio clicks write the chosen text into answers at the
 * question's index. The save button checks that every answer and the content box are non-empty,
 * then submitAnswers joins each list with "@_@" and posts it as code13. The shared callback then
 * shows a confirmation dialog, and server code 9999 logs the user out and opens the login screen.
 */
package cn.fenberex.ridiamonds.goods;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsContactActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Overlay shown by onClick when a submit starts; the callback hides it in both onSucceed and
     * onFinish.
     */
    public RelativeLayout loadingLayout;//加载
    public TextView loadingText;//加载文字
    public Button goSaveButton;//提交问答

    /**
     * Must be positive; onCreate finishes the screen before any view is built when it is not.
     */
    public int goodsId = 0;//商品id
    /**
     * Four parallel lists where index i is the i-th entry of questions_list. They are appended to
     * only by the code12 response, so their sizes always match, and submitAnswers sends them in
     * this shared order so the server can pair them by position.
     */
    public ArrayList<Integer> goodsIds = new ArrayList<>();
    public ArrayList<Integer> suppliersIds = new ArrayList<>();
    public ArrayList<Integer> questionIds = new ArrayList<>();
    public ArrayList<String> answers = new ArrayList<>();

    public MyToolbar toolbar; // 自定义工具栏

    //文本框
    public EditText contentBox;

    public LinearLayout questionsListLayout;
    public LinearLayout suppliersQuestionsLayout;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     * loadQuestions comes last because its response adds views into questionsListLayout, which has
     * to be bound first.
     */
    public void initView() {
        loadingLayout = findViewById(R.id.wangluojiazai);
        questionsListLayout = findViewById(R.id.questions_list_lay);
        suppliersQuestionsLayout = findViewById(R.id.suppliers_questions_lay);

        goSaveButton = findViewById(R.id.go_to_saveBut);
        goSaveButton.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar_normal); // 获取通用头部工具栏（Toolbar）
        contentBox = findViewById(R.id.contentBox);
        loadingText = findViewById(R.id.jiazaitext);//加载文字

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // 返回上一页
            }
        });

        loadQuestions();
    }

    public final void submitAnswers(String contentStr) {

        String goodsIdsStr = "";
        if (goodsIds.size() > 0) {
            for (int i = 0; i < goodsIds.size(); i++) {
                if (i == 0) {
                    goodsIdsStr += String.valueOf(goodsIds.get(i));
                } else {
                    goodsIdsStr += "@_@" + String.valueOf(goodsIds.get(i));
                }

            }
        }

        String suppliersIdsStr = "";
        if (suppliersIds.size() > 0) {
            for (int i = 0; i < suppliersIds.size(); i++) {
                if (i == 0) {
                    suppliersIdsStr += String.valueOf(suppliersIds.get(i));
                } else {
                    suppliersIdsStr += "@_@" + String.valueOf(suppliersIds.get(i));
                }

            }
        }

        String questionIdsStr = "";
        if (questionIds.size() > 0) {
            for (int i = 0; i < questionIds.size(); i++) {
                if (i == 0) {
                    questionIdsStr += String.valueOf(questionIds.get(i));
                } else {
                    questionIdsStr += "@_@" + String.valueOf(questionIds.get(i));
                }

            }
        }

        // Answers are joined the same way as the ids. By the time onClick calls this method, every
        // element is a non-empty option text.
        String answersStr = "";
        if (answers.size() > 0) {
            for (int i = 0; i < answers.size(); i++) {
                if (i == 0) {
                    answersStr += answers.get(i);
                } else {
                    answersStr += "@_@" + answers.get(i);
                }

            }
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("wt_goods_id", goodsIdsStr);
        paramsMap.put("wt_suppliers_id", suppliersIdsStr);
        paramsMap.put("questions_id", questionIdsStr);
        paramsMap.put("questions_value", answersStr);
        paramsMap.put("lang", Application.getInstance().getLanguage());
        // is_admin is always sent as "1", both here and in loadQuestions.
        paramsMap.put("is_admin", "1");
        paramsMap.put("goods_id", String.valueOf(goodsId));
        paramsMap.put("books_content", contentStr);

        // Sending code13 makes the shared QuestionsCallback show the sent-success dialog instead
        // of building question views.
        requestNetworkOnly(NetworkManager.code13, "goodscontact/save_questions_answer", paramsMap, new QuestionsCallback());
    }

    /**
     * Shared by both requests on this screen; onSucceed() branches on "what" so that code12 builds the
     * question views and code13 shows the sent dialog.
     */
    public class QuestionsCallback implements OnResponseListener<String> {

        @Override
        public void onStart(int what) {

        }

        /**
         * Hides the overlay when the request ends.
         */
        @Override
        public void onFinish(int what) {
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            loadingLayout.setVisibility(View.GONE);

            // Only an HTTP 200 with a non-null, non-empty body is parsed; any other response
            // leaves the screen unchanged apart from the hidden overlay.
            if (response.responseCode() == 200) {
                String responseText = response.get();
                if (responseText != null) {
                    try {
                        if (responseText.length() > 0) {
                            JSONObject jsonObject = new JSONObject(responseText);
                            // getInt and getString throw when "code" or "msg" is missing; the
                            // catch below reports that to RemoteLog.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");

                            if (Application.debugLog) {
                                System.out.println(responseText);
                            }

                            if (code == 200) {
                                if (what == NetworkManager.code12) {
                                    JSONObject dataOne = jsonObject.getJSONObject("data");
                                    JSONArray questionsDataArray = dataOne.getJSONArray("questions_list");
                                    JSONArray instructionsDataArray = dataOne.getJSONArray("instructions_list");
                                    // Labels options by their position in the answer array, so
                                    // answer 0 is shown as "A", answer 1 as "B", and so on.
                                    String optionLetters[] = {"A", "B", "C", "D", "E", "F", "G", "H", "I"};

                                    if (questionsDataArray.length() > 0) {
                                        LinearLayout.LayoutParams mParamsA = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        // Each question adds one entry to every parallel list
                                        // before its views are built, so the list index i matches
                                        // the displayed number i + 1.
                                        for (int i = 0; i < questionsDataArray.length(); i++) {
                                            JSONObject newObject = questionsDataArray.getJSONObject(i);
                                            JSONArray ans = newObject.getJSONArray("answer");

                                            goodsIds.add(newObject.getInt("goods_id"));
                                            suppliersIds.add(newObject.getInt("suppliers_id"));
                                            // An empty string marks the question as unanswered;
                                            // onClick looks for exactly this value to block
                                            // submission.
                                            answers.add("");
                                            questionIds.add(newObject.getInt("id"));

                                            TextView questA = new TextView(GoodsContactActivity.this);

                                            questA.setTextColor(Color.rgb(140, 140, 140));
                                            questA.setPadding(15, 10, 0, 10);
                                            // Numbering starts at 1: the question at index 0 is
                                            // shown as "1. " followed by its title.
                                            questA.setText((i + 1) + ". " + newObject.getString("title"));
                                            questA.setLayoutParams(mParamsA);
                                            questionsListLayout.addView(questA);


                                            LinearLayout linearLayout = new LinearLayout(GoodsContactActivity.this);
                                            linearLayout.setOrientation(LinearLayout.VERTICAL);


                                            // One RadioGroup per question keeps that question's
                                            // options mutually exclusive, so only the last click
                                            // in a group stays checked.
                                            RadioGroup radioGroup = new RadioGroup(GoodsContactActivity.this);
                                            radioGroup.setOrientation(LinearLayout.VERTICAL);
                                            radioGroup.setPadding(20, 0, 0, 0);
                                            radioGroup.setLayoutParams(mParamsA);


                                            if (ans.length() > 0) {
                                                for (int a = 0; a < ans.length(); a++) {
                                                    String answer = ans.getString(a);
                                                    RadioButton radioButton = new RadioButton(GoodsContactActivity.this);
                                                    // The tag stores the question index and the option
                                                    // text joined by "@_@", e.g. "2@_@Yes", so the
                                                    // listener below knows which slot to fill.
                                                    radioButton.setTag(i + "@_@" + answer);
                                                    radioButton.setText(optionLetters[a] + "  " + answer);

                                                    radioButton.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Splitting "2@_@Yes" gives ["2", "Yes"], so
                                                            // answers.set(2, "Yes") replaces whatever was chosen
                                                            // earlier for question 3.
                                                            String cCCS[] = String.valueOf(v.getTag()).split("@_@");
                                                            answers.set(
                                                                    Integer.valueOf(cCCS[0]),
                                                                    cCCS[1]
                                                            );
                                                        }
                                                    });
                                                    radioGroup.addView(radioButton);
                                                }
                                            }

                                            linearLayout.addView(radioGroup);

                                            linearLayout.setPadding(0, 10, 0, 10);
                                            linearLayout.setLayoutParams(mParamsA);
                                            questionsListLayout.addView(linearLayout);

                                        }
                                    }

                                    // Instructions are display-only. They are numbered from 1 on
                                    // their own, go into suppliersQuestionsLayout and add nothing
                                    // to the parallel lists.
                                    if (instructionsDataArray.length() > 0) {
                                        LinearLayout.LayoutParams mParamsA = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        for (int i = 0; i < instructionsDataArray.length(); i++) {
                                            JSONObject newObject = instructionsDataArray.getJSONObject(i);

                                            TextView questA = new TextView(GoodsContactActivity.this);

                                            questA.setTextColor(Color.rgb(140, 140, 140));
                                            questA.setPadding(15, 10, 0, 10);
                                            questA.setText((i + 1) + ". " + newObject.getString("title"));
                                            questA.setLayoutParams(mParamsA);
                                            suppliersQuestionsLayout.addView(questA);

                                        }
                                    }
                                }

                                // After a successful save, OK closes the dialog and finishes the
                                // screen, while Cancel closes only the dialog and leaves the
                                // filled form in place.
                                if (what == NetworkManager.code13) {
                                    MessageDialog.build(GoodsContactActivity.this)
                                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                            .setTheme(DialogSettings.THEME.LIGHT)
                                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                            .setTitle(getString(R.string.data_wenxintishi))
                                            .setMessage(getString(R.string.send_success))
                                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                                @Override
                                                public boolean onClick(BaseDialog baseDialog, View v) {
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

                            } else if (code == 9999) {
                                // Code 9999 clears the session and opens LoginActivity. This
                                // activity is not finished, so it stays on the back stack.
                                Application.getInstance().logout();
                                Intent intent = new Intent(GoodsContactActivity.this, LoginActivity.class);
                                startActivity(intent);
                            } else {
                                // Any other code shows the server's msg text in a plain dialog.
                                showMessageDialog(getString(R.string.data_wenxintishi), msg);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error partway through the question loop keeps the views and list
                        // entries already added for earlier questions.
                        if (Application.debugLog) e.printStackTrace();
                        RemoteLog.sendError(e.getMessage());
                    }

                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {

            }
        }

    }

    /**
     * Single-button informational dialog, used for failed validation and for server error
     * messages. Its title is always the data_wenxintishi string.
     */
    public void showMessageDialog(String titleText, String notice) {
        MessageDialog.build(GoodsContactActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor((R.color.black)))
                .setMessageTextInfo(new TextInfo().setFontColor((R.color.black)))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(notice)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        int oid = v.getId();

        // The loading overlay is shown before validation; a failed check hides it again, and
        // otherwise the request's finish callback does that.
        if (oid == R.id.go_to_saveBut) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(getString(R.string.send_msg_guocheng));


            int incrementNum = 0;
            int isEmpty = 0;

            if (answers.size() > 0) {
                for (int j = 0; j < answers.size(); j++) {
                    if (answers.get(j).length() == 0 || answers.get(j).isEmpty()) {
                        incrementNum = j;
                        isEmpty = 1;
                    }
                }
            }
            // When no questions were loaded, only the content box is required.
            if (questionIds.size() > 0) {
                if (isEmpty == 1) {
                    incrementNum += 1;
                    loadingLayout.setVisibility(View.GONE);
                    // Shows the 1-based number of the last unanswered question followed by the
                    // app_di string, e.g. " 3 " plus that text.
                    showMessageDialog(getString(R.string.data_wenxintishi), " " + incrementNum + " " + getString(R.string.app_di));
                } else {
                    // The message text is required whether or not questions exist, and an empty
                    // one hides the overlay again before showing the prompt.
                    if(contentBox.getText().toString().length() == 0 || contentBox.getText().toString().isEmpty()) {
                        loadingLayout.setVisibility(View.GONE);
                        showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.shuru_qiatan_content));
                    } else {
                        submitAnswers(contentBox.getText().toString());
                    }
                }
            } else {
                if(contentBox.getText().toString().length() == 0 || contentBox.getText().toString().isEmpty()) {
                    loadingLayout.setVisibility(View.GONE);
                    showMessageDialog(getString(R.string.data_wenxintishi), getString(R.string.shuru_qiatan_content));
                } else {
                    submitAnswers(contentBox.getText().toString());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 when goods_id is absent, which the check below rejects. The return
        // stops initView from running before any layout has been set.
        goodsId = getIntent().getExtras().getInt("goods_id");
        if (goodsId <= 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_goods_contact);//加载布局文件

        StatusBarHelper.setLightStatusBar(this);

        initView();

    }

    /**
     * Request code12 makes QuestionsCallback build the question and instruction views and fill the
     * parallel lists.
     */
    public final void loadQuestions() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("is_admin", "1");
        paramsMap.put("goods_id", String.valueOf(goodsId));
        requestNetworkOnly(NetworkManager.code12, "goodscontact/questions_list", paramsMap, new QuestionsCallback());
    }
}
