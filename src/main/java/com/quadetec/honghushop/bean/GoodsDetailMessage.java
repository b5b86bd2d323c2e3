/*
 * Carries the goods detail reply: code and msg give status, and GoodsDetailEntity wraps one
 * GoodsDetail along with the mobile image array and delivery text. GoodsDetail has three setters,
 * for the favourite flag, the cart id and the quantity. Those three can change after the reply is
 * read, while every product field keeps the value it arrived with.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Goods detail; the spec maps in the same reply are read from the raw text by GoodsDetailActivity.
 */
public class GoodsDetailMessage extends BaseMessage {

    private int code;
    private String msg;
    private GoodsDetailEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GoodsDetailEntity getData() {
        return data;
    }

    public static class GoodsDetailEntity {

        private GoodsDetail goods_info;
        /**
         * An array, not a list; it stays null if the reply omits it, so check it before indexing,
         * for example before reading [0] for a first image.
         */
        private String[] goods_image_mobile;
        /**
         * Plain text shown as received; nothing here parses it.
         */
        private String express_info;

        public GoodsDetail getGoods_info() {
            return goods_info;
        }

        public String[] getGoods_image_mobile() {
            return goods_image_mobile;
        }

        public String getExpress_info() {
            return express_info;
        }

        public static class GoodsDetail {

            private String goods_id;
            private String store_id;
            private String goods_name;
            private String goods_price;
            private String goods_image;
            /**
             * Stock as text; parse it before comparing it with a requested quantity.
             */
            private String goods_storage;
            /**
             * A primitive boolean, so it reads false when the reply leaves it out.
             */
            private boolean member_favorites_status;
            private String cart_id;
            private String goods_num;

            /**
             * Lets the favourite state flip locally without loading the reply again.
             */
            public void setMember_favorites_status(boolean member_favorites_status) {
                this.member_favorites_status = member_favorites_status;
            }

            /**
             * Stores the cart line id locally as text, replacing any earlier value.
             */
            public void setCart_id(String cart_id) {
                this.cart_id = cart_id;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getGoods_storage() {
                return goods_storage;
            }

            public boolean isMember_favorites_status() {
                return member_favorites_status;
            }

            public String getCart_id() {
                return cart_id;
            }
        }
    }
}
