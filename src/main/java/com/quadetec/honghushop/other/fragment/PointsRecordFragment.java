/*
 * Shows the points records for the stored token as a paged pull-to-refresh list. onCreateView
 * reads the token, builds the list, its adapter and a no-record panel in init, and loads the first
 * page. Each pull either reloads from page 1 or asks for the next page. A reply with what 1 is
 * handled by getMessage, which appends rows, takes the page numbers from the server and ends the
 * pull. showEmptyView and recoverView swap between the list and the no-record panel.
 */
package com.quadetec.honghushop.other.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.MainActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetPointsRecordMessage;
import com.quadetec.honghushop.model.GetPointsModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.Log;
import com.quadetec.honghushop.utils.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录
 */
public class PointsRecordFragment extends BaseFragment {
    private static final String TAG = "RechargeRecordFragment";
    private PullToRefreshListView mPullRefreshListView;
    private LayoutInflater mInflater;
    private RechargeRecordAdapter mAdapter;
    /**
     * The one list shared with the adapter; it is only ever changed in place.
     */
    private List<GetPointsRecordMessage.DataEntity.ListDataEntity> mPointsData;
    private ListView mListView;
    /**
     * Page last requested or reported by the server; a pull-up increments it first, and getMessage
     * overwrites it.
     */
    private int mCurrPage = 1;
    /**
     * Page count from the last reply, compared with mCurrPage to turn pulling off.
     */
    private int mPageCount = 0;
    /**
     * Token read from SPUtil on each onCreateView and sent with every request.
     */
    private String key;
    /**
     * Panel shown in place of the list by showEmptyView.
     */
    private LinearLayout mNoRecordLayout;
    private Button mGotoJianLou;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.points_record, null);
        key = SPUtil.getData(getActivity(), "token");
        mInflater = inflater;
        init(v);
        // mCurrPage is still 1 here on a first creation.
        loading(mCurrPage);
        return v;
    }

    private void init(View v) {
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.exchange_record_listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With the first row visible, a pull clears the rows and reloads page 1; otherwise
                // it asks for the next page, for example page 4 after page 3.
                if (mListView.getFirstVisiblePosition() == 0) {
                    mPointsData.clear();
                    mAdapter.notifyDataSetChanged();
                    loading(1);
                    mCurrPage = 1;
                } else {
                    mCurrPage++;
                    loading(mCurrPage);
                }
            }
        });
        mListView = mPullRefreshListView.getRefreshableView();
        registerForContextMenu(mListView);
        mPointsData = new ArrayList<>();
        // The adapter holds the same list object, so clear and addAll on mPointsData show up after
        // notifyDataSetChanged.
        mAdapter = new RechargeRecordAdapter(mPointsData);
        mListView.setAdapter(mAdapter);

        // 无数据显示背景
        mNoRecordLayout = (LinearLayout) v.findViewById(R.id.fragment_no_exchange_record);
        mGotoJianLou = (Button) v.findViewById(R.id.goto_jianlou);
        mGotoJianLou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity instance and
                // finishes the activities above it; the tab extra is set to tab1.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("tab", "tab1");
                startActivity(intent);
            }
        });
    }

    private void loading(int page) {
        GetPointsModel model = new GetPointsModel(key, page);
        HttpDataRequest.getRequest(model, handler);

    }

    @Override
    public void handleCallBack(Message msg) {
        BaseModel model = null;
        if (msg != null && msg.obj != null) {
            model = (BaseModel) msg.obj;
        }
        // Only what 1 is handled; any other value leaves the list, the page counter and the pull
        // state unchanged.
        switch (msg.what) {
            case 1:
                getMessage(model);
                break;
            default:
                break;
        }
    }

    // 加载数据
    public void getMessage(BaseModel model) {
        // A null result does nothing; otherwise the server's page and page count replace the local
        // values.
        GetPointsRecordMessage message = (GetPointsRecordMessage) model.getResult();
        if (message != null) {
            mCurrPage = message.getData().getCurr_page();
            mPageCount = message.getData().getPage_count();
            List<GetPointsRecordMessage.DataEntity.ListDataEntity> tempList = message.getData().getList_data();
            if (tempList != null && tempList.size() != 0) {
                mPointsData.addAll(tempList);
            } else {
                Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
            }
            mPullRefreshListView.onRefreshComplete();
            // With page_count 4, the reply for page 4 sets the mode to DISABLED, turning off both
            // directions of pulling. A single-page result leaves pulling on.
            if (mCurrPage == mPageCount) {
                if (mCurrPage != 1) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each points record to a recycled row, using the view holder to skip repeated lookups.
     */
    private class RechargeRecordAdapter extends BaseAdapter {
        private List<GetPointsRecordMessage.DataEntity.ListDataEntity> list;

        public RechargeRecordAdapter(List<GetPointsRecordMessage.DataEntity.ListDataEntity> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            Log.i("list", "------->" + list.size());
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
            RechargeRecordViewHolder viewholder = null;

            if (convertView == null) {
                viewholder = new RechargeRecordViewHolder();
                convertView = mInflater.inflate(R.layout.points_record_item, null);
                viewholder.vRecordTime = (TextView) convertView.findViewById(R.id.exchangeTime);
                viewholder.vRecordTitle = (TextView) convertView.findViewById(R.id.recordName);
                viewholder.vRecordPoints = (TextView) convertView.findViewById(R.id.points);

                convertView.setTag(viewholder);

            } else {
                viewholder = (RechargeRecordViewHolder) convertView.getTag();
            }

            // The points and the description are shown as given; the add time is formatted by
            // CommonTools.currentDateAndTime2.
            viewholder.vRecordPoints.setText(list.get(position).getPl_points());
            viewholder.vRecordTime.setText(CommonTools.currentDateAndTime2(list.get(position).getPl_addtime()));
            viewholder.vRecordTitle.setText(list.get(position).getPl_desc());

            return convertView;
        }

    }

    /**
     * Caches a row's three text views in the row's tag.
     */
    public class RechargeRecordViewHolder {
        TextView vRecordTime, vRecordTitle, vRecordPoints;
    }

    /**
     * Hides the list and shows the no-record panel; recoverView does the reverse.
     */
    public void showEmptyView() {
        mPullRefreshListView.setVisibility(View.GONE);
        mNoRecordLayout.setVisibility(View.VISIBLE);
    }

    public void recoverView() {
        mNoRecordLayout.setVisibility(View.GONE);
        mPullRefreshListView.setVisibility(View.VISIBLE);
    }
}
