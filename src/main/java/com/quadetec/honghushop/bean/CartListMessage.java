/*
 * Carries the cart reply: a status code and a CartAndSumMessage that pairs the total with its
 * CartMessage lines. A line can also be built locally through the five-argument constructor.
 * setGoods_num is the only mutator on a line, so a quantity change is applied in place while every
 * other value stays as it was.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Cart of the current area: the lines and their total.
 */
public class CartListMessage extends BaseMessage {

    private int code;
    private CartAndSumMessage data;

    public int getCode() {
        return code;
    }

    public CartAndSumMessage getData() {
        return data;
    }

    /**
     * sum is the cart total in yuan as text.
     */
    public static class CartAndSumMessage {

        private String sum;
        /**
         * Null by default until filled, so check it before iterating.
         */
        private List<CartMessage> cart_list;

        public String getSum() {
            return sum;
        }

        public List<CartMessage> getCart_list() {
            return cart_list;
        }

        /**
         * One cart line; goods_num is the quantity as text.
         */
        public static class CartMessage {

            private String cart_id;
            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String goods_num;
            /**
             * Neither constructor sets this and it has no setter, so a locally built line always
             * reports false.
             */
            private boolean storage_state;

            public CartMessage() {
            }

            /**
             * Leaves storage_state at false; price and quantity are stored exactly as given, with
             * no numeric check.
             */
            public CartMessage(String cart_id, String goods_id, String goods_name, String goods_price, String goods_num) {
                this.cart_id = cart_id;
                this.goods_id = goods_id;
                this.goods_name = goods_name;
                this.goods_price = goods_price;
                this.goods_num = goods_num;
            }

            /**
             * The value is stored as text without validation, so a caller must pass a well-formed
             * count.
             */
            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getCart_id() {
                return cart_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public boolean isStorage_state() {
                return storage_state;
            }
        }
    }
}
