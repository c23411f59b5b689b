/*
 * Shows a pickable list of area entries fetched from the server, grouped under the keys 0 to 9 and
 * #, and returns the tapped entry's value to the calling screen. onCreate runs initView, which
 * wires the toolbar, the side index bar and the RecyclerView with its AreaAdapter, then calls
 * requestAreas. AreaListCallback parses the reply into the shared areas list and sectionPositions,
 * then refreshes the adapter. The side bar reads sectionPositions to jump to a group header. Every
 * exit calls setResult with code 11711 and a contentValue extra: the tapped entry's value, or an
 * empty string on back or toolbar navigation.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.SimpleIntSideBar;
import cn.fenberex.ridiamonds.member.LoginActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.common.Md5Util;
import app.adapter.AreaAdapter;
import app.api.NetworkManager;
import app.common.model.BaseInfo;
import app.util.PinyinUtils;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelecatPhoneAreaActivity  extends DefaultBaseActivity {

    public MyToolbar toolbar;

    public RecyclerView recyclerView;
    public SimpleIntSideBar sideBar;

    public LinearLayoutManager layoutManager;
    public AreaAdapter adapter;
    /**
     * Rows shown by the adapter. They mix header rows (title set, status 0) with entry rows
     * (status 1). The callback refills this same list in place with clear and add.
     */
    public ArrayList<BaseInfo> areas = new ArrayList<>();
    /**
     * Sent as the page parameter and not changed anywhere in this class, so each request asks for
     * page 1.
     */
    public int page = 1;
    /**
     * Holds one slot per entry of letters, in the same order. Each slot is the areas index of that
     * key's header row, or -1 when the key has no entries. The callback fills it and the side bar
     * listener reads it.
     */
    public ArrayList<Integer> sectionPositions = new ArrayList<>();

    /**
     * Group keys in side bar order. Every key except # must parse as an integer, because the
     * grouping loop calls Integer.valueOf on each of them.
     */
    public String [] letters = {"0","1","2","3","4","5","6","7","8","9","#"};

    /**
     * Handles the area list reply. Only HTTP 200 with body code 200 and requestType AREA_REQUEST
     * rebuilds the list. Code 9999 logs out and opens LoginActivity, and any other code shows msg
     * in a dialog. A parse exception is printed and swallowed.
     */
    public class AreaListCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int requestType) {
            WaitDialog.show(SelecatPhoneAreaActivity.this, "");
        }

        @Override
        public void onFinish(int requestType) {

        }

        @Override
        public void onSucceed(int requestType, Response<String> response) {
            TipDialog.dismiss();
            if(response.responseCode() == 200){
                String result = response.get();
                try{
                    if (result != null) {
                        if (result.length() > 0) {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if(Application.debugLog){
                                System.out.println(result);
                            }
                            if(code == 200){
                                if(requestType == NetworkManager.AREA_REQUEST){
                                    // Each element of data.data_list must have name, en_name,
                                    // area_img, value, add_time and sort_order. A missing key or a
                                    // wrong type makes getString or getInt throw, which jumps to
                                    // the catch before areas is cleared.
                                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("data_list");
                                    ArrayList<BaseInfo> yearList = new ArrayList<>();
                                    HashMap<String, ArrayList<BaseInfo>> listMap = new HashMap<>();
                                    if(jsonArray.length() > 0){
                                        for(int i=0;i<jsonArray.length();i++){
                                            JSONObject json = jsonArray.getJSONObject(i);
                                            // The JSON fields go into reused BaseInfo slots: name
                                            // in remark, en_name in url, area_img in subtitle,
                                            // value in imageUrl, add_time in level and sort_order
                                            // in type. The value field in imageUrl is both what
                                            // rows are grouped on and what a tap returns.
                                            BaseInfo dataItem = new BaseInfo();
                                            dataItem.setContent("data");
                                            dataItem.setRemark(json.getString("name"));
                                            dataItem.setUrl(json.getString("en_name").replaceAll("&amp;","&").replaceAll("&amp;","&"));
                                            dataItem.setSubtitle(json.getString("area_img"));
                                            dataItem.setImageUrl(json.getString("value"));
                                            dataItem.setCount(Application.getInstance().versionCode);
                                            dataItem.setLevel(json.getInt("add_time"));
                                            dataItem.setStatus(1);
                                            dataItem.setType(json.getInt("sort_order"));

                                            yearList.add(dataItem);
                                        }
                                    }

                                    // Every key gets an empty list first, so listMap.get(unicode)
                                    // below always finds a list: unicode is either # or one of
                                    // these keys.
                                    if(letters.length > 0){
                                        for(int i=0;i< letters.length;i++){
                                            ArrayList<BaseInfo> list = new ArrayList<>();
                                            listMap.put(letters[i],list);
                                        }

                                        //按数字索引分组，未匹配的归入 "#"
                                        if(yearList.size() > 0){
                                            for(int i=0;i<yearList.size();i++){
                                                // Entries whose value is empty are skipped and never
                                                // reach the list.
                                                if(!yearList.get(i).getImageUrl().isEmpty()){
                                                    // Starts as # and is replaced only when the number
                                                    // extracted from the value equals one of the digit
                                                    // keys. For example, an extracted 7 goes under "7",
                                                    // while 86 matches no single digit and stays under
                                                    // "#".
                                                    String unicode = "#";
                                                    for(int j=0;j<letters.length;j++){
                                                        if(letters[j].equals("#") == false){
                                                            int value = PinyinUtils.extractNumber(yearList.get(i).getImageUrl());
                                                            if(value == Integer.valueOf(letters[j])){
                                                                unicode = letters[j];
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    ArrayList<BaseInfo> list = listMap.get(unicode);
                                                    list.add(yearList.get(i));
                                                    listMap.put(unicode, list);
                                                }
                                            }
                                        }
                                    }

                                    // Cleared only after parsing has succeeded, so a reply that
                                    // fails to parse leaves the shown list untouched.
                                    areas.clear();
                                    sectionPositions.clear();
                                    if(letters.length > 0){
                                        for(int i=0;i<letters.length;i++){
                                            // Every key starts at -1, so a key left without
                                            // entries makes the side bar ignore its touch.
                                            sectionPositions.add(-1);
                                        }
                                    }
                                    // Builds the flat list group by group, in the order keySet
                                    // returns the keys, and skips empty groups. Before a header is
                                    // added, areas.size() is its index. Example: if key 1 with 3
                                    // entries comes first and then key 8 with 2, header 1 sits at
                                    // 0, its entries at 1 to 3 and header 8 at 4. sectionPositions
                                    // then gets 0 in slot 1 and 4 in slot 8.
                                    for (String key : listMap.keySet()) {
                                        ArrayList<BaseInfo> list = listMap.get(key);
                                        if(list.size() > 0){
                                            if(sectionPositions.size() > 0){
                                                for(int i=0;i<sectionPositions.size();i++){
                                                    if(letters[i].equals(key)){
                                                        sectionPositions.set(i,areas.size());
                                                        break;
                                                    }
                                                }
                                            }

                                            // A header row sets only title and status 0; entry
                                            // rows carry status 1 instead.
                                            BaseInfo vendor = new BaseInfo();
                                            vendor.setTitle(key);
                                            vendor.setStatus(0);
                                            areas.add(vendor);

                                            for(int j=0;j<list.size();j++){
                                                areas.add(list.get(j));
                                            }
                                        }
                                    }
                                    // areas was changed in place, so the adapter built in
                                    // setupAdapter only needs a full refresh.
                                    notifyAdapterChanged();
                                }
                            }else{
                                // Code 9999 ends the session: the app logs out and LoginActivity
                                // replaces this screen.
                                if(code == 9999){
                                    Application.getInstance().logout();
                                    Intent intent = new Intent(SelecatPhoneAreaActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    showMessageDialog(msg);
                                }
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int requestType, Response<String> response) {
            boolean connectionError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
            TipDialog.dismiss();
            showMessageDialog(getString(R.string.web_connection_error));
        }
    }

    /** A tip dialog with the given message and an OK button that closes it. */
    public void showMessageDialog(String message) {
        MessageDialog.build(SelecatPhoneAreaActivity.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(message)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        return false;
                    }
                })
                .show();
    }

    /**
     * Order matters here. recyclerView needs its layout manager before setupAdapter attaches the
     * adapter. requestAreas comes last so that adapter is set by the time the callback calls
     * notifyAdapterChanged.
     */
    public void initView() {
        toolbar = (MyToolbar)findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("contentValue", "");
                // Returns the same empty contentValue as onBackPressed; an empty value means no
                // area was picked.
                setResult(11711, intent);
                finish();
            }
        });

        sideBar = (SimpleIntSideBar) findViewById(R.id.sideBar);
        sideBar.setOnLetterTouchedChangeListener(new SimpleIntSideBar.OnLetterTouchedChangeListener() {
            @Override
            public void onLetterTouched(String letter) {
                if(letters.length > 0){
                    for(int i=0;i< letters.length;i++){
                        if(letters[i].equals(letter)){
                            // Scrolls only when the key has a header row (position >= 0), and
                            // offset 0 puts that header at the top. Touching a key with no
                            // entries, or one not in letters, does nothing.
                            if(i < sectionPositions.size() && sectionPositions.get(i) >= 0) {
                                LinearLayoutManager mLayoutManager =
                                        (LinearLayoutManager) recyclerView.getLayoutManager();
                                mLayoutManager.scrollToPositionWithOffset(sectionPositions.get(i), 0);
                            }
                            break;
                        }
                    }
                }
            }
        });
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        noOp();

        // Loads the list once, when the screen opens; nothing in this class requests it again.
        requestAreas();
    }

    public final void requestAreas(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", Application.getInstance().getUserIdMd());
        params.put("UniqueID", Application.getInstance().uniqueId);
        params.put("page",page);
        params.put("is_admin",("1"));
        // The endpoint path carries app_version as a query string. The same string is hashed with
        // MD5 to form the sign passed to sendRequest.
        String apiName = "member/get_area.html?app_version="+ Application.getInstance().appVersion;
        String sign = Md5Util.md5("member/get_area.html?app_version="+Application.getInstance().appVersion);
        sendRequest(NetworkManager.AREA_REQUEST, apiName, params, sign, new AreaListCallback());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("contentValue", "");
        setResult(11711, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecat_phone_area);
        StatusBarHelper.setLightStatusBar(this);
        initView();
    }

    public final void setupAdapter(){
        // areas is handed to the adapter by reference, which is why the callback mutates it
        // instead of assigning a new list.
        adapter = new AreaAdapter(this, areas);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
                try {
                    // i is a position in areas, so a tap on a header row also lands here and
                    // returns whatever imageUrl that row holds. Any exception is printed and the
                    // screen stays open.
                    BaseInfo dataItem = areas.get(i);
                    Intent intent = new Intent();
                    intent.putExtra("contentValue", dataItem.getImageUrl());
                    setResult(11711, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    public final void notifyAdapterChanged(){
        adapter.notifyDataSetChanged();
    }

    public final void noOp(){
    }
}
