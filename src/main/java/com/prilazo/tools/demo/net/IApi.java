/*
 * Hands out lazily built Retrofit proxies of ZuFangService, one for each base URL: the main API, a
 * version download host, a customer-service host and a third-party area lookup host. Each getter
 * checks its own static field, builds the proxy through XApi on the first call and returns the
 * cached one after that. Which endpoint a ZuFangService call reaches depends on which of these
 * proxies it is made on.
 */
package com.prilazo.tools.demo.net;

import com.prilazo.iframe.net.XApi;

public class IApi {
    public static final String API_BASE_URL = "https://203.0.113.10/fcweb/public/api/";
    private static ZuFangService zfService;
    private static ZuFangService versionService;
    public static final String API_VERSION_URL = "http://downloads.example/download/";
    private static ZuFangService kefuService;
    public static final String API_KeFu_URL = "http://203.0.113.10/";

    private static ZuFangService ganjiService;
    public static final String API_Ganji_URL = "http://www.ganji.com/";
    public static ZuFangService getZuFangService() {
        // The outer null check skips the lock once the proxy exists. The inner check, inside the
        // lock on the class, stops two threads that both saw null from building two proxies.
        if (zfService == null) {
            synchronized (IApi.class) {
                if (zfService == null) {
                    zfService = XApi.getInstance().getRetrofit(API_BASE_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return zfService;
    }

    /**
     * Uses the same pattern against API_VERSION_URL, so relative paths such as version.php resolve
     * against that host rather than the main API.
     */
    public static ZuFangService getAppVersion() {
        if (versionService == null) {
            synchronized (IApi.class) {
                if (versionService == null) {
                    versionService = XApi.getInstance().getRetrofit(API_VERSION_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return versionService;
    }
    public static ZuFangService getKefu() {
        if (kefuService == null) {
            synchronized (IApi.class) {
                if (kefuService == null) {
                    kefuService = XApi.getInstance().getRetrofit(API_KeFu_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return kefuService;
    }
    public static ZuFangService getGanji() {
        if (ganjiService == null) {
            synchronized (IApi.class) {
                if (ganjiService == null) {
                    ganjiService = XApi.getInstance().getRetrofit(API_Ganji_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return ganjiService;
    }
}
