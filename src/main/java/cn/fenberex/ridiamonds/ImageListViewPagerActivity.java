/*
 * Shows the image addresses passed in the intent as swipeable pages, each a vertical layout
 * holding one Glide-loaded ImageView. Long-pressing a page stores its address in currentImage and
 * shows the container panel. SendDownloadImage downloads currentImage on a worker thread that
 * reports back through a Handler created on the calling thread. On success, onDownloadFinished
 * asks the media scanner to index the file, shows the saved path and hides the panel; on failure a
 * message is shown instead. savePath is written by the worker thread and read by the finish step
 * only after the post.
 */
package cn.fenberex.ridiamonds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.MediaScanner;
import app.common.constant.AppConfig;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import app.common.ImageDownloader;

public class ImageListViewPagerActivity extends AppCompatActivity {


    public ViewPager viewPager;
    //存放ImageView
    public List<View> pageViews;
    /**
     * Address the download acts on: onCreate sets it from open_img or the first list entry, and
     * each long press replaces it with the pressed page's tag.
     */
    public String currentImage;

    public Toolbar toolbar;
    /**
     * Written by DownloadImageTask on its worker thread and read by onDownloadFinished; an empty
     * value marks a failed download.
     */
    public String savePath="";
    public   ArrayList<String> imageList;
    /**
     * The open_img extra; onCreate uses it to choose both currentImage and the starting page.
     */
    public     String openImage="";
    /**
     * Panel that a long press makes visible and a successful save hides again.
     */
    public LinearLayout container;
    /**
     * Takes a View so it can serve as a click handler; it simply closes the activity.
     */
    public    void  GoneViewPager(View view){
        finish();
    }

    public  void  GetDownloadImage(View view){

    }

    /**
     * Builds the finish step as a Runnable and runs DownloadImageTask on a new thread, passing a
     * Handler made here so the results are posted back to this thread.
     */
    public  void  SendDownloadImage(View view){
        if(this.currentImage==null){

            // Shown when no image address has been chosen.
            MessageDialog.build(ImageListViewPagerActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitleTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setMessageTextInfo(new TextInfo().setFontColor(R.color.black))
                    .setTitle(getString(R.string.data_wenxintishi))
                    .setMessage("图片地址选择为空")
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
        //下载异步
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                onDownloadFinished();
            }
        };
           new Thread(
                    new DownloadImageTask(ImageListViewPagerActivity.this,handler,runnable)
            ).start();
    }

