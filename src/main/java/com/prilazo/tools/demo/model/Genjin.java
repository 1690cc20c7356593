package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

/**
 * The follow-ups of a book entry, joined by commas (showone).
 */
public class Genjin implements IModel {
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
        private String genjin;

        public String getGenjin() {
            return genjin;
        }
    }
}
