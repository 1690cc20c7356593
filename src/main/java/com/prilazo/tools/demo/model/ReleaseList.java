/*
 * Gson shape of a paged list. msg gives the current page as a string, total, last_page and
 * total_page as ints, and entries of an id with five strings.
 */
package com.prilazo.tools.demo.model;

import java.util.List;

/**
 * A page of the user's releases (showmulti). Not an IModel: its caller checks getCode() itself.
 */
public class ReleaseList {
    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String current_page;
        private int total;
        /**
         * Gson leaves any of these ints at 0 when the reply omits it.
         */
        private int last_page;
        private int total_page;
        /**
         * This is null when the reply has no data field.
         */
        private List<DataBean> data;

        public String getCurrent_page() {
            return current_page;
        }

        public int getTotal() {
            return total;
        }

        public int getLast_page() {
            return last_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public List<DataBean> getData() {
            return data;
        }
    }

    public static class DataBean {
        /**
         * Only id is numeric, and status is kept as the server's string.
         */
        private int id;
        private String auther;
        private String unid;
        private String fw;
        private String status;
        private String jstext;

        public int getId() {
            return id;
        }

        public String getAuther() {
            return auther;
        }

        public String getUnid() {
            return unid;
        }

        public String getFw() {
            return fw;
        }

        public String getStatus() {
            return status;
        }

        public String getJstext() {
            return jstext;
        }
    }
}
