/*
 * Reuses GetMyAddressMessage.MyAddressMessage for its data, so a single address and the address
 * list share one shape and the same getters.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * One delivery address.
 */
public class GetAddressDetailMessage extends BaseMessage {

    private int code;
    private String msg;
    private GetMyAddressMessage.MyAddressMessage data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GetMyAddressMessage.MyAddressMessage getData() {
        return data;
    }
}
