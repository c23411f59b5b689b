// Stand-in for ShareSDK's WechatFavorite platform (cn.sharesdk.wechat), which no registry serves: its name.
package cn.sharesdk.wechat.favorite;

public final class WechatFavorite {
    public static final String NAME = "WechatFavorite";

    private WechatFavorite() {
    }
}
