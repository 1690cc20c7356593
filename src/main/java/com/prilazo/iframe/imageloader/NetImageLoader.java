/*
 * Loads images into ImageViews. loadNet downloads and decodes a bitmap with XApi's OkHttpClient on
 * an io thread, and loadResource sets a drawable at once. The view's tag records which request the
 * view belongs to.
 */
package com.prilazo.iframe.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.prilazo.iframe.net.XApi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an image over HTTP on an io thread and shows it on the main thread.
 */
public class NetImageLoader implements ILoader {

    @Override
    public void loadNet(final ImageView target, final String url, Options options) {
        // Tagging the view with its url lets a later load into the same view win: an earlier
        // download that finishes afterwards finds a different tag and is dropped.
        target.setTag(url);
        Single.fromCallable(() -> {
            try (Response response = XApi.getInstance().getClient()
                    .newCall(new Request.Builder().url(url).build()).execute()) {
                Bitmap bitmap = response.isSuccessful() && response.body() != null
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // A failed status, a missing body or undecodable bytes all leave bitmap null, and
                // a Single cannot emit null, so each case goes to the empty error handler below
                // and the view is left as it was.
                if (bitmap == null) {
                    throw new IllegalStateException("no image at " + url);
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    if (url.equals(target.getTag())) {
                        target.setImageBitmap(bitmap);
                    }
                }, error -> {
                });
    }

    @Override
    public void loadResource(ImageView target, int resId, Options options) {
        // Clearing the tag makes any download still pending for this view discard its bitmap.
        target.setTag(null);
        target.setImageResource(resId);
    }
}
