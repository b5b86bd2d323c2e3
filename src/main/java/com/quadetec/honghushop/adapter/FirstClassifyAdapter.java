/*
 * Backs a list of first-level classify rows in which at most one row is highlighted. A parallel
 * list of Boolean flags, one per row, records which row is selected. updateList swaps in new data
 * and moves the selection back to the first row, while changeItemBg moves it to a given index.
 * Both then call notifyDataSetChanged, so getView repaints every row's background from its flag.
 */
package com.quadetec.honghushop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类适配器
 */
public class FirstClassifyAdapter extends BaseAdapter {

	private Context mContext;
	private List<GetGoodsClassifyListMessage.DataEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * Index i is the flag for mList row i, so this list must stay the same size as mList, because
	 * getView reads a flag for every position it draws.
	 */
	private List<Boolean> isChecked;

	/**
	 * Starts with one selection flag per row of the given list, the first row selected, as
	 * updateList builds them, since getView reads a flag for every position.
	 */
	public FirstClassifyAdapter(List<GetGoodsClassifyListMessage.DataEntity> list, Context context) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		isChecked = new ArrayList<>();
		for (int i = 0; list != null && i < list.size(); i++) {
			isChecked.add(i == 0);
		}
	}

	/**
	 * 数据更新
	 * @param list
	 */
	public void updateList(List<GetGoodsClassifyListMessage.DataEntity> list) {
		mList = list;
		isChecked.clear();
		// A null or empty list leaves no flags and no selection; getCount then reports 0 rows, so
		// getView is not asked for any.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if(i==0){
					isChecked.add(true);
				}else{
					isChecked.add(false);
				}
			}
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes mList is non-null, which holds for any position below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FirstClassifyViewHolder viewholder;
		// The row layout is inflated only when no recycled view is offered. Its child views are
		// cached in the tag, so a reused view skips the findViewById lookups.
		if (convertView == null) {
			viewholder = new FirstClassifyViewHolder();
			convertView = mInflater.inflate(R.layout.first_classify_item, null);
			viewholder.vClassifyName = (TextView) convertView.findViewById(R.id.classifyName);
			viewholder.vClassifyLayout = (RelativeLayout) convertView.findViewById(R.id.firshtClassifyLayout);
			convertView.setTag(viewholder);
		} else {
			viewholder = (FirstClassifyViewHolder) convertView.getTag();
		}
		
		viewholder.vClassifyName.setText(mList.get(position).getGc_name());
		
		// Both branches set a background, because a recycled view may still carry the previous
		// row's highlight.
		if (isChecked.get(position)) {
			viewholder.vClassifyLayout.setBackgroundResource(R.color.txt_write);
		}else{
			viewholder.vClassifyLayout.setBackgroundResource(R.color.bg_bottom);
		}
	
		return convertView;
	}
	
	/**
	 * 改变单个条目的背景
	 * @param id 条目ID
	 */
	public void changeItemBg(int id){
		// For three rows and id 2 the flags become false, false, true; an id outside 0 to size-1
		// leaves every flag false.
		for(int i = 0; i < isChecked.size(); i++){
			if (i == id) {
				isChecked.set(i, true);
			}else {
				isChecked.set(i, false);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public static class FirstClassifyViewHolder {
		public TextView vClassifyName;
		public RelativeLayout vClassifyLayout;
	}
	
}
