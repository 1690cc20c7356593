package com.prilazo.tools.demo.model;

/**
 * A bare reply: code 1 on success, 0 on refusal, msg the server's text or value.
 * Not an IModel: its callers read getCode() themselves, so code 0 reaches onNext.
 */
public class MessageCode {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
