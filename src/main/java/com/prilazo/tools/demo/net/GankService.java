/*
 * Declares one paged Retrofit GET whose path takes a type, a page size and a page number; the
 * reply arrives as a Flowable.
 */
package com.prilazo.tools.demo.net;

import com.prilazo.tools.demo.model.GankResults;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface GankService {
    /**
     * 分页数据
     */
    @GET("data/{type}/{number}/{page}")
    Flowable<GankResults> getGankData(@Path("type") String type,
                                      @Path("number") int pageSize,
                                      @Path("page") int page);
}
