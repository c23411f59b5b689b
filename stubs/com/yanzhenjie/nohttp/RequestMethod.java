// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
