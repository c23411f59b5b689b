/*
 * Lays a list of goods attributes out in a RecyclerView, draws every row into one tall bitmap,
 * writes it as a JPEG into the public DCIM gallery, then either saves it again through ShareUtil
 * or offers WeChat sharing. A caller must call setActivity before startCapture, and usually
 * setShareData and setSaveMode as well. The share button or startCapture shows a wait dialog and
 * posts CaptureRunnable to the handler. That runnable hands the bitmap to SaveThread, which
 * records imagePath and posts RecycleBitmapRunnable back to the handler to show the options. The
 * fields bitmap, imagePath, title and saveMode carry state between these steps across threads.
 */
package app.colorless;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextItemAdapter;
import app.common.BitmapUtils;
import app.common.Md5Util;
import app.common.model.GoodsAttribute;
import app.log.RemoteLog;
import cn.fenberex.ridiamonds.utils.ShareUtil;
import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.goods.GoodsActivity;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.kongzue.dialog.v3.ShareDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ui.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsShareFragment extends BaseFragment implements View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    public Button shareButton;
    public LinearLayoutManager layoutManager;

    public String title = "";
    /**
     * Written by CaptureRunnable, read by SaveThread, and recycled by RecycleBitmapRunnable once
     * the JPEG exists on disk.
     */
    public Bitmap bitmap;
    /**
     * Created in onCreateView on the current looper. Every dialog and share step is posted here,
     * and onDetach clears whatever is still pending.
     */
    public ContextHandler handler;
    public ArrayList<GoodsAttribute> items = new ArrayList<>();
    public TextItemAdapter adapter;
    public String footer = "";
    /**
     * Becomes part of the hashed file name in saveBitmap. setShareData overwrites it with softId.
     */
    public int imageIndex = 0;
    /**
     * Any value above zero makes showShareOptions save straight to the gallery instead of opening
     * the share dialog.
     */
    public int saveMode = 0;

    /**
     * Both storage permissions are requested together with request code 1, but the check only
     * looks at write access.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Set by SaveThread to the saved file's path on success and to "" on every failure path.
     * SaveImageTask and ShareRunnable read it afterwards.
     */
    public String imagePath = "";

    /**
     * Held weakly, so get() can return null once the activity is gone. Dialogs, toasts and the
     * WeChat API all read it.
     */
    public WeakReference<AppCompatActivity> activityRef;

    /**
     * Builds a fresh view holder for every adapter position instead of reading the visible
     * children, so rows scrolled out of view are drawn as well. Each row is measured at the list's
     * width with free height, laid out, and its drawing cache taken. The row bitmaps are then
     * stacked top to bottom on one canvas. For example, rows 100, 60 and 40 px high give a 200 px
     * bitmap with rows at y 0, 100 and 160. Returns null when the list has no adapter.
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        Bitmap bitmap;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            Bitmap cacheBitmap;
            Paint paint = new Paint();
            // maxMemory is converted to KB and an eighth of it is used as the limit. LruCache's
            // default sizeOf counts each entry as 1, so this limit is an entry count: a 256 MB
            // heap gives 32768 entries.
            int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);
            int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            int height = 0;
            for (int i = 0; i < itemCount; i++) {
                RecyclerView.ViewHolder viewHolder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(viewHolder, i);
                // EXACTLY on the width and UNSPECIFIED on the height let each row wrap its content
                // to its natural height at the list's width.
                viewHolder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                viewHolder.itemView.layout(0, 0, viewHolder.itemView.getMeasuredWidth(), viewHolder.itemView.getMeasuredHeight());

                viewHolder.itemView.setDrawingCacheEnabled(true);
                viewHolder.itemView.buildDrawingCache();
                cacheBitmap = viewHolder.itemView.getDrawingCache();
                // A row whose drawing cache comes back null is left out of the cache. Its height
                // is still added, though, and the second loop skips indexes without an entry.
                if (cacheBitmap != null) {
                    bitmapCache.put(String.valueOf(i), cacheBitmap);
                }

                height += viewHolder.itemView.getMeasuredHeight();
            }

            // If every row measures zero height, createBitmap throws for the zero height.
            // CaptureRunnable's catch then dismisses the dialog.
            bitmap = Bitmap.createBitmap(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bitmap);
            Drawable lBackground = recyclerView.getBackground();

            // Only a solid color background is painted under the rows; any other background leaves
            // the unpainted pixels transparent.
            if (lBackground instanceof ColorDrawable) {

                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }

            int iHeight = 0;
            for (int i = 0; i < itemCount; i++) {
                Bitmap bmp = bitmapCache.get(String.valueOf(i));
                if (bmp == null) {
                    continue;
                }
                // iHeight advances only by bitmaps actually drawn, so any space left over from
                // rows without a cache ends up at the bottom.
                bigCanvas.drawBitmap(bmp, 0f, iHeight, paint);
                iHeight += bmp.getHeight();
                // Each row bitmap is recycled right after it is copied onto the big canvas.
                bmp.recycle();
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    public GoodsShareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_goods_share, container, false);

        // Both branches cast the host to GoodsActivity, so a different host activity throws
        // ClassCastException here.
        GoodsActivity activity = null;
        if (Application.getInstance().getCompanyId() == 0 || Application.getInstance().getUserId() == 0) {
            activity = (GoodsActivity) this.getActivity();
        } else {
            activity = (GoodsActivity) this.getActivity();
        }
        // Bound to the looper running onCreateView, so posted runnables run on that thread.
        this.handler = new ContextHandler(Looper.myLooper(), rootView.getContext());

        // Asks again each time the view is created while write access is still missing. A refusal
        // does not stop the view from being built.
        requestStoragePermission(this.getActivity());

        // initViews must run first because refreshItems calls the adapter it creates.
        initViews();
        refreshItems();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping pending posts keeps capture, share and dismiss steps from running against a
        // detached fragment.
        handler.removeCallbacksAndMessages(null);
    }

    public void setImageIndex(int index) {
        this.imageIndex = index;
    }

    public void setTitle2(String title) {
        this.title = title;
    }

    /**
     * Rebuilds items from a JSON array, skipping entries whose value is one of the placeholder
     * strings. With language "en" the label comes from alias_name, otherwise from name. For
     * example, three entries where the second has value "--" leave two items. An empty array keeps
     * the old items. A missing key ends the loop with the items added so far, because items was
     * cleared first.
     */
    public void setShareData(JSONArray spefList, String footer, int softId, int goodsId) {
        this.footer = footer;
        // softId goes into imageIndex and so becomes part of the saved file's name.
        this.imageIndex = softId;

        try {
            if (spefList.length() > 0) {
                items.clear();
                for (int i = 0; i < spefList.length(); i++) {
                    JSONObject item = spefList.getJSONObject(i);
                    if (item.getString("value").equals("- -") || item.getString("value").equals("-") || item.getString("value").equals("--") || item.getString("value").equals("请选择/Please Choose")) {
                        continue;
                    }
                    GoodsAttribute goodsAttribute = new GoodsAttribute();
                    if (Application.getInstance().getLanguage().equals("en")) {
                        goodsAttribute.setName(item.getString("alias_name"));
                    } else {
                        goodsAttribute.setName(item.getString("name"));
                    }
                    goodsAttribute.setValue(item.getString("value"));
                    items.add(goodsAttribute);
                }
            }
        } catch (Exception e){

        }
        // Before onCreateView there is no adapter yet. setupAdapter later wraps this same list, so
        // the items still show.
        if(rootView != null) {
            notifyAdapterChanged();
        }
    }

    public void setActivity(AppCompatActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setSaveMode(int mode) {
            this.saveMode = mode;
    }

    /**
     * activityRef must already be set. The dialog stays up until a SaveThread path posts a dismiss
     * or CaptureRunnable fails.
     */
    public void startCapture() {
        WaitDialog.show(this.activityRef.get(), "");
        handler.postDelayed(new CaptureRunnable(), 500);
    }

    /**
     * Runs on the handler's looper so that views are measured and drawn there. The disk write is
     * moved to SaveThread.
     */
    public class CaptureRunnable implements Runnable {

        @Override
        public void run() {
            try {
                bitmap = captureRecyclerView(recyclerView);
                new GoodsShareFragment.SaveThread(rootView.getContext()).start();
            } catch (Exception e) {
                TipDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    /**
     * Target 0, 1 and 2 pick the platform by array index and set the matching WeChat scene: chat
     * session, timeline and favorite. Target 3 saves to the gallery, and any other value does
     * nothing. The same index comes from the share dialog.
     */
    public class ShareRunnable implements Runnable {

        public int shareTarget = 0;
        public ShareRunnable(int target){
            shareTarget = target;
        }

        @Override
        public void run() {
            try {
                if(shareTarget == 0 || shareTarget == 1 || shareTarget == 2) {
                    String[] platformName = new String[]{Wechat.NAME, WechatMoments.NAME,
                            WechatFavorite.NAME};
                    // Reports policy consent to MobSDK before ShareSDK is asked whether the WeChat
                    // client is installed. The message itself is sent through the WeChat open SDK.
                    MobSDK.submitPolicyGrantResult(true, null);
                    if (ShareSDK.getPlatform(platformName[shareTarget]).isClientValid()) {
                        IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), "YOUR_WECHAT_APP_ID", false);
                        api.registerApp("YOUR_WECHAT_APP_ID");
                        // An empty or unreadable imagePath makes decodeFile return null, so the
                        // next calls throw and the catch ends the share.
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                        WXImageObject imageObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObj;
                        // The thumbnail has to be scaled before the full bitmap is recycled on the
                        // next line.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                        bitmap.recycle();
                        msg.thumbData = BitmapUtils.toPngBytes(thumb, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        msg.title = title;
                        msg.description = title;

                        req.message = msg;
                        if(shareTarget == 0) {
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        }
                        if(shareTarget == 1) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        }
                        if(shareTarget == 2) {
                            req.scene = SendMessageToWX.Req.WXSceneFavorite;
                        }
                        req.transaction = "goods";
                        api.sendReq(req);
                    } else {
                        Toast.makeText(MobSDK.getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                    }
                } else if(shareTarget == 3){
                    // Each call creates a new cached thread pool for the task.
                    new GoodsShareFragment.SaveImageTask(title, imagePath).executeOnExecutor(Executors.newCachedThreadPool());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the saved share image into the gallery through ShareUtil. An empty path only
     * triggers a failure toast in onPostExecute.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        public String title = "";
        public String path = "";
        public SaveImageTask(String title, String path) {
            this.title = title;
            this.path = path;
        }

        @Override
        public String doInBackground(String... params) {

            // The path is returned unchanged, and saving is attempted only when it is non-empty.
            String result = this.path;
            try {
                if (this.path != null) {
                    File file = new File(this.path);
                    if (!this.path.isEmpty()) {
                        Uri uri = Uri.fromFile(file);
                        ShareUtil.saveImage(activityRef.get(), uri, title, file, 1);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return result;

        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Runs on the main thread and reports only the empty-path case; a successful save
                // shows nothing here.
                if (path.isEmpty()) {
                    Toast.makeText(activityRef.get(), "图片生成失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }



    /**
     * Runs off the main thread. A successful save posts RecycleBitmapRunnable. A null result, a
     * missing file or an exception clears imagePath and dismisses the wait dialog through the
     * handler.
     */
    public class SaveThread extends Thread {

        public WeakReference<Context> contextRef;

        public SaveThread(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {

            try {
                String[] imageArray = saveBitmap(contextRef, bitmap, imageIndex);
                if (imageArray != null) {
                    // Registers the written file again through insertImageToMediaStore, using the
                    // path and the bare file name.
                    insertImageToMediaStore(rootView.getContext(), imageArray[0], imageArray[1]);
                    File file = new File(imageArray[0]);
                    // Success is judged only by whether a file exists at the returned path.
                    if (file.exists()) {
                        imagePath = imageArray[0];
                        handler.post(new RecycleBitmapRunnable(Uri.fromFile(file)));
                    } else {
                        imagePath = "";
                        dismissWaitOnUi();
                    }
                } else {
                    imagePath = "";
                    dismissWaitOnUi();
                }
            } catch (Exception e) {
                imagePath = "";
                dismissWaitOnUi();
                // The stack trace prints only in debug builds, but the message is always sent to
                // RemoteLog.
                if (Application.debugLog)
                    e.printStackTrace();
                RemoteLog.sendError(e.getMessage());
            }
        }
    }

    /**
     * The file name is the MD5 of "shareImage_<random>_<fileIndex>" plus ".jpg", for example from
     * "shareImage_4711_2". The gallery title and path prefix it with the app name and "_". On
     * Android Q and later the MediaStore row gets RELATIVE_PATH DCIM/GemShopImage/; older versions
     * set DATA under /sdcard/DCIM/Camera/GemShopImage/. Returns {path, fileName}, or null on any
     * exception, including a cleared contextRef.
     */
    public final String[] saveBitmap(WeakReference<Context> contextRef, Bitmap bitmap, int fileIndex) {
        try {
            long tsLong = System.currentTimeMillis();//获取当前时间戳
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String d = simpleDateFormat.format(new Date(tsLong));
            String fileName = Md5Util.md5("shareImage_" + randomSuffix() + "_" + String.valueOf(fileIndex)) + ".jpg";

            long timeInMillis = System.currentTimeMillis();

            // 保存图片的信息
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, contextRef.get().getString(R.string.my_app_name) + "_" + fileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, contextRef.get().getString(R.string.my_app_name) + "_" + fileName);
            values.put(MediaStore.Images.Media.DATE_TAKEN, timeInMillis);
            // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, hence the division by
            // 1000.
            values.put(MediaStore.Images.Media.DATE_MODIFIED, timeInMillis / 1000);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            String desPath = "";
            String path = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "GemShopImage/");
                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/GemShopImage/" + contextRef.get().getString(R.string.my_app_name) + "_" + fileName;
                desPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/GemShopImage/";
            } else {
                values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/Camera/GemShopImage/" + contextRef.get().getString(R.string.my_app_name) + "_" + fileName);
                path = "/sdcard/DCIM/Camera/GemShopImage/" + contextRef.get().getString(R.string.my_app_name) + "_" + fileName;
                desPath = "/sdcard/DCIM/Camera/GemShopImage/";
            }
            File appDir = new File(desPath);
            if (!appDir.exists()) {
                // mkdir creates only the last directory level and its result is not checked.
                appDir.mkdir();
            }
            File file = new File(appDir,  "/" + fileName);
            if (!file.exists()) {
                // The JPEG is written at quality 100 through the stream the resolver opens for the
                // new MediaStore row.
                Uri uri = contextRef.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100
                        , contextRef.get().getContentResolver().openOutputStream(uri));
            }
            MediaScannerConnection.scanFile(contextRef.get(), new String[]{fileName}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            return new String[]{path, fileName};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * nextInt(99999) yields 0 to 99998, so the suffix lies between 1 and 99999.
     */
    public final String randomSuffix() {
        Random random = new Random();
        int number = random.nextInt(99999) + 1;
        return String.valueOf(number);
    }

    /**
     * SaveThread runs in the background, so the dismiss is posted to run on the handler's thread.
     */
    private void dismissWaitOnUi() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TipDialog.dismiss();
            }
        });
    }


    /**
     * insertImage copies the file into MediaStore and returns its URI string. The method then asks
     * the media scanner to index the path by broadcast and by scanFile. A FileNotFoundException
     * leaves the result as "".
     */
    public static String insertImageToMediaStore(Context context, String imagePath, String fileName) {
        String url = "";
        try {
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, fileName, "图片的描述");

                //发送广播通知更新图库，这样系统图库可以找到这张图片
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));

            MediaScannerConnection.scanFile(context, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (FileNotFoundException  e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Runs on the handler after a successful save. It dismisses the wait dialog and shows the
     * options, then frees the captured bitmap because the image now lives on disk.
     */
    public class RecycleBitmapRunnable implements Runnable {
        public RecycleBitmapRunnable(Uri uri) {}

        @Override
        public void run() {

            TipDialog.dismiss();
            try {
                showShareOptions();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The four dialog items are added in the order WeChat, moments, favorite, more, which becomes
     * index 0 to 3.
     */
    public final void showShareOptions() {
        try {
            if (saveMode > 0) {
                new SaveImageTask(title, imagePath
                ).executeOnExecutor(Executors.newCachedThreadPool());
            } else {
                List<ShareDialog.Item> shareItems = new ArrayList<>();
                shareItems.add(new ShareDialog.Item(activityRef.get(), R.drawable.icon64_wx_logo, getString(R.string.app_weixin_name)));
                shareItems.add(new ShareDialog.Item(activityRef.get(), R.drawable.icon_res_download_moments, getString(R.string.app_weixin_pyq)));
                shareItems.add(new ShareDialog.Item(activityRef.get(), R.drawable.icon_res_download_collect, getString(R.string.app_weixin_sc)));
                shareItems.add(new ShareDialog.Item(activityRef.get(), R.drawable.share_more, getString(R.string.see_more)));
                ShareDialog.show(activityRef.get(), shareItems, new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onClick(ShareDialog dialog, int index, ShareDialog.Item item) {

                        // The dialog index is passed on as the share target, so the order of
                        // shareItems must match the targets in ShareRunnable.
                        handler.post(new ShareRunnable(index
                        ));
                        return false;
                    }

                }).setTitle(getString(R.string.app_share)).setCancelButtonText(getString(R.string.app_cancel));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exceptions are swallowed, and the result of the request is not read in this class.
     */
    public void requestStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The adapter exists only after setupAdapter, so callers check rootView first.
     */
    public final void notifyAdapterChanged() {
        // 通知Adapter数据发生变化
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the share button registers this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareImgButton:
                startCapture();
                break;
        }
    }

    /**
     * The header and footer become adapter rows, so captureRecyclerView draws them into the image
     * as well. footer is read only here, while the view is built; a later setShareData call does
     * not change the footer text.
     */
    public final void addHeaderAndFooter() {
        View headerView = getLayoutInflater().inflate(R.layout.item_goods_share_header, (ViewGroup)recyclerView.getParent(), false);
        adapter.addHeaderView(headerView);

        View footerView = getLayoutInflater().inflate(R.layout.item_goods_share_footer, (ViewGroup)recyclerView.getParent(), false);
        if(!footer.isEmpty()) {
            ((TextView) footerView.findViewById(R.id.footerTv)).setText(footer);
            ((TextView) footerView.findViewById(R.id.footerTv)).setVisibility(View.VISIBLE);
        }else {
            ((TextView) footerView.findViewById(R.id.footerTv)).setText("");
            ((TextView) footerView.findViewById(R.id.footerTv)).setVisibility(View.GONE);
        }
        adapter.addFooterView(footerView);
    }

    public final void setupAdapter() {
        // The adapter wraps the same items list that setShareData fills, so a notify is enough to
        // show changes.
        adapter = new TextItemAdapter(rootView.getContext(), items);
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }

    public void refreshItems() {
        if(rootView != null) {
            notifyAdapterChanged();
        }
    }

    /**
     * The adapter must exist before addHeaderAndFooter attaches its rows.
     */
    public final void initViews() {
        shareButton = rootView.findViewById(R.id.shareImgButton);
        shareButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        addHeaderAndFooter();
    }
}
