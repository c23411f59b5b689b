package lib.widget.list.util;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click listeners given as Kotlin functions.
 */
public class ClickUtils {

    public static void setOnClick(View view, final Function1<View, Unit> onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.invoke(v);
            }
        });
    }
}
