/*
 * Carries one page of the member's orders: status code and msg, then an OrderListMessage with
 * paging counters and OrderMessage rows. Each row holds summary strings plus one embedded
 * GoodsMessage, so a list item can show a goods name and image without loading the full detail
 * reply.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Paged order list of the member.
 */
public class GetOrderMessage extends BaseMessage {

    private int code;
    private String msg;
    private OrderListMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public OrderListMessage getData() {
        return data;
    }

    public static class OrderListMessage {

        /**
         * Paging ints read 0 when absent, so a zero page_count can't be told apart from a missing
         * block.
         */
        private int count;
        private int curr_page;
        private int page_count;
        private int perpage;
        private List<OrderMessage> list_data;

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

        public List<OrderMessage> getList_data() {
            return list_data;
        }

        /**
         * order_state and evaluation_state are numbers as text; extend_order_goods is the first goods line, its goods_num the number of lines.
         */
        public static class OrderMessage {

            private String order_id;
            private String order_amount;
            private String add_time;
            /**
             * Both states are Strings, so compare them with equals on text, not with ==, which
             * compares references.
             */
            private String order_state;
            private String evaluation_state;
            private String payment_code;
            /**
             * May be null when the reply omits it, so guard before reading its image or its line
             * count.
             */
            private GoodsMessage extend_order_goods;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getOrder_state() {
                return order_state;
            }

            public String getEvaluation_state() {
                return evaluation_state;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public GoodsMessage getExtend_order_goods() {
                return extend_order_goods;
            }
        }
    }
}
