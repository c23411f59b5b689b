/*
 * Fetches the user's promotion link, shows it as text and as a QR code with the user's portrait in
 * the middle, and lets the user copy the text or save the image to the gallery. onCreate calls
 * initView, which posts the "user/promote_code" request. On success, PromoteCodeCallback calls
 * showQrCode, and generateQrCode draws the plain code at once. It then starts
 * PortraitLoaderThread, which downloads the portrait off the main thread and posts
 * ComposeBitmapTask to handler. That task overlays the portrait and stores the result in
 * codeBitmap, which the toolbar menu's SaveImageThread later writes to disk, reporting back
 * through SaveResultRunnable on handler.
 */
package cn.fenberex.ridiamonds.member;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.MemberBaseActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import app.common.Md5Util;
import app.adapter.SelectableArrayAdapter;
import app.api.NetworkManager;
import app.log.RemoteLog;
import app.util.ClipboardHelper;
import app.util.StatusBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MyPromoteCodeActivity extends MemberBaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Checked together by hasPermission and requested together by the save menu item, so saving
     * needs both read and write storage access.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public ConfirmGrayToolbar toolbar;
    public ImageView codeImageView;
    /**
     * The plain QR code from generateQrCode, shown until the portrait overlay is ready.
     */
    public Bitmap qrBitmap;
    public TextView codeTextView;
    public Button copyButton;
    /**
     * The composed QR-plus-portrait image; it stays null until ComposeBitmapTask runs, and while
     * it is null the save menu item does nothing.
     */
    public Bitmap codeBitmap;

    /**
     * Bound to the looper of the thread constructing the activity, which for a system-created
     * activity is the main thread, so runnables posted here from worker threads can touch views
     * and show dialogs.
     */
    public MessageHandler handler = new MessageHandler(Looper.myLooper(), this);


    /**
     * Inserts the file at srcPath into MediaStore under fileName and returns the content URI
     * string, or "" if the file is not found. It then asks the scanner, both by broadcast and by
     * MediaScannerConnection, to index the file; the scan callback is empty.
     */
    public static String saveImageToGallery(Context context, String srcPath, String fileName) {
        //保存图片到本地
        String imageUrl = "";
        try {
            imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    srcPath, fileName, "图片的描述");
            //相册刷新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + srcPath)));
            MediaScannerConnection.scanFile(context, new String[]{srcPath},
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        //扫描完成调用这个方法,扫描到多个文件就回调多次.
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return imageUrl ;

    }


    /**
     * Posted to handler so the result dialog is shown on the main thread; an empty savedPath means
     * failure, any other value is shown after the success text for 3000 ms.
     */
    public class SaveResultRunnable implements Runnable {
        public String savedPath = "";

        public SaveResultRunnable(String s) {
            savedPath = s;
        }

        @Override
        public void run() {
            if (!savedPath.isEmpty()) {
                TipDialog.show(MyPromoteCodeActivity.this, getString(R.string.data_download_cg_hint) + savedPath, TipDialog.TYPE.SUCCESS).setTipTime(3000);
            } else {
                TipDialog.show(MyPromoteCodeActivity.this, getString(R.string.update_app_model_error), TipDialog.TYPE.ERROR).setTipTime(3000);
            }

        }
    }

    /**
     * Runs on a worker thread because it does file I/O. It writes codeBitmap as JPEG at quality
     * 100 into DCIM/MyStoreImage, then registers it with the media store.
     */
    public class SaveImageThread extends Thread {
        @Override
        public void run() {
            try {
                String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/MyStoreImage";
                File filePath = new File(savePath);
                // mkdir creates only the last folder, relying on DCIM already existing.
                if (!filePath.exists()) {
                    //如果工程文件夹下不存在该文件夹
                    filePath.mkdir();//创建文件夹
                }

                // The name is a hash of the user id, so each user always maps to the same file;
                // the leading slash is absorbed when File joins parent and child.
                String tempName = "/" + Md5Util.md5("codeImage_" + Application.getInstance().getUserIdMd()) + ".jpg";


                File image = new File(filePath, tempName);
                // When a file with this name already exists it is not rewritten, so the image
                // saved first for this user is kept.
                if (!image.exists()) {
                    //如果不存在该图片名称
                    FileOutputStream fos = new FileOutputStream(image);
                    MyPromoteCodeActivity.getCodeBitmap(MyPromoteCodeActivity.this).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                }
                String fileName = image.getAbsolutePath();

                //update media library
                MediaScannerConnection.scanFile(MyPromoteCodeActivity.this, new String[]{fileName},
                        null, new MediaScannerConnection.OnScanCompletedListener() {
                            //扫描完成调用这个方法,扫描到多个文件就回调多次.
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });

                // The URI returned by the insert is discarded; the message posted next carries the
                // file path instead.
                MyPromoteCodeActivity.this.saveImageToGallery(MyPromoteCodeActivity.this, fileName, Md5Util.md5("codeImage_" + Application.getInstance().getUserIdMd()) + ".jpg");
                MyPromoteCodeActivity.getHandler(MyPromoteCodeActivity.this).post(new SaveResultRunnable(fileName));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                MyPromoteCodeActivity.getHandler(MyPromoteCodeActivity.this).post(new SaveResultRunnable(""));
            } catch (IOException e) {
                e.printStackTrace();
                MyPromoteCodeActivity.getHandler(MyPromoteCodeActivity.this).post(new SaveResultRunnable(""));
            }

        }


    }

    /**
     * Runs loadPortraitAndPost off the main thread, because that method does a blocking HTTP
     * download; any exception is only printed.
     */
    public class PortraitLoaderThread extends Thread {
        public String portraitUrl = "";
        public Bitmap qrBitmap;

        public PortraitLoaderThread(Bitmap qr, String portraitUrl) {
            this.portraitUrl = portraitUrl;
            this.qrBitmap = qr;
        }

        @Override
        public void run() {
            try {
                loadPortraitAndPost(qrBitmap, portraitUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the promotion code response: a wait dialog is shown at start and dismissed at
     * finish, whatever the outcome.
     */
    public class PromoteCodeCallback implements com.yanzhenjie.nohttp.rest.OnResponseListener<String> {
        @Override
        public void onStart(int what) {
            WaitDialog.show(MyPromoteCodeActivity.this, "");
        }

        @Override
        public void onFinish(int what) {
            TipDialog.dismiss();
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            JSONObject mainJSONObject;
            int code;
            String message;

            int responseCode = response.responseCode();
            String data;

            // Other HTTP statuses fall through with no dialog.
            if (responseCode == 200) {
                //请求成功
                data = response.get();//请求成功，返回请求的数据
                try {
                    if (data != null && data.length() > 0) {
                        mainJSONObject = new JSONObject(data);
                        // The body is an envelope with code, msg and data; code 200 is success,
                        // 9999 logs the user out, and any other code shows msg in a dialog.
                        code = mainJSONObject.getInt("code");
                        message = mainJSONObject.getString("msg");
                        if (Application.debugLog) System.out.println(data);
                        if (code == 200) {
                            // Only the reply to the request sent by requestPromoteCode, tagged
                            // code12, is acted on.
                            if (what == NetworkManager.code12) {
                                JSONObject promoteData;
                                promoteData = mainJSONObject.getJSONObject("data");
                                // data.url is both encoded into the QR code and shown as text, and
                                // data.portrait is the image URL for the overlay. A missing key
                                // throws JSONException, which the catch below reports to
                                // RemoteLog.
                                MyPromoteCodeActivity.showQrCode(MyPromoteCodeActivity.this, promoteData.getString("url"), promoteData.getString("portrait"));
                                MyPromoteCodeActivity.getCodeTextView(MyPromoteCodeActivity.this).setText(promoteData.getString("url"));
                            }

                        } else if (code == 9999) {
                            Application.getInstance().logout();
                        } else {
                            showMessageDialog(getString(R.string.data_wenxintishi), message);
                        }

                    } else {
                        showMessageDialog(getString(R.string.data_wenxintishi), MyPromoteCodeActivity.this.getString(R.string.web_connection_error));
                    }
                } catch (Exception e) {
                    if (Application.debugLog) {
                        e.printStackTrace();
                    }
                    RemoteLog.sendError(e.getMessage());
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
            // Only network errors produce a tip, shown for 1000 ms; other failures show nothing.
            if (response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError) {
                TipDialog.show(MyPromoteCodeActivity.this, (getString(R.string.web_connection_error)),
                        TipDialog.TYPE.SUCCESS).setTipTime(1000);

            }
        }
    }

    // 将头像缩放后叠加到二维码中心
    public static Bitmap overlayBitmaps(Bitmap bmp, Bitmap lgo) {
        // A null QR gives null and a null portrait gives the QR unchanged; a zero-sized QR gives
        // null and a zero-sized portrait gives the QR unchanged.
        Bitmap result = null;
        if (bmp == null) {
            return null;
        } else if (lgo == null) {
            return bmp;
        }

        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();
        int lgoW = lgo.getWidth();
        int lgoH = lgo.getHeight();

        if (bmpW == 0 || bmpH == 0) {
            return null;
        } else if (lgoW == 0 || lgoH == 0) {
            return bmp;
        }

        // The scale factor shrinks the portrait to one fifth of the QR width. For example, a 500
        // px QR and a 200 px portrait give 500 / 5 / 200 = 0.5, so the portrait is drawn 100 px
        // wide.
        float per = bmpW * 1.0f / 5 / lgoW;

        result = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bmp, 0, 0, null);
            // The scale is applied after the QR is drawn, so it affects only the portrait,
            // shrinking it toward the centre of the QR.
            canvas.scale(per, per, bmpW / 2, bmpH / 2);
            Bitmap borderBitmap = addWhiteBorder(lgo);
            // The offset is computed from the portrait size before scaling. With the numbers
            // above, the 220 px bordered image starts at (500 - 200) / 2 = 150, which the 0.5
            // scale around 250 maps to 200, so it covers 200 to 310 on each axis.
            canvas.drawBitmap(borderBitmap, (bmpW - lgoW) / 2, (bmpH - lgoH) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // On any drawing failure the caller receives null, which ComposeBitmapTask stores as
            // codeBitmap.
            result = null;
            e.getStackTrace();
        }
        return result;
    }

    public static Bitmap composeWithLogo(Bitmap qr, Bitmap portrait) {
        Bitmap result = overlayBitmaps(qr, portrait);

        return result;
    }

    /**
     * Runs on handler's thread so it can set the image view. A null composed bitmap clears the
     * view and leaves the save menu inactive, and exceptions are swallowed.
     */
    public class ComposeBitmapTask implements Runnable {
        public Bitmap baseBitmap = null;
        public Bitmap portraitBitmap = null;

        public ComposeBitmapTask(Bitmap qr, Bitmap portrait) {
            this.baseBitmap = qr;
            this.portraitBitmap = portrait;
        }

        public void run() {
            try {
                Bitmap bitmap = composeWithLogo(baseBitmap, portraitBitmap);

                MyPromoteCodeActivity.setCodeBitmap(MyPromoteCodeActivity.this, bitmap);
                MyPromoteCodeActivity.getCodeImageView(MyPromoteCodeActivity.this).setImageBitmap(MyPromoteCodeActivity.getCodeBitmap(MyPromoteCodeActivity.this));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Blocks on a GET with a 5 s connect timeout. On HTTP 200 it decodes the body; on any other
     * status it uses the launcher icon instead. If decoding gives null, overlayBitmaps returns the
     * QR as it is. If the URL or the connection throws, the exception is printed and nothing is
     * posted, so the plain QR stays on screen and codeBitmap stays null.
     */
    public void loadPortraitAndPost(Bitmap qrBitmap, String portraitUrl) {
        Bitmap stampBitmap = null;
        try {
            URL url = new URL(portraitUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = conn.getInputStream();
                stampBitmap = BitmapFactory.decodeStream(inStream);
                inStream.close();
            } else {
                stampBitmap = BitmapFactory.decodeResource(MyPromoteCodeActivity.this.getResources(), R.mipmap.ic_launcher);

                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                stampBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                // 把流关闭
                outStream.close();
            }

            conn.disconnect();

            ComposeBitmapTask composeBitmapTask = new ComposeBitmapTask(qrBitmap, stampBitmap);
            this.handler.post(composeBitmapTask);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean hasPermission() {
        return EasyPermissions.hasPermissions(this, storagePermissions);
    }

    /**
     * Returns a square whose side is the shorter side of bmp plus 20, with bmp drawn 10 px in, so
     * the extra length of a non-square image is cut off. For example, 200x150 gives a 170x170
     * square showing the top-left 160x150 of the image.
     */
    public static Bitmap addWhiteBorder(Bitmap bmp) {
        int borderSize = 20;
        int minSize = 0;
        if (bmp.getWidth() < bmp.getHeight()) {
            minSize = bmp.getWidth();
        } else {
            minSize = bmp.getHeight();
        }


        Bitmap bmpWithBorder = Bitmap.createBitmap(minSize + borderSize, minSize + borderSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpWithBorder);
        Paint p = new Paint();
        p.setAntiAlias(true);
        // Starts fully transparent so the DST_ATOP pass can tell drawn pixels from empty ones.
        canvas.drawARGB(0, 0, 0, 0);
        p.setColor(Color.WHITE);
        canvas.drawBitmap(bmp, borderSize / 2, borderSize / 2, p);
        // DST_ATOP keeps the image's own colour where it was drawn and fills the transparent
        // margin and any transparent pixels with the white paint, giving an opaque result with a
        // white frame.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(0, 0, minSize + borderSize, minSize + borderSize, p);


        return bmpWithBorder;
    }

    /**
     * Tags the request with code12, the value the callback checks before showing the code.
     */
    public final void requestPromoteCode() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UniqueID", Application.getInstance().uniqueId);
        this.postNetwork(NetworkManager.code12, "user/promote_code", params, new PromoteCodeCallback());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        EasyPermissions.somePermissionPermanentlyDenied(this, perms);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }


    /**
     * Finds the views and wires the toolbar and copy button, then sends the request last, because
     * the callback writes to codeImageView and codeTextView.
     */
    public void initView() {
        toolbar = (ConfirmGrayToolbar) this.findViewById(R.id.toolbar_normal);
        toolbar.setRightButtonIcon(R.drawable.menu_nav);
        // The menu rows come from the custom adapter, which holds a single save entry; the list
        // passed to show is empty.
        toolbar.setRightButtonOnClickLinster(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ArrayList<CharSequence> textSequenceList = new ArrayList<>();
                    textSequenceList.add(MyPromoteCodeActivity.this.getString(R.string.tg_code_save));
                    SelectableArrayAdapter selectableArrayAdapter = new SelectableArrayAdapter(MyPromoteCodeActivity.this, R.layout.item_my_bottom_menu, textSequenceList, 1);
                    BottomMenu.show(MyPromoteCodeActivity.this, new ArrayList<>(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            try {
                                // Saves only when a composed image exists. Without permission it
                                // asks for it under request code 1241; onPermissionsGranted is
                                // empty, so after granting, the user must pick save again.
                                if (MyPromoteCodeActivity.getCodeBitmap(MyPromoteCodeActivity.this) != null) {
                                    if (MyPromoteCodeActivity.hasStoragePermission(MyPromoteCodeActivity.this)) {
                                        new SaveImageThread().start();
                                    } else {
                                        EasyPermissions.requestPermissions(MyPromoteCodeActivity.this, getString(R.string.rationale_location_contacts_s), 1241, MyPromoteCodeActivity.getStoragePermissions());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setCustomAdapter(selectableArrayAdapter).setShowCancelButton(true).setMenuTextInfo(new TextInfo().setFontColor(R.color.black).setFontSize(12))
                            .setCancelButtonText(MyPromoteCodeActivity.this.getString(R.string.app_cancel)).setCancelable(true);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        codeImageView = (ImageView) this.findViewById(R.id.codeImg);
        codeTextView = (TextView) this.findViewById(R.id.codeTextView);
        copyButton = (Button) this.findViewById(R.id.copyBut);
        copyButton.setOnClickListener(this);


        requestPromoteCode();

    }

    /**
     * Shows an iOS-style light dialog with OK and cancel buttons whose listeners take no action;
     * the title always comes from the data_wenxintishi string.
     */
    public void showMessageDialog(String title, String message) {
        MessageDialog.build(this).setStyle(DialogSettings.STYLE.STYLE_IOS).setTheme(DialogSettings.THEME.LIGHT).setTitleTextInfo(new TextInfo().setFontColor(R.color.black)).
                setMessageTextInfo(new TextInfo().setFontColor(R.color.black)).
                setTitle(this.getString(R.string.data_wenxintishi)).
                setMessage(message).
                setOkButton(MyPromoteCodeActivity.this.getString(R.string.app_ok), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        return false;
                    }
                }).
                setCancelButton(MyPromoteCodeActivity.this.getString(R.string.app_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {

                        return false;
                    }
                }).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copyBut:
                // Copies whatever codeTextView shows, which is the link once the request has
                // succeeded.
                ClipboardHelper clipboardHelper = new ClipboardHelper(this, codeTextView);
                clipboardHelper.copyWithSuccessTip();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups would otherwise
        // return null.
        this.setContentView(R.layout.activity_my_promote_code);
        StatusBarHelper.setLightStatusBar(this);

        this.initView();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permission;
        switch (requestCode) {
            case 10001:
                if (grantResults.length > 0) {
                    permission = grantResults[0];
                }
                break;
        }

    }

    /**
     * Encodes the link as a 500x500 QR code with low error correction, UTF-8 text and a two-module
     * margin. If encode fails, matrix stays null and getWidth throws; when called from onSucceed,
     * that exception reaches its catch and is sent to RemoteLog.
     */
    public final void generateQrCode(String code, String portraitUrl) {
        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix = null;
        try {
            matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 500, 500, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Because the matrix is square (500 by 500), x * width + y always stays inside the
                // array; setPixels then reads it row by row.
                if (matrix.get(x, y)) {
                    pixels[x * width + y] = Color.BLACK;
                } else {
                    pixels[x * width + y] = Color.WHITE;
                }
            }
        }
        // RGB_565 has no alpha, which suits a black-and-white code. It is shown at once so the
        // user sees a usable code before the portrait arrives.
        qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        codeImageView.setImageBitmap(qrBitmap);

        // The download runs on its own thread with the plain bitmap, which is later composed on
        // the main thread through handler.
        PortraitLoaderThread portraitLoaderThread = new PortraitLoaderThread(qrBitmap, portraitUrl);
        portraitLoaderThread.start();
    }

    /**
     * Static accessors like this one let the inner classes reach the activity's fields and methods
     * through an explicit instance.
     */
    public static Bitmap getCodeBitmap(MyPromoteCodeActivity myPromoteCodeActivity) {
        return myPromoteCodeActivity.codeBitmap;
    }

    public static Bitmap setCodeBitmap(MyPromoteCodeActivity myPromoteCodeActivity, Bitmap codeBitmap) {
        return myPromoteCodeActivity.codeBitmap = codeBitmap;
    }

    public static boolean hasStoragePermission(MyPromoteCodeActivity myPromoteCodeActivity) {
        return myPromoteCodeActivity.hasPermission();
    }

    public static ImageView getCodeImageView(MyPromoteCodeActivity myPromoteCodeActivity) {
        return myPromoteCodeActivity.codeImageView;
    }

    public static TextView getCodeTextView(MyPromoteCodeActivity myPromoteCodeActivity) {
        return myPromoteCodeActivity.codeTextView;
    }

    public static String[] getStoragePermissions() {
        return storagePermissions;
    }

    public static MessageHandler getHandler(MyPromoteCodeActivity myPromoteCodeActivity) {
        return myPromoteCodeActivity.handler;
    }

    public static String saveQrToGallery(Context context, String path, String fileName) {
        return saveImageToGallery(context, path, fileName);
    }

    /**
     * Entry point used by PromoteCodeCallback, which is on the main thread, so generateQrCode can
     * set the image view directly.
     */
    public static void showQrCode(MyPromoteCodeActivity myPromoteCodeActivity, String code,String portraitUrl) {
        myPromoteCodeActivity.generateQrCode(code, portraitUrl);
    }
}
