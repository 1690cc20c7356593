package com.prilazo.tools.demo.model;

import java.util.List;

/** city/getcities: the cities of one province. */
public class CityBeanTwo {
    private int code;
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public List<MsgBean> getMsg() {
        return msg;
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
