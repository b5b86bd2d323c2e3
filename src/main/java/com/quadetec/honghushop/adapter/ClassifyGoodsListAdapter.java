package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GetGoodsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;

import java.util.List;

/**
 * Keeps one count for the whole adapter, so every row shows the same number.
 */
public class ClassifyGoodsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GetGoodsMessage.DataEntity.ListDataEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * This count is only ever raised by the plus button; the minus button has no listener.
	 */
	private int mGoodCount = 0;
	
	
	public ClassifyGoodsListAdapter(
			List<GetGoodsMessage.DataEntity.ListDataEntity> list,
			Context context) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);

	}
	
	public void updateList(List<GetGoodsMessage.DataEntity.ListDataEntity> list){
		this.mList = list;
		notifyDataSetChanged();
					
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
	public View getView(int position, View view, ViewGroup parent) {
		GoodsViewHolder viewholder;

		if (view == null) {
			viewholder = new GoodsViewHolder();
			view = mInflater.inflate(R.layout.specific_goods_item, null);
			viewholder.saleGoodImg = (ImageView) view
					.findViewById(R.id.saleGoodImg);
			viewholder.saleGoodsPrice = (TextView) view
					.findViewById(R.id.saleGoodsPrice);
			viewholder.saleGoodTitle = (TextView) view
					.findViewById(R.id.saleGoodTitle);
			viewholder.goodMount = (TextView) view.findViewById(R.id.goodMount);
			viewholder.buyPlus = (ImageView) view.findViewById(R.id.buyPlus);
			viewholder.buyReduce = (ImageView) view.findViewById(R.id.buyReduce);
			view.setTag(viewholder);
		} else {
			viewholder = (GoodsViewHolder) view.getTag();
		}

		viewholder.saleGoodTitle.setText(mList.get(position).getGoods_name());
		viewholder.saleGoodsPrice.setText(mList.get(position).getGoods_price());
		viewholder.goodMount.setText(String.valueOf(mGoodCount));

		// The store id in the image path is the fixed value 5, not the stored store_id.
		ImageUtil.displayPicImage(FinalContent.FinalUrl + "data/upload/shop/store/goods/" + 5 +"/"
				+ mList.get(position).getGoods_image(), viewholder.saleGoodImg);
		viewholder.saleGoodTitle.setText(mList.get(position).getGoods_name());
		
		viewholder.buyPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {		
				
				// Raises the shared count and redraws every row, so all rows show the new value.
				mGoodCount += 1;
                notifyDataSetChanged();
			}
		});
		
		return view;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public static class GoodsViewHolder {
		ImageView saleGoodImg, buyPlus, buyReduce;
		TextView saleGoodsPrice, saleGoodTitle, goodMount;
	}

}
