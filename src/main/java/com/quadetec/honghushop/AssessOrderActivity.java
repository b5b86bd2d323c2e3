/*
 * Lets the user review the goods of one order: it loads the order's goods, shows each in a list
 * row with a rating bar and a text box, and posts the per-item ratings and texts together with
 * three order-level ratings. onCreate reads the token, area and store from SPUtil and the order id
 * from the intent, then fetches the goods. Both requests share the activity's handler, and
 * handleCallBack routes each response to getModel by model type. The list field is shared by the
 * adapter, the validation step and the submit request, so whatever getListEditInput writes into it
 * is what SubmitAssess sends. A successful submit ends the activity with result code 6502.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetOrderGoodsMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.model.GetOrderGoodsModel;
import com.quadetec.honghushop.model.SubmitAssessModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.MyListView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AssessOrderActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	@ViewInject(click = "onClick", id = R.id.assess_order_back)
	private ImageView mBack;
	@ViewInject(click = "onClick", id = R.id.assess_submite)
	private ImageView mSubmit;
	@ViewInject(id = R.id.assess_order_listview, itemClick = "onItemClick")
	private MyListView mListView;
	@ViewInject(id = R.id.assess_order_service)
	private RatingBar mService;
	@ViewInject(id = R.id.assess_order_send_speed)
	private RatingBar mSpeed;
	@ViewInject(id = R.id.assess_order_attitude)
	private RatingBar mAttitude;
	/**
	 * Order-level ratings sent on submit; each starts at 2 and is replaced by onRatingChanged with
	 * the truncated bar value.
	 */
	private int mServiceCount = 2;
	private int mSpeedCount = 2;
	private int mAttitudeCount = 2;
	private String key;
	private AddAssessOrderAdapter goodAdapter;
	private String order_id;
	private String area_id;
	private Dialog myDialog;
	private List<GoodsMessage> list = new ArrayList<GoodsMessage>();
	private String store_id;
	/**
	 * Set by getListEditInput when a row fails validation; the submit runs only while it is false
	 * after the loop.
	 */
	private boolean is_null_ten = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assess_order);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		order_id = getIntent().getStringExtra("order_id");
		area_id = SPUtil.getData(this, "area_id");
		store_id = SPUtil.getData(this, "store_id");
		// initAssessUI creates myDialog, so it has to run before getAssessGoods shows it.
		initAssessUI();
		getAssessGoods();
	}

	/**
	 * 获取订单商品
	 **/
	private void getAssessGoods() {
		// The loading dialog is hidden again by getModel or by the network-error branch of
		// handleCallBack.
		myDialog.show();
		GetOrderGoodsModel ordergoods = new GetOrderGoodsModel(key, order_id,
				area_id);
		HttpDataRequest.getRequest(ordergoods, handler);
	}

	/**
	 * 评论UI
	 **/
	private void initAssessUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mService.setOnRatingBarChangeListener(this);
		mSpeed.setOnRatingBarChangeListener(this);
		mAttitude.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assess_order_back:
			finish();
			break;
		case R.id.assess_submite:
			// The list stays empty when the goods request failed or was cancelled, and becomes null
			// when the server data is null; either way there is nothing to review.
			if (list != null && list.size() > 0) {
				getListEditInput();
			} else {
				Toast.makeText(getApplicationContext(), "订单商品获取失败不能添加评论！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies each visible row's rating and trimmed text into the matching GoodsMessage, then
	 * submits if no row failed. Only positions between the list's first and last visible positions
	 * are read, and position i maps to child i - firstposition; with rows 2 to 4 on screen,
	 * position 3 is child 1. The first row whose text is empty or shorter than 10 characters shows
	 * a toast naming it (counted from 1) and stops the loop.
	 */
	public void getListEditInput() {
		EditText mIdea;
		RatingBar mRating;
		int firstposition = mListView.getFirstVisiblePosition();
		int endposition = mListView.getLastVisiblePosition();
		for (int i = 0; i < list.size(); i++) {
			if (i >= firstposition && i <= endposition) {
				View view_i = mListView.getChildAt(i - firstposition);
				// The tag is the AssessHolder set in getView, which gives direct access to the
				// row's rating bar and text box.
				if (view_i.getTag() instanceof AddAssessOrderAdapter.AssessHolder) {
					AddAssessOrderAdapter.AssessHolder holder = (AddAssessOrderAdapter.AssessHolder) view_i
							.getTag();
					mIdea = holder.goodsidea;
					mRating = holder.goodsrating;
					String inputStr = mIdea.getText().toString().trim();
					float ratingScore = mRating.getRating();
					// The score is stored before the text is checked, so a row that fails the
					// check still keeps its new rating.
					list.get(i).setScore(ratingScore);
					if (StringUtils.isEmpty(inputStr)) {
						Toast.makeText(getApplicationContext(),
								"第" + (i + 1) + "个输入框不能为空!", Toast.LENGTH_SHORT).show();
						is_null_ten = true;
						break;
					} else {
						if (inputStr.length() < 10) {
							Toast.makeText(getApplicationContext(),
									"第" + (i + 1) + "个输入框长度不能少于十个字符!",
									Toast.LENGTH_SHORT).show();
							is_null_ten = true;
							break;
						} else {
							is_null_ten = false;
							list.get(i).setGoods_idea(inputStr);
						}
					}
				}
			}

		}
		if (!is_null_ten) {
			SubmitAssess();
		}
	}

	/**
	 * 提交评论
	 **/
	private void SubmitAssess() {
		// Sends the three order ratings as strings, so 4 becomes "4", plus the whole goods list
		// with the scores and texts filled in by getListEditInput.
		myDialog.show();
		SubmitAssessModel assessmodel = new SubmitAssessModel(key, order_id,
				mAttitudeCount + "", mServiceCount + "", mSpeedCount + "", list);
		HttpDataRequest.postRequest(assessmodel, handler);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		switch (ratingBar.getId()) {
		case R.id.assess_order_service:
			// The cast truncates, so a half-star value such as 3.5 is sent as 3.
			mServiceCount = (int) rating;
			break;
		case R.id.assess_order_send_speed:
			mSpeedCount = (int) rating;
			break;
		case R.id.assess_order_attitude:
			mAttitudeCount = (int) rating;
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// When what is 0 the request failed and obj is not read, so model stays null; what 1
		// carries the finished model.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if (!this.isFinishing()) {
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
						.show();
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取实体信息
	 **/
	private void getModel(BaseModel model) {
		// Which request finished is told by the model's class; each branch hides the loading
		// dialog and treats a positive code as success.
		if (model instanceof GetOrderGoodsModel) {
			myDialog.hide();
			GetOrderGoodsMessage ordergoodslist = (GetOrderGoodsMessage) model
					.getResult();
			if (ordergoodslist != null) {
				if (ordergoodslist.getCode() > 0) {
					// The field is replaced by the server's list; the adapter reads this same
					// field, so it shows the new items.
					list = ordergoodslist.getData();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// Every item starts at a score of 1, which getView shows on its rating
							// bar until the user changes it.
							list.get(i).setScore(1.0f);
						}
						goodAdapter = new AddAssessOrderAdapter();
						mListView.setAdapter(goodAdapter);
					}
				} else {
					Toast.makeText(this, ordergoodslist.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取订单商品失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof SubmitAssessModel) {
			myDialog.hide();
			DefaultMessage submitassess = (DefaultMessage) model.getResult();
			if (submitassess != null) {
				if (submitassess.getCode() > 0) {
					Intent intent_back = new Intent();
					// Result code 6502 with an empty intent tells the calling activity the review
					// was accepted.
					setResult(6502, intent_back);
					finish();
				} else {
					Toast.makeText(this, submitassess.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "评价失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads the activity's list field directly instead of holding its own copy; getCount treats a
	 * null list as empty.
	 */
	public class AddAssessOrderAdapter extends BaseAdapter {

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
			AssessHolder holder;
			// New rows are inflated once and their views cached in an AssessHolder tag; recycled
			// rows reuse that tag, which getListEditInput also reads.
			if (convertView == null) {
				holder = new AssessHolder();
				convertView = LayoutInflater.from(AssessOrderActivity.this)
						.inflate(R.layout.add_assess_order_item, null);
				holder.goodsimage = (ImageView) convertView
						.findViewById(R.id.assess_goods_image);
				holder.goodsname = (TextView) convertView
						.findViewById(R.id.assess_goods_name);
				holder.goodsprice = (TextView) convertView
						.findViewById(R.id.goods_price);
				holder.goodsrating = (RatingBar) convertView
						.findViewById(R.id.assess_goods_ratingbar);
				holder.goodsidea = (EditText) convertView
						.findViewById(R.id.assess_item_idea);
				convertView.setTag(holder);
			} else {
				holder = (AssessHolder) convertView.getTag();
			}
			// The image URL is the shop base URL, the store upload path, store_id and the item's
			// image name; defimg shows until it loads.
			Glide.with(AssessOrderActivity.this)
					.load(FinalContent.FinalUrl + "data/upload/shop/store/goods/"
							+ store_id + "/" + list.get(position).getGoods_image())
					.placeholder(R.drawable.defimg).into(holder.goodsimage);
			holder.goodsname.setText(list.get(position).getGoods_name());
			holder.goodsprice.setText(list.get(position).getGoods_price());
			// The rating comes from the item's stored score, which is 1 on load and updated on
			// each submit attempt.
			holder.goodsrating.setRating(list.get(position).getScore());
			return convertView;
		}

		public class AssessHolder {
			public ImageView goodsimage;
			public TextView goodsname;
			public TextView goodsprice;
			public RatingBar goodsrating;
			public EditText goodsidea;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog so it is not left attached to the destroyed window.
		myDialog.dismiss();
		super.onDestroy();
	}

}
