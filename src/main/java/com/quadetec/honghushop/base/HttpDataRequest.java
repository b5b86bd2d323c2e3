/*
 * Static entry points that share four long-lived request objects, one per kind, across all
 * callers. The timer variants set a 6000 timeout on their own instance before each request, while
 * getRequest and postRequest keep the 15000 default set in the request constructors.
 */
package com.quadetec.honghushop.base;

import android.os.Handler;

public class HttpDataRequest {

    private static AsynHttpGetRequest<Object> httpRequest = new AsynHttpGetRequest<Object>();

    private static AsynHttpGetRequest<Object> timerRequest = new AsynHttpGetRequest<Object>();

    private static AsynHttpPostRequest<Object> httpPostRequest = new AsynHttpPostRequest<Object>();

    private static AsynHttpPostRequest<Object> timerPostRequest = new AsynHttpPostRequest<Object>();

    public static void getRequest(BaseModel model, Handler handler) {
        httpRequest.setData(model, handler);
    }

    public static void postRequest(BaseModel model, Handler handler) {
        httpPostRequest.setData(model, handler);
    }

    public static void timerRequest(BaseModel model, Handler handler) {
        timerRequest.configConnectTimeout(6000);
        timerRequest.setData(model, handler);
    }

    public static void timerPostRequest(BaseModel model, Handler handler) {
        timerPostRequest.configConnectTimeout(6000);
        timerPostRequest.setData(model, handler);
    }

}
