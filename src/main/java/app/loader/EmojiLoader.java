package app.loader;

import app.common.model.EmojiItem;

import cn.fenberex.ridiamonds.R;

import java.util.ArrayList;

/**
 * The emoji of the chat: each a token that the message text carries, such as "[微笑]", and the
 * picture drawn in its place.
 */
public class EmojiLoader {

    public static ArrayList<EmojiItem> getEmojiList() {
        ArrayList<EmojiItem> list = new ArrayList<>();
        list.add(new EmojiItem("smile", "[微笑]", R.drawable.emoji_01));
        list.add(new EmojiItem("laugh", "[大笑]", R.drawable.emoji_02));
        list.add(new EmojiItem("sad", "[难过]", R.drawable.emoji_03));
        list.add(new EmojiItem("angry", "[生气]", R.drawable.emoji_04));
        list.add(new EmojiItem("surprised", "[惊讶]", R.drawable.emoji_05));
        list.add(new EmojiItem("thumbs_up", "[强]", R.drawable.emoji_06));
        list.add(new EmojiItem("handshake", "[握手]", R.drawable.emoji_07));
        list.add(new EmojiItem("heart", "[爱心]", R.drawable.emoji_08));
        return list;
    }
}
