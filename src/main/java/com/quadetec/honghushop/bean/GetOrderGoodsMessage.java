/*
 * Pairs code and msg with a list of shared GoodsMessage rows. Their settable score and goods_idea
 * fields can hold what is entered for each line.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * Goods lines of one order, for reviewing.
 */
public class GetOrderGoodsMessage extends BaseMessage {

    private int code;
    private String msg;
    private List<GoodsMessage> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GoodsMessage> getData() {
        return data;
    }
}
