/*
 * Shows a goods-specification picker in a dialog and lets the user add, edit or remove the chosen
 * goods in the shopping cart. Spec groups and values come from SpecDBDao; picking a combination
 * through search_value resolves a goods id, fetches its details over HTTP and rebuilds the
 * expandable list. Plus and minus taps send add, edit or delete requests whose replies reach
 * handleCallBack, after which switchModel updates speccartlist and a running total kept in SPUtil
 * under "totalprice". Work is serialised through mhandler messages: 1 redraws the spec tree, 2
 * fetches goods info, 3 resyncs the count and buttons with speccartlist. The confirm button opens
 * SubmitOrderActivity with every cart row once the total reaches the delivery threshold.
 */
package com.quadetec.honghushop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.HonghuShopApplication;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.SubmitOrderActivity;
import com.quadetec.honghushop.base.BaseDialog;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartListMessage.CartAndSumMessage.CartMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.bean.EditCartMessage.CartEditMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.bean.SpecGoodsInfoMessage;
import com.quadetec.honghushop.db.SpecDBDao;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.DeleteCartModel;
import com.quadetec.honghushop.model.EditCartModel;
import com.quadetec.honghushop.model.GetGoodsInfoSpecModel;
import com.quadetec.honghushop.spec.ChooseExpandableAdapter;
import com.quadetec.honghushop.spec.ChooseExpandableAdapter.TreeNode;
import com.quadetec.honghushop.spec.Spec_group;
import com.quadetec.honghushop.spec.Spec_value;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShoppingCartDialog;
import com.quadetec.honghushop.utils.ShowPrice;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSpecDialog extends BaseDialog implements OnClickListener {

	/**
	 * Points at the most recently created dialog; onCreate assigns it, so it stays null until a
	 * dialog has run onCreate.
	 */
	public static ChooseSpecDialog instance = null;
	private Context mContext;
	private ImageView mGoodsImage, mSpecClose,mSpecCut, mSpecAdd,mSpecCart;
	private TextView mGoodsPrice, mGoodsStock,mGoodsNum,mSpecCartNum,mCartCount,mCartOk;
	private ExpandableListView mListView;
	/**
	 * key is the login token sent with each cart request; sendPrice is the threshold isSendPrice
	 * compares the total with; default_spec picks the starting selection and must be set before
	 * onStart for the tree to be drawn then.
	 */
	private String key, goods_id, goods_image, goods_price, goods_stock,goods_name,sendPrice,default_spec,store_id;
	/**
	 * Progress dialog shown before each request and hidden when any reply arrives.
	 */
	private Dialog myDialog;
	SpecDBDao gdao;
	private ShoppingcarCartDialog cartdialog;
	/**
	 * Cart rows for this dialog, each with cart id, goods id, name, price and quantity; shared by
	 * reference with cartdialog and with callers through the getter and setter.
	 */
	private List<CartMessage> speccartlist = new ArrayList<CartMessage>();
	
	
	ArrayList<Spec_group> list = new ArrayList<Spec_group>();

	/**
	 * Group id to selected value id for default_spec, rebuilt by initlistview on each start.
	 */
	public Map<Integer, Integer> spec_default_map;

	/**
	 * Keyed by group id as a decimal string, the same key handler case 1 uses to look the values
	 * up.
	 */
	Map<String, List<Spec_value>> childs;
	List<Spec_group> groups;
	List<Spec_value> child_list;
	ChooseExpandableAdapter adapter;

	/**
	 * Unit price of the current goods; the stored total moves by exactly this amount per
	 * successful cart change.
	 */
	private double goodsprice;
	/**
	 * Set by the minus and plus taps before their request is sent and read later by
	 * UpdataTotalPrice when the reply arrives.
	 */
	private int isdelete=0;
	List<TreeNode> treeNode;
	
	/**
	 * Replaced by initShowGoodsInfo, which drops any cart id, so IterateList has to restore it
	 * from speccartlist.
	 */
	GoodsMessage goods;
	
	List<Spec_value> child_list1 =new ArrayList<Spec_value>();

	int spec_id = 0,buy_num;
	String spec_image;
	
	
	public ChooseSpecDialog(Context context) {
		super(context);
	}

	public ChooseSpecDialog(Context context, int theme) {
		super(context,theme);
		mContext=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_spec_dialog);
		instance = this;
		key = SPUtil.getData(mContext, "token");
		gdao = new SpecDBDao(mContext);
		
		gdao.getChildsvalue("1");
		
		// Kept as text and parsed each time isSendPrice compares it with the total.
		sendPrice=SPUtil.getData(mContext, "asd_delivery_price");
		
		store_id=SPUtil.getData(mContext, "store_id");
		
		initUI();
	}

	

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, so the adapter, groups and child lists are rebuilt from the
		// database each time the dialog is shown.
		initlistview();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(mContext);
		myDialog.setCancelable(true);
		
		mGoodsImage =(ImageView)findViewById(R.id.spec_goods_image);
		mSpecClose=(ImageView)findViewById(R.id.choose_goods_close);
		mGoodsPrice=(TextView)findViewById(R.id.spec_goods_storage);
		mGoodsStock=(TextView)findViewById(R.id.spec_goods_price);
		mListView=(ExpandableListView)findViewById(R.id.choose_goods_expandablelistview);
		mSpecCut=(ImageView)findViewById(R.id.spec_cut);
		mSpecAdd=(ImageView)findViewById(R.id.spec_add);
		mGoodsNum=(TextView)findViewById(R.id.spec_num);
		mSpecCart=(ImageView)findViewById(R.id.spec_cart_dialog_image);
		mSpecCartNum=(TextView)findViewById(R.id.spec_cart_dialog_num);
		mCartCount=(TextView)findViewById(R.id.spec_count_price);
		mCartOk=(TextView)findViewById(R.id.spec_cart_ok);
		
		mSpecClose.setOnClickListener(this);
		mSpecCut.setOnClickListener(this);
		mSpecAdd.setOnClickListener(this);
		mSpecCart.setOnClickListener(this);
		mCartOk.setOnClickListener(this);
		
		
		// Cart preview dialog; its close and clear buttons only dismiss it, and every dismissal
		// passes through the listener below.
		cartdialog = new ShoppingcarCartDialog(mContext, R.style.MyDialogStyle, new ShoppingcarCartDialog.InterfaceListener() {
			
			@Override
			public void onclick(View v) {
				switch (v.getId()) {
				case R.id.cart_dialog_image: 
					cartdialog.dismiss();
					break;
				case R.id.clear_cart:
					cartdialog.dismiss();
					break;
				case R.id.cart_ok:
					// The dialog's own confirm builds cartsb afresh from speccartlist and opens the order.
					ChooseSpecDialog.this.onClick(mCartOk);
					cartdialog.dismiss();
					break;
				default:
					break;
				}
				
			}
		});
		cartdialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Takes back the list the preview may have changed and posts 3 so the count, badge
				// and totals are resynced.
				speccartlist=cartdialog.getCartlist();
				mhandler.sendEmptyMessage(3);
			}
		});
		
	}


	StringBuffer cartsb;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_goods_close:
			dismiss();
			break;
		case R.id.spec_cut: 
			// Stays disabled until the reply re-enables it in switchModel or handleCallBack, so
			// taps cannot stack requests.
			mSpecCut.setClickable(false);
			// The shown quantity is the base, so a count of "3" becomes an edit to 2.
			buy_num=Integer.parseInt(mGoodsNum.getText().toString());
			// With isdelete 0 the reply subtracts one unit price from the total.
			isdelete=0;
			String cart_id=goods.getCart_id();
			if(buy_num==1){
				mGoodsNum.setVisibility(View.INVISIBLE);
				mSpecCut.setVisibility(View.INVISIBLE);
				DeleteCart(cart_id);
				break;
			}
			buy_num--;
			EditCart(cart_id,buy_num);
			break;
		case R.id.spec_add:
			mSpecAdd.setClickable(false);
			buy_num=Integer.parseInt(mGoodsNum.getText().toString());
			isdelete=1;
			// A hidden count means this spec has no cart row yet, so the first tap creates one
			// with the hidden count, which IterateList resets to 1; later taps edit the existing row.
			if(mGoodsNum.getVisibility()!=View.VISIBLE){
				FirstAddCart(goods_id,buy_num);
				break;
			}
			cart_id=goods.getCart_id();
			buy_num++;
			EditCart(cart_id, buy_num);
			break;
		case R.id.spec_cart_dialog_image:
			// The preview opens only when at least one row exists.
			if(speccartlist!=null&&speccartlist.size()>0){
				cartdialog.setCartlist(speccartlist);
				ShoppingCartDialog scd=new ShoppingCartDialog();
				scd.init_dialog(cartdialog);
			}
			break;
		case R.id.spec_cart_ok:
			// Each row becomes "cart_id|quantity," and the trailing comma is cut off, so rows (12,
			// 2) and (15, 1) give "12|2,15|1".
			cartsb=new StringBuffer();
			for(int i=0;i<speccartlist.size();i++){
				cartsb.append(speccartlist.get(i).getCart_id()+"|"+speccartlist.get(i).getGoods_num()+",");
			}
			Intent intent_order = new Intent(mContext, SubmitOrderActivity.class);
			intent_order.putExtra("cart_id", cartsb.toString().substring(0, cartsb.toString().length() - 1));
			mContext.startActivity(intent_order);
			break;
		default:
			break;
		}
	}
	
	
	
	private void initlistview() {
		//默认都展开
				mListView.setOnGroupClickListener(new OnGroupClickListener() {
		 
		         // Returning true marks every group click as handled, so taps never collapse a
		         // group that handler case 1 expanded.
		         @Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
		             return true;
		             	}
		           });
				
				// initShowGoodsInfo runs before the tree is built so the header and cart state
				// show the goods fields set before show.
				adapter = new ChooseExpandableAdapter(mContext);
				groups = new ArrayList<Spec_group>();
				groups = gdao.getAllspec_group();
				childs = new HashMap<String, List<Spec_value>>();
				initShowGoodsInfo();

				spec_default_map = gdao.getSpec_group(default_spec);
				// Without a default spec no child lists are filled and message 1 is not posted
				// here, so the tree stays empty until search_value is called.
				if (default_spec != null) {
					adapter.initSpec_select();
					for (int i = 0; i < groups.size(); i++) {
						int gid = groups.get(i).getGroup_id();
						// Each group's values are looked up against the whole default selection
						// together with that group's own selected value id.
						childs.put(gid + "",gdao.getChildsvalue_select(spec_default_map,spec_default_map.get(gid),gid));
						
					}
					mhandler.sendEmptyMessage(1);
				}
	}

	/**
	 * Called with the selected group-to-value map and cid, which is passed on to
	 * getChildsvalue_select for every group; resolves the goods for that combination, fetches its
	 * details and redraws all values. childs must already exist, so initlistview has to have run.
	 */
	public void search_value(Map<Integer, Integer> spec, int cid) {
		goods_id = gdao.getgoods_id(spec) + ""; 

		// Message 2 is queued ahead of message 1 on the same handler, so the goods request goes
		// out before the tree is redrawn.
		mhandler.sendEmptyMessage(2);

		if (child_list != null && child_list.size() > 0) {
			child_list.clear();
		}
		if (child_list1 != null && child_list1.size() > 0) {
			child_list1.clear();
		}

		groups = new ArrayList<Spec_group>();
		groups = gdao.getAllspec_group();
		childs.clear();

		for (Spec_group g : groups) {
			child_list = gdao.getChildsvalue_select(spec, cid,g.getGroup_id());
			childs.put(g.getGroup_id() + "", child_list);
		}

		mhandler.sendEmptyMessage(1);
	}
	
	private void initdata(String goods_id) {
		myDialog.show();
		GetGoodsInfoSpecModel specgoods=new GetGoodsInfoSpecModel(goods_id);
		HttpDataRequest.getRequest(specgoods, handler);
	}

	/**
	 * Built when the dialog object is constructed, so messages run on that thread's looper one at
	 * a time, in the order they were sent.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				
				// Each group becomes a TreeNode holding its id, its name and the value list stored
				// in childs under the id string.
				List<TreeNode> treeNode = adapter.GetTreeNode();
				for (int i = 0; i < groups.size(); i++) {
					TreeNode node = new TreeNode();
					// 分组ID
					node.pid = groups.get(i).getGroup_id();
					// 分组名称
					node.parent = groups.get(i).getGroup_name();
					// 子元素列表
				  node.childs = childs.get(groups.get(i).getGroup_id() + "");
					treeNode.add(node);
				}
				adapter.UpdateTreeNode(treeNode);
				// Setting the adapter again resets the list view, so every group is expanded
				// afresh afterwards.
				mListView.setAdapter(adapter);
				mListView.expandGroup(0);
				for(int j=0;j<groups.size();j++){
					mListView.expandGroup(j);
				}
				
				break;
			case 2:
				initdata(goods_id);
				break;
			case 3:
				IterateList();
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Posts an add request for the current goods; the AddCartModel reply records the new cart id
	 * and the first row.
	 */
	private void FirstAddCart(String goods_id, int num) {
		myDialog.show();
		AddCartModel addmodel=new AddCartModel(key, goods_id, num+"");
		HttpDataRequest.postRequest(addmodel, handler);
	}
	
	private void EditCart(String cart_id, int num) {
		myDialog.show();
		EditCartModel editcart=new EditCartModel(key, cart_id, num+"");
		HttpDataRequest.postRequest(editcart, handler);
	}
	
	private void DeleteCart(String cart_id) {
		myDialog.show();
		DeleteCartModel deletecart=new DeleteCartModel(key, cart_id);
		HttpDataRequest.postRequest(deletecart, handler);
	}
	
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Hidden for every reply, success or failure.
		myDialog.hide();
		// A model is read only for what values other than 0; what 0 carries nothing usable.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// The plus or minus tap that sent the request disabled its button until a reply.
			mSpecAdd.setClickable(true);
			mSpecCut.setClickable(true);
			break;
		case 1:
			switchModel(model);
			break;
		default:
			break;
		}
		
		
		
	}

	
	
	
	private void switchModel(BaseModel model) {
		if(model instanceof GetGoodsInfoSpecModel){
			SpecGoodsInfoMessage specgoods=(SpecGoodsInfoMessage) model.getResult();
			// A positive code marks success; any other code or an empty body shows a failure
			// toast.
			if(specgoods!=null&&specgoods.getCode()>0){
				GoodsMessage goodsinfo=specgoods.getData();
				if(goodsinfo!=null){
					goods_image=goodsinfo.getGoods_image();
					goods_price=goodsinfo.getGoods_price();
					if(!StringUtils.isEmpty(goods_price)){
						goodsprice=Double.parseDouble(goods_price);
					}
					goods_name=goodsinfo.getGoods_name();
					goods_stock=goodsinfo.getGoods_storage();
					// Redraws the header and, through message 3, shows the cart state for the
					// newly fetched goods.
					initShowGoodsInfo();
				}
				
			}else{
				Toast.makeText(mContext, "获取商品信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if(model instanceof AddCartModel){
			myDialog.hide();
			DefaultMessage addcart=(DefaultMessage) model.getResult();
			if(addcart!=null){
				if(addcart.getCode()>0){
					String cart_id=addcart.getData();
					// Kept on goods so the next plus or minus tap edits this row rather than
					// adding another.
					goods.setCart_id(cart_id);
					mGoodsNum.setVisibility(View.VISIBLE);
					mSpecCut.setVisibility(View.VISIBLE);
					// Recorded with quantity 1 and the unit price, matching the single goodsprice
					// that UpdataTotalPrice adds.
					CartMessage cartms=new CartMessage(cart_id, goods_id,goods_name,goodsprice+"",1+"");
					speccartlist.add(cartms);
					UpdataTotalPrice();
				}else{
					Toast.makeText(mContext, addcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "加入购物车失败!", Toast.LENGTH_SHORT).show();
			}
			mSpecAdd.setClickable(true);
		}
		if(model instanceof DeleteCartModel){
			myDialog.hide();
			DefaultMessage deletecart=(DefaultMessage) model.getResult();
			if(deletecart!=null){
				if(deletecart.getCode()>0){
					mGoodsNum.setVisibility(View.INVISIBLE);
					mSpecCut.setVisibility(View.INVISIBLE);
					// The index steps back after a removal, so the element shifting into slot i is
					// checked too.
					for(int i=0;i<speccartlist.size();i++){
						// Every row of the current goods id is removed, not only the row with the
						// deleted cart id.
						if(goods_id.equals(speccartlist.get(i).getGoods_id())){
							speccartlist.remove(i--);
						}
					}
					UpdataTotalPrice();
				}else{
					Toast.makeText(mContext, deletecart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "删除购物车失败!", Toast.LENGTH_SHORT).show();
			}
			mSpecCut.setClickable(true);
		}
		if(model instanceof EditCartModel){
			myDialog.hide();
			EditCartMessage editcart=(EditCartMessage) model.getResult();
			if(editcart!=null){
				if(editcart.getCode()>0){
					CartEditMessage cartedit=editcart.getData();
					if(cartedit!=null){
						String quantity=cartedit.getQuantity();
						// The shown count and matching rows take the quantity from the reply
						// rather than the locally computed buy_num.
						mGoodsNum.setText(quantity);
						for(int i=0;i<speccartlist.size();i++){
							if(goods_id.equals(speccartlist.get(i).getGoods_id())){
								speccartlist.get(i).setGoods_num(quantity);
							}
						}
						UpdataTotalPrice();
					}
				}else{
					Toast.makeText(mContext, editcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "编辑购物车失败!", Toast.LENGTH_SHORT).show();
			}
			mSpecAdd.setClickable(true);
			mSpecCut.setClickable(true);
		}
	}
	
	
	
	/**
	 * Moves the stored total by one goodsprice in the direction isdelete gives, then refreshes the
	 * confirm button and badge. With a stored "20.0", goodsprice 5.5 and isdelete 1, "25.5" is
	 * written back; a missing total counts as 0.
	 */
	private void UpdataTotalPrice() {
		String totalprice=SPUtil.getData(mContext, "totalprice");
		if(StringUtils.isEmpty(totalprice)){
			totalprice="0";
		}
		
		double totpri = 0;
		// isdelete: 0 = one item removed, 1 = one item added
		if(isdelete==0){
			totpri = Double.parseDouble(totalprice) - goodsprice;
		}else if(isdelete==1){
			totpri = Double.parseDouble(totalprice) + goodsprice;
		}
		// Stored as text so ShowTotalPrice and later updates read the same running total.
		SPUtil.putData(mContext, "totalprice", Double.toString(totpri));
		
		isSendPrice(Double.toString(totpri), speccartlist==null?"0":speccartlist.size()+"");
		
		if (speccartlist != null && speccartlist.size() > 0) {
			mSpecCartNum.setVisibility(View.VISIBLE);
			mSpecCartNum.setText(speccartlist.size() + "");
		} else {
			mSpecCartNum.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * Brings the count, minus button and cart id on goods in line with speccartlist for the
	 * current goods id, stores the row count as cartnum, then repaints the totals.
	 */
	private void IterateList() {
		Context context = HonghuShopApplication.getInstance();
		if (speccartlist != null && speccartlist.size() > 0) {
			SPUtil.putData(context, "cartnum", speccartlist.size() + "");
			int isbuygoods = 0;
			for (int i = 0; i < speccartlist.size(); i++) {
				// A match restores the cart id and quantity on goods, which initShowGoodsInfo had
				// replaced with a fresh object.
				if (speccartlist.get(i).getGoods_id().equals(goods_id)) {
					isbuygoods = 1;
					mGoodsNum.setVisibility(View.VISIBLE);
					mSpecCut.setVisibility(View.VISIBLE);
					goods.setCart_id(speccartlist.get(i).getCart_id());
					goods.setGoods_num(speccartlist.get(i).getGoods_num());
					mGoodsNum.setText(speccartlist.get(i).getGoods_num());

				}
			}
			// With no matching row the count is hidden and reset to 1, the quantity the next plus
			// tap sends through FirstAddCart.
			if (isbuygoods == 0) {
				mGoodsNum.setVisibility(View.INVISIBLE);
				mSpecCut.setVisibility(View.INVISIBLE);
				mGoodsNum.setText("1");
			}

		} else {
			mGoodsNum.setVisibility(View.INVISIBLE);
			mSpecCut.setVisibility(View.INVISIBLE);
			mGoodsNum.setText("1");
			SPUtil.putData(context, "cartnum", "0");
			// An empty list also clears the stored total, so the next added goods starts from 0.
			SPUtil.putData(context, "totalprice", "");

		}

		ShowTotalPrice();

	}

	public String totalprice, cartnum;

	/**
	 * Shows the stored total and, when cartnum is above 0, lets isSendPrice set the confirm
	 * button; otherwise the button is disabled with the prompt to choose goods. cartnum counts
	 * cart rows, not units.
	 */
	private void ShowTotalPrice() {

		Context context = HonghuShopApplication.getInstance();

		totalprice = SPUtil.getData(context, "totalprice");
		if (!StringUtils.isEmpty(totalprice)) {
			mCartCount.setText(totalprice);
		} else {
			mCartCount.setText("0.0");
		}
		
		cartnum = SPUtil.getData(context, "cartnum");
		if (!StringUtils.isEmpty(cartnum)&&Integer.parseInt(cartnum)>0) {
			isSendPrice(totalprice, cartnum) ;
		} else {
			mCartCount.setText("0.0");
			mCartOk.setClickable(false);
			mCartOk.setText("请选择商品");
			mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.divider_common));
		}

		cartnum = SPUtil.getData(context, "cartnum");
		if (!StringUtils.isEmpty(cartnum)&&Integer.parseInt(cartnum)>0) {
			mSpecCartNum.setVisibility(View.VISIBLE);
			mSpecCartNum.setText(cartnum);
		} else {
			mSpecCartNum.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * At or above sendPrice the confirm button is enabled; below it the button stays disabled and
	 * shows the shortfall. With sendPrice "30" and total "25.5", remainprice is 4.5 and the text
	 * reads 还差￥4.5起送.
	 */
	private void isSendPrice(String totalprice, String cartnum) {
		if (!StringUtils.isEmpty(cartnum)&&Integer.parseInt(cartnum)>0) {
			if (!StringUtils.isEmpty(totalprice)) {
				mCartCount.setText(totalprice);
				if (Double.parseDouble(totalprice) >= Double.parseDouble(sendPrice)) {
					mCartOk.setClickable(true);
					mCartOk.setText("选好了");
					mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.main_normal));
				} else {
					mCartOk.setClickable(false);
					double remainprice=Double.parseDouble(sendPrice)-Double.parseDouble(totalprice);
					mCartOk.setText("还差￥"+Double.toString(remainprice)+"起送");
					mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.divider_common));
				}
			} else {
				// An empty total with rows present shows the whole threshold as missing.
				mCartCount.setText("0.0");
				mCartOk.setClickable(false);
				mCartOk.setText("还差￥"+sendPrice+"起送");
				mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.divider_common));
			}
		} else {
			mCartCount.setText("0.0");
			mCartOk.setClickable(false);
			mCartOk.setText("请选择商品");
			mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.divider_common));
		}
	}
	
	
	/**
	 * Rebuilds goods from the current fields, so the cart id on the previous object is gone until
	 * message 3 runs IterateList. The image URL joins the base URL, the store id and goods_image.
	 */
	private void initShowGoodsInfo() {

		goods=new GoodsMessage();
		ImageUtil.displayPicImage(FinalContent.FinalUrl
				+ "data/upload/shop/store/goods/" + store_id+"/" + goods_image, mGoodsImage);
		ShowPrice.setTextRed(mContext, mGoodsPrice, "￥", goods_price, "");
		if(!StringUtils.isEmpty(goods_price)){
			goodsprice=Double.parseDouble(goods_price);
		}
		mGoodsStock.setText("库存："+goods_stock);
		
		goods.setGoods_id(goods_id);
		goods.setGoods_name(goods_name);
		
		// IterateList has to run after goods is replaced here, since it writes the cart id and
		// quantity into the new object.
		mhandler.sendEmptyMessage(3);
		
	}
	
	public interface InterfaceListener {

		public abstract void onclick(View v);
	}

	/**
	 * Returns the live list, so callers see later changes made by the dialog.
	 */
	public List<CartMessage> getSpeccartlist() {
		return speccartlist;
	}

	/**
	 * Replaces the list by reference; setting it before show gives the dialog its starting cart
	 * rows.
	 */
	public void setSpeccartlist(List<CartMessage> detailcartlist) {
		this.speccartlist = detailcartlist;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * Must be called before the dialog starts, since initlistview reads it on each start.
	 */
	public void setDefault_spec(String default_spec) {
		this.default_spec = default_spec;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	
}
