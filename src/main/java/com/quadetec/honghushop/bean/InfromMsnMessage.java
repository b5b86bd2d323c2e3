/*
 * Read-only holder for one page of announcements. The outer object carries a status text and a
 * data block. The data block carries paging numbers and the list, and each entry has a title, a
 * body and a time, all as text. No class here has setters, so values are only read through the
 * getters.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged announcements; msg is "成功" on success.
 */
public class InfromMsnMessage extends BaseMessage {

    private String msg;
    private InformMsnListMessage data;

    public String getMsg() {
        return msg;
    }

    public InformMsnListMessage getData() {
        return data;
    }

    /**
     * The paging numbers are plain ints, so any one that is never filled reads as 0, and list_data
     * stays null rather than empty.
     */
    public static class InformMsnListMessage {

        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<InformMessage> list_data;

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

        public List<InformMessage> getList_data() {
            return list_data;
        }

        public static class InformMessage {

            private String a_title;
            private String a_content;
            private String dateline;

            public String getA_title() {
                return a_title;
            }

            public String getA_content() {
                return a_content;
            }

            public String getDateline() {
                return dateline;
            }
        }
    }
}
