/*
 * Sends the changeMobileStepTwo request for the user's mobile number. getParam posts the key, the
 * number the verification code was sent to and that code to the member_profile changeMobileStepTwo
 * URL, and parsModel reads the JSON reply into a DefaultMessage for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改手机号码
 */
public class AlertPhoneNumberModel extends BaseModel {

    // 参数
    // 当前登录用户的密匙
    private String key;
    // 验证码 使用的号码
    private String username;
    // 验证码
    private String code;

    // 结果
    private DefaultMessage message;

    public AlertPhoneNumberModel(String key, String username, String code) {
        super();
        this.key = key;
        this.username = username;
        this.code = code;
    }

    @Override
    public Object getParam() {
        AjaxParams params = new AjaxParams();
        // Unlike the models that use the shared edit URL, this one sends no type value, because
        // the URL alone names the action.
        params.put("key", key);
        params.put("username", username);
        params.put("code", code);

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
        // Parse failures are swallowed, so getResult returns null both before any reply and after
        // an unreadable one.
        try {
            Gson gson = new Gson();
            message = gson.fromJson(result, DefaultMessage.class);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void buildPath() {
        path = FinalContent.FinalUrl + "app/index.php?act=member_profile&op=changeMobileStepTwo";
    }

}
