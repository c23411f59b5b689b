/*
 * Lists the app's languages, each with a radio mark, and switches the app to the chosen one after
 * the user confirms. Tapping a row moves the mark to it, and a row whose language differs from the
 * current one opens a dialog whose texts come from that row. Confirming calls changeLanguage. A
 * user id above zero first sends the choice to the server, and LanguageUpdateCallback saves it
 * only on a code-200 reply; any other id saves directly. LanguageSaveThread writes the choice to
 * preferences and to the Application on a worker thread. It then posts LanguageRestartTask to
 * handler, which resets cached state and relaunches WelcomeActivity as a new task.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.BaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.myapp.WelcomeActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import app.api.NetworkManager;
import app.language.LanguageNameHelper;
import app.log.RemoteLog;
import app.util.IndexHolder;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SelectLanguageActivity extends BaseActivity {
    public ListView listView = null;
    public MyToolbar toolbar;
    public SimpleAdapter adapter = null;
    public ArrayList<HashMap<String, Object>> items = null;
    /**
     * Bound to the looper of the thread that constructs the activity, so the save thread can post
     * the restart back onto that thread. onDestroy clears whatever is still queued on it.
     */
    public WeakHandler handler = new WeakHandler(Looper.myLooper(), this);
    private Handler languageHandler = new Handler();
    /**
     * Index of the last tapped row, updated on every tap even when the dialog is later cancelled.
     */
    public int selectedPosition = 0;
    /**
     * Map of the last tapped row. changeLanguage and the callback read language_type from it, and
     * the dialog reads language_hint, but_ok and but_cancel.
     */
    public HashMap<String, Object> currentItem = new HashMap<String, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_language);
        StatusBarHelper.setLightStatusBar(this);

        initView();
    }

    public final void initView() {
        toolbar = findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = findViewById(R.id.listview);

        //新建一个Item数据获取类
        items = new ArrayList<HashMap<String, Object>>();
        // Rows come from LanguageNameHelper, built with the current language. Each row needs
        // language_name, img, language_type, language_hint, but_ok and but_cancel, because the
        // binder and the tap handler read them; a missing key throws inside the tap handler's try.
        items = new LanguageNameHelper(this, Application.getInstance().getLanguage()).getLanguages();
        adapter = new SimpleAdapter(this, items, R.layout.item_select_language,
                new String[]{"language_name", "img"},
                new int[]{R.id.languageContentBox, R.id.langImg});
        // Binds only String data for ImageViews. On langImg, "1" loads the checked radios drawable
        // and any other number loads radio, while Integer.valueOf throws on a non-numeric string.
        // Any other ImageView returns true without being bound. Returning false for everything
        // else lets SimpleAdapter bind the name text itself.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof String)) {
                    ImageView img = (ImageView) view;
                    if (img.getId() == R.id.langImg) {
                        int id = Integer.valueOf((String) data);
                        if (id == 1) {
                            com.bumptech.glide.Glide.with(SelectLanguageActivity.this).load(R.drawable.radios).into(img);
                        } else {
                            com.bumptech.glide.Glide.with(SelectLanguageActivity.this).load(R.drawable.radio).into(img);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    selectedPosition = position;
                    if (items.size() > 0) {
                        // Clears every radio before marking the new one, so at most one row has
                        // img 1. The values set here are Strings, so the binder draws the
                        // matching radio for them.
                        for (int i = 0; i < items.size(); i++) {
                            HashMap<String, Object> item = items.get(i);
                            item.put("img", "0");
                            items.set(i, item);
                        }
                        currentItem = items.get(position);
                        String language = currentItem.get("language_type").toString();
                        currentItem.put("img", "1");
                        items.set(position, currentItem);
                        // Picking the language already in use keeps its mark and shows no dialog.
                        if (!Application.getInstance().getLanguage().equals(language)) {
                            MessageDialog.build(SelectLanguageActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS)
                                    .setTheme(DialogSettings.THEME.LIGHT)
                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                    .setTitle(getString(R.string.data_wenxintishi))
                                    .setMessage(currentItem.get("language_hint").toString())
                                    .setOkButton(currentItem.get("but_ok").toString(), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            if (currentItem != null) {
                                                changeLanguage();
                                            }
                                            return false;
                                        }
                                    })
                                    .setCancelButton(currentItem.get("but_cancel").toString(), new OnDialogButtonClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog baseDialog, View v) {
                                            return false;
                                        }
                                    })
                                    .show();
                        }
                        // Redraws the rows so the moved mark shows, whether or not a dialog
                        // opened.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void changeLanguage() {
        // With a user id above zero the choice must reach the server before anything is saved.
        // Otherwise it is saved locally at once.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("lang", currentItem.get("language_type").toString());

            // Uses the code11 tag, which onSucceed checks before starting the save.
            postRequest(NetworkManager.code11, "user/update_user_lang", params, new LanguageUpdateCallback());
        } else {
            new LanguageSaveThread(SelectLanguageActivity.this, selectedPosition, currentItem.get("language_type").toString()).start();
        }
    }

    public class LanguageUpdateCallback implements OnResponseListener<String> {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onFinish(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if (response.responseCode() == 200) {
                String jsonString = response.get();
                if (jsonString != null) {
                    if (jsonString.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);

                            int code = jsonObject.getInt("code");

                            if (Application.debugLog) {
                                System.out.println(jsonString);
                            }

                            if (code == 200) {
                                if (what == NetworkManager.code11) {
                                    // If the reply isn't 200 or the request fails, nothing is
                                    // saved and the app does not restart; onFailed() gives no feedback.
                                    new LanguageSaveThread(SelectLanguageActivity.this, selectedPosition, currentItem.get("language_type").toString()).start();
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
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            boolean b = response.getException() instanceof NetworkError;
        }
    }

    /**
     * Holds the context only weakly. If the context has been collected, get() returns null, and
     * the resulting exception is caught and reported, so nothing is saved and no restart happens.
     */
    public class LanguageSaveThread extends Thread {
        public WeakReference<Context> contextRef;
        public String language = "";

        public LanguageSaveThread(Context mContext, int selectedPosition, String myLanguage) {
            this.contextRef = new WeakReference<Context>(mContext);
            language = myLanguage;
        }

        @Override
        public void run() {
            try {
                SharedPreferences.Editor settings = contextRef.get().getSharedPreferences("settingsxml", Context.MODE_PRIVATE).edit();
                settings.putString("app_language", language);
                // commit() writes synchronously, so the blocking disk write happens on this worker
                // thread rather than on the main thread.
                settings.commit();

                Application.getInstance().language = language;
                Application.getInstance().setLanguage(language);

                // The restart runs on handler's looper, not on this worker thread, because it
                // starts and finishes activities.
                getHandler(SelectLanguageActivity.this).post(new LanguageRestartTask());

            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Runs after the choice is saved. It reloads the attribute list, sets the index holder to -1,
     * empties languageCache and clears the catalogue cache, in that order, before relaunching.
     */
    public class LanguageRestartTask implements Runnable {
        @Override
        public void run() {
            try {
                Application.getInstance().loadAttributeList();
                IndexHolder.getInstance().setValue(-1);
                Application.getInstance().languageCache = "";
                Application.getInstance().clearCatalogueCache();

                Intent intent = new Intent(SelectLanguageActivity.this, WelcomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
                // WelcomeActivity starts with an empty back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every queued callback and message, including a pending
        // LanguageRestartTask.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * Static accessors for the activity's fields. Each setter returns the value it has just
     * stored.
     */
    public static int getSelectedPosition(SelectLanguageActivity selectLanguageActivity) {
        return selectLanguageActivity.selectedPosition;
    }

    public static HashMap setCurrentItem(SelectLanguageActivity selectLanguageActivity, HashMap value) {
        selectLanguageActivity.currentItem = value;
        return selectLanguageActivity.currentItem;
    }

    public static int setSelectedPosition(SelectLanguageActivity selectLanguageActivity, int value) {
        selectLanguageActivity.selectedPosition = value;
        return selectLanguageActivity.selectedPosition;
    }

    public static HashMap getCurrentItem(SelectLanguageActivity selectLanguageActivity) {
        return selectLanguageActivity.currentItem;
    }

    public static ArrayList getItems(SelectLanguageActivity selectLanguageActivity) {
        return selectLanguageActivity.items;
    }

    public static WeakHandler getHandler(SelectLanguageActivity selectLanguageActivity) {
        return selectLanguageActivity.handler;
    }

    /**
     * Follows the same path as the dialog's OK button, reading whatever currentItem holds at the
     * time.
     */
    public static void confirmLanguageChange(SelectLanguageActivity selectLanguageActivity) {
        selectLanguageActivity.changeLanguage();
    }
}
