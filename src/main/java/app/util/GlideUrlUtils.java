package app.util;

import cn.fenberex.ridiamonds.Application;

import app.common.constant.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class GlideUrlUtils {

    /**
     * Returns a fallback avatar URL for short or placeholder inputs, prefixes relative paths with
     * the primary URL, and adds headers only for one host and path.
     */
    public  static f.e.a.p.q.g_2 getGlideUrl(String imageUrl) {
        f.e.a.p.q.g_2 glideUrl = null;
        // The length check runs first, so a null imageUrl throws here and the later null test can
        // never catch it; any string under 30 characters counts as missing.
        if (imageUrl.length() < 30 || imageUrl.isEmpty() || imageUrl ==null || imageUrl.equals("null") || imageUrl.equals("NULL") || imageUrl.equals(AppConfig.getInstance().webBaseUrl+"null")) {
            glideUrl = new f.e.a.p.q.g_2(AppConfig.getInstance().getPrimaryUrl() + "upload/weixinhear.jpg");
        } else {
            String targetUrl = imageUrl;
            if (imageUrl.indexOf("http://") == -1 && imageUrl.indexOf("https://") == -1) {
                targetUrl = AppConfig.getInstance().getPrimaryUrl() + imageUrl;
            }
            // Both substrings must be present before the App_id and App_tokey headers are
            // attached.
            if (targetUrl.indexOf("imgopen/") != -1 && targetUrl.indexOf("shop-host.example/") != -1) {
                f.e.a.p.q.h_2 customHeader = new f.e.a.p.q.h_2() {
                    @Override
                    public Map<String, String> a() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("App_id", Application.getInstance().getImageKey());
                        headers.put("App_tokey", Application.getInstance().getAppSecret());
                        return headers;
                    }
                };
                glideUrl = new f.e.a.p.q.g_2(targetUrl,customHeader);
            } else {
                glideUrl = new f.e.a.p.q.g_2(targetUrl);
            }
        }
        return glideUrl;

    }


    public static String getImageUrl(String imageUrl) {
        String b_url = "";
        if (imageUrl.length() < 30 || imageUrl.isEmpty() || imageUrl ==null || imageUrl.equals("null") || imageUrl.equals("NULL") || imageUrl.equals(AppConfig.getInstance().webBaseUrl+"null")) {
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
