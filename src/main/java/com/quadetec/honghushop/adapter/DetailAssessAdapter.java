/*
 * Shows the comments on the detail page, each as a star rating, its text and its time. Rows are
 * recycled through AssessDetailHolder. ChangeData swaps in a new list and redraws it.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页  评论适配器
 * 
 */
public class DetailAssessAdapter extends BaseAdapter {
	private Context mContext;
	private List<AssessInfoMessage.AssessmListMessage.AssessMessage> list = new ArrayList<AssessInfoMessage.AssessmListMessage.AssessMessage>();

	public DetailAssessAdapter(
			Context mContext,
			List<AssessInfoMessage.AssessmListMessage.AssessMessage> list) {
		
		this.mContext = mContext;
		this.list = list;
	}
	
	public void ChangeData(List<AssessInfoMessage.AssessmListMessage.AssessMessage> mlist) {
		this.list = mlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		AssessDetailHolder hodler;
		
		// Views are found once per inflated row and stored in the tag, so recycled rows reuse
		// them.
		if(convertView == null){
			hodler = new AssessDetailHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.detail_assess_item, null);
			hodler.mRatingbar = (RatingBar)convertView.findViewById(R.id.detail_assess_item_rank);
			hodler.mAssessContent = (TextView)convertView.findViewById(R.id.detail_assess_item_content);
			hodler.mTime = (TextView)convertView.findViewById(R.id.detail_assess_item_time);
			convertView.setTag(hodler);
		}else{
			hodler = (AssessDetailHolder) convertView.getTag();
		}
		
	    // The score arrives as a string and is parsed with Float.parseFloat, so a non-numeric
	    // score throws NumberFormatException and a null one throws NullPointerException.
	    hodler.mRatingbar.setRating(Float.parseFloat(list.get(position).getGeval_scores()));
	    hodler.mAssessContent.setText(list.get(position).getGeval_content());
	    // CommonTools.getDate turns the add time into the shown date text.
	    hodler.mTime.setText(CommonTools.getDate(list.get(position).getGeval_addtime()));
	    
		return convertView;
	}

	/**
	 * Inner holder for one row's rating, text and time views.
	 */
	public class AssessDetailHolder {
		public RatingBar mRatingbar;
		public TextView mAssessContent;
		public TextView mTime;
	}
}
