/*
 * Read-only reply for a single refund application: an int code and one
 * MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage, the same class used for each entry
 * of the paged list.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * One refund application.
 */
public class RefundDetailMessage extends BaseMessage {

    private int code;
    private MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage data;

    public int getCode() {
        return code;
    }

    public MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage getData() {
        return data;
    }
}
