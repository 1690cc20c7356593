package com.prilazo.iframe.net;

/**
 * A reply model that can report its own failure; XApi.getApiTransformer() raises it as a NetError.
 */
public interface IModel {
    boolean isBizError();

    String getErrorMsg();
}
