// Stand-in for Huawei HMS's HmsInstanceId (com.huawei.hms.aaid), which no registry serves. HMS push
// is not rebuilt: there is no HMS Core here, so getToken fails with ApiException as it does on a
// device without HMS Core.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public final class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS Core is not available");
    }
}
