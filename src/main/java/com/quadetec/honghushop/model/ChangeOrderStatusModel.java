/*
 * Changes an order's state. It sends no form params: buildPath appends key, order_id and
 * state_type to the member_order change_state URL, and parsModel parses the JSON reply into a
 * DefaultMessage that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 改变订单的状态
 */
public class ChangeOrderStatusModel extends BaseModel {
    // 参数
    // 登录用户的密匙
    private String key;
    // 选中的项目id
    private String order_id;
    // 使用的操作类型
    private String state_type;

    // 结果
    private DefaultMessage deleteorder;


    /**
     * state_type is passed through untouched, and nothing here limits which values it may take.
     */
    public ChangeOrderStatusModel(String key, String order_id, String state_type) {
        super();
        this.key = key;
        this.order_id = order_id;
        this.state_type = state_type;
    }

    @Override
    public Object getParam() {
        return null;
    }

    @Override
    public Object getResult() {
        return deleteorder;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String result) {
        // The result is kept in the field deleteorder, whatever state_type was used.
        deleteorder = getMessage(result);

        return deleteorder;
    }

    private DefaultMessage getMessage(String result) {
        DefaultMessage message = null;
        // Gson errors are swallowed and give null.
        try {
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_order&op=change_state";
        // Each part is appended only when it is not empty. With key and order_id set and
        // state_type empty, the URL ends in &key=...&order_id=... and has no state_type at all.
        if (!StringUtils.isEmpty(key)){
            path = path + "&key=" + key;
        }
        if (!StringUtils.isEmpty(order_id)){
            path = path + "&order_id=" + order_id;
        }
        if (!StringUtils.isEmpty(state_type)){
            path = path + "&state_type=" + state_type;
        }
    }
}
