package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

import java.util.List;

public class HouseType implements IModel {
    private int code;
    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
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
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
