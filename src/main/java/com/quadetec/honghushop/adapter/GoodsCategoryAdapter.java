/*
 * Shows each GoodsClassifyMessage's gc_name as one row of a list. updateList swaps in a new list
 * reference and redraws, so one adapter instance serves each newly chosen set of subcategories,
 * and a null list shows no rows.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GetGoodsClassifyMessage.GoodsClassifyMessage;

import java.util.List;

/**
 * 分类弹出框右边的二级分类列表
 */
public class GoodsCategoryAdapter extends BaseAdapter {
	private List<GoodsClassifyMessage> mList;
	private Context mContext;

	public GoodsCategoryAdapter(List<GoodsClassifyMessage> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	/**
	 * 换成新的二级分类
	 */
	public void updateList(List<GoodsClassifyMessage> list) {
		this.mList = list;
		// Makes the attached list call getCount and getView again against the new data.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row's root is cast to TextView directly, so item_goods_category must have a
			// TextView root; a recycled convertView is reused as it is.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_category, null);
		}
		((TextView) convertView).setText(mList.get(position).getGc_name());
		return convertView;
	}
}