    /**
     * Runs on the worker thread and writes the outer savePath, which the posted finish step reads
     * later.
     */
    private class DownloadImageTask implements Runnable {
        private Handler handler;
        private   Runnable runnable;
        private   ImageListViewPagerActivity  activity;
        public DownloadImageTask(ImageListViewPagerActivity ex, Handler handler,
                 Runnable runnable){
            this.activity=ex;
            this.handler=handler;
            this.runnable=runnable;
        }
        @Override
        public void run() {
            try{
                // A failed download gives an empty path; it reports the failure and skips the
                // finish step.
                savePath=ImageDownloader.downloadImage(activity.currentImage);
            }catch (Exception e){
                // An exception is treated the same as an empty result, so both lead to the failure
                // message.
                savePath="";
            }
            if (savePath.isEmpty()) {
                // The dialog is built inside a post so it runs on the handler's thread and not on
                // the worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showMessage("保存失败","图片下载失败");
                    }
                });
                return;
            }
            // Posted only after a successful download, so the finish step runs on success.
            handler.post(runnable);
        }
    }
    //本地相册媒体扫描
    public void onDownloadFinished() {
        //通知系统媒体扫描更新相册图片显示
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath));
        sendBroadcast(intent);
        File file = new File(this.savePath);
        MediaScanner mediaScanner = new MediaScanner(ImageListViewPagerActivity.this, file);
        this.showMessage("保存成功",this.savePath);
        // Hides the long-press panel once the save has succeeded.
        container.setVisibility(View.GONE);
        return;
    }

    /**
     * Must run after setContentView and before anything uses container or viewPager.
     */
    public  void initView(){
        container = (LinearLayout) findViewById(R.id.TcBox);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }
    /**
     * Builds an iOS-style light dialog with black text showing msg; the title shown is always the
     * data_wenxintishi string resource.
     */
    public void showMessage(String title,String msg){

        MessageDialog.build(ImageListViewPagerActivity.this).setStyle(DialogSettings.STYLE.STYLE_IOS)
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


    /**
     * Finishes the activity directly on back.
     */
    @Override
    public void onBackPressed() {
           this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list_view_pager);
        initView();

        Intent it = this.getIntent();
        // The ListImages extra holds the page addresses in display order.
        this.imageList = this.getIntent().getStringArrayListExtra("ListImages");
        //要打开的指定图片

        this.openImage = it.getExtras().getString("open_img", "");
       //指定浏览的图片
        if (this.openImage.length()>20) {
            // An openImage longer than 20 characters counts as a chosen address. For example, an
            // empty open_img has length 0, so the first list entry becomes currentImage.
            this.currentImage = this.openImage;
        } else {
            this.currentImage=imageList.get(0);
        }
        //开辟视图
        pageViews = createPageViews();
        //数据适配器
        ImageListPagerAdapter adapter = new ImageListPagerAdapter(pageViews);
        // Pages are built before the adapter is created, so the adapter's count equals the number
        // of addresses.
        viewPager.setAdapter(adapter);
        //当前要点击的 图片位置 滑动浏览
        if( this.imageList.size() > 0){
            // Jumps without animation to the page whose address equals openImage. If several pages
            // match, the last match wins because the loop does not stop; with no match the pager
            // stays on page 0.
            for(int i=0;i< this.imageList.size();i++){
                if(openImage.equals( this.imageList.get(i))){
                    viewPager.setCurrentItem(i,false);
                }
            }
        }
        // Runs last because it looks up the toolbar in the layout set at the start of onCreate.
        initToolbar();
    }

    //初始化图片列表
    public List<View> createPageViews() {
        // Builds one page per address in list order, so page i shows imageList entry i, which the
        // page matching in onCreate relies on.
        List<View> pageViews = new ArrayList<View>();
        try {
            if( this.imageList.size() > 0){
                for(int i=0;i< this.imageList.size();i++) {
                    // 创建布局
                    LinearLayout imageViews = new LinearLayout(ImageListViewPagerActivity.this);
                    imageViews.setOrientation(LinearLayout.VERTICAL);
                    imageViews.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // 创建图片
                    ImageView imageView = new ImageView(ImageListViewPagerActivity.this);
                    // The address is stored as the tag of the parent layout; the long-press
                    // handler reads it back through getParent.
                    imageViews.setTag(imageList.get(i));
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ImageView  img=(ImageView)v;
                            LinearLayout  box=(LinearLayout)img.getParent();
                            // The ImageView's parent is the layout that holds the tag, because the
                            // image view is added to it below.
                            currentImage=box.getTag().toString();
                            container.setVisibility(View.VISIBLE);
                            return true;
                        }
                    });
                    // http://
                    if( this.imageList.get(i).indexOf("http://")!=-1||
                            this.imageList.get(i).indexOf("https://")!=-1){
                    ((RequestBuilder) com.bumptech.glide.Glide.with(ImageListViewPagerActivity.this)
                          .load(this.imageList.get(i)).error(R.drawable.img_error))
                          .into(imageView);
                    }else{
                        ((RequestBuilder) com.bumptech.glide.Glide.with(ImageListViewPagerActivity.this)
                                .load(AppConfig.getInstance().baseUrl+this.imageList.get(i)).error(R.drawable.img_error))
                                .into(imageView);

                    }
                    imageViews.addView(imageView);
                    pageViews.add(imageViews);
                }
            }
        }catch (Exception e){
            // An exception is only printed, and the pages built before it are still returned.
            e.printStackTrace();
        }
        return pageViews;
    }

    //加载 适配器
    public class  ImageListPagerAdapter extends PagerAdapter{
        /**
         * Holds prebuilt page views. instantiateItem adds the stored view to the container and
         * returns that same view as the page key, so isViewFromObject can compare by identity.
         */
        public List<View> pages;

        //    传一个 view List 数据
        public ImageListPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so instantiateItem can
            // add it again later.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        //判断 页卡 用户返回值
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }

    /**
     * 初始化toolbar
     */
    public final void initToolbar() {
        // This is android.widget.Toolbar; tapping its navigation icon closes the activity.
        toolbar = (Toolbar) findViewById(R.id.toolbar_normal);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageListViewPagerActivity.this.finish();
            }
        });
    }
}
