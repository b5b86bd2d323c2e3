/*
 * Lists SortMessage entries by name with a letter header above the first row of each letter group.
 * A row's section is the uppercase first character of its sort letters, and getView shows the
 * header only when the row is the first position of its section, found by a linear scan. The list
 * has to be sorted so each letter's rows are contiguous, since only the first row of a letter ever
 * gets the header.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.SortMessage;

import java.util.List;

/**
 * 按首字母排好的城市列表，每组第一行上面显示字母
 */
public class FilterContentAdapter extends BaseAdapter {
	private Context mContext;
	private List<SortMessage> mList;

	public FilterContentAdapter(Context context, List<SortMessage> list, int type) {
		this.mContext = context;
		this.mList = list;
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
		ViewHolder holder;
		if (convertView == null) {
			// The ViewHolder caches both lookups so recycled rows skip findViewById.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_filter_content, null);
			holder = new ViewHolder();
			holder.vCatalog = (TextView) convertView.findViewById(R.id.item_filter_catalog);
			holder.vName = (TextView) convertView.findViewById(R.id.item_filter_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortMessage sort = mList.get(position);
		// 每个字母组的第一行显示字母
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.vCatalog.setVisibility(View.VISIBLE);
			holder.vCatalog.setText(sort.getSortLetters());
		} else {
			holder.vCatalog.setVisibility(View.GONE);
		}
		holder.vName.setText(sort.getName());
		return convertView;
	}

	/**
	 * 该行所属字母
	 */
	public int getSectionForPosition(int position) {
		String letters = mList.get(position).getSortLetters();
		// Null or empty letters map to section 0, so all such rows form one group.
		return letters == null || letters.length() == 0 ? 0 : Character.toUpperCase(letters.charAt(0));
	}

	/**
	 * 某字母第一次出现的位置，没有时为-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan on every call, so each getView costs time in proportion to the list size;
		// -1 means no row has the section.
		for (int i = 0; i < getCount(); i++) {
			// The section is cast to char and uppercased so a lowercase character code still
			// matches.
			if (getSectionForPosition(i) == Character.toUpperCase((char) section)) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView vCatalog;
		TextView vName;
	}
}
