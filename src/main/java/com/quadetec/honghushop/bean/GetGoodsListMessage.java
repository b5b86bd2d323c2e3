/*
 * Carries a page of GoodsMessage rows plus paging counters; there is no int code field, so success
 * can only be judged from msg.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged goods list; msg is "成功" on success.
 */
public class GetGoodsListMessage extends BaseMessage {

    private String msg;
    private GoodsListMessage data;

    public String getMsg() {
        return msg;
    }

    public GoodsListMessage getData() {
        return data;
    }

    public static class GoodsListMessage {

        /**
         * Ints absent from the reply read 0, so zero counters can't be told apart from a missing
         * block, and list_data stays null in that case.
         */
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<GoodsMessage> list_data;

        public int getCount() {
            return count;
        }

        public int getCurr_page() {
            return curr_page;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getPerpage() {
            return perpage;
        }

        public List<GoodsMessage> getList_data() {
            return list_data;
        }
    }
}
