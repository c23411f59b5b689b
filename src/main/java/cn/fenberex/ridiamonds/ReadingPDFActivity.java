package cn.fenberex.ridiamonds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StatusBarHelper;

import cn.fenberex.ridiamonds.View.BaseActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import java.io.File;
import app.common.ImageDownloader;

/*
  资料 PDF 浏览下载
 */
public class ReadingPDFActivity extends BaseActivity implements View.OnClickListener {
    public  String fileUrl;
    /**
     * Written on the download thread and read on the handler's thread in onDownloadComplete; empty
     * marks a failed download.
     */
    public String downloadedPath = "";
    public ImageView backButton;
    public ImageView downloadButton;
    /**
     * Loading overlay, shown when a download starts and hidden in both branches of
     * onDownloadComplete.
     */
    public RelativeLayout loadingLayout;
    /**
     * Progress panel for the PDF render, hidden once the reported progress reaches 100.
     */
    public RelativeLayout progressLayout;
    public TextView progressText;

    /*
    监听  下载完成
     */
    public void onDownloadComplete() {
        // A failed download gives an empty path: the failure is shown instead of a scan.
        if (this.downloadedPath.isEmpty()) {
            this.loadingLayout.setVisibility(View.GONE);
            this.showMessage(getString(R.string.data_wenxintishi), getString(R.string.operation_failure));
            return;
        }
        //通知系统媒体扫描
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + this.downloadedPath));
        sendBroadcast(intent);
        File file = new File(this.downloadedPath);
        this.loadingLayout.setVisibility(View.GONE);
        this.showMessage(getString(R.string.data_wenxintishi),getString(R.string.data_download_cg)+
                this.downloadedPath);
    }
   //弹出框
    public void showMessage(String title,String msg){
        // iOS-style light dialog with black text showing msg; the title shown is always the
        // data_wenxintishi string.
        MessageDialog.build(ReadingPDFActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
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
                }).show();
    }
    // View 点击事件
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.fanhui_my) {
            this.finish();

        } else if(viewId == R.id.downloadImg) {
            this.loadingLayout.setVisibility(View.VISIBLE);
            // Downloads only http(s) addresses, the same test onCreate uses to show the button.
            if(fileUrl.indexOf("http://")!=-1||fileUrl.indexOf("https://")!=-1){
                //下载
                new Thread(new DownloadPdfTask(this)).start();
            }
        }
    }
    /**
     * PDF 下载
     */
    public class DownloadPdfTask implements Runnable {
        public  ReadingPDFActivity activity;

        public  DownloadPdfTask(ReadingPDFActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            // The download runs on this worker thread.
            activity.downloadedPath =
                    ImageDownloader.downloadImage(activity.fileUrl);
            // Reads the field once into a local, so the null check and the post use the same
            // reference even if onDestroy clears the field meanwhile.
            BaseActivity.WeakHandler currentHandler = activity.handler;
            if (currentHandler != null) {
                // scanTask runs one second after the download returns, on the handler's looper.
                currentHandler.postDelayed(activity.scanTask, 1000L);
            }
        }
    }
    //本地媒体扫描
    public final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // 通知
            onDownloadComplete();
        }
    };
    /**
     * Created with the looper of the thread that constructs the activity, so scanTask and
     * onDownloadComplete run on that thread.
     */
    public BaseActivity.WeakHandler handler = new BaseActivity.WeakHandler(Looper.myLooper(), this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_pdf);
        // 沉浸式
        StatusBarHelper.setLightStatusBar(this);
        this.backButton = (ImageView)this.findViewById(R.id.fanhui_my);
        this.backButton.setOnClickListener(this);
        this.downloadButton = (ImageView)this.findViewById(R.id.downloadImg);
        this.downloadButton.setOnClickListener(this);
        this.loadingLayout = (RelativeLayout)this.findViewById(R.id.wangluojiazai);
        this.progressLayout=(RelativeLayout)this.findViewById(R.id.progressBarRel);
        this.progressText=(TextView)this.findViewById(R.id.progressBarTextView);
        WebView webView = this.findViewById(R.id.webView);
        // Defaults to an empty string, which fails both scheme tests below and so hides the
        // download button.
        this.fileUrl = this.getIntent().getExtras().getString("file_url", "");

        if( this.fileUrl.indexOf("http://")==-1&&
                this.fileUrl.indexOf("https://")==-1){
            this.downloadButton.setVisibility(View.GONE);
        }else{
            this.downloadButton.setVisibility(View.VISIBLE);
        }
        // The listener updates the percentage text and hides the progress panel at 100 or more.
        pdfwebview.PdfWebView.setup(webView, new pdfwebview.PdfWebView.OnProgressListener(){
            @Override
            public void onProgress(int progress) {
                progressText.setText(progress+"%");
                if(progress>=100){
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
        //加载pdf文件
        pdfwebview.PdfWebView.load(webView,  fileUrl);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending scanTask posts and sets the handler to null, so a later download
        // finishes without calling onDownloadComplete.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
