// Stand-in for BigImageViewPager's ImageInfo (cc.shinichi.library), which no registry serves.
package cc.shinichi.library.bean;

public class ImageInfo {
    private String originUrl;
    private String thumbnailUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
