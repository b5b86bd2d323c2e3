/*
 * Renders review rows from a list of AssessMessage items, each showing an avatar, nickname, time,
 * star score and text. ChangeData swaps in a new list and redraws, and getView builds each row
 * straight from the item at its position.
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
import com.quadetec.honghushop.utils.CircularImage;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AssessAdapter extends BaseAdapter {
	/**
	 * The constructor and ChangeData replace this with the caller's list reference, so later
	 * changes to that list show up after notifyDataSetChanged.
	 */
	private List<AssessInfoMessage.AssessmListMessage.AssessMessage> list = new ArrayList<AssessInfoMessage.AssessmListMessage.AssessMessage>();
	private Context mContext;

	public AssessAdapter(Context mContext,
			List<AssessInfoMessage.AssessmListMessage.AssessMessage> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	public void ChangeData(List<AssessInfoMessage.AssessmListMessage.AssessMessage> mlist) {
		this.list = mlist;
		this.notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so nothing from another position
		// can carry over into this row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.assess_item,
				null);
		CircularImage userimage = (CircularImage) view
				.findViewById(R.id.assess_user_image);
		TextView username = (TextView) view.findViewById(R.id.assess_username);
		TextView addtime = (TextView) view.findViewById(R.id.assess_time);
		RatingBar assessScore = (RatingBar) view
				.findViewById(R.id.assess_item_rating);
		TextView assessContent = (TextView) view
				.findViewById(R.id.assess_content);
		AssessInfoMessage.AssessmListMessage.AssessMessage assessinfo = list.get(position);
		// The avatar URL joins FinalContent.FinalUrl, the upload path and the member's avatar file
		// name; defimg shows while the image loads.
		Glide.with(mContext)
				.load(FinalContent.FinalUrl + "data/upload/shop/avatar/" + assessinfo.getMember_avatar())
				.placeholder(R.drawable.defimg).into(userimage);
		username.setText(assessinfo.getMember_nickname());
		// An empty add time leaves the time field as the layout defines it.
		if (!StringUtils.isEmpty(assessinfo.getGeval_addtime())) {
			addtime.setText(CommonTools.currentDateAndTime(assessinfo
					.getGeval_addtime()));
		}
		// A non-empty score must be numeric text, e.g. "4.5" gives four and a half stars; any
		// other text makes Float.parseFloat throw NumberFormatException.
		if(!StringUtils.isEmpty(assessinfo.getGeval_scores())){
			assessScore.setRating(Float.parseFloat(assessinfo.getGeval_scores()));
		}
		
		assessContent.setText(assessinfo.getGeval_content());
		
		return view;
	}

}
