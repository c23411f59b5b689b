package cn.fenberex.ridiamonds.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The index bar of the lists sorted by initial: the letters A to Z, then "#" for the rest.
 */
public class SimpleSideBar extends SimpleIntSideBar {

    public static final String[] ALPHABET = {"A","B","C","D","E","F","G","H","I","J","K","L","M",
            "N","O","P","Q","R","S","T","U","V","W","X","Y","Z","#"};

    public SimpleSideBar(Context context) {
        super(context);
        letters = ALPHABET;
    }

    public SimpleSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        letters = ALPHABET;
    }

    public SimpleSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        letters = ALPHABET;
    }

    public interface SideLetterListener extends OnLetterTouchedChangeListener {
    }
}
