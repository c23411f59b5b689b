// Stand-in for Meizu push's MzPushMessage (com.meizu.cloud.pushsdk), which no registry serves.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
