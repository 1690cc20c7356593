/*
 * Follows the same code check and paging block as BDHouse. Each entry carries an address, a
 * description and further string fields named as the server sends them, and no contact url.
 */
package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

import java.util.List;

/**
 * A page of the user's own book entries (showbds).
 */
public class BookHouse implements IModel {
    private int code;
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    @Override
    public boolean isBizError() {
        // A missing code reads as 0 and fails too. The resulting NetError has a null message,
        // because getErrorMsg returns null.
        return code != 1;
    }

    /** msg holds data here, so a refusal carries no text of its own. */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public static class MsgBean {
        private int total;
        /**
         * current_page is a string and total_page an int, so comparing them needs a conversion.
         */
        private String current_page;
        private int total_page;
        /**
         * This is null when the reply has no data field, because Gson leaves missing fields unset.
         */
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public String getCurrent_page() {
            return current_page;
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
         * Only id is numeric. Every other field, status and ownership included, is kept as the raw
         * string, so comparing one with a number needs a parse first.
         */
        private int id;
        private String title;
        private String img_url;
        private String size;
        private String price;
        private String phone;
        private String date;
        private String name;
        private String descrip;
        private String ftype;
        private String towards;
        private String btype;
        private String status;
        private String ownership;
        private String zhuangxiu;
        private String yongjin;
        private String jiaju;
        private String jiadian;
        private String kanfang;
        private String genjin;
        private String address;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getSize() {
            return size;
        }

        public String getPrice() {
            return price;
        }

        public String getPhone() {
            return phone;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getDescrip() {
            return descrip;
        }

        public String getFtype() {
            return ftype;
        }

        public String getTowards() {
            return towards;
        }

        public String getBtype() {
            return btype;
        }

        public String getStatus() {
            return status;
        }

        public String getOwnership() {
            return ownership;
        }

        public String getZhuangxiu() {
            return zhuangxiu;
        }

        public String getYongjin() {
            return yongjin;
        }

        public String getJiaju() {
            return jiaju;
        }

        public String getJiadian() {
            return jiadian;
        }

        public String getKanfang() {
            return kanfang;
        }

        public String getGenjin() {
            return genjin;
        }

        public String getAddress() {
            return address;
        }
    }
}
