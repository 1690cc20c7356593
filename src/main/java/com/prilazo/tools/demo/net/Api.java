/*
 * Builds the gank service once, lazily, from XApi's cached Rx-enabled Retrofit for API_BASE_URL.
 * The zufang.server override is read only at that first build.
 */
package com.prilazo.tools.demo.net;

import com.prilazo.iframe.net.XApi;

public class Api {
    public static final String API_BASE_URL = "http://gank.example/api/";
    private static GankService gankService;

    public static GankService getGankService() {
        if (gankService == null) {
            synchronized (Api.class) {
                if (gankService == null) {
                    gankService = XApi.getInstance().getRetrofit(API_BASE_URL, true)
                            .create(GankService.class);
                }
            }
        }
        return gankService;
    }
}
