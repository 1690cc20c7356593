package com.prilazo.tools.demo.model;

public class SearchArea {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
