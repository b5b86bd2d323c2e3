package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * Plain reply: code > 0 is success, msg the server text, data a single string (key, cart id, count).
 */
public class DefaultMessage extends BaseMessage {

    private int code;
    private String msg;
    /**
     * data is one string whose meaning depends on the call. It is null when the reply lacks it.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
