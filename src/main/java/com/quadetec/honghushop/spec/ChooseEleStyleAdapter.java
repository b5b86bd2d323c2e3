/*
 * Supplies the grid cells for one spec group: each Spec_value becomes a text cell showing its
 * name, styled as chosen or not by its select flag.
 */
package com.quadetec.honghushop.spec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择不同款式的adapter;
 *
 */
public class ChooseEleStyleAdapter extends BaseAdapter
{
	private LayoutInflater inflater;

	List<Spec_value> list = new ArrayList<Spec_value>();
	
	public ChooseEleStyleAdapter(Context context,List<Spec_value> list)
	{
		this.inflater=LayoutInflater.from(context);
		this.list=list;
	}
	
	@Override
	public int getCount()
	{
		// A null list is shown as an empty grid.
		return (list == null)?0:list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder=new ViewHolder();
		// A fresh cell is inflated on every call, so the styling below is always applied to a new
		// view.
		convertView=inflater.inflate(R.layout.choose_product_style_grid, null);
		viewholder.product_style=(TextView) convertView.findViewById(R.id.product_style);
		viewholder.product_style.setText(list.get(position).getSpec_name());
		// Chosen values get the goods_already_choice background with white text; the rest get
		// goods_no_choice with txt_333 text.
		if(list.get(position).isSelect())
		{
			viewholder.product_style.setBackgroundDrawable(inflater.getContext().getResources().getDrawable(R.drawable.goods_already_choice));
			viewholder.product_style.setTextColor(inflater.getContext().getResources().getColor(R.color.white));
		}	
		else
		{
			viewholder.product_style.setBackgroundDrawable(inflater.getContext().getResources().getDrawable(R.drawable.goods_no_choice));
			viewholder.product_style.setTextColor(inflater.getContext().getResources().getColor(R.color.txt_333));
		}
	    convertView.setTag(viewholder);
	    return convertView;
	}

	public static class ViewHolder
	{
		public TextView product_style;
	}

}
