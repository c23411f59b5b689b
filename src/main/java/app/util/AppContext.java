/*
 * Static holder for a Context; getContext throws NullPointerException until context is assigned.
 */
package app.util;

import android.content.Context;

import java.util.Objects;

public class AppContext {

    public static Context context;

    public static Context getContext(){
        return Objects.requireNonNull(context, "u should init first");
    }

}
