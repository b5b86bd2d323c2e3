/*
 * Shows a two-column category screen: the left list holds top-level categories loaded from the
 * server, and the right list holds a fixed set of local labels. onCreateView inflates the layout,
 * fills the lists, wires their adapters, then requests categories for gc_id "0". The reply comes
 * back through handleCallBack, which passes a successful model to getModel. getModel swaps the
 * left list's data and remembers the first entry's gc_id. Tapping a left row only asks the adapter
 * to change that row's background.
 */
package com.quadetec.honghushop.other.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.FirstClassifyAdapter;
import com.quadetec.honghushop.adapter.SpecificClassifyAdapter;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;
import com.quadetec.honghushop.model.GetClassifyBaseIdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类导航列表
 */
public class ClassifyListFragment extends BaseFragment{
	private ListView mFirstClassify, mSecondClassify;
	private SpecificClassifyAdapter mClassifyAdapter;
	private FirstClassifyAdapter mFirstClassifyAdapter;
	/**
	 * Local labels for the right list; they are filled in initData before initUI hands the list to
	 * SpecificClassifyAdapter.
	 */
	private List<String> mClassifyList;
	/**
	 * Starts empty so the left adapter has a list to hold, then is replaced by the server's data
	 * in getModel and pushed to the adapter through updateList.
	 */
	private List<GetGoodsClassifyListMessage.DataEntity> mFirstClassifyList;
	/**
	 * gc_id of the first entry of the latest non-empty category reply; it stays null until such a
	 * reply arrives and keeps its old value when a reply is empty.
	 */
	private String mFirstClassifyId;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflating through a ContextThemeWrapper applies the translucent style to this layout
		// only, not to the hosting activity.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.translucent);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.fragment_classify_list, null);

		// initData must come before initUI, because the adapters are constructed around these two
		// lists; reversing the calls would give them null lists.
		initData();
		initUI(view);
		// Requests categories for gc_id "0"; the reply fills the left column through
		// handleCallBack.
		getClassifyBaseId("0");
		return view;
	}

	private void initData() {
		mFirstClassifyList = new ArrayList<>();
		mClassifyList = new ArrayList<>();
		mClassifyList.add("男装");
		mClassifyList.add("女装");
		mClassifyList.add("数码产品");
		mClassifyList.add("食品");
		mClassifyList.add("书籍");
		mClassifyList.add("生活用品");
		mClassifyList.add("运动");
		mClassifyList.add("食品");
		mClassifyList.add("书籍");
		mClassifyList.add("生活用品");
		mClassifyList.add("运动");
	}

	private void initUI(View view) {
		mFirstClassify = (ListView) view.findViewById(R.id.class_firstClassify);
		mSecondClassify = (ListView) view.findViewById(R.id.secondClassify);

		mClassifyAdapter = new SpecificClassifyAdapter(mClassifyList,getActivity());
		mFirstClassifyAdapter = new FirstClassifyAdapter(mFirstClassifyList,getActivity());
		mSecondClassify.setAdapter(mClassifyAdapter);
		mFirstClassify.setAdapter(mFirstClassifyAdapter);
		mFirstClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				mFirstClassifyAdapter.changeItemBg(position);
			}
		});
	}

	/**
	 * Builds the same GetClassifyBaseIdModel as getClassifyBaseId, so its reply goes down the same
	 * path in getModel and also replaces the left list.
	 */
	public void getGoodsClassifyList(String gc_id) {
		GetClassifyBaseIdModel model = new GetClassifyBaseIdModel(gc_id);
		HttpDataRequest.getRequest(model, handler);
	}

	public void getClassifyBaseId(String gc_id) {
		GetClassifyBaseIdModel model = new GetClassifyBaseIdModel(gc_id);
		HttpDataRequest.getRequest(model, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// what 0 means a network failure and carries the unparsed request model, so obj is read
		// only for other codes.
		if(msg.what!=0){
			model = (BaseModel)msg.obj;
		}
		switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				break;

			case 1:
				getModel(model);

				break;

			default:
				break;
		}
	}

	private void getModel(BaseModel model) {
		if(model instanceof GetClassifyBaseIdModel){
			GetGoodsClassifyListMessage message =(GetGoodsClassifyListMessage)model.getResult();
			// A null message or null data leaves the current list and the remembered id untouched.
			if (message == null || message.getData() == null) {
				return;
			}
			mFirstClassifyList = message.getData();
			mFirstClassifyAdapter.updateList(mFirstClassifyList);
			if (mFirstClassifyList.size()>0){
				mFirstClassifyId = mFirstClassifyList.get(0).getGc_id();
			}
		}
	}
}
