/*
 * Shows order notification messages as rows of time, title and body, each with a delete icon.
 * Tapping the icon posts a DeleteMessageModel carrying the stored token and that message's id,
 * together with the adapter's handler. handleCallBack expects what 0 for a network failure and 1
 * with the model in obj. On success getModel asks OrderNewsListActivity's static instance to
 * refresh; otherwise it shows a toast.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.OrderNewsListActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HonghuShopBaseAdapter;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.OrderInformMessage;
import com.quadetec.honghushop.model.DeleteMessageModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends HonghuShopBaseAdapter {


    /**
     * Held by reference: the constructor, Changedata and setList store the caller's list as given,
     * and a null list yields a count of 0.
     */
    private List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> list = new ArrayList<OrderInformMessage.OrderInformListMessage.InformOrderMessage>();

    private Context mContext;

    int pos;

    public NewsListAdapter(Context mContext, List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> list) {
        this.mContext = mContext;
        this.list = list;

    }


    /**
     * Replaces the list and notifies the view. setList below replaces it without notifying, so
     * after setList the caller has to trigger the redraw itself.
     */
    public void Changedata(List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> getList() {
        return list;
    }

    public void setList(List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> list) {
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
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null);


        TextView mTime = (TextView) view.findViewById(R.id.news_item_time);
        TextView mTitle = (TextView) view.findViewById(R.id.news_item_title);
        TextView mContent = (TextView) view.findViewById(R.id.news_item_content);
        ImageView msg_delete = (ImageView) view.findViewById(R.id.msg_delete);

        // The item and position are final so the click listener below deletes the message of this
        // row, not of whichever row was drawn last. A null item leaves the row with the layout's
        // defaults and with no delete listener.
        final OrderInformMessage.OrderInformListMessage.InformOrderMessage infromorder = list.get(position);
        if (infromorder != null) {
            if (!StringUtils.isEmpty(infromorder.getMessage_time())) {
                mTime.setText(CommonTools.currentDateAndTime(infromorder.getMessage_time()));
            }

            mTitle.setText(infromorder.getMessage_title());
            mContent.setText(infromorder.getMessage_body());

            msg_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    // The token saved under the "token" key is sent together with this row's
                    // message id.
                    String key = SPUtil.getData(mContext, "token");
                    DeleteMessageModel cannelmodel = new DeleteMessageModel(key, infromorder.getMessage_id());
                    HttpDataRequest.postRequest(cannelmodel, handler);
                }
            });

        }

        return view;
    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // msg.obj is cast only when what is non-zero, so the failure case 0 never needs a model.
        // Values of what other than 0 and 1 are ignored.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {
            case 0:
                Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                getModel(model);
                break;
        }

    }

    private void getModel(BaseModel model) {
        // Only a DeleteMessageModel reply is handled. A code above 0 counts as success and
        // refreshes the activity, which needs its static instance to be set. A code of 0 or less
        // shows the server's msg, and a null result shows a generic failure toast.
        if (model instanceof DeleteMessageModel) {
            DefaultMessage cannelcollect = (DefaultMessage) model.getResult();
            if (cannelcollect != null) {
                if (cannelcollect.getCode() > 0) {
                    OrderNewsListActivity.instatnce.onRefresh();

                } else {
                    Toast.makeText(mContext, cannelcollect.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "删除消息失败!", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
