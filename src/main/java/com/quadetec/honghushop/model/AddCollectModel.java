/*
 * Builds a request that adds an item to the user's favorites and reads the reply as a
 * DefaultMessage. It sends no form params: buildPath puts key and fav_id into the query string of
 * the member_favorites favorites_add URL, and parsModel parses the JSON reply and stores it for
 * getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 组装收藏商品
 */
public class AddCollectModel extends BaseModel {
    // 参数
    // key		用户的密匙
    private String key;
    // 商品的id
    private String fav_id;

    // 结果
    private DefaultMessage addcollect;

    // 构造函数传参数
    public AddCollectModel(String key, String fav_id) {
        this.key = key;
        this.fav_id = fav_id;
    }

    @Override
    public Object getParam() {
        // Null because both values travel in the URL that buildPath builds.
        return null;
    }

    @Override
    public Object getResult() {
        return addcollect;
    }

    @Override
    public Object getPage() {
        return null;
    }

    @Override
    public BaseMessage parsModel(String result) {
        addcollect = getMessage(result);

        return addcollect;
    }

    // 解析方法
    private DefaultMessage getMessage(String result) {
        DefaultMessage message = null;
        // Gson errors are swallowed here, so an unreadable reply gives null rather than an
        // exception.
        try {
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    // 通过传递参数的形式比如key请求网络
    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_favorites&op=favorites_add";

        // Each value is appended only when StringUtils.isEmpty reports it non-empty, so with
        // fav_id empty the URL carries only the key.
        if (!StringUtils.isEmpty(key)) {
            path = path + "&key=" + key;
        }

        if (!StringUtils.isEmpty(fav_id)) {
            path = path + "&fav_id=" + fav_id;
        }
    }
}
