/*
 * Unlike most of the models here, msg is plain text, so a failure carries the server's own message
 * into the NetError.
 */
package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

/**
 * The logged-in user, its fields beside code and msg at the top of the reply.
 */
public class UserInfo implements IModel {
    private int code;
    private String msg;
    private int id;
    private String user_login;
    private String user_nickname;
    /**
     * is_vip is an int as sent, and auth_time stays a raw string.
     */
    private int is_vip;
    private String auth_time;
    private String location;
    private String city;

    public int getId() {
        return id;
    }

    public String getUser_login() {
        return user_login;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getAuth_time() {
        return auth_time;
    }

    public String getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    @Override
    public boolean isBizError() {
        // Any code but 1 fails in getApiTransformer, including a missing code, which reads as 0.
        return code != 1;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
