/*
 * Describes one request: subclasses supply the parameters, result, page, path and a parser that
 * turns response text into a BaseMessage.
 */
package com.quadetec.honghushop.base;

import android.util.Log;

import com.quadetec.honghushop.utils.FinalContent;

public abstract class BaseModel {

    public abstract BaseMessage parsModel(String message);

    public abstract Object getParam();

    public abstract Object getResult();

    public abstract Object getPage();

    public abstract void buildPath();

    protected String path = FinalContent.USED_CAR_URL;

    public String getPath() {
        // Reset to the base URL before buildPath runs, so each call starts from the same value.
        path = FinalContent.USED_CAR_URL;
        buildPath();
        Log.d("apptest", "BaseModel che path:" + path);
        return path;
    }

}
