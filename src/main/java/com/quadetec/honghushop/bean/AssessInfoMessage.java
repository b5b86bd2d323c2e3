/*
 * Holds one page of reviews: a status code, server text and an AssessmListMessage whose list_data
 * holds AssessMessage rows beside the paging counters. Every field is private with only a getter,
 * so nothing in these classes changes a value once it is set.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged goods or store reviews.
 */
public class AssessInfoMessage extends BaseMessage {

    private int code;
    private String msg;
    private AssessmListMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AssessmListMessage getData() {
        return data;
    }

    public static class AssessmListMessage {

        /**
         * An int left out of the reply reads 0 by Java default, so a count or page value of 0
         * can't be told apart from a missing one.
         */
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        /**
         * Stays null unless something fills it, so iterate only after a null check.
         */
        private List<AssessMessage> list_data;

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

        public List<AssessMessage> getList_data() {
            return list_data;
        }

        /**
         * geval_scores is the star score as text; geval_addtime a unix time in seconds.
         */
        public static class AssessMessage {

            /**
             * Kept as text, so the star value must be parsed before any arithmetic or rating
             * display.
             */
            private String geval_scores;
            private String geval_content;
            private String geval_addtime;
            private String member_nickname;
            private String member_avatar;

            public String getGeval_scores() {
                return geval_scores;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getGeval_addtime() {
                return geval_addtime;
            }

            public String getMember_nickname() {
                return member_nickname;
            }

            public String getMember_avatar() {
                return member_avatar;
            }
        }
    }
}
