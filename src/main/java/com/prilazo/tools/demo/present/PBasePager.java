/*
 * Loads one page of Gank results for a BasePagerFragment. loadData asks for PAGE_SIZE items of the
 * given type and page, applies the XApi transformer and scheduler, and ties the stream to the
 * fragment's lifecycle. It then hands either the results or a NetError back to the view.
 */
package com.prilazo.tools.demo.present;

import com.prilazo.iframe.mvp.XPresent;
import com.prilazo.iframe.net.ApiSubscriber;
import com.prilazo.iframe.net.NetError;
import com.prilazo.iframe.net.XApi;
import com.prilazo.tools.demo.model.GankResults;
import com.prilazo.tools.demo.net.Api;
import com.prilazo.tools.demo.ui.BasePagerFragment;

public class PBasePager extends XPresent<BasePagerFragment> {
    protected static final int PAGE_SIZE = 10;

    public void loadData(String type, final int page) {
        Api.getGankService().getGankData(type, PAGE_SIZE, page)
                .compose(XApi.<GankResults>getApiTransformer())
                .compose(XApi.<GankResults>getScheduler())
                .compose(getV().<GankResults>bindToLifecycle())
                .subscribe(new ApiSubscriber<GankResults>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(GankResults gankResults) {
                        // The page number captured from the call travels back with the results,
                        // because it is the only link between this reply and the request that
                        // produced it.
                        getV().showData(page, gankResults);
                    }
                });
    }
}
