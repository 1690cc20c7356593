/*
 * Gson shape of a single listing. Code 1 marks success, and msg holds the title, price, size,
 * date, name, phone and contact url as strings, like a BDHouse entry without its id or image.
 */
package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

/**
 * One listing (getone).
 */
public class GetOne implements IModel {
    private int code;
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    @Override
    public boolean isBizError() {
        // Other codes, including 0 when the field is missing, become a BusinessError with a null
        // message in getApiTransformer, and msg may then be null.
        return code != 1;
    }

    /** msg holds data here, so a refusal carries no text of its own. */
    @Override
    public String getErrorMsg() {
        return null;
    }

    public static class MsgBean {
        private String title;
        private String price;
        private String size;
        private String date;
        private String name;
        private String phone;
        private String contact_url;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getSize() {
            return size;
        }

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getContact_url() {
            return contact_url;
        }
    }
}
