/*
 * Read-only reply for one page of push messages, shaped like OrderInformMessage: an int code, a
 * status text, and a block of current page, page count and list. Each entry holds an id, content
 * and a time, all as text.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged push messages.
 */
public class PushInformMessage extends BaseMessage {

    private int code;
    private String msg;
    private PushInformListMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PushInformListMessage getData() {
        return data;
    }

    public static class PushInformListMessage {

        /**
         * Both numbers stay 0 when never filled, so a loop that pages while curr_page < page_count
         * does not run at all.
         */
        private int curr_page;
        private int page_count;
        private List<InformPushMessage> list_data;

        public int getCurr_page() {
            return curr_page;
        }

        public int getPage_count() {
            return page_count;
        }

        public List<InformPushMessage> getList_data() {
            return list_data;
        }

        public static class InformPushMessage {

            private String message_id;
            private String um_content;
            private String dateline;

            public String getMessage_id() {
                return message_id;
            }

            public String getUm_content() {
                return um_content;
            }

            public String getDateline() {
                return dateline;
            }
        }
    }
}
