// Stand-in for Meizu push's RegisterStatus (com.meizu.cloud.pushsdk), which no registry serves.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
