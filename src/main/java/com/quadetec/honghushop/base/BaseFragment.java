/*
 * Fragment base whose handler hands every incoming Message to handleCallBack, so a subclass can
 * pass handler to request calls and read what 0 or 1 with the payload there.
 */
package com.quadetec.honghushop.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public abstract void handleCallBack(Message msg);
}
