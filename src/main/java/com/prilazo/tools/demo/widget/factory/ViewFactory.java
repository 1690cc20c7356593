/*
 * Creates center-cropped ImageViews and hands each to the loader from ILFactory, with either a URL
 * or a drawable resource id, to serve as banner pages.
 */
package com.prilazo.tools.demo.widget.factory;

import android.content.Context;
import android.widget.ImageView;

import com.prilazo.iframe.imageloader.ILFactory;

/**
 * The banner's pages: ImageViews showing a net image or a bundled one.
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = newImageView(context);
        ILFactory.getLoader().loadNet(imageView, url, null);
        return imageView;
    }

    public static ImageView getImageViewResource(Context context, int resId) {
        ImageView imageView = newImageView(context);
        ILFactory.getLoader().loadResource(imageView, resId, null);
        return imageView;
    }

    /**
     * Both getters share this, so every page crops to fill its bounds the same way.
     */
    private static ImageView newImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
