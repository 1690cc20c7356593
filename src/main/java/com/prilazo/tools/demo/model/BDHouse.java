/*
 * Gson shape of a page of listings. Code 1 marks success, and msg holds paging counts with entries
 * that each carry an id, text fields, an image url and a contact url.
 */
package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

import java.util.List;

/**
 * A page of listings (getbds, showCollection).
 */
public class BDHouse implements IModel {
    private int code;
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    @Override
    public boolean isBizError() {
        // Any code other than 1 is a failure, including 0 when the field is absent, so
        // getApiTransformer turns it into a BusinessError.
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
         * current_page arrives as a string while total_page is an int, so comparing them needs a
         * conversion.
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
        private int id;
        private String title;
        private String img_url;
        /**
         * size, price and date stay the server's strings, unparsed.
         */
        private String size;
        private String price;
        private String phone;
        private String date;
        private String name;
        private String contact_url;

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

        public String getContact_url() {
            return contact_url;
        }
    }
}
