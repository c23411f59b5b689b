// Stand-in for PopMenu's OptionMenu (me.kareluo.ui), which no registry serves: one menu entry.
package me.kareluo.ui;

public class OptionMenu {
    private final CharSequence title;

    public OptionMenu(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
