package com.prilazo.tools.demo.net;

import com.prilazo.iframe.net.XApi;

public class IApi {
    public static final String API_BASE_URL = "https://203.0.113.10/fcweb/public/api/";
    private static ZuFangService zfService;
    private static ZuFangService zfService2;
    public static final String API_VESON_URL = "http://downloads.example/download/";
    private static ZuFangService zfService3;
    public static final String API_KeFu_URL = "http://203.0.113.10/";

    private static ZuFangService zfService4;
    public static final String API_Ganji_URL = "http://www.ganji.com/";
    public static ZuFangService getGankService() {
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

    public static ZuFangService getAPPVesion() {
        if (zfService2 == null) {
            synchronized (IApi.class) {
                if (zfService2 == null) {
                    zfService2 = XApi.getInstance().getRetrofit(API_VESON_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return zfService2;
    }
    public static ZuFangService getKefu() {
        if (zfService3 == null) {
            synchronized (IApi.class) {
                if (zfService3 == null) {
                    zfService3 = XApi.getInstance().getRetrofit(API_KeFu_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return zfService3;
    }
    public static ZuFangService getGanji() {
        if (zfService4 == null) {
            synchronized (IApi.class) {
                if (zfService4 == null) {
                    zfService4 = XApi.getInstance().getRetrofit(API_Ganji_URL, true)
                            .create(ZuFangService.class);
                }
            }
        }
        return zfService4;
    }
}
