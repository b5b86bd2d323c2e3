/*
 * Sends a POST for a BaseModel and reports to a Handler, using the model's built path as the URL
 * and its getParam result as the form parameters. Success parses the response text into the model
 * and posts the model with what 1. Failure posts what 0 with a fixed text instead of the model, so
 * receivers must not cast obj to BaseModel on that code.
 */
package com.quadetec.honghushop.base;

import android.os.Handler;
import android.os.Message;

import com.quadetec.honghushop.utils.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class AsynHttpPostRequest<T> {
    private FinalHttp finalHttp = new FinalHttp();

    private static int ERROR_CODE = 0;

    private BaseModel tempmodel;

    public AsynHttpPostRequest() {
        finalHttp.configTimeout(15 * 1000);
    }

    public void setData(BaseModel model, Handler handler) {
        execute(model, handler);
    }

    public void addHeader(String header, String val) {
        // The header is added to the FinalHttp instance, so it applies to later requests from this
        // object, not just the next one.
        finalHttp.addHeader(header, val);
    }

    public void configConnectTimeout(int timeout) {
        finalHttp.configTimeout(timeout);
    }

    private void execute(final BaseModel model, final Handler handler) {

        // getParam must return an AjaxParams, or the cast throws ClassCastException before any
        // request goes out.
        finalHttp.post(model.getPath(), (AjaxParams) model.getParam(),
                new MyAjaxCallBack<T>(model, handler) {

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
        handler.sendMessage(Message.obtain(handler, ERROR_CODE, "无网络连接"));
    }

    public void doOnSuccess(BaseModel model, Handler handler, T t) {
        model.parsModel(t.toString());
        Log.i("post-method", ">>>>>>>>>>" + t.toString());

        // A pending model is requested next instead of notifying the handler
        if (AsynHttpPostRequest.this.tempmodel != null) {
            BaseModel tempmodel = AsynHttpPostRequest.this.tempmodel;
            AsynHttpPostRequest.this.tempmodel = null;
            setData(tempmodel, handler);
        } else {
            handler.sendMessage(Message.obtain(handler, 1, model));
        }
    }
}
