package com.quadetec.honghushop.base;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/**
 * Adapter whose rows send requests; the replies come to handleCallBack.
 */
public abstract class HonghuShopBaseAdapter extends BaseAdapter {

	/**
	 * The handler is bound to the thread that creates the adapter. Create the adapter on the main
	 * thread so replies can update the rows.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		}
	};

	public abstract void handleCallBack(Message msg);
}
