package com.prilazo.tools.demo.model;

import java.util.List;

/**
 * The communities of a city whose names hold the keyword (ajax.php). Not an IModel: the search
 * screen checks getCode() itself.
 */
public class SearchArea {
    private int code;
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
