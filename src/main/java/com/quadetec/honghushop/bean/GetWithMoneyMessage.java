/*
 * Carries one page of withdrawal records: a status code and a WithMoneyMessage that holds paging
 * counters and MoneyMessage rows. Every value has only a getter, and the state is text to be
 * matched against the meanings given in MoneyMessage's comment.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged withdrawals of the member.
 */
public class GetWithMoneyMessage extends BaseMessage {

    private int code;
    private WithMoneyMessage data;

    public int getCode() {
        return code;
    }

    public WithMoneyMessage getData() {
        return data;
    }

    public static class WithMoneyMessage {

        /**
         * Paging ints read 0 when absent, and list_data stays null, so check both before paging or
         * iterating.
         */
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<MoneyMessage> list_data;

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

        public List<MoneyMessage> getList_data() {
            return list_data;
        }

        /**
         * pay_state 1 审核中, 2 审核成功, 3 审核失败, 4 已完成; apply_date unix seconds as text.
         */
        public static class MoneyMessage {

            /**
             * The amount is text; parse it before summing withdrawals.
             */
            private String member_quota;
            /**
             * These are seconds, but java.util.Date expects milliseconds, so multiply by 1000L, a
             * long, since an int product can overflow.
             */
            private String apply_date;
            private String pay_state;

            public String getMember_quota() {
                return member_quota;
            }

            public String getApply_date() {
                return apply_date;
            }

            public String getPay_state() {
                return pay_state;
            }
        }
    }
}
