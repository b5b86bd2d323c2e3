/*
 * Lists the user's saved addresses, each row showing name, phone and address, with an edit button
 * that opens the edit screen for that address. Built with from set to "order", rows that can't be
 * delivered to get a grey line and a hint in place of the edit button. A deliverable address has
 * is_send "1" and an area_id equal to the one stored in SPUtil when the adapter was built. From
 * any other source every row shows the edit button.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.honghushop.AddNewAndEditAddressActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的地址适配器
 */
public class MyAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<GetMyAddressMessage.MyAddressMessage> list = new ArrayList<GetMyAddressMessage.MyAddressMessage>();
    /**
     * Source screen; "order" turns on the delivery check. It must be non-null because getView
     * calls equals on it.
     */
    private String from;
    /**
     * area_id from SPUtil, read once in the constructor.
     */
    private String myarea_id;

    public MyAddressAdapter(List<GetMyAddressMessage.MyAddressMessage> list, Context mContext, String from) {
        this.list = list;
        this.mContext = mContext;
        this.from = from;
        myarea_id = SPUtil.getData(mContext, "area_id");
    }

    /**
     * Replaces the list and redraws; setList replaces it without redrawing.
     */
    public void changeData(List<GetMyAddressMessage.MyAddressMessage> lmist) {
        this.list = lmist;
        notifyDataSetChanged();
    }

    public List<GetMyAddressMessage.MyAddressMessage> getList() {
        return list;
    }

    public void setList(List<GetMyAddressMessage.MyAddressMessage> list) {
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(mContext).inflate(R.layout.myaddress_item, null);
        ImageView mLine, mEdit, mHint;
        TextView mName, mMobile, mContent;
        mLine = (ImageView) view.findViewById(R.id.myaddress_item_line);
        mName = (TextView) view.findViewById(R.id.myaddress_item_name);
        mMobile = (TextView) view.findViewById(R.id.myaddress_item_mobile);
        mContent = (TextView) view.findViewById(R.id.myaddress_item_content);
        mEdit = (ImageView) view.findViewById(R.id.myaddress_item_edit);
        mHint = (ImageView) view.findViewById(R.id.myaddress_item_hint);

        final GetMyAddressMessage.MyAddressMessage addressinfo = list.get(position);
        if (from.equals("order")) { // 订单界面过来判断地址是否可配送
            // E.g. is_send "1" with area_id "12" while the stored area_id is "12" counts as
            // deliverable; is_send "0" or any other area does not. getIs_send and myarea_id must
            // be non-null here.
            if (addressinfo.getIs_send().equals("1") && myarea_id.equals(addressinfo.getArea_id())) {
                mLine.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_address_line));
                mHint.setVisibility(View.GONE);
                mEdit.setVisibility(View.VISIBLE);
            } else {
                mHint.setVisibility(View.VISIBLE);
                mEdit.setVisibility(View.GONE);
                mLine.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.my_address_lineash));
            }
        } else {
            // Outside the order screen the line keeps the background from the layout.
            mHint.setVisibility(View.GONE);
            mEdit.setVisibility(View.VISIBLE);
        }
        mName.setText(addressinfo.getTrue_name());
        mMobile.setText(addressinfo.getMob_phone());
        mContent.setText(addressinfo.getAddress());

        /**
         * 点击编辑按钮
         */
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent_edit = new Intent(mContext, AddNewAndEditAddressActivity.class);
                intent_edit.putExtra("isadd", "edit");
                intent_edit.putExtra("address_id", addressinfo.getAddress_id());
                mContext.startActivity(intent_edit); 
            }
        });

        return view;
    }

}
