/*
 * Carries the category list reply as a status code and GoodsClassifyMessage rows. A row has an
 * empty constructor, a full five-argument one and no setters, so a row built by hand must pass
 * every value at once.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * All goods categories, cached in the classify table.
 */
public class GetGoodsClassifyMessage extends BaseMessage {

    private int code;
    /**
     * Null by default until filled, so check it before iterating.
     */
    private List<GoodsClassifyMessage> data;

    public int getCode() {
        return code;
    }

    public List<GoodsClassifyMessage> getData() {
        return data;
    }

    public static class GoodsClassifyMessage {

        private int gc_id;
        private String gc_name;
        /**
         * gc_id is an int but the parent id is text, so finding the children of a category means
         * converting one side before comparing.
         */
        private String gc_parent_id;
        /**
         * An int sort key; nothing in this class orders rows by it, so callers must sort if they
         * need that order.
         */
        private int gc_sort;
        private String gc_pic;

        public GoodsClassifyMessage() {
        }

        public GoodsClassifyMessage(int gc_id, String gc_name, String gc_parent_id, int gc_sort, String gc_pic) {
            this.gc_id = gc_id;
            this.gc_name = gc_name;
            this.gc_parent_id = gc_parent_id;
            this.gc_sort = gc_sort;
            this.gc_pic = gc_pic;
        }

        public int getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }

        public String getGc_parent_id() {
            return gc_parent_id;
        }

        public int getGc_sort() {
            return gc_sort;
        }

        public String getGc_pic() {
            return gc_pic;
        }
    }
}
