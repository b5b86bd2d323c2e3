/*
 * Shows the collected goods as rows of rounded image, name and red price. The list is replaced
 * through ChangeData, which redraws, or through setCollist, which does not. Every image URL is
 * built from the store id read once at construction and the goods' image name.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShowPrice;
import com.quadetec.honghushop.utils.ToRoundImageUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏 适配器
 * 
 */
public class CollectAdapter extends BaseAdapter {

	List<GoodsMessage> collist = new ArrayList<GoodsMessage>();
	Context mContext;
	private String store_id;
	

	public CollectAdapter(List<GoodsMessage> collist, Context mContext) {
		this.collist = collist;
		this.mContext = mContext;
		// Read once; all image URLs use this store id.
		store_id = SPUtil.getData(mContext, "store_id");
	}

	public void ChangeData(List<GoodsMessage> mlist) {
		this.collist = mlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collist == null ? 0 : collist.size();
	}

	@Override
	public Object getItem(int position) {
		return collist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.collect_list_item, null);
		ImageView mImage = (ImageView) convertView
				.findViewById(R.id.collect_image);
		TextView mName = (TextView) convertView
				.findViewById(R.id.collect_name);
		TextView mPriceFirst = (TextView) convertView
				.findViewById(R.id.collect_price_first);
	
		GoodsMessage goodsme = collist.get(position);
		// The image is loaded through Glide with the ToRoundImageUtils transform and the default
		// image as placeholder until it loads.
		Glide.with(mContext)
		.load(FinalContent.FinalUrl + "data/upload/shop/store/goods/" + store_id + "/" + goodsme.getGoods_image())
		.transform(new ToRoundImageUtils(mContext, 5))
		.placeholder(R.drawable.defimg).into(mImage);
		
		mName.setText(goodsme.getGoods_name());
		ShowPrice.setTextRed(mContext, mPriceFirst, "￥", goodsme.getGoods_price(), "");
		

		return convertView;
	}
	public List<GoodsMessage> getCollist() {
		return collist;
	}

	/**
	 * Unlike ChangeData, this does not redraw, so the caller must call notifyDataSetChanged.
	 */
	public void setCollist(List<GoodsMessage> collist) {
		this.collist = collist;
	}

}
