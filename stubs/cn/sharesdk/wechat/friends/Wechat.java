// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat), which no registry serves: its name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
