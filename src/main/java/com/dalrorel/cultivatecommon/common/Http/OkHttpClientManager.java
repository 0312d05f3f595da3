/*
 * Builds one OkHttp client per manager instance, which gives up connecting after 10 seconds and
 * gives up a stalled read after 30 seconds.
 */
package com.dalrorel.cultivatecommon.common.Http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp客户端管理
 */
public class OkHttpClientManager {

    private OkHttpClient mOkHttpClient;

    public OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
