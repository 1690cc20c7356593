/*
 * Singleton that uploads a file as a multipart POST on an io thread. Progress reaches the
 * FileUploadObserver through the request body, and the result reaches it on the main thread.
 */
package com.prilazo.iframe.net.upload;

import com.prilazo.iframe.net.XApi;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Posts a file as multipart to an upload address.
 */
public class RetrofitClient {
    private static RetrofitClient instance;
    private final UploadService service;

    interface UploadService {
        @Multipart
        @POST
        Observable<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file);
    }

    private RetrofitClient() {
        // Retrofit needs a base url to build, but it goes unused because each call passes a full
        // address through @Url. A raw ResponseBody needs no converter, and the client is XApi's,
        // with its timeouts.
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(XApi.getInstance().getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(UploadService.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public void upLoadFile(String url, File file, FileUploadObserver<ResponseBody> observer) {
        // The part is named "file" and carries the file's own name. The body holds the observer so
        // that progress is reported as bytes are written.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                new UploadFileRequestBody(file, observer));
        // toServer applies the zufang.server override here, because this client bypasses
        // XApi.getRetrofit.
        service.upload(XApi.toServer(url), part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
