/*
 * Shows goods rows with image, title, price and a count, reusing recycled rows through
 * GoodsViewHolder. Counts live only in this adapter's mGoodCount and no request is sent. A plus
 * tap updates the map and redraws every row, so getView reads the new value.
 */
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one count per goods, so each row shows its own number.
 */
public class ClassifyGoodsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GetGoodsMessage.DataEntity.ListDataEntity> mList;
	private LayoutInflater mInflater;
	/**
	 * These counts are only ever raised by the plus button; the minus button has no listener.
	 */
	private Map<GetGoodsMessage.DataEntity.ListDataEntity, Integer> mGoodCount = new HashMap<GetGoodsMessage.DataEntity.ListDataEntity, Integer>();
	
	
	public ClassifyGoodsListAdapter(
			List<GetGoodsMessage.DataEntity.ListDataEntity> list,
			Context context) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);

	}
	
	/**
	 * mGoodCount is not cleared here, so counts survive a list swap; whether a new list's items
	 * find their old counts depends on ListDataEntity's equals and hashCode.
	 */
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

		// Views are found once per inflated row and kept in its tag, so recycled rows skip
		// findViewById.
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
		final GetGoodsMessage.DataEntity.ListDataEntity goods = mList.get(position);
		// Goods with no entry in the map show 0.
		viewholder.goodMount.setText(String.valueOf(mGoodCount.containsKey(goods) ? mGoodCount.get(goods) : 0));

		// The goods' own store id names the image folder.
		ImageUtil.displayPicImage(FinalContent.FinalUrl + "data/upload/shop/store/goods/" + goods.getStore_id() +"/"
				+ mList.get(position).getGoods_image(), viewholder.saleGoodImg);
		viewholder.saleGoodTitle.setText(mList.get(position).getGoods_name());
		
		// The listener is set again on each getView call, so a recycled row's plus button always
		// refers to the goods it now shows.
		viewholder.buyPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {		
				
				// Raises this goods' count and redraws the rows.
				mGoodCount.put(goods, (mGoodCount.containsKey(goods) ? mGoodCount.get(goods) : 0) + 1);
                notifyDataSetChanged();
			}
		});
		
		return view;
	}

	/**
	 * Static holder for one row's views, stored as the row's tag.
	 */
	public static class GoodsViewHolder {
		ImageView saleGoodImg, buyPlus, buyReduce;
		TextView saleGoodsPrice, saleGoodTitle, goodMount;
	}

}
