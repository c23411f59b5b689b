package app.loader;

import cn.fenberex.ridiamonds.R;

/**
 * The bundled icon of a conversation kind in the message list; 0 for the kinds that show the
 * sender's picture instead.
 */
public class IconResolver {

    public static int getIconRes(String kind) {
        switch (kind) {
            case "RiZuanMsg":
                return R.mipmap.ic_launcher;
            case "ServerMessage":
            case "SubscribeMsg":
                return R.drawable.system_ico;
            default:
                return 0;
        }
    }
}
