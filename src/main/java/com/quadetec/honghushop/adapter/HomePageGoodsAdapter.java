/*
 * Lists home-page goods rows and lets a logged-in user change each item's cart quantity straight
 * from the list. getView binds each GoodsMessage and wires up the plus and minus buttons. Plus on
 * an item with no quantity posts an add-cart request. Otherwise plus or minus posts an edit with
 * the quantity moved by one, and minus at a quantity of 1 posts a delete. All three requests reply
 * to mHandler, whose handleCallBack routes successes to getModel, which then asks for fresh cart
 * data through the handler passed in by the owner.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.GoodsDetailActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.dialog.ChooseSpecDialog;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.DeleteCartModel;
import com.quadetec.honghushop.model.EditCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.List;

/**
 * 首页商品的适配器
 */

public class HomePageGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GoodsMessage> mList;
    /**
     * Set to 1 when plus is clicked and 0 when minus is clicked.
     */
    private int changeTag = 1;
    /**
     * Owner's handler; only the cart-data reload request replies to it, so the owner refreshes its
     * own cart display after each successful change.
     */
    private Handler handler;
    /**
     * Login token, re-read from SPUtil before every request.
     */
    private String key;
    private int mMount;
    /**
     * Read once in the constructor, so a later change of the stored area_id is not seen by this
     * adapter.
     */
    private String locareaid;// 存本地的area_id
    private ChooseSpecDialog chooseSpecdialog;
    /**
     * Position of the last row whose plus or minus was clicked.
     */
    private int mPosition;
    /**
     * Receives replies to the add, edit and delete requests this adapter posts; the no-argument
     * Handler constructor binds it to the looper of the thread that created the adapter.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleCallBack(msg);
        }
    };

    /**
     * The list is held by reference, so getModel's quantity changes are written into the caller's
     * list.
     */
    public HomePageGoodsAdapter(Context context, List<GoodsMessage> list, Handler handler) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.handler = handler; // 获取购物车中的数据的handler
        locareaid = SPUtil.getData(mContext, "area_id");

    }

    /**
     * Replaces the backing list and redraws; a null list shows no rows because getCount then
     * returns 0.
     */
    public void updateList(List<GoodsMessage> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return (null == mList ? 0 : mList.size());
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    public static class HomePageGoodsViewHolder {
        ImageView vGoodImg; // 商品图片
        TextView vGoodTitle; // 商品标题
        TextView vGoodPrice; // 商品价格
        ImageView vBuyPlus; // 添加到购物车★
        TextView vGoodMount; // 商品加入购物车的数量显示
        ImageView vBuyReduce; // 购物车减少商品数量
        ImageView vSpecification;// 选择规格
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        HomePageGoodsViewHolder viewholder;
        // Only a new row is inflated and looked up; a recycled row brings its holder in its tag.
        if (convertView == null) {
            viewholder = new HomePageGoodsViewHolder();
            convertView = mInflater.inflate(R.layout.homepage_goods_item, null);
            viewholder.vGoodImg = (ImageView) convertView.findViewById(R.id.goodImg);
            viewholder.vGoodTitle = (TextView) convertView.findViewById(R.id.goodTitle);
            viewholder.vGoodPrice = (TextView) convertView.findViewById(R.id.goodPrice);
            viewholder.vGoodMount = (TextView) convertView.findViewById(R.id.goodMount);
            viewholder.vBuyPlus = (ImageView) convertView.findViewById(R.id.buyPlus);
            viewholder.vBuyReduce = (ImageView) convertView.findViewById(R.id.buyReduce);
            viewholder.vSpecification = (ImageView) convertView.findViewById(R.id.goodSpecification);
            convertView.setTag(viewholder);
        } else {
            viewholder = (HomePageGoodsViewHolder) convertView.getTag();
        }
        viewholder.vGoodTitle.setText(mList.get(position).getGoods_name());
        viewholder.vGoodPrice.setText(mList.get(position).getGoods_price());
        viewholder.vGoodMount.setText(mList.get(position).getGoods_num());
        // The image URL joins the base URL, the store_id kept in SPUtil and the item's image name,
        // e.g. store 7 and image a.jpg give base + data/upload/shop/store/goods/7/a.jpg.
        ImageUtil.displayPicImage(FinalContent.FinalUrl + "data/upload/shop/store/goods/" + SPUtil.getData(mContext, "store_id") + "/" + mList.get(position).getGoods_image(),
                viewholder.vGoodImg);
        String goodsNum = mList.get(position).getGoods_num();
        // 判断是否显示减号 和 商品数量的textview
        if (goodsNum == null || goodsNum.equals("") || goodsNum.equals("0")) {
            viewholder.vBuyReduce.setVisibility(View.GONE);
            viewholder.vGoodMount.setVisibility(View.GONE);
        } else {
            viewholder.vBuyReduce.setVisibility(View.VISIBLE);
            viewholder.vGoodMount.setVisibility(View.VISIBLE);
        }
        // 根据attr_status 的1,2 判断是否显示+ — 号
        if (mList.get(position).getAttr_status() == 1) { // 添加按钮
            // For attr_status 1 the quantity rule above is applied again. Any other attr_status
            // shows only the spec button and hides plus, minus and count whatever the quantity.
            viewholder.vSpecification.setVisibility(View.GONE);
            viewholder.vBuyPlus.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(goodsNum)) {
                if (goodsNum.equals("0")) {
                    viewholder.vBuyReduce.setVisibility(View.GONE);
                    viewholder.vGoodMount.setVisibility(View.GONE);
                } else {
                    viewholder.vBuyReduce.setVisibility(View.VISIBLE);
                    viewholder.vGoodMount.setVisibility(View.VISIBLE);
                }
            }
        } else {// 有规格的 显示规格框
            viewholder.vSpecification.setVisibility(View.VISIBLE);
            viewholder.vBuyPlus.setVisibility(View.GONE);
            viewholder.vBuyReduce.setVisibility(View.GONE);
            viewholder.vGoodMount.setVisibility(View.GONE);
        }

        String hasRepertory = mList.get(position).getGoods_storage();
        if (hasRepertory == null || hasRepertory.equals("")) {
        } else {
        }
        // Listeners are set again on every bind and capture this call's position, so a recycled
        // row acts on the item it now shows.
        viewholder.vBuyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SPUtil.getData(mContext, "token");
                if (token == null || token.equals("")) {
                    Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
                } else {
                    changeTag = 1; // 表示点击了+
                    // No quantity means the item is not in the cart yet, so it is added with
                    // quantity 1. Otherwise the cart line is edited to quantity + 1, e.g. "3"
                    // becomes "4".
                    if (mList.get(position).getGoods_num() == null
                            || mList.get(position).getGoods_num().equals("0")
                            || mList.get(position).getGoods_num().equals("")) {
                        // 调用添加购物车接口
                        String goods_id = mList.get(position).getGoods_id();
                        String quantity = "1";
                        addToShoppingCart(goods_id, quantity);
                    } else {
                        // 调用更新购物车接口
                        String cart_id = mList.get(position).getCart_id(); // 获取改变的商品的cart_id
                        String v_mount = mList.get(position).getGoods_num(); //获取已经添加到购物车中商品的数量
                        // Integer.parseInt throws on a non-numeric quantity; the check above only
                        // rules out null, empty and "0".
                        int amount = Integer.parseInt(v_mount) + 1; // +1 表示点击了+
                        updateShoppingCart(position, cart_id, amount + "");
                    }
                    mPosition = position;
                }
            }
        });

        // Minus is only visible when the quantity is set and not "0", so getGoods_num is expected
        // non-null when this runs.
        viewholder.vBuyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTag = 0; //表示点击了减号
                // At quantity 1 the cart line is deleted rather than edited to 0. The goods id and
                // row position are saved in SPUtil so getModel can zero that row when the delete
                // reply arrives.
                if (mList.get(position).getGoods_num().equals("1")) {
                    SPUtil.putData(mContext, "delete_id", mList.get(position).getGoods_id());
                    SPUtil.putData(mContext, "delete_position", position + "");
                    deleteCart(mList.get(position).getCart_id());
                } else {
                    String cart_id = mList.get(position).getCart_id(); // 获取改变的商品的cart_id
                    String v_mount = mList.get(position).getGoods_num(); //获取已经添加到购物车中商品的数量
                    // E.g. a quantity of "3" posts an edit to "2".
                    int amount = Integer.parseInt(v_mount) - 1;
                    updateShoppingCart(position, cart_id, amount + "");
                }
                mPosition = position;
            }
        });

        // Tapping the row outside the buttons opens the detail screen, passing this item's goods
        // id as "goodsid".
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goodsid", mList.get(position).getGoods_id());
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }

    /**
     * A what of 0 means the request failed and shows a network toast. A what of 1 carries a
     * BaseModel in obj and goes to getModel, and other codes are ignored; obj is only cast when
     * what is nonzero.
     */
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        if (msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {
        case 0:
            Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            getModel(model);
            break;
        default:
            break;
        }
    }

    /**
     * Dispatches on the model's runtime type, and each change it accepts triggers a cart-data
     * reload to the owner's handler. The add and delete paths reload without looking at the
     * result, while the edit path reloads only for a non-null result with code 1.
     */
    private void getModel(BaseModel model) {
        if (model instanceof AddCartModel) { // 添加一件商品到购物车
            DefaultMessage addresult = (DefaultMessage) model.getResult();
            // 发送handler 更新购物车
            getShoppingCartData(locareaid);
        }
        if (model instanceof DeleteCartModel) { // 删除一件商品到购物车
            DefaultMessage deleteresult = (DefaultMessage) model.getResult();
            // 发送handler 更新购物车
            getShoppingCartData(locareaid);
            String delete_goodsid = SPUtil.getData(mContext, "delete_id");
            String delete_position = SPUtil.getData(mContext, "delete_position");
            // Zeroes the row saved by the minus click, e.g. delete_position "2" sets item 2's
            // quantity to "0", which hides that row's minus and count on the redraw.
            mList.get(Integer.valueOf(delete_position)).setGoods_num("0");
            notifyDataSetChanged();

        }
        if (model instanceof EditCartModel) { // 更新购物车
            EditCartMessage editresult = (EditCartMessage) model.getResult();
            if (editresult != null) {
                if (editresult.getCode() == 1) {
                    // 发送handler 更新购物车
                    getShoppingCartData(locareaid);
                }
            }
        }
    }

    // 添加到购物车 接口的请求
    public void addToShoppingCart(String goods_id, String quantity) {
        // Needs a non-empty token; otherwise only a login toast is shown and nothing is posted.
        key = SPUtil.getData(mContext, "token");
        if (StringUtils.isEmpty(key)) {
            Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
        } else {
            AddCartModel model = new AddCartModel(key, goods_id, quantity);
            HttpDataRequest.postRequest(model, mHandler);
        }
    }

    // 更新购物车请求
    public void updateShoppingCart(int positon, String cart_id, String quantity) {
        // Posts the new absolute quantity, not a change of one; the position argument is not part
        // of the request.
        key = SPUtil.getData(mContext, "token");
        EditCartModel model = new EditCartModel(key, cart_id, quantity);
        HttpDataRequest.postRequest(model, mHandler);
    }

    // 删除购物车的一条记录
    public void deleteCart(String cart_id) {
        key = SPUtil.getData(mContext, "token");
        DeleteCartModel model = new DeleteCartModel(key, cart_id);
        HttpDataRequest.postRequest(model, mHandler);
    }

    // 重新获取购物车中的数据
    public void getShoppingCartData(String area_id) {
        key = SPUtil.getData(mContext, "token");
        GetCartDataModel model = new GetCartDataModel(key, area_id);
        // Replies go to the owner's handler rather than mHandler, so the owner handles the cart
        // data.
        HttpDataRequest.postRequest(model, handler);
    }

    /**
     * 将数量显示归零并隐藏对应的按钮
     */
    public void resetMount(TextView tv, ImageView iv) {
        // Only changes the two given views; the item in the backing list keeps its quantity.
        iv.setVisibility(View.GONE);
        tv.setText("0");
    }

}
