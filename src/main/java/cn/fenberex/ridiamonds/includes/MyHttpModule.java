/*
 * Maps each module constant to its string value; API maps to "api".
 */
package cn.fenberex.ridiamonds.includes;

public enum MyHttpModule {
    // 在这里定义自己的模块
    API("api");

    private final String value;
    MyHttpModule(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
