/*
 * Lists the second-level classes of one first-level class, and the goods of the selected class in
 * a paged pull-to-refresh list. A classify_id argument starts a chain of requests: the class reply
 * fills the class list and loads page 1 of the first class. Tapping a class, or pulling, loads
 * more goods pages. handleCallBack sends successful replies to getModel, which tells the two reply
 * kinds apart by model type. On failure it shows a toast and, for goods requests, ends the pull
 * and gives back the page.
 */
package com.quadetec.honghushop.other.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.ClassifyGoodsListAdapter;
import com.quadetec.honghushop.adapter.SecondClassifyAdapter;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;
import com.quadetec.honghushop.bean.GetGoodsMessage;
import com.quadetec.honghushop.model.GetClassifyBaseIdModel;
import com.quadetec.honghushop.model.GetGoodsModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mSecondClassify;
    private List<GetGoodsClassifyListMessage.DataEntity> mGoodsClassifyList;
    private List<GetGoodsMessage.DataEntity.ListDataEntity> mGoodsListData;
    private ClassifyGoodsListAdapter mClassifyGoodsAdapter;
    private SecondClassifyAdapter mClassifyAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private String mLatestClassifyId; // 二级分类选中项
    /**
     * Goods page last requested or reported by the server; a pull-up increments it first, and a
     * goods reply overwrites it.
     */
    private int mCurrPage = 1;
    private ListView mGoodsList;
    private int mPageCount = 0;
    /**
     * Goods of the last page reply, before they are appended to mGoodsListData.
     */
    private List<GetGoodsMessage.DataEntity.ListDataEntity> tempList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_goods_list, null);
        // 初始化
        initData();
        // initUI hands the lists made by initData to the adapters, so initData has to run first.
        initUI(v);
        // Only a non-empty classify_id starts loading; without it both lists stay empty.
        Bundle b = getArguments();
        if (b != null) {
            String firstClassifyId = b.getString("classify_id");
            if (firstClassifyId != null && !firstClassifyId.equals("")) {
                getSecondClassify(firstClassifyId);
            }
        }
        return v;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mGoodsClassifyList = new ArrayList<>();
        mGoodsListData = new ArrayList<>();
    }

    /**
     * 初始化View
     */
    private void initUI(View v) {
        mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.goodsList);
        mGoodsList = mPullToRefreshListView.getRefreshableView();
        mSecondClassify = (ListView) v.findViewById(R.id.secondClassify);
        mClassifyAdapter = new SecondClassifyAdapter(mGoodsClassifyList, getActivity());
        mClassifyGoodsAdapter = new ClassifyGoodsListAdapter(mGoodsListData, getActivity());
        mSecondClassify.setAdapter(mClassifyAdapter);
        mGoodsList.setAdapter(mClassifyGoodsAdapter);
        mSecondClassify.setOnItemClickListener(this);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull at the top clears the goods and reloads page 1 of the last selected
                // class; any other pull asks for the next page of that class.
                if (mGoodsList.getFirstVisiblePosition() == 0) {
                    mGoodsListData.clear();
                    mClassifyGoodsAdapter.notifyDataSetChanged();
                    getGoodsList(mLatestClassifyId, 1);
                    mCurrPage = 1;
                } else {
                    mCurrPage++;
                    getGoodsList(mLatestClassifyId, mCurrPage);
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.secondClassify:
                mClassifyAdapter.changeItemBg(position);
                // Goods of the previous class are dropped before the new class's results are
                // appended, from its page 1.
                mGoodsListData.clear();
                // The id comes from mGoodsClassifyList, which getModel replaces on each class
                // reply, so positions match the list the adapter was last given.
                mLatestClassifyId = mGoodsClassifyList.get(position).getGc_id();
                getGoodsList(mLatestClassifyId, mCurrPage = 1);
                break;
            default:
                break;
        }
    }

    /**
     * 获取二级分类
     *
     * @param id
     */
    public void getSecondClassify(String id) {
        GetClassifyBaseIdModel model = new GetClassifyBaseIdModel(id);
        HttpDataRequest.getRequest(model, handler);
    }

    /**
     * 获取商品列表
     *
     * @param classifyId 二级商品分类ID
     * @param curpage    当前页码
     */
    public void getGoodsList(String classifyId, int curpage) {
        // Only the class id and the page vary between goods requests; every other argument is
        // fixed.
        GetGoodsModel model = new GetGoodsModel("2514", "0", classifyId, "", "", "", "", "", curpage);
        HttpDataRequest.getRequest(model, handler);
    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        // what == 0 is the network-failure case; its msg.obj is the unparsed request model, so it
        // is not taken as a result here, only checked for its type below.
        if (msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {
            case 0:
                Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                // A failed page load ends the pull and gives back the page a pull-up asked for.
                if (msg.obj instanceof GetGoodsModel) {
                    mPullToRefreshListView.onRefreshComplete();
                    // A failed pull-up gives back its page: after asking for page 3, mCurrPage
                    // goes back to 2, so the next pull asks for page 3 again.
                    if (mCurrPage > 1) {
                        mCurrPage--;
                    }
                }
                break;
            case 1:
                getModel(model);
                break;
            default:
                break;
        }
    }

    private void getModel(BaseModel model) {
        if (model instanceof GetClassifyBaseIdModel) {
            GetGoodsClassifyListMessage message = (GetGoodsClassifyListMessage) model.getResult();
            // The field is replaced rather than filled, and the adapter gets the new list through
            // updateListData.
            mGoodsClassifyList = message.getData();
            mClassifyAdapter.updateListData(mGoodsClassifyList);
            // 默认设置选中第一个二级分类
            if (mGoodsClassifyList.size() > 0) {
                // The first class is taken as selected, and its page 1 loads at once.
                mLatestClassifyId = mGoodsClassifyList.get(0).getGc_id();
                getGoodsList(mLatestClassifyId, 1);
            }
        }
        if (model instanceof GetGoodsModel) {
            GetGoodsMessage message = (GetGoodsMessage) model.getResult();
            tempList = message.getData().getList_data();
            // The server's page becomes the counter that the next pull-up increments.
            mCurrPage = message.getData().getCurr_page();
            mPageCount = message.getData().getPage_count();
            // An empty page adds nothing but still ends the pull and refreshes the adapter.
            if (tempList != null && tempList.size() != 0) {
                mGoodsListData.addAll(tempList);
            }
            mPullToRefreshListView.onRefreshComplete();
            // The adapter is given the same accumulated list on every goods reply.
            mClassifyGoodsAdapter.updateList(mGoodsListData);
        }
    }
}
