/*
 * Lists a user's orders and lets each row act on its order: pay, cancel, confirm receipt or
 * delete. getView turns order_state into a status label through orderStatus, and turns
 * order_state, evaluation_state and payment_code into a button code through OrderShowButton; that
 * code picks the icon and the click action. Actions that need consent set the shared fields
 * order_id, deletestatus and content, build a CommonDialog through initdialog and show it via
 * StaticDialog. Confirming runs DeleteOrder, CannelOrder or SureGetOrder, which show a progress
 * dialog and send the request with the adapter's handler. handleCallBack and getModel then refresh
 * OrderFragment's static instance or show a toast.
 */
package com.quadetec.honghushop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.AssessOrderActivity;
import com.quadetec.honghushop.OrderDetailActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HonghuShopBaseAdapter;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.dialog.CommonDialog;
import com.quadetec.honghushop.main.fragment.OrderFragment;
import com.quadetec.honghushop.model.CannelOrderModel;
import com.quadetec.honghushop.model.ChangeOrderStatusModel;
import com.quadetec.honghushop.model.SureGetGoodsModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StaticDialog;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends HonghuShopBaseAdapter {

    /**
     * Held by reference: the constructor and ChangeData store the caller's list without copying
     * it, and a null list gives a count of 0.
     */
    private List<GetOrderMessage.OrderListMessage.OrderMessage> list = new ArrayList<GetOrderMessage.OrderListMessage.OrderMessage>();
    private Context mContext;
    /**
     * Rebuilt by initdialog on every tap that needs confirmation, so its listener always reads the
     * current deletestatus.
     */
    private CommonDialog canneldialog;

    /**
     * Chooses what the dialog's confirm button does: 1 deletes, 0 cancels and 2 confirms receipt.
     * It starts at 0 and is overwritten on each such tap.
     */
    private int deletestatus = 0;
    /**
     * Id of the order whose button was tapped last. The request methods read it when the dialog is
     * confirmed.
     */
    private String order_id;
    /**
     * Progress dialog created once per adapter. Request methods show it, and the callbacks hide
     * it.
     */
    private Dialog myDialog;


    /**
     * Static prompt text for the confirmation dialog, shared by all instances and written on each
     * tap before the dialog is built.
     */
    public static String content = null;


    public OrderAdapter(List<GetOrderMessage.OrderListMessage.OrderMessage> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        myDialog= DialogUtil.createDialog(mContext);
        // Cancelable, so the user can dismiss the progress dialog with the back key.
        myDialog.setCancelable(true);
    }


    public void ChangeData(List<GetOrderMessage.OrderListMessage.OrderMessage> list) {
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

        OrderHolder holder = new OrderHolder();


        View view = LayoutInflater.from(mContext).inflate(R.layout.list_order_item, null);

        holder.mName = (TextView) view.findViewById(R.id.order_item_name);
        holder.mNum = (TextView) view.findViewById(R.id.order_item_num);
        holder.mPrice = (TextView) view.findViewById(R.id.order_item_price);
        holder.mTime = (TextView) view.findViewById(R.id.order_item_time);
        holder.mStatus = (TextView) view.findViewById(R.id.order_item_status);
        holder.mLayoutButton = (RelativeLayout) view.findViewById(R.id.order_item_layout_button);
        holder.mButton = (ImageView) view.findViewById(R.id.order_item_button);
        holder.mGoPay = (ImageView) view.findViewById(R.id.order_item_go_pay);


        final GetOrderMessage.OrderListMessage.OrderMessage orderinfo = list.get(position);
        if (orderinfo != null) {

            GoodsMessage goodsinfo = orderinfo.getExtend_order_goods();
            if (goodsinfo != null) {

                holder.mName.setText(goodsinfo.getGoods_name());
                // The count is wrapped in fixed text; goods_num 3 gives "等3件商品".
                holder.mNum.setText("等" + goodsinfo.getGoods_num() + "件商品");

            }

            holder.mPrice.setText("￥" + orderinfo.getOrder_amount());
            if (!StringUtils.isEmpty(orderinfo.getAdd_time())) {

                holder.mTime.setText(CommonTools.currentDateAndTime2(orderinfo.getAdd_time()));

            }


            // An empty state string falls back to 0, and a non-empty one must be a decimal integer
            // or parseInt throws. With an empty order_state the row reads as state 0, with that
            // label and a delete button.
            int orderstatus = 0;
            int evastatus = 0;
            if (!StringUtils.isEmpty(orderinfo.getOrder_state())) {
                orderstatus = Integer.parseInt(orderinfo.getOrder_state());
            }
            if (!StringUtils.isEmpty(orderinfo.getEvaluation_state())) {
                evastatus = Integer.parseInt(orderinfo.getEvaluation_state());
            }

            holder.mStatus.setText(orderStatus(orderstatus));
            // The payment code must be non-null when the state is 20, because equals is called on
            // it.
            final int buttonstatus = OrderShowButton(orderstatus, evastatus, orderinfo.getPayment_code());

            // Codes 0, 3 and 4 show the delete icon and force the button area visible, and code 6
            // hides it. Codes 1, 2 and 5 only change the icon and leave visibility as the layout
            // defines it. For example, state 40 with evaluation 0 gives code 3 and the delete
            // icon.
            if (buttonstatus == 0) {
                holder.mLayoutButton.setVisibility(View.VISIBLE);
                holder.mButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_delete));
            } else if (buttonstatus == 1) {
                holder.mButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_payment));
            } else if (buttonstatus == 2) {
                holder.mButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_confirm));
            } else if (buttonstatus == 3) {
                holder.mLayoutButton.setVisibility(View.VISIBLE);
                holder.mButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_delete));
            } else if (buttonstatus == 4) {
                holder.mLayoutButton.setVisibility(View.VISIBLE);
                holder.mButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_delete));
            } else if (buttonstatus == 5) {
                holder.mButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_cancel));
            } else if (buttonstatus == 6) {
                holder.mLayoutButton.setVisibility(View.GONE);
            }

            // The listener captures this row's orderinfo and its final buttonstatus, but writes
            // the shared fields, so only the last tapped row is acted on when the dialog is
            // confirmed.
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    order_id = orderinfo.getOrder_id();
                    if (buttonstatus == 0 || buttonstatus == 3 || buttonstatus == 4) {

                        content = "确认删除订单吗？";
                        deletestatus = 1;
                        initdialog();
                        StaticDialog sd = new StaticDialog();
                        sd.init_dialog(canneldialog);

                    } else if (buttonstatus == 1) {
                        // Code 1 does not pay here; it opens the order detail screen with the
                        // order id.
                        Intent intent_detail = new Intent(mContext, OrderDetailActivity.class);
                        intent_detail.putExtra("order_id", orderinfo.getOrder_id());
                        mContext.startActivity(intent_detail);

                    } else if (buttonstatus == 2) {
                        content = "确认收到货物？";
                        initdialog();
                        // deletestatus can be set before or after initdialog, because the dialog's
                        // listener reads the field only when the confirm button is pressed.
                        deletestatus = 2;
                        StaticDialog sd = new StaticDialog();
                        sd.init_dialog(canneldialog);

                    } else if (buttonstatus == 100) {
                        Intent intent_assess = new Intent(mContext, AssessOrderActivity.class);
                        intent_assess.putExtra("order_id", order_id);
                        mContext.startActivity(intent_assess);
                    } else if (buttonstatus == 5) {
                        content = "确认取消订单吗？";
                        initdialog();
                        deletestatus = 0;
                        StaticDialog sd = new StaticDialog();
                        sd.init_dialog(canneldialog);
                    }


                }
            });

        }

        return view;
    }


    /**
     * Maps the five known order states to their labels. Any other value, such as 50, returns null,
     * and TextView.setText shows null as empty text.
     */
    public static String orderStatus(int status) {
        String orderStatus = null;
        switch (status) {
            case 0:
                orderStatus = "已取消";
                break;
            case 10:
                orderStatus = "待支付";
                break;
            case 20:
                orderStatus = "待发货";
                break;
            case 30:
                orderStatus = "待收货";
                break;
            case 40:
                orderStatus = "已完成";
                break;
        }
        return orderStatus;
    }

    /**
     * Derives the button code from the order state, the evaluation state and the payment code. For
     * state 20, "offline" payment gives cancel code 5 and any other code hides the button with 6.
     * For state 40, evaluation 0 gives 3 and any other value gives 4. States outside the five keep
     * the default 0, the delete code.
     */
    private int OrderShowButton(int order_status, int eva_status, String paycode) {

        int button_status = 0;

        switch (order_status) {
            case 0:
                button_status = 0;  //删除订单
                break;
            case 10:
                button_status = 1;   //支付按钮
                break;
            case 20:
                if (paycode.equals("offline")) {
                    button_status = 5;  //取消订单
                } else {
                    button_status = 6;  //隐藏按钮
                }

                break;
            case 30:
                button_status = 2;  //确认收货
                break;
            case 40:
                if (eva_status == 0) {

                    button_status = 3;   //未评价
                } else {

                    button_status = 4;  //已评价

                }
                break;


        }

        return button_status;
    }


    private void initdialog() {
        // The confirm button runs the action chosen by deletestatus and then dismisses the dialog;
        // the cancel button only dismisses it. Views with other ids do nothing.
        canneldialog = new CommonDialog(mContext, R.style.MyDialogStyle, new CommonDialog.DialogInterface() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_determine:
                        if (deletestatus == 1) {
                            DeleteOrder();
                        } else if (deletestatus == 0) {
                            CannelOrder();
                        } else if (deletestatus == 2) {
                            SureGetOrder();
                        }
                        canneldialog.dismiss();
                        break;
                    case R.id.dialog_cannel:
                        canneldialog.dismiss();
                        break;

                }

            }
        });
    }

    /**
     * Each action shows the progress dialog first, then sends the token from preferences together
     * with order_id.
     */
    private void SureGetOrder() {
        myDialog.show();
        String key = SPUtil.getData(mContext, "token");
        SureGetGoodsModel sureorder = new SureGetGoodsModel(key, order_id);
        HttpDataRequest.postRequest(sureorder, handler);
    }

    private void DeleteOrder() {
        myDialog.show();
        String key = SPUtil.getData(mContext, "token");
        ChangeOrderStatusModel deleteorder = new ChangeOrderStatusModel(key, order_id, "order_delete");
        // Deletion uses getRequest with the "order_delete" action, while the other two actions use
        // postRequest.
        HttpDataRequest.getRequest(deleteorder, handler);
    }


    private void CannelOrder() {
        myDialog.show();
        String key = SPUtil.getData(mContext, "token");
        // CannelOrderModel takes the order id first and the token second, the reverse of the other
        // two models.
        CannelOrderModel cannelorder = new CannelOrderModel(order_id, key);
        HttpDataRequest.postRequest(cannelorder, handler);
    }


    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // The model is cast only when what is non-zero, so case 0 runs with model still null.
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {
            case 0:
                Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                // A network failure hides the progress dialog here, because getModel is not
                // reached.
                myDialog.hide();
                break;
            case 1:
                getModel(model);
                break;
        }

    }

    /**
     * Makes three independent checks, one per request model. Each hides the progress dialog and
     * treats a code above 0 as success, refreshing OrderFragment's static instance. It shows the
     * server msg for 0 or less, and a model-specific failure toast when the result is null. A
     * reply of any other model type leaves the progress dialog showing.
     */
    private void getModel(BaseModel model) {
        if (model instanceof CannelOrderModel) {
            myDialog.hide();
            DefaultMessage cannelmessage = (DefaultMessage) model.getResult();
            if (cannelmessage != null) {
                if (cannelmessage.getCode() > 0) {
                    OrderFragment.instance.onRefresh();
                } else {
                    Toast.makeText(mContext, cannelmessage.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(mContext, "取消订单失败!", Toast.LENGTH_SHORT).show();
            }
        }

        if (model instanceof ChangeOrderStatusModel) {
            myDialog.hide();
            DefaultMessage deletemessage = (DefaultMessage) model.getResult();

            if (deletemessage != null) {
                if (deletemessage.getCode() > 0) {
                    OrderFragment.instance.onRefresh();

                } else {
                    Toast.makeText(mContext, deletemessage.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(mContext, "删除订单失败!", Toast.LENGTH_SHORT).show();
            }

        }

        if (model instanceof SureGetGoodsModel) {
            myDialog.hide();
            DefaultMessage suremessage = (DefaultMessage) model.getResult();

            if (suremessage != null) {
                if (suremessage.getCode() > 0) {
                    OrderFragment.instance.onRefresh();
                } else {
                    Toast.makeText(mContext, suremessage.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(mContext, "确认收货失败!", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Bundles the row views looked up in getView; a new holder is filled on each call.
     */
    static class OrderHolder {
        TextView mName;
        TextView mNum;
        TextView mPrice;
        TextView mTime;
        TextView mStatus;
        RelativeLayout mLayoutButton;
        ImageView mButton;
        ImageView mGoPay;
    }
}
