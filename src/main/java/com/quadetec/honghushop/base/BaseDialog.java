/*
 * Dialog base that turns its Handler into a hook: every Message sent to handler, such as request
 * results from the request classes, reaches the subclass's handleCallBack.
 */
package com.quadetec.honghushop.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class BaseDialog extends Dialog {

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract void handleCallBack(Message msg);

}
