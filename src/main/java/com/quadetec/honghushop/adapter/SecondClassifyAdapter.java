/*
 * Lists second-level goods categories by name and highlights at most one row at a time. A Boolean
 * list parallel to the data holds the selection: the constructor and updateListData select the
 * first row, and changeItemBg moves the selection to one index. getView reads that list by
 * position, so it must stay as long as the data list.
 */
package com.quadetec.honghushop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage.DataEntity;

import java.util.ArrayList;
import java.util.List;

public class SecondClassifyAdapter extends BaseAdapter{
	/**上下文*/
	private Context mContext;
	/**列表数据*/
	private List<DataEntity> mList;
	/**布局*/
	private LayoutInflater mInflater;

	/**
	 * This holds one flag per row, by position, and getView reads it directly; the constructor and
	 * updateListData build it for their list.
	 */
	private List<Boolean> isChecked;
	
	public SecondClassifyAdapter(List<DataEntity> mList, Context context) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(context);
		isChecked = new ArrayList<Boolean>();
		// A null list leaves the flags empty, matching getCount's zero; otherwise row 0 alone
		// starts selected.
		for (int i = 0; mList != null && i < mList.size(); i++) {
			isChecked.add(i == 0);
		}
	}
	
	/**
	 * 更新数据刷新列表
	 */
	public void updateListData(List<DataEntity> updateData){
		// The old flags are cleared, so the new list gets one flag per row with only its first
		// row selected.
		this.mList = updateData;
		isChecked.clear();
		if (updateData!=null && updateData.size()>0) {
			for (int i = 0; i < updateData.size(); i++) {
				if (i == 0) {
					isChecked.add(true);
				} else {
					isChecked.add(false);
				}
			}
		}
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SecondClassifyViewHolder viewholder;
		if (convertView == null) {
			viewholder = new SecondClassifyViewHolder();
			convertView = mInflater.inflate(R.layout.secondclassify_item, null);
			viewholder.vClassifyName = (TextView) convertView.findViewById(R.id.classifyName);
			viewholder.vCheckState = (ImageView) convertView.findViewById(R.id.checkState);
			viewholder.vGoodLayout = (RelativeLayout) convertView.findViewById(R.id.goodLayout);
			convertView.setTag(viewholder);
		}else {
			viewholder = (SecondClassifyViewHolder) convertView.getTag();
		}
		
		viewholder.vClassifyName.setText(mList.get(position).getGc_name());
		// A selected row gets the txt_write background and a visible tick; every other row gets
		// bg_bottom and an INVISIBLE tick, which still takes up its space in the layout.
		if (isChecked.get(position)) {
			viewholder.vGoodLayout.setBackgroundResource(R.color.txt_write);
			viewholder.vCheckState.setVisibility(View.VISIBLE);
		}else {
			viewholder.vGoodLayout.setBackgroundResource(R.color.bg_bottom);
			viewholder.vCheckState.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Selects only the row at index id and clears the rest. For example, three rows with id 2 give
	 * false, false, true. An id outside the range clears every flag, leaving no row highlighted.
	 */
	public void changeItemBg(int id) {
		for (int j = 0; j < isChecked.size(); j++) {
			if (j == id) {
				isChecked.set(j, true);
			} else {
				isChecked.set(j, false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 类容器
	 */
	public static class SecondClassifyViewHolder{
		/**分类名称*/
		public TextView vClassifyName;
		/**打钩*/
		public ImageView vCheckState;
		/**分类布局*/
		public RelativeLayout vGoodLayout;
	}
}
