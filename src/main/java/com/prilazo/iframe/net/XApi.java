package com.prilazo.iframe.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit instances, one per base url, and the transformers every request goes through.
 */
public class XApi {
    /** Java system property that moves every server address (scheme, host and port) when set. */
    public static final String SERVER_PROPERTY = "zufang.server";

    private static XApi instance;
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();
    private OkHttpClient client;

    public static XApi getInstance() {
        if (instance == null) {
            synchronized (XApi.class) {
                if (instance == null) {
                    instance = new XApi();
                }
            }
        }
        return instance;
    }

    /** The url with scheme, host and port taken from zufang.server when it is set. */
    public static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl to = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl from = HttpUrl.parse(url);
        if (to == null || from == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        String url = toServer(baseUrl);
        Retrofit retrofit = retrofitMap.get(url);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofitMap.put(url, retrofit);
        }
        return retrofit;
    }

    /**
     * Raises an empty reply, and a model that reports its own failure as a NetError. Retrofit's
     * Flowable drops a null body and completes empty, so an empty reply is one that completes unseen.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(new Function<T, Flowable<T>>() {
            @Override
            public Flowable<T> apply(T model) {
                if (model instanceof IModel && ((IModel) model).isBizError()) {
                    return Flowable.error(new NetError(((IModel) model).getErrorMsg(), NetError.BusinessError));
                }
                return Flowable.just(model);
            }
        }).switchIfEmpty(Flowable.error(() -> new NetError("empty reply", NetError.NoDataError)));
    }

    /** Work on an io thread, results on Android's main thread. */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
