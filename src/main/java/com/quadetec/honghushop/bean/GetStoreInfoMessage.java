/*
 * Pairs a status code with one HomeStoreInfoMessage. The minimum-order value is the only field
 * with a setter, so it alone can be overwritten after the reply is read.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * The store that serves the area.
 */
public class GetStoreInfoMessage extends BaseMessage {

    private int code;
    private HomeStoreInfoMessage data;

    public int getCode() {
        return code;
    }

    public HomeStoreInfoMessage getData() {
        return data;
    }

    /**
     * asd_delivery_price is the minimum order in yuan as text.
     */
    public static class HomeStoreInfoMessage {

        private String store_id;
        private String store_name;
        /**
         * An amount as text; parse it before comparing it with any other amount.
         */
        private String asd_delivery_price;

        public void setAsd_delivery_price(String asd_delivery_price) {
            this.asd_delivery_price = asd_delivery_price;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getAsd_delivery_price() {
            return asd_delivery_price;
        }
    }
}
