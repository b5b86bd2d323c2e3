/*
 * Builds a request that adds a goods item to the user's cart. The constructor stores the key,
 * goods id and quantity, getParam packs them as form params for the member_cart cart_add URL that
 * buildPath sets, and parsModel turns the server's JSON reply into a DefaultMessage kept for
 * getResult. getPage returns null because no paging applies.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 组装添加购物车
 */
public class AddCartModel extends BaseModel {

    // 参数
    // key 用户的密匙
    private String key;
    //goods_id	商品号
    private String goods_id;
    //quantity	购买数量
    private String quantity;

    // 结果
    private DefaultMessage addcart;

    public AddCartModel(String key, String goods_id, String quantity) {
        this.key = key;
        this.goods_id = goods_id;
        this.quantity = quantity;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("key", key);
        params.put("goods_id", goods_id);
        params.put("quantity", quantity);

        return params;
    }

    @Override
    public Object getResult() {
        return addcart;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String result) {
        // getResult returns null until this runs, and it stays null if the reply could not be
        // parsed.
        addcart = getMessage(result);

        return addcart;
    }

    private DefaultMessage getMessage(String result) {
        DefaultMessage message = null;
        // Any parse failure, such as malformed JSON, is caught and leaves the result null, so
        // callers must check for null.
        try {
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_cart&op=cart_add";
    }
}
