/*
 * Holds one chat message: content, time text, and two int flags named isMeSend and isRead. No
 * field is initialized, so content and time are null and both flags are 0 until set.
 */
package cn.fenberex.ridiamonds.model;

public class ChatMessage {
    private String content;
    private int isMeSend;
    private int isRead;
    private String time;

    public String getContent() {
        return content;
    }

    public int getIsMeSend() {
        return isMeSend;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsMeSend(int isMeSend) {
        this.isMeSend = isMeSend;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
