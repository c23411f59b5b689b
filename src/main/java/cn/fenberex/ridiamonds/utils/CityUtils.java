/*
 * Presents a three-column region picker for the top, second and third levels and returns the
 * chosen path to the calling activity. onCreate reads type_id, which picks one of two region
 * endpoints, and seeds a three-slot JSON array for the id and name chosen at each level. It then
 * wires the views before a single request loads the whole region list. RegionCallback turns the
 * flat list into a tree of SelectModel children. Tapping a row stores it in its slot, fills the
 * next column from its children and switches to that column, and a tap in the third column sends
 * the slots back with result code CODE01 and closes the screen.
 */
package cn.fenberex.ridiamonds.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.DefaultBaseActivity;
import cn.fenberex.ridiamonds.includes.MyNoHttpsAsync;
import cn.fenberex.ridiamonds.model.SelectModel;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.yanzhenjie.nohttp.error.NetworkError;

import java.util.ArrayList;
import java.util.HashMap;

import adapter.SiteAdapter;

import databinding.ActivityCityBinding;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import json.JsonArray;
import json.JsonDataObject;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import logging.LogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.util.StatusBarHelper;
import app.util.DateUtil;

public class CityUtils extends DefaultBaseActivity implements View.OnClickListener {
    /**
     * Sent as the result code in setResult when a third-level row is picked, so the caller
     * compares the result code against 12300.
     */
    public static int CODE01 = 12300;
    private ActivityCityBinding binding;
    private SiteAdapter simpleAdapterA,simpleAdapterB,simpleAdapterC;
    /**
     * Rows of the first column. They are filled alongside allCity with the same objects in the
     * same order, so a position in one list indexes the other.
     */
    private ArrayList<SelectModel> guojiaItems = new ArrayList<>();
    /**
     * Backing lists of the second and third columns. Each is refilled in place from the children
     * of the row tapped in the column before it.
     */
    private ArrayList<SelectModel> shengfenItems = new ArrayList<>();
    private ArrayList<SelectModel> cityItems = new ArrayList<>();
    /**
     * Top-level entries whose child lists hold the second and third levels. The first column's
     * click handler reads from here by position.
     */
    private ArrayList<SelectModel> allCity = new ArrayList<>();
    /**
     * Three slots, index 0 to 2 for the three levels. Each holds an object with the name and id of
     * the current pick.
     */
    private JsonArray values = new JsonArray();
    /**
     * 0 requests member/getRegion.html; any other value requests member/getRegionData.html.
     */
    private int type_id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityCityBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        StatusBarHelper.setLightStatusBar(CityUtils.this);

        // getExtras() must not be null, because an intent started without extras throws
        // NullPointerException here. A missing key defaults to 0.
        type_id = getIntent().getExtras().getInt("type_id",0);

