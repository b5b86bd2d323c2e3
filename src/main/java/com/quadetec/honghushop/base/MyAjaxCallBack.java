/*
 * Adapts FinalHttp's AjaxCallBack to the request classes: it keeps the model and handler given at
 * construction and passes them back with the result.
 */
package com.quadetec.honghushop.base;

import android.os.Handler;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class MyAjaxCallBack<T> extends AjaxCallBack<T> {

    private BaseModel baseModel;

    private Handler handler;

    public MyAjaxCallBack(BaseModel baseModel, Handler handler) {
        this.baseModel = baseModel;
        this.handler = handler;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // The throwable, error number and message are dropped; failure only learns which model and
        // handler were involved.
        failure(baseModel, handler);
    }

    @Override
    public void onSuccess(T t) {
        success(baseModel, handler, t);
    }

    public abstract void success(BaseModel model,Handler handler,T t);

    public abstract void failure(BaseModel model ,Handler handler);
}
