/*
 * Shows the reviews for one goods item, with four filter tabs (all, good, middle, bad) whose
 * labels carry counts from a separate statistics request. Both the statistics request and the
 * paged list request go out through HttpDataRequest with the shared handler. Replies come back to
 * handleCallBack, which passes successful ones to getModel by model type. Statistics reach the tab
 * labels through mHandler. The list loads 15 reviews per request: onRefresh restarts at page 1 and
 * replaces the rows, onLoadMore appends the next page, and the type chosen by the tabs is the
 * filter sent each time.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.AssessAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.bean.AssessInfoMessage.AssessmListMessage;
import com.quadetec.honghushop.bean.AssessInfoMessage.AssessmListMessage.AssessMessage;
import com.quadetec.honghushop.bean.GetAssessStatisticsMessage;
import com.quadetec.honghushop.bean.GetAssessStatisticsMessage.AssessStatisticsMessage;
import com.quadetec.honghushop.model.GetGoodsAssessListModel;
import com.quadetec.honghushop.model.GetGoodsAssessModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;
import com.quadetec.honghushop.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsAssessActivity extends BaseActivity implements OnClickListener, IXListViewListener {
    @ViewInject(id = R.id.goods_assess_listview)
    private XListView mListView;
    @ViewInject(id = R.id.assess_goods_back, click = "onClick")
    private ImageView mBack;
    @ViewInject(id = R.id.goods_all_assess, click = "onClick")
    private TextView mAllAssess;
    @ViewInject(id = R.id.goods_good_assess, click = "onClick")
    private TextView mGoodAssess;
    @ViewInject(id = R.id.goods_middle_assess, click = "onClick")
    private TextView mMiddleAssess;
    @ViewInject(id = R.id.goods_bad_assess, click = "onClick")
    private TextView mBadAssess;
    private Dialog myDialog;
    private String store_id;
    /**
     * Only drives the highlighting in setCurrentTab; the filter the server sees is type, so
     * onClick always sets the two together.
     */
    private int currentTab = EVALUATION_ALL;
    /**
     * Tab ids 1 to 4 are local to this screen and differ from the type codes "0" to "3" sent to
     * the server.
     */
    private static final int EVALUATION_ALL = 1;//全部
    private static final int EVALUATION_GOOD = 2;//好评
    private static final int EVALUATION_MIDDLE = 3;//中评
    private static final int EVALUATION_BAD = 4;//差评
    /**
     * Backing list shared with assessAdapter: cleared on page 1 and appended on later pages, so it
     * holds every page loaded since the last refresh.
     */
    private List<AssessMessage> list = new ArrayList<AssessMessage>();
    AssessStatisticsMessage assessstatistics;
    AssessAdapter assessAdapter;
    //评论列表
    int count;
    /**
     * These paging values are overwritten by each successful list reply. Until one arrives,
     * perpage is 0, and the division in onLoadMore throws; the catch there turns load-more off.
     */
    int curr_page;
    int page_count;
    int perpage;
    /**
     * The page of reviews from the most recent reply, before it is merged into list.
     */
    private List<AssessMessage> mlist;
    /**
     * Filter code sent with each list request; "0" matches the initially selected all-reviews tab.
     */
    String type = "0";
    private String goods_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_assess);
        FinalActivity.initInjectedView(this);
        store_id = SPUtil.getData(this, "store_id");
        goods_id = getIntent().getStringExtra("goods_id");
        // Must run before initAssessStatistics, because it creates the dialog that method shows
        // and attaches this activity as the list listener.
        initUI();
        initAssessStatistics();
        mListView.onFresh();
    }

    private void initAssessStatistics() {//获取商品评价的统计信息
        // The dialog is hidden in getModel when the reply arrives, or in handleCallBack's failure
        // case.
        myDialog.show();
        GetGoodsAssessModel assessstatisticsmodel = new GetGoodsAssessModel(goods_id, store_id);
        HttpDataRequest.getRequest(assessstatisticsmodel, handler);
    }

    private void initUI() {
        myDialog = DialogUtil.createDialog(this);
        myDialog.setCancelable(true);
        assessAdapter = new AssessAdapter(this, list);
        // Starts enabled; getModel turns it off once a page comes back with fewer than 15 rows.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(assessAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assess_goods_back:
                finish();
                break;
            case R.id.goods_all_assess: //全部评论
                currentTab = EVALUATION_ALL;
                type = "0";
                setCurrentTab();
                break;
            case R.id.goods_good_assess://好评
                currentTab = EVALUATION_GOOD;
                type = "1";
                setCurrentTab();
                break;
            case R.id.goods_middle_assess://中评
                // type is assigned before setCurrentTab, because setCurrentTab ends in onRefresh,
                // which sends the current type.
                type = "2";
                currentTab = EVALUATION_MIDDLE;
                setCurrentTab();
                break;
            case R.id.goods_bad_assess://差评
                type = "3";
                currentTab = EVALUATION_BAD;
                setCurrentTab();
                break;
            default:
                break;
        }
    }

    /**
     * Restyles all four tabs so exactly the one matching currentTab looks selected, then reloads
     * from page 1 under the new filter.
     */
    private void setCurrentTab() {
        if (currentTab == EVALUATION_ALL) {
            mAllAssess.setTextColor(getResources().getColor(R.color.main_normal));
            mAllAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
        } else {
            mAllAssess.setTextColor(getResources().getColor(R.color.txt_999));
            mAllAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
        }
        if (currentTab == EVALUATION_GOOD) {
            mGoodAssess.setTextColor(getResources().getColor(R.color.main_normal));
            mGoodAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
        } else {
            mGoodAssess.setTextColor(getResources().getColor(R.color.txt_999));
            mGoodAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
        }
        if (currentTab == EVALUATION_MIDDLE) {
            mMiddleAssess.setTextColor(getResources().getColor(R.color.main_normal));
            mMiddleAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
        } else {
            mMiddleAssess.setTextColor(getResources().getColor(R.color.txt_999));
            mMiddleAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
        }
        if (currentTab == EVALUATION_BAD) {
            mBadAssess.setTextColor(getResources().getColor(R.color.main_normal));
            mBadAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
        } else {
            mBadAssess.setTextColor(getResources().getColor(R.color.txt_999));
            mBadAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
        }
        onRefresh();
    }

    @Override
    public void handleCallBack(Message msg) {
        // msg.obj is cast only for non-failure codes; in case 0 it is tested with instanceof
        // instead.
        BaseModel model = null;
        if (msg.obj != null && msg.what != 0) {
            model = (BaseModel) msg.obj;
        }
        switch (msg.what) {
            case 0:
                // A failed load-more steps the page back, so the next load-more asks for it again.
                if (msg.obj instanceof GetGoodsAssessListModel && curr_page > 1) {
                    curr_page--;
                }
                if (!isFinishing()) {
                    Toast.makeText(GoodsAssessActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
                    myDialog.hide();
                }
                break;
            case 1:
                getModel(model);
                break;
        }
        // Runs for every message, so the pull indicators stop whether the request succeeded or
        // failed.
        onLoad();
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void getModel(BaseModel model) {//获取数据模型
        if (model instanceof GetGoodsAssessModel) {
            myDialog.hide();
            GetAssessStatisticsMessage statisticsmessage = (GetAssessStatisticsMessage) model.getResult();
            // Statistics are accepted on any positive code, while the list branch below accepts
            // only code 1.
            if (statisticsmessage != null && statisticsmessage.getCode() > 0) {
                assessstatistics = statisticsmessage.getData();
                if (assessstatistics != null) {
                    // mHandler reacts only to what == 1, the value of EVALUATION_ALL, and then
                    // fills all four labels.
                    mHandler.sendEmptyMessage(EVALUATION_ALL);
                }
            }
        }
        if (model instanceof GetGoodsAssessListModel) {//获取评价列表
            myDialog.hide();
            AssessInfoMessage assessmessage = (AssessInfoMessage) model.getResult();
            if (assessmessage != null && assessmessage.getCode() == 1) {
                AssessmListMessage mypmessage = assessmessage.getData();
                if (mypmessage != null) {
                    count = mypmessage.getCount();
                    // The server's page number replaces the local counter that onLoadMore
                    // advanced, so the next load-more continues from it.
                    curr_page = mypmessage.getCurr_page();
                    page_count = mypmessage.getPage_count();
                    perpage = mypmessage.getPerpage();
                    mlist = mypmessage.getList_data();
                    if (mlist != null) {
                        if ((!(mlist.size() == 0) && curr_page == 1)) {

                        } else if (mlist.size() == 0 && curr_page != 1) {
                            mListView.setPullLoadEnable(false);
                        }
                        // 15 matches the per-page size sent in getAssessList. A full page of 15
                        // keeps load-more on; a page of 7 turns it off as the last page. This
                        // check runs after, and so overrides, the branch above.
                        if (mlist.size() < 15) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                        // Page 1 replaces the rows and later pages append. For example, 15 rows on
                        // page 1 followed by 7 on page 2 leaves 22 rows shown.
                        if (curr_page == 1) {
                            list.clear();
                        }
                        list.addAll(mlist);
                        assessAdapter.ChangeData(list);
                    } else if (mlist == null && curr_page == 1) {
                        list.clear();
                        assessAdapter.notifyDataSetChanged();
                    } else if (mlist == null && curr_page != 1) {
                        mListView.setPullLoadEnable(false);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {//获取更新数据
        // Resetting to page 1 makes getModel clear list before adding the reply.
        curr_page = 1;
        getAssessList(curr_page);
        // Re-enabled after sending; getModel can turn it off again when the reply is short.
        mListView.setPullLoadEnable(true);
    }

    //    获取评论数据列表
    private void getAssessList(int curr_page) {
//        store_id    店铺ID
//        type    0:全部,1:好评,2:中评,3:差评
//        per_page    每页显示数量
//        curr_page    当前页码
        myDialog.show();
        // Arguments in order: store id, filter type, per-page count "15", page number as text,
        // goods id.
        GetGoodsAssessListModel assessmodel = new GetGoodsAssessListModel(store_id, type, "15", curr_page + "",
                goods_id);
        HttpDataRequest.getRequest(assessmodel, handler);
    }

    @Override
    public void onLoadMore() {//加载更多
        // curr_page is advanced before the request is sent and is overwritten by the page number
        // the server sends back in getModel; a failed request steps it back in handleCallBack.
        curr_page++;
        try {
            // The last page is taken as count / perpage + 1. With count 40 and perpage 15 that is
            // 3: page 2 is requested, then page 3 is requested and load-more turns off. Past that,
            // nothing is sent.
            if (count / perpage + 1 > curr_page) {
                getAssessList(curr_page);
            } else if (count / perpage + 1 == curr_page) {
                getAssessList(curr_page);
                mListView.setPullLoadEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mListView.setPullLoadEnable(false);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the statistics stored by getModel, which posts only after checking
            // assessstatistics is non-null.
            if (msg.what == 1) {
                mAllAssess.setText("全部(" + assessstatistics.getAll() + ")");
                mGoodAssess.setText("好评(" + assessstatistics.getGood() + ")");
                mMiddleAssess.setText("中评(" + assessstatistics.getNormal() + ")");
                mBadAssess.setText("差评(" + assessstatistics.getBad() + ")");
            }
        }
    };
}
