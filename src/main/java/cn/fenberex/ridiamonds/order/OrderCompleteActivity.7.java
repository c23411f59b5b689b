package cn.fenberex.ridiamonds.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import cn.fenberex.ridiamonds.customer.SelectCustomerActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import app.adapter.SelectableArrayAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OrderCompleteActivity extends UserBaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    public TextView infoTextView;
    public TextView fapiaoNameText;
    public EditText inputEditText;
    public ImageView moneySelectIconView;
    public TextView totalTextView;
    public ImageView fapiaoCodeIconView;
    public LinearLayout selectBoxLayout;
    public TextView countTextView;
    public JSONArray goodsArray;
    public ImageView invoiceTypeIconView;
    public RelativeLayout bottomLayout;
    public androidx.activity.result.ActivityResultLauncher<Intent> activityLauncher;
    public JSONArray moneyArray;
    public boolean jytstate;
    public JSONArray ordinaryJytArray;
    public JSONArray taxJytArray;
    public JSONArray fapiaoNameArray;
    public RelativeLayout infoLayout;
    public RelativeLayout tishui;
    public ImageView jytIconView;
    public Map<Integer, String> couponMap = new HashMap<>();
    public Map<Integer, String> bankMap = new HashMap<>();
    public Map<Integer, String> appVersion = new HashMap<>();
    public Map<Integer, String> appInfoMap = new HashMap<>();
    public int fstate;
    public int orderType;
    public int customerId;
    public Map<Integer, String> payTypeMap;
    public int aaa;
    public int actuallyPaidFlag;
    public int invoiceIndex;
    public int moneySelectedIndex;
    public double totalMoney;
    public int payIndex;
    public boolean loadingState;
    public ButtonCountdownTimer timer;
    public PictureSelectorUIStyle pictureUiStyle;
    public int goodsCount;
    public int goodsId;

    public void select_kehu_info(View view) {
        // Customer selection is open only while fstate is 0; any other value just shows a toast.
        if (fstate==0){
            Intent intent = new Intent(OrderCompleteActivity.this,SelectCustomerActivity.class);
            // 1140 is the request code that the result handler must match to receive the chosen
            // customer.
            startActivityForResult(intent, 1140);
        }else {
            Toast.makeText(OrderCompleteActivity.this,getString( R.string.this_not_select_now),Toast.LENGTH_SHORT).show();
        }
    }

    public void Clickfanhui(View view) {
    }

    public void gototopbu(View view) {
    }

    public void GoneSelectBox(View view) {


    }

    /**
     * Builds the invoice-name menu from the row of fapiaoNameArray at moneySelectedIndex; only
     * that one row is read, so the menu is empty when moneySelectedIndex falls outside the array.
     */
    public void selecFapiaoNameState(View view) {
        try {
            ArrayList<CharSequence> menuItemList = new ArrayList<>();
            // Stays -1 when the current fapiaoNameText matches no entry, and the adapter then gets
            // -1 as its selected position.
            int keyByValue=-1;
            String textKeyname=fapiaoNameText.getText().toString();
            if (fapiaoNameArray.length() >0){
                for ( int as=0; as<fapiaoNameArray.length();as++){
                    if(moneySelectedIndex ==as){
                        JSONArray ja =  fapiaoNameArray.getJSONArray(as);
                        if (ja.length() >0){
                            for (int i=0;i<ja.length();i++){
                                menuItemList.add(ja.getString(i));
                                // If the same name appears twice, the last match wins because the
                                // loop keeps overwriting keyByValue.
                                if(ja.getString(i).equals(textKeyname)){
                                    keyByValue=i;
                                }
                            }
                        }
                    }
                }

                SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, keyByValue);

                // An empty list is passed because the entries come from the custom adapter set
                // just below.
                BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        try {
                            // The chosen index is applied to the code row picked by the
                            // getSelectedIndex value, not to the row the menu was built from; the
                            // two lists must line up index for index.
                            JSONArray ja= getFapiaoCodeArray(OrderCompleteActivity.this).getJSONArray(getSelectedIndex(OrderCompleteActivity.this));
                            getFapiaoCodeView(OrderCompleteActivity.this).setText(ja.getString(index));
                            // Positions 1 and 3 get the ordinary invoice label; any other position
                            // gets the tax label only when the menu has more than two entries, so
                            // with two or fewer the label is left as it was.
                            if (index==1 || index==3){
                                getFapiaoTypeView(OrderCompleteActivity.this).setText(getString(R.string.zhegnshiputongfapiao));
                            }else{
                                if (menuItemList.size()>2){
                                    getFapiaoTypeView(OrderCompleteActivity.this).setText(getString(R.string.zhegnshishuifapiao));
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Returning false lets the dialog close as usual on cancel, with no field
                        // changed.
                        return false;
                    }
                });

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between the tax list and the ordinary list: the tax list is used only when aaa and
     * actuallyPaidFlag are both 1 and taxJytArray is non-empty; otherwise the tax row is hidden
     * and the ordinary list is shown.
     */
    public void selecJytstate(View view) {
        try {

            if(aaa==1 && actuallyPaidFlag ==1 && taxJytArray.length() >0  ){
                tishui.setVisibility(View.VISIBLE);
                ArrayList<CharSequence> menuItemList = new ArrayList<>();
                if (taxJytArray.length() >0){
                    for ( int as=0; as<taxJytArray.length();as++){
                        menuItemList.add(taxJytArray.getString(as));
                        // The map is filled by position and never cleared, so a shorter array
                        // later leaves stale keys past its length.
                        bankMap.put(as, String.valueOf(taxJytArray.get(as)));
                    }
                    // moneySelectedIndex marks the highlighted entry, so a value beyond this list
                    // highlights nothing.
                    SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, moneySelectedIndex);

                    BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // The selected index is stored before the label is read, so the
                            // invoice-name menu then reads the row for this same index.
                            setSelectedIndex(OrderCompleteActivity.this, index);
                            setShippingAddress(OrderCompleteActivity.this, (String) getBankMap(OrderCompleteActivity.this).get(index));
                            getBankNameView(OrderCompleteActivity.this).setText((CharSequence) getBankMap(OrderCompleteActivity.this).get(index));
                            // Resets the code view to the placeholder because the old code
                            // belonged to the previous selection.
                            getFapiaoCodeView(OrderCompleteActivity.this).setText(getString(R.string.select_name));
                        }
                    }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });

                }
            }else{
                tishui.setVisibility(View.GONE);
                // Switching to the ordinary list clears the chosen invoice name back to the
                // placeholder before the menu opens.
                fapiaoNameText.setText(getString(R.string.select_name));
                ArrayList<CharSequence> menuItemList = new ArrayList<>();
                if (ordinaryJytArray.length() >0){
                    for ( int as=0; as<ordinaryJytArray.length();as++){
                        menuItemList.add(ordinaryJytArray.getString(as));
                        // couponMap is filled by position and never cleared here, like bankMap
                        // above.
                        couponMap.put(as, String.valueOf(ordinaryJytArray.get(as)));
                    }


                    SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, moneySelectedIndex);
                    BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            setSelectedIndex(OrderCompleteActivity.this, index);
                            setShippingAddress(OrderCompleteActivity.this, (String) getCouponMap(OrderCompleteActivity.this).get(index));
                            getBankNameView(OrderCompleteActivity.this).setText((CharSequence) getCouponMap(OrderCompleteActivity.this).get(index));
                        }
                    }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    });

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills appInfoMap with each money entry as a string, by position; the local moneyList is
     * built and then not used, and no menu is shown here.
     */
    public void selecMoneytstate(View view) {
        try {
            if (moneyArray.length() >0){
                List<Map<String, Object>> moneyList = new ArrayList();
                for (int h = 0; h < moneyArray.length(); h++) {
                    Map<String, Object> item = new HashMap();
                    item.put("ItemText", moneyArray.get(h));
                    moneyList.add(item);
                    appInfoMap.put(h, String.valueOf(moneyArray.get(h)));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the goods entries as a menu, with invoiceIndex as the highlighted row.
     */
    public void selecZztstate(View view) {
        try {
            if (goodsArray.length() >0){
                ArrayList<CharSequence> menuItemList = new ArrayList<>();
                for (int h = 0; h < goodsArray.length(); h++) {
                    menuItemList.add(goodsArray.getString(h));
                    // appVersion is filled by position; the click handler reads its labels from
                    // getInvoiceTypeMap, so that map must hold the same order for the shown text
                    // to match.
                    appVersion.put(h, String.valueOf(goodsArray.get(h)));
                }

                SelectableArrayAdapter adapter1 = new SelectableArrayAdapter(OrderCompleteActivity.this, R.layout.item_my_bottom_menu, menuItemList, invoiceIndex);
                BottomMenu.show(OrderCompleteActivity.this, new ArrayList(), new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        setInvoiceIndex(OrderCompleteActivity.this, index);
                        setInvoiceTypeName(OrderCompleteActivity.this, (String) getInvoiceTypeMap(OrderCompleteActivity.this).get(index));
                        getInvoiceNameView(OrderCompleteActivity.this).setText((CharSequence) getInvoiceTypeMap(OrderCompleteActivity.this).get(index));
                    }
                }).setCustomAdapter(adapter1).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(13)).setCancelButtonText(getString(R.string.app_cancel)).setCancelable(false).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                });

            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    /**
     * Reacts only to intents whose action equals broadcastAction; any other action is ignored.
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {  //本地广播接收器
        public String broadcastAction = "com.example.broadcasttest.LOCAL_BROADCAST";
        @Override
        public void onReceive(Context context, Intent intent) {
            if (broadcastAction.equals(intent.getAction())) {  //如果是自定义接收处理事件
                // The extra is read but its value is dropped, so receiving the broadcast changes
                // no state.
                intent.getStringExtra("IntentType");
            }
        }
    }
    public class OrderClickListener implements View.OnClickListener {
        public int clickedIndex;
        public OrderClickListener(int index) {
            this.clickedIndex = index;
        }
        @Override
        public void onClick(View v) {

        }
    }

}
