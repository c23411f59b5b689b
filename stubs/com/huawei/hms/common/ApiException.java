// Stand-in for Huawei HMS's ApiException (com.huawei.hms.common), which no registry serves.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
