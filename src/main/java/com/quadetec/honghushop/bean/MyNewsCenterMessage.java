/*
 * Read-only list of message categories under an int code. Each category has a name, an unread
 * count as text, and its latest message with content and time as text.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Message categories with unread counts and the latest message of each.
 */
public class MyNewsCenterMessage extends BaseMessage {

    private int code;
    private List<NewsCenterMessage> data;

    public int getCode() {
        return code;
    }

    public List<NewsCenterMessage> getData() {
        return data;
    }

    public static class NewsCenterMessage {

        private String name;
        /**
         * The unread count is text; parse it, for example "3", before testing it against zero.
         */
        private String un_read_num;
        /**
         * Check getMessage for null before calling getContent or getDateline on the result.
         */
        private MessageEntity message;

        public String getName() {
            return name;
        }

        public String getUn_read_num() {
            return un_read_num;
        }

        public MessageEntity getMessage() {
            return message;
        }

        /**
         * Latest message; null when the category is empty.
         */
        public static class MessageEntity {

            private String content;
            private String dateline;

            public String getContent() {
                return content;
            }

            public String getDateline() {
                return dateline;
            }
        }
    }
}
