/*
 * Shows notice messages as rows of time, title and content, binding each InformMessage entry to a
 * freshly inflated row.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.InfromMsnMessage;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的消息适配器
 */
public class InformListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getCount then
     * reports 0.
     */
    private List<InfromMsnMessage.InformMsnListMessage.InformMessage> list = new ArrayList<InfromMsnMessage.InformMsnListMessage.InformMessage>();

    public InformListAdapter(Context mContext, List<InfromMsnMessage.InformMsnListMessage.InformMessage> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Swaps in a new list, held by reference, and redraws.
     */
    public void Changedata(List<InfromMsnMessage.InformMsnListMessage.InformMessage> list) {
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
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null);
        TextView mTime, mTitle, mContent;
        mTime = (TextView) view.findViewById(R.id.news_item_time);
        mTitle = (TextView) view.findViewById(R.id.news_item_title);
        mContent = (TextView) view.findViewById(R.id.news_item_content);
        InfromMsnMessage.InformMsnListMessage.InformMessage infromorder = list.get(position);
        // A null entry leaves the row's texts as the layout defines them.
        if (infromorder != null) {
            // The time is only set when dateline is non-empty, and CommonTools.currentDateAndTime
            // turns it into display text.
            if (!StringUtils.isEmpty(infromorder.getDateline())) {
                mTime.setText(CommonTools.currentDateAndTime(infromorder.getDateline()));
            }
            mTitle.setText(infromorder.getA_title());
            mContent.setText(infromorder.getA_content());
        }

        return view;
    }

}
