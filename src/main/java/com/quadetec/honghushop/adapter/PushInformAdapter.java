/*
 * Lists push notification records, each row showing a formatted time and the message text, with a
 * delete icon per row. Tapping the icon posts a delete request carrying the saved token and that
 * row's message id. handleCallBack shows a network toast on failure. For a delete result, getModel
 * either refreshes PushListActivity through its static instance or shows the server's message.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.PushListActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HonghuShopBaseAdapter;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.PushInformMessage;
import com.quadetec.honghushop.model.DeleteUmengModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息记录列表的适配器
 */
public class PushInformAdapter extends HonghuShopBaseAdapter {

	private Context mContext;
	/**
	 * Replaced by reference by the constructor, Changedata and setList. getCount treats null as
	 * empty, but getItem and getView index it directly.
	 */
	private List<PushInformMessage.PushInformListMessage.InformPushMessage> list = new ArrayList<PushInformMessage.PushInformListMessage.InformPushMessage>();
	int pos;
	public PushInformAdapter(Context context,
			List<PushInformMessage.PushInformListMessage.InformPushMessage> list) {
		super();
		this.mContext = context;
		this.list = list;
	}

	/**
	 * 更新数据刷新列表
	 */
	public void Changedata(
			List<PushInformMessage.PushInformListMessage.InformPushMessage> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public List<PushInformMessage.PushInformListMessage.InformPushMessage> getList() {
		return list;
	}

	public void setList(List<PushInformMessage.PushInformListMessage.InformPushMessage> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and the listener below captures this row's message,
		// so a tap deletes the message that row shows.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.news_list_item, null);
		TextView mTime = (TextView) convertView
				.findViewById(R.id.news_item_time);
		TextView mTitle = (TextView) convertView
				.findViewById(R.id.news_item_title);
		TextView mContent = (TextView) convertView
				.findViewById(R.id.news_item_content);
		ImageView msg_delete = (ImageView) convertView.findViewById(R.id.msg_delete);
		final PushInformMessage.PushInformListMessage.InformPushMessage infromorder = list.get(position);
		if (infromorder != null) {
			// An empty dateline leaves the time text as the layout sets it; otherwise CommonTools
			// formats it for display.
			if (!StringUtils.isEmpty(infromorder.getDateline())) {
				mTime.setText(CommonTools.currentDateAndTime(infromorder.getDateline()));
			}
			mTitle.setVisibility(View.GONE);
			mContent.setText(infromorder.getUm_content());
			msg_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pos = position;
					String key = SPUtil.getData(mContext,
							"token");
					DeleteUmengModel cannelmodel = new DeleteUmengModel(key,infromorder.getMessage_id());
					// handler is not declared in this class, so it is the one inherited from
					// HonghuShopBaseAdapter.
					HttpDataRequest.postRequest(cannelmodel,handler);
				}
			});
		}

		return convertView;
	}


	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// The cast is skipped when what is 0, the failure code here, so a failure message never
		// needs a model in obj.
		if (msg.obj != null&&msg.what!=0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
			case 0:
				Toast.makeText(mContext,
						"您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
						.show();
				break;

			case 1:
				getModel(model);
				break;

			default:
				break;
		}
	}

	private void getModel(BaseModel model){
		if (model instanceof DeleteUmengModel) {
			DefaultMessage cannelcollect = (DefaultMessage) model.getResult();
			if (cannelcollect != null) {
				// A code above zero counts as success, so the list is reloaded through the
				// activity's static instance. Zero or below shows the server's msg, and a null
				// result is treated like a network failure.
				if (cannelcollect.getCode() > 0) {
					PushListActivity.instatnce.onRefresh();
				}else {
					Toast.makeText(mContext, cannelcollect.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
