package cn.fenberex.ridiamonds.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenberex.ridiamonds.Application;
import cn.fenberex.ridiamonds.R;
import cn.fenberex.ridiamonds.View.ConfirmGrayToolbar;
import cn.fenberex.ridiamonds.View.UserBaseActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import app.adapter.PortraitAdapter;
import app.api.NetworkManager;
import app.common.model.TitleItem;
import app.engine.ImageEngineFactory;
import app.log.RemoteLog;
import app.util.StatusBarHelper;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for choosing a profile portrait. It returns result code 1000100 with extras "picPathType"
 * ("local" for a picked photo, "default" for a list item) and "picPath".
 */
public class SelectUserPortraitActivity extends UserBaseActivity implements View.OnClickListener {
    public ArrayList<TitleItem> portraits;
    public PortraitAdapter adapter;
    public RecyclerView portraitList;
    public ConfirmGrayToolbar toolbar;
    public Button photoAlbumButton;
    public String selectedPath;
    public ActivityResultLauncher<Intent> imagePickerLauncher;
    public PictureSelectorUIStyle uiStyle;
    public PictureWindowAnimationStyle windowAnimationStyle;
    public int animationMode;
    public boolean weChatStyle;
    public PageParams pageParams;

    public SelectUserPortraitActivity() {
        this.pageParams = new SelectUserPortraitActivity.PageParams();
        this.portraits = new ArrayList();
        // The returned mime type is not used; only the call itself happens here.
        PictureMimeType.ofAll();
        this.uiStyle = PictureSelectorUIStyle.ofDefaultStyle();
        this.windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
        // -1 is handed to setRecyclerAnimationMode unchanged when the gallery opens.
        this.animationMode = -1;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_select_user_portrait);
        StatusBarHelper.setLightStatusBar(this);
        this.initView();
    }

    public final void setupDefaults() {
    }

    public class PageParams {
        public int page = 1;
    }

    public void initView() {
        this.toolbar = (ConfirmGrayToolbar)this.findViewById(R.id.toolbar_normal);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelectUserPortraitActivity.this.finish();
            }
        });
        this.imagePickerLauncher = this.createImagePicker();
        this.photoAlbumButton = (Button)this.findViewById(R.id.photoAlbumBut);
        this.photoAlbumButton.setOnClickListener(this);
        this.portraitList = (RecyclerView)this.findViewById(R.id.listView);
        this.portraitList.setLayoutManager(new GridLayoutManager(this, 4));
        this.setupAdapter();
        this.setupDefaults();
        // Always starts from the first page; loadPortraits sends this value as "page".
        this.pageParams.page = 1;
        this.loadPortraits();
    }

    /**
     * Must be registered during onCreate (via initView), before the activity is started, or
     * registerForActivityResult throws.
     */
    public final ActivityResultLauncher<Intent> createImagePicker() {
        return this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            public void onActivityResult(ActivityResult result) {
                // Cancelled or failed picks are ignored and the screen stays open.
                if (result.getResultCode() == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(result.getData());
                    Iterator iterator = selectList.iterator();

                    while(iterator.hasNext()) {
                        LocalMedia media = (LocalMedia)iterator.next();
                        MediaExtraInfo mediaExtraInfo;
                        // Fill in missing dimensions from the file itself, by image or video size,
                        // when the selector reported zero width or height.
                        if (media.getWidth() == 0 || media.getHeight() == 0) {
                            if (PictureMimeType.isHasImage(media.getMimeType())) {
                                mediaExtraInfo = MediaUtils.getImageSize(media.getPath());
                                media.setWidth(mediaExtraInfo.getWidth());
                                media.setHeight(mediaExtraInfo.getHeight());
                            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                                mediaExtraInfo = MediaUtils.getVideoSize(SelectUserPortraitActivity.this, media.getPath());
                                media.setWidth(mediaExtraInfo.getWidth());
                                media.setHeight(mediaExtraInfo.getHeight());
                            }
                        }

                        // The cropped file is returned because the gallery is opened with cropping
                        // enabled.
                        SelectUserPortraitActivity.this.selectedPath = media.getCutPath();
                        Intent intent = new Intent();
                        intent.putExtra("picPathType", "local");
                        intent.putExtra("picPath", media.getCutPath());
                        // Finishing inside the loop means only the first selected item is
                        // returned; the gallery allows one item anyway.
                        SelectUserPortraitActivity.this.setResult(1000100, intent);
                        SelectUserPortraitActivity.this.finish();
                    }
                }

            }
        });
    }

    public final void setupAdapter() {
        this.adapter = new PortraitAdapter(this, this.portraits);
        // setAnimationEnable(true) is passed through to the adapter as is.
        this.adapter.setAnimationEnable(true);
        this.portraitList.setAdapter(this.adapter);
        this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("picPathType", "default");
                    // Each item's text holds the "img_url" from the server list, so the URL is
                    // what gets returned.
                    intent.putExtra("picPath", ((TitleItem)SelectUserPortraitActivity.this.portraits.get(position)).getText());
                    SelectUserPortraitActivity.this.setResult(1000100, intent);
                    SelectUserPortraitActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photoAlbumBut) {
            int language = 0;
            String languageCode = Application.getInstance().language;
            // Language 2 is used only for "en"; every other code keeps 0.
            if (languageCode.equals("en")) {
                language = 2;
            }

            // Opens a single-image gallery with camera, 1:1 crop at quality 90, and compression
            // for files over 100. The result arrives in the launcher created in initView.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(ImageEngineFactory.createEngine()).setPictureUIStyle(this.uiStyle).setPictureWindowAnimationStyle(this.windowAnimationStyle).isWeChatStyle(this.weChatStyle).isUseCustomCamera(true).setLanguage(language).isPageStrategy(false).setRecyclerAnimationMode(this.animationMode).isWithVideoImage(true).isMaxSelectEnabledMask(true).setCustomCameraFeatures(259).setCaptureLoadingColor(ContextCompat.getColor(this, R.color.app_color_blue)).maxSelectNum(1).minSelectNum(1).maxVideoSelectNum(1).imageSpanCount(5).isReturnEmpty(false).closeAndroidQChangeWH(true).closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q()).isAndroidQTransform(true).setRequestedOrientation(-1).isOriginalImageControl(true).isDisplayOriginalSize(true).isEditorImage(true).selectionMode(1).isSingleDirectReturn(true).isPreviewImage(true).isPreviewVideo(true).isEnablePreviewAudio(false).isCamera(true).isZoomAnim(true).setCameraImageFormat(".jpeg").isEnableCrop(true).isCompress(true).synOrAsy(false).withAspectRatio(1, 1).hideBottomControls(true).isGif(false).freeStyleCropEnabled(true).isCropDragSmoothToCenter(true).circleDimmedLayer(false).showCropFrame(true).showCropGrid(true).isOpenClickSound(true).cutOutQuality(90).minimumCompressSize(100).forResult(this.imagePickerLauncher);
        }

    }

    public final void loadPortraits() {
        HashMap<String, Object> paramsHashMap = new HashMap();
        paramsHashMap.put("is_admin", "1");
        // Only one page of up to 10 portraits is requested.
        paramsHashMap.put("page_size", "10");
        paramsHashMap.put("page", String.valueOf(this.pageParams.page));
        this.requestNetworkOnly(NetworkManager.code12, "member/user_portrait_list", paramsHashMap, new PortraitListCallback());
    }

    public final void notifyAdapterChanged() {
        this.adapter.notifyDataSetChanged();
    }

    public class PortraitListCallback implements OnResponseListener<String> {
        public PortraitListCallback() {
        }

        public void onStart(int requestCode) {
        }

        public void onFinish(int requestCode) {
        }

        public void onSucceed(int requestCode, Response<String> response) {
            if (response.responseCode() == 200) {
                String inputStr = response.get();
                // Non-200 HTTP codes and empty bodies leave the current list unchanged.
                if (inputStr != null && inputStr.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(inputStr);
                        int Code = jsonObject.getInt("code");
                        String Message = jsonObject.getString("msg");
                        if (Application.debugLog) {
                            System.out.println(inputStr);
                        }

                        if (Code == 200) {
                            // Clearing happens only after the server code is 200, so a failed
                            // response keeps the old items. A successful response replaces them,
                            // it never appends.
                            SelectUserPortraitActivity.this.portraits.clear();
                            JSONObject tempJSONObject;
                            // Only the portrait-list request code is parsed; other codes clear the
                            // list without a refresh.
                            if (requestCode == NetworkManager.code12) {
                                tempJSONObject = jsonObject.getJSONObject("data");
                                JSONArray dataList = tempJSONObject.getJSONArray("data_list");
                                // An empty "data_list" still reaches the notify call below, which
                                // shows an empty grid.
                                if (dataList.length() > 0) {
                                    for(int i = 0; i < dataList.length(); ++i) {
                                        JSONObject row = dataList.getJSONObject(i);
                                        TitleItem item = new TitleItem();
                                        item.setText(row.getString("img_url"));
                                        SelectUserPortraitActivity.this.portraits.add(item);
                                    }
                                }

                                SelectUserPortraitActivity.this.notifyAdapterChanged();
                            }

                            return;
                        }
                    } catch (Exception e) {
                        if (Application.debugLog) {
                            e.printStackTrace();
                        }

                        // Malformed JSON or missing keys end up here and are reported remotely,
                        // whatever the debug setting.
                        RemoteLog.sendError(e.getMessage());
                        return;
                    }
                }
            }

        }

        public void onFailed(int requestCode, Response<String> response) {
            boolean isHttpError = response.getException() instanceof com.yanzhenjie.nohttp.error.NetworkError;
        }
    }
}
