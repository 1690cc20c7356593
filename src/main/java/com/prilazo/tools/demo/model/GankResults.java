/*
 * Gson shape of one page: an error flag, a message, and a list of items holding desc and who
 * strings.
 */
package com.prilazo.tools.demo.model;

import com.prilazo.iframe.net.IModel;

import java.util.List;

/**
 * One page of the page source: error=true is its failure.
 */
public class GankResults implements IModel {
    private boolean error;
    private String msg;
    private List<Item> results;

    public List<Item> getResults() {
        return results;
    }

    @Override
    public boolean isBizError() {
        // An absent flag reads as false, so only an explicit true fails, and msg becomes the
        // NetError's message.
        return error;
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }

    public static class Item {
        private String desc;
        private String who;

        public String getDesc() {
            return desc;
        }

        public String getWho() {
            return who;
        }
    }
}
