/*
 * Gson shape of a city's areas: a code, and a list whose entries give a numeric id, the areaid and
 * cityid as strings, and the area name.
 */
package com.prilazo.tools.demo.model;

import java.util.List;

/**
 * The areas of a city. Not an IModel: the forms check getCode() themselves.
 */
public class AreasType {
    /**
     * Gson leaves code at 0 when the reply lacks it.
     */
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
        private String areaid;
        private String area;
        private String cityid;

        public int getId() {
            return id;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getArea() {
            return area;
        }

        public String getCityid() {
            return cityid;
        }
    }
}
