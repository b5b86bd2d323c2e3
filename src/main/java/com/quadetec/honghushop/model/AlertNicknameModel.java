/*
 * Changes the user's nickname. getParam posts the key, the new nickname and type "1" to the shared
 * member_profile edit URL, and parsModel parses the JSON reply into a DefaultMessage that
 * getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改昵称
 */
public class AlertNicknameModel extends BaseModel {

    // 参数
    // 当前登录用户的密匙
    private String key;
    // 修改后的昵称
    private String nickName;

    // 结果
    private DefaultMessage message;

    public AlertNicknameModel(String key, String nickName) {
        super();
        this.key = key;
        this.nickName = nickName;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        params.put("key", key);
        // The field nickName is sent under the lowercase server name nickname.
        params.put("nickname", nickName);
        // "1" marks the nickname edit. The same URL receives "2", "3" and "4" from the avatar,
        // true name and bank account models.
        params.put("type", "1");

        return params;
    }

    @Override
    public Object getResult() {

        return message;
    }

    @Override
    public Object getPage() {

        return null;
    }

    @Override
    public BaseMessage parsModel(String result) {
        message = getMessage(result);

        return message;
    }

    private DefaultMessage getMessage(String result) {
        DefaultMessage message = null;
        // Malformed JSON gives null instead of an exception.
        try {
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_profile&op=edit";
    }

}
