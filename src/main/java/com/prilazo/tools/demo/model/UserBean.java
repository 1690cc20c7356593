package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

/**
 * The login reply; on success msg holds the session.
 */
public class UserBean implements IModel {
    private int code;
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    @Override
    public boolean isBizError() {
        return code != 1;
    }

    /** msg holds data here, so a refusal carries no text of its own. */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public static class MsgBean {
        private String city_id;
        private String user_nickname;
        private String token;

        public String getCity_id() {
            return city_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getToken() {
            return token;
        }
    }
}
