package cn.fenberex.ridiamonds.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import app.common.model.Currency;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.select.SelectComapnyActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;
import app.api.NetworkManager;
import app.common.constant.AppConfig;
import android.graphics.Bitmap;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.WaitDialog;
import java.lang.ref.WeakReference;
import android.graphics.Color;
import android.widget.RadioGroup;
import app.util.DecimalUtils;
import android.os.Bundle;
import android.view.MenuItem;
import cn.fenberex.ridiamonds.ImageViewerActivity;
import cn.fenberex.ridiamonds.ReadingPDFActivity;
import cn.fenberex.ridiamonds.myapp.VideoPlyViewActivity;
import cn.fenberex.ridiamonds.select.SelectGoodsRateActivity;
import app.util.GlideUrlUtils;
import app.util.StatusBarHelper;
import android.view.Gravity;
import cn.fenberex.ridiamonds.mygoods.MyGoodsActivity;
import com.kongzue.dialog.v3.TipDialog;
import app.log.RemoteLog;
import app.log.ValidatorUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import app.shared.common.UriPathHelper;
import app.api.ApiRequester;
import app.util.ImageFileHelper;
import android.widget.AdapterView;
import cn.fenberex.ridiamonds.member.LoginActivity;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

/**
 * 供货信息编辑
 *
 * 供应商新增商品页面
 *
 * Form screen for a supplier's goods. An upload always runs first, its reply is parsed on the UI
 * thread, and only a successful upload starts the goods submit.
 *
 * 供应商上传商品
 */
