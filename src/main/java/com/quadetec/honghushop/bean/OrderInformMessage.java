/*
 * Read-only reply for one page of order notifications: an int code, a status text, and a block
 * with the current page, the page count and the list. Unlike the announcement and refund pages,
 * this block has no total count or page size. Each notification carries an id, a title, a body and
 * a time as text.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged order notifications.
 */
public class OrderInformMessage extends BaseMessage {

    private int code;
    private String msg;
    private OrderInformListMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderInformListMessage getData() {
        return data;
    }

    public static class OrderInformListMessage {

        private int curr_page;
        private int page_count;
        private List<InformOrderMessage> list_data;

        public int getCurr_page() {
            return curr_page;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<InformOrderMessage> getList_data() {
            return list_data;
        }

        public static class InformOrderMessage {

            private String message_id;
            private String message_title;
            private String message_body;
            /**
             * CommonTools formats this time when it holds unix seconds and returns it unchanged
             * when it does not.
             */
            private String message_time;

            public String getMessage_id() {
                return message_id;
            }

            public String getMessage_title() {
                return message_title;
            }

            public String getMessage_body() {
                return message_body;
            }

            public String getMessage_time() {
                return message_time;
            }
        }
    }
}
