package com.prilazo.iframe.imageloader;

import android.widget.ImageView;

/**
 * Shows images in ImageViews.
 */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    void loadResource(ImageView target, int resId, Options options);

    /** Per-call settings; the callers pass null for the defaults. */
    class Options {
    }
}
