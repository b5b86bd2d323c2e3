/*
 * Pairs a status code with a CartNumTotalPriceMessage whose count and total both arrive as text;
 * parse them before any arithmetic, and expect data to be null if the reply omits it.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Number of goods in the cart and their total.
 */
public class CartNumAndTotalpriceMessage extends BaseMessage {

    private int code;
    private CartNumTotalPriceMessage data;

    public int getCode() {
        return code;
    }

    public CartNumTotalPriceMessage getData() {
        return data;
    }

    public static class CartNumTotalPriceMessage {

        private String num;
        private String price;

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
