/*
 * Has the system media scanner index one file. The constructor connects, the connected callback
 * scans the file's absolute path and the completion callback disconnects.
 */
package app.common;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 这个类用于使文件能够被系统索引
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection scanner;
    public File file;
 
    /**
     * 创建类的实例构造方法
     */
    public MediaScanner(Context context, File file) {
        this.file = file;
        // The file is stored before connect because the connected callback reads it.
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }
 
    @Override
    public void onMediaScannerConnected() {
        scanner.scanFile(file.getAbsolutePath(), null);
    }
 
    @Override
    public void onScanCompleted(String s, Uri uri) {
        scanner.disconnect();
    }
}
