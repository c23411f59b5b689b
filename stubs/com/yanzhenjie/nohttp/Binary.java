// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project:
// a file part of a multipart/form-data body.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