public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener
{

	public class LocalBroadcastReceiver extends BroadcastReceiver {
		public String action = "com.example.broadcasttest.LOCAL_BROADCAST";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only intents carrying this exact action are handled; any other broadcast delivered
			// to this receiver is ignored.
			if(action.equals(intent.getAction())) {
				// The extra is read, but nothing here acts on it.
				intent.getStringExtra("IntentType");
			}
		}
	}

	// Stores the typed text at the current attribute index and resets the row background.
	public class AttrTextWatcher implements TextWatcher {
		public EditText editText;

		public AttrTextWatcher(EditText editText)
		{
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			// The category id doubles as the position in attrNames, so it must already be a valid
			// index of that list; ArrayList.set throws IndexOutOfBoundsException for a position at
			// or past its size and never grows the list.
			getAttrNames(SupplierGoodsFormActivity.this).set(getCategoryId(SupplierGoodsFormActivity.this), editable.toString());
			// Two getParent hops assume the edit box sits inside a container whose own parent is a
			// RelativeLayout; any other nesting makes this cast throw ClassCastException.
			RelativeLayout rowLayout = (RelativeLayout)this.editText.getParent().getParent();
			// Opaque white replaces whatever highlight the row was given, so the row goes back to
			// its normal look once the user types.
			rowLayout.setBackgroundColor(0xffffffff);
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count)
		{
			// Writes the same slot as afterTextChanged, so the list holds the latest text even
			// mid-edit; the value after afterTextChanged runs is the one that lasts.
			getAttrNames(SupplierGoodsFormActivity.this).set(getCategoryId(SupplierGoodsFormActivity.this), s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
	}

	/**
	 * Text watcher for input fields: typing can trigger a price refresh and always hides the
	 * thumbnail view.
	 */
	public class ClearErrorTextWatcher implements TextWatcher {

		public ClearErrorTextWatcher()
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count)
		{
			// A price refresh runs only while editCount is zero, so code that raises editCount can
			// block refreshes during its own changes.
			if(getEditCount(SupplierGoodsFormActivity.this) == 0)
			{
				// A failed refresh is only logged, so a bad value in one field cannot stop the
				// user from typing.
				try {
					refreshPrice(SupplierGoodsFormActivity.this);
				} catch(Exception e) {e.printStackTrace();}
			}

			// Hidden in its own try so a missing thumbnail view does not stop the refresh above,
			// and the other way round.
			try {
				getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
			} catch(Exception e) {e.printStackTrace();}
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}
	}

	/**
	 * Request codes of the video and PDF pickers; onActivityResult tells the results apart by them.
	 */
	public static int videoRequestCode = 625;
	public static int pdfRequestCode = 605;
	public TextView titleView;
	public RelativeLayout nameLayout;
	public TextView helpText;
	public TextView removeText;
	public TextView priceText;
	public TextView mainHintText;
	public TextView sideReferText;
	public TextView fileText;
	public TextView rapaportPriceText;
	public TextView nameTypeText;
	public SimpleAdapter categoryAdapter;
	public LinearLayout cityContainer;
	public SimpleAdapter countryAdapter;
	public SimpleAdapter provinceAdapter;
	public File imageFile;
	public EditText goodsSnEdit;
	public EditText goodsWeightInput;
	public EditText customPriceInput;
	public ImageView hintLineA;
	public EditText costEdit;
	public TextView discountSubText;
	public TextView cutText;
	public RelativeLayout colorRow;
	public Button submitButton;
	public RelativeLayout categoryRow;
	public RelativeLayout goodsTariffLayout;
	public IntentFilter receiverFilter;
	public RelativeLayout errorLayout;
	public RadioButton isWaterYes;
	public LocalBroadcastReceiver receiver;
	public RelativeLayout sizeLayout;
	public RadioButton isWaterNo;
	public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
	public RelativeLayout freightLayout;
	public RadioButton isEnchantYes;
	public RelativeLayout costLayout;
	public RadioButton isEnchantNo;
	public RelativeLayout cityBox;
	public TextView colorText;
	public TextView clarityText;
	public TextView colorUnit;
	public RelativeLayout hintLayout;
	public TextView goodsSnText;
	public RelativeLayout loadingLayout;
	public RelativeLayout rootLayout;
	public EditText attr1Edit;
	public EditText attr2Edit;
	public float density;
	public ImageView videoThumb;
	public EditText attr3Edit;
	public int screenWidth;
	public LinearLayout imageContainer;
	public EditText attr5Edit;
	public RelativeLayout attributePanel;
	public EditText attr6Edit;
	public RelativeLayout titlePanel;
	public EditText colorWeightInput;
	public RelativeLayout mainPanel;
	public EditText certificateNoInput;
	public RelativeLayout photoPanel;
	public EditText customRateInput;
	public RelativeLayout videoButton;
    public TextView tariffCurrencyView;
	public RelativeLayout messageLayout;
	public LinearLayout tipLayout;
	public ImageView fileImageView;
	public RelativeLayout separateLayout;
	public ListView categoryListView;
	public ListView countryListView;
	public RadioButton radioFirst;
	public ListView specListView;
	public RadioButton radioSecond;
	public JSONArray attributeValues;
	public RadioButton radioThird;
	public JSONArray specArray;
	public MyToolbar toolbar;
	public ScrollView scrollView;
	public JSONArray countriesJson;
	public ImageView closeIcon;
	public ImageView thumbView;
	public ImageView saveIcon;
	public RelativeLayout contentLayout;
	public ImageView helpIcon;
	public RelativeLayout firstImageLayout;
	public ImageView videoListIcon;
	public LinearLayout attrContainer;
	public ImageView transNoteIcon;
	public TextView currencyText;
	public RelativeLayout agentGoodsRow;
	/**
	 * True by default, so the form opens ready for input until some caller turns it off.
	 */
	public boolean isEditable = true;
	/**
	 * Zero means no goods record has been chosen yet.
	 */
	public int goodsId = 0;
	public int goodsType2 = 5;
	public int goodsType3 = 0;
	public int categoryId2 = 0;
	public int spareCountA = 0;
	/**
	 * The form starts in "add" mode; getMode exposes this value to other code.
	 */
	public String mode = "add";
	public JSONArray goodsArray = new JSONArray();
	public JSONObject goodsJson = new JSONObject();
	public ArrayList<String> attrNames = new ArrayList<>();
	public ArrayList<Integer> attrIds = new ArrayList<>();
	public ArrayList<Integer> goodsIdList = new ArrayList<>();
	public ArrayList<String> fileUrls = new ArrayList<>();
	public JSONArray imageArray = new JSONArray();
	public JSONArray videoArray = new JSONArray();
	public JSONArray certificateArray = new JSONArray();
	/**
	 * Also used by AttrTextWatcher as the slot in attrNames, so changing it changes which
	 * attribute typed text lands in.
	 */
	public int categoryId = 0;
	public JSONArray uploadArray = new JSONArray();
	public String uploadType = "image";
	public String uploadPath = "";
	public int activeIndex = 0;
	public String countryId = "";
	public int defaultCategoryId = 601;
	public Map<String, String> fieldMap = new HashMap<>();
	public ArrayList<HashMap<String, String>> cateList = new ArrayList<>();
	public ArrayList<HashMap<String, String>> pickerItems = new ArrayList<>();
	public ArrayList<Integer> attrTypeIds = new ArrayList<>();
	public int defaultHeight = 700;
	public String country = "";
	public String goodsTypeName = "";
	public String shapeName = "";
	public String colorName = "";
	public String clarityName = "";
	public String cutName = "";
	public String polishName = "";
	public JSONArray shapeArray = new JSONArray();
	public JSONArray colorArray = new JSONArray();
	public JSONArray clarityArray = new JSONArray();
	public JSONArray cutArray = new JSONArray();
	public JSONArray polishArray = new JSONArray();
	public int ecsidCounter = 0;
	public int selectedCategoryIndex = 0;
	public int selectedCountryIndex = 0;
	public int selectedSpecIndex = 0;
	public Map<Integer, String> categoryNames = new HashMap<>();
	public Map<Integer, String> countryNames = new HashMap<>();
	public Map<Integer, String> provinceIdMap = new HashMap<>();
	public Map<Integer, String> cityIdMap = new HashMap<>();
	public ArrayList<HashMap<String, Object>> categoryItems = new ArrayList<>();
	public ArrayList<HashMap<String, Object>> countryItems = new ArrayList<>();
	public ArrayList<HashMap<String, Object>> specItems = new ArrayList<>();
	/**
	 * Upper limit kept beside goodsNumber, which starts at 1.
	 */
	public int maxCount = 99;
	public int goodsNumber = 1;
	public int selectedIndex = 0;
	public int tariffFlag = 0;
	public int waterFlag = 0;
	/**
	 * Kept as text with four decimals; 1.0000 is the starting rate before any other value is set.
	 */
	public String exchangeRate = "1.0000";
	public String customTariff = "";
	public String customTariffRate = "";
	public String currencyCode = "";
	public int uploadCount = 0;
	public Currency currency = new Currency();
	public int imageCount = 0;
	public int videoCount = 0;
	public String videoPath = "";
	/**
	 * Read by ClearErrorTextWatcher: price refresh runs only while this is zero.
	 */
	public int editCount = 0;
	/**
	 * Zero is the state that hideTipRunnable sets back when the tip fades.
	 */
	public int tipState = 0;
	/**
	 * Bound to the looper of the thread that builds the activity, normally the main thread, so
	 * posted work such as hideTipRunnable runs where views may be touched.
	 */
	public UserBaseActivity.ContextHandler handler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);
	// Fades out the tip layout.
	public Runnable hideTipRunnable = new Runnable() {
		// The state is reset first, then alpha is forced to fully opaque before the one-second
		// fade to zero, so the fade always starts from a visible tip even if an earlier fade was
		// cut short.
		@Override
		public void run() {
			setTipState(SupplierGoodsFormActivity.this, 0);
			getTipLayout(SupplierGoodsFormActivity.this).setAlpha(1.0F);
			getTipLayout(SupplierGoodsFormActivity.this).animate().alpha(0.0F).setDuration(1000L);
		}
	};
	public String imagePath = "";
	public String imageUrl = "";
	public String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};

	/**
	 * The static accessors below each take the activity as their first argument so nested classes
	 * and other code can read or write its fields; every setter returns the value it stored so the
	 * call can be used inside an expression.
	 */
	public static String setImagePath(SupplierGoodsFormActivity activity, String imagePath)
	{
		activity.imagePath = imagePath;
		return imagePath;
	}

	public static String getMode(SupplierGoodsFormActivity activity)
	{
		return activity.mode;
	}

	public static RelativeLayout getSeparateLayout(SupplierGoodsFormActivity activity)
	{
		return activity.separateLayout;
	}

	public static String getImageUrl(SupplierGoodsFormActivity activity)
	{
		return activity.imageUrl;
	}

	public static TextView getGoodsSnText(SupplierGoodsFormActivity activity)
	{
		return activity.goodsSnText;
	}

	public static RadioButton getIsEnchantYes(SupplierGoodsFormActivity activity)
	{
		return activity.isEnchantYes;
	}

	public static String setImageUrl(SupplierGoodsFormActivity activity, String imageUrl)
	{
		activity.imageUrl = imageUrl;
		return imageUrl;
	}

	public static RelativeLayout getMainPanel(SupplierGoodsFormActivity activity)
	{
		return activity.mainPanel;
	}

	/**
	 * Returns the flag it stored, matching the other setters.
	 */
	public static boolean setEditable(SupplierGoodsFormActivity activity, boolean isEditable)
	{
		activity.isEditable = isEditable;
		return isEditable;
	}

	public static File getImageFile(SupplierGoodsFormActivity activity)
	{
		return activity.imageFile;
	}

	public static ImageView getThumbView(SupplierGoodsFormActivity activity)
	{
		return activity.thumbView;
	}

	public static JSONObject getGoodsJson(SupplierGoodsFormActivity activity)
	{
		return activity.goodsJson;
	}

	/**
	 * ClearErrorTextWatcher reads this to decide whether a price refresh may run.
	 */
	public static int getEditCount(SupplierGoodsFormActivity activity)
	{
		return activity.editCount;
	}

	public static File setImageFile(SupplierGoodsFormActivity activity, File file)
	{
		activity.imageFile = file;
		return file;
	}

	public static TextView getCutText(SupplierGoodsFormActivity activity)
	{
		return activity.cutText;
	}

	public static JSONObject setGoodsJson(SupplierGoodsFormActivity activity, JSONObject goodsJson)
	{
		activity.goodsJson = goodsJson;
		return goodsJson;
	}

	public static RelativeLayout getVideoButton(SupplierGoodsFormActivity activity)
	{
		return activity.videoButton;
	}

	public static Map getFieldMap(SupplierGoodsFormActivity activity)
	{
		return activity.fieldMap;
	}

	public static ImageView getHelpIcon(SupplierGoodsFormActivity activity)
	{
		return activity.helpIcon;
	}

	public static String getExchangeRate(SupplierGoodsFormActivity activity)
	{
		return activity.exchangeRate;
	}

	public static RadioButton getRadioThird(SupplierGoodsFormActivity activity)
	{
		return activity.radioThird;
	}

	public static int getCategoryId(SupplierGoodsFormActivity activity)
	{
		return activity.categoryId;
	}

	public static String getCountryId(SupplierGoodsFormActivity activity)
	{
		return activity.countryId;
	}

	public static String setExchangeRate(SupplierGoodsFormActivity activity, String exchangeRate)
	{
		activity.exchangeRate = exchangeRate;
		return exchangeRate;
	}

	public static EditText getAttr1Edit(SupplierGoodsFormActivity activity)
	{
		return activity.attr1Edit;
	}

	/**
	 * Changing this moves the slot that AttrTextWatcher writes into in attrNames.
	 */
	public static int setCategoryId(SupplierGoodsFormActivity activity, int categoryId)
	{
		activity.categoryId = categoryId;
		return categoryId;
	}

	public static String setCountryId(SupplierGoodsFormActivity activity, String countryId)
	{
		activity.countryId = countryId;
		return countryId;
	}

	public static String getCustomTariffRate(SupplierGoodsFormActivity activity)
	{
		return activity.customTariffRate;
	}

	/**
	 * Zero lets ClearErrorTextWatcher refresh the price; any other value stops those refreshes.
	 */
	public static int setEditCount(SupplierGoodsFormActivity activity, int editCount)
	{
		activity.editCount = editCount;
		return editCount;
	}

	public static TextView setActiveTextView(SupplierGoodsFormActivity activity, TextView view)
	{
		activity.attrValueText = view;
		return view;
	}

	public static ImageView getFileImageView(SupplierGoodsFormActivity activity)
	{
		return activity.fileImageView;
	}

	public static String setCustomTariffRate(SupplierGoodsFormActivity activity, String customTariffRate)
	{
		activity.customTariffRate = customTariffRate;
		return customTariffRate;
	}

	public static EditText getAttr2Edit(SupplierGoodsFormActivity activity)
	{
		return activity.attr2Edit;
	}

	public static TextView getColorText(SupplierGoodsFormActivity activity)
	{
		return activity.colorText;
	}

	public static RelativeLayout getLoadingLayout(SupplierGoodsFormActivity activity)
	{
		return activity.loadingLayout;
	}

	public static String getCustomTariff(SupplierGoodsFormActivity activity)
	{
		return activity.customTariff;
	}

	public static EditText getAttr3Edit(SupplierGoodsFormActivity activity)
	{
		return activity.attr3Edit;
	}

	public static RelativeLayout getErrorLayout(SupplierGoodsFormActivity activity)
	{
		return activity.errorLayout;
	}

	public static int getTipState(SupplierGoodsFormActivity activity)
	{
		return activity.tipState;
	}

	public static String setCustomTariff(SupplierGoodsFormActivity activity, String customTariff)
	{
		activity.customTariff = customTariff;
		return customTariff;
	}

	public static int getCategoryId3(SupplierGoodsFormActivity activity)
	{
		return activity.categoryId;
	}

	public static ArrayList getPickerItems(SupplierGoodsFormActivity activity)
	{
		return activity.pickerItems;
	}

	/**
	 * Zero is the value hideTipRunnable writes once the tip starts to fade.
	 */
	public static int setTipState(SupplierGoodsFormActivity activity, int tipState)
	{
		activity.tipState = tipState;
		return tipState;
	}

	public static int getWaterFlag(SupplierGoodsFormActivity activity)
	{
		return activity.waterFlag;
	}

	public static int setCategoryId3(SupplierGoodsFormActivity activity, int categoryId)
	{
		activity.categoryId = categoryId;
		return categoryId;
	}

	public static ArrayList getCateList(SupplierGoodsFormActivity activity)
	{
		return activity.cateList;
	}

	public static LinearLayout getTipLayout(SupplierGoodsFormActivity activity)
	{
		return activity.tipLayout;
	}

	public static int setWaterFlag(SupplierGoodsFormActivity activity, int waterFlag)
	{
		activity.waterFlag = waterFlag;
		return waterFlag;
	}

	public static int getSpareCountA(SupplierGoodsFormActivity activity)
	{
		return activity.spareCountA;
	}

	public static int getCategoryId2(SupplierGoodsFormActivity activity)
	{
		return activity.categoryId2;
	}

	/**
	 * The same Runnable instance is returned each time, so code that posts it through the handler
	 * can also remove that exact callback.
	 */
	public static Runnable getHideTipRunnable(SupplierGoodsFormActivity activity)
	{
		return activity.hideTipRunnable;
	}

	public static ArrayList getFileUrls(SupplierGoodsFormActivity activity)
	{
		return activity.fileUrls;
	}

	public static int setSpareCountA(SupplierGoodsFormActivity activity, int spareCountA)
	{
		activity.spareCountA = spareCountA;
		return spareCountA;
	}

	/**
	 * Lets code outside the activity start submitExamine on this instance.
	 */
	public static void runSubmitExamine(SupplierGoodsFormActivity activity)
	{
		activity.submitExamine();
	}

	/**
	 * Handler bound to the looper current when the activity was built.
	 */
	public static UserBaseActivity.ContextHandler getHandler(SupplierGoodsFormActivity activity)
	{
		return activity.handler;
	}

	public static ImageView getVideoThumb(SupplierGoodsFormActivity activity)
	{
		return activity.videoThumb;
	}

	public static EditText getCostEdit(SupplierGoodsFormActivity activity)
	{
		return activity.costEdit;
	}

	public static int setCategoryId2(SupplierGoodsFormActivity activity, int categoryId2)
	{
		activity.categoryId2 = categoryId2;
		return categoryId2;
	}

	public static JSONArray setGoodsArray(SupplierGoodsFormActivity activity, JSONArray goodsArray)
	{
		activity.goodsArray = goodsArray;
		return goodsArray;
	}

	public static String getColorName(SupplierGoodsFormActivity activity)
	{
		return activity.colorName;
	}

	public static EditText getCertificateNoInput(SupplierGoodsFormActivity activity)
	{
		return activity.certificateNoInput;
	}

	public static ImageView getSaveIcon(SupplierGoodsFormActivity activity)
	{
		return activity.saveIcon;
	}

	public static RelativeLayout getContentLayout(SupplierGoodsFormActivity activity)
	{
		return activity.contentLayout;
	}

	public static String setColorName(SupplierGoodsFormActivity activity, String colorName)
	{
		activity.colorName = colorName;
		return colorName;
	}

	public static EditText getCustomRateInput(SupplierGoodsFormActivity activity)
	{
		return activity.customRateInput;
	}

	public static RelativeLayout getPhotoPanel(SupplierGoodsFormActivity activity)
	{
		return activity.photoPanel;
	}

	public static LinearLayout getAttrContainer(SupplierGoodsFormActivity activity)
	{
		return activity.attrContainer;
	}

	public static String getClarityName(SupplierGoodsFormActivity activity)
	{
		return activity.clarityName;
	}

	public static TextView getRemoveText(SupplierGoodsFormActivity activity)
	{
		return activity.removeText;
	}

	public static ScrollView getScrollView(SupplierGoodsFormActivity activity)
	{
		return activity.scrollView;
	}

	public static int getScreenWidth(SupplierGoodsFormActivity activity)
	{
		return activity.screenWidth;
	}

	public static String setClarityName(SupplierGoodsFormActivity activity, String clarityName)
	{
		activity.clarityName = clarityName;
		return clarityName;
	}

	public static int getGoodsNumber(SupplierGoodsFormActivity activity)
	{
		return activity.goodsNumber;
	}

	public static RelativeLayout getMessageLayout(SupplierGoodsFormActivity activity)
	{
		return activity.messageLayout;
	}

	public static TextView getDiscountSubText(SupplierGoodsFormActivity activity)
	{
		return activity.discountSubText;
	}

	public static RadioButton getIsEnchantNo(SupplierGoodsFormActivity activity)
	{
		return activity.isEnchantNo;
	}

	public static TextView getTitleView(SupplierGoodsFormActivity activity)
	{
		return activity.titleView;
	}

	/**
	 * Forwards to dpToPx on this activity, so the result depends on that activity's screen
	 * density.
	 */
	public static int convertDpToPx(SupplierGoodsFormActivity activity, int dp)
	{
		return activity.dpToPx(dp);
	}

	public static JSONArray getAttributeValues(SupplierGoodsFormActivity activity)
	{
		return activity.attributeValues;
	}

	public static int getVideoCount(SupplierGoodsFormActivity activity)
	{
		return activity.videoCount;
	}

	public static int setGoodsNumber(SupplierGoodsFormActivity activity, int goodsNumber)
	{
		activity.goodsNumber = goodsNumber;
		return goodsNumber;
	}

	public static String getCurrencyCode(SupplierGoodsFormActivity activity)
	{
		return activity.currencyCode;
	}

	public static JSONArray setAttributeValues(SupplierGoodsFormActivity activity, JSONArray attributeValues)
	{
		activity.attributeValues = attributeValues;
		return attributeValues;
	}

	public static int setVideoCount(SupplierGoodsFormActivity activity, int videoCount)
	{
		activity.videoCount = videoCount;
		return videoCount;
	}

	public static TextView getCurrencyText(SupplierGoodsFormActivity activity)
	{
		return activity.currencyText;
	}

	public static String getGoodsTypeName(SupplierGoodsFormActivity activity)
	{
		return activity.goodsTypeName;
	}

	public static RelativeLayout getHintLayout(SupplierGoodsFormActivity activity)
	{
		return activity.hintLayout;
	}

	public static String getVideoPath(SupplierGoodsFormActivity activity)
	{
		return activity.videoPath;
	}

	public static EditText getColorWeightInput(SupplierGoodsFormActivity activity)
	{
		return activity.colorWeightInput;
	}

	public static String setGoodsTypeName(SupplierGoodsFormActivity activity, String goodsTypeName)
	{
		activity.goodsTypeName = goodsTypeName;
		return goodsTypeName;
	}

	public static ArrayList getCategoryItems(SupplierGoodsFormActivity activity)
	{
		return activity.categoryItems;
	}

	public static String setVideoPath(SupplierGoodsFormActivity activity, String videoPath)
	{
		activity.videoPath = videoPath;
		return videoPath;
	}

	public static ImageView getHintLineA(SupplierGoodsFormActivity activity)
	{
		return activity.hintLineA;
	}

	public static RelativeLayout getTitlePanel(SupplierGoodsFormActivity activity)
	{
		return activity.titlePanel;
	}

	public static Map getCategoryNames(SupplierGoodsFormActivity activity)
	{
		return activity.categoryNames;
	}

	public static TextView getNameTypeText(SupplierGoodsFormActivity activity)
	{
		return activity.nameTypeText;
	}

	public static RelativeLayout getAttributePanel(SupplierGoodsFormActivity activity)
	{
		return activity.attributePanel;
	}

	public static String getShapeName(SupplierGoodsFormActivity activity)
	{
		return activity.shapeName;
	}

	public static SimpleAdapter getCategoryAdapter(SupplierGoodsFormActivity activity)
	{
		return activity.categoryAdapter;
	}

	public static TextView getSideReferText(SupplierGoodsFormActivity activity)
	{
		return activity.sideReferText;
	}

	public static ArrayList getAttrIds(SupplierGoodsFormActivity activity)
	{
		return activity.attrIds;
	}

	public static String setShapeName(SupplierGoodsFormActivity activity, String shapeName)
	{
		activity.shapeName = shapeName;
		return shapeName;
	}

	public static SimpleAdapter setCategoryAdapter(SupplierGoodsFormActivity activity, SimpleAdapter adapter)
	{
		activity.categoryAdapter = adapter;
		return adapter;
	}

	public static TextView getFileText(SupplierGoodsFormActivity activity)
	{
		return activity.fileText;
	}

	/**
	 * The returned list is the live list, not a copy; AttrTextWatcher writes into it by position,
	 * so adding or removing items shifts which slot each field fills.
	 */
	public static ArrayList getAttrNames(SupplierGoodsFormActivity activity)
	{
		return activity.attrNames;
	}

	public static String getCutName(SupplierGoodsFormActivity activity)
	{
		return activity.cutName;
	}

	public static ListView getCategoryListView(SupplierGoodsFormActivity activity)
	{
		return activity.categoryListView;
	}

	public static TextView getClarityText(SupplierGoodsFormActivity activity)
	{
		return activity.clarityText;
	}

	public static ArrayList getGoodsIdList(SupplierGoodsFormActivity activity)
	{
		return activity.goodsIdList;
	}

	public static String setCutName(SupplierGoodsFormActivity activity, String cutName)
	{
		activity.cutName = cutName;
		return cutName;
	}

	public static int getSelectedCategoryIndex(SupplierGoodsFormActivity activity)
	{
		return activity.selectedCategoryIndex;
	}

	public static TextView getRapaportPriceText(SupplierGoodsFormActivity activity)
	{
		return activity.rapaportPriceText;
	}

	public static JSONArray setColorArray(SupplierGoodsFormActivity activity, JSONArray array)
	{
		activity.colorArray = array;
		return array;
	}

	public static String getPolishName(SupplierGoodsFormActivity activity)
	{
		return activity.polishName;
	}

	public static int setSelectedCategoryIndex(SupplierGoodsFormActivity activity, int selectedCategoryIndex)
	{
		activity.selectedCategoryIndex = selectedCategoryIndex;
		return selectedCategoryIndex;
	}

    public TextView costPriceText;
    public TextView summaryText;
    public SimpleAdapter goodsAdapter2;
    public SimpleAdapter cityAdapter;
    public EditText customGoodsNameEdit;
    public EditText customGoodsSnEdit;
    public RelativeLayout optionBoxLayout;
    public RelativeLayout firstSectionLayout;
    public RelativeLayout secondSectionLayout;
    public RelativeLayout thirdSectionLayout;
    public RelativeLayout fourthSectionLayout;
    public TextView hintText;
    public RelativeLayout fifthSectionLayout;
    public EditText firstAttrEdit;
    public RelativeLayout firstItemLayout;
    public EditText secondAttrEdit;
    public RelativeLayout secondItemLayout;
    public EditText thirdAttrEdit;
    public RelativeLayout thirdItemLayout;
    public EditText fourthAttrEdit;
    public RelativeLayout fourthItemLayout;
    public EditText fifthAttrEdit;
    public RelativeLayout fifthItemLayout;
    public RelativeLayout sixthItemLayout;
    public LinearLayout contentContainer;
    public ImageView statusIcon;
    public RelativeLayout listBoxLayout;
    public ListView provinceList;
    public ListView goodGoodsList;
    public ListView cityList;
    public RadioButton radioFourth;
    public RadioButton radioFifth;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public ImageView fifthIcon;

    public JSONArray attrArray3 = new JSONArray();
    public JSONArray attrIds2 = new JSONArray();
    public JSONArray extraAttrs = new JSONArray();
    public JSONArray excludedAttrIds = new JSONArray();

    public String mediaType = "image";
    public String pdfPath = "";

    public String pictureUrl = "";

    public String draftTitle = "";
    public JSONArray cateArray = new JSONArray();
    public JSONArray attrArray = new JSONArray();
    public JSONArray attrValueArray = new JSONArray();
    public JSONArray goodsAddrList = new JSONArray();

    public int cityId = 0;

    public int sizePriceType = 0;

    public int sizePer = 0;

    public Map<Integer, String> imageIndexMap = new HashMap<>();
    public Map<Integer, String> attrNameMap = new HashMap<>();
    public Map<Integer, String> attrIdToName = new HashMap<>();

    public ArrayList<HashMap<String, Object>> goodsAdapterData = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> cityAdapterData = new ArrayList<>();

    public int maxLength = 99;
    public int loadCount = 0;//请求次数
    public int pageIndex = 0;

    public int colorRed = 0;

    public Currency httpClient = new Currency();

    public int companyId = 0;
    public String extraValue = "";
    public int checkStatus = 0;

    public String browseId = "";

    public String companyName = "";

    // Scrolls the form so that the given row of the target layout comes into view
    public class ScrollToViewRunnable implements Runnable {
        public int rowIndex = 0;
        public LinearLayout targetLayout;

        public ScrollToViewRunnable(LinearLayout targetLayout,int index) {
            this.targetLayout = targetLayout;
            this.rowIndex =index;
        }

        @Override
        public void run() {
            // Target offset is the layout's top plus one row step per index. For example, a layout
            // top of 400 with a step of 90 scrolls row 2 to 580. The step is
            // dpToPx(90) by way of convertDpToPx, so it depends on the screen density.
            int top = targetLayout.getTop() + convertDpToPx(SupplierGoodsFormActivity.this, 90)*rowIndex;
            getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, top);
        }
    }

    public static RadioButton getRadioFirst(SupplierGoodsFormActivity activity) {
        return activity.radioFirst;
    }

    public static JSONArray setAttrValueArray(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrValueArray = array;
        return array;
    }

    public static String setDraftTitle(SupplierGoodsFormActivity activity, String value) {
        activity.draftTitle = value;
        return value;
    }

    public static Map getAttrIdToName(SupplierGoodsFormActivity activity) {
        return activity.attrIdToName;
    }

    public static RadioButton getRadioSecond(SupplierGoodsFormActivity activity) {
        return activity.radioSecond;
    }

    public static RelativeLayout getFifthSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.fifthSectionLayout;
    }

    public static int setMaxLength(SupplierGoodsFormActivity activity, int value) {
        activity.maxLength = value;
        return value;
    }

    public static JSONArray getCountriesJson(SupplierGoodsFormActivity activity) {
        return activity.countriesJson;
    }

    public static int getGoodsType2(SupplierGoodsFormActivity activity) {
        return activity.goodsType2;
    }

    public static JSONArray getAttrArray(SupplierGoodsFormActivity activity) {
        return activity.attrArray;
    }

    public static int getLoadCount(SupplierGoodsFormActivity activity) {
        return activity.loadCount;
    }

    public static JSONArray setCountriesJson(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.countriesJson = array;
        return array;
    }

    public static int setGoodsType2(SupplierGoodsFormActivity activity, int value) {
        activity.goodsType2 = value;
        return value;
    }

    public static JSONArray setAttrArray(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrArray = array;
        return array;
    }

    public static int setLoadCount(SupplierGoodsFormActivity activity, int value) {
        activity.loadCount = value;
        return value;
    }

    public static ArrayList getGoodsAdapterData(SupplierGoodsFormActivity activity) {
        return activity.goodsAdapterData;
    }

    public static RelativeLayout getOptionBoxLayout(SupplierGoodsFormActivity activity) {
        return activity.optionBoxLayout;
    }

    public static JSONArray getAttrArray3(SupplierGoodsFormActivity activity) {
        return activity.attrArray3;
    }

    // Returns the count before it is increased.
    public static int incrementLoadCount(SupplierGoodsFormActivity activity) {
        // Post-increment: a count of 2 returns 2 and leaves 3 in the field.
        return activity.loadCount++;
    }

    public static Map getImageIndexMap(SupplierGoodsFormActivity activity) {
        return activity.imageIndexMap;
    }

    public static JSONArray setExcludedAttrIds(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.excludedAttrIds = array;
        return array;
    }

    public static JSONArray setAttrArray3(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrArray3 = array;
        return array;
    }

    public static void callRefreshForm(SupplierGoodsFormActivity activity) {
        activity.refreshForm();
    }

    public static SimpleAdapter getGoodsAdapter2(SupplierGoodsFormActivity activity) {
        return activity.goodsAdapter2;
    }

    public static JSONArray setCateArray(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.cateArray = array;
        return array;
    }

    public static JSONArray getAttrIds2(SupplierGoodsFormActivity activity) {
        return activity.attrIds2;
    }

    public static LocalBroadcastManager getBroadcastManager(SupplierGoodsFormActivity activity) {
        return activity.broadcastManager;
    }

    public static SimpleAdapter setGoodsAdapter2(SupplierGoodsFormActivity activity, SimpleAdapter adapter) {
        activity.goodsAdapter2 = adapter;
        return adapter;
    }

    public static int getPageIndex(SupplierGoodsFormActivity activity) {
        return activity.pageIndex;
    }

    public static JSONArray setAttrIds2(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.attrIds2 = array;
        return array;
    }

    public static String getMediaType(SupplierGoodsFormActivity activity) {
        return activity.mediaType;
    }

    public static int getColorRed(SupplierGoodsFormActivity activity) {
        return activity.colorRed;
    }

    public static int setPageIndex(SupplierGoodsFormActivity activity, int value) {
        activity.pageIndex = value;
        return value;
    }

    public static RelativeLayout getThirdSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.thirdSectionLayout;
    }

    public static ListView getGoodGoodsList(SupplierGoodsFormActivity activity) {
        return activity.goodGoodsList;
    }

    public static RelativeLayout getSecondSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.secondSectionLayout;
    }

    public static int setColorRed(SupplierGoodsFormActivity activity, int value) {
        activity.colorRed = value;
        return value;
    }

    public static Currency getHttpClient(SupplierGoodsFormActivity activity) {
        return activity.httpClient;
    }

    public static RelativeLayout getFirstSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.firstSectionLayout;
    }

    public static int getSizePriceType(SupplierGoodsFormActivity activity) {
        return activity.sizePriceType;
    }

    public static TextView getHintText(SupplierGoodsFormActivity activity) {
        return activity.hintText;
    }

    public static int getGoodsId(SupplierGoodsFormActivity activity) {
        return activity.goodsId;
    }

    public static void callUpdateForm(SupplierGoodsFormActivity activity) {
        activity.updateForm();
    }

    public static int setSizePriceType(SupplierGoodsFormActivity activity, int value) {
        activity.sizePriceType = value;
        return value;
    }

    public static EditText getSecondAttrEdit(SupplierGoodsFormActivity activity) {
        return activity.secondAttrEdit;
    }

    public static int setGoodsId(SupplierGoodsFormActivity activity, int value) {
        activity.goodsId = value;
        return value;
    }

    public static EditText getCustomGoodsSnEdit(SupplierGoodsFormActivity activity) {
        return activity.customGoodsSnEdit;
    }

    public static EditText getFirstAttrEdit(SupplierGoodsFormActivity activity) {
        return activity.firstAttrEdit;
    }

    public static RelativeLayout getRootLayout(SupplierGoodsFormActivity activity) {
        return activity.rootLayout;
    }

    public static void callUpdatePrice(SupplierGoodsFormActivity activity) {
        activity.updatePrice();
    }

    public static RelativeLayout getFourthSectionLayout(SupplierGoodsFormActivity activity) {
        return activity.fourthSectionLayout;
    }

    public static JSONArray getExtraAttrs(SupplierGoodsFormActivity activity) {
        return activity.extraAttrs;
    }

    public static int setActiveIndex(SupplierGoodsFormActivity activity, int value) {
        activity.activeIndex = value;
        return value;
    }

    public static ArrayList getCityAdapterData(SupplierGoodsFormActivity activity) {
        return activity.cityAdapterData;
    }

    public static JSONArray setExtraAttrs(SupplierGoodsFormActivity activity, JSONArray array) {
        activity.extraAttrs = array;
        return array;
    }

    public static TextView getCostPriceText(SupplierGoodsFormActivity activity) {
        return activity.costPriceText;
    }

    public static Map getAttrNameMap(SupplierGoodsFormActivity activity) {
        return activity.attrNameMap;
    }

    public static RadioButton getRadioFourth(SupplierGoodsFormActivity activity) {
        return activity.radioFourth;
    }

    public static String getPdfPath(SupplierGoodsFormActivity activity) {
        return activity.pdfPath;
    }

    public static EditText getCustomPriceInput(SupplierGoodsFormActivity activity) {
        return activity.customPriceInput;
    }

    public static SimpleAdapter getCityAdapter(SupplierGoodsFormActivity activity) {
        return activity.cityAdapter;
    }

    public static String setPdfPath(SupplierGoodsFormActivity activity, String value) {
        activity.pdfPath = value;
        return value;
    }

    public static EditText getCustomGoodsNameEdit(SupplierGoodsFormActivity activity) {
        return activity.customGoodsNameEdit;
    }

    public static SimpleAdapter setCityAdapter(SupplierGoodsFormActivity activity, SimpleAdapter adapter) {
        activity.cityAdapter = adapter;
        return adapter;
    }

    public static String getPictureUrl(SupplierGoodsFormActivity activity) {
        return activity.pictureUrl;
    }

    public static ListView getCityList(SupplierGoodsFormActivity activity) {
        return activity.cityList;
    }

    public static String setPictureUrl(SupplierGoodsFormActivity activity, String value) {
        activity.pictureUrl = value;
        return value;
    }

    public static int getGoodsType(SupplierGoodsFormActivity activity) {
        return activity.goodsType3;
    }

    public static int getSizePer(SupplierGoodsFormActivity activity) {
        return activity.sizePer;
    }

    public static TextView getSummaryText(SupplierGoodsFormActivity activity) {
        return activity.summaryText;
    }

    public static int setSizePer(SupplierGoodsFormActivity activity, int value) {
        activity.sizePer = value;
        return value;
    }

    public static String getBrowseId(SupplierGoodsFormActivity activity) {
        return activity.browseId;
    }

    public static int setGoodsType(SupplierGoodsFormActivity activity, int value) {
        activity.goodsType3 = value;
        return value;
    }

    public static TextView getCustomGoodsPriceText(SupplierGoodsFormActivity activity) {
        return activity.customGoodsPriceText;
    }

    /**
     * Joins the toString values with commas and no spaces, for example [3, 7, 9] becomes "3,7,9".
     * An empty list gives "".
     */
    public final String joinGoodsDate2(ArrayList<Object> goodsList) {

        int arr_length = goodsList.size();

        String joinGoodsValues = "";

        if (arr_length > 0) {

            for (int i = 0; i < goodsList.size(); i++) {

                if (i == 0) {
                    joinGoodsValues = goodsList.get(i).toString();
                } else {
                    joinGoodsValues = joinGoodsValues + "," + goodsList.get(i).toString();
                }
            }

        }

        return joinGoodsValues;

    }

    /**
     * Recomputes the total shown in totalPriceText from a base price times the rate typed in
     * customRateInput.
     */
    public final void updatePrice() {
        float curPrice = 0;
        // An empty field leaves the price at 0, and any non-numeric text throws
        // NumberFormatException out of this method. The text watcher catches that; direct callers
        // must catch it themselves.
        if (!costPriceText.getText().toString().isEmpty()) {

            curPrice = Float.parseFloat(costPriceText.getText().toString());
        }

        // For the base-price goods type, or when isPackingUnit is 1, the price always comes from
        // costPriceText. Otherwise the custom price input replaces it, but only when that input is
        // non-empty, so an empty custom price keeps the cost price read above.
        if (goodsType2 != AppConfig.basePriceGoodsType && isPackingUnit != 1) {
            if (!customPriceInput.getText().toString().isEmpty()) {
                curPrice = Float.parseFloat(customPriceInput.getText().toString());
            }
        } else if (!costPriceText.getText().toString().isEmpty()) {
            curPrice = Float.parseFloat(costPriceText.getText().toString());
        }

        if ((!customRateInput.getText().toString().isEmpty()) && (curPrice != 0)) {
            // Rounds to two decimals: 12.345 × 1.0 × 100 = 1234.5, Math.round gives 1235, divided
            // by 100 gives 12.35. The rate multiplies whichever base price was chosen above, and a
            // zero base price leaves the total showing "0.00".
            curPrice = Math.round(curPrice * Float.parseFloat(customRateInput.getText().toString()) * 100) / (float) 100.00;
            totalPriceText.setText(String.valueOf(curPrice));
        } else {
            totalPriceText.setText("0.00");
        }
    }

    /**
     * Reads selectedIndex and density, so readDisplayMetrics must have run first, or both are
     * still unset.
     */
    public final int dpToPx(int dp) {
        int pixelDensity = selectedIndex;
        int pixels = 0;
        if (pixelDensity >= 480 && density >= (float) 3) {
            // Integer division runs before the multiply, so the scale factor is truncated. 480 dpi
            // with density 3 gives dp × 2, and 420 dpi gives dp × (420 / 160) = dp × 2, not 2.625.
            // Any density below 160 dpi gives 0 pixels.
            pixels = dp * (pixelDensity / 240);
        } else {
            pixels = dp * (pixelDensity / 160);
        }
        return pixels;
    }

    public final void loadGoodsInfo() {

        // isEditable acts as a one-shot guard, so later calls do nothing until something sets it
        // back to true. The flag is cleared even when goodsId is 0 and no request is sent.
        if (!isEditable) return;
        isEditable = false;
        try {

            if (goodsId > 0) {

                HashMap<String, Object> params = new HashMap<>();
                params.put("goods_id", String.valueOf(goodsId));

                // The reply is handled by ConnectionErrorCallback under GET_GOODS_INFO.
                requestNetworkOnly(NetworkManager.GET_GOODS_INFO, "mygoodsaudit/goodsinfo", params, new ConnectionErrorCallback());

            }


        } catch (Exception e) {

        }

    }

    public void readDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //长度
        screenWidth = metrics.widthPixels;

        density = metrics.density;

        // selectedIndex holds the densityDpi value that dpToPx depends on.
        selectedIndex = metrics.densityDpi;
    }

    public final void registerLocalReceiver() {
        // 1、获取实例
        broadcastManager = LocalBroadcastManager.getInstance(this);

        //2、注册接收者
        //创建广播接收者对象
        receiver = new LocalBroadcastReceiver();
        //设置接收广播的类型，即action
        intentFilter = new IntentFilter();
        // This must match the action field of LocalBroadcastReceiver, or the receiver ignores
        // every broadcast.
        intentFilter.addAction("com.example.broadcasttest.LOCAL_BROADCAST");

        //调用LocalBroadcastManager实例的registerReceiver（）方法进行动态注册
        broadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * The title parameter is not used. The dialog always shows the fixed reminder title string.
     */
    public void showMessageDialog(String title, String content) {

        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                .setTitle(getString(R.string.data_wenxintishi))
                .setMessage(content)
                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Returning false lets the dialog close on OK.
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

    /**
     * Returns true once any element of the array equals the value as text. Errors while reading
     * the array are logged, and the result is then false.
     */
    public final boolean containsValue(String value, JSONArray attrArray_local) {

        // An empty value is never reported as present, even if the array holds an empty string.
        if (value.isEmpty()) return false;

        boolean isExistValue = false;

        try {
            if (attrArray_local.length() > 0) {
                for (int j = 0; j < attrArray_local.length(); j++) {
                    Log.e("array_value:", attrArray_local.get(j).toString());
                    // Elements are compared through toString, so the number 5 matches the string
                    // "5".
                    if (attrArray_local.get(j).toString().equals(value)) {
                        isExistValue = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return isExistValue;
    }

    // Stretches the list to the full height of its items so it can sit inside a ScrollView.
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter there is nothing to measure, and the height is left as it is.
        if (adapter == null) {
            return;
        }

        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View itemView = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each item reports its natural
            // height.
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        totalHeight += 50;
        // The list's own scrolling is cancelled by sizing it to the sum of its items plus 50 px of
        // slack and the dividers. For example, 3 items of 100 px with a 1 px divider give 300 + 50
        // + 2 = 352.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    public void checkStoragePermission(Activity activity) {
        try {
            int permission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            System.out.println("permission:" + permission);
            // A result of 0 is PERMISSION_GRANTED, so the request is only shown when the write
            // permission is missing.
            if (permission != 0) {
                // Request code 1 identifies this request in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GoneJiSuanChengBen(View view) {
        bottomBar.setVisibility(View.GONE);
    }

    public void GoneJisuanCbBox(View view) {
        bottomBar.setVisibility(View.GONE);
    }

    public void GoneSelectBox(View view) {
        loadingLayout.setVisibility(View.GONE);
    }

    public void SelectAgentGoodsValue(View view) {
        Intent intent = new Intent(this, SelectComapnyActivity.class);
        ArrayList<Integer> list = new ArrayList<>();
        // The current user's own company goes into not_id_list, so the picker leaves it out.
        list.add(Application.getInstance().getCompanyId());
        intent.putExtra("is_supplier_company", 0);
        intent.putExtra("com_id", companyId);
        intent.putExtra("not_id_list", list);
        // Request code 800 identifies the chosen company when the result comes back in
        // onActivityResult.
        startActivityForResult(intent, 800);
    }
    public RelativeLayout selectBoxLayout, calcBoxLayout;
    public RelativeLayout videoLayout, weightLayout, priceLayout;
    public TextView selectedCityText, customTariffText, customGoodsPriceText;
    public EditText sizeStartEdit, weightStartEdit, weightEndEdit;
    public RadioButton firstRadio, secondRadio, thirdRadio;
    public int supplierId = 0;

    public JSONArray attrTypeArray = new JSONArray();
    public JSONArray categoryArray = new JSONArray();
    public JSONArray suppliersArray = new JSONArray();
    public JSONArray attrTextList = new JSONArray();
    public JSONArray attrOptionArray = new JSONArray();
    public Map<Integer, String> cityNameMap = new HashMap<>();
    public int unitMode = 1;
    public IntentFilter intentFilter;
    public int rateType = 0;

    public void ShowSelectBox(View view) {
        selectBoxLayout.setVisibility(View.VISIBLE);
    }

    public void Showjisuanbox(View view) {
        calcBoxLayout.setVisibility(View.VISIBLE);
    }

    public class ImageLoadRunnable implements Runnable {
        public Bitmap bitmap;
        public WeakReference<ImageView> imageViewRef;

        public ImageLoadRunnable(Bitmap bitmap, ImageView imageView) {
            this.bitmap = bitmap;
            this.imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        public void run() {
            try {
                if (bitmap != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                } else {
                    Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.img_error).into(imageViewRef.get());
                    Toast.makeText(SupplierGoodsFormActivity.this, "NULL", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void add_next(View view) {
        // 检查视频
        if (Application.isComUpdateVideo == 1 && mode.equals("add") && videoPath.isEmpty() && categoryId == 7 && unitMode > 1) {
            Toast.makeText(this, getString(R.string.select_video_file), Toast.LENGTH_LONG).show();
            videoLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getVideoLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }
        if (goodsId > 0) {
            int currentSupplierId = supplierId;
        }
        // 检查重量
        if (goodsWeightInput.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.select_kl_zl), Toast.LENGTH_LONG).show();
            weightLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getWeightLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // Float.parseFloat throws NumberFormatException on text such as "." or "abc"; the empty
        // case is caught by the previous check, so only non-numeric text reaches here unguarded.
        if (Float.parseFloat(goodsWeightInput.getText().toString()) <= 0) {
            Toast.makeText(this, getString(R.string.select_kl_zl), Toast.LENGTH_LONG).show();
            weightLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getWeightLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查货品来源
        if (supplierId <= 0) {
            Toast.makeText(this, getString(R.string.select_goods_laiyuan), Toast.LENGTH_LONG).show();
            return;
        }

        // 需要检查的尺寸参数
        if (unitMode <= 1 && sizeLengthEdit.getText().toString().isEmpty() && sizeWidthEdit.getText().toString().isEmpty() && sizeHeightEdit.getText().toString().isEmpty()) {
            sizeLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getSizeLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查分类选择
        if (categoryId > 0) {
        } else {
            String targetText = getString(R.string.zhuyaosexi_title);
            // With the default categoryId2 the prompt names R.string.zhuyaosexi_title; only when
            // categoryId2 equals COLORLESS_TOP_CATE_ID does it switch to the category or cut-shape title.
            if (categoryId2 == AppConfig.COLORLESS_TOP_CATE_ID) {
                targetText = categoryId == 7 ? getString(R.string.goods_cate_name) : getString(R.string.qiegongxingzhuan_title);
            }
            targetText = getString(R.string.select_chose_data) + ":'" + targetText + "'";
            Toast.makeText(SupplierGoodsFormActivity.this, targetText, Toast.LENGTH_LONG).show();
            categoryLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getCategoryLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查属性参数
        if (goodsIdList.size() > 0) {
            boolean isErrorGoing = false;
            for (int i = 0; i < goodsIdList.size(); i++) {
                // Attributes for which containsGoodsId returns true are skipped entirely, so they
                // are never checked as required.
                if (!containsGoodsId(attrIds.get(i))) {
                    String attrValue = attrNames.get(i).toString();
                    // A value counts as missing when it is empty or exactly "-"; the loop stops at
                    // the first missing required attribute, so only one row is highlighted per
                    // attempt.
                    if (goodsIdList.get(i) > 0 && (attrValue.isEmpty() || attrValue.equals("-"))) {
                        // Only the child whose index equals i is scrolled to and marked; the
                        // scroll offset is the container top plus row index times the 90-unit row
                        // height.
                        for (int j = 0; j < attrContainer.getChildCount(); j++) {
                            final RelativeLayout parentView = (RelativeLayout) attrContainer.getChildAt(j);
                            if (j == i) {
                                scrollView.post(new ScrollToViewRunnable(attrContainer, j));
                                parentView.setBackgroundColor(0xFFF9E2BB);
                                isErrorGoing = true;
                            }
                        }
                        break;
                    }
                }
            }
            if (isErrorGoing) {
                return;
            }
        }

        if (priceText.getText().toString().isEmpty()) {
            Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.goto_gonghuojia), Toast.LENGTH_LONG).show();
            priceLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getPriceLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }
        // Float.valueOf throws on non-numeric text, and a rate that parses to 0 (for example "0"
        // or "0.00") is rejected the same way as an empty field.
        if (!customRateInput.getText().toString().isEmpty() && Float.valueOf(customRateInput.getText().toString()) != 0) {
        } else {
            Toast.makeText(this, getString(R.string.pls_hint_zidingyi_huilv), Toast.LENGTH_LONG).show();
            customRateLayout.setBackgroundColor(0xFFF9E2BB);
            scrollView.post(() -> getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, getRateLayout(SupplierGoodsFormActivity.this).getTop()));
            return;
        }

        // 检查默认图
        if (imageCount == 0) {
            hintLayout.setVisibility(View.VISIBLE);
            hintLayout.setAlpha(0);
            ViewPropertyAnimator animator = hintLayout.animate().alpha(1);
            animator.setDuration(600);
            hintText.setText(getString(R.string.not_moren_goodsimgs));
            return;
        }
        // 开始上传图片或者其他媒体
        WaitDialog.show(this, getString(R.string.loading));
        // loadCount is raised twice on every path without a video, once here and once in each
        // branch, so it grows by 2 per attempt whichever branch runs.
        if (videoPath.isEmpty()) {
            loadCount++;
            // 上传文件/图片
            if (!fieldMap.get("goodsimglist0").isEmpty() && mediaType.equals("image")) {
                loadCount++;
                new FileUploadThread().start();
            } else if (!pdfPath.isEmpty() && mediaType.equals("pdf")) {
                loadCount++;
                new FileUploadThread().start();
            } else {
                // This branch adds both increments itself so loadCount ends at the same count as
                // after an upload, since no upload thread runs here.
                loadCount++;
                loadCount++;
                // 提交数据
                HashMap params = new HashMap<>();
                params.put("goods_sn", goodsSnEdit.getText().toString());
                params.put("goods_weight", goodsWeightInput.getText().toString());
                params.put("shop_price", priceText.getText().toString());
                params.put("ct_shop_price", costEdit.getText().toString());
                params.put("goods_weight_start", weightStartEdit.getText().toString());
                params.put("goods_weight_end", weightEndEdit.getText().toString());
                params.put("goods_size_start", sizeStartEdit.getText().toString());
                params.put("goods_size_end", sizeEndEdit.getText().toString());
                params.put("goods_number", goodsNumberEdit.getText().toString());
                params.put("custom_goods_price", customGoodsPriceText.getText().toString());
                params.put("custom_rate_data", customRateInput.getText().toString());
                params.put("custom_goods_tariff", customTariffText.getText().toString());
                params.put("custom_goods_tariff_bl", customTariffRateEdit.getText().toString());
                // rateType is put as an Integer while every other value is a String, so the raw
                // HashMap is needed to hold both kinds.
                params.put("goods_rate_type", rateType);
                // The size is sent as one string in "length - width - height" order; an empty
                // field still leaves its separator, for example "5 - - 3".
                params.put("goods_size", sizeLengthEdit.getText().toString() + " - " + sizeWidthEdit.getText().toString() + " - " + sizeHeightEdit.getText().toString());
                // The second wait dialog replaces the one opened before the branch and is given a
                // 30 000 ms tip time for the submit request.
                WaitDialog.show(SupplierGoodsFormActivity.this, getString(R.string.loading)).setTipTime(30 * 1000);
                // 提交商品
                GoodsSubmitThread thread = new GoodsSubmitThread(SupplierGoodsFormActivity.this, params);
                thread.start();
            }
        } else {
            FileUploadThread2 uploadThread = new FileUploadThread2();
            uploadThread.start();
        }
    }

    public void SelectCateValue(View view) {
        // For category 7 on a fixed-price goods type the category cannot be changed, so the menu
        // is not shown at all.
        if (categoryId == 7 && goodsType2 == AppConfig.TYPE_FIXED_PRICE) {
        } else {
            try {
                String text;
                cateList.clear();
                if (categoryArray.length() > 0) {
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject obj = categoryArray.getJSONObject(i);
                        // When goodsType2 is weighable and unitMode is 2 or 3, categories whose
                        // goods_type differs are left out; for fixed-price goods, category 7 is
                        // left out.
                        if (unitMode == 2 && goodsType2 == AppConfig.TYPE_WEIGHABLE && obj.getInt("goods_type") != goodsType2) {

                        } else if (unitMode == 3 && goodsType2 == AppConfig.TYPE_WEIGHABLE && obj.getInt("goods_type") != goodsType2) {

                        } else if (goodsType2 == AppConfig.TYPE_FIXED_PRICE && obj.getInt("cat_id") == 7) {

                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cat_id", obj.getString("cat_id"));
                            map.put("attr_type_id", obj.getString("attr_type_id"));
                            // Simplified and Traditional Chinese, and the "default" language, use
                            // cat_name; every other language shows alias_name.
                            if (Application.getInstance().getLanguage().equals("default")
                                    || Application.getInstance().getLanguage().equals("zh-CN")) {
                                text = obj.getString("cat_name");
                                map.put("cat_name", text);
                            } else if (Application.getInstance().getLanguage().equals("zh-TW")
                                    || Application.getInstance().getLanguage().equals("zh-HK")) {
                                text = obj.getString("cat_name");
                                map.put("cat_name", text);
                            } else {
                                text = obj.getString("alias_name");
                                map.put("cat_name", text);
                            }
                            cateList.add(map);
                        }
                    }
                }

                // msgs is filled in the order of cateList, so the menu index passed to onClick
                // maps straight back to the same cateList entry.
                String[] msgs = new String[cateList.size()];
                if (cateList.size() > 0) {
                    for (int i = 0; i < cateList.size(); i++) {
                        msgs[i] = cateList.get(i).get("cat_name");
                    }
                }
                BottomMenu.show(SupplierGoodsFormActivity.this, msgs, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String txt, int index) {
                        try {
                            HashMap<String, String> map = (HashMap<String, String>) getCateList(SupplierGoodsFormActivity.this).get(index);

                            if (getCategoryId(SupplierGoodsFormActivity.this) == 7 && getGoodsType(SupplierGoodsFormActivity.this) == AppConfig.TYPE_FIXED_PRICE) {

                            } else {
                                setCategoryId(SupplierGoodsFormActivity.this, Integer.valueOf(map.get("cat_id")));
                                if (getCategoryType(SupplierGoodsFormActivity.this) == AppConfig.COLORLESS_TOP_CATE_ID) {
                                    // The form is rebuilt only when categoryId2 is COLORLESS_TOP_CATE_ID
                                    // and the new categoryId differs from categoryId2.
                                    if (getCategoryId(SupplierGoodsFormActivity.this) >= 0 && getCategoryType(SupplierGoodsFormActivity.this) != getCategoryId(SupplierGoodsFormActivity.this)) {
                                        refreshForm(SupplierGoodsFormActivity.this);
                                    }
                                }
                                // The video row is hidden only for weighable goods in category 7
                                // with unitMode 1, which is also the case where add_next does not
                                // require a video.
                                if (getUnitMode(SupplierGoodsFormActivity.this) == 1 && getGoodsType(SupplierGoodsFormActivity.this) == AppConfig.TYPE_WEIGHABLE && getCategoryId(SupplierGoodsFormActivity.this) == 7) {
                                    getVideoLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                } else {
                                    getVideoLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                }
                                showCategoryName(map.get("cat_name"));
                                getStatusImage(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                getCategoryLayout(SupplierGoodsFormActivity.this).setBackgroundColor(0xFFFFFFFF);
                                // Attributes are loaded automatically only when the chosen
                                // category carries a positive attr_type_id; otherwise the current
                                // attribute type is kept.
                                if (Integer.valueOf(map.get("attr_type_id")) > 0) {
                                    setAttrTypeId(SupplierGoodsFormActivity.this, Integer.valueOf(map.get("attr_type_id")));
                                    showAttrInfo("自动获取", 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setTitle(getString(R.string.select_name)).setShowCancelButton(true).setCancelable(false).setCancelButtonText(getString(R.string.app_cancel));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void SelectSuppliersValue(View view) {
        try {
            // The menu labels follow suppliersArray's order, so the clicked index is used straight
            // back into the same array to read suppliers_id.
            String[] msgs = new String[suppliersArray.length()];
            if (suppliersArray.length() > 0) {
                for (int i = 0; i < suppliersArray.length(); i++) {
                    JSONObject obj = suppliersArray.getJSONObject(i);
                    msgs[i] = obj.getString("suppliers_name");
                }
            }
            BottomMenu.show(SupplierGoodsFormActivity.this, msgs, new OnMenuItemClickListener() {
                @Override
                public void onClick(String txt, int index) {
                    try {
                        JSONObject obj = getSuppliersArray(SupplierGoodsFormActivity.this).getJSONObject(index);
                        // 设置赋值
                        setSupplierId(SupplierGoodsFormActivity.this, obj.getInt("suppliers_id"));
                        showSupplierName(obj.getString("suppliers_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setTitle(getString(R.string.select_name)).setShowCancelButton(true).setCancelable(false).setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SelectAttrValue(View view) {
        try {
            // As with suppliers, the label index matches attrTypeArray so the clicked index reads
            // back that entry's cat_id.
            String[] msgs = new String[attrTypeArray.length()];
            if (attrTypeArray.length() > 0) {
                for (int i = 0; i < attrTypeArray.length(); i++) {
                    JSONObject obj = attrTypeArray.getJSONObject(i);
                    msgs[i] = obj.getString("cat_name");
                }
            }
            BottomMenu.show(SupplierGoodsFormActivity.this, msgs, new OnMenuItemClickListener() {
                @Override
                public void onClick(String txt, int index) {
                    try {
                        JSONObject obj = getAttrTypeArray(SupplierGoodsFormActivity.this).getJSONObject(index);
                        // 设置赋值
                        setAttrTypeId(SupplierGoodsFormActivity.this, obj.getInt("cat_id"));
                        showAttrInfo(obj.getString("cat_name"), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).setTitle(getString(R.string.select_name)).setShowCancelButton(true).setCancelable(false).setCancelButtonText(getString(R.string.app_cancel));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void SelectImgStart(View view) {
        selectImgLayout.setVisibility(View.VISIBLE);
    }

    public void clickGoneHintView(View view) {
        // The panel is reset to fully visible and then faded to alpha 0 over 1000 ms; its
        // visibility stays VISIBLE afterwards.
        hintLayout.setAlpha(1);
        hintLayout.setVisibility(View.VISIBLE);
        ViewPropertyAnimator animator = hintLayout.animate().alpha(0);
        animator.setDuration(1000);
    }

    public void goneCloseSelectCityBox(View view) {
        cityBox.setVisibility(View.GONE);
        // The map is keyed 0, 1 and 2; a non-empty map that lacks key 0 or 1 makes get return null
        // and isEmpty throw.
        if (cityNameMap.size() > 0) {
            if (!cityNameMap.get(0).isEmpty() || !cityNameMap.get(1).isEmpty() || !cityNameMap.get(0).isEmpty()) {
                // The three names are joined with single spaces, and a missing key 2 is printed as
                // "null".
                selectedCityText.setText(cityNameMap.get(0) + " " + cityNameMap.get(1) + " " + cityNameMap.get(2));
            }
        }
    }

    public void gotomygoods(View view) {
        finish();
    }


    public static int pickRequestCode = 625;

    public TextView suppliersText;
    public RelativeLayout selectImgLayout;
    public TextView addressText;
    public TextView categoryText;
    public TextView barcodeText;
    public TextView customRateValueText;
    public TextView goodsStateText;
    public TextView customRateNameText;
    public TextView agentGoodsText;
    public EditText customTariffRateEdit;
    public ImageView videoImageUnused;
    public TextView customTariffEdit;
    public RelativeLayout isGoodsTariffRow;
    public RelativeLayout TypeGroupBox;
    public RadioButton isGoodsTariffA;
    public RelativeLayout goodsNumberRow;
    public RadioButton isGoodsTariffB;
    public TextView errorText;
    public TextView sizeText;
    public RelativeLayout shuiRowB;
    public TextView priceLabelUnused;
    public RelativeLayout selectCityRowUnused;
    public EditText size01Edit;
    public EditText size02Edit;
    public EditText size03Edit;
    public int selectedPosition = 0;
    public LinearLayout imgBoxRow1;
    public EditText goodsSizeStartInput;
    public RelativeLayout goodsImageRow;
    public EditText sizeEndEdit;
    public RelativeLayout weightRowUnused;
    public RelativeLayout cateRowUnused;
    public RelativeLayout shopPriceRowUnused;
    public RelativeLayout customRateLayout;
    public LinearLayout hintImageBox;
    public ImageView helperIcon;
    public ListView guojiaList;
    public RadioButton packingRadio;
    public RadioButton radioB;
    public JSONArray firstListData;
    public RadioButton radioC;
    public JSONArray secondListData;
    public JSONArray thirdListData;
    public ImageView errorGoodsSnIcon;
    public ImageView errorPriceIconUnused;
    public ImageView errorPriceIconUnused2;
    public RelativeLayout MainBox;
    public ImageView errorPriceIcon;
    public RelativeLayout selectAttrRow;
    public ImageView errorVideoIcon;
    public LinearLayout ChildBox;
    public ImageView errorImageIcon;
    public RelativeLayout costPanel;
    public String videoHeight = "";
    public JSONArray resultArray = new JSONArray();
    public int sizeFocusIndex = 0;

    public Map<Integer,String> customRateMap =new HashMap<>();
    public Map<Integer,String> selectedValueMap =new HashMap<>();

    public int isPackingUnit = 1;
    public int rateId = 0;


    public void initView() {
        agentGoodsRow = (RelativeLayout) findViewById(R.id.agentGoodsRelRow);
        // The agent row is shown only when both a company id is set and the company has the
        // "agent_goods" action.
        if (Application.getInstance().getCompanyId() > 0 && Application.getInstance().hasComAction("agent_goods")) {
            agentGoodsRow.setVisibility(View.VISIBLE);
        } else {
            agentGoodsRow.setVisibility(View.GONE);
        }
        agentGoodsText = (TextView) findViewById(R.id.agentGoodsText);
        shuiRowB = (RelativeLayout) findViewById(R.id.goodsshuiRowB);
        goodsTariffLayout = (RelativeLayout) findViewById(R.id.goodsshuiRowA);
        customTariffText = customTariffEdit = (TextView) findViewById(R.id.goods_tariffKJ);
        customTariffRateEdit = (EditText) findViewById(R.id.goods_tariff_blKJ);
        // The tariff rate field gets the amount watcher, so typed text is checked as it changes.
        customTariffRateEdit.addTextChangedListener(new AmountTextWatcher());
        customTariffRateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus records 12 through setUploadCount.
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 12);
                } else {       //失去焦点
                    // On losing focus a non-empty value is rewritten with two decimals. An empty
                    // field is left blank rather than turned into a number. The setText call fires
                    // the text watchers again.
                    if (!getTariffRateEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getTariffRateEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(getTariffRateEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });

        tariffCurrencyView = (TextView) findViewById(R.id.goods_tariffFuhao);


        isGoodsTariffRow = (RelativeLayout) findViewById(R.id.isGoodsTariffRow);
        colorRow = (RelativeLayout) findViewById(R.id.goodsRateSelectRow);

        barcodeText = (TextView) findViewById(R.id.CaiseextViews);
        sizeStartEdit = goodsSizeStartInput = (EditText) findViewById(R.id.goods_size_startKJ);
        sizeEndEdit = (EditText) findViewById(R.id.goods_size_endKJ);
        costLayout = (RelativeLayout) findViewById(R.id.goodsSizefanweiKJ);
        costLayout.setVisibility(View.GONE);
        goodsNumberRow = (RelativeLayout) findViewById(R.id.goodsnumberKJ);
        contentLayout = (RelativeLayout) findViewById(R.id.goodsfanweiKJ);
        freightLayout = (RelativeLayout) findViewById(R.id.sanhuoTypeRel);
        goodsNumberEdit = attr5Edit = (EditText) findViewById(R.id.goods_numberKJ);
        weightStartEdit = (EditText) findViewById(R.id.goods_weight_startKJ);
        weightEndEdit = (EditText) findViewById(R.id.goods_weight_endKJ);
        goodsImageRow= (RelativeLayout) findViewById(R.id.goodsImgRelRow);
        goodsStateText = (TextView) findViewById(R.id.goodstatetypedian);
        customRateInput = attr6Edit = (EditText) findViewById(R.id.goods_rate_dataKJ);
        customRateNameText = (TextView) findViewById(R.id.custom_rate_nameText);
        totalPriceText = customGoodsPriceText = priceLabelUnused = (TextView) findViewById(R.id.custom_goods_priceKJ);
        customRateValueText = (TextView) findViewById(R.id.ShowCustomRateVlalueText);
        customRateLayout = (RelativeLayout) findViewById(R.id.goodsRateTableRowA);
        isGoodsTariffA = (RadioButton)findViewById(R.id.isGoodsTariffA);
        isGoodsTariffB   = (RadioButton)findViewById(R.id.isGoodsTariffB);

        // The tariff yes/no group switches setSelectedRow between 0 and 1. It also shows or hides
        // the category and tariff rate rows together.
        RadioGroup radioGroupBBB = (RadioGroup)findViewById(R.id.isGoodsTariffGroup);
        radioGroupBBB.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch(checkId){
                    // "No" hides both tariff rows, so their inputs stay out of view.
                    case R.id.isGoodsTariffA:   //否
                        setSelectedRow(SupplierGoodsFormActivity.this, 0);
                        getGoodsTariffLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getShuiRowB(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        break;
                    case R.id.isGoodsTariffB:   //是
                        setSelectedRow(SupplierGoodsFormActivity.this, 1);
                        getGoodsTariffLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getShuiRowB(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        radioFirst = (RadioButton)findViewById(R.id.tariffsTypeA);
        radioSecond    = (RadioButton)findViewById(R.id.tariffsTypeB);

        // The rate type group sets the total count. Option A forces the unit radio on and the
        // other off, then hides the type layout.
        RadioGroup radioGroupAAA = (RadioGroup)findViewById(R.id.goodsRateTypeGroup);
        radioGroupAAA.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch(checkId){
                    case R.id.tariffsTypeA:
                        setTariffFlag(SupplierGoodsFormActivity.this, 1);
                        getUnitRadio(SupplierGoodsFormActivity.this).setChecked(true);
                        getOtherUnitRadio(SupplierGoodsFormActivity.this).setChecked(false);
                        getTypeLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        break;
                    case R.id.tariffsTypeB:
                        // Option B sets the count to 0 and only shows the type layout. It leaves
                        // the unit radios as they were.
                        setTariffFlag(SupplierGoodsFormActivity.this, 0);
                        getTypeLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // These rows depend on goodsType2. The field starts at 5, so the goodsType2 6 rows stay
        // hidden unless the value is set before initView runs.
        if (goodsType2 == 6){
            freightLayout.setVisibility(View.VISIBLE);
            goodsNumberRow.setVisibility(View.VISIBLE);
            // With goodsType2 6, the content row appears only when isPackingUnit is above 1. Its
            // default of 1 keeps it hidden.
            if(isPackingUnit > 1){
                contentLayout.setVisibility(View.VISIBLE);
            }else{
                contentLayout.setVisibility(View.GONE);
            }
        }else{
            goodsNumberRow.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            freightLayout.setVisibility(View.GONE);
        }
        // Weighable goods have no image row.
        if (goodsType2 == AppConfig.TYPE_WEIGHABLE){
            goodsImageRow.setVisibility(View.GONE);
        }

        packingRadio    = (RadioButton)findViewById(R.id.is_sanhuoType1);
        radioB = (RadioButton)findViewById(R.id.is_sanhuoType2);
        radioC    = (RadioButton)findViewById(R.id.is_sanhuoType3);
        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.is_sanhuoType);
        // Each packing choice sets the price label, the unit mode and which location lists are
        // visible. It then reloads and refreshes the price, so the price always reflects the newly
        // chosen mode.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch(checkId){
                    case R.id.is_sanhuoType1:
                        getCustomTariffText(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        setUnitMode(SupplierGoodsFormActivity.this, 1);
                        getFirstImageLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getPriceLabel(SupplierGoodsFormActivity.this).setText(getString(R.string.goods_cben_zli_price));

                        // In mode 1 the price row is hidden when getCategoryId returns 7, and shown
                        // otherwise.
                        if (getCategoryId(SupplierGoodsFormActivity.this) == 7){
                            getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        }else{
                            getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        }
                        getCityBox(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCountryListView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCustomTariffText(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getProvinceList(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        triggerReload(SupplierGoodsFormActivity.this);
                        refreshPrice(SupplierGoodsFormActivity.this);
                        break;
                    case R.id.is_sanhuoType2:
                        getCustomTariffText(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getPriceLabel(SupplierGoodsFormActivity.this).setText(getString(R.string.goods_cben_zhe_price));
                        getCustomTariffText(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getFirstImageLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCityBox(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getCountryListView(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getProvinceList(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        // Modes 2 and 3 also reset the active index to 1 before the reload.
                        setUnitMode(SupplierGoodsFormActivity.this, 2);
                        setActiveIndex(SupplierGoodsFormActivity.this, 1);
                        triggerReload(SupplierGoodsFormActivity.this);
                        refreshPrice(SupplierGoodsFormActivity.this);
                        break;
                    case R.id.is_sanhuoType3:
                        getCustomTariffText(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getPriceLabel(SupplierGoodsFormActivity.this).setText(getString(R.string.goods_cben_zhe_price));
                        getPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getCustomTariffText(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getFirstImageLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getCityBox(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        getCountryListView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                        getProvinceList(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                        setUnitMode(SupplierGoodsFormActivity.this, 3);
                        setActiveIndex(SupplierGoodsFormActivity.this, 1);
                        triggerReload(SupplierGoodsFormActivity.this);
                        refreshPrice(SupplierGoodsFormActivity.this);
                        break;
                }
            }
        });

        // The cost panel is looked up again further down, and both lookups point at the same view.
        bottomBar = calcBoxLayout = costPanel = (RelativeLayout) findViewById(R.id.ShopJiSuanBox);   //计算成本
        videoLayout = firstImageLayout = (RelativeLayout) findViewById(R.id.VideoRel);
        // The first image row is hidden only when adding and both category ids match. In edit mode
        // it stays visible.
        if (mode.equals("add") && categoryId == 7 && categoryId2 == AppConfig.COLORLESS_TOP_CATE_ID) {
            firstImageLayout.setVisibility(View.GONE);
        }
        selectImgLayout = (RelativeLayout) findViewById(R.id.selectZhengshuFileRel);
        sizeLayout = selectCityRowUnused = (RelativeLayout) findViewById(R.id.SelectSizeRow);   //选择尺寸
        removeText = sizeSeparatorView = sizeText = (TextView) findViewById(R.id.ShowsizeTextX1);   //X/-符号
        goodsSnText = (TextView) findViewById(R.id.goods_sn);  //商品货号/自编码
        customPriceInput = costEdit = (EditText) findViewById(R.id.ct_shop_price);   //成本价格
        sizeLengthEdit = size01Edit = (EditText) findViewById(R.id.size01);   //尺寸1
        sizeWidthEdit = size02Edit = (EditText) findViewById(R.id.size02);   //尺寸2
        sizeHeightEdit = size03Edit = (EditText) findViewById(R.id.size03);  //尺寸3

        // Any change to a size field clears the highlight on the first image row.
        size01Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                getFirstImageLayout(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            }
        });

        size02Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                getFirstImageLayout(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            }
        });
        size03Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                getFirstImageLayout(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            }
        });
        // Category 7 shows the sizes as a range with "-". All others show dimensions joined by
        // "X".
        if (categoryId == 7) {
            sizeText.setText("-");
        } else {
            sizeText.setText("X");
        }
        cityBox = (RelativeLayout) findViewById(R.id.SelectCityBox);  //产地选择
        guojiaList = (ListView) findViewById(R.id.GuojiaList);  //国家列表
        provinceList = (ListView) findViewById(R.id.ShengfenList);  //省份列表
        cityList = (ListView) findViewById(R.id.CityList);  //城市列表
        addressText = (TextView) findViewById(R.id.ShowAddressText);  //城市选择内容
        weightLayout = weightRowUnused = (RelativeLayout) findViewById(R.id.goodsweightKJ);   //重量
        categoryLayout = cateRowUnused = (RelativeLayout) findViewById(R.id.cateGroyRelRow);  //品类
        priceLayout = shopPriceRowUnused = (RelativeLayout) findViewById(R.id.shoppriceRelRow);
        costPriceTitleView = (TextView) findViewById(R.id.priceTitleText);
        LinearLayout imgLay1 = (LinearLayout) findViewById(R.id.imgLay1);  //照片
        TextView GoodsImgTitles = (TextView) findViewById(R.id.categoryTitles);
        fileImageView = (ImageView) findViewById(R.id.GoodsImageView1);  //照片
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        fileImageView.setOnClickListener(this);
        errorVideoIcon = (ImageView) findViewById(R.id.error_yichang_video);
        errorVideoIcon.setOnClickListener(this);
        errorImageIcon = (ImageView) findViewById(R.id.error_yichang_img);
        errorImageIcon.setOnClickListener(this);
        errorGoodsSnIcon = (ImageView) findViewById(R.id.error_yichang_goods_sn);
        errorGoodsSnIcon.setOnClickListener(this);
        cameraImageView = errorPriceIconUnused = (ImageView) findViewById(R.id.error_yichang0);
        errorPriceIconUnused.setOnClickListener(this);
        categoryIcon = errorPriceIconUnused2 = (ImageView) findViewById(R.id.error_yichang1);
        errorPriceIconUnused2.setOnClickListener(this);
        errorPriceIcon = (ImageView) findViewById(R.id.error_yichang_price);
        errorPriceIcon.setOnClickListener(this);

        // The rate select row is looked up again here so it can get the click listener. It is the
        // same view found earlier.
        colorRow = (RelativeLayout) findViewById(R.id.goodsRateSelectRow);
        colorRow.setOnClickListener(this);

        imgBoxRow1 = (LinearLayout) findViewById(R.id.imgBoxRow1);
        // The image row height is one fifth of the screen width, so 1080 gives 216. screenWidth
        // must be set before initView, or the row gets height 0.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenWidth / 5));
        imgBoxRow1.setLayoutParams(layoutParams1);

        RelativeLayout InfoLayout = (RelativeLayout) findViewById(R.id.VideoRelABox);

        // Seeds the first image slot with an empty value, so the key exists before any image is
        // chosen.
        fieldMap.put("goodsimglist0", "");
        TextView MaxCountMessage = (TextView) findViewById(R.id.ShouAddQueInfo);

        costPriceText = priceText = (TextView) findViewById(R.id.shop_price);
        // Price focus records 2, and losing focus reformats to two decimals when not empty.
        priceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 2);
                } else {       //失去焦点
                    if (!getShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getShopPriceEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(getShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        priceText.addTextChangedListener(new RatioTextWatcher());
        // Cost focus records 1, and losing focus reformats to two decimals when not empty.
        costEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                   setUploadCount(SupplierGoodsFormActivity.this, 1);
                } else {       //失去焦点
                    if (!getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getCtShopPriceEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatTwoDecimalsFromString(getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        costEdit.addTextChangedListener(new TotalTextWatcher());
        goodsWeightInput = (EditText)findViewById(R.id.goods_weightKJ);
        // Weight is reformatted to three decimals on losing focus.
        goodsWeightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 0);
                } else {       //失去焦点
                    if (!getGoodsWeightInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getGoodsWeightInput(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatThreeDecimalsFromString(getGoodsWeightInput(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        goodsWeightInput.addTextChangedListener(new PriceTextWatcher());
        // The rate data field is reformatted to four decimals on losing focus.
        attr6Edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {            //获取焦点
                    setUploadCount(SupplierGoodsFormActivity.this, 0);
                } else {       //失去焦点
                    if (!getRateDataEdit(SupplierGoodsFormActivity.this).getText().toString().isEmpty())
                        getRateDataEdit(SupplierGoodsFormActivity.this).setText(DecimalUtils.formatFourDecimalsFromString(getRateDataEdit(SupplierGoodsFormActivity.this).getText().toString()));
                }
            }
        });
        attr6Edit.addTextChangedListener(new ClearErrorTextWatcher());

        RelativeLayout mediaBox = (RelativeLayout) findViewById(R.id.is_shangjia_body);
        loadingLayout = selectBoxLayout = MainBox = (RelativeLayout) findViewById(R.id.SelectBodyBox);   //品类/属性Parent Box
        ChildBox = (LinearLayout) findViewById(R.id.SelectBoxList);   //品类列表
        costPanel = (RelativeLayout) findViewById(R.id.ShopJiSuanBox);   //计算成本

        // The loading dialog closes itself after 30 000 ms even if no response arrives.
        WaitDialog.show(SupplierGoodsFormActivity.this, getString(R.string.loading)).setTipTime(30 * 1000);
        closeIcon = videoImageUnused = (ImageView) findViewById(R.id.GoodsVideoImage);  //视频图标
        videoImageUnused.setOnClickListener(this);
        Button btnGoVideo = (Button) findViewById(R.id.ClickVideoBox);  //视频选择按钮
        // Opens the system picker limited to openable video content. The result comes back through
        // onActivityResult with getVideoRequestCode().
        btnGoVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectFile = new Intent(Intent.ACTION_GET_CONTENT);
                selectFile.setType("video/*");
                selectFile.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(selectFile, getVideoRequestCode());
            }
        });

        // Edit mode needs a positive goodsId. Otherwise the screen finishes and returns before the
        // toolbar, the submit button and the rest of the views are looked up.
        if (mode.equals("edit")){
            activeIndex = 1;
            mode = "edit";
            if (goodsId <= 0) {
                finish();
                return;
            }else{
                isEditable = true;
                // Edit loads the existing goods. Add mode instead asks for a new goods number and
                // loads the related parameters.
                loadGoodsInfo();
            }
        }else{
            activeIndex = 0;
            requestNewGoodsSn();
            loadRelParameters(); //添加商品
        }

        hintLayout = TypeGroupBox = (RelativeLayout) findViewById(R.id.hintView);
        hintText = errorText = (TextView) findViewById(R.id.hintTitle);
        hintImageBox = (LinearLayout) findViewById(R.id.thumbnailView);
        thumbView = helperIcon = (ImageView) findViewById(R.id.thumbnailImage);
        toolbar = (MyToolbar) findViewById(R.id.toolbar_normal);
        // The toolbar title follows the final mode value.
        if (mode.equals("add")) {
            toolbar.setLeftTitle(getString(R.string.app_add_products));
        } else {
            toolbar.setLeftTitle(getString(R.string.app_edit_goods));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When leaving add mode, the caller receives result code 3000. Edit mode just
                // closes.
                if (getMode(SupplierGoodsFormActivity.this).equals("add")) {
                    Intent intent = new Intent();
                    setResult(3000, intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        selectAttrRow = (RelativeLayout) findViewById(R.id.SelectAttrRow);
        // The select body and list boxes are looked up again here, and these are the same views as
        // before.
        MainBox = (RelativeLayout) findViewById(R.id.SelectBodyBox);   //品类/属性Parent Box
        ChildBox = (LinearLayout) findViewById(R.id.SelectBoxList);   //品类列表
        categoryText = (TextView) findViewById(R.id.ShowCateText);
        titleView = (TextView) findViewById(R.id.ShowAttrText);
        suppliersText = (TextView) findViewById(R.id.ShowSuppliersText);
        attrContainer = (LinearLayout) findViewById(R.id.LayAttrLisrBox);    //属性Box

        goodsSnEdit = (EditText) findViewById(R.id.store_goods_sn);
        goodsSnEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        submitButton = (Button) findViewById(R.id.gotobutton);
        // In edit mode the submit button carries the resubmit label.
        if (mode.equals("edit"))
            submitButton.setText(getString(R.string.new_subimts));

        GoodsImgTitles = (TextView) findViewById(R.id.categoryTitles);
        // The image title depends on both category ids. categoryId of 7 only matters when
        // categoryId2 equals COLORLESS_TOP_CATE_ID.
        if (categoryId2 == AppConfig.COLORLESS_TOP_CATE_ID) {
            if (categoryId == 7){
                GoodsImgTitles.setText(getString(R.string.goods_cate_name));
            }else{
                GoodsImgTitles.setText(getString(R.string.qiegongxingzhuan_title));
            }
        }else {
            GoodsImgTitles.setText(getString(R.string.zhuyaosexi_title));
        }
        RelativeLayout Address = (RelativeLayout) findViewById(R.id.AddressRelRow);
        RelativeLayout suppliersRow = (RelativeLayout) findViewById(R.id.suppliersRelRow);

        // The address and suppliers rows are shown only when the user holds the matching action.
        if (Application.getInstance().hasUserAction("is_update_address")) {
            Address.setVisibility(View.VISIBLE);
        } else {
            Address.setVisibility(View.GONE);
        }

        if (Application.getInstance().hasUserAction("is_update_suppliers")) {
            suppliersRow.setVisibility(View.VISIBLE);
        } else {
            suppliersRow.setVisibility(View.GONE);
        }
    }
    public int imageRequestCode = 601;

    public JSONArray attrList = new JSONArray();
    public TextView nameText;
    /**
     * This value is used both as the request code for the rate picker and as the result code
     * expected back from it.
     */
    public int requestRate = 700;
    public JSONArray attrArray4;
    public String rateData="1.0000";
    public String rateName="";
    public String rateSymbol="";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_goods_form);

        // 滚动一体化样式
        StatusBarHelper.setLightStatusBar(this);

        readDisplayMetrics();

        requestStoragePermission(this);

        // 获取Intent传递过来的值
        Intent intent = getIntent();

        // getExtras() is used without a null check, so this screen must always be started with
        // extras. Missing keys fall back to 0, and form_type falls back to "add".
        goodsType2 = intent.getExtras().getInt("type_id",0);
        goodsId = intent.getExtras().getInt("goods_id",0);
        // 分类ID
        categoryId = intent.getExtras().getInt("cate_id",0);
        // 顶级分类ID
        categoryId2 = intent.getExtras().getInt("top_cate_id",0);

        mode = intent.getExtras().getString("form_type", "add");

        // 初始化控件，并读入呈现数据
        initView();

        // The receiver is registered after initView, so broadcasts arrive only once the views
        // exist.
        registerLocalReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so that nothing touches the views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 取消注册接收广播
        broadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The rate picker is started with requestRate as the request code, but its reply is
            // recognised here by the result code, so SelectGoodsRateActivity must finish with 700
            // as its result code. A null data here throws, and the catch below swallows it.
            if (resultCode == requestRate) {
                String datalist = "";
                if (data.getStringExtra("datalist") != null) {
                    datalist = data.getStringExtra("datalist");
                }

                if (!datalist.isEmpty()) {
                    JSONArray dataArray = new JSONArray(datalist);
                    if (dataArray.length() > 0) {
                        // Each element overwrites the same fields, so with several entries only
                        // the last one stays on screen. An empty array or string leaves the
                        // previous rate, which starts as "1.0000", untouched.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);

                            // getInt and getString throw if a key is absent. The catch then drops
                            // the rest of the array, and fields already set by this entry keep
                            // their new values.
                            rateId = dataObject.getInt("rate_id");
                            country  = dataObject.getString("country");
                            rateData = dataObject.getString("rate_data");
                            rateName = dataObject.getString("rate_name");
                            rateSymbol = dataObject.getString("rate_symbol");
                            attr6Edit.setText(rateData);
                            goodsStateText.setText("USD : " + rateName);
                            customRateNameText.setText(rateName);

                            tariffCurrencyView.setText(rateName);
                            customRateValueText.setText(rateSymbol + " " + rateName);


                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The three media branches are told apart only by their request codes: 625 for video, 605
        // for PDF and 601 for image. These must stay distinct from each other and from 700.
        if (resultCode == RESULT_OK) {
            selectImgLayout.setVisibility(View.GONE);

            // 点击视频选择框
            if (requestCode == videoRequestCode) {

               new VideoSelectThread(SupplierGoodsFormActivity.this, data, closeIcon, 0).start();

                firstImageLayout.setBackgroundColor(Color.WHITE);
            }

            // 点击PDF选择框
            if (requestCode == pdfRequestCode) {
                mediaType = "pdf";
                goodsImageRow.setBackgroundColor(Color.WHITE);
                selectImgLayout.setVisibility(View.GONE);

                if (data != null) {
                    try {
                        new PdfSelectThread(SupplierGoodsFormActivity.this, data, fileImageView, 0).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 点击图片选择框
            if (requestCode == imageRequestCode) {
                mediaType = "image";
                goodsImageRow.setBackgroundColor(Color.WHITE);
                errorImageIcon.setVisibility(View.GONE);

                if (data != null) {
                    try {
                        new ImageSelectThread(SupplierGoodsFormActivity.this, data, fileImageView, 0).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The selected company's id is stored in agentComId and its name in companyName. data is
        // read without a null check and outside any try.
        if (resultCode == 800) {
            agentComId = data.getIntExtra("com_id",0);
            companyName = data.getStringExtra("company_name");
            agentGoodsText.setText(companyName);
        }
    }



    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        try {
            if (viewId == R.id.goodsRateSelectRow) {
               Intent goodsrateintent = new Intent(SupplierGoodsFormActivity.this, SelectGoodsRateActivity.class);
               goodsrateintent.putExtra("goods_id", goodsId);
               goodsrateintent.putExtra("not_id_list", joinValues(new ArrayList<Object>()));
               goodsrateintent.putExtra("select_id_list", "");
               goodsrateintent.putExtra("title", getString(R.string.zidingyi_goods_jiayihuobi));
               goodsrateintent.putExtra("is_select", true);
               goodsrateintent.putExtra("is_all", 0);
               goodsrateintent.putExtra("select_type", "currency");
               goodsrateintent.putExtra("is_join_com", 1);
               startActivityForResult(goodsrateintent, requestRate);
           }

            if (viewId == R.id.error_yichang_video) {
                // Each of these error rows shows the error_title of the first entry whose
                // error_field matches it, skipping empty titles. Setting alpha to 0 before
                // animating makes the 600 ms fade start from fully transparent on every tap.
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("media_file")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang_goods_sn) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("goods_sn")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang_price) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("shop_price")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang_img) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("goods_gallery")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang0) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("goods_weight")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.error_yichang1) {
                if (attrArray.length() > 0) {
                    for (int i = 0; i < attrArray.length(); i++) {
                        JSONObject dataArray = attrArray.getJSONObject(i);

                        if (dataArray.getString("error_field").equals("cat_id")) {
                            if (!dataArray.getString("error_title").isEmpty()) {
                                errorText.setText(dataArray.getString("error_title"));
                                hintLayout.setVisibility(View.VISIBLE);
                                hintLayout.setAlpha(0);
                                hintLayout.animate().alpha(1).setDuration(600);
                                break;
                            }
                        }
                    }
                }
            }

            if (viewId == R.id.GoodsImageView1) {
                // For a PDF, the path picked on this device wins. Otherwise the first server URL
                // containing ".pdf" is opened, and nothing happens if there is none.
                if(mediaType.equals("pdf")) {
                    if (!pdfPath.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(SupplierGoodsFormActivity.this, ReadingPDFActivity.class);
                        intent.putExtra("file_url", pdfPath);
                        startActivity(intent);
                    } else {
                        if (fileUrls.size() > 0) {
                            for (int i = 0; i < fileUrls.size(); i++) {
                                if (fileUrls.get(i).indexOf(".pdf") != -1) {
                                    Intent intent = new Intent();
                                    intent.setClass(SupplierGoodsFormActivity.this, ReadingPDFActivity.class);
                                    String imagepath = GlideUrlUtils.getImageUrl(fileUrls.get(i));
                                    intent.putExtra("file_url", imagepath);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    // A local image from goodsimglist0 takes priority and is opened as "local".
                    // Otherwise the first server URL is opened as "html". If goodsimglist0 is
                    // missing from fieldMap, get returns null, and the exception ends in the catch
                    // below.
                    if (!fieldMap.get("goodsimglist0").isEmpty() || fileUrls.size() > 0) {
                        Intent intent = new Intent(this, ImageViewerActivity.class);
                        if (!fieldMap.get("goodsimglist0").isEmpty()) {
                            intent.putExtra("ImageFile", fieldMap.get("goodsimglist0"));
                            intent.putExtra("ImageType", "local");
                        } else {
                            String imagepath = GlideUrlUtils.getImageUrl(fileUrls.get(0));
                            intent.putExtra("ImageFile", imagepath);
                            intent.putExtra("ImageType", "html");
                        }
                        startActivity(intent);
                    }
                }
            }

            if (viewId == R.id.GoodsVideoImage) {

                // A video chosen on this device is played first. Otherwise the media_file from
                // goodsJson is resolved to a full URL and played as "https".
                if (!pictureUrl.isEmpty()) {
                    Intent intent = new Intent(this, VideoPlyViewActivity.class);
                    intent.putExtra("videourl", pictureUrl);
                    intent.putExtra("videoType","local");
                    startActivity(intent);
                } else {
                    if (goodsJson != null) {
                        if (!goodsJson.getString("media_file").isEmpty()) {
                            Intent intent = new Intent(this, VideoPlyViewActivity.class);
                            String videopath = GlideUrlUtils.getImageUrl(goodsJson.getString("media_file"));
                            intent.putExtra("videourl", videopath);
                            intent.putExtra("videoType","https");
                            startActivity(intent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //省市区选择
    public void selectcity(View view) {
        try {
            String[] list = new String[goodsAddrList.length()];
            if (goodsAddrList.length() > 0) {
                for (int i = 0; i < goodsAddrList.length(); i++) {
                    JSONObject dataArray = goodsAddrList.getJSONObject(i);

                    // Names are shown in Chinese for "default" and "zh-CN". Every other language
                    // uses en_region_name, and the click handler below follows the same rule.
                    if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                        String getregionName = dataArray.getString("region_name");
                        list[i] = getregionName;
                    } else {
                        String getregionName = dataArray.getString("en_region_name");
                        list[i] = getregionName;
                    }
                }
            }
            // The tapped index is looked up in goodsAddrList, the list the menu was built from. An
            // empty goodsAddrList shows a menu with no entries.
            BottomMenu.show(this, list, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    try {
                        JSONObject dataObject = SupplierGoodsFormActivity.getGoodsAddrList(SupplierGoodsFormActivity.this)
                                .getJSONObject(index);

                        SupplierGoodsFormActivity.setCountryId(SupplierGoodsFormActivity.this, String.valueOf(dataObject.getInt("guojia_id")));
                        SupplierGoodsFormActivity.setProvinceId(SupplierGoodsFormActivity.this, dataObject.getInt("shengfen_id"));
                        SupplierGoodsFormActivity.setCityId(SupplierGoodsFormActivity.this, dataObject.getInt("region_id"));
                        if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                            SupplierGoodsFormActivity.getRegionText(SupplierGoodsFormActivity.this)
                                    .setText(dataObject.getString("region_name"));
                        } else {
                            SupplierGoodsFormActivity.getRegionText(SupplierGoodsFormActivity.this)
                                    .setText(dataObject.getString("en_region_name"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })
                    .setTitle(getString(R.string.select_name))
                    .setShowCancelButton(true)
                    .setCancelable(false)
                    .setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void selectFile(View view) {
        // The tag decides the picker: "1" opens the image gallery, "2" opens a PDF document
        // chooser and "3" only hides the chooser panel. getTag throws on a view without a tag.
        if (view.getTag().toString().equals("1")) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, imageRequestCode);
        }

        if (view.getTag().toString().equals("2")) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, pdfRequestCode);
        }

        if (view.getTag().toString().equals("3")) {
            selectImgLayout.setVisibility(View.GONE);
        }

    }


    public void updateAttrSelection(int attrId, String valueName, String valueId) {
        TextView textView = this.attrValueText;
        textView.setText(valueName);
        ((ImageView) ((RelativeLayout) textView.getParent().getParent()).getChildAt(1)).setVisibility(View.GONE);

        int attrPos = -1;
        for (int i = 0; i < this.attrIds.size(); i++) {
            // The Integer from attrIds is unboxed before comparing, so this is a value comparison,
            // not a reference comparison. attrPos stays -1 when no id matches.
            if (this.attrIds.get(i) == attrId) {
                attrPos = i;
                break;
            }
        }
        // found ends up true exactly when attrPos is at least 0 and less than attrNames.size().
        // The loop only checks that the index lies inside attrNames.
        boolean found = false;
        for (int j = 0; j < this.attrNames.size(); j++) {
            if (attrPos >= 0 && j == attrPos) {
                found = true;
                break;
            }
        }
        // A shape of "Round" shows "-" in removeText. Every other value shows "X".
        if (valueName.equals("Round")) {
            this.removeText.setText("-");
        } else {
            this.removeText.setText("X");
        }
        if (found) {
            textView.setText(valueName);
            this.attrNames.set(attrPos, valueName);
        } else {
            textView.setText(getString(R.string.select_name));
            if (attrPos >= 0) {
                this.attrNames.set(attrPos, "-");
            }
        }
        // Integer.valueOf throws NumberFormatException when valueId is not numeric, and then
        // loadingLayout stays visible.
        if (attrPos >= 0) {
            this.attrTypeIds.set(attrPos, Integer.valueOf(valueId));
        }
        this.loadingLayout.setVisibility(View.GONE);
        // The required-attribute check runs after the lists are updated, so it sees the new
        // selection.
        checkRequiredAttrs();
    }

    public void showAttrInfo(String attr, int attrId) {
        this.loadingLayout.setVisibility(View.GONE);
        this.titleView.setText(attr);
        loadRelAttrList(attrId);
    }

    // 加载当前分类的相关属性
    public final void loadRelAttrList(int attrId) {
        // goodsType3 is only ever raised to 14 here and never reset, so it keeps 14 for later
        // calls even if the category or packing flag changes. Otherwise it keeps its earlier
        // value, 0 by default.
        if (goodsType2 == AppConfig.TYPE_WEIGHABLE && categoryId2 == 6 && this.isPackingUnit == 1) {
            goodsType3 = 14;
        }

        // These parameters are sent as ints, while loadRelParameters sends every value as a
        // String.
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_buy_type", goodsType2);
        params.put("goods_cat_id", categoryId2);
        params.put("is_init", attrId);
        params.put("cat_id", goodsType3);
        params.put("is_packing_unit", isPackingUnit);
        requestNetworkOnly(NetworkManager.GET_ATTR_CHILD, "mygoodsaudit/rel_attr_list", params,
                new ConnectionErrorCallback());
    }

    public void showErrorMessage(String message) {
        loadingLayout.setVisibility(View.GONE);
        categoryText.setText(message);
    }

    public void showTitle(String title) {
        loadingLayout.setVisibility(View.GONE);
        nameText.setText(title);
    }

    // 加载当前分类的相关参数
    public final void loadRelParameters() {
        // Every value is converted with String.valueOf before sending. For example, categoryId2 =
        // 6 goes out as "6".
        HashMap<String, Object> params = new HashMap<>();
        params.put("top_cate_id", String.valueOf(categoryId2));
        params.put("cate_id", String.valueOf(categoryId));
        params.put("goods_type", String.valueOf(goodsType2));
        params.put("is_packing_unit", String.valueOf(isPackingUnit));
        requestNetworkOnly(NetworkManager.GET_FORM_CONFIG, "mygoodsaudit/rel_parameter", params, new ConnectionErrorCallback());
    }

    public void showLoadError(String error) {
        loadingLayout.setVisibility(View.GONE);
        categoryText.setText(error);
    }

    public class RateDataWatcher implements TextWatcher {
        public RateDataWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // The price is only recalculated when getEditCount returns 0. The thumb view is hidden
            // on every change, whether or not the price is recalculated.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 0) {
                try {
                    SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    }
    public TextView infoText;
    public EditText primaryEdit;
    public EditText secondaryEdit;
    public EditText extraEdit;


    public String goodsSn = "";
    public String colorId = "";
    public String pdfThumbnailFile = "";

    /**
     * 称重包装类商品中需要隐藏的属性ID
     */
    public JSONArray hiddenAttrIds = new JSONArray();

    public ImageView cameraImageView;
    public ImageView categoryIcon;//品類錯誤圖標
    public int stateValue = 0;


    /**
     * Rebuilds every attribute row from attrList, so any view state not stored in attrNames or
     * attrIds is lost on each call. Rows are added in attrList order, and each row's children go
     * in a fixed order: label, error icon, asterisk, right container, divider line.
     */
    public void buildAttributeViews() {
        attrContainer.removeAllViews();

        /**
         * 用於顯示錯誤信息Icon
         */
        if (containsValue("goods_weight", attrTextList)) {
            cameraImageView.setVisibility(View.VISIBLE);
        } else {
            cameraImageView.setVisibility(View.GONE);
        }

        if (containsValue("shop_price", attrTextList)) {
            errorPriceIcon.setVisibility(View.VISIBLE);
        } else {
            errorPriceIcon.setVisibility(View.GONE);
        }

        if (containsValue("cat_id", attrTextList)) {
            categoryIcon.setVisibility(View.VISIBLE);
        } else {
            categoryIcon.setVisibility(View.GONE);
        }
        if (containsValue("media_file", attrTextList)) {
            errorVideoIcon.setVisibility(View.VISIBLE);
        } else {
            errorVideoIcon.setVisibility(View.GONE);
        }

        if (containsValue("goods_gallery", attrTextList)) {
            errorImageIcon.setVisibility(View.VISIBLE);
        } else {
            errorImageIcon.setVisibility(View.GONE);
        }

        goodsIdList.clear();

        try {
            if (attrList.length() > 0) {
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject attrObj = attrList.getJSONObject(i);
                    RelativeLayout relativeLayout = new RelativeLayout(SupplierGoodsFormActivity.this);
                    // goodsIdList is rebuilt in the same order as attrList and holds the required
                    // flag for each row. The list is cleared above, so repeated rebuilds do not
                    // accumulate entries.
                    goodsIdList.add(attrObj.getInt("is_will_select"));
                    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(90)));

                    relativeLayout.setBackgroundColor(Color.WHITE);
                    // The attr_id is stored as the row tag. The click handler for select-type rows
                    // reads it back as the index passed to showAttrValuePicker.
                    relativeLayout.setTag(attrObj.getInt("attr_id"));
                    relativeLayout.setBackgroundResource(R.drawable.shape_corner_all);

                    TextView textView = new TextView(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(dpToPx(15), 0, 0, 0);
                    textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    textView.setLayoutParams(textViewParams);
                    // The simplified and traditional Chinese locales both use attr_name. Every
                    // other language uses alias_name, so a missing alias_name makes getString
                    // throw, and the catch block then stops building all later rows.
                    if (Application.getInstance().getLanguage().equals("default") ||
                            Application.getInstance().getLanguage().equals("zh-CN")) {

                        textView.setText(attrObj.getString("attr_name"));
                    } else if (Application.getInstance().getLanguage().equals("zh-TW") ||
                            Application.getInstance().getLanguage().equals("zh-HK")) {
                        textView.setText(attrObj.getString("attr_name"));
                    } else {
                        textView.setText(attrObj.getString("alias_name"));
                    }
                    // The attr_id is used as the view id so the sibling views can be placed with
                    // RIGHT_OF. If two attributes share an id within the same row, the layout
                    // becomes ambiguous.
                    textView.setId(attrObj.getInt("attr_id"));
                    relativeLayout.addView(textView);

                    //錯誤Icon
                    ImageView errorIcon = new ImageView(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(
                            dpToPx(35), dpToPx(35));
                    errorParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    errorParams.setMargins(dpToPx(10), dpToPx(32), 0, 0);

                    errorIcon.setImageResource(R.drawable.error_min_wenhao);
                    errorIcon.setTag(attrObj.getInt("attr_id"));
                    errorIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The tag is the attr_id set above. It is matched against error
                                // entries whose error_field is goods_attr, and only those with a
                                // non-empty error_title are shown.
                                int attrId = Integer.valueOf(v.getTag().toString());
                                if (SupplierGoodsFormActivity.getErrorList(SupplierGoodsFormActivity.this).length() > 0) {
                                    for (int j = 0; j < SupplierGoodsFormActivity.getErrorList(SupplierGoodsFormActivity.this).length(); j++) {
                                        JSONObject error = SupplierGoodsFormActivity.getErrorList(SupplierGoodsFormActivity.this).getJSONObject(j);
                                        if (error.getString("error_field").equals("goods_attr") && !error.getString("error_title").isEmpty() && attrId == error.getInt("attr_id")) {
                                            SupplierGoodsFormActivity.getErrorTitleView(SupplierGoodsFormActivity.this).setText(error.getString("error_title"));
                                            SupplierGoodsFormActivity.getErrorLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                            // The error panel is made visible at alpha 0 and then
                                            // faded to 1 over 600 ms, so it does not appear
                                            // abruptly.
                                            SupplierGoodsFormActivity.getErrorLayout(SupplierGoodsFormActivity.this).setAlpha(0f);
                                            SupplierGoodsFormActivity.getErrorLayout(SupplierGoodsFormActivity.this).animate()
                                                    .alpha(1f)
                                                    .setDuration(600);
                                            return;
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    errorIcon.setLayoutParams(errorParams);
                    relativeLayout.addView(errorIcon);

                    TextView requiredMark = new TextView(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    params.setMargins(dpToPx(5), dpToPx(8), 0, 0);
                    requiredMark.setLayoutParams(params);
                    requiredMark.setText("*");
                    requiredMark.setTextColor(Color.parseColor("#ee0000"));
                    if (attrObj.getInt("is_will_select") > 0) requiredMark.setVisibility(View.VISIBLE);
                    else requiredMark.setVisibility(View.GONE);
                    relativeLayout.addView(requiredMark);


                    // The per-attribute error icon is shown only when the submit errors include
                    // goods_attr and this attr_id appears in attrValueArray as a string.
                    if (containsValue("goods_attr", attrTextList) && containsValue(String.valueOf(attrObj.getInt("attr_id")), attrValueArray)) {
                        errorIcon.setVisibility(View.VISIBLE);
                    } else {
                        errorIcon.setVisibility(View.GONE);
                    }

                    RelativeLayout rightRL = new RelativeLayout(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams rightRLParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightRL.setGravity(Gravity.RIGHT);
                    rightRLParams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
                    rightRLParams.setMargins(dpToPx(45), dpToPx(8), 0, 0);
                    rightRLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rightRLParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    rightRL.setLayoutParams(rightRLParams);

                    // An input type of 1 gives a read-only selector that opens a value picker. Any
                    // other value gives a free-text EditText.
                    if (attrObj.getInt("attr_input_type") == 1) {

                        TextView nameText = new TextView(SupplierGoodsFormActivity.this);
                        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        nameText.setGravity(Gravity.RIGHT);
                        paramsText.setMargins(0, 0, dpToPx(45), 0);
                        paramsText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        paramsText.addRule(RelativeLayout.CENTER_VERTICAL);

                        nameText.setLayoutParams(paramsText);
                        nameText.setText(getString(R.string.select_name));

                        nameText.setTextSize(14f);
                        nameText.setTextColor(0xff666666);
                        // If attrIds holds the same attr_id more than once, the last match wins.
                        // If there is no match, the placeholder text remains.
                        for (int a = 0; a < attrNames.size(); a++) {
                            if (attrObj.getInt("attr_id") == attrIds.get(a)) {
                                nameText.setText(attrNames.get(a));

                            }
                        }
                        nameText.setGravity(Gravity.RIGHT);
                        nameText.setTag(attrObj.getInt("attr_id"));
                        rightRL.addView(nameText);

                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Integer index = (Integer) v.getTag();
                                RelativeLayout layout = (RelativeLayout) v;
                                layout.setFocusable(true);
                                layout.setFocusableInTouchMode(true);
                                // Child index 3 is rightRL because the row's children are added in
                                // a fixed order (label 0, error icon 1, asterisk 2, rightRL 3).
                                // Adding a child earlier in the row shifts this index and breaks
                                // the cast.
                                RelativeLayout rightView = (RelativeLayout) layout.getChildAt(3);

                                layout.setBackgroundColor(Color.WHITE);

                                SupplierGoodsFormActivity.setSelectedAttrView(SupplierGoodsFormActivity.this,
                                        (TextView) rightView.getChildAt(0));
                                SupplierGoodsFormActivity.this.showAttrValuePicker(index);
                            }
                        });

                        ImageView imageView = new ImageView(SupplierGoodsFormActivity.this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                dpToPx(20), dpToPx(20));

                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.setMargins(0, 0, dpToPx(13), 0);
                        imageView.setImageResource(R.drawable.down_arrow);
                        imageView.setLayoutParams(layoutParams);
                        rightRL.addView(imageView);
                    } else {
                        EditText editText = new EditText(SupplierGoodsFormActivity.this);
                        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50)
                        );
                        editText.setBackgroundColor(Color.WHITE);
                        editText.setTextSize(14f);
                        params1.setMargins(dpToPx(110), 0, dpToPx(15), 0);
                        editText.setPadding(0, 0, 5, 0);
                        editText.setTextColor(0xff666666);
                        params1.height = dpToPx(50);

                        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params1.addRule(RelativeLayout.CENTER_VERTICAL);

                        editText.setBackground(null);
                        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        editText.setLayoutParams(params1);
                        for (int a = 0; a < attrNames.size(); a++) {
                            if (attrObj.getInt("attr_id") == attrIds.get(a)) {
                                editText.setText(attrNames.get(a));
                            }
                        }
                        // The tag is the position i in attrList, not the attr_id. The focus
                        // listener copies it into the editing index, which the text watcher then
                        // uses to write into attrNames.
                        editText.setTag(i);
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus) {
                                    EditText et = (EditText) v;
                                    SupplierGoodsFormActivity.setCategoryId(SupplierGoodsFormActivity.this,
                                            (Integer) v.getTag());
                                }
                            }
                        });
                        editText.addTextChangedListener(new AttrTextWatcher(editText));
                        rightRL.addView(editText);
                    }
                    LinearLayout viewLine = new LinearLayout(SupplierGoodsFormActivity.this);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, selectedIndex / 160 * 1);
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    viewLine.setBackgroundColor(0xfff3f3f3);
                    viewLine.setLayoutParams(params2);
                    relativeLayout.addView(rightRL);
                    relativeLayout.addView(viewLine);
                    attrContainer.addView(relativeLayout);
                    // A row is hidden, not removed, so it is still in goodsIdList, and any value
                    // it has in attrNames is still sent on submit. This applies only when all
                    // three conditions hold: the goods type is weighable, the item is a packing
                    // unit, and hiddenAttrIds is non-empty.
                    if (hiddenAttrIds.length() > 0 && goodsType2 == AppConfig.TYPE_WEIGHABLE && isPackingUnit == 1) {
                        for (int j = 0; j < hiddenAttrIds.length(); j++) {
                            if (attrObj.getInt("attr_id") == hiddenAttrIds.getInt(j)) {
                                relativeLayout.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    // This is a second, independent hiding rule keyed on the top category. A row
                    // matched by either rule stays GONE.
                    if (categoryId2 == AppConfig.COLORLESS_TOP_CATE_ID && excludedAttrIds.length() > 0) {
                        for (int j = 0; j < excludedAttrIds.length(); j++) {
                            if (attrObj.getInt("attr_id") == excludedAttrIds.getInt(j)) {
                                relativeLayout.setVisibility(View.GONE);
                                break;
                            }
                        }

                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends the attributes as three parallel comma-joined lists. Their positions must match, so
     * attrNames, attrIds and attrTypeIds must all be at least as long as attrTypeIds, which drives
     * the loop.
     */
    public final void submitExamine() {
        // Weighable packing-unit goods in the COLORLESS_TOP_CATE_ID top category are always submitted with
        // goods type 14, whatever was chosen before.
        if (goodsType2 == AppConfig.TYPE_WEIGHABLE && categoryId2 == AppConfig.COLORLESS_TOP_CATE_ID && isPackingUnit == 1) {
            goodsType3 = 14;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("goods_buy_type", String.valueOf(goodsType2));
        params.put("cate_id", String.valueOf(categoryId));
        params.put("goods_type", String.valueOf(goodsType3));
        String attrName = "";
        String attrId = "";
        String attrVId = "";
        int index = 0;
        for (int i = 0; i < attrTypeIds.size(); i++) {
            if (index == 0) {
                // Commas are stripped from each value because the comma is the list separator. For
                // example, the names "1,5" and "red" are sent as "15,red".
                attrName = attrNames.get(i).replace(",", "");
                attrId = String.valueOf(attrIds.get(i)).replace(",", "");
                attrVId = String.valueOf(attrTypeIds.get(i)).replace(",", "");
            } else {
                attrName = attrName + "," + attrNames.get(i).replace(",", "");
                // Ids are not stripped after the first entry, since integer strings contain no
                // commas.
                attrId = attrId + "," + String.valueOf(attrIds.get(i));
                attrVId = attrVId + "," + String.valueOf(attrTypeIds.get(i));
            }
            index++;
        }
        params.put("attrvlauelist", attrName);
        params.put("attridlist", attrId);
        params.put("attr_vlaue_id_list", attrVId);
        // An Integer value is sent here, not a String like the entries above, so the params map
        // mixes value types.
        params.put("is_new_yuanbai", 1);
        params.put("is_packing_unit", isPackingUnit);
        params.put("top_cate_id", categoryId2);
        requestNetworkOnly(NetworkManager.GET_AD, "goods/examine_is_thumbnail", params, new ConnectionErrorCallback());
    }

    public TextView labelText;
    public TextView titleText;
    public ImageView previewImage;
    public ImageView arrowImage;
    public EditText nameEdit;
    public EditText numberEdit;
    public int attr6Count = 0;
    public String formMode = "add";
    public JSONArray extraAttrArray = new JSONArray();
    public String selectedValue = "";
    public JSONArray catAttrArray = new JSONArray();
    public JSONArray catValueArray = new JSONArray();

    /**
     * Counts attributes that already have a chosen value id, that is, entries in attrTypeIds above
     * 0. The thresholds are checked in order and only the first matching branch submits. For
     * example, goodsType3 == 11 needs at least 3 chosen values. If no branch matches, nothing is
     * submitted.
     */
    public final void checkRequiredAttrs() {
        int filledCount = 0;
        for (int i = 0; i < attrTypeIds.size(); i++) {
            if (attrTypeIds.get(i) > 0) {
                filledCount++;
            }
        }
        if (goodsType3 == 11 && filledCount >= 3) {
            submitExamine();
        } else if (goodsType3 == 14 && filledCount >= 2) {
            submitExamine();
        } else if (categoryId2 == 1 && filledCount >= 2) {
            submitExamine();
        } else if (categoryId == 7 && filledCount >= 1) {
            submitExamine();
        } else if (goodsType3 == 15 && filledCount >= 1) {
            submitExamine();
        }
    }

    /**
     * The request carries no parameters. The result comes back under REQUEST_NEW_GOODS_SN.
     */
    public final void requestNewGoodsSn() {
        HashMap<String, Object> sendMap = new HashMap<>();
        this.requestNetworkOnly(NetworkManager.GET_GOODS_SN, "mygoodsaudit/get_new_goods_sn", sendMap, new ConnectionErrorCallback());
    }

    /**
     * Clears the old city rows and refreshes the adapter before reloading. Without this, stale
     * entries stay on screen until the new data arrives.
     */
    public void resetCityList() {
        cityAdapterData.clear();
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        loadCityList();
    }

    /**
     * Rebuilds one row per entry of attrList. attrNames, attrIds, attrTypeIds and goodsIdList are
     * cleared together and then filled in attrList order, so index i in each list refers to the
     * same attribute. Any JSON or number parse error ends the loop. Rows added before the error
     * stay, and later rows are never built.
     */
    public void renderAttrRows() {
        attrContainer.removeAllViews();
        attrNames.clear();
        attrTypeIds.clear();
        attrIds.clear();
        goodsIdList.clear();
        try {
            if (attrList.length() > 0) {
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject object = attrList.getJSONObject(i);
                    RelativeLayout layout = new RelativeLayout(this);
                    // Holds is_will_select for each row, in the same order as attrIds.
                    goodsIdList.add(object.getInt("is_will_select"));
                    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            dpToPx(90)));
                    layout.setBackgroundColor(Color.WHITE);
                    layout.setBackgroundResource(R.drawable.shape_corner_all);
                    // The click handler reads the attr_id back from this tag.
                    layout.setTag(object.getInt("attr_id"));
                    TextView text = new TextView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.setMargins(dpToPx(15), 0, 0, 0);
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setLayoutParams(params);
                    // Chinese language settings show attr_name. Every other language shows
                    // alias_name.
                    if (Application.getInstance().getLanguage().equals("default") || Application.getInstance().getLanguage().equals("zh-CN")) {
                        text.setText(object.getString("attr_name"));
                    } else if (Application.getInstance().getLanguage().equals("zh-TW") || Application.getInstance().getLanguage().equals("zh-HK")) {
                        text.setText(object.getString("attr_name"));
                    } else {
                        text.setText(object.getString("alias_name"));
                    }
                    // The view id is the attr_id, so that the RIGHT_OF rules below can anchor to
                    // this label.
                    text.setId(object.getInt("attr_id"));
                    layout.addView(text);
                    ImageView img = new ImageView(this);
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dpToPx(30),
                            dpToPx(30));
                    params1.addRule(RelativeLayout.RIGHT_OF, text.getId());
                    params1.addRule(RelativeLayout.CENTER_VERTICAL);
                    params1.setMargins(dpToPx(25), dpToPx(8), 0, 0);
                    img.setImageResource(R.drawable.error_min_wenhao);
                    img.setLayoutParams(params1);
                    img.setVisibility(View.GONE);
                    // Children are added in a fixed order: label (0), hint icon (1), star (2),
                    // value container (3), divider (4). The click handler relies on index 3, so
                    // inserting a child earlier would break it.
                    layout.addView(img);
                    TextView star = new TextView(this);
                    RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params2.addRule(RelativeLayout.CENTER_VERTICAL);
                    params2.addRule(RelativeLayout.RIGHT_OF,
                            text.getId());
                    params2.setMargins(dpToPx(5), dpToPx(8), 0, 0);
                    star.setLayoutParams(params2);
                    star.setText("*");
                    star.setTextColor(Color.parseColor("#ee0000"));
                    // The red star is shown only for required attributes, where is_will_select is
                    // above 0.
                    if (object.getInt("is_will_select") > 0) {
                        star.setVisibility(View.VISIBLE);
                    } else {
                        star.setVisibility(View.GONE);
                    }
                    layout.addView(star);
                    RelativeLayout rel = new RelativeLayout(this);
                    RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params3.addRule(RelativeLayout.RIGHT_OF,
                            text.getId());
                    params3.setMargins(dpToPx(45), dpToPx(8), 0, 0);
                    rel.setGravity(Gravity.CENTER_VERTICAL);
                    params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params3.addRule(RelativeLayout.CENTER_VERTICAL);
                    rel.setLayoutParams(params3);
                    // Each row starts with an empty name and value id 0, meaning "not chosen".
                    // checkRequiredAttrs treats a row as filled only when its id is above 0.
                    attrNames.add("");
                    attrIds.add(object.getInt("attr_id"));
                    attrTypeIds.add(0);
                    // Input types 0 and 2 are typed in; every other type is picked from a list
                    if (object.getInt("attr_input_type") != 0 && object.getInt("attr_input_type") != 2) {
                        TextView txt = new TextView(this);
                        RelativeLayout.LayoutParams txtParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        txtParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        txtParam.addRule(RelativeLayout.CENTER_VERTICAL);
                        txtParam.setMargins(0, 0, dpToPx(45), 0);
                        txt.setGravity(Gravity.CENTER_VERTICAL);
                        txt.setLayoutParams(txtParam);
                        txt.setText(getString(R.string.select_name));
                        // This label is always the first child of the value container. The click
                        // handler passes it as the current view so the chosen value can be written
                        // into it.
                        txt.setTag(object.getInt("attr_id"));
                        rel.addView(txt);
                        layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Integer attrId = (Integer) view.getTag();
                                RelativeLayout parent = (RelativeLayout) view;
                                // Child 3 is the value container, and its child 0 is the "select"
                                // label added above.
                                RelativeLayout tmpView = (RelativeLayout) parent.getChildAt(3);
                                parent.setFocusable(true);
                                parent.setFocusableInTouchMode(true);
                                SupplierGoodsFormActivity.setCurrentView(SupplierGoodsFormActivity.this,
                                        (TextView) tmpView.getChildAt(0));
                                parent.setBackgroundColor(Color.WHITE);

                                showAttrValuePicker(attrId);
                            }
                        });
                        img = new ImageView(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(dpToPx(20),
                                dpToPx(20));
                        param.setMargins(0, 0, dpToPx(15), 0);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        img.setImageResource(R.drawable.down_arrow);
                        img.setLayoutParams(param);
                        rel.addView(img);
                    } else {
                        final EditText editTitle = new EditText(this);
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                dpToPx(50));
                        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        param.addRule(RelativeLayout.CENTER_VERTICAL);
                        editTitle.setBackground(null);
                        editTitle.setTextSize(14);
                        param.setMargins(dpToPx(130), 0, dpToPx(15), 0);
                        editTitle.setPadding(0, 0, dpToPx(5), 0);
                        editTitle.setTextColor(0xFF666666);
                        param.height = dpToPx(50);
                        editTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        editTitle.setLayoutParams(param);
                        // The tag stores the row index, not the attr_id. The focus listener
                        // records it so typed text can be stored for this row.
                        editTitle.setTag(i);
                        editTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View view, boolean b) {
                                if (b) {
                                    EditText editText = (EditText) view;
                                    SupplierGoodsFormActivity.setEditCount(SupplierGoodsFormActivity.this,
                                            (Integer) editText.getTag());
                                }
                            }
                        });
                        editTitle.addTextChangedListener(new AttrTextWatcher(editTitle));
                        rel.addView(editTitle);
                    }
                    LinearLayout linearLayout = new LinearLayout(this);
                    // The divider height uses integer division. For example, 320 gives 2 px, and
                    // any value below 160 gives 0, so no line is drawn.
                    RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, selectedIndex / 160 * 1);
                    lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    linearLayout.setBackgroundColor(0xFFF3F3F3);
                    linearLayout.setLayoutParams(lineParams);
                    layout.addView(rel);
                    layout.addView(linearLayout);
                    attrContainer.addView(layout);
                    // cateArray ids are hidden only for weighable goods sold by packing unit. The
                    // row is still built, so its list indexes stay aligned.
                    if (cateArray.length() > 0) {
                        if (goodsType2 == AppConfig.TYPE_WEIGHABLE && isPackingUnit == 1) {
                            for (int j = 0; j < cateArray.length(); j++) {
                                if (object.getInt("attr_id") == cateArray.getInt(j)) {
                                    layout.setVisibility(View.GONE);
                                    break;
                                }
                            }
                        }
                    }
                    // Excluded rows are hidden but kept, so the parallel lists still line up with
                    // attrList.
                    if (excludedAttrIds.length() > 0) {
                        for (int j = 0; j < excludedAttrIds.length(); j++) {
                            if (object.getInt("attr_id") == excludedAttrIds.getInt(j)) {
                                layout.setVisibility(View.GONE);
                                break;
                            }
                        }
                    }
                    // Hidden attributes get a preset value, limited to the category's linked values when it has any
                    JSONObject xcAttrs = new JSONObject();
                    // Presets apply only to the linked-attribute category, and only to attributes
                    // that are excluded and therefore hidden. The entry is chosen by matching
                    // cat_id to categoryId.
                    if (attrIds2.length() > 0) {
                        if (categoryId2 == AppConfig.CATEGORY_LINKED_ATTRS) {
                            boolean flag = false;
                            for (int i1 = 0; i1 < attrIds2.length(); i1++) {
                                JSONObject jsonObject = attrIds2.optJSONObject(i1);
                                if (jsonObject.getInt("cat_id") == categoryId) {
                                    flag = true;
                                    xcAttrs = jsonObject;
                                    break;
                                }
                            }
                            JSONArray arr = new JSONArray();
                            if (flag) {
                                arr = xcAttrs.getJSONArray("gl_attr_list_id");
                            }
                            if (excludedAttrIds.length() > 0) {
                                if (flag) {
                                    for (int j = 0; j < excludedAttrIds.length(); j++) {
                                        if (object.getInt("attr_id") == excludedAttrIds.getInt(j)) {
                                            layout.setVisibility(View.GONE);
                                            for (int l = 0; l < attrList.length(); l++) {
                                                JSONObject jsonObject1 = attrList.getJSONObject(l);
                                                if (object.getInt("attr_id") == jsonObject1.getInt("attr_id")) {
                                                    JSONArray valueArr = jsonObject1.getJSONArray("attrvallist");
                                                    JSONArray idArr = jsonObject1.getJSONArray("attr_value_id_list");
                                                    boolean hasValue = false;
                                                    // If the category lists allowed values for this
                                                    // attribute, the preset is the first value in
                                                    // attrvallist whose id is among them. Otherwise it
                                                    // is simply the first value in attrvallist.
                                                    if (arr.length() > 0) {
                                                        for (int i2 = 0; i2 < arr.length(); i2++) {
                                                            JSONObject jsonObject2 = arr.getJSONObject(i2);
                                                            if (object.getInt("attr_id") == jsonObject2.getInt("attr_id")) {
                                                                hasValue = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    for (int i2 = 0; i2 < valueArr.length(); i2++) {
                                                        if (hasValue) {
                                                            for (int i3 = 0; i3 < arr.length(); i3++) {
                                                                JSONObject jsonObject2 = arr.getJSONObject(i3);
                                                                // Ids arrive as strings. A non-numeric id throws
                                                                // here and, through the outer catch, stops the rest
                                                                // of the rendering.
                                                                if (jsonObject2.getInt("attr_value_id") == Integer.valueOf(idArr.getString(i2))) {
                                                                    for (int i4 = 0; i4 < attrIds.size(); i4++) {
                                                                        if (object.getInt("attr_id") == attrIds.get(i4)) {
                                                                            attrNames.set(i4, valueArr.getString(i2));
                                                                            attrTypeIds.set(i4, Integer.valueOf(idArr.getString(i2)));
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                            }
                                                        } else {
                                                            for (int i3 = 0; i3 < attrIds.size(); i3++) {
                                                                if (object.getInt("attr_id") == attrIds.get(i3)) {
                                                                    attrNames.set(i3, valueArr.getString(i2));
                                                                    attrTypeIds.set(i3, Integer.valueOf(idArr.getString(i2)));
                                                                }
                                                            }
                                                            // Only the first value is taken when no restriction
                                                            // applies.
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cache key includes the city id and the app version, so each city is cached separately
     * and a new version fetches fresh data.
     */
    public final void loadCityList() {
        HashMap<String, Object> sendMap = new HashMap<>();
        sendMap.put("city_id", sizeFocusIndex);
        this.requestWithCache(NetworkManager.REQUEST_CITY_DATA,
                "mycity/get_data",
                sendMap, "city_" + sizeFocusIndex + "_" + Application.getInstance().appVersion, new ConnectionErrorCallback());
    }

    /**
     * Both adapters are emptied before the reload so neither list shows stale rows in the
     * meantime.
     */
    public void resetAdapters() {
        goodsAdapterData.clear();
        if (goodsAdapter2 != null) {
            goodsAdapter2.notifyDataSetChanged();
        }
        cityAdapterData.clear();
        if (cityAdapter != null) {
            cityAdapter.notifyDataSetChanged();
        }
        loadCityData();
    }

    /**
     * Builds the choices for one attribute. When the current category restricts this attribute,
     * only values whose id appears in gl_attr_list_id are offered. Otherwise every value is
     * offered.
     */
    public void showAttrValuePicker(int attrId) {
        try {
            // Cleared on every call because the menu callback looks items up by position in this
            // list.
            pickerItems.clear();
            if (attrList.length() > 0) {
                JSONObject xcAttrs = new JSONObject();
                boolean found = false;
                if (attrIds2.length() > 0) {
                    for (int j = 0; j < attrIds2.length(); j++) {
                        JSONObject jsonObject = attrIds2.optJSONObject(j);
                        if (jsonObject.getInt("cat_id") == categoryId) {
                            found = true;
                            xcAttrs = jsonObject;
                            break;
                        }
                    }
                }
                JSONArray arr = new JSONArray();
                if (found) {
                    arr = xcAttrs.getJSONArray("gl_attr_list_id");
                }
                for (int i = 0; i < attrList.length(); i++) {
                    JSONObject object = attrList.getJSONObject(i);
                    if (attrId == object.getInt("attr_id")) {
                        JSONArray valueArr = object.getJSONArray("attrvallist");
                        JSONArray idArr = object.getJSONArray("attr_value_id_list");
                        boolean hasValue = false;
                        if (arr.length() > 0) {
                            for (int i2 = 0; i2 < arr.length(); i2++) {
                                if (attrId == arr.getJSONObject(i2).getInt("attr_id")) {
                                    hasValue = true;
                                    break;
                                }
                            }
                        }
                        for (int k = 0; k < valueArr.length(); k++) {
                            if (hasValue) {
                                for (int i2 = 0; i2 < arr.length(); i2++) {
                                    JSONObject jsonObject1 = arr.getJSONObject(i2);
                                    // This is a string-to-int comparison. A non-numeric id throws,
                                    // and the catch below then prevents the menu from showing.
                                    if (jsonObject1.getInt("attr_value_id") == Integer.valueOf(idArr.getString(k))) {
                                        HashMap<String, String> item = new HashMap<>();
                                        item.put("attrid", String.valueOf(attrId));
                                        item.put("attr_value_id", idArr.getString(k));
                                        item.put("name", valueArr.getString(k));
                                        pickerItems.add(item);
                                        break;
                                    }
                                }
                            } else {
                                HashMap<String, String> item = new HashMap<>();
                                item.put("attrid", String.valueOf(attrId));
                                item.put("attr_value_id", idArr.getString(k));
                                item.put("name", valueArr.getString(k));
                                pickerItems.add(item);
                            }
                        }
                        // attr_id is treated as unique, so the search stops at the first match.
                        break;
                    }
                }
            }
            // Options keep the order of pickerItems, so the index the menu returns maps directly
            // to an item. If nothing matches, the menu opens with no options.
            String[] options = new String[pickerItems.size()];
            if (pickerItems.size() > 0) {
                for (int i = 0; i < pickerItems.size(); i++) {
                    options[i] = pickerItems.get(i).get("name");
                }
            }
            BottomMenu.show(this,
                    options,
                    new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            // The item is fetched by menu index. This depends on pickerItems not
                            // changing while the menu is open.
                            HashMap item = (HashMap) SupplierGoodsFormActivity.getPickerItems(SupplierGoodsFormActivity.this).get(index);
                            SupplierGoodsFormActivity.this.updateAttrSelection(Integer.valueOf((String) item.get("attrid")),
                                    (String) item.get("name"), (String) item.get("attr_value_id"));
                        }
                    }).setTitle(getString(R.string.select_name))
                    .setShowCancelButton(true)
                    .setCancelable(false)
                    .setCancelButtonText(getString(R.string.app_cancel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView companyOptionsText;
    public TextView adviceText;
    public EditText thicknessStartEdit;
    public TextView statusText;
    public RelativeLayout imageFrame;
    public Button imageSelectBtn;
    public RelativeLayout carouselContainer;
    public TextView noticeText;
    public RelativeLayout attrLayout;
    public EditText customRateEdit;
    public LinearLayout formContainer;
    public EditText noteEdit;
    public ListView listView;
    public RadioButton typeRadio;
    public RadioButton unitRadio;
    public JSONArray selectColorJson;
    public RadioButton rateRadio;
    public JSONArray optionArray;
    public ImageView previewImageView;
    public ImageView coverImageView;
    public boolean enabled = true;
    public int currentGoodsId = 0;
    public int subCategoryId = 0;
    public int ecsGoodId = 0;
    public int maxGoodsNumber = 0;
    public int goodsStatus = 0;
    public int imageUploaded = 0;
    public String imageFilePath = "";
    public String pdfFile = "";
    public int customRateEnabled = 0;

    /**
     * Shown after a successful submit. In "add" mode, OK opens the audit list and closes this
     * screen. In edit mode, OK closes this screen and Cancel stays on it to keep editing.
     */
    public final void showSubmitResultDialog() {
        // The add message appends maxLength and the "pc/pcs" unit to the audit text, e.g. 99 gives
        // "...99 pc/pcs".
        final String goods_audit_msg = mode.equals("add") ? getString(R.string.goods_jinru_shenhe) + maxLength + " pc/pcs" : getString(R.string.update_ok);
        // Clears loadCount so a later load on this screen starts counting from zero again.
        loadCount = 0;
        TipDialog.show(SupplierGoodsFormActivity.this,"ok", TipDialog.TYPE.SUCCESS).setTipTime(10);
        if (mode.equals("add")) {
            MessageDialog.build(SupplierGoodsFormActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(goods_audit_msg)
                    .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            Intent intent = new Intent(SupplierGoodsFormActivity.this,MyGoodsAuditActivity.class);
                            intent.putExtra("goods_audit",0);
                            startActivity(intent);
                            finish();
                            // Returning false lets the dialog close after the click.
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
            MessageDialog.build(SupplierGoodsFormActivity.this)
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage(goods_audit_msg)
                    .setOkButton(getString(R.string.back_list), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    })
                    .setCancelButton(getString(R.string.continue_to_edit), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            return false;
                        }
                    })
                    .show();
        }
    }

    /**
     * The cache key includes the city id and the app version, e.g. "city_12_" plus the version. A
     * new app version therefore never reads city data cached by an older one.
     */
    public final void loadCityData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("city_id", cityId);
        requestWithCache(NetworkManager.code19, "mycity/get_data", params, "city_" + cityId + "_" + Application.getInstance().appVersion, new ConnectionErrorCallback());
    }

    /**
     * Returns true only for weighable goods whose id is in cateArray. Any other goods type, or an
     * empty array, gives false. Errors while reading the array are swallowed and give false.
     */
    public final boolean containsGoodsId(int goodsId) {
        try {
            if (cateArray.length() > 0) {
                for (int i = 0; i < cateArray.length(); i++) {
                    if (goodsType2 == AppConfig.TYPE_WEIGHABLE && cateArray.getInt(i) == goodsId) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public void SelectPriceInfoValue(View view) {

    }

    public class FileUploadThread2 extends Thread {
        public String dirNamePath = "vdieofile";

        public FileUploadThread2() {
        }

        @Override
        public void run() {
            try {
                // Runs on a background thread. All UI work is posted back through the handler from
                // getUserBaseHandler, because dialogs must not be shown from this thread.
                File file = new File(getVideoFilePath(SupplierGoodsFormActivity.this));
                if (getFileType(SupplierGoodsFormActivity.this).equals("pdf")) {
                    if (!getPdfPath(SupplierGoodsFormActivity.this).isEmpty()) {
                        // The PDF size check runs only when the file type is "pdf" and a PDF path
                        // is set. Over 2048 KB, it posts "outPdfLength" and returns before the
                        // video file is sent.
                        long pdfSizeKb = new File(getPdfPath(SupplierGoodsFormActivity.this)).length() / 1024;
                        if (pdfSizeKb > 2048) {
                            getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable("outPdfLength"));
                            return;
                        }
                    }
                }
                // Integer division truncates, so up to 1023 bytes over a whole kilobyte are
                // ignored. A missing video file has length 0 and still passes this check.
                long b = file.length() / 1024;
                String str = "";
                if (b > 2048) {
                    str = "outLength";
                } else {
                    // Sent only when the file is 2048 KB or less after integer division by 1024. A
                    // 2,097,152-byte file gives 2048 and is sent, while 2,098,176 bytes gives 2049
                    // and becomes "outLength".
                    Request request = NoHttp.createStringRequest(Application.getInstance().getApiHost() + "api/fileutils/update_file", RequestMethod.POST);
                    request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                    request.addHeader("RiDiamonds-Device-Type", "android");
                    request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                    request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                    request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                    request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                    request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                    request.addHeader("RiDiamonds-Country", Application.getInstance().country);
                    request.addHeader("RiDiamonds-Province", Application.getInstance().province);
                    request.addHeader("RiDiamonds-City", Application.getInstance().city);
                    request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
                    // The session is sent as an "ecsid" cookie together with the token headers
                    // above. This matches what the other API calls in the app send.
                    request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                    request.add("dir_name_path", dirNamePath);
                    // The upload is always tagged as "mp4", whatever file the video path points
                    // to.
                    request.add("file_type", "mp4");
                    request.add("lang", Application.getInstance().getLanguage());
                    request.add("file", file);
                    // The two values come from the same helper class and are passed to S and O
                    // before the request is executed by NoHttp.startRequestSync.
                    request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                    request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                    {
                        Response response = NoHttp.startRequestSync(request);
                        if (response.isSucceed()) {
                            String data = (String) response.get();
                            if (ValidatorUtil.check(data)) {
                                str = data;
                            }
                        }
                    }
                }
                // Always posts exactly one result, even when nothing was uploaded. That result is
                // either "outLength", the server body, or "" if the request failed or the body did
                // not pass ValidatorUtil.check. An empty string fails the JSON parse in
                // UploadResultRunnable and is only printed there.
                getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable(str));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * Handles, on the UI thread, the string posted by an upload thread. Three sentinel values show
     * a size warning. Any other value is parsed as the server's JSON reply.
     */
    public class UploadResultRunnable implements Runnable {
        public String result;

        public UploadResultRunnable(String result) {
            this.result = result;
        }

        @Override
        public void run() {
            try {
                if (result.equals("outLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_video_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else if (result.equals("outImgLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_img_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else if (result.equals("outPdfLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_pdf_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getString throws if the key is missing instead of returning null.
                    // A reply without "code" or "msg" therefore ends in the catch below, not in
                    // these fallbacks.
                    String code = jsonObject.getString("code") != null ? jsonObject.getString("code") : "";
                    String msg = jsonObject.getString("msg") != null ? jsonObject.getString("msg") : getString(R.string.data_abnormals);
                    // The code is compared as a string, so the reply must carry the code in a form
                    // whose string value is "200".
                    if (code.equals("200")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        setMediaFile(SupplierGoodsFormActivity.this, dataObject.getString("file_url"));
                        setThumbnailUrl(SupplierGoodsFormActivity.this, dataObject.getString("file_thumbnail_url"));
                        // Upload state is reset before choosing the next step. Each branch below
                        // resets it again before starting another upload or the final submit.
                        resetUploadState(SupplierGoodsFormActivity.this);
                        // This chains the uploads: after the video succeeds, a pending image or
                        // PDF is sent by FileUploadThread. Only when neither is pending is the
                        // goods form submitted. A null "goodsimglist0" entry throws and stops the
                        // chain in the catch.
                        if (!((String) getParamMap(SupplierGoodsFormActivity.this).get("goodsimglist0")).isEmpty()
                                && getFileType(SupplierGoodsFormActivity.this).equals("image")) {
                            resetUploadState(SupplierGoodsFormActivity.this);
                            new FileUploadThread().start();
                        } else if (!getPdfPath(SupplierGoodsFormActivity.this).isEmpty()
                                && getFileType(SupplierGoodsFormActivity.this).equals("pdf")) {
                            resetUploadState(SupplierGoodsFormActivity.this);
                            new FileUploadThread().start();
                        } else {
                            resetUploadState(SupplierGoodsFormActivity.this);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("goods_sn", getGoodsSnEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_weight", getGoodsWeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("shop_price", getShopPriceView(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("ct_shop_price", getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_weight_start", getWeightStartEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_weight_end", getWeightEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_size_start", getSizeStartEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_size_end", getSizeEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_number", getGoodsNumberEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("goods_rate_type", getRateType(SupplierGoodsFormActivity.this));
                            params.put("custom_goods_tariff", getCustomTariffText(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("custom_goods_tariff_bl", getCustomTariffBlEdit(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("custom_goods_price", getCustomGoodsPriceText(SupplierGoodsFormActivity.this).getText().toString());
                            params.put("custom_rate_data", getCustomRateEdit(SupplierGoodsFormActivity.this).getText().toString());
                            // goods_size is sent as three fields joined with " - ". An empty field
                            // still leaves its separators, e.g. "1 -  - 3".
                            params.put("goods_size", getSizeLengthEdit(SupplierGoodsFormActivity.this).getText().toString() + " - " + getSizeWidthView(SupplierGoodsFormActivity.this).getText().toString() + " - " + getSizeHeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                            // The wait dialog stays up for up to 30000 ms, and GoodsSubmitThread
                            // is expected to finish within that time.
                            WaitDialog.show(SupplierGoodsFormActivity.this,getString(R.string.loading)).setTipTime(30000);
                            new GoodsSubmitThread(SupplierGoodsFormActivity.this, params).start();
                        }
                    } else {
                        // A non-200 code shows a connection warning, then the server's message in
                        // a dialog.
                        TipDialog.show(SupplierGoodsFormActivity.this,getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(10);
                        MessageDialog.build(SupplierGoodsFormActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msg)
                                .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        if (getMode(SupplierGoodsFormActivity.this).equals("add")) {
                                            Intent intent = new Intent(SupplierGoodsFormActivity.this, MyGoodsActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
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
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public TextView attrValueText;

    public TextView customGoodsTariffLabel;

    /**
     * Handles the server reply to the goods submit. It runs on the UI thread, so it may show
     * dialogs directly.
     */
    public class GoodsSaveResultRunnable implements Runnable {
        public String val;

        public GoodsSaveResultRunnable(String param) {
            val = param;
        }

        @Override
        public void run() {
            try {
                // A null or empty reply means the request produced nothing, so the send-error tip
                // is shown instead of parsing.
                if (val != null && !val.isEmpty()) {
                    JSONObject json = new JSONObject(val);
                    String code = "";
                    // getString throws when "code" is absent. The catch below then swallows it, so
                    // no tip appears, but the broadcast after the try is still sent.
                    if (json.getString("code") != null) {
                        code = json.getString("code");
                    }
                    String msg = getString(R.string.data_abnormals);
                    if (json.getString("msg") != null) {
                        msg = json.getString("msg");
                    }
                    // The code is compared as a string, so a numeric 200 in the JSON also matches,
                    // because getString converts it.
                    if (code.equals("200")) {
                        SupplierGoodsFormActivity.setGoodsId(SupplierGoodsFormActivity.this, json.getJSONObject("data").getInt("goods_id"));
                        // Success is only reported when the server returns a positive goods id. A
                        // 200 reply with id 0 still counts as a data error.
                        if (SupplierGoodsFormActivity.getGoodsId(SupplierGoodsFormActivity.this) > 0) {
                            TipDialog.show(SupplierGoodsFormActivity.this, "ok", TipDialog.TYPE.SUCCESS).setTipTime(5);
                            // The remaining quota is only returned for, and only read on, an
                            // "add". Reading it on an edit would throw when the field is missing.
                            if(SupplierGoodsFormActivity.getMode(SupplierGoodsFormActivity.this).equals("add")) {
                                SupplierGoodsFormActivity.setRemainingNum(SupplierGoodsFormActivity.this, json.getJSONObject("data").getInt("remaining_num"));
                            }
                            // The counter is bumped first; showSubmitResultDialog then resets it
                            // to 0.
                            SupplierGoodsFormActivity.setLoadCount(SupplierGoodsFormActivity.this, SupplierGoodsFormActivity.getLoadCount(SupplierGoodsFormActivity.this)+1);
                            SupplierGoodsFormActivity.callShowSubmitResultDialog(SupplierGoodsFormActivity.this);
                        } else {
                            TipDialog.show(SupplierGoodsFormActivity.this, getString(R.string.fun_goods_data_error), TipDialog.TYPE.ERROR).setTipTime(3000);
                        }
                    } else {
                        TipDialog.show(SupplierGoodsFormActivity.this, msg, TipDialog.TYPE.ERROR).setTipTime(3000);
                    }
                } else {
                    TipDialog.show(SupplierGoodsFormActivity.this, getString(R.string.send_goto_errors), TipDialog.TYPE.ERROR).setTipTime(3000);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // This runs whatever the outcome, including parse failures, so listeners refresh their
            // goods message after every submit attempt.
            Intent localIntent = new Intent("com.example.broadcasttest.LOCAL_BROADCAST");
            localIntent.putExtra("IntentType", "UpdateAddGoodsMsg");
            SupplierGoodsFormActivity.getLocalBroadcastManager(SupplierGoodsFormActivity.this).sendBroadcast(localIntent);
        }
    }

    /**
     * Uploads the certificate PDF or the first goods image off the UI thread. Every result is
     * posted back through the handler as UploadResultRunnable2.
     */
    public class FileUploadThread extends Thread {

        public FileUploadThread() {
        }

        @Override
        public void run() {
            try{
                if(SupplierGoodsFormActivity.getCertificateFileType(SupplierGoodsFormActivity.this).equals("pdf")){
                    if(!SupplierGoodsFormActivity.getFilePath(SupplierGoodsFormActivity.this).isEmpty()){
                        // Integer division in KB means a file over 2048 KB is rejected. A file of
                        // 2,098,175 bytes gives 2048 and still passes.
                        if(new File(SupplierGoodsFormActivity.getFilePath(SupplierGoodsFormActivity.this)).length()/1024>2048){
                            // This posts the "outPdfLength" marker rather than a server reply, so
                            // the result handler shows the PDF size dialog, and nothing is sent.
                            SupplierGoodsFormActivity.getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable2("outPdfLength"));
                            return;
                        }
                    }
                }
                String urlPath = Application.getInstance().getApiHost()+"api/fileutils/update_file";
                com.yanzhenjie.nohttp.rest.Request request = NoHttp.createStringRequest(urlPath, RequestMethod.POST);
                // Every request carries the same identity headers plus the session cookie. The
                // server needs these to tie the file to the logged-in account.
                request.addHeader("RiDiamonds-Token", Application.getInstance().getTokenValue());
                request.addHeader("RiDiamonds-Device-Type", "android");
                request.addHeader("RiDiamonds-AppId", Application.getInstance().appId);
                request.addHeader("RiDiamonds-AppAccount", Application.getInstance().appAccount);
                request.addHeader("RiDiamonds-AppKeyAccess", Application.getInstance().appKeyAccess);
                request.addHeader("RiDiamonds-Version", Application.getInstance().appVersion);
                request.addHeader("RiDiamonds-Device-UniqueID", Application.getInstance().uniqueId);
                request.addHeader("RiDiamonds-Country", Application.getInstance().country);
                request.addHeader("RiDiamonds-Province", Application.getInstance().province);
                request.addHeader("RiDiamonds-City", Application.getInstance().city);
                request.addHeader("RiDiamonds-Lang", Application.getInstance().getLanguage());
                request.addHeader("Cookie", "ecsid=" + Application.getInstance().sessionId);
                request.add("lang", Application.getInstance().getLanguage());
                request.add("certificateFileType", SupplierGoodsFormActivity.getCertificateFileType(SupplierGoodsFormActivity.this));
                // The file_type field must agree with certificateFileType, because the server
                // decides from it how to treat the file.
                if(SupplierGoodsFormActivity.getCertificateFileType(SupplierGoodsFormActivity.this).equals("pdf")){
                    request.add("file_type", "pdf");
                    request.add("file", new File(SupplierGoodsFormActivity.getFilePath(SupplierGoodsFormActivity.this)));

                }else{
                    request.add("file_type", "image");
                    // When the first image path is empty, no file part is attached and the request
                    // is still sent.
                    if(!((String) SupplierGoodsFormActivity.getParamMap(SupplierGoodsFormActivity.this).get("goodsimglist0")).isEmpty()){
                        File file=new File((String) SupplierGoodsFormActivity.getParamMap(SupplierGoodsFormActivity.this).get("goodsimglist0"));
                        // images over 2 MB are replaced by the prepared photo file
                        if(file.length()/1024>2*1024){
                            request.add("file", SupplierGoodsFormActivity.getPhotoFile(SupplierGoodsFormActivity.this));
                        }else{
                            request.add("file", file);
                        }
                    }

                }
                request.setSSLSocketFactory(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultSSLSocketFactory());
                request.setHostnameVerifier(com.yanzhenjie.nohttp.ssl.SSLUtils.defaultHostnameVerifier());
                Response result = NoHttp.startRequestSync(request);
                String data = "";
                // data stays empty unless the request succeeded and the returned value passes the
                // check. An empty value is shown as a connection error.
                if (result.isSucceed()) {
                    String value = (String) result.get();
                    if (app.log.ValidatorUtil.check(value)) {
                        data = value;
                    }
                }
                SupplierGoodsFormActivity.getUserBaseHandler(SupplierGoodsFormActivity.this).post(new UploadResultRunnable2(data));
            }catch (Exception e){
                // The stack trace is printed only in debug builds, while the message is always
                // logged. Nothing is posted back, so the UI gets no result on an exception.
                if(Application.debugLog){
                    e.printStackTrace();
                }
                logging.LogUtils.error(e.getMessage());
            }
        }
    }

    /**
     * Handles the upload result on the UI thread. An empty string or one of the size markers is
     * handled before any JSON parsing.
     */
    public class UploadResultRunnable2 implements Runnable {
        public String val;

        /**
         * This selects which pair of fields receives the uploaded URLs.
         */
        public String fileKind = mediaType;

        public UploadResultRunnable2(String value) {
            this.val = value;
        }

        @Override
        public void run() {
            try {
                // An empty value means the upload request failed or its reply was rejected in
                // FileUploadThread.
                if (val.isEmpty()) {
                    TipDialog.show(SupplierGoodsFormActivity.this, getString(R.string.web_connection_error), TipDialog.TYPE.WARNING).setTipTime(5000);
                }else if (val.equals("outImgLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))      // 设置 title 的样式
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))    // 设置 message 的样式
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_img_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else if (val.equals("outPdfLength")) {
                    MessageDialog.build(SupplierGoodsFormActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))      // 设置 title 的样式
                            .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))    // 设置 message 的样式
                            .setTitle(getString(R.string.data_wenxintishi))
                            .setMessage(getString(R.string.pls_select_pdf_file))
                            .setOkButton(getString(R.string.app_ok), new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            })
                            .show();
                } else {
                    JSONObject json = new JSONObject(val);
                    String code = "";
                    if (json.getString("code") != null) {
                        code = json.getString("code");
                    }
                    String msg = getString(R.string.data_abnormals);
                    if (json.getString("msg") != null) {
                        msg = json.getString("msg");
                    }
                    // Only a 200 upload reply stores the file URLs and goes on to submit the
                    // goods. Any other reply stops here and shows the server message.
                    if (code.equals("200")) {
                        JSONObject dataJson = json.getJSONObject("data");

                        // A PDF reply fills the PDF file and thumbnail fields, while an image reply
                        // fills the image URL and thumbnail fields.
                        if(this.fileKind.equals("pdf")){
                            SupplierGoodsFormActivity.setPdfFile(SupplierGoodsFormActivity.this, dataJson.getString("file_url"));
                            SupplierGoodsFormActivity.setPdfThumbnailFile(SupplierGoodsFormActivity.this, dataJson.getString("file_thumbnail_url"));
                        }else{
                            SupplierGoodsFormActivity.setImageUrl(SupplierGoodsFormActivity.this, dataJson.getString("file_url"));
                            SupplierGoodsFormActivity.setImageFilePath(SupplierGoodsFormActivity.this, dataJson.getString("file_thumbnail_url"));
                        }
                        SupplierGoodsFormActivity.getImageUploaded(SupplierGoodsFormActivity.this);
                        // The submit map is read from the edit fields at this moment, after the
                        // upload finished. Edits made while the upload was running are therefore
                        // included.
                        Map map = new HashMap<>();
                        map.put("goods_sn", SupplierGoodsFormActivity.getGoodsSnEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_weight", SupplierGoodsFormActivity.getGoodsWeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("shop_price", SupplierGoodsFormActivity.getShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("ct_shop_price", SupplierGoodsFormActivity.getCtShopPriceEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_weight_start", SupplierGoodsFormActivity.getWeightStartEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_weight_end", SupplierGoodsFormActivity.getWeightEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_size_start", SupplierGoodsFormActivity.getSizeStartEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_size_end", SupplierGoodsFormActivity.getSizeEndEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_number", SupplierGoodsFormActivity.getGoodsNumberEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("goods_rate_type", SupplierGoodsFormActivity.getRateType(SupplierGoodsFormActivity.this));
                        map.put("custom_goods_price", SupplierGoodsFormActivity.getCustomGoodsPriceText(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("custom_rate_data", SupplierGoodsFormActivity.getCustomRateEdit(SupplierGoodsFormActivity.this).getText().toString());
                        // The three size parts are joined with " - ". For example, inputs 1, 2 and
                        // 3 give "1 - 2 - 3".
                        map.put("goods_size", SupplierGoodsFormActivity.getSizeLengthEdit(SupplierGoodsFormActivity.this).getText().toString() + " - " + SupplierGoodsFormActivity.getSizeWidthView(SupplierGoodsFormActivity.this).getText().toString() + " - " + SupplierGoodsFormActivity.getSizeHeightEdit(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("custom_goods_tariff", SupplierGoodsFormActivity.getCustomTariffText(SupplierGoodsFormActivity.this).getText().toString());
                        map.put("custom_goods_tariff_bl", SupplierGoodsFormActivity.getTariffRateEdit(SupplierGoodsFormActivity.this).getText().toString());

                        // The wait dialog covers the submit for up to 30 seconds while
                        // GoodsSubmitThread runs.
                        WaitDialog.show(SupplierGoodsFormActivity.this, getString(R.string.loading)).setTipTime(30 * 1000);
                        new GoodsSubmitThread(SupplierGoodsFormActivity.this, (HashMap<String, Object>) map).start();
                    } else {
                        TipDialog.show(SupplierGoodsFormActivity.this, "OK", TipDialog.TYPE.SUCCESS).setTipTime(30);
                        MessageDialog.build(SupplierGoodsFormActivity.this)
                                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                .setTheme(DialogSettings.THEME.LIGHT)
                                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))      // 设置 title 的样式
                                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))    // 设置 message 的样式
                                .setTitle(getString(R.string.data_wenxintishi))
                                .setMessage(msg)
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
                }
            } catch (Exception e) {

            }
        }
    }
    public RelativeLayout bottomBar;
    public int pageSize = 5;
    public String categoryName = "";

    public String customRateName = "";

    /**
     * Runs the network request off the UI thread. The caller's map is used directly and filled in
     * place, so the same map must not be reused while the thread runs.
     */
    public class GoodsSubmitThread extends Thread {

        public HashMap<String, Object> params = new HashMap<String, Object>();
        public GoodsSubmitThread(Context context, HashMap<String, Object> paramsMap)
        {
            params = paramsMap;
            // The weak reference is local and dropped right away; run() reaches the activity
            // through the outer instance instead.
            WeakReference<Context> contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void run() {
            try {
                // In edit mode goods_id tells the server which record to update. The same action
                // string also selects the endpoint below.
                if (getMode(SupplierGoodsFormActivity.this).equals("edit")) {
                    params.put("goods_id", String.valueOf(getGoodsId(SupplierGoodsFormActivity.this)));
                }
                // These puts write each key back with its own value. They leave the map unchanged,
                // except that missing keys become present with null.
                params.put("custom_goods_price", params.get("custom_goods_price"));
                params.put("custom_rate_data", params.get("custom_rate_data"));
                params.put("custom_currency",getCurrencyCode(SupplierGoodsFormActivity.this));
                params.put("custom_rate_name",getCustomRateName(SupplierGoodsFormActivity.this));
                params.put("custom_rate_symbol",getRateSymbol(SupplierGoodsFormActivity.this));
                params.put("custom_rate_id",getRateId(SupplierGoodsFormActivity.this));
                params.put("custom_tariffs_type",getTariffsType(SupplierGoodsFormActivity.this));
                params.put("custom_is_goods_tariff",getIsGoodsTariff(SupplierGoodsFormActivity.this));
                params.put("custom_goods_tariff",params.get("custom_goods_tariff"));
                params.put("custom_goods_tariff_bl",params.get("custom_goods_tariff_bl"));
                // Name and keywords are both copied from goods_sn, so goods_sn must already be in
                // the map or both become null.
                params.put("goods_name", params.get("goods_sn"));
                params.put("keywords", params.get("goods_sn"));
                params.put("cat_id", String.valueOf(getCategoryId(SupplierGoodsFormActivity.this)));
                params.put("top_cate_id", String.valueOf(getTopCateId(SupplierGoodsFormActivity.this)));
                params.put("suppliers_id", String.valueOf(getSupplierId(SupplierGoodsFormActivity.this)));
                params.put("goods_thumbnail_img", getThumbnailImg(SupplierGoodsFormActivity.this));
                params.put("guojia_id", getCountryId(SupplierGoodsFormActivity.this));
                params.put("shengfen_id", getProvinceId(SupplierGoodsFormActivity.this));
                params.put("city_id", getCityId(SupplierGoodsFormActivity.this));
                params.put("media_file",getMediaFile(SupplierGoodsFormActivity.this));
                params.put("media_thumbnail_file",getMediaThumbnailFile(SupplierGoodsFormActivity.this));
                params.put("pdf_file",getPdfFile(SupplierGoodsFormActivity.this));
                params.put("pdf_thumbnail_file",getPdfThumbnailFile(SupplierGoodsFormActivity.this));
                params.put("image_file", imageUrl);
                params.put("image_thumbnail_file", getImageThumbnailFile(SupplierGoodsFormActivity.this));
                params.put("goods_type", String.valueOf(getGoodsType(SupplierGoodsFormActivity.this)));
                params.put("is_upload_img", String.valueOf(imageUploaded));
                params.put("goods_buy_type", String.valueOf(getGoodsBuyType(SupplierGoodsFormActivity.this)));
                params.put("is_packing_unit", String.valueOf(getUnitMode(SupplierGoodsFormActivity.this)));

                String attrValues = "";
                String attrIds = "";
                // Both lists are sent as comma-prefixed strings; commas inside values are stripped
                for (int i = 0; i < getAttrValueList(SupplierGoodsFormActivity.this).size(); i++) {
                    attrValues = attrValues + "," +  ((String)getAttrValueList(SupplierGoodsFormActivity.this).get(i)).replace(",","");
                }
                for (int j = 0; j < getAttrIds(SupplierGoodsFormActivity.this).size(); j ++) {
                    attrIds = attrIds + "," + getAttrIds(SupplierGoodsFormActivity.this).get(j);
                }

                params.put("user_id", Application.getInstance().getUserIdMd());
                params.put("UniqueID", Application.getInstance().uniqueId);
                params.put("attrvlauelist", attrValues);
                params.put("attridlist", attrIds);
                params.put("agent_com_id", agentComId);
                String response = ApiRequester.postRequest("mygoodsaudit/" + getMode(SupplierGoodsFormActivity.this), params);
                // The response is handed to the UI looper. On an exception nothing is posted, so
                // the screen gets no result and the error goes only to the remote log.
                getUserBaseHandler(SupplierGoodsFormActivity.this).post(new GoodsSaveResultRunnable(response));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    // Handles the responses to the requests sent by this form
    public class ConnectionErrorCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onSucceed(int requestId, Response<String> response) {
            // Only a response that passes this first 200 check is parsed. Any other response is
            // dropped here, with no dialog and no log.
            if (response.responseCode() == 200) {
                String responseBody = response.get();
                if (responseBody != null) {
                    try {
                        // An empty body is skipped. Any body that is not valid JSON, or that lacks
                        // "code" or "msg", throws into the catch at the bottom.
                        if (responseBody.length() > 0) {
                            JSONObject jsonObj = new JSONObject(responseBody);
                            int statusCode = jsonObj.getInt("code");
                            String message = jsonObj.getString("msg");
                            if (Application.debugLog) {
                                System.out.println(responseBody);
                            }
                            // This is the application code from the JSON body. It is separate from
                            // the status checked above, and only 200 here runs the per-request
                            // handlers.
                            if (statusCode == 200) {
                                if (requestId == NetworkManager.GET_AD) {
                                    JSONObject dataObj = jsonObj.getJSONObject("data");
                                    if (dataObj.getString("is_data").equals("ok")) {
                                        setAdLoaded(SupplierGoodsFormActivity.this, 1);
                                        if (!dataObj.getString("thumb_url").isEmpty()) {
                                            setAdImageUrl(SupplierGoodsFormActivity.this, dataObj.getString("thumb_url"));
                                            com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                                    .load(GlideUrlUtils.getImageUrl(dataObj.getString("thumb_url")))
                                                    .error(R.drawable.img_error)
                                                    .into(getHelperIcon(SupplierGoodsFormActivity.this));
                                        }
                                        // The ad is only shown while the countdown is zero or
                                        // below. The field starts at 99, so this block stays idle
                                        // until something else lowers the countdown.
                                        if (getAdCountdown(SupplierGoodsFormActivity.this) <= 0) {
                                            // The countdown is reset before it is read for the
                                            // delay, so the hide runnable fires after 4 * 1000 =
                                            // 4000 ms. The 600 ms fade-in runs inside that window.
                                            setAdCountdown(SupplierGoodsFormActivity.this, 4);
                                            // Alpha is set to 0 before the view becomes visible,
                                            // so the layout fades in instead of flashing at full
                                            // opacity.
                                            getHintImageBox(SupplierGoodsFormActivity.this).setAlpha(0.0F);
                                            getHintImageBox(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                            getHintImageBox(SupplierGoodsFormActivity.this).animate().alpha(1.0F).setDuration(600L);
                                            getHandler(SupplierGoodsFormActivity.this).postDelayed(
                                                    getHideTipRunnable(SupplierGoodsFormActivity.this),
                                                    getAdCountdown(SupplierGoodsFormActivity.this) * 1000);
                                        }
                                    } else {
                                        // A response without "is_data" equal to "ok" marks the ad
                                        // as not loaded. The countdown and layout are left as they
                                        // were.
                                        setAdLoaded(SupplierGoodsFormActivity.this, 0);
                                    }
                                }
                                if (requestId == NetworkManager.GET_ATTR_CHILD) {
                                    setAttrChildList(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    SupplierGoodsFormActivity.this.renderAttrRows();
                                }
                                if (requestId == NetworkManager.GET_CATEGORY_LIST) {
                                    getCategoryPanel(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    getCategoryContainer(SupplierGoodsFormActivity.this).removeAllViews();
                                    JSONArray categoryArray = jsonObj.getJSONArray("data");
                                    for (int i = 0; i < categoryArray.length(); i++) {
                                        JSONObject categoryObj = categoryArray.getJSONObject(i);
                                        TextView tv = new TextView(SupplierGoodsFormActivity.this);
                                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp.setMargins(0, 10, 0, 0);
                                        // This is integer division done before the multiply. At
                                        // 480 dpi, 480 / 160 * 50 = 150 px. At 240 dpi, 240 / 160
                                        // = 1, so the height is 50 px. Below 160 dpi the height
                                        // becomes 0.
                                        lp.height = getScreenDpi(SupplierGoodsFormActivity.this) / 160 * 50;
                                        tv.setLayoutParams(lp);
                                        tv.setText(categoryObj.getString("cat_name"));
                                        // The tag packs "id@name" so the click handler can get
                                        // both back. If a name contains "@", parts[1] keeps only
                                        // the text before its first "@".
                                        tv.setTag(categoryObj.getInt("cat_id") + "@" + categoryObj.getString("cat_name"));
                                        tv.setTextSize(16.0F);
                                        tv.setGravity(Gravity.CENTER);
                                        tv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tapped row is highlighted, but rows tapped
                                                // earlier are not reset here.
                                                v.setBackgroundColor(0xFFF2D572);
                                                String[] parts = ((String) v.getTag()).split("@");
                                                // The tag's first part must parse as an integer, or
                                                // Integer.valueOf throws inside the click handler.
                                                setCategoryId(SupplierGoodsFormActivity.this, Integer.valueOf(parts[0]));
                                                SupplierGoodsFormActivity.this.selectCategory(parts[1]);
                                            }
                                        });
                                        getCategoryContainer(SupplierGoodsFormActivity.this).addView(tv);
                                    }
                                }
                                if (requestId == NetworkManager.GET_GOODS_SN) {
                                    JSONObject skuData = jsonObj.getJSONObject("data");
                                    getGoodsSnView(SupplierGoodsFormActivity.this).setText(skuData.getString("system_goods_sn"));
                                }
                                if (requestId == NetworkManager.GET_COUNTRY_LIST) {
                                    setCountryJson(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    // The country rows and the index-to-id map are built only
                                    // while countryItems is empty. Later responses replace
                                    // countryList but reuse the rows and ids from the first build.
                                    if (getCountryJson(SupplierGoodsFormActivity.this).length() > 0
                                            && getCountryItems(SupplierGoodsFormActivity.this).size() == 0) {
                                        for (int i = 0; i < getCountryJson(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject regionObj = getCountryJson(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("ItemText", regionObj.getString("region_name"));
                                            getCountryItems(SupplierGoodsFormActivity.this).add(map);
                                            // The ListView position is the array index i. The
                                            // click handlers use this map to turn a position back
                                            // into a region_id.
                                            getCountryIdMap(SupplierGoodsFormActivity.this)
                                                    .put(i, String.valueOf(regionObj.getInt("region_id")));
                                        }
                                        setCountryAdapter(SupplierGoodsFormActivity.this, new SimpleAdapter(
                                                SupplierGoodsFormActivity.this,
                                                getCountryItems(SupplierGoodsFormActivity.this),
                                                R.layout.item_city,
                                                new String[] { "ItemText" },
                                                new int[] { R.id.cityid }));
                                        getCountryListView(SupplierGoodsFormActivity.this)
                                                .setAdapter(getCountryAdapter(SupplierGoodsFormActivity.this));
                                        getCountryListView(SupplierGoodsFormActivity.this).setOnItemClickListener(
                                                new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        // The id is looked up by position through the map.
                                                        // The name is read from countryList at the same
                                                        // position, so both must keep the same order.
                                                        setCountryId(SupplierGoodsFormActivity.this,
                                                                String.valueOf(Integer.parseInt(getCountryIdMap(SupplierGoodsFormActivity.this).get(position))));
                                                        try {
                                                            JSONObject regionData = getCountryJson(SupplierGoodsFormActivity.this)
                                                                    .getJSONObject(position);
                                                            // Choosing a country clears the province and city
                                                            // names, so the region text never combines a new
                                                            // country with an old province or city.
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(0, regionData.getString("region_name"));
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(1, "");
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(2, "");
                                                            // Each level is loaded only after a choice at the
                                                            // level above: country, then province, then city.
                                                            SupplierGoodsFormActivity.this.loadProvinceList();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                    // Runs on every country response, even an empty one, so the
                                    // list height always matches its current content.
                                    SupplierGoodsFormActivity.this.fixListViewHeight(getCountryListView(SupplierGoodsFormActivity.this));
                                }
                                if (requestId == NetworkManager.GET_PROVINCE_LIST) {
                                    setProvinceJson(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    // An empty province array leaves the adapter and click handler
                                    // from the previous response in place.
                                    if (getProvinceJson(SupplierGoodsFormActivity.this).length() > 0) {
                                        for (int i = 0; i < getProvinceJson(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject optionObj = getProvinceJson(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            HashMap<String, Object> optionMap = new HashMap<>();
                                            optionMap.put("ItemText", optionObj.getString("region_name"));
                                            getProvinceItems(SupplierGoodsFormActivity.this).add(optionMap);
                                            // Province rows and ids are appended with the index i
                                            // of this response.
                                            getProvinceIdMap(SupplierGoodsFormActivity.this)
                                                    .put(i, String.valueOf(optionObj.getInt("region_id")));
                                        }
                                        setProvinceAdapter(SupplierGoodsFormActivity.this, new SimpleAdapter(
                                                SupplierGoodsFormActivity.this,
                                                getProvinceItems(SupplierGoodsFormActivity.this),
                                                R.layout.item_city,
                                                new String[] { "ItemText" },
                                                new int[] { R.id.cityid }));
                                        getProvinceListView(SupplierGoodsFormActivity.this)
                                                .setAdapter(getProvinceAdapter(SupplierGoodsFormActivity.this));
                                        getProvinceListView(SupplierGoodsFormActivity.this).setOnItemClickListener(
                                                new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        setProvinceId(SupplierGoodsFormActivity.this,
                                                                Integer.parseInt(getProvinceIdMap(SupplierGoodsFormActivity.this).get(position)));
                                                        try {
                                                            JSONObject optData = getProvinceJson(SupplierGoodsFormActivity.this)
                                                                    .getJSONObject(position);
                                                            // Choosing a province clears only the city name. The
                                                            // country name at key 0 is kept.
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(1, optData.getString("region_name"));
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(2, "");
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // This runs after the try, so the city list is still
                                                        // requested when reading the name throws.
                                                        SupplierGoodsFormActivity.this.loadCityList();
                                                    }
                                                });
                                    }
                                    SupplierGoodsFormActivity.this.fixListViewHeight(getProvinceListView(SupplierGoodsFormActivity.this));
                                }
                                if (requestId == NetworkManager.GET_CITY_LIST) {
                                    setCityJson(SupplierGoodsFormActivity.this, jsonObj.getJSONArray("data"));
                                    // An empty city array leaves the previous adapter and handler
                                    // in place.
                                    if (getCityJson(SupplierGoodsFormActivity.this).length() > 0) {
                                        for (int i = 0; i < getCityJson(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject specObj = getCityJson(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            HashMap<String, Object> specMap = new HashMap<>();
                                            specMap.put("ItemText", specObj.getString("region_name"));
                                            getCityItems(SupplierGoodsFormActivity.this).add(specMap);
                                            getCityIdMap(SupplierGoodsFormActivity.this)
                                                    .put(i, String.valueOf(specObj.getInt("region_id")));
                                        }
                                        setCityAdapter(SupplierGoodsFormActivity.this, new SimpleAdapter(
                                                SupplierGoodsFormActivity.this,
                                                getCityItems(SupplierGoodsFormActivity.this),
                                                R.layout.item_city,
                                                new String[] { "ItemText" },
                                                new int[] { R.id.cityid }));
                                        getCityListView(SupplierGoodsFormActivity.this)
                                                .setAdapter(getCityAdapter(SupplierGoodsFormActivity.this));
                                        getCityListView(SupplierGoodsFormActivity.this).setOnItemClickListener(
                                                new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        setCityId(SupplierGoodsFormActivity.this,
                                                                Integer.parseInt(getCityIdMap(SupplierGoodsFormActivity.this).get(position)));
                                                        try {
                                                            JSONObject specData = getCityJson(SupplierGoodsFormActivity.this)
                                                                    .getJSONObject(position);
                                                            // Key 2 holds the city. Keys 0 and 1 were set by the
                                                            // country and province clicks before it.
                                                            getRegionNames(SupplierGoodsFormActivity.this).put(2, specData.getString("region_name"));
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Joins country, province and city with single
                                                        // spaces. For example "A", "B", "C" becomes "A B C".
                                                        // A level that was cleared to "" leaves a double
                                                        // space.
                                                        getRegionText(SupplierGoodsFormActivity.this).setText(
                                                                getRegionNames(SupplierGoodsFormActivity.this).get(0) + " "
                                                                + getRegionNames(SupplierGoodsFormActivity.this).get(1) + " "
                                                                + getRegionNames(SupplierGoodsFormActivity.this).get(2));
                                                        // Choosing a city is the last step, so it closes the
                                                        // region panel.
                                                        getRegionPanel(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                                    }
                                                });
                                    }
                                    SupplierGoodsFormActivity.this.fixListViewHeight(getCityListView(SupplierGoodsFormActivity.this));
                                }
                                if (requestId == NetworkManager.GET_GOODS_INFO) {
                                    // The edit flag is set before any field is parsed. If a later
                                    // key is missing, the flag stays true while the rest of the
                                    // form stays unfilled.
                                    setEditLoaded(SupplierGoodsFormActivity.this, true);
                                    JSONObject dataObj = jsonObj.getJSONObject("data");
                                    setGoodsInfo(SupplierGoodsFormActivity.this, dataObj.getJSONObject("goods"));
                                    JSONObject priceObj = dataObj.getJSONObject("custom_price_list");
                                    // In edit mode, rate, symbol, name and currency come from the
                                    // saved goods. The form-config branch only sets them when
                                    // goodsId is 0.
                                    setRateData(SupplierGoodsFormActivity.this, priceObj.getString("rate_data"));
                                    setRateSymbol(SupplierGoodsFormActivity.this, priceObj.getString("rate_symbol"));
                                    setRateName(SupplierGoodsFormActivity.this, priceObj.getString("rate_name"));
                                    setCurrencyId(SupplierGoodsFormActivity.this, priceObj.getInt("currency_id"));
                                    getRateDataView(SupplierGoodsFormActivity.this).setText(getRateData(SupplierGoodsFormActivity.this));
                                    JSONArray imgArray = dataObj.getJSONArray("goods_img_list");
                                    // Every image URL is collected in imageUrls. The preview view,
                                    // imageUrl and thumbUrl end up holding only the last entry.
                                    if (imgArray.length() > 0) {
                                        for (int i = 0; i < imgArray.length(); i++) {
                                            JSONObject imgObj = imgArray.getJSONObject(i);
                                            getImageUrls(SupplierGoodsFormActivity.this).add(imgObj.getString("img_url"));
                                            imageCount = getImageUrls(SupplierGoodsFormActivity.this).size();
                                            // A URL containing ".pdf" or ".PDF" gets the PDF
                                            // placeholder instead of a thumbnail. Mixed case such
                                            // as ".Pdf" is not matched.
                                            if (imgObj.getString("img_url").indexOf(".pdf") == -1
                                                    && imgObj.getString("img_url").indexOf(".PDF") == -1) {
                                                com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                                        .load(GlideUrlUtils.getImageUrl(imgObj.getString("thumb_url")))
                                                        .error(R.drawable.weixinhear)
                                                        .into(getGoodsImageView(SupplierGoodsFormActivity.this));
                                            } else {
                                                com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                                        .load(R.drawable.pdf)
                                                        .into(getGoodsImageView(SupplierGoodsFormActivity.this));
                                            }
                                            setImageUrl(SupplierGoodsFormActivity.this, imgObj.getString("img_url"));
                                            setThumbUrl(SupplierGoodsFormActivity.this, imgObj.getString("thumb_url"));
                                        }
                                    }
                                    setAgentComId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("agent_com_id"));
                                    // Only the language code "en" selects the English agent
                                    // company name. Every other language gets agent_com_name.
                                    if (Application.getInstance().getLanguage().equals("en")) {
                                        setAgentComName(SupplierGoodsFormActivity.this,
                                                getGoodsInfo(SupplierGoodsFormActivity.this).getString("en_agent_com_name"));
                                    } else {
                                        setAgentComName(SupplierGoodsFormActivity.this,
                                                getGoodsInfo(SupplierGoodsFormActivity.this).getString("agent_com_name"));
                                    }
                                    // An empty agent name leaves whatever text the view already
                                    // had.
                                    if (!getAgentComName(SupplierGoodsFormActivity.this).isEmpty()) {
                                        getAgentComNameView(SupplierGoodsFormActivity.this)
                                                .setText(getAgentComName(SupplierGoodsFormActivity.this));
                                    }
                                    getRateSummaryView(SupplierGoodsFormActivity.this).setText(
                                            getRateSymbol(SupplierGoodsFormActivity.this) + " "
                                            + getRateName(SupplierGoodsFormActivity.this));
                                    // When the currency is USD the label reads "USD". For any
                                    // other currency, such as EUR, it reads "USD : EUR".
                                    if (getRateName(SupplierGoodsFormActivity.this).equals("USD")) {
                                        getRateLabelView(SupplierGoodsFormActivity.this).setText("USD");
                                    } else {
                                        getRateLabelView(SupplierGoodsFormActivity.this)
                                                .setText("USD : " + getRateName(SupplierGoodsFormActivity.this));
                                    }
                                    getGoodsTariffView(SupplierGoodsFormActivity.this).setText(priceObj.getString("goods_tariff"));
                                    getGoodsTariffRateView(SupplierGoodsFormActivity.this).setText(priceObj.getString("goods_tariff_bl"));
                                    getTariffCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                    getPriceCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                    // tariffs_type 0 selects the custom tariff button and shows
                                    // its layout. Any other value selects the default button and
                                    // hides it.
                                    if (priceObj.getInt("tariffs_type") == 0) {
                                        getTariffTypeDefaultButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getTariffTypeCustomButton(SupplierGoodsFormActivity.this).setChecked(true);
                                        getShuiRowB(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getShuiRowB(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getTariffTypeCustomButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getTariffTypeDefaultButton(SupplierGoodsFormActivity.this).setChecked(true);
                                    }
                                    // is_goods_tariff 0 hides both goods-tariff layouts. Any other
                                    // value shows both.
                                    if (priceObj.getInt("is_goods_tariff") == 0) {
                                        getNoGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(true);
                                        getGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getGoodsTariffLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getShuiRowB(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    } else {
                                        getGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(true);
                                        getNoGoodsTariffButton(SupplierGoodsFormActivity.this).setChecked(false);
                                        getGoodsTariffLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getShuiRowB(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    setPackingUnit(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("is_packing_unit"));
                                    // goods_buy_type is set here and again further down from the
                                    // same key. Both reads give the same value.
                                    setGoodsBuyType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_buy_type"));
                                    setWuseDiamondAttrs(SupplierGoodsFormActivity.this, dataObj.getJSONArray("wuse_diaomds_attr"));
                                    setNotPackingUnitCates(SupplierGoodsFormActivity.this, dataObj.getJSONArray("not_packing_unit_cate"));
                                    setGoodsRateType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_rate_type"));
                                    getGoodsSnView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_sn"));
                                    // top_cate_id arrives as a string and is parsed. A non-numeric
                                    // value throws into the catch below.
                                    setTopCateId(SupplierGoodsFormActivity.this, Integer.valueOf(dataObj.getString("top_cate_id")));
                                    setCategoryId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("cat_id"));
                                    // For category 7 under the COLORLESS_TOP_CATE_ID top category, the
                                    // height field is hidden and "-" joins the sizes. The
                                    // separator can be overwritten again by the "Round" check
                                    // further down.
                                    if (getCategoryId(SupplierGoodsFormActivity.this) == 7
                                            && getTopCateId(SupplierGoodsFormActivity.this) == AppConfig.COLORLESS_TOP_CATE_ID) {
                                        getSizeHeightLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("-");
                                    } else {
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("X");
                                    }
                                    TextView categoryTitles = SupplierGoodsFormActivity.this.findViewById(R.id.categoryTitles);
                                    // The category title depends on both the top category and
                                    // category 7, matching the size layout chosen above.
                                    if (getTopCateId(SupplierGoodsFormActivity.this) == AppConfig.COLORLESS_TOP_CATE_ID) {
                                        if (getCategoryId(SupplierGoodsFormActivity.this) == 7) {
                                            categoryTitles.setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cate_name));
                                        } else {
                                            categoryTitles.setText(SupplierGoodsFormActivity.this.getString(R.string.qiegongxingzhuan_title));
                                        }
                                    } else {
                                        categoryTitles.setText(SupplierGoodsFormActivity.this.getString(R.string.zhuyaosexi_title));
                                    }
                                    getSizeEndView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size_end"));
                                    getSizeStartView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size_start"));
                                    // The packing-unit controls apply only to TYPE_WEIGHABLE
                                    // goods. For any other buy type, all three unit layouts are
                                    // hidden.
                                    if (getGoodsBuyType(SupplierGoodsFormActivity.this) == AppConfig.TYPE_WEIGHABLE) {
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getPackingUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        // Units 1, 2 and 3 each check exactly one radio button.
                                        // Any other value leaves the buttons as they were.
                                        if (getPackingUnit(SupplierGoodsFormActivity.this) == 1) {
                                            getPieceUnitButton(SupplierGoodsFormActivity.this).setChecked(true);
                                            getWeightUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                            getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        }
                                        if (getPackingUnit(SupplierGoodsFormActivity.this) == 2) {
                                            getPieceUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getWeightUnitButton(SupplierGoodsFormActivity.this).setChecked(true);
                                            getPackUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                            getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        }
                                        if (getPackingUnit(SupplierGoodsFormActivity.this) == 3) {
                                            getPieceUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getWeightUnitButton(SupplierGoodsFormActivity.this).setChecked(false);
                                            getPackUnitButton(SupplierGoodsFormActivity.this).setChecked(true);
                                            getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                            getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        }
                                    } else {
                                        getPackUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getPackingUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    // The region text shows only the saved city_name. The three
                                    // ids are restored separately, so the country and province
                                    // names in regionNames are not filled here.
                                    getRegionText(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("city_name"));
                                    setCityId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("city_id"));
                                    setCountryId(SupplierGoodsFormActivity.this,
                                            String.valueOf(getGoodsInfo(SupplierGoodsFormActivity.this).getInt("guojia_id")));
                                    setProvinceId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("shengfen_id"));
                                    // goods_size is split only when it is non-empty and not the
                                    // literal text "null".
                                    if (!getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size").isEmpty()
                                            && !"null".equals(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_size"))) {
                                        // The separator is " - " with spaces. For example "10 - 8
                                        // - 5" gives length 10, width 8 and height 5. With more
                                        // than three parts, only the first three are used.
                                        String[] goodsSize = getGoodsInfo(SupplierGoodsFormActivity.this)
                                                .getString("goods_size").split(" - ");
                                        if (goodsSize.length >= 3) {
                                            getSizeLengthView(SupplierGoodsFormActivity.this).setText(goodsSize[0]);
                                            getSizeWidthView(SupplierGoodsFormActivity.this).setText(goodsSize[1]);
                                            getSizeHeightView(SupplierGoodsFormActivity.this).setText(goodsSize[2]);
                                        }
                                        if (goodsSize.length == 2) {
                                            getSizeLengthView(SupplierGoodsFormActivity.this).setText(goodsSize[0]);
                                            getSizeWidthView(SupplierGoodsFormActivity.this).setText(goodsSize[1]);
                                        }
                                        if (goodsSize.length == 1) {
                                            getSizeLengthView(SupplierGoodsFormActivity.this).setText(goodsSize[0]);
                                        }
                                    }
                                    setSupplierId(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("suppliers_id"));
                                    setGoodsType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_type"));
                                    getStoreGoodsSnView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("store_goods_sn"));
                                    getWeightStartView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_weight_start"));
                                    getWeightEndView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_weight_end"));
                                    getGoodsWeightView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_weight"));
                                    getCtShopPriceView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("ct_shop_price"));
                                    getShopPriceView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("shop_price"));
                                    getCategoryNameView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("cat_name"));
                                    getSupplierNameView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("suppliers_name"));
                                    getGoodsTypeNameView(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("gods_type_name"));
                                    setGoodsBuyType(SupplierGoodsFormActivity.this,
                                            getGoodsInfo(SupplierGoodsFormActivity.this).getInt("goods_buy_type"));
                                    getGoodsNumberEdit(SupplierGoodsFormActivity.this)
                                            .setText(getGoodsInfo(SupplierGoodsFormActivity.this).getString("goods_number"));
                                    setAttrChildList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("AttrChild"));
                                    // The media file path is logged at error level on every edit
                                    // load.
                                    Log.e(Application.logTag, getGoodsInfo(SupplierGoodsFormActivity.this).getString("media_file"));
                                    com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this)
                                            .load(GlideUrlUtils.getImageUrl(getGoodsInfo(SupplierGoodsFormActivity.this).getString("media_file")))
                                            .error(R.drawable.moren_goodsimg)
                                            .into(getMediaImageView(SupplierGoodsFormActivity.this));
                                    // Unit 1 with weighable goods uses the cost-price title, hides
                                    // the converted and weight layouts, and shows the unit price.
                                    // Units 2 and 3 do the opposite, and 2 also shows the weight
                                    // layout.
                                    if (getPackingUnit(SupplierGoodsFormActivity.this) == 1
                                            && AppConfig.TYPE_WEIGHABLE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getCostPriceTitleView(SupplierGoodsFormActivity.this)
                                                .setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cben_zli_price));
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getUnitPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getUnitPriceTipLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    }
                                    if (getPackingUnit(SupplierGoodsFormActivity.this) == 2
                                            && AppConfig.TYPE_WEIGHABLE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getCostPriceTitleView(SupplierGoodsFormActivity.this)
                                                .setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cben_zhe_price));
                                        getUnitPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getUnitPriceTipLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    if (getPackingUnit(SupplierGoodsFormActivity.this) == 3
                                            && AppConfig.TYPE_WEIGHABLE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getConvertedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                        getWeightUnitLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getCostPriceTitleView(SupplierGoodsFormActivity.this)
                                                .setText(SupplierGoodsFormActivity.this.getString(R.string.goods_cben_zhe_price));
                                        getUnitPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                        getUnitPriceTipLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    // The fixed-price layout depends only on the buy type, not on
                                    // the packing unit.
                                    if (AppConfig.TYPE_FIXED_PRICE == getGoodsBuyType(SupplierGoodsFormActivity.this)) {
                                        getFixedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getFixedPriceLayout(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    JSONArray extraAttrArray = dataObj.getJSONArray("AttrvalueChild");
                                    boolean hasStar = false;
                                    if (extraAttrArray.length() > 0) {
                                        for (int i = 0; i < extraAttrArray.length(); i++) {
                                            JSONObject attrObj = extraAttrArray.getJSONObject(i);
                                            // Only entries with a positive attr_id are kept. The
                                            // three lists are appended together, so one index
                                            // points to the same attribute in each list.
                                            if (attrObj.getInt("attr_id") > 0) {
                                                getAttrIds(SupplierGoodsFormActivity.this).add(attrObj.getInt("attr_id"));
                                                getAttrValues(SupplierGoodsFormActivity.this).add(attrObj.getString("attr_value"));
                                                getAttrValueIds(SupplierGoodsFormActivity.this).add(attrObj.getInt("attr_value_id"));
                                                // An attribute value of exactly "Round"
                                                // (case-sensitive) switches the separator to "-".
                                                if (attrObj.getString("attr_value").equals("Round")) {
                                                    hasStar = true;
                                                }
                                            }
                                        }
                                    }
                                    // This runs after the category-based choice above, so the
                                    // attribute values decide the final separator.
                                    if (hasStar) {
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("-");
                                    } else {
                                        getSizeSeparatorView(SupplierGoodsFormActivity.this).setText("X");
                                    }
                                    // The error lists are stored before the attribute views are
                                    // built.
                                    setErrorFieldList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("error_field_list"));
                                    setErrorIdList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("error_id_list"));
                                    setGoodsErrorList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("goods_error_list"));
                                    SupplierGoodsFormActivity.this.buildAttributeViews();
                                    getGoodsPriceView(SupplierGoodsFormActivity.this).setText(priceObj.getString("goods_price"));
                                    triggerReload(SupplierGoodsFormActivity.this);
                                }
                                // GET_FORM_CONFIG supplies the lists and currency that both add
                                // and edit use.
                                if (NetworkManager.GET_FORM_CONFIG == requestId) {
                                    JSONObject dataObj = jsonObj.getJSONObject("data");
                                    setAttrList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("attr_list"));
                                    setCateJson(SupplierGoodsFormActivity.this, dataObj.getJSONArray("cate_list"));
                                    setGoodsAddrList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("goods_addr_list"));
                                    getCurrencyHelper(SupplierGoodsFormActivity.this).parse(dataObj.getJSONObject("currency"));
                                    System.out.println(dataObj.getJSONObject("currency"));
                                    // Only new goods (goodsId 0) take the default currency from
                                    // the config. Edit mode keeps the values loaded with the
                                    // goods.
                                    if (getGoodsId(SupplierGoodsFormActivity.this) == 0) {
                                        setRateData(SupplierGoodsFormActivity.this,
                                                String.valueOf(getCurrencyHelper(SupplierGoodsFormActivity.this).getRate()));
                                        setRateSymbol(SupplierGoodsFormActivity.this,
                                                getCurrencyHelper(SupplierGoodsFormActivity.this).getSymbol());
                                        setRateName(SupplierGoodsFormActivity.this,
                                                getCurrencyHelper(SupplierGoodsFormActivity.this).getCode());
                                        setCurrencyId(SupplierGoodsFormActivity.this,
                                                getCurrencyHelper(SupplierGoodsFormActivity.this).getId());
                                        getRateDataView(SupplierGoodsFormActivity.this).setText(getRateData(SupplierGoodsFormActivity.this));
                                        getPriceCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                        getTariffCurrencyView(SupplierGoodsFormActivity.this).setText(getRateName(SupplierGoodsFormActivity.this));
                                        getRateSummaryView(SupplierGoodsFormActivity.this).setText(
                                                getRateSymbol(SupplierGoodsFormActivity.this) + " "
                                                + getRateName(SupplierGoodsFormActivity.this));
                                        if (getRateName(SupplierGoodsFormActivity.this).equals("USD")) {
                                            getRateLabelView(SupplierGoodsFormActivity.this).setText("USD");
                                        } else {
                                            getRateLabelView(SupplierGoodsFormActivity.this)
                                                    .setText("USD : " + getRateName(SupplierGoodsFormActivity.this));
                                        }
                                    }
                                    // attr_type_id arrives as a string. A value of 0 or below
                                    // leaves the goods-type row visible.
                                    int attrTypeId = Integer.valueOf(dataObj.getString("attr_type_id"));
                                    setNotPackingUnitCates(SupplierGoodsFormActivity.this, dataObj.getJSONArray("not_packing_unit_cate"));
                                    String cateName = dataObj.getString("attr_type_name");
                                    if (attrTypeId > 0) {
                                        // The type from the config is applied only in "add" mode,
                                        // so an edited goods keeps its saved goods_type.
                                        if (getMode(SupplierGoodsFormActivity.this).equals("add")) {
                                            setGoodsType(SupplierGoodsFormActivity.this, attrTypeId);
                                            SupplierGoodsFormActivity.this.showAttrInfo(cateName, 1);
                                        }
                                        getGoodsTypeRow(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
                                    }
                                    // Only the add form with category 7 under COLORLESS_TOP_CATE_ID shows a
                                    // localized category name, taken from cate_list.
                                    if (getMode(SupplierGoodsFormActivity.this).equals("add")
                                            && getCategoryId(SupplierGoodsFormActivity.this) == 7
                                            && getTopCateId(SupplierGoodsFormActivity.this) == AppConfig.COLORLESS_TOP_CATE_ID
                                            && getCateJson(SupplierGoodsFormActivity.this).length() > 0) {
                                        for (int i = 0; i < getCateJson(SupplierGoodsFormActivity.this).length(); i++) {
                                            JSONObject catObj = getCateJson(SupplierGoodsFormActivity.this).getJSONObject(i);
                                            if (catObj.getInt("cat_id") == getCategoryId(SupplierGoodsFormActivity.this)) {
                                                String catName;
                                                // "default", "zh-CN", "zh-TW" and "zh-HK" all use
                                                // cat_name. Every other language uses alias_name.
                                                if (Application.getInstance().getLanguage().equals("default")
                                                        || Application.getInstance().getLanguage().equals("zh-CN")) {
                                                    catName = catObj.getString("cat_name");
                                                } else {
                                                    if (Application.getInstance().getLanguage().equals("zh-TW")
                                                            || Application.getInstance().getLanguage().equals("zh-HK")) {
                                                        catName = catObj.getString("cat_name");
                                                    } else {
                                                        catName = catObj.getString("alias_name");
                                                    }
                                                }
                                                getCategoryNameView(SupplierGoodsFormActivity.this).setText(catName);
                                            }
                                        }
                                    }
                                    setWuseDiamondAttrs(SupplierGoodsFormActivity.this, dataObj.getJSONArray("wuse_diaomds_attr"));
                                    setSuppliersList(SupplierGoodsFormActivity.this, dataObj.getJSONArray("suppliers_list"));
                                    if (getSuppliersList(SupplierGoodsFormActivity.this).length() > 0) {
                                        getSuppliersList(SupplierGoodsFormActivity.this).getJSONObject(0);
                                    }
                                }
                            } else {
                                // Application code 9999 logs the user out, opens LoginActivity and
                                // closes this form, for any request.
                                if (statusCode == 9999) {
                                    if (requestId == NetworkManager.GET_AD) {
                                        setAdLoaded(SupplierGoodsFormActivity.this, 0);
                                    }
                                    Application.getInstance().logout();
                                    Intent intent = new Intent(SupplierGoodsFormActivity.this, LoginActivity.class);
                                    SupplierGoodsFormActivity.this.startActivity(intent);
                                    SupplierGoodsFormActivity.this.finish();
                                } else {
                                    // Failures of the ad request only clear adLoaded and show no
                                    // dialog.
                                    if (requestId == NetworkManager.GET_AD) {
                                        setAdLoaded(SupplierGoodsFormActivity.this, 0);
                                    } else {
                                        // For code 20009, OK closes the form and Cancel keeps it
                                        // open.
                                        if (statusCode == 20009) {
                                            MessageDialog.build(SupplierGoodsFormActivity.this)
                                                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                    .setTheme(DialogSettings.THEME.LIGHT)
                                                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                    .setTitle(SupplierGoodsFormActivity.this.getString(R.string.data_wenxintishi))
                                                    .setMessage(message)
                                                    .setOkButton(SupplierGoodsFormActivity.this.getString(R.string.app_ok),
                                                            new OnDialogButtonClickListener() {
                                                                @Override
                                                                public boolean onClick(BaseDialog dialog, View v) {
                                                                    SupplierGoodsFormActivity.this.finish();
                                                                    return false;
                                                                }
                                                            })
                                                    .setCancelButton(
                                                            SupplierGoodsFormActivity.this.getString(R.string.app_cancel),
                                                            new OnDialogButtonClickListener() {
                                                                @Override
                                                                public boolean onClick(BaseDialog dialog, View v) {
                                                                    return false;
                                                                }
                                                            })
                                                    .show();
                                        } else {
                                            // A failed goods-number request gets its own dialog
                                            // whose OK closes the form.
                                            if (requestId == NetworkManager.GET_GOODS_SN) {
                                                MessageDialog.build(SupplierGoodsFormActivity.this)
                                                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                        .setTheme(DialogSettings.THEME.LIGHT)
                                                        .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                                                        .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                                                        .setTitle(SupplierGoodsFormActivity.this.getString(R.string.data_wenxintishi))
                                                        .setMessage(message)
                                                        .setOkButton(
                                                                SupplierGoodsFormActivity.this.getString(R.string.app_ok),
                                                                new OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(BaseDialog dialog, View v) {
                                                                        SupplierGoodsFormActivity.this.finish();
                                                                        return false;
                                                                    }
                                                                })
                                                        .setCancelButton(
                                                                SupplierGoodsFormActivity.this.getString(R.string.app_cancel),
                                                                new OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public boolean onClick(BaseDialog dialog, View v) {
                                                                        return false;
                                                                    }
                                                                })
                                                        .show();
                                            }
                                        }
                                        // This generic dialog also appears for 20009 and
                                        // goods-number failures, on top of the dialogs above.
                                        SupplierGoodsFormActivity.this.showMessageDialog(
                                                SupplierGoodsFormActivity.this.getString(R.string.data_wenxintishi), message);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a missing key or a wrong type, stops handling of
                        // this response at that point. Fields set before the failure stay set.
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }
                        RemoteLog.sendError(e.getMessage());
                    }
                }
            }
        }

        @Override
        public void onStart(int requestCode) {
            WaitDialog.show(SupplierGoodsFormActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }

        @Override
        public void onFailed(int resumePosition, Response<String> response) {
            // The tip is shown only when the failure is of type com.yanzhenjie.nohttp.error.NetworkError; other failures pass
            // silently. It uses the SUCCESS icon and stays for 1000 ms.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(SupplierGoodsFormActivity.this, SupplierGoodsFormActivity.this.getString(R.string.web_connection_error), TipDialog.TYPE.SUCCESS).setTipTime(1000);
            }
        }
    }

    /**
     * Resolves the picked image on a worker thread and stores it as the photo file. It then marks
     * imageUploaded so the submit sends is_upload_img=1.
     */
    public class ImageSelectThread extends Thread {

        public Intent dataIntent;
        public WeakReference<ImageView> imageViewRef;
        public WeakReference<Context> contextRef;
        public ImageSelectThread(Context context, Intent data, ImageView imgView, int cropMode)
        {
            contextRef = new WeakReference<Context>(context);
            dataIntent = data;
            imageViewRef = new WeakReference<ImageView>(imgView);
        }

        @Override
        public void run()
        {
            try {
                ImageFileHelper uploadHelper = new ImageFileHelper();
                uploadHelper.handleUri(dataIntent.getData());
                // A null context from a collected reference, or a path that does not resolve, ends
                // in the catch or the exists check; nothing is shown then.
                String imagePath = uploadHelper.getPathFromUri(contextRef.get(), dataIntent.getData());

                File file = new File(imagePath);
                if (!file.exists()) {
                    return;
                }

                File oldFile = new File(imagePath);
                // Images larger than 2 MB are compressed into the public pictures directory
                if (oldFile.length() / 1024 > 2048) {
                    id.zelory.compressor.Compressor builder = new id.zelory.compressor.Compressor(contextRef.get());
                    builder.setMaxWidth(2000);
                    builder.setMaxHeight(2000);
                    builder.setQuality(50);
                    builder.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    final String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    builder.setDestinationDirectoryPath(directory);
                    File photoFile = builder.compressToFile(oldFile);
                    setPhotoFile(SupplierGoodsFormActivity.this, photoFile);
                } else {
                    setPhotoFile(SupplierGoodsFormActivity.this, oldFile);
                }
                // The parameter always gets the path as selected, even when a compressed copy was
                // stored through setPhotoFile.
                getParamMap(SupplierGoodsFormActivity.this).put("goodsimglist0", imagePath);
                imageUploaded = imageCount = 1;
                // The preview is built from the selected file, not from the compressed copy. It is
                // posted to the handler so the ImageView is touched only on the looper thread.
                getUserBaseHandler(SupplierGoodsFormActivity.this).post(new ImageLoadRunnable(new id.zelory.compressor.Compressor(contextRef.get()).compressToBitmap(file), imageViewRef.get()));
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }
    /**
     * Posted after the size check; validates type and aspect ratio from the stored path and
     * dimensions before showing a frame of the video.
     */
    public class VideoPreviewRunnable implements Runnable {
        public File videoFile;
        public WeakReference<ImageView> imageViewRef;
        public VideoPreviewRunnable(File file, ImageView imageView)
        {
            videoFile = file;
            imageViewRef = new WeakReference<ImageView>(imageView);
        }
        @Override
        public void run() {
            try {
                if (!getVideoPath(SupplierGoodsFormActivity.this).isEmpty()) {
                    // The extension test uses indexOf, so ".mp4" anywhere in the path passes, not
                    // only at the end. A failing path is cleared so it is not submitted.
                    if (getVideoPath(SupplierGoodsFormActivity.this).indexOf(".mp4") == -1 && getVideoPath(SupplierGoodsFormActivity.this).indexOf(".MP4") == -1) {
                        setVideoPath(SupplierGoodsFormActivity.this, "");
                        com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.moren_goodsimg).into(imageViewRef.get());//返回一张默认图片
                        Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_video_file), Toast.LENGTH_LONG).show();
                    } else {
                            // Integer.valueOf throws on a null or non-numeric width or height; the
                            // catch below absorbs it and no preview is drawn. A width of 0 skips
                            // the check. The check passes only when width and height differ by
                            // more than 10, e.g. 1920x1080. The warning is advisory: the preview
                            // below is still loaded.
                            if (Integer.valueOf(getVideoWidth(SupplierGoodsFormActivity.this)) > 0 && (Integer.valueOf(getVideoWidth(SupplierGoodsFormActivity.this)) - Integer.valueOf(getVideoHeight(SupplierGoodsFormActivity.this)) > 10 || Integer.valueOf(getVideoHeight(SupplierGoodsFormActivity.this)) - Integer.valueOf(getVideoWidth(SupplierGoodsFormActivity.this)) > 10)) {
                                Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_video_file_bili), Toast.LENGTH_LONG).show();
                            }

                            com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(Uri.fromFile(videoFile)).into(imageViewRef.get());


                    }
                } else {
                    com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.moren_goodsimg).into(imageViewRef.get());//返回一张默认图片
                    Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_video_file), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The path is stored before the size check so PdfPreviewRunnable can read it back; it is
     * cleared again if the file is too large.
     */
    public class PdfSelectThread extends Thread {

        public Intent dataIntent;
        public WeakReference<ImageView> imageViewRef;
        public PdfSelectThread(Context context, Intent data, ImageView imgView, int cropMode)
        {
            dataIntent = data;
            imageViewRef = new WeakReference<ImageView>(imgView);
        }

        @Override
        public void run()
        {
            try {
                setPdfPath(SupplierGoodsFormActivity.this, UriPathHelper.resolvePath(SupplierGoodsFormActivity.this, dataIntent.getData()));
                File file = new File(getPdfPath(SupplierGoodsFormActivity.this));
                // PDFs larger than 2 MB are discarded
                if (file.length() / 1024 > 2048) {
                    setPdfPath(SupplierGoodsFormActivity.this, "");
                } else {
                    getUserBaseHandler(SupplierGoodsFormActivity.this).post(new PdfPreviewRunnable(Uri.fromFile(file), imageViewRef.get()));
                }
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    public class PdfPreviewRunnable implements Runnable {
        public Uri pdfUri;
        public WeakReference<ImageView> imageViewRef;
        public PdfPreviewRunnable(Uri uri, ImageView imageView)
        {
            pdfUri = uri;
            imageViewRef = new WeakReference<ImageView>(imageView);
        }
        @Override
        public void run() {
            try {
                // The extension test uses indexOf, so the marker may appear anywhere in the path.
                // On failure the stored PDF path is cleared so it is not submitted.
                if (getPdfPath(SupplierGoodsFormActivity.this).indexOf(".pdf") == -1 && getPdfPath(SupplierGoodsFormActivity.this).indexOf(".PDF") == -1) {
                    setPdfPath(SupplierGoodsFormActivity.this, "");
                    com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.moren_goodsimg).into(imageViewRef.get());//返回一张默认图片
                    Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_pdf_file), Toast.LENGTH_LONG).show();
                } else {
                    // A valid file gets only the fixed PDF icon; the document itself is not
                    // rendered.
                    if (pdfUri != null) {
                        com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.pdf).into(imageViewRef.get());
                        imageCount = 1;
                    } else {
                        com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.moren_goodsimg).into(imageViewRef.get());//返回一张默认图片
                        Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_pdf_file), Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Extracts width and height on the worker thread because MediaMetadataRetriever reads the
     * file. Only the UI update is posted.
     */
    public class VideoSelectThread extends Thread {

        public Intent dataIntent;
        public WeakReference<ImageView> imageViewRef;
        public WeakReference<Context> contextRef;
        public VideoSelectThread(Context context, Intent data, ImageView imgView, int cropMode)
        {
            contextRef = new WeakReference<Context>(context);
            dataIntent = data;
            imageViewRef = new WeakReference<ImageView>(imgView);
        }

        @Override
        public void run()
        {
            try {
                setVideoPath(SupplierGoodsFormActivity.this, UriPathHelper.resolvePath(contextRef.get(), dataIntent.getData()));
                File file = new File(getVideoPath(SupplierGoodsFormActivity.this));
                // Videos larger than 2 MB are discarded
                if (file.length() / 1024 > 2048) {
                    setVideoPath(SupplierGoodsFormActivity.this, "");
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getAbsolutePath());
                    // Width and height are stored as the strings returned by the retriever, which
                    // may be null; VideoPreviewRunnable parses them.
                    setVideoWidth(SupplierGoodsFormActivity.this, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    setVideoHeight(SupplierGoodsFormActivity.this, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    getUserBaseHandler(SupplierGoodsFormActivity.this).post(new VideoPreviewRunnable(file, imageViewRef.get()));
                }
            } catch (Exception e) {
                if (Application.debugLog) {
                    e.printStackTrace();
                }
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    public TextView regionTextView;
    public TextView rateSymbolView;
    public TextView tariffView;
    public LinearLayout categoryContainer;
    public TextView goodsTypeView;
    public EditText sizeLengthEdit;
    public EditText sizeWidthEdit;
    public EditText sizeHeightEdit;
    public TextView sizeSeparatorView;
    public RelativeLayout regionLayout;
    public RelativeLayout packingLayout;
    public LocalBroadcastReceiver localReceiver;
    public androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    public TextView categoryNameView;
    public RelativeLayout categoryLayout;
    public TextView costPriceTitleView;
    public RelativeLayout supplierLayout;
    public int screenDpi;
    public RelativeLayout goodsImageLayout;
    public RelativeLayout agentLayout;
    public EditText goodsNumberEdit;
    public RelativeLayout cityLayout;
    public ListView provinceListView;
    public ListView cityListView;
    public JSONArray countryList;
    public ImageView adImageView;
    public RelativeLayout adLayout;
    public ImageView goodsImageView;
    public ImageView mediaImageView;
    public int maxSelectCount = 5;
    public int uploadIndex = 0;
    public JSONObject goodsInfo = new JSONObject();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public String mediaFile = "";
    public int adLoaded = 0;
    public String adImageUrl = "";
    public int fileRequestCode = 601;
    public Map<String, String> formParams = new HashMap<>();
    public ArrayList<HashMap<String, String>> attrItems = new ArrayList<>();
    public ArrayList<Integer> selectedAttrIds = new ArrayList<>();
    public JSONArray wuseDiamondAttrs = new JSONArray();
    public JSONArray notPackingUnitCates = new JSONArray();
    public int provinceId = 0;
    public Map<Integer, String> regionNames = new HashMap<>();
    public ArrayList<HashMap<String, Object>> provinceItems = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> cityItems = new ArrayList<>();
    public int adCountdown = 99;
    public int goodsBuyType = 1;
    public int topCateId = 0;
    public String agentComName = "";
    public int agentComId = 0;
    public String thumbUrl = "";
    public int goodsRateType = 0;
    public String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public EditText tagPriceInput;
    public SimpleAdapter listAdapter;
    public File uploadFile;
    public ArrayList<HashMap<String, String>> listData = new ArrayList<>();
    public ArrayList<HashMap<String, String>> optionList = new ArrayList<>();
    public Map<Integer, String> labelMap = new HashMap<>();
    public String videoWidth = "";

    // In edit mode 2, derives the ratio from the total and the price
    public class RatioTextWatcher implements TextWatcher {
        public RatioTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Derives only while the edit mode is 2. This keeps the watchers from recomputing one
            // another's fields in a loop when one of them calls setText.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 2) {
                try {
                    if(!SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).getText().toString().isEmpty()){
                        // An empty price counts as 0, so no derived ratio is produced. A
                        // non-numeric price throws and is swallowed by the catch below, leaving
                        // the ratio unchanged.
                        float price = !SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                        float total = Float.parseFloat(SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).getText().toString());
                        // The ratio is total divided by price, rounded to two decimals by scaling
                        // by 100, rounding, then dividing. Example: total 250, price 120 gives
                        // 2.0833 → 208 → 2.08. A zero or negative operand gives 0 instead of a
                        // division by zero or a negative ratio.
                        float ratio = (price > 0 && total > 0) ? (float) Math.round(total / price * 100) / 100 : 0;
                        SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).setText(String.valueOf(ratio));
                        // Runs only after the ratio field has been set, so the price refresh sees
                        // the newly derived ratio.
                        SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                        // Records that the last derivation went total-to-ratio (2), the
                        // counterpart of the 1 set by the total watcher.
                        SupplierGoodsFormActivity.setUploadCount(SupplierGoodsFormActivity.this, 2);
                    }else{
                        SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any edit clears the error highlight on the price row and hides the image, whatever
            // the edit mode is.
            SupplierGoodsFormActivity.getPriceRow(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            try{
                SupplierGoodsFormActivity.getGoodsImage(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // In edit mode 1, derives the total from the ratio and the price
    public class TotalTextWatcher implements TextWatcher {
        public TotalTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Active only in edit mode 1. Setting the total text here does not trigger the ratio
            // derivation, because that watcher requires mode 2.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 1) {
                try {
                    if(!SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty()){
                        float price = !SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                        float ratio = Float.parseFloat(SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString());
                        // The total is ratio times price, rounded to two decimals. Example: ratio
                        // 2.08, price 120 gives 249.6. When either value is not positive the total
                        // is 0.
                        float total = (price > 0 && ratio > 0) ? (float) Math.round(ratio * price * 100) / 100 : 0;
                        SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText(String.valueOf(total));
                        SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                        SupplierGoodsFormActivity.setUploadCount(SupplierGoodsFormActivity.this, 1);
                    }else{
                        // If the ratio is cleared, the total is cleared as well, so no stale total
                        // is left behind.
                        SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            SupplierGoodsFormActivity.getPriceRow(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            try{
                SupplierGoodsFormActivity.getGoodsImage(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // In edit mode 12, derives the discount amount from the unit price and the rate
    public class AmountTextWatcher implements TextWatcher {
        public AmountTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unlike the other derivations, this one runs in onTextChanged, so it sees the text
            // during the change, before any afterTextChanged listeners run.
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 12) {
                try {
                    float priceCNY = !SupplierGoodsFormActivity.getCustomGoodsPriceText(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getCustomGoodsPriceText(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                    // The check is on the discount input, but the rate is parsed from the
                    // discount-rate input. If the rate input is empty, the parse throws and the
                    // displayed amount stays as it was.
                    if(!SupplierGoodsFormActivity.getDiscountInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() && priceCNY != 0){
                        float rate = Float.parseFloat(SupplierGoodsFormActivity.getDiscountRateInput(SupplierGoodsFormActivity.this).getText().toString());
                        // The rate is a percentage: the amount is price × rate / 100, rounded to
                        // two decimals. Example: price 500, rate 15 gives 75.0.
                        float amount = (float) Math.round(priceCNY * rate / 100 * 100) / 100;
                        SupplierGoodsFormActivity.getCustomTariffText(SupplierGoodsFormActivity.this).setText(String.valueOf(amount));
                    }else{
                        // With no discount or a zero unit price, the amount shows "0.00" rather
                        // than being left blank.
                        SupplierGoodsFormActivity.getCustomTariffText(SupplierGoodsFormActivity.this).setText("0.00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    // In edit mode 0, derives the total from the price and the ratio
    public class PriceTextWatcher implements TextWatcher {
        public PriceTextWatcher() {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (SupplierGoodsFormActivity.getEditCount(SupplierGoodsFormActivity.this) == 0) {
                try {
                    if(!SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty()){
                        float ratio = !SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString().isEmpty() ? Float.parseFloat(SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).getText().toString()) : 0;
                        // A ratio that is missing or not positive cannot produce a total. In that
                        // case the total, ratio and unit fields below are reset together.
                        if(ratio > 0){
                            float price = Float.parseFloat(SupplierGoodsFormActivity.getPriceInput(SupplierGoodsFormActivity.this).getText().toString());
                            // Here the ratio is always greater than 0, so only the price decides
                            // whether the total is 0. Example: price 99.5, ratio 3 gives 298.5.
                            float total = (price > 0 && ratio > 0) ? (float) Math.round(ratio * price * 100) / 100 : 0;
                            SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText(String.valueOf(total));
                        }else{
                            SupplierGoodsFormActivity.getTotalText(SupplierGoodsFormActivity.this).setText("");
                            SupplierGoodsFormActivity.getRatioInput(SupplierGoodsFormActivity.this).setText("");
                            SupplierGoodsFormActivity.getCustomGoodsPriceText(SupplierGoodsFormActivity.this).setText("0.00");
                        }
                    }
                    // Runs in mode 0 even when the price is empty, so the dependent values are
                    // recalculated after the price is cleared.
                    SupplierGoodsFormActivity.refreshPrice(SupplierGoodsFormActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clears the highlight on the colour row, not the price row, and hides the thumbnail.
            SupplierGoodsFormActivity.getColorRow(SupplierGoodsFormActivity.this).setBackgroundColor(Color.WHITE);
            try {
                SupplierGoodsFormActivity.getThumbView(SupplierGoodsFormActivity.this).setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The error lists of a goods under audit, and the region and category lists, as the goods-info
     * and region requests return them.
     */
    public JSONArray errorFieldList;
    public JSONArray errorIdList;
    public JSONArray goodsErrorList;
    public JSONArray countryJson;
    public JSONArray provinceJson;
    public JSONArray cityJson;
    /**
     * Shows the converted price that updatePrice works out.
     */
    public TextView totalPriceText;

    /*
     * Accessors that the listeners, callbacks and threads above call. Each one reads or writes the
     * field (or runs the method) that the rest of the class uses for the same value or step.
     */
    public static void refreshPrice(SupplierGoodsFormActivity activity) {
        activity.updatePrice();
    }

    public void refreshForm() {
        loadRelParameters();
    }

    public void updateForm() {
        renderAttrRows();
    }

    public static RelativeLayout getVideoLayout(SupplierGoodsFormActivity activity) {
        return activity.firstImageLayout;
    }

    public static RelativeLayout getWeightLayout(SupplierGoodsFormActivity activity) {
        return activity.weightRowUnused;
    }

    public static RelativeLayout getSizeLayout(SupplierGoodsFormActivity activity) {
        return activity.selectCityRowUnused;
    }

    public static RelativeLayout getCategoryLayout(SupplierGoodsFormActivity activity) {
        return activity.cateRowUnused;
    }

    public static RelativeLayout getPriceLayout(SupplierGoodsFormActivity activity) {
        return activity.shopPriceRowUnused;
    }

    public static RelativeLayout getRateLayout(SupplierGoodsFormActivity activity) {
        return activity.customRateLayout;
    }

    public static int getCategoryType(SupplierGoodsFormActivity activity) {
        return activity.categoryId2;
    }

    public static void refreshForm(SupplierGoodsFormActivity activity) {
        activity.loadRelParameters();
    }

    public static int getUnitMode(SupplierGoodsFormActivity activity) {
        return activity.isPackingUnit;
    }

    public void showCategoryName(String value) {
        showErrorMessage(value);
    }

    public static ImageView getStatusImage(SupplierGoodsFormActivity activity) {
        return activity.categoryIcon;
    }

    public static int setAttrTypeId(SupplierGoodsFormActivity activity, int value) {
        activity.goodsType3 = value;
        return value;
    }

    public static JSONArray getSuppliersArray(SupplierGoodsFormActivity activity) {
        return activity.suppliersArray;
    }

    public static int setSupplierId(SupplierGoodsFormActivity activity, int value) {
        activity.supplierId = value;
        return value;
    }

    public void showSupplierName(String value) {
        suppliersText.setText(value);
    }

    public static JSONArray getAttrTypeArray(SupplierGoodsFormActivity activity) {
        return activity.attrTypeArray;
    }

    public static int setUploadCount(SupplierGoodsFormActivity activity, int value) {
        activity.uploadCount = value;
        return value;
    }

    public static EditText getTariffRateEdit(SupplierGoodsFormActivity activity) {
        return activity.customTariffRateEdit;
    }

    public static int setSelectedRow(SupplierGoodsFormActivity activity, int value) {
        activity.goodsRateType = value;
        return value;
    }

    public static RelativeLayout getShuiRowB(SupplierGoodsFormActivity activity) {
        return activity.shuiRowB;
    }

    public static int setTariffFlag(SupplierGoodsFormActivity activity, int value) {
        activity.tariffFlag = value;
        return value;
    }

    public static RadioButton getUnitRadio(SupplierGoodsFormActivity activity) {
        return activity.packingRadio;
    }

    public static RadioButton getOtherUnitRadio(SupplierGoodsFormActivity activity) {
        return activity.radioB;
    }

    public static RelativeLayout getTypeLayout(SupplierGoodsFormActivity activity) {
        return activity.freightLayout;
    }

    public static TextView getCustomTariffText(SupplierGoodsFormActivity activity) {
        return activity.customTariffText;
    }

    public static int setUnitMode(SupplierGoodsFormActivity activity, int value) {
        activity.isPackingUnit = value;
        return value;
    }

    public static RelativeLayout getFirstImageLayout(SupplierGoodsFormActivity activity) {
        return activity.firstImageLayout;
    }

    public static TextView getPriceLabel(SupplierGoodsFormActivity activity) {
        return activity.costPriceTitleView;
    }

    public static RelativeLayout getCityBox(SupplierGoodsFormActivity activity) {
        return activity.cityBox;
    }

    public static ListView getProvinceList(SupplierGoodsFormActivity activity) {
        return activity.provinceList;
    }

    public static void triggerReload(SupplierGoodsFormActivity activity) {
        activity.loadRelParameters();
    }

    public static TextView getShopPriceEdit(SupplierGoodsFormActivity activity) {
        return activity.priceText;
    }

    public static EditText getCtShopPriceEdit(SupplierGoodsFormActivity activity) {
        return activity.costEdit;
    }

    public static EditText getGoodsWeightInput(SupplierGoodsFormActivity activity) {
        return activity.goodsWeightInput;
    }

    public static EditText getRateDataEdit(SupplierGoodsFormActivity activity) {
        return activity.attr6Edit;
    }

    public int getVideoRequestCode() {
        return videoRequestCode;
    }

    public static void requestStoragePermission(SupplierGoodsFormActivity activity) {
        activity.checkStoragePermission(activity);
    }

    public String joinValues(ArrayList<Object> value) {
        return joinGoodsDate2(value);
    }

    public static JSONArray getGoodsAddrList(SupplierGoodsFormActivity activity) {
        return activity.goodsAddrList;
    }

    public static TextView getRegionText(SupplierGoodsFormActivity activity) {
        return activity.addressText;
    }

    public static JSONArray getErrorList(SupplierGoodsFormActivity activity) {
        return activity.goodsErrorList;
    }

    public static TextView getErrorTitleView(SupplierGoodsFormActivity activity) {
        return activity.errorText;
    }

    public static TextView setSelectedAttrView(SupplierGoodsFormActivity activity, TextView value) {
        activity.attrValueText = value;
        return value;
    }

    public static TextView setCurrentView(SupplierGoodsFormActivity activity, TextView value) {
        activity.attrValueText = value;
        return value;
    }

    public static String getVideoFilePath(SupplierGoodsFormActivity activity) {
        return activity.videoPath;
    }

    public static String getFileType(SupplierGoodsFormActivity activity) {
        return activity.mediaType;
    }

    public static UserBaseActivity.ContextHandler getUserBaseHandler(SupplierGoodsFormActivity activity) {
        return activity.handler;
    }

    public static String setMediaFile(SupplierGoodsFormActivity activity, String value) {
        activity.mediaFile = value;
        return value;
    }

    public static String setThumbnailUrl(SupplierGoodsFormActivity activity, String value) {
        activity.uploadPath = value;
        return value;
    }

    public static void resetUploadState(SupplierGoodsFormActivity activity) {
        activity.uploadIndex = 0;
    }

    public static Map<String, String> getParamMap(SupplierGoodsFormActivity activity) {
        return activity.fieldMap;
    }

    public static EditText getGoodsSnEdit(SupplierGoodsFormActivity activity) {
        return activity.goodsSnEdit;
    }

    public static EditText getGoodsWeightEdit(SupplierGoodsFormActivity activity) {
        return activity.goodsWeightInput;
    }

    public static TextView getShopPriceView(SupplierGoodsFormActivity activity) {
        return activity.priceText;
    }

    public static EditText getWeightStartEdit(SupplierGoodsFormActivity activity) {
        return activity.weightStartEdit;
    }

    public static EditText getWeightEndEdit(SupplierGoodsFormActivity activity) {
        return activity.weightEndEdit;
    }

    public static EditText getSizeStartEdit(SupplierGoodsFormActivity activity) {
        return activity.sizeStartEdit;
    }

    public static EditText getSizeEndEdit(SupplierGoodsFormActivity activity) {
        return activity.sizeEndEdit;
    }

    public static EditText getGoodsNumberEdit(SupplierGoodsFormActivity activity) {
        return activity.goodsNumberEdit;
    }

    public static int getRateType(SupplierGoodsFormActivity activity) {
        return activity.rateType;
    }

    public static EditText getCustomTariffBlEdit(SupplierGoodsFormActivity activity) {
        return activity.customTariffRateEdit;
    }

    public static EditText getCustomRateEdit(SupplierGoodsFormActivity activity) {
        return activity.customRateInput;
    }

    public static EditText getSizeLengthEdit(SupplierGoodsFormActivity activity) {
        return activity.sizeLengthEdit;
    }

    public static EditText getSizeHeightEdit(SupplierGoodsFormActivity activity) {
        return activity.sizeHeightEdit;
    }

    public static int setRemainingNum(SupplierGoodsFormActivity activity, int value) {
        activity.maxLength = value;
        return value;
    }

    public static void callShowSubmitResultDialog(SupplierGoodsFormActivity activity) {
        activity.showSubmitResultDialog();
    }

    public static androidx.localbroadcastmanager.content.LocalBroadcastManager getLocalBroadcastManager(SupplierGoodsFormActivity activity) {
        return activity.broadcastManager;
    }

    public static String getCertificateFileType(SupplierGoodsFormActivity activity) {
        return activity.mediaType;
    }

    public static String getFilePath(SupplierGoodsFormActivity activity) {
        return activity.pdfPath;
    }

    public static File getPhotoFile(SupplierGoodsFormActivity activity) {
        return activity.imageFile;
    }

    public static String setPdfFile(SupplierGoodsFormActivity activity, String value) {
        activity.pdfFile = value;
        return value;
    }

    public static String setPdfThumbnailFile(SupplierGoodsFormActivity activity, String value) {
        activity.pdfThumbnailFile = value;
        return value;
    }

    public static String setImageFilePath(SupplierGoodsFormActivity activity, String value) {
        activity.imageFilePath = value;
        return value;
    }

    public static int getImageUploaded(SupplierGoodsFormActivity activity) {
        return activity.imageUploaded;
    }

    public static String getCustomRateName(SupplierGoodsFormActivity activity) {
        return activity.rateName;
    }

    public static int getRateId(SupplierGoodsFormActivity activity) {
        return activity.rateId;
    }

    public static int getTariffsType(SupplierGoodsFormActivity activity) {
        return activity.goodsRateType;
    }

    public static int getIsGoodsTariff(SupplierGoodsFormActivity activity) {
        return activity.tariffFlag;
    }

    public static int getTopCateId(SupplierGoodsFormActivity activity) {
        return activity.categoryId2;
    }

    public static int getSupplierId(SupplierGoodsFormActivity activity) {
        return activity.supplierId;
    }

    public static String getThumbnailImg(SupplierGoodsFormActivity activity) {
        return activity.thumbUrl;
    }

    public static int getProvinceId(SupplierGoodsFormActivity activity) {
        return activity.provinceId;
    }

    public static int getCityId(SupplierGoodsFormActivity activity) {
        return activity.cityId;
    }

    public static String getMediaFile(SupplierGoodsFormActivity activity) {
        return activity.mediaFile;
    }

    public static String getMediaThumbnailFile(SupplierGoodsFormActivity activity) {
        return activity.uploadPath;
    }

    public static String getPdfFile(SupplierGoodsFormActivity activity) {
        return activity.pdfFile;
    }

    public static String getPdfThumbnailFile(SupplierGoodsFormActivity activity) {
        return activity.pdfThumbnailFile;
    }

    public static String getImageThumbnailFile(SupplierGoodsFormActivity activity) {
        return activity.imageFilePath;
    }

    public static int getGoodsBuyType(SupplierGoodsFormActivity activity) {
        return activity.goodsType2;
    }

    public static ArrayList<String> getAttrValueList(SupplierGoodsFormActivity activity) {
        return activity.attrNames;
    }

    public static int setAdLoaded(SupplierGoodsFormActivity activity, int value) {
        activity.adLoaded = value;
        return value;
    }

    public static String setAdImageUrl(SupplierGoodsFormActivity activity, String value) {
        activity.adImageUrl = value;
        return value;
    }

    public static ImageView getHelperIcon(SupplierGoodsFormActivity activity) {
        return activity.helperIcon;
    }

    public static int getAdCountdown(SupplierGoodsFormActivity activity) {
        return activity.adCountdown;
    }

    public static int setAdCountdown(SupplierGoodsFormActivity activity, int value) {
        activity.adCountdown = value;
        return value;
    }

    public static LinearLayout getHintImageBox(SupplierGoodsFormActivity activity) {
        return activity.hintImageBox;
    }

    public static JSONArray setAttrChildList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.attrList = value;
        return value;
    }

    public static RelativeLayout getCategoryPanel(SupplierGoodsFormActivity activity) {
        return activity.MainBox;
    }

    public static LinearLayout getCategoryContainer(SupplierGoodsFormActivity activity) {
        return activity.ChildBox;
    }

    public static int getScreenDpi(SupplierGoodsFormActivity activity) {
        return activity.screenDpi;
    }

    public void selectCategory(String value) {
        showErrorMessage(value);
    }

    public static TextView getGoodsSnView(SupplierGoodsFormActivity activity) {
        return activity.goodsSnText;
    }

    public static ArrayList<HashMap<String, Object>> getCountryItems(SupplierGoodsFormActivity activity) {
        return activity.countryItems;
    }

    public static Map<Integer, String> getCountryIdMap(SupplierGoodsFormActivity activity) {
        return activity.countryNames;
    }

    public static SimpleAdapter setCountryAdapter(SupplierGoodsFormActivity activity, SimpleAdapter value) {
        activity.countryAdapter = value;
        return value;
    }

    public static ListView getCountryListView(SupplierGoodsFormActivity activity) {
        return activity.guojiaList;
    }

    public static SimpleAdapter getCountryAdapter(SupplierGoodsFormActivity activity) {
        return activity.countryAdapter;
    }

    public static Map<Integer, String> getRegionNames(SupplierGoodsFormActivity activity) {
        return activity.regionNames;
    }

    public void loadProvinceList() {
        loadCityList();
    }

    public static ArrayList<HashMap<String, Object>> getProvinceItems(SupplierGoodsFormActivity activity) {
        return activity.provinceItems;
    }

    public static Map<Integer, String> getProvinceIdMap(SupplierGoodsFormActivity activity) {
        return activity.provinceIdMap;
    }

    public static SimpleAdapter setProvinceAdapter(SupplierGoodsFormActivity activity, SimpleAdapter value) {
        activity.provinceAdapter = value;
        return value;
    }

    public static ListView getProvinceListView(SupplierGoodsFormActivity activity) {
        return activity.provinceList;
    }

    public static SimpleAdapter getProvinceAdapter(SupplierGoodsFormActivity activity) {
        return activity.provinceAdapter;
    }

    public static ArrayList<HashMap<String, Object>> getCityItems(SupplierGoodsFormActivity activity) {
        return activity.cityItems;
    }

    public static Map<Integer, String> getCityIdMap(SupplierGoodsFormActivity activity) {
        return activity.cityIdMap;
    }

    public static ListView getCityListView(SupplierGoodsFormActivity activity) {
        return activity.cityList;
    }

    public static RelativeLayout getRegionPanel(SupplierGoodsFormActivity activity) {
        return activity.cityBox;
    }

    public static boolean setEditLoaded(SupplierGoodsFormActivity activity, boolean value) {
        activity.enabled = value;
        return value;
    }

    public static JSONObject setGoodsInfo(SupplierGoodsFormActivity activity, JSONObject value) {
        activity.goodsInfo = value;
        return value;
    }

    public static String setRateData(SupplierGoodsFormActivity activity, String value) {
        activity.rateData = value;
        return value;
    }

    public static String setRateSymbol(SupplierGoodsFormActivity activity, String value) {
        activity.rateSymbol = value;
        return value;
    }

    public static String setRateName(SupplierGoodsFormActivity activity, String value) {
        activity.rateName = value;
        return value;
    }

    public static int setCurrencyId(SupplierGoodsFormActivity activity, int value) {
        activity.rateId = value;
        return value;
    }

    public static EditText getRateDataView(SupplierGoodsFormActivity activity) {
        return activity.attr6Edit;
    }

    public static String getRateData(SupplierGoodsFormActivity activity) {
        return activity.rateData;
    }

    public static ArrayList<String> getImageUrls(SupplierGoodsFormActivity activity) {
        return activity.imageUrls;
    }

    public static ImageView getGoodsImageView(SupplierGoodsFormActivity activity) {
        return activity.fileImageView;
    }

    public static String setThumbUrl(SupplierGoodsFormActivity activity, String value) {
        activity.thumbUrl = value;
        return value;
    }

    public static JSONObject getGoodsInfo(SupplierGoodsFormActivity activity) {
        return activity.goodsInfo;
    }

    public static String getAgentComName(SupplierGoodsFormActivity activity) {
        return activity.agentComName;
    }

    public static TextView getAgentComNameView(SupplierGoodsFormActivity activity) {
        return activity.agentGoodsText;
    }

    public static String getRateSymbol(SupplierGoodsFormActivity activity) {
        return activity.rateSymbol;
    }

    public static String getRateName(SupplierGoodsFormActivity activity) {
        return activity.rateName;
    }

    public static TextView getRateSummaryView(SupplierGoodsFormActivity activity) {
        return activity.customRateValueText;
    }

    public static TextView getRateLabelView(SupplierGoodsFormActivity activity) {
        return activity.goodsStateText;
    }

    public static TextView getGoodsTariffView(SupplierGoodsFormActivity activity) {
        return activity.customTariffEdit;
    }

    public static EditText getGoodsTariffRateView(SupplierGoodsFormActivity activity) {
        return activity.customTariffRateEdit;
    }

    public static TextView getTariffCurrencyView(SupplierGoodsFormActivity activity) {
        return activity.tariffCurrencyView;
    }

    public static TextView getPriceCurrencyView(SupplierGoodsFormActivity activity) {
        return activity.customRateNameText;
    }

    public static RadioButton getTariffTypeDefaultButton(SupplierGoodsFormActivity activity) {
        return activity.radioFirst;
    }

    public static RadioButton getTariffTypeCustomButton(SupplierGoodsFormActivity activity) {
        return activity.radioSecond;
    }

    public static RadioButton getNoGoodsTariffButton(SupplierGoodsFormActivity activity) {
        return activity.isGoodsTariffA;
    }

    public static RadioButton getGoodsTariffButton(SupplierGoodsFormActivity activity) {
        return activity.isGoodsTariffB;
    }

    public static RelativeLayout getGoodsTariffLayout(SupplierGoodsFormActivity activity) {
        return activity.goodsTariffLayout;
    }

    public static JSONArray setWuseDiamondAttrs(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.wuseDiamondAttrs = value;
        return value;
    }

    public static JSONArray setNotPackingUnitCates(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.notPackingUnitCates = value;
        return value;
    }

    public static int setTopCateId(SupplierGoodsFormActivity activity, int value) {
        activity.categoryId2 = value;
        return value;
    }

    public static RelativeLayout getSizeHeightLayout(SupplierGoodsFormActivity activity) {
        return activity.costLayout;
    }

    public static TextView getSizeSeparatorView(SupplierGoodsFormActivity activity) {
        return activity.sizeText;
    }

    public static EditText getSizeEndView(SupplierGoodsFormActivity activity) {
        return activity.sizeEndEdit;
    }

    public static EditText getSizeStartView(SupplierGoodsFormActivity activity) {
        return activity.goodsSizeStartInput;
    }

    public static RelativeLayout getConvertedPriceLayout(SupplierGoodsFormActivity activity) {
        return activity.customRateLayout;
    }

    public static RelativeLayout getPackingUnitLayout(SupplierGoodsFormActivity activity) {
        return activity.freightLayout;
    }

    public static int getPackingUnit(SupplierGoodsFormActivity activity) {
        return activity.isPackingUnit;
    }

    public static RadioButton getPieceUnitButton(SupplierGoodsFormActivity activity) {
        return activity.packingRadio;
    }

    public static RadioButton getWeightUnitButton(SupplierGoodsFormActivity activity) {
        return activity.radioB;
    }

    public static RadioButton getPackUnitButton(SupplierGoodsFormActivity activity) {
        return activity.radioC;
    }

    public static RelativeLayout getPackUnitLayout(SupplierGoodsFormActivity activity) {
        return activity.goodsNumberRow;
    }

    public static RelativeLayout getWeightUnitLayout(SupplierGoodsFormActivity activity) {
        return activity.contentLayout;
    }

    public static EditText getSizeLengthView(SupplierGoodsFormActivity activity) {
        return activity.size01Edit;
    }

    public static EditText getSizeWidthView(SupplierGoodsFormActivity activity) {
        return activity.size02Edit;
    }

    public static EditText getSizeHeightView(SupplierGoodsFormActivity activity) {
        return activity.size03Edit;
    }

    public static EditText getStoreGoodsSnView(SupplierGoodsFormActivity activity) {
        return activity.goodsSnEdit;
    }

    public static EditText getWeightStartView(SupplierGoodsFormActivity activity) {
        return activity.weightStartEdit;
    }

    public static EditText getWeightEndView(SupplierGoodsFormActivity activity) {
        return activity.weightEndEdit;
    }

    public static EditText getGoodsWeightView(SupplierGoodsFormActivity activity) {
        return activity.goodsWeightInput;
    }

    public static EditText getCtShopPriceView(SupplierGoodsFormActivity activity) {
        return activity.costEdit;
    }

    public static TextView getCategoryNameView(SupplierGoodsFormActivity activity) {
        return activity.categoryText;
    }

    public static TextView getSupplierNameView(SupplierGoodsFormActivity activity) {
        return activity.suppliersText;
    }

    public static TextView getGoodsTypeNameView(SupplierGoodsFormActivity activity) {
        return activity.titleView;
    }

    public static ImageView getMediaImageView(SupplierGoodsFormActivity activity) {
        return activity.videoImageUnused;
    }

    public static TextView getCostPriceTitleView(SupplierGoodsFormActivity activity) {
        return activity.costPriceTitleView;
    }

    public static RelativeLayout getUnitPriceLayout(SupplierGoodsFormActivity activity) {
        return activity.colorRow;
    }

    public static RelativeLayout getUnitPriceTipLayout(SupplierGoodsFormActivity activity) {
        return activity.TypeGroupBox;
    }

    public static RelativeLayout getFixedPriceLayout(SupplierGoodsFormActivity activity) {
        return activity.sizeLayout;
    }

    public static ArrayList<String> getAttrValues(SupplierGoodsFormActivity activity) {
        return activity.attrNames;
    }

    public static ArrayList<Integer> getAttrValueIds(SupplierGoodsFormActivity activity) {
        return activity.attrTypeIds;
    }

    public static JSONArray setErrorFieldList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.errorFieldList = value;
        return value;
    }

    public static JSONArray setErrorIdList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.errorIdList = value;
        return value;
    }

    public static JSONArray setGoodsErrorList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.goodsErrorList = value;
        return value;
    }

    public static TextView getGoodsPriceView(SupplierGoodsFormActivity activity) {
        return activity.customGoodsPriceText;
    }

    public static JSONArray setAttrList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.attrList = value;
        return value;
    }

    public static JSONArray setGoodsAddrList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.goodsAddrList = value;
        return value;
    }

    public static Currency getCurrencyHelper(SupplierGoodsFormActivity activity) {
        return activity.currency;
    }

    public static RelativeLayout getGoodsTypeRow(SupplierGoodsFormActivity activity) {
        return activity.selectAttrRow;
    }

    public static JSONArray setSuppliersList(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.suppliersArray = value;
        return value;
    }

    public static JSONArray getSuppliersList(SupplierGoodsFormActivity activity) {
        return activity.suppliersArray;
    }

    public static File setPhotoFile(SupplierGoodsFormActivity activity, File value) {
        activity.imageFile = value;
        return value;
    }

    public static String getVideoWidth(SupplierGoodsFormActivity activity) {
        return activity.videoWidth;
    }

    public static String getVideoHeight(SupplierGoodsFormActivity activity) {
        return activity.videoHeight;
    }

    public static String setVideoWidth(SupplierGoodsFormActivity activity, String value) {
        activity.videoWidth = value;
        return value;
    }

    public static String setVideoHeight(SupplierGoodsFormActivity activity, String value) {
        activity.videoHeight = value;
        return value;
    }

    public static TextView getTotalText(SupplierGoodsFormActivity activity) {
        return activity.priceText;
    }

    public static EditText getPriceInput(SupplierGoodsFormActivity activity) {
        return activity.costEdit;
    }

    public static EditText getRatioInput(SupplierGoodsFormActivity activity) {
        return activity.customRateInput;
    }

    public static RelativeLayout getPriceRow(SupplierGoodsFormActivity activity) {
        return activity.priceLayout;
    }

    public static ImageView getGoodsImage(SupplierGoodsFormActivity activity) {
        return activity.thumbView;
    }

    public static EditText getDiscountInput(SupplierGoodsFormActivity activity) {
        return activity.customPriceInput;
    }

    public static EditText getDiscountRateInput(SupplierGoodsFormActivity activity) {
        return activity.attr6Edit;
    }

    public static RelativeLayout getColorRow(SupplierGoodsFormActivity activity) {
        return activity.colorRow;
    }

    public static JSONArray setCountryJson(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.countryJson = value;
        return value;
    }

    public static JSONArray getCountryJson(SupplierGoodsFormActivity activity) {
        return activity.countryJson;
    }

    public static JSONArray setProvinceJson(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.provinceJson = value;
        return value;
    }

    public static JSONArray getProvinceJson(SupplierGoodsFormActivity activity) {
        return activity.provinceJson;
    }

    public static JSONArray setCityJson(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.cityJson = value;
        return value;
    }

    public static JSONArray getCityJson(SupplierGoodsFormActivity activity) {
        return activity.cityJson;
    }

    public static JSONArray setCateJson(SupplierGoodsFormActivity activity, JSONArray value) {
        activity.categoryArray = value;
        return value;
    }

    public static JSONArray getCateJson(SupplierGoodsFormActivity activity) {
        return activity.categoryArray;
    }

    public void fixListViewHeight(ListView value) {
        setListViewHeight(value);
    }

    public static int setGoodsBuyType(SupplierGoodsFormActivity activity, int value) {
        activity.goodsType2 = value;
        return value;
    }

    public static String setAgentComName(SupplierGoodsFormActivity activity, String value) {
        activity.agentComName = value;
        return value;
    }

    public static int setProvinceId(SupplierGoodsFormActivity activity, int value) {
        activity.provinceId = value;
        return value;
    }

    public static int setCityId(SupplierGoodsFormActivity activity, int value) {
        activity.cityId = value;
        return value;
    }

    public static int setPackingUnit(SupplierGoodsFormActivity activity, int value) {
        activity.isPackingUnit = value;
        return value;
    }

    public static int setGoodsRateType(SupplierGoodsFormActivity activity, int value) {
        activity.goodsRateType = value;
        return value;
    }

    public static int setAgentComId(SupplierGoodsFormActivity activity, int value) {
        activity.agentComId = value;
        return value;
    }
}
