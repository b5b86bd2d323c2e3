/*
 * Files a refund request for an order. getParam posts the user key, order id, refund amount and
 * the buyer's message to the member_refund add_refund URL, and parsModel parses the JSON reply
 * into a DefaultMessage stored for getResult. getPage gives null because no paging applies.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 退单申请
 */
public class ApplyRefundModel extends BaseModel {

    //参数
    //用户登录凭证
    private String key;
    //订单ID
    private String order_id;
    //退款金额
    private String refund_amount;
    //退款原因
    private String buyer_message;

    //结果
    private DefaultMessage applerefund;

    public ApplyRefundModel(String key, String order_id, String refund_amount, String buyer_message) {
        super();
        this.key = key;
        this.order_id = order_id;
        this.refund_amount = refund_amount;
        this.buyer_message = buyer_message;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("key", key);
        params.put("order_id", order_id);
        // The amount is sent as the string passed in. It is not parsed or range-checked here, so a
        // value such as "12.50" reaches the request unchanged.
        params.put("refund_amount", refund_amount);
        params.put("buyer_message", buyer_message);

        return params;
    }

    @Override
    public Object getResult() {
        return applerefund;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String result) {
        applerefund = getMessage(result);

        return applerefund;
    }

    private DefaultMessage getMessage(String result) {
        DefaultMessage message = null;
        try {
            // Any Gson error leaves null, so callers must null-check before reading the reply.
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_refund&op=add_refund";
    }

}
