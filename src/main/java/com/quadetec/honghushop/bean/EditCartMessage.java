/*
 * Carries a status code, server text and a CartEditMessage whose quantity is text; read the code
 * before trusting quantity, which stays null when data is absent.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Reply to a cart quantity change.
 */
public class EditCartMessage extends BaseMessage {

    private int code;
    private String msg;
    private CartEditMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CartEditMessage getData() {
        return data;
    }

    public static class CartEditMessage {

        private String quantity;

        public String getQuantity() {
            return quantity;
        }
    }
}
