/*
 * Builds rows for a refund application list: each row shows the store name, a state label, the
 * refund amount with a yuan suffix and a formatted time. Rows are recycled through a view holder
 * kept as the view tag, so getView sets every field it uses on each call. The state label comes
 * from the seller state and refund state strings together.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.MyApplyRefundMessage;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款列表适配器
 */
public class ReimburseAdapter extends BaseAdapter{
	/**上下文*/
	private Context mContext;
	/**列表数据*/
	private List<MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage> mList = new ArrayList<MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage>();
	/**布局*/
	private LayoutInflater mInflater;
	
	/**
	 * Keeps the given list as it is, and builds the inflater once from the context for all rows.
	 */
	public ReimburseAdapter(List<MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage> list, Context context) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 更新数据初始化列表
	 */
	public void ChangeData(List<MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage> mlist){
		this.mList = mlist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, though getItem and getView index it without that check.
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
		ReimburseViewHolder viewholder;
		// Only a new row runs findViewById; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			viewholder = new ReimburseViewHolder();
			
			convertView = mInflater.inflate(R.layout.reimburse_item, null);
			viewholder.vReimburseName =(TextView) convertView.findViewById(R.id.reimburseTitle);
			viewholder.vReimburseState =(TextView) convertView.findViewById(R.id.reimburseState);
			viewholder.vReimburseMoney =(TextView) convertView.findViewById(R.id.money);
			viewholder.vReimburseTime =(TextView) convertView.findViewById(R.id.reimburseTime_item);
			viewholder.vArrow =(ImageView) convertView.findViewById(R.id.detailsArrow);
			viewholder.vLayout =(RelativeLayout) convertView.findViewById(R.id.reimburseLayout);
			convertView.setTag(viewholder);
		}else {
			viewholder = (ReimburseViewHolder) convertView.getTag();
		}
		viewholder.vReimburseName.setText(mList.get(position).getStore_name());
		String status =  mList.get(position).getRefund_state();
		String sell_status = mList.get(position).getSeller_state();
		// The state text is only set for seller states 1 and 2 with refund state 1, 2 or 3, and
		// for seller state 3. Any other combination shows no state, as the layout starts.
		viewholder.vReimburseState.setTextColor(mContext.getResources().getColor(R.color.main_normal));
		// Resetting colour and text first matters because a recycled row still holds the previous
		// row's label and colour.
		viewholder.vReimburseState.setText("");
		if(!StringUtils.isEmpty(sell_status)){
			// Example: seller "2" with refund "3" shows 已退款 in txt_999; seller "1" with refund "4"
			// stays blank; seller "3" shows 退款失败 whatever the refund state is.
			if(sell_status.equals("1")||sell_status.equals("2")){
				if(!StringUtils.isEmpty(status)){
					if(status.equals("1")||status.equals("2")){
						viewholder.vReimburseState.setTextColor(mContext.getResources().getColor(R.color.main_normal));
						viewholder.vReimburseState.setText("退款中");
					}else if(status.equals("3")){
						viewholder.vReimburseState.setTextColor(mContext.getResources().getColor(R.color.txt_999));
						viewholder.vReimburseState.setText("已退款");
					}
				}
			}else if(sell_status.equals("3")){
				viewholder.vReimburseState.setTextColor(mContext.getResources().getColor(R.color.main_normal));
				viewholder.vReimburseState.setText("退款失败");
			}
		}


		// The amount is shown as returned with 元 appended, so 12.5 displays as 12.5元.
		viewholder.vReimburseMoney.setText(mList.get(position).getRefund_amount()+"元");
		viewholder.vReimburseTime.setText(CommonTools.currentDateAndTime2(mList.get(position).getAdd_time()));
		return convertView;
	}
	
	/**
	 * 类容器
	 */
	private static class ReimburseViewHolder{
		/**内容*/
		TextView vReimburseName;
		/**状态*/
		TextView vReimburseState;
		/**金额*/
		TextView vReimburseMoney;
		/**时间*/
		TextView vReimburseTime;
		/**箭头*/
		ImageView vArrow;
		/**布局*/
		RelativeLayout vLayout;

	}
}
