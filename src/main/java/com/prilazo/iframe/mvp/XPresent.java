package com.prilazo.iframe.mvp;

/**
 * A presenter bound to its view.
 */
public class XPresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    protected V getV() {
        return v;
    }
}
