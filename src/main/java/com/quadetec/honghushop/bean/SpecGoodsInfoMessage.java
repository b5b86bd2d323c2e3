package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * The goods that one spec combination stands for.
 */
public class SpecGoodsInfoMessage extends BaseMessage {

    private int code;
    /**
     * The same GoodsMessage type as the favourites list; null when not set.
     */
    private GoodsMessage data;

    public int getCode() {
        return code;
    }

    public GoodsMessage getData() {
        return data;
    }
}
