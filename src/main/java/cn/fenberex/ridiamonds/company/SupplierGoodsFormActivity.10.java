package cn.fenberex.ridiamonds.company;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.MyToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.shared.common.UriPathHelper;
import app.api.ApiRequester;
import app.log.RemoteLog;
import app.common.model.Currency;
import app.util.ImageFileHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SupplierGoodsFormActivity extends UserBaseActivity implements View.OnClickListener {

    public RelativeLayout selectImgLayout;
    public SimpleAdapter goodsAdapter2;
    public RelativeLayout rootLayout;
    public MyToolbar toolbar;
    public TextView titleView;

    public RelativeLayout costPanel;
    public RelativeLayout costLayout;

    public RelativeLayout freightLayout;
    public RelativeLayout bottomBar;
    public static int gridHeightPx = 605;

    public TextView priceText;

    public ImageView categoryIcon;
    public RadioButton packingRadio;

    public JSONArray attrArray3 = new JSONArray();
    public JSONArray attrIds2 = new JSONArray();
    public int selectedIndex;

    public ImageView cameraImageView;
    public int imageUploaded = 0;
    public String imageFilePath = "";
    public ImageView errorImageIcon;
    public ImageView errorVideoIcon;

    public ImageView errorPriceIcon;
    public String pictureUrl = "";

    public String brandId ="";
    public androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager;
    public IntentFilter receiverFilter;

    public EditText customTariffRateEdit;
    public TextView customRateValueText;
    public TextView goodsSnText;
    public EditText attr1Edit;
    public EditText attr2Edit;
    public EditText attr5Edit;
    public EditText sizeEndEdit;
    public EditText attr3Edit;
    public EditText attr6Edit;
    public JSONArray attrTextList = new JSONArray();
    public JSONArray attrArray2 = new JSONArray();
    public Map<Integer, String> imageIndexMap = new HashMap<Integer, String>();
    public String country = "";

    public JSONArray attributeValues;
    public ListView attrList2;

    public TextView customGoodsTariffLabel;
    public TextView currencyText;
    public RelativeLayout goodsNumberRow;
    public int goodsType = 0;
    public int pageSize = 5;
    public int pageIndex = 0;
    public String categoryName = "";
    public Currency httpClient = new Currency();

    public int retryCount = 0;
    /**
     * Bound to the looper of the thread that constructs the activity. Runnables posted from the
     * worker threads therefore run there.
     */
    public UserBaseActivity.ContextHandler handler = new UserBaseActivity.ContextHandler(Looper.myLooper(), this);

    public String customRateName = "";

    public RelativeLayout colorRow;
    public float density;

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
                if (getAction(SupplierGoodsFormActivity.this).equals("edit")) {
                    params.put("goods_id", String.valueOf(getGoodsId(SupplierGoodsFormActivity.this)));
                }
                // These puts write each key back with its own value. They leave the map unchanged,
                // except that missing keys become present with null.
                params.put("custom_goods_price", params.get("custom_goods_price"));
                params.put("custom_rate_data", params.get("custom_rate_data"));
                params.put("custom_currency",getNameValue(SupplierGoodsFormActivity.this));
                params.put("custom_rate_name",getCustomRateName(SupplierGoodsFormActivity.this));
                params.put("custom_rate_symbol",getPriceText(SupplierGoodsFormActivity.this));
                params.put("custom_rate_id",getUnitCount(SupplierGoodsFormActivity.this));
                params.put("custom_tariffs_type",getTariffsType(SupplierGoodsFormActivity.this));
                params.put("custom_is_goods_tariff",getIsGoodsTariff(SupplierGoodsFormActivity.this));
                params.put("custom_goods_tariff",params.get("custom_goods_tariff"));
                params.put("custom_goods_tariff_bl",params.get("custom_goods_tariff_bl"));
                // Name and keywords are both copied from goods_sn, so goods_sn must already be in
                // the map or both become null.
                params.put("goods_name", params.get("goods_sn"));
                params.put("keywords", params.get("goods_sn"));
                params.put("cat_id", String.valueOf(getPageCount(SupplierGoodsFormActivity.this)));
                params.put("top_cate_id", String.valueOf(getTopCateId(SupplierGoodsFormActivity.this)));
                params.put("suppliers_id", String.valueOf(getStepCount(SupplierGoodsFormActivity.this)));
                params.put("goods_thumbnail_img", getThumbnailImg(SupplierGoodsFormActivity.this));
                params.put("guojia_id", getUploadHelper(SupplierGoodsFormActivity.this));
                params.put("shengfen_id", getProvinceId(SupplierGoodsFormActivity.this));
                params.put("city_id", getCityId(SupplierGoodsFormActivity.this));
                params.put("media_file",getBrandName(SupplierGoodsFormActivity.this));
                params.put("media_thumbnail_file",getMediaThumbnailFile(SupplierGoodsFormActivity.this));
                params.put("pdf_file",getBrandIdValue(SupplierGoodsFormActivity.this));
                params.put("pdf_thumbnail_file",getUnitNameText(SupplierGoodsFormActivity.this));
                params.put("image_file",getImageFile(SupplierGoodsFormActivity.this));
                params.put("image_thumbnail_file", getImageThumbnailFile(SupplierGoodsFormActivity.this));
                params.put("goods_type", String.valueOf(getPageIndex(SupplierGoodsFormActivity.this)));
                params.put("is_upload_img", String.valueOf(imageUploaded));
                params.put("goods_buy_type", String.valueOf(getGoodsBuyType(SupplierGoodsFormActivity.this)));
                params.put("is_packing_unit", String.valueOf(getUnitMode(SupplierGoodsFormActivity.this)));

                String attrValues = "";
                String attrIds = "";
                // Both lists are sent as comma-prefixed strings; commas inside values are stripped
                for (int i = 0; i < getAttrValueList(SupplierGoodsFormActivity.this).size(); i++) {
                    attrValues = attrValues + "," +  ((String)getAttrValueList(SupplierGoodsFormActivity.this).get(i)).replace(",","");
                }
                for (int j = 0; j < getPageSize2(SupplierGoodsFormActivity.this).size(); j ++) {
                    attrIds = attrIds + "," + getPageSize2(SupplierGoodsFormActivity.this).get(j);
                }

                params.put("user_id", Application.getInstance().getUserIdMd());
                params.put("UniqueID", Application.getInstance().uniqueId);
                params.put("attrvlauelist", attrValues);
                params.put("attridlist", attrIds);
                params.put("agent_com_id", getLoadCount(SupplierGoodsFormActivity.this));
                String response = ApiRequester.postRequest("mygoodsaudit/" + getAction(SupplierGoodsFormActivity.this), params);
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
    /**
     * The first callback shows an empty wait dialog and the second dismisses TipDialog. They are
     * expected to come in that order for one request.
     */
    public class ConnectionErrorCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int requestCode) {
            WaitDialog.show(SupplierGoodsFormActivity.this, "");
        }

        @Override
        public void onFinish(int requestCode) {
            TipDialog.dismiss();
        }
    }
    public class ScrollToViewRunnable implements Runnable {

        public LinearLayout targetLayout;
        public int rowIndex = 0;
        public ScrollToViewRunnable(LinearLayout destLayout, int rowFlag)
        {
            targetLayout = destLayout;
            rowIndex = rowFlag;
        }

        @Override
        public void run() {
            // Scrolls to the layout's top plus one unit of getUnitIndex(…, 90) per row. For
            // example, rowIndex 2 adds twice that value.
            getScrollView(SupplierGoodsFormActivity.this).scrollTo(0, targetLayout.getTop() + getUnitIndex(SupplierGoodsFormActivity.this, 90) * rowIndex);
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
                imageUploaded = 1;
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
     * Writes at the index given by getCategoryId at the moment of typing, not at a fixed index for
     * this field. That index must be set before the field gets focus, and must be within the list,
     * or set throws.
     */
    public class AttrTextWatcher implements TextWatcher
    {

        public EditText editText;
        public AttrTextWatcher(EditText mEditText)
        {
            editText = mEditText;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Written again in afterTextChanged with the final text. The value stored last is the
            // complete field content.
            getAttrValueList(SupplierGoodsFormActivity.this).set(getCategoryId(SupplierGoodsFormActivity.this), charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            getAttrValueList(SupplierGoodsFormActivity.this).set(getCategoryId(SupplierGoodsFormActivity.this), editable.toString());
            ((RelativeLayout)editText.getParent().getParent()).setBackgroundColor(Color.WHITE);

        }
    }

    public class ImageLoadRunnable implements Runnable {
        public WeakReference<ImageView> imageViewRef;
        public Bitmap bitmap;
        public ImageLoadRunnable(Bitmap bitmap, ImageView imageView)
        {
            this.bitmap = bitmap;
            imageViewRef = new WeakReference<ImageView>(imageView);
        }
        @Override
        public void run() {
            try {
                // A null bitmap means decoding failed. The error drawable is shown in its place.
                if (bitmap != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                } else {
                    com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.img_error).into(imageViewRef.get());//返回一张默认图片
                    Toast.makeText(SupplierGoodsFormActivity.this, "NULL", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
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
                        setSearchText(SupplierGoodsFormActivity.this, "");
                        com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.moren_goodsimg).into(imageViewRef.get());//返回一张默认图片
                        Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_video_file), Toast.LENGTH_LONG).show();
                    } else {
                            // Integer.valueOf throws on a null or non-numeric width or height; the
                            // catch below absorbs it and no preview is drawn. A width of 0 skips
                            // the check. The check passes only when width and height differ by
                            // more than 10, e.g. 1920x1080. The warning is advisory: the preview
                            // below is still loaded.
                            if (Integer.valueOf(getPictureName(SupplierGoodsFormActivity.this)) > 0 && (Integer.valueOf(getPictureName(SupplierGoodsFormActivity.this)) - Integer.valueOf(getPictureTag(SupplierGoodsFormActivity.this)) > 10 || Integer.valueOf(getPictureTag(SupplierGoodsFormActivity.this)) - Integer.valueOf(getPictureName(SupplierGoodsFormActivity.this)) > 10)) {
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
                setSearchKeyword(SupplierGoodsFormActivity.this, UriPathHelper.resolvePath(SupplierGoodsFormActivity.this, dataIntent.getData()));
                File file = new File(getPdfPath(SupplierGoodsFormActivity.this));
                // PDFs larger than 2 MB are discarded
                if (file.length() / 1024 > 2048) {
                    setSearchKeyword(SupplierGoodsFormActivity.this, "");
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
                    setSearchKeyword(SupplierGoodsFormActivity.this, "");
                    com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.moren_goodsimg).into(imageViewRef.get());//返回一张默认图片
                    Toast.makeText(SupplierGoodsFormActivity.this, getString(R.string.pls_select_pdf_file), Toast.LENGTH_LONG).show();
                } else {
                    // A valid file gets only the fixed PDF icon; the document itself is not
                    // rendered.
                    if (pdfUri != null) {
                        com.bumptech.glide.Glide.with(SupplierGoodsFormActivity.this).load(R.drawable.pdf).into(imageViewRef.get());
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
                setSearchText(SupplierGoodsFormActivity.this, UriPathHelper.resolvePath(contextRef.get(), dataIntent.getData()));
                File file = new File(getVideoPath(SupplierGoodsFormActivity.this));
                // Videos larger than 2 MB are discarded
                if (file.length() / 1024 > 2048) {
                    setSearchText(SupplierGoodsFormActivity.this, "");
                } else {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(file.getAbsolutePath());
                    // Width and height are stored as the strings returned by the retriever, which
                    // may be null; VideoPreviewRunnable parses them.
                    setPictureName(SupplierGoodsFormActivity.this, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    setPictureTag(SupplierGoodsFormActivity.this, retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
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
}
