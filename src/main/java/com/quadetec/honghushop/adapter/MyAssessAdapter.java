/*
 * Lists the user's store reviews, one row per review showing store name, time, goods and service
 * ratings, and the names of the reviewed goods in a nested list. Each row builds its own
 * MyAssessGoodsAdapter from that review's goods list and sets it on the row's MyListView. Rows and
 * nested rows are inflated fresh on every getView call.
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
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.bean.MyAssessMessage;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价信息适配器
 */
public class MyAssessAdapter extends BaseAdapter {
    private Context mContent;
    private List<MyAssessMessage.MyAssessListMessage.AssessListMessage> list = new ArrayList<MyAssessMessage.MyAssessListMessage.AssessListMessage>();
    /**
     * Holds the nested adapter of the row bound most recently; every getView replaces it.
     */
    MyAssessGoodsAdapter adapter;

    public  MyAssessAdapter(List<MyAssessMessage.MyAssessListMessage.AssessListMessage> list, Context mContent){
        this.list=list;
        this.mContent=mContent;
    }

    public void ChangeData( List<MyAssessMessage.MyAssessListMessage.AssessListMessage> mlist){
       this.list=mlist;
       notifyDataSetChanged();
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

    /**
     * A new row is inflated on each call, so the holder only groups the view lookups for this one
     * call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAssessHolder holder = new MyAssessHolder();
        View view = LayoutInflater.from(mContent).inflate(R.layout.my_assess_item, null);
        holder.my_assess_name = (TextView) view.findViewById(R.id.my_assess_name);
        holder.my_assess_time = (TextView) view.findViewById(R.id.my_assess_time);
        holder.my_assess_listview = (MyListView) view.findViewById(R.id.my_assess_listview);
        holder.my_assess_rating_goods = (RatingBar) view.findViewById(R.id.my_assess_rating_goods);
        holder.my_assess_rating_service = (RatingBar) view.findViewById(R.id.my_assess_rating_service);
        MyAssessMessage.MyAssessListMessage.AssessListMessage assessinfo = list.get(position);
        if (assessinfo != null) {
            holder.my_assess_name.setText(assessinfo.getSeval_storename());
            String addtime = assessinfo.getSeval_addtime();
            if (!StringUtils.isEmpty(addtime)) {
                // Time is only set for a non-empty addtime, formatted by
                // CommonTools.currentDateAndTime.
                holder.my_assess_time.setText(CommonTools.currentDateAndTime(addtime));
            }
            // Ratings arrive as strings and go through Float.parseFloat, e.g. "4" sets 4 stars. An
            // empty value leaves the bar at its layout default, and a non-numeric one throws.
            String goodsrating=assessinfo.getSeval_desccredit();
            if(!StringUtils.isEmpty(goodsrating)){
                holder.my_assess_rating_goods.setRating(Float.parseFloat(goodsrating));
            }
            String servicerating=assessinfo.getSeval_servicecredit();
            if(!StringUtils.isEmpty(servicerating)){
                holder.my_assess_rating_service.setRating(Float.parseFloat(servicerating));
            }

            // A null goods list gives the nested adapter a count of 0.
            adapter=new MyAssessGoodsAdapter(assessinfo.getGoods(),mContent);
            holder.my_assess_listview.setAdapter(adapter);
        }

        return view;
    }

    /**
     * Nested adapter that shows only each goods item's name; the list is held by reference and may
     * be null.
     */
    private class MyAssessGoodsAdapter extends BaseAdapter{
        private List<GoodsMessage> goodslist =new ArrayList<GoodsMessage>();
        private Context context;
        public  MyAssessGoodsAdapter(List<GoodsMessage> goodslist,Context context){
             this.goodslist=goodslist;
             this.context=context;
        }

        public int getCount() {
            return goodslist == null ? 0 : goodslist.size();
        }

        @Override
        public Object getItem(int position) {
            return goodslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

       /**
        * A new item view is inflated on each call; convertView is not reused.
        */
       public View getView(int position, View convertView, ViewGroup parent){
           View view = LayoutInflater.from(context).inflate(R.layout.my_assess_goods_item, null);
           TextView goodsname=(TextView) view.findViewById(R.id.my_assess_goods_name);
           goodsname.setText(goodslist.get(position).getGoods_name());
            return view;
       }



    }

    /**
     * Groups one row's views for a single getView call.
     */
    class MyAssessHolder {
        TextView my_assess_name;
        TextView my_assess_time;
        MyListView my_assess_listview;
        RatingBar my_assess_rating_goods;
        RatingBar my_assess_rating_service;
    }
}
