/*
 * Lazily created singleton that keeps a static stack of activities, to which callers push.
 */
package ui;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    public static Stack<Activity> activities;

    public static ActivityStack instance;

    public ActivityStack() {
        // Each construction replaces the shared static stack, which drops earlier pushes.
        activities = new Stack<>();
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }


}
