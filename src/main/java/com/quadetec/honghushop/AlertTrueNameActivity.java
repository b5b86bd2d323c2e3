/*
 * Lets the user change their real name: the title bar's right button sends the typed name and the
 * stored token through HttpDataRequest.postRequest, and the reply comes back to handleCallBack
 * through the base class's handler. A message with what 0 only shows a network-failure toast. A
 * message with what 1 carries a DefaultMessage whose text is always shown, and the screen closes
 * when its code is positive.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.AlertTrueNameModel;
import com.quadetec.honghushop.utils.SPUtil;

public class AlertTrueNameActivity extends TitleActivity {
    
    private EditText etAlertName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_true_name);
        etAlertName = (EditText) findViewById(R.id.etAlertName);
        initTitle();
    }
    
    private void initTitle(){
        setTitleText("修改真实姓名", true);
        setRightBtn("确定", true);
    }
    
    @Override
    public void onBackClick() {
        finish();
    }
    
    @Override
    public void onRightBtnClick() {
        alertTrueName();
    }
    
    /**
     * Empty input stops here with a prompt and sends nothing; otherwise the saved "token"
     * preference goes with the name as the request key.
     */
    public void alertTrueName(){
        String content = etAlertName.getText().toString();
        if(content == null || content.equals("")){
            Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
        }else{
            String key = SPUtil.getData(this, "token");
            AlertTrueNameModel model = new AlertTrueNameModel(key, content);
            HttpDataRequest.postRequest(model, this.handler);
        }
    }
    @Override
    public void handleCallBack(Message msg) {
        BaseModel baseModel = null;
        // The cast is skipped for what 0, since that case uses no model and only shows a toast.
        if(msg.what != 0){
            baseModel = (BaseModel) msg.obj;
        }
        
        switch (msg.what) {
        case 0:
            Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            DefaultMessage message = (DefaultMessage)baseModel.getResult();
            if(message != null){
                Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT).show();
                // Any non-positive code leaves the screen open with the server's message shown, so
                // the user can edit and try again.
                if(message.getCode()>0){
                    finish();
                }
            }
            break;
        
        default:
            break;
        }
    }
}
