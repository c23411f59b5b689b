// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry serves. ShareSDK is
// not rebuilt: no platform client is reported as installed.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return false;
    }
}
