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
	 * Sizes stay in pixels as given; convertDpToPx is for values given in dp.
	 */
	public static int gridWidthPx = 625;
	public static int gridHeightPx = 605;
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
	public TextView activeTextView;
	public SimpleAdapter specAdapter;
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
	public RelativeLayout countryLayout;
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
	public int retryCount;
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
	public EditText goodsNumberInput;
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
	public int categoryId3 = 0;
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
	public Map<Integer, String> specNames = new HashMap<>();
	public Map<Integer, String> specValues = new HashMap<>();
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
		activity.activeTextView = view;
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
		return activity.categoryId3;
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

	public static int setCategoryId3(SupplierGoodsFormActivity activity, int categoryId3)
	{
		activity.categoryId3 = categoryId3;
		return categoryId3;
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
}
