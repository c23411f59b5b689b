// A small working replacement for NoHttp (com.yanzhenjie.nohttp), written for this project.
// Both modes that the app sets go to the network, so no cache is kept.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    NONE_CACHE_REQUEST_NETWORK,
    ONLY_REQUEST_NETWORK
}
