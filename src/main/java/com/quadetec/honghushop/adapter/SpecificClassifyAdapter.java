/*
 * Shows each string of the list as one row, reusing recycled rows and setting the text on the root
 * view. The list is held by reference, and getCount reads its size without a null check, so it
 * must not be null.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;

import java.util.List;

/**
 * 分类导航右边的具体分类名称列表
 */
public class SpecificClassifyAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;

	public SpecificClassifyAdapter(List<String> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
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
			// The cast requires item_specific_classify to have a TextView root.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_specific_classify, null);
		}
		((TextView) convertView).setText(mList.get(position));
		return convertView;
	}
}
