// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib), which no registry
// serves. forResult starts the system's content picker for the chosen MIME type (several files
// when more than one may be chosen). The options that change the result are kept: the choose mode,
// the counts, crop (aspect ratio, quality) and compression (quality, minimum size); the options of
// the library's own screens (styles, camera, preview, animations, language) are accepted.
package com.luck.picture.lib;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

public class PictureSelectionModel {
    private final PictureSelector selector;
    final int chooseMode;
    int maxSelectNum = 9;
    int maxVideoSelectNum = 1;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean enableCrop;
    int aspectX;
    int aspectY;
    int cutOutQuality = 90;
    boolean compress;
    int compressQuality = 80;
    int minimumCompressSize = 100;
    ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    int maxCount() {
        return selectionMode == PictureConfig.SINGLE ? 1 : Math.max(maxSelectNum, 1);
    }

    boolean accepts(String mime) {
        if (chooseMode == PictureMimeType.ofImage()) return PictureMimeType.isHasImage(mime);
        if (chooseMode == PictureMimeType.ofVideo()) return PictureMimeType.isHasVideo(mime);
        return true;
    }

    public void forResult(ActivityResultLauncher<Intent> launcher) {
        PictureSelector.lastModel = this;
        launcher.launch(pickIntent());
    }

    public void forResult(int requestCode) {
        PictureSelector.lastModel = this;
        selector.activity.startActivityForResult(pickIntent(), requestCode);
    }

    private Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else if (chooseMode == PictureMimeType.ofVideo()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        if (maxCount() > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        this.maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int n) {
        this.maxVideoSelectNum = n;
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        this.selectionMode = mode;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean enable) {
        this.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        this.cutOutQuality = quality;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressQuality(int quality) {
        this.compressQuality = quality;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    // Options of the library's own gallery, camera, preview and crop screens: accepted.

    public PictureSelectionModel setPictureUIStyle(PictureSelectorUIStyle style) {
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean b) {
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        return this;
    }

    public PictureSelectionModel isPageStrategy(boolean b) {
        return this;
    }

    public PictureSelectionModel setRecyclerAnimationMode(int mode) {
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean b) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean b) {
        return this;
    }

    public PictureSelectionModel setCustomCameraFeatures(int features) {
        return this;
    }

    public PictureSelectionModel setCaptureLoadingColor(int color) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean b) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean b) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean b) {
        return this;
    }

    public PictureSelectionModel isAndroidQTransform(boolean b) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean b) {
        return this;
    }

    public PictureSelectionModel isDisplayOriginalSize(boolean b) {
        return this;
    }

    public PictureSelectionModel isEditorImage(boolean b) {
        return this;
    }

    public PictureSelectionModel isSingleDirectReturn(boolean b) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean b) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean b) {
        return this;
    }

    public PictureSelectionModel isEnablePreviewAudio(boolean b) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelectionModel setCameraImageFormat(String format) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean b) {
        return this;
    }

    public PictureSelectionModel isGif(boolean b) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean b) {
        return this;
    }

    public PictureSelectionModel isCropDragSmoothToCenter(boolean b) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean b) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean b) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean b) {
        return this;
    }
}
