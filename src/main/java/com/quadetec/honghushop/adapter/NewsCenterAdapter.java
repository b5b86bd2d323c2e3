/*
 * Fills a list of message-center categories, one row per NewsCenterMessage, from the list given to
 * the constructor or to ChangeData. getView inflates news_center_item for each position and picks
 * the icon and fallback label from the category name. It then shows either the unread badge with
 * the latest message or only the plain label, depending on the unread count.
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
import com.quadetec.honghushop.bean.MyNewsCenterMessage;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsCenterAdapter extends BaseAdapter{
   /**
    * Held by reference: the constructor and ChangeData store the caller's list without copying it,
    * and a null list makes getCount return 0.
    */
   private List<MyNewsCenterMessage.NewsCenterMessage> list=new ArrayList<MyNewsCenterMessage.NewsCenterMessage>();

    private Context mContext;
    public NewsCenterAdapter(List<MyNewsCenterMessage.NewsCenterMessage> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so the ListView asks getCount and
     * getView again.
     */
    public void ChangeData(List<MyNewsCenterMessage.NewsCenterMessage> list) {
        this.list = list;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.news_center_item,null);
        ImageView newimage=(ImageView)view.findViewById(R.id.news_order_image);
        TextView newflag=(TextView)view.findViewById(R.id.news_order_flag_image);
        TextView newtitle=(TextView)view.findViewById(R.id.news_order_name);
        TextView newtime=(TextView)view.findViewById(R.id.news_order_time);
        TextView newcontent=(TextView)view.findViewById(R.id.news_order_content);
        RelativeLayout havadata=(RelativeLayout)view.findViewById(R.id.news_order_relative);
        TextView newnodata=(TextView)view.findViewById(R.id.news_order_no_data);



        MyNewsCenterMessage.NewsCenterMessage newinfo=list.get(position);
        // The name must be non-null because equals is called on it. Only these three literal names
        // set the label and icon; any other name leaves both as the layout defines them.
        if(newinfo.getName().equals("订单通知")){
            newnodata.setText("订单通知");
            newimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_center_order));
        }else if(newinfo.getName().equals("推送通知")){
            newnodata.setText("售后服务");
            newimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_center_system));
        }else if(newinfo.getName().equals("公告通知")){
            newnodata.setText("系统消息");
            newimage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_center_service));
        }
        newtitle.setText(newinfo.getName());

        // Un_read_num must be empty or a decimal integer, because parseInt throws otherwise. For
        // "3" the badge shows 3, the message block appears and the label is hidden; for "0" or an
        // empty value the else branch runs instead.
        if(!StringUtils.isEmpty(newinfo.getUn_read_num()) && Integer.parseInt(newinfo.getUn_read_num())>0){
            newflag.setVisibility(View.VISIBLE);
            newflag.setText(newinfo.getUn_read_num());
            havadata.setVisibility(View.VISIBLE);
            newnodata.setVisibility(View.GONE);

            if(newinfo.getMessage()!=null){
                // The time is set only when a dateline is present, so an empty dateline leaves the
                // time view blank.
                if(!StringUtils.isEmpty(newinfo.getMessage().getDateline())){
                    newtime.setText(CommonTools.currentDateAndTime3(newinfo.getMessage().getDateline()));
                }

                newcontent.setText(newinfo.getMessage().getContent());
            }

        }else{
            // INVISIBLE keeps the badge's space in the row, while GONE removes the message block
            // so the label takes its place.
            newflag.setVisibility(View.INVISIBLE);
            havadata.setVisibility(View.GONE);
            newnodata.setVisibility(View.VISIBLE);
        }


        return view;
    }
}