        // Fills all three slots with empty placeholders before any tap, so the getJsonObject(n)
        // calls in the click handlers find an object. A failed put stops the loop.
        for(int i=0;i<3;i++) {
            try {
                JsonDataObject info = new JsonDataObject();
                info.putString("name","");
                info.putInt("id",0);
                values.put(i,info);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        initView();
    }

    /**
     * Layout managers and adapters are set before refreshData because the response handler calls
     * RefreshAllAdapter, which notifies these adapters.
     */
    public void initView(){
        binding.recyclerViewA.setLayoutManager(new LinearLayoutManager(CityUtils.this));
        binding.recyclerViewB.setLayoutManager(new LinearLayoutManager(CityUtils.this));
        binding.recyclerViewC.setLayoutManager(new LinearLayoutManager(CityUtils.this));

        //监听
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.butA.setOnClickListener(this);
        binding.butB.setOnClickListener(this);
        binding.butC.setOnClickListener(this);

        initAdapter();
        addHeadView();


        refreshData(0);

    }

    private void initAdapter() {
        simpleAdapterA = new SiteAdapter(CityUtils.this, guojiaItems);
        simpleAdapterA.setAnimationEnable(true);
        binding.recyclerViewA.setAdapter(simpleAdapterA);
        // A top-level tap records the row in slot 0, replaces the second column with that row's
        // children and shows that column; an empty allCity ignores the tap. Slots 1 and 2 are not
        // reset here. The third column only becomes reachable through a second-level tap in the
        // same pass, so both slots are rewritten before a result is sent.
        simpleAdapterA.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {
                try {
                    if(allCity.size()>0){
                        values.getJsonObject(0).putInt("id",allCity.get(position).getId());
                        values.getJsonObject(0).putString("name",allCity.get(position).getValue());
                        binding.butA.setText(allCity.get(position).getValue());
                        shengfenItems.clear();
                        // The list is refilled in place rather than the field being reassigned, so
                        // the list object given to simpleAdapterB is the one that changes.
                        if(allCity.get(position).getChild().size()>0){
                            for(int i=0;i<allCity.get(position).getChild().size();i++){
                                shengfenItems.add(allCity.get(position).getChild().get(i));
                            }
                        }
                        RefreshAllAdapter(1);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        simpleAdapterB = new SiteAdapter(CityUtils.this, shengfenItems);
        simpleAdapterB.setAnimationEnable(true);
        binding.recyclerViewB.setAdapter(simpleAdapterB);
        // Same flow one level down: it writes slot 1 and fills the third column from the tapped
        // row's children.
        simpleAdapterB.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {
                try {
                    if(shengfenItems.size()>0){
                        values.getJsonObject(1).putInt("id",shengfenItems.get(position).getId());
                        values.getJsonObject(1).putString("name",shengfenItems.get(position).getValue());
                        binding.butB.setText(shengfenItems.get(position).getValue());
                        cityItems.clear();
                        if(shengfenItems.get(position).getChild().size()>0){
                            for(int i=0;i<shengfenItems.get(position).getChild().size();i++){
                                cityItems.add(shengfenItems.get(position).getChild().get(i));
                            }
                        }
                        RefreshAllAdapter(2);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        simpleAdapterC = new SiteAdapter(CityUtils.this, cityItems);
        simpleAdapterC.setAnimationEnable(true);
        binding.recyclerViewC.setAdapter(simpleAdapterC);
        // A third-level tap completes the path. It writes slot 2 and returns the whole array,
        // serialized as text, under the extra "values".
        simpleAdapterC.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter item, View view, int position) {
                try {
                    if(cityItems.size()>0){
                            values.getJsonObject(2).putInt("id",cityItems.get(position).getId());
                            values.getJsonObject(2).putString("name",cityItems.get(position).getValue());
                        binding.butC.setText(cityItems.get(position).getValue());
                        Intent intent = new Intent();
                        intent.putExtra("values",values.toString());
                        // CODE01 is passed as the result code rather than RESULT_OK.
                        setResult(CODE01, intent);
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    private void addHeadView(){
    }

    /**
     * The id is sent as the "id" request parameter and also becomes the callback's level, which
     * picks the column shown after parsing. initView passes 0, so the first column opens. The
     * query string also carries the app version, the current date from DateUtil and the language.
     */
    private void refreshData(int id) {
        HashMap params = new HashMap<>();
        params.put("id", id);
        if(type_id == 0){
            Application.getInstance().sendRequest(MyNoHttpsAsync.CODE01, "member/getRegion.html?v=" + Application.getInstance().appVersion + "&tp=1&t=" + DateUtil.currentDate() + "&lang=" + Application.getInstance().getLanguage(), params, "", new RegionCallback(id));
        }else{
            Application.getInstance().sendRequest(MyNoHttpsAsync.CODE01, "member/getRegionData.html?v=" + Application.getInstance().appVersion + "&tp=1&t=" + DateUtil.currentDate() + "&lang=" + Application.getInstance().getLanguage(), params, "", new RegionCallback(id));
        }
    }

    /**
     * Shows msg in a light iOS-style dialog with a fixed title and a single OK button.
     */
    public void ViewMessage(String head,String msg){
        MessageDialog.build(CityUtils.this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(msg)
                .setOkButton(getString(R.string.app_ok) , new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    /**
     * Tab taps switch back and forth between columns that are already filled; they send no
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.butA:
                RefreshAllAdapter(0);
                break;
            case R.id.butB:
                RefreshAllAdapter(1);
                break;
            case R.id.butC:
                RefreshAllAdapter(2);
                break;
        }
    }

    /**
     * Shows column n (0, 1 or 2), underlines its tab, and hides the columns and tabs after it.
     * Earlier tabs stay visible so the user can step back. Any other n changes nothing. Only the
     * shown column's adapter is notified, after its list has been refilled by a tap or by the
     * response.
     */
    private void RefreshAllAdapter(int n){
        switch (n){
            case 0:
                binding.butA.setBackgroundResource(R.drawable.huangse_xiahuaxian);
                binding.recyclerViewA.setVisibility(View.VISIBLE);

                binding.butB.setVisibility(View.GONE);
                binding.butB.setBackgroundResource(0);
                binding.recyclerViewB.setVisibility(View.GONE);

                binding.butC.setVisibility(View.GONE);
                binding.butC.setBackgroundResource(0);
                binding.recyclerViewC.setVisibility(View.GONE);
                simpleAdapterA.notifyDataSetChanged();
                break;
            case 1:
                binding.butA.setBackgroundResource(0);
                binding.recyclerViewA.setVisibility(View.GONE);

                binding.butB.setVisibility(View.VISIBLE);
                binding.butB.setBackgroundResource(R.drawable.huangse_xiahuaxian);
                binding.recyclerViewB.setVisibility(View.VISIBLE);

                binding.butC.setVisibility(View.GONE);
                binding.butC.setBackgroundResource(0);
                binding.recyclerViewC.setVisibility(View.GONE);
                simpleAdapterB.notifyDataSetChanged();
                break;
            case 2:
                binding.butA.setBackgroundResource(0);
                binding.recyclerViewA.setVisibility(View.GONE);

                binding.butB.setBackgroundResource(0);
                binding.recyclerViewB.setVisibility(View.GONE);

                binding.butC.setVisibility(View.VISIBLE);
                binding.butC.setBackgroundResource(R.drawable.huangse_xiahuaxian);
                binding.recyclerViewC.setVisibility(View.VISIBLE);
                simpleAdapterC.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Handles the region request. level is the column to show once parsing succeeds.
     */
    public class RegionCallback implements OnResponseListener<String> {
        public int level = 0;

        public RegionCallback(int level) {
            this.level = level;
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onStart(int what) {
                // A wait dialog covers the screen while the list loads.
                WaitDialog.show(CityUtils.this,"");
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            System.out.println(response.get());
            // Only an HTTP 200 with a non-empty body is parsed; any other status ends without a
            // message.
            if (response.responseCode() == 200) {
                String responseJson = response.get();
                if (responseJson != null) {
                    try {
                        if (responseJson.length() > 0) {
                            JsonDataObject jsonObj = new JsonDataObject(responseJson);

                            // code is the service's own status: 200 carries the data, 9999 shows
                            // msg and logs the user out, and anything else only shows msg.
                            int code = jsonObj.getInt("code");
                            String msg = jsonObj.getString("msg");
                            if(Application.isDebug){
                                System.out.println(responseJson);
                            }
                            if(code == 200) {
                                // Other request codes are ignored, so the columns are redrawn only
                                // for the region request.
                                if(what == MyNoHttpsAsync.CODE01){

                                    JsonDataObject responseData = jsonObj.getJsonObject("data");
                                    JsonArray jsonArray = responseData.getJsonArray("data_list");
                                    if(jsonArray.length()>0){
                                        // top-level regions come first in the list; stop at the first child entry
                                        for(int i=0;i<responseData.getJsonArray("data_list").length();i++){
                                            if(jsonArray.getJsonObject(i).getInt("parent_id")<=0) {
                                                SelectModel item = new SelectModel();
                                                item.setId(jsonArray.getJsonObject(i).getInt("region_id"));
                                                // A languageCode of "en" picks en_region_name and
                                                // anything else picks region_name; the same rule
                                                // applies at every level.
                                                if(Application.getInstance().languageCode.equals("en")) {
                                                    item.setValue(jsonArray.getJsonObject(i).getString("en_region_name"));
                                                }else{
                                                    item.setValue(jsonArray.getJsonObject(i).getString("region_name"));
                                                }

                                                item.setColor("#333333");
                                                item.setItemType(4);
                                                // Added to both lists so their positions stay
                                                // aligned.
                                                guojiaItems.add(item);
                                                allCity.add(item);
                                            } else {
                                                break;
                                            }
                                        }
                                        // Builds the tree from the flat list, so children must
                                        // come after their parent. Second-level entries are
                                        // searched from index allCity.size()-1, the last top-level
                                        // entry, to the end, and third-level entries from the
                                        // second-level entry's own index. Example: [{1, parent 0},
                                        // {2, parent 0}, {10, parent 1}, {100, parent 10}] gives
                                        // allCity [1, 2]. For 1, the scan from index 1 finds 10,
                                        // whose own scan from index 2 finds 100, and 2 gets an
                                        // empty list.
                                        if(allCity.size()>0){
                                           for(int m=0;m<allCity.size();m++){
                                               ArrayList<SelectModel> shengfenList = new ArrayList<>();
                                               for(int i=allCity.size()-1;i<jsonArray.length();i++){
                                                       if(jsonArray.getJsonObject(i).getInt("parent_id")==allCity.get(m).getId()){
                                                           ArrayList<SelectModel> city_list = new ArrayList<>();

                                                           SelectModel item = new SelectModel();
                                                           item.setId(jsonArray.getJsonObject(i).getInt("region_id"));
                                                           item.setItemType(4);
                                                           item.setColor("#333333");
                                                           if(Application.getInstance().languageCode.equals("en")) {
                                                               item.setValue(jsonArray.getJsonObject(i).getString("en_region_name"));
                                                           }else{
                                                               item.setValue(jsonArray.getJsonObject(i).getString("region_name"));
                                                           }
                                                           // Collects the entries whose parent_id equals this
                                                           // second-level region_id as its children. These
                                                           // third-level items get no child list of their own.
                                                           for(int k=i;k<jsonArray.length();k++) {
                                                               if(jsonArray.getJsonObject(k).getInt("parent_id") == jsonArray.getJsonObject(i).getInt("region_id")){
                                                                   SelectModel itemShengfen = new SelectModel();
                                                                   itemShengfen.setId(jsonArray.getJsonObject(k).getInt("region_id"));
                                                                   if(Application.getInstance().languageCode.equals("en")) {
                                                                       itemShengfen.setValue(jsonArray.getJsonObject(k).getString("en_region_name"));
                                                                   }else{
                                                                       itemShengfen.setValue(jsonArray.getJsonObject(k).getString("region_name"));
                                                                   }
                                                                   itemShengfen.setColor("#333333");
                                                                   itemShengfen.setItemType(4);
                                                                   city_list.add(itemShengfen);
                                                               }
                                                           }
                                                           item.setChild(city_list);
                                                           shengfenList.add(item);
                                                       }
                                                   }
                                               // Sets the child list on the object shared with
                                               // guojiaItems, so the first column's rows carry it
                                               // too.
                                               allCity.get(m).setChild(shengfenList);
                                           }
                                        }
                                    }
                                    // Runs even when data_list is empty, so the requested column
                                    // is still shown.
                                    RefreshAllAdapter(level);
                                }
                            }else if(code == 9999){
                                ViewMessage(getString(R.string.data_wenxintishi),msg);
                                Application.getInstance().logout();
                            }else {
                                ViewMessage(getString(R.string.data_wenxintishi),msg);
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or malformed JSON lands here. Items added before the
                        // failure stay in the lists, and no column refresh follows.
                        if(Application.isDebug){
                            e.printStackTrace();
                        }
                        LogUtils.log(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Only a network error gets a one-second tip; other failures show no message.
            if (response.getException() instanceof NetworkError) {
                TipDialog.show(CityUtils.this, getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }
}
