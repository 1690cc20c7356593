package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

public class GankResults implements IModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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
