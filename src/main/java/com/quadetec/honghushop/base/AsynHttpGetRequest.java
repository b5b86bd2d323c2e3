/*
 * Sends a GET for a BaseModel through one FinalHttp instance and reports the outcome to an Android
 * Handler as a Message whose what is 0 on failure and 1 on success, with the model as obj. On
 * success the response text is parsed into the model before the handler hears of it.
 */
package com.quadetec.honghushop.base;

import android.os.Handler;
import android.os.Message;

import com.quadetec.honghushop.utils.Log;

import net.tsz.afinal.FinalHttp;

public class AsynHttpGetRequest<T> {

    private static int ERROR_CODE = 0;

    private FinalHttp finalHttp = new FinalHttp();

    private BaseModel tempmodel;

    public AsynHttpGetRequest() {
        // Default timeout of 15 * 1000, that is 15000; configConnectTimeout replaces it for every
        // later request made through this instance.
        finalHttp.configTimeout(15 * 1000);
    }

    public void configConnectTimeout(int timeout) {
        finalHttp.configTimeout(timeout);
    }

    public void setData(BaseModel model, Handler handler) {
        execute(model, handler);
    }

    private void execute(BaseModel model, Handler handler) {

        finalHttp.get(model.getPath(), new MyAjaxCallBack<T>(model, handler) {

            @Override
            public void failure(BaseModel model, Handler handler) {
                doOnFailure(model, handler);
            }

            @Override
            public void success(BaseModel model, Handler handler, T t) {
                doOnSuccess(model, handler, t);
            }
        });
    }

    public void doOnFailure(BaseModel model, Handler handler) {
        handler.sendMessage(Message.obtain(handler, ERROR_CODE, model));
    }

    public void doOnSuccess(BaseModel model, Handler handler, T t) {
        model.parsModel(t.toString());
        Log.i("get-method", ">>>>>>>>>>" + t.toString());

        // A pending model is requested next instead of notifying the handler
        if (AsynHttpGetRequest.this.tempmodel != null) {
            BaseModel tempmodel = AsynHttpGetRequest.this.tempmodel;
            // Cleared before the call so the same pending model is not requested a second time.
            AsynHttpGetRequest.this.tempmodel = null;
            setData(tempmodel, handler);
        } else {
            handler.sendMessage(Message.obtain(handler, 1, model));
        }
    }

}
