// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), which no registry serves:
// one chosen file. path is the picked content URI, realPath the app's own copy of the file,
// cutPath the cropped copy and compressPath the compressed copy, where those were asked for.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String realPath = "";
    private String cutPath;
    private String compressPath;
    private String mimeType;
    private int width;
    private int height;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
