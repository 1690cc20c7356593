/*
 * Sorts every stream error into a NetError kind and hands it to onFail; completion needs no
 * action.
 */
package com.prilazo.iframe.net;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber of the API's Flowables: the caller's onNext, and onFail for every error as a NetError.
 */
public abstract class ApiSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        NetError error;
        // This is checked first so that a NetError raised by XApi.getApiTransformer keeps its
        // BusinessError or NoDataError kind instead of becoming OtherError.
        if (e instanceof NetError) {
            error = (NetError) e;
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            error = new NetError(e, NetError.ParseError);
        } else if (e instanceof HttpException) {
            error = new NetError(e, NetError.HttpError);
        } else if (e instanceof IOException) {
            // Any remaining IOException, such as a timeout or a refused connection, counts as no
            // connection.
            error = new NetError(e, NetError.NoConnectError);
        } else {
            error = new NetError(e, NetError.OtherError);
        }
        onFail(error);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onFail(NetError error);
}
