/*
 * Lists areas as single-choice rows, with a selection flag in mIsChecked kept parallel to mList by
 * position. UpdataCity replaces the list, resets the flags so the first area shows as selected,
 * and redraws. A click on an unselected row moves the flag to it and records its id and name,
 * which getCheckId and getCheckName return.
 */
package com.quadetec.honghushop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.CityMessage;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
	private List<CityMessage> mList;
	/**
	 * Holds one flag per area and is read by position in getView; the constructor leaves it null,
	 * so UpdataCity must build it before rows are drawn.
	 */
	private List<Boolean> mIsChecked;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Stays -1 until an unselected row is tapped, even though UpdataCity marks the first row as
	 * selected.
	 */
	private int mCheckId = -1;
	private String mCheckName;

	public AreaAdapter(Context context, List<CityMessage> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void UpdataCity(List<CityMessage> list) {
		mList = list;
		mIsChecked = new ArrayList<Boolean>();
		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				// The first area starts selected, e.g. three areas give the flags true, false,
				// false.
				if (i == 0) {
					mIsChecked.add(true);
				} else {
					mIsChecked.add(false);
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

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AreaViewHolder viewholder;
		if (convertView == null) {
			viewholder = new AreaViewHolder();
			convertView = mInflater.inflate(R.layout.area_item, null);
			viewholder.vAreaItem = (TextView) convertView
					.findViewById(R.id.areaItem);

			convertView.setTag(viewholder);
		} else {
			viewholder = (AreaViewHolder) convertView.getTag();
		}
		viewholder.vAreaItem.setText(mList.get(position).getArea_name());
		viewholder.vAreaItem
				.setBackground(mIsChecked.get(position) ? mContext
						.getResources().getDrawable(R.drawable.selected)
						: mContext.getResources().getDrawable(
								R.drawable.not_selected));
		viewholder.vAreaItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsChecked != null && mIsChecked.size() != 0) {
					// Tapping the row that is already selected changes no flag and keeps the
					// recorded id and name.
					if (!mIsChecked.get(position)) {
						// Every flag is rewritten so that exactly one stays true, which keeps the
						// choice single.
						for (int i = 0; i < mIsChecked.size(); i++) {
							if (i == position) {
								mIsChecked.set(i, true);
								mCheckId = mList.get(i).getArea_id();
								mCheckName = mList.get(i).getArea_name();
							} else {
								mIsChecked.set(i, false);
							}
						}
					}
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	public int getCheckId() {
		return mCheckId;
	}

	public String getCheckName() {
		return mCheckName;
	}

	private static class AreaViewHolder {
		TextView vAreaItem;
	}
}
