package app.util;

import cn.fenberex.ridiamonds.Application;

import app.common.constant.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class GlideUrlUtils {

    public  static com.bumptech.glide.load.model.GlideUrl getGlideUrl(String imageUrl) {
        com.bumptech.glide.load.model.GlideUrl glideUrl = null;
        // The null test runs first, so a null imageUrl gets the fallback avatar; any string under
        // 30 characters counts as missing.
        if (imageUrl ==null || imageUrl.length() < 30 || imageUrl.isEmpty() || imageUrl.equals("null") || imageUrl.equals("NULL") || imageUrl.equals(AppConfig.getInstance().webBaseUrl+"null")) {
            glideUrl = new com.bumptech.glide.load.model.GlideUrl(AppConfig.getInstance().getPrimaryUrl() + "upload/weixinhear.jpg");
        } else {
            String targetUrl = imageUrl;
            if (imageUrl.indexOf("http://") == -1 && imageUrl.indexOf("https://") == -1) {
                targetUrl = AppConfig.getInstance().getPrimaryUrl() + imageUrl;
            }
            // Headers are added only when the final URL contains both "imgopen/" and the primary
            // URL, so an imgopen path on another host loads without them.
            if (targetUrl.indexOf("imgopen/") != -1 && targetUrl.indexOf(AppConfig.getInstance().getPrimaryUrl()) != -1) {
                com.bumptech.glide.load.model.Headers customHeader = new com.bumptech.glide.load.model.Headers() {
                    @Override
                    public Map<String, String> getHeaders() {
                        // The map is rebuilt on each getHeaders call, so the key and secret are
                        // read from Application whenever Glide asks for the headers, not when the
                        // GlideUrl is made.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("App_id", Application.getInstance().getImageKey());
                        headers.put("App_tokey", Application.getInstance().getAppSecret());
                        return headers;
                    }
                };
                glideUrl = new com.bumptech.glide.load.model.GlideUrl(targetUrl,customHeader);
            } else {
                glideUrl = new com.bumptech.glide.load.model.GlideUrl(targetUrl);
            }
        }
        return glideUrl;

    }


    public static String getImageUrl(String imageUrl) {
        String b_url = "";
        if (imageUrl ==null || imageUrl.length() < 30 || imageUrl.isEmpty() || imageUrl.equals("null") || imageUrl.equals("NULL") || imageUrl.equals(AppConfig.getInstance().webBaseUrl+"null")) {
            b_url = AppConfig.getInstance().getPrimaryUrl() + "upload/weixinhear.jpg";
        } else {
            String targetUrl = imageUrl;
            if (imageUrl.indexOf("http://") == -1 && imageUrl.indexOf("https://") == -1) {
                targetUrl = AppConfig.getInstance().getPrimaryUrl() + imageUrl;
            }
            b_url = targetUrl.replaceAll("http://","https://");

        }
        return b_url;

    }



}
