/*
 * Gson shape of an app version string. Any code other than 1 fails, with msg as the error text.
 */
package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

public class Version implements IModel {
    private int code;
    private String msg;
    private String appversion;

    public String getAppversion() {
        return appversion;
    }

    @Override
    public boolean isBizError() {
        return code != 1;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
