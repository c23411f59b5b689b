/*
 * Lets the user type or pick a search keyword and hands it back to the launching screen as result
 * 600, with the keyword in the extra "keywords". On start, a worker thread reads up to 100 logged
 * keywords for the current org_act from the local keyword repository, and the main-thread handler
 * shows them as tappable chips. Submitting from the keyboard, or tapping a chip, runs a worker
 * thread that records the keyword if it is new and then posts back to the main thread. For the
 * goods and wuse_goods sources, the screen first asks the server how many goods match and returns
 * only when that count is positive. The delete button empties the chips at once and removes the
 * loaded rows in the background.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.greendao.gen.KeyWordsLogEntityDao;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.yang.flowlayoutlibrary.FlowLayout;

import app.api.NetworkManager;
import app.cache.BaseRepository;
import app.cache.DbManager;
import app.cache.KeyWordsLogRepository;
import app.entity.Comment;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchKeywordsActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayout keywordFlow;
    private Button delButton;
    private ImageView backButton;
    private TextView cancelButton;
    private ImageView clearButton;
    private TextView keywordsText;
    /**
     * Starting text of the input box, taken from the "keywords" extra; it also decides the clear
     * button's first visibility.
     */
    private String keywords = "";
    private String hintTitle;
    /**
     * Built during field initialisation on the thread that creates the activity, which is the main
     * thread, so every task posted from the worker threads below runs where views may be touched.
     */
    private BaseActivity.WeakHandler handler = new BaseActivity.WeakHandler(Looper.myLooper(), this);
    private RelativeLayout titleRow;
    /**
     * Mirrors whether the input box has focus; ApplyKeywordTask reads it to decide whether to hide
     * the soft keyboard.
     */
    private boolean focused = false;
    /**
     * Filters which logged keywords are loaded and is stored with each new keyword; the values
     * "goods" and "wuse_goods" also switch on the server goods-count check before returning.
     */
    private String orgAct = "goods";
    private int topCateId = 0;
    /**
     * Written by ApplyKeywordTask just before requestGoodsNumber, then read both by the request
     * and by the success callback, so the returned keyword is the one that was checked.
     */
    private String currentKeyword = "";

    /**
     * Replaced by LoadLogsThread with the queried rows; ClearLogsThread deletes exactly these
     * rows. Keywords recorded later by searches are never added here.
     */
    private List<Comment> logList = new ArrayList<Comment>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any ShowLogsTask or ApplyKeywordTask still queued, so a worker thread that
        // finishes late cannot update views or call finish on a destroyed activity.
        if (this.handler != null) this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_keywords);
        StatusBarHelper.setLightStatusBar(this);
        Intent intent = getIntent();
        // The launching intent must carry an extras bundle, because getExtras() is dereferenced
        // without a check; each missing key falls back to its default.
        this.keywords = intent.getExtras().getString("keywords", "");
        this.hintTitle = intent.getExtras().getString("hint_title", "");
        this.orgAct = intent.getExtras().getString("org_act", "goods");
        this.topCateId = intent.getExtras().getInt("org_top_cate_id", 0);
        this.keywordsText = findViewById(R.id.keywords_text);
        LinearLayout delLay = (LinearLayout) findViewById(R.id.delLay);
        this.delButton= (Button) findViewById(R.id.delListBut);
        this.delButton.setOnClickListener(this);
        this.titleRow = (RelativeLayout) findViewById(R.id.sousuoTitleRow);
        this.backButton = (ImageView) findViewById(R.id.fanhuiBut);
        this.keywordsText.setHint(this.hintTitle);
        cancelButton = (TextView) findViewById(R.id.app_cancel);
        keywordsText.setText(this.keywords);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        this.keywordsText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves the default editor behaviour in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按钮后执行的内容
                    new KeywordSearchThread(keywordsText.getText().toString()).start();
                    return true;
                }
                return false;
            }
        });

        // The watcher is attached after the initial setText, so the starting text does not fire
        // it, and clearButton (assigned further down) is already set by the time the user edits.
        this.keywordsText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        this.keywordsText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) { //在这里处理输入框获取焦点的事件
                    focused = true;
                } else {  //在这里处理输入框失去焦点的事件
                    focused = false;
                }
            }
        });

        // Chip styling must be configured before setFlowLayout is called from ShowLogsTask.
        keywordFlow = (FlowLayout) findViewById(R.id.fl_keyword);
        keywordFlow.setTextSize(15);
        keywordFlow.setTextColor(0xFFCC9E03);
        keywordFlow.setBackgroundResource(R.drawable.xcflow_textview);
        keywordFlow.setHorizontalSpacing(15);
        keywordFlow.setVerticalSpacing(15);
        keywordFlow.setTextPaddingH(15);
        keywordFlow.setTextPaddingV(8);
        this.clearButton = (ImageView) findViewById(R.id.closeBut);
        this.clearButton.setOnClickListener(this);
        // Sets the initial clear-button state by hand, because the text watcher never saw the
        // starting text.
        if (this.keywords.isEmpty()) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        //加载搜索词
        new LoadLogsThread().start();
    }

    /**
     * Sends currentKeyword and topCateId to goods/getKeywordGoodsNumber, tagged with
     * NetworkManager.code12 so ResponseCallback can recognise the reply. An empty keyword is sent
     * as it stands.
     */
    private void requestGoodsNumber() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("keywords", currentKeyword);
        param.put("top_cate_id", topCateId);
        postRequest(NetworkManager.code12, "goods/getKeywordGoodsNumber", param, new ResponseCallback());
    }

    //网络请求
    private class ResponseCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {

        @Override
        public void onStart(int what) {
        }

        /**
         * Acts only on HTTP 200 with the code12 tag. The body is read as JSON with code, msg and
         * data.num. For example, code 200 and num 3 returns currentKeyword as result 600 and
         * closes the screen; num 0 shows the no-goods dialog and keeps the screen open; any other
         * code shows msg. A parse error is caught and printed, leaving the screen unchanged.
         */
        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            try {
                int responseCode = response.responseCode(); //响应码
                if (responseCode == 200) {
                    if (what == NetworkManager.code12) {
                        String responseJson = response.get();  //响应的json
                        JSONObject param = new JSONObject(responseJson);
                        int code = param.getInt("code");
                        String msg = param.getString("msg");
                        if (code == 200) {
                            //获取成功
                            JSONObject dataObj = param.getJSONObject("data");
                            int num = dataObj.getInt("num");
                            if (num > 0) {
                                Intent intent = new Intent();
                                intent.putExtra("keywords", currentKeyword);
                                setResult(600, intent);
                                SearchKeywordsActivity.this.finish();
                            } else {
                                //没有商品，提示没有商品
                                MessageDialog.build(SearchKeywordsActivity.this)
                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                        .setTheme(DialogSettings.THEME.LIGHT)
                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                        .setTitle("")
                                        .setMessage(getString(R.string.shaixuan_not_goods_num))
                                        .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                return false;
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            //获取失败,提示错误消息
                            MessageDialog.build(SearchKeywordsActivity.this)
                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle("")
                                    .setMessage(msg)
                                    .setOkButton(getString(R.string.ok), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            Exception exception = response.getException();  //获取请求失败的Exception.
            if (exception instanceof com.yanzhenjie.nohttp.error.NetworkError) {
            } else {
            }
        }

        @Override
        public void onFinish(int what) {
        }
    }

    /**
     * Deletes, one DAO call at a time, each row that LoadLogsThread placed in logList. If the load
     * has not finished yet, logList is still the empty initial list and nothing is deleted.
     */
    class ClearLogsThread extends Thread {
        public ClearLogsThread() {
        }

        public void run() {
            try {
                if (logList.size() > 0) {
                    for (int i = 0; i < logList.size(); i++) {
                        KeyWordsLogRepository.getInstance().getRepository().dao.delete(logList.get(i));
                    }
                }
                // reset() runs after both a successful pass and a failed one, so the database
                // manager is reset whichever way the thread ends.
                DbManager.getInstance().reset();
            } catch (Exception e) {
                if (Application.debugLog) e.printStackTrace();
                DbManager.getInstance().reset();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Queries rows whose Org_act equals orgAct, at most 100, ordered by Sort_order ascending. It
     * stores them in logList before posting, so a later ClearLogsThread sees the same rows that
     * are shown.
     */
    class LoadLogsThread extends Thread {
        public LoadLogsThread() {
        }

        public void run() {
            try {
                List<Comment> rows = KeyWordsLogRepository.getInstance().getRepository()
                        .queryPagedSorted(KeyWordsLogEntityDao.Properties.Org_act.eq(orgAct), 100, KeyWordsLogEntityDao.Properties.Sort_order, "asc");
                logList = rows;
                DbManager.getInstance().reset();
                handler.post(new ShowLogsTask(logList));
            } catch (Exception e) {
                if (Application.debugLog) e.printStackTrace();
                DbManager.getInstance().reset();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Runs off the main thread because it queries the repository before the keyword is applied.
     */
    class KeywordSearchThread extends Thread {
        private String keyword = "";

        public KeywordSearchThread(String keyword) {
            this.keyword = keyword;
        }

        public void run() {
            try {
                // An empty keyword skips the database entirely but is still posted to
                // ApplyKeywordTask, so an empty search is applied like any other.
                if (!this.keyword.isEmpty()) {
                    // The keyword record reuses Comment fields: content holds the keyword, author
                    // and date both hold orgAct, replies is 0, likes is 10000 and rating holds the
                    // current user id.
                    Comment check = new Comment();
                    check.setContent(this.keyword);
                    check.setAuthor(orgAct);
                    check.setDate(orgAct);
                    check.setReplies(0);
                    check.setLikes(10000);
                    check.setRating(Application.getInstance().getUserId());
                    // Counts rows matching the keyword and the org_act conditions; exists(check)
                    // is called only when that count is zero or less.
                    long count = KeyWordsLogRepository.getInstance().getRepository().countWhereAny(KeyWordsLogEntityDao.Properties.Content.eq(this.keyword), KeyWordsLogEntityDao.Properties.Org_act.eq(orgAct));
                    if (count <= 0) {
                        KeyWordsLogRepository.getInstance().getRepository().exists(check);
                    }
                    DbManager.getInstance().reset();
                }
                // Reached only if the repository calls did not throw; after an exception the
                // screen stays open and the message goes to RemoteLog.
                handler.post(new ApplyKeywordTask(this.keyword));
            } catch (Exception e) {
                if (Application.debugLog) e.printStackTrace();
                DbManager.getInstance().reset();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }


    /**
     * Holds its own reference to the list it was posted with, so it draws the rows from that
     * particular load.
     */
    class ShowLogsTask implements Runnable {
        private List<Comment> logList;

        public ShowLogsTask(List<Comment> logList) {
            this.logList = logList;
        }

        public void run() {
            try {
                // A non-empty list turns each row's content into a chip and shows the title row;
                // an empty list hides the title row and leaves the chips untouched.
                if (this.logList.size() > 0) {
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < this.logList.size(); i++) {
                        list.add(this.logList.get(i).getContent());
                    }
                    keywordFlow.setFlowLayout(list, new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(String s) {
                            // Tapping a chip copies it into the input box and then searches it,
                            // exactly like a typed search.
                            keywordsText.setText(s);
                            new KeywordSearchThread(s).start();
                        }
                    });
                    if (titleRow != null) {
                        titleRow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (titleRow != null) {
                        titleRow.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ApplyKeywordTask implements Runnable {
        private String keyword = "";

        public ApplyKeywordTask(String keyword) {
            this.keyword = keyword;
        }

        /**
         * Hides the soft keyboard only while the input box has focus. Any exception here, such as
         * when getCurrentFocus returns null, is caught so the keyword is still applied.
         */
        public void run() {
            try {
                if (focused) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentKeyword = this.keyword;
            // Only the two goods sources wait for the server count; every other source returns the
            // keyword at once with result 600.
            if (orgAct.equals("goods") || orgAct.equals("wuse_goods")) {
                //商品界面，需要请求是否有对应的商品
                requestGoodsNumber();
            } else {
                Intent intent = new Intent();
                intent.putExtra("keywords", this.keyword);
                setResult(600, intent);
                SearchKeywordsActivity.this.finish();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only logs the key; the super call keeps the default back handling, which finishes
            // without setting a result.
            Log.e(Application.logTag, "你按了返回键");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel returns an empty keyword with result 600, while the back arrow finishes
            // without setting any result, so the caller can tell the two apart.
            case R.id.app_cancel:
                Intent intent = new Intent();
                intent.putExtra("keywords", "");
                setResult(600, intent);
                SearchKeywordsActivity.this.finish();
                break;
            case R.id.fanhuiBut:
                //返回按钮
                SearchKeywordsActivity.this.finish();
                break;
            case R.id.closeBut:
                // Clearing the text also fires the watcher; setting GONE here keeps the same
                // outcome.
                this.keywordsText.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.delListBut:
                // The chips are replaced with an empty list only when the title row exists, but
                // the background delete below starts either way.
                if (titleRow != null) {
                    titleRow.setVisibility(View.GONE);
                    List<String> list = new ArrayList<String>();
                    keywordFlow.setFlowLayout(list, new FlowLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(String s) {
                            keywordsText.setText(s);
                            new KeywordSearchThread(s).start();
                        }
                    });
                }
                new ClearLogsThread().start();
                break;
            default:
                break;
        }
    }
}
