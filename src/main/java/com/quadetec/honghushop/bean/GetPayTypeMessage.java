/*
 * Pairs code and msg with a list of PayTypeMessage rows, each holding only a payment code. The
 * list can be searched for a given payment_code string, and it stays null if the reply omits data.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Enabled payment methods.
 */
public class GetPayTypeMessage extends BaseMessage {

    private int code;
    private String msg;
    private List<PayTypeMessage> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayTypeMessage> getData() {
        return data;
    }

    public static class PayTypeMessage {

        private String payment_code;

        public String getPayment_code() {
            return payment_code;
        }
    }
}
