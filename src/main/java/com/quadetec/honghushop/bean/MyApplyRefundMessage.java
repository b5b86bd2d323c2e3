/*
 * Read-only holder for one page of the member's refund applications: a status text, then a block
 * with the total count, current page, page count, page size and the list. Each application keeps
 * every value as text, including the amount, the states and the times, so callers parse or format
 * them themselves. RefundDetailMessage reuses the innermost class for a single application.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged refund applications of the member.
 */
public class MyApplyRefundMessage extends BaseMessage {

    private String msg;
    private MyApplyListMessage data;

    public String getMsg() {
        return msg;
    }

    public MyApplyListMessage getData() {
        return data;
    }

    public static class MyApplyListMessage {

        /**
         * Ints that stay 0 when never filled; with curr_page 2 and page_count 2, the current page
         * is the last.
         */
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<ApplyRefundMessage> list_data;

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

        public List<ApplyRefundMessage> getList_data() {
            return list_data;
        }

        /**
         * Times are unix seconds as text, "0" while not yet handled.
         */
        public static class ApplyRefundMessage {

            private String refund_id;
            private String order_sn;
            private String store_name;
            /**
             * The amount is text, so it keeps whatever digits were sent and must be parsed before
             * any arithmetic.
             */
            private String refund_amount;
            private String refund_state;
            private String seller_state;
            private String payment_name;
            /**
             * CommonTools turns "0" into a date at the 1970 epoch rather than into an empty
             * string, so a "0" must be caught before formatting if it should show as not yet
             * handled.
             */
            private String add_time;
            private String seller_time;
            private String admin_time;

            public String getRefund_id() {
                return refund_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getRefund_amount() {
                return refund_amount;
            }

            public String getRefund_state() {
                return refund_state;
            }

            public String getSeller_state() {
                return seller_state;
            }

            public String getPayment_name() {
                return payment_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getSeller_time() {
                return seller_time;
            }

            public String getAdmin_time() {
                return admin_time;
            }
        }
    }
}
