/*
 * Shows a list of companies grouped under letter headers, with a side letter bar for jumping, and
 * hands the company the user picks back to the caller. onCreate reads the supplier flag, the
 * preselected id and the excluded ids from the intent. initView then wires up the toolbar, list,
 * adapter and side bar and starts one of two list requests. CompanyListCallback parses the reply,
 * drops excluded ids and buckets each company by the first letter of its name in the current
 * language. It then rebuilds companyList as header and company rows and records each letter's
 * first row in letterPositions, which the side bar reads; a search reply clears and reloads the
 * list.
 */
package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyGoodsToolbar;
import cn.fenberex.ridiamonds.View.SimpleSideBar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.GlideUrlUtils;
import app.util.PinyinUtils;
import app.util.StatusBarHelper;
import app.adapter.CompanyGroupAdapter;
import app.common.model.ProfileItem;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The caller gets result code 800 with "com_id", a one-element "com_ids" list and "company_name";
 * pressing back or the navigation icon returns no data.
 */
public class SelectComapnyActivity extends UserBaseActivity implements View.OnClickListener {
    /** toolbar */
    public MyGoodsToolbar toolbar;

    public RecyclerView recyclerView;
    public CompanyGroupAdapter adapter;
    public SimpleSideBar sideBar;


    /** 关键字 */
    public String keywords = "";
    /**
     * Id of the company to mark as selected; the intent default of 0 only matches a company whose
     * com_id is 0.
     */
    public int comId=0;
    /** 公司数据 */
    public ArrayList<ProfileItem> companyList = new ArrayList<>();
    // 字母数组
    public String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I"
            , "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S"
            , "T", "U", "V", "W", "X", "Y", "Z","#"};
    /**
     * Has one entry per element of letters, at the same index, holding the companyList index of
     * that letter's header row, or -1 when the letter has no companies; it stays empty until the
     * first successful response.
     */
    public ArrayList<Integer> letterPositions = new ArrayList<>();

    /**
     * Ids left out of the list; onCreate replaces this with the "not_id_list" extra, which
     * containsId then dereferences.
     */
    public ArrayList<Integer> notIds= new ArrayList<>();

    /**
     * Greater than 0 selects the company/get_com_list endpoint, otherwise company/get_list; the
     * same choice is made on first load and after every search.
     */
    public  int isSupplierCompany =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_comapny);
        StatusBarHelper.setLightStatusBar(this);

        // 获取Bundle对象
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so callers must start this activity with an extras
        // bundle.
        isSupplierCompany =intent.getExtras().getInt("is_supplier_company", 0);
        comId =intent.getExtras().getInt("com_id", 0);
        notIds =intent.getExtras().getIntegerArrayList("not_id_list");
        // 初始化
        initView();
    }

    /**
     * 是否包含ID
     *
     * @param comId 请求Id
     * @param notIds         id列表
     * @return 是否包含
     */
    public final boolean containsId(int comId,ArrayList<Integer> notIds) {
        // Linear scan that returns on the first match; an empty list returns false. Example:
        // notIds [5, 9] with comId 9 returns true at i = 1.
        if (notIds.size() > 0) {
            for (int i = 0; i < notIds.size(); i++) {
                // The Integer element is unboxed to int, so values are compared, not references.
                if (notIds.get(i) == comId) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 按页面初始化
     */
    public final void initView() {
        toolbar =findViewById(R.id.toolbar_normal);
        //右边图标
        toolbar.setVisibilityRigjtButton(true);
        toolbar.setRightButtonIcon(R.drawable.fangdajing_ico);
        // Opens the search screen with request code 600, passing the current keywords so it can
        // show the previous term.
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectComapnyActivity.this, SearchKeywordsActivity.class);
                intent.putExtra("keywords", keywords);
                intent.putExtra("hint_title",getString(R.string.company_name_title));
                startActivityForResult(intent, 600);
            }
        });

        // 标题栏设置监听器
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // 设置管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        initAdapter();
        initEmptyHook();


        sideBar= (SimpleSideBar) findViewById(R.id.sideBar);
        // Finds the touched letter's index in letters and scrolls to the row stored at the same
        // index of letterPositions. Before any data loads the list is empty, so the position is -1
        // and nothing scrolls. Example: "C" is index 2, and if letterPositions[2] is 7 then header
        // row 7 is scrolled to the top with offset 0. A letter not in letters does nothing.
        sideBar.setOnLetterTouchedChangeListener(new SimpleSideBar.SideLetterListener() {
            @Override
            public void onLetterTouched(String letter) {
                // 该字母首次出现的位置
                int position;
                if(letters.length>0){
                    for(int i=0;i<letters.length;i++){
                        if(letters[i].equals(letter)){
                            position = i < letterPositions.size() ? letterPositions.get(i) : -1;
                            if (position >= 0) {
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(letterPositions.get(i), 0);
                            }
                            return;
                        }
                    }


                }
            }
        });
        // Both branches send the same parameters and differ only in the request path.
        if(isSupplierCompany >0){
            loadAdminCompanies();
        }else{
            // 加载公司列表
            loadCompanies();
        }

    }

    /**
     * 刷新适配器
     */
    public final void refreshAdapter() {
        // 通知界面刷新
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tests resultCode, not requestCode, against 600, so the search screen must reply with
        // result code 600. After a search the same list endpoint that the screen opened with is
        // reloaded.
        if (resultCode == 600) {//选择结果返回
            //搜索的关键字
            keywords = data.getStringExtra("keywords") != null ? data.getStringExtra("keywords") : "";
            // 清空公司列表
            companyList.clear();
            // Notifying right away shows the emptied list while the new request runs.
            adapter.notifyDataSetChanged();

            // 重新加载公司列表
            if (isSupplierCompany > 0) {
                loadAdminCompanies();
            } else {
                loadCompanies();
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 初始化适配器
     */
    public final void initAdapter() {
        // 创建适配器
        adapter = new CompanyGroupAdapter(this, companyList);
        // 设置接口
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                // Any exception here, such as a position outside companyList, is printed, and the
                // screen stays open.
                try {
                    // 获取公司信息
                    ProfileItem profileItem = companyList.get(position);
                    // Type 0 rows are the letter headers inserted by the callback; tapping one
                    // does nothing.
                    if (profileItem.getItemType() == 0) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("com_id", profileItem.getComId());
                    // The same id is also sent as a one-element list under "com_ids".
                    intent.putIntegerArrayListExtra("com_ids", new ArrayList<>(java.util.Collections.singletonList(profileItem.getComId())));

                    // Picks the name by the same language test that the callback uses for
                    // grouping, so the returned name matches the letter shown.
                    if(Application.getInstance().getLanguage().equals("en")){
                        intent.putExtra("company_name", profileItem.getEnCompanyName());
                    }else {
                        intent.putExtra("company_name", profileItem.getCompanyName());
                    }

                    // Sets result 800 and closes, returning control to onActivityResult of the
                    // caller.
                    setResult(800, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        adapter.setAnimationEnable(true);

        // 设置适配器
        recyclerView.setAdapter(adapter);
    }

    public final void initEmptyHook() {
    }


    /**
     * 下载数据
     *
     */
    public final void loadAdminCompanies() {

        // Sends a request only when a user id greater than 0 is set; otherwise nothing loads and
        // the list keeps its rows.
        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> cmdMap = new HashMap<>();

            cmdMap.put("is_admin", 1);
            // 关键字
            cmdMap.put("keywords", keywords);
            // 请求数据
            requestNetworkOnly(NetworkManager.code12, "company/get_com_list", cmdMap, new CompanyListCallback());
        }
    }
    /**
     * Same request as loadAdminCompanies but sent to company/get_list; used when isSupplierCompany
     * is 0 or less.
     */
    public final void loadCompanies() {

        if (Application.getInstance().getUserId() > 0) {
            HashMap<String, Object> cmdMap = new HashMap<>();

            cmdMap.put("is_admin", 1);
            // 关键字
            cmdMap.put("keywords", keywords);
            // 请求数据
            requestNetworkOnly(NetworkManager.code12, "company/get_list", cmdMap, new CompanyListCallback());
        }
    }

    /**
     * 公司列表请求
     */
    public class CompanyListCallback implements OnResponseListener<String> {

        /**
         * The wait dialog stays up until onFinish dismisses it.
         */
        @Override
        public void onStart(int what) {
            // 显示加载层
            WaitDialog.show(SelectComapnyActivity.this, "");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only HTTP 200 replies with a non-empty body are parsed; other statuses leave the
            // list as it was.
            if (response.responseCode() == 200) {
                // 响应结果
                String strResult = response.get();
                if (strResult != null && strResult.length() > 0) {
                    try {
                        // 加载成功
                        JSONObject jsonObject = new JSONObject(strResult);
                        // An application-level code of 200 rebuilds the list, 9999 logs the user
                        // out, and any other code changes nothing.
                        int code = jsonObject.getInt("code");
                        String msg = jsonObject.getString("msg");
                        // 调试日志
                        if (Application.debugLog) {
                            System.out.println(strResult);
                        }
                        // 成功
                        if (code == 200) {
                            // 获取数据
                            if (what == NetworkManager.code12) {
                                // 解析数据
                                HashMap<String, ArrayList<ProfileItem>> letterItemMap = new HashMap<>();
                                // Every letter, including "#", gets an empty bucket first, so the
                                // later get(letter) calls never return null, since letter is
                                // always taken from letters.
                                if(letters.length>0){
                                    for(int i=0;i<letters.length;i++){
                                        ArrayList<ProfileItem> letterItems = new ArrayList<>();
                                        letterItemMap.put(letters[i], letterItems);
                                    }

                                    // 公司列表
                                    JSONArray jsonList = jsonObject.getJSONArray("data");
                                    if (jsonList.length() > 0) {
                                        for (int i = 0; i < jsonList.length(); i++) {
                                            // 元素对象
                                            JSONObject jsonItem = jsonList.getJSONObject(i);
                                            // Companies whose com_id is in notIds are skipped
                                            // entirely and never appear in any bucket.
                                            if(!containsId(jsonItem.getInt("com_id"),notIds)){
                                                ProfileItem profileItem = new ProfileItem();
                                                profileItem.setComId(jsonItem.getInt("com_id"));
                                                profileItem.setLogoUrl(GlideUrlUtils.getImageUrl(jsonItem.getString("company_logo")));
                                                profileItem.setCompanyName(jsonItem.getString("company_name"));
                                                profileItem.setEnCompanyName(jsonItem.getString("en_company_name"));


                                                profileItem.setCompanyInfo(jsonItem.getString("company_info"));
                                                profileItem.setCertified(jsonItem.getInt("is_certification") == 1);
                                                // Only the row whose com_id equals comId is marked
                                                // selected; all others are cleared.
                                                if(comId == jsonItem.getInt("com_id")){
                                                    profileItem.setSelected(true);
                                                }else{
                                                    profileItem.setSelected(false);
                                                }
                                                // An empty English name falls back to the Chinese
                                                // name, so English grouping and the returned name
                                                // always have text.
                                                if(profileItem.getEnCompanyName().isEmpty()){
                                                    profileItem.setEnCompanyName(jsonItem.getString("company_name"));
                                                }
                                                profileItem.setItemType(1);// 公司数据项
                                                // Starts at "#" and changes only when
                                                // PinyinUtils.firstLetter returns a value equal to
                                                // one of letters. Example: a name whose first letter
                                                // is "M" goes to the M bucket, while a name whose
                                                // result matches no entry stays in "#". Which name
                                                // is tested depends on whether the language is "en".
                                                String letter = "#";
                                                for (int k = 0; k < letters.length; k++) {
                                                    if(Application.getInstance().getLanguage().equals("en")){
                                                        // 当前首个字母
                                                        String curLetter = PinyinUtils.firstLetter(profileItem.getEnCompanyName());
                                                        // 存在相同的首字母
                                                        if (curLetter.equals(letters[k])) {
                                                            letter = letters[k];
                                                            break;
                                                        }
                                                    }else {
                                                        // 当前首个字母
                                                        String curLetter = PinyinUtils.firstLetter(profileItem.getCompanyName());
                                                        // 存在相同的首字母
                                                        if (curLetter.equals(letters[k])) {
                                                            letter = letters[k];
                                                            break;
                                                        }
                                                    }

                                                }
                                                // 获取当前字母组
                                                ArrayList<ProfileItem> subletterProfileItems = letterItemMap.get(letter);
                                                subletterProfileItems.add(profileItem);
                                                letterItemMap.put(letter, subletterProfileItems);
                                            }


                                        }
                                    }


                                    // Every letter is reset to -1 before rebuilding, so letters
                                    // missing from this reply do not keep positions from an
                                    // earlier load.
                                    letterPositions.clear();
                                    for (int k = 0; k < letters.length; k++) {
                                        letterPositions.add(-1);
                                    }
                                    // All JSON reads happen above this line, so a missing or
                                    // mistyped field throws before the list is cleared and the
                                    // previous rows stay shown.
                                    companyList.clear();
                                    // 遍历字母数据
                                    int index =0;
                                    // Iterates letters in order, A–Z then "#". The index counts
                                    // letters in that order, so letterPositions[index] matches
                                    // letters[index].
                                    for ( String  subletter : letters) {
                                        ArrayList<ProfileItem> subletterProfileItems =letterItemMap.get(subletter);
                                        // Empty letters add no header. Example: A has 2 companies,
                                        // B none and C 1, giving rows 0 header A, 1 and 2
                                        // companies, 3 header C, 4 company; letterPositions
                                        // becomes [0, -1, 3, …].
                                        if (subletterProfileItems.size() > 0) {
                                            // 首个字母数据入内
                                            letterPositions.set(index,companyList.size());
                                            // 加入字母标题项
                                            ProfileItem positonGoods = new ProfileItem();
                                            positonGoods.setLetter(subletter);
                                            positonGoods.setItemType(0);

                                            companyList.add(positonGoods);

                                            for (int k = 0; k < subletterProfileItems.size(); k++) {
                                                companyList.add(subletterProfileItems.get(k));

                                            }
                                        }
                                        index=index+1;
                                    }

                                    // The adapter was built on this same companyList instance, so
                                    // notifying is enough to show the rebuilt rows.
                                    refreshAdapter();
                                }
                            }
                        } else if (code == 9999) {
                            // 退出登录
                            Application.getInstance().logout();
                        }
                    } catch (Exception e) {
                        // 调试日志
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        // Parse errors are reported remotely, and the stack trace is printed only
                        // when debug logging is on.
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        /**
         * onFinish runs once the request ends, whatever the outcome, and dismisses the loading
         * dialog.
         */
        @Override
        public void onFinish(int what) {
            // 隐藏加载层
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // 判断错误类型
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SelectComapnyActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

}
