/*
 * Shows the user's saved delivery addresses in one of two modes chosen by the "from" extra: "mine"
 * for managing them and "order" for picking one for an order. The list reloads from the server on
 * every onStart, so it is fresh after returning from the add or edit screen. Swiping a row reveals
 * a delete item that posts a delete request. Both requests answer through handleCallBack, which
 * passes successful models to getModel, and a successful delete triggers another reload. A shared
 * loading dialog is shown before each request and hidden when its answer or a network failure
 * arrives.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.quadetec.honghushop.adapter.MyAddressAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.model.DeletAddressModel;
import com.quadetec.honghushop.model.GetMyAddressModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyAddressActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.myaddress_title)
	private TextView mTitle;
	@ViewInject(click = "onClick", id = R.id.myaddress_back)
	private ImageView mBack;
	@ViewInject(itemClick = "onItemClick", id = R.id.myaddress_listview)
	private SwipeMenuListView mListView;
	@ViewInject(click = "onClick", id = R.id.myaddress_new_address)
	private TextView mAddNew;
	private Dialog myDialog;
	/**
	 * Backing list shared with the adapter; getModel replaces it with each server response, so
	 * click and swipe positions index into the last loaded data.
	 */
	private List<GetMyAddressMessage.MyAddressMessage> list = new ArrayList<GetMyAddressMessage.MyAddressMessage>();
	MyAddressAdapter	addressAdapter;
	/**
	 * from selects the mode, token authenticates requests, and myarea_id is the user's current
	 * area, compared against each address in order mode.
	 */
	private String from,token,myarea_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		FinalActivity.initInjectedView(this);
		from = getIntent().getStringExtra("from");
		token = SPUtil.getData(this, "token");
		myarea_id = SPUtil.getData(this, "area_id");
		initUI();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so returning from the add or edit screen shows
		// current data.
		getMyAddress();
	}

	private void getMyAddress() {
		// initUI, called from onCreate, must have created myDialog before the first onStart.
		myDialog.show();
		GetMyAddressModel addressmodel = new GetMyAddressModel(token);
		HttpDataRequest.getRequest(addressmodel, handler);

	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		if (from.equals("mine")) {
			mTitle.setText("我的收货地址");
		} else if (from.equals("order")) {
			mTitle.setText("选择收货地址");
		}
		addressAdapter = new MyAddressAdapter(list, this,from);
		mListView.setAdapter(addressAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In mine mode a tap opens the edit screen for that address with request code
				// 8013.
				if (from.equals("mine")) {
					Intent intent_edit = new Intent(MyAddressActivity.this,AddNewAndEditAddressActivity.class);
					intent_edit.putExtra("isadd", "edit");
					intent_edit.putExtra("address_id", list.get(position).getAddress_id());
					
					startActivityForResult(intent_edit, 8013);
				} else if(from.equals("order")){
					if (list.get(position)!=null) {
						// 只有可配送且属于当前区域的地址才能返回给订单
						if (list.get(position).getIs_send().equals("1")&&myarea_id.equals(list.get(position).getArea_id())) {
							Intent intent_back = new Intent();
							Bundle mBundle = new Bundle();
							// The bundle holds the list item itself.
							mBundle.putSerializable("address", list.get(position));
							intent_back.putExtras(mBundle);
							// Result code 8102 carries the chosen address back to the caller.
							setResult(8102, intent_back);
							finish();
						}else {
							Toast.makeText(MyAddressActivity.this, "当前地址不支持配送！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(MyAddressActivity.this);
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x58,
						0x48)));
				openItem.setWidth(dp2px(90));
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {

				// The creator adds a single item, so index 0 is the delete action.
				switch (index) {
				case 0:
					DeleteMyAddress(list.get(position).getAddress_id());
					break;
				}
			}
		});
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
	}

	private void DeleteMyAddress(String address_id) {
		myDialog.show();
		DeletAddressModel deletmodel = new DeletAddressModel(token, address_id);
		HttpDataRequest.postRequest(deletmodel, handler);
	}

	/**
	 * applyDimension scales by display density and the cast truncates; for example, 90 dp at
	 * density 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myaddress_back:
			finish();
			break;
		case R.id.myaddress_new_address:
			Intent intent_add = new Intent(this, AddNewAndEditAddressActivity.class);
			intent_add.putExtra("isadd", "add");
			// Add mode uses request code 8011; onStart reloads the list on return, so
			// onActivityResult needs no handling.
			startActivityForResult(intent_add, 8011);
			break;
		default:
			break;
		}
	}
	  @Override
	  public void handleCallBack(Message msg) {
		  BaseModel model = null;
		  // what 0 marks a network failure and leaves model null; only what 1 hands the model on.
		  if(msg.obj!=null && msg.what!= 0){
			  model = (BaseModel)msg.obj;
		  }
		  switch (msg.what) {
		  case 0:
			  Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			  if(myDialog!=null){
				  myDialog.hide();
			  }
			  break;
		  case 1:
			  getModel(model);
			  break;
		  }  
	  }
	private void getModel(BaseModel model) {
		// Each request type is matched by its model class; a missing message or a non-positive
		// code leaves the current list as it is.
		if (model instanceof GetMyAddressModel) {
			myDialog.hide();
			GetMyAddressMessage getaddressmessage = (GetMyAddressMessage) model
					.getResult();
			if (getaddressmessage != null && getaddressmessage.getCode()>0) {
				// The field is replaced by the server's list, an empty one too (the last address deleted);
				// no list at all shows as an empty one.
				list = getaddressmessage.getData();
				if (list != null) {
					addressAdapter.changeData(list);
				} else {
					list = new ArrayList<GetMyAddressMessage.MyAddressMessage>();
					addressAdapter.changeData(list);
				}
			}			
		}
		if (model instanceof DeletAddressModel) {
			myDialog.hide();
			DefaultMessage deletemessage = (DefaultMessage) model.getResult();
			if (deletemessage != null && deletemessage.getCode()>0) {
				Toast.makeText(getApplicationContext(), "删除成功!", Toast.LENGTH_SHORT).show();
				// A successful delete reloads the whole list instead of removing the row locally;
				// a failed one only hides the dialog.
				getMyAddress();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here releases the dialog window tied to this activity.
		myDialog.dismiss();
	}
}
