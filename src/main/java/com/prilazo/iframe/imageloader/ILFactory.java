/*
 * Hands out one shared NetImageLoader, created on the first call under the class lock.
 */
package com.prilazo.iframe.imageloader;

/**
 * The app's image loader.
 */
public class ILFactory {
    private static ILoader loader;

    public static synchronized ILoader getLoader() {
        if (loader == null) {
            loader = new NetImageLoader();
        }
        return loader;
    }
}
