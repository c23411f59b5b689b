/*
 * Keeps one shared, mutable int, starting at -1, in a lazily created instance that callers read
 * and overwrite through getInstance.
 */
package app.util;

public class IndexHolder {
    public int value;
    public static IndexHolder instance;
    public IndexHolder() {
        value = -1; // 默认值
    }
    public static IndexHolder getInstance() {
        if (instance == null) {
            instance = new IndexHolder();
        }
        return instance;
    }
    public int getValue() {
        return value;
    }
    public void setValue(int newValue) {
        value = newValue;
    }
}
