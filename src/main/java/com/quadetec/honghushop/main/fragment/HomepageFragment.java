/*
 * Home page of a shop app. It picks a delivery area from the device location or saved preferences,
 * then loads store info, banners, top-level categories, a goods page and the unread count for that
 * area. Every request reports back to handleCallBack, which passes success results to getModel;
 * getModel branches on the model type and updates views and shared lists. After each goods page
 * the cart is fetched, and its records are merged into the goods list and compared with the stored
 * delivery minimum. locHandler sequences the location steps, and a background thread drives the
 * banner auto-scroll through mHandler.
 */
package com.quadetec.honghushop.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.AreaActivity;
import com.quadetec.honghushop.ChangeCityActivity;
import com.quadetec.honghushop.ClassifyGoodsListActivity;
import com.quadetec.honghushop.GoodsListActivity;
import com.quadetec.honghushop.HonghuShopApplication;
import com.quadetec.honghushop.LoginActivity;
import com.quadetec.honghushop.NewsCenterActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.SearchGoodsActivity;
import com.quadetec.honghushop.SubmitOrderActivity;
import com.quadetec.honghushop.adapter.DefaultViewPagerAdapter;
import com.quadetec.honghushop.adapter.HomePageGoodsAdapter;
import com.quadetec.honghushop.adapter.HomePageMenusAdapter;
import com.quadetec.honghushop.adapter.HomepageMenusViewpagerAdapter;
import com.quadetec.honghushop.adapter.ShoppingCartRecordAdapter;
import com.quadetec.honghushop.baidu.LocationEntity;
import com.quadetec.honghushop.baidu.LocationService;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;
import com.quadetec.honghushop.bean.GetGoodsListMessage;
import com.quadetec.honghushop.bean.GetHomePageBannersMessage;
import com.quadetec.honghushop.bean.GetStoreInfoMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.dialog.ChangeCityDialog;
import com.quadetec.honghushop.model.ClearCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetClassifyBaseIdModel;
import com.quadetec.honghushop.model.GetGoodsModel;
import com.quadetec.honghushop.model.GetHomePageBannersModel;
import com.quadetec.honghushop.model.GetSearchAndClassifyModel;
import com.quadetec.honghushop.model.GetStoreInfoModel;
import com.quadetec.honghushop.model.GetUnreadNumModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.Log;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StaticDialog;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.BannerViewPager;
import com.quadetec.honghushop.view.MyGridView;
import com.quadetec.honghushop.view.MyScrollView;
import com.quadetec.honghushop.view.RefreshableView;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view wired in initUI, and as the pull-down refresh listener
 * through onRefresh.
 */
public class HomepageFragment extends BaseFragment implements View.OnClickListener,RefreshableView.RefreshListener {

	private ViewPager mHomepageMeunViewpager;
	private HomepageMenusViewpagerAdapter mMenusViewpagerAdapter;
	/**
	 * Pages of the category menu pager, one MyGridView per setMenusContent call; the pager adapter
	 * is built on this same list, so appending and then notifying shows a new page.
	 */
	private List<MyGridView> mGridViewsList;
	private RelativeLayout advertLayout1;
	private RelativeLayout advertLayout2;
	private RelativeLayout advertLayout3;
	private TextView clearShoppingCart;
	private MyScrollView homepageScrollView;
	private TextView choiceOk;
	private RefreshableView mRefreshHomePage;
	private ScrollView scrollView;
	private FrameLayout maskLayer;
	private RelativeLayout clearShoppingCartLayout;
	private TextView advertTitle1;
	private TextView advertTitle2;
	private TextView advertTitle3;
	private TextView advertSummary1;
	private TextView advertSummary2;
	private TextView advertSummary3;
	private TextView mShoppingCartTag;
	private TextView mShoppingMount;
	private ImageView mShoppingCartIcon;
	private TextView mInformation;
	private TextView mChoiceArea;
	
	private ImageView mSearch;

	/**
	 * Image views shown by the banner pager, rebuilt by initBanners; mHandler reads its size to
	 * decide when to wrap back to the first page.
	 */
	private List<View> mViewPagerList;
	private DefaultViewPagerAdapter mAdapter;
	/**
	 * Replaced wholesale by updateUI with the server's list, so after a response it can be null
	 * rather than empty.
	 */
	private List<GetHomePageBannersMessage.DataEntity.AdvListEntity> mBannersList = new ArrayList<GetHomePageBannersMessage.DataEntity.AdvListEntity>();
	private BannerViewPager mViewPager;
	private ImageView mCenterAdert;
	private ImageView mAdvert1;
	private ImageView mAdvert2;
	private ImageView mAdvert3;
	private PageIndicator mIndicator;
	private GridView mGoodsShow;
	private ShoppingCartRecordAdapter mShoppingCartAdapter;
	private ListView mShoppingCartListView;
	/**
	 * Cart rows shown in the popup list; each cart response replaces the reference, so it may
	 * become null.
	 */
	private List<CartListMessage.CartAndSumMessage.CartMessage> mShoppingCartRecordList;
	private StringBuffer mShoppingCartBuffer;
	private String mGoodsSum;
	private String mGoodsNumber;
	private int mShoppingCartId;
	private HomePageGoodsAdapter mGoodsAdapter;
	private List<GoodsMessage> mGoodsList;
	private List<GetGoodsClassifyListMessage.DataEntity> mMenusList;
	private int mGoodsMount;//商品数量
	/**
	 * Read by the auto-scroll thread once per cycle; onStop clears it, so the thread exits after
	 * its current sleep.
	 */
	private boolean isLoop=true;
	private boolean canMove=true;
	/**
	 * Login token from preferences; an empty value is treated as not logged in by onClick,
	 * onRefresh and locHandler.
	 */
	private String mKey;
	/**
	 * Whole-unit part of the cart sum, cut by formatInteger, e.g. "12.50" gives 12.
	 */
	private int mTotalPrice;
	/**
	 * Next goods page to request: reset to 1 on refresh and by locHandler, and incremented only
	 * after a non-empty page arrives; page 1 replaces mGoodsList, later pages append to it.
	 */
	private int mPageIndex =1;
	/**
	 * Amount still missing to reach the delivery minimum, as a decimal string, or "0" when it is
	 * reached or the cart is empty; set by setShoppingCartState and checked by the choiceOk click.
	 */
	private String mDiffer;
	private TextView unread_info;
	private ProgressBar refreshProgress;
	private LinearLayout pullToRefrshLayout;
	View view;
	/**
	 * Area id sent with every store, banner, goods and cart request; set by saveLoc or CityChange.
	 */
	String locareaid,area_name;
	private String city_id,city_name;
	public LocationService locationService;
	ViewGroup container;
	LayoutInflater inflater;
	Bundle savedInstanceState;
	private Dialog myDialog;
	/**
	 * Latest location entity from the location service; the city dialog's confirm button passes it
	 * to CityChange.
	 */
	LocationEntity locAddress;
	ChangeCityDialog citydialog;
	/**
	 * Prompt text set by locHandler message 3 just before StaticDialog.init_dialog is called with
	 * the city dialog.
	 */
	public static String content=null;
	/**
	 * District name of the current location fix, used only to build the switch-city prompt.
	 */
	String areaname;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		this.savedInstanceState = savedInstanceState;
		mKey = SPUtil.getData(getActivity(), "token");
		// The inflated view is kept across onCreateView calls, so setup runs once. initData must
		// run before initUI because the adapters built there take the lists it creates. saveLoc
		// runs last because it writes to mChoiceArea and starts the requests.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_homepage, null);
			initData();
			initUI(view);
			saveLoc();
		}
		// A kept view can still be attached to the container of an earlier creation; Android
		// refuses to add a view that already has a parent, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
		{
		parent.removeView(view);
		}
		// Posts message 0 to mHandler every 2000 ms until isLoop is false; the page change itself
		// runs where mHandler processes messages, not on this thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while(isLoop){
					SystemClock.sleep(2000);
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// Only logs the visibility flag before the normal handling.
		Log.i("HomepageFragment", "------------------------->"+isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		
	}

	@Override
	public void onStart() {

		Log.i("HomepageFragment", "------------------------->");
		// The token is read again on each start, so a token saved while the page was stopped is
		// used for the cart request below; on the first start locareaid may not be set yet if no
		// location fix has arrived.
		mKey = SPUtil.getData(getActivity(), "token");
		getShoppingCartData(locareaid);
		super.onStart();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initUI(View view) {
		// Loading dialog that the user can dismiss with back.
		myDialog = DialogUtil.createDialog(getActivity());
		myDialog.setCancelable(true);

		unread_info = (TextView)view.findViewById(R.id.unread_info);
		mHomepageMeunViewpager = (ViewPager) view.findViewById(R.id.homepageMeunViewpager);
		// The adapter holds mGridViewsList, which initData has already created, so later menu
		// pages only need a notify.
		mMenusViewpagerAdapter = new HomepageMenusViewpagerAdapter(mGridViewsList);
		mHomepageMeunViewpager.setAdapter(mMenusViewpagerAdapter);
		choiceOk = (TextView) view.findViewById(R.id.choiceOk);
		advertLayout1 = (RelativeLayout) view.findViewById(R.id.advertLayout1);
		advertLayout2 = (RelativeLayout) view.findViewById(R.id.advertLayout2);
		advertLayout3 = (RelativeLayout) view.findViewById(R.id.advertLayout3);
		homepageScrollView = (MyScrollView) view.findViewById(R.id.homepageScrollView);
		//弹出框的监听事件
		citydialog = new ChangeCityDialog(getActivity(), R.style.MyDialogStyle, new ChangeCityDialog.DialogListener() {

			@Override
			public void onclick(View v) {
		
				// Cancel just closes the dialog. Confirm saves the located area id, runs
				// CityChange with the location fix and then closes; if any step throws, the trace
				// is printed and the dialog stays open.
				switch (v.getId()) {
				case R.id.dialog_cannel:
					citydialog.cancel();
					break;
					
				case R.id.dialog_determine:
					try {
							SPUtil.putData(getActivity(),"area_id", locAddress.getArea_id());
							CityChange(locAddress);
							citydialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
		});
		
		refreshProgress = (ProgressBar) view.findViewById(R.id.refreshProgress);
		pullToRefrshLayout = (LinearLayout) view.findViewById(R.id.pullToRefrsh);
		choiceOk = (TextView) view.findViewById(R.id.choiceOk);

		advertLayout1 = (RelativeLayout) view.findViewById(R.id.advertLayout1);
		advertLayout2 = (RelativeLayout) view.findViewById(R.id.advertLayout2);
		advertLayout3 = (RelativeLayout) view.findViewById(R.id.advertLayout3);
		homepageScrollView = (MyScrollView) view.findViewById(R.id.homepageScrollView);
		refreshProgress = (ProgressBar) view.findViewById(R.id.refreshProgress);
		pullToRefrshLayout = (LinearLayout) view.findViewById(R.id.pullToRefrsh);
		// Tapping the bottom bar shows the spinner, stops the refresh view from being dragged and
		// asks for page mPageIndex; the GetSearchAndClassifyModel response hides the spinner and
		// ends the refresh.
		pullToRefrshLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshProgress.setVisibility(View.VISIBLE);
				mRefreshHomePage.setCanMove(false);
				getSearchAndClassifyGoods(mPageIndex);
			}
		});
		// Assigned after the click listener above is created, which is fine because that listener
		// reads the field only when tapped.
		mRefreshHomePage = (RefreshableView) view.findViewById(R.id.refreshHomePage);
		mRefreshHomePage.setRefreshListener(this);
        clearShoppingCart = (TextView)view.findViewById(R.id.clearShoppingCart);
        clearShoppingCart.setOnClickListener(this);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        maskLayer = (FrameLayout)view.findViewById(R.id.maskLayer);
        clearShoppingCartLayout = (RelativeLayout)view.findViewById(R.id.clearShoppingCartLayout);
        advertTitle1 = (TextView) view.findViewById(R.id.advertTitle1);
        advertTitle2 = (TextView) view.findViewById(R.id.advertTitle2);
        advertTitle3 = (TextView) view.findViewById(R.id.advertTitle3);
        advertSummary1 = (TextView) view.findViewById(R.id.advertSummary1);
        advertSummary2 = (TextView) view.findViewById(R.id.advertSummary2);
        advertSummary3 = (TextView) view.findViewById(R.id.advertSummary3);
        mShoppingCartTag = (TextView) view.findViewById(R.id.shoppingCartTag);
        mShoppingMount = (TextView) view.findViewById(R.id.shoppingMount);
        mShoppingCartIcon = (ImageView)view.findViewById(R.id.shoppingCartIcon);
        mInformation = (TextView) view.findViewById(R.id.information);
        mSearch = (ImageView) view.findViewById(R.id.home_search);

        mAdvert1 = (ImageView) view.findViewById(R.id.advert1);
        mAdvert2 = (ImageView) view.findViewById(R.id.advert2);
        mAdvert3 = (ImageView) view.findViewById(R.id.advert3);
	    mCenterAdert = (ImageView) view.findViewById(R.id.centerAdert);
        mChoiceArea = (TextView) view.findViewById(R.id.choiceArea);
        
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        maskLayer = (FrameLayout)view.findViewById(R.id.maskLayer);
        clearShoppingCartLayout = (RelativeLayout)view.findViewById(R.id.clearShoppingCartLayout);
        advertTitle1 = (TextView) view.findViewById(R.id.advertTitle1);
        advertTitle2 = (TextView) view.findViewById(R.id.advertTitle2);
        advertTitle3 = (TextView) view.findViewById(R.id.advertTitle3);
        advertSummary1 = (TextView) view.findViewById(R.id.advertSummary1);
        advertSummary2 = (TextView) view.findViewById(R.id.advertSummary2);
        advertSummary3 = (TextView) view.findViewById(R.id.advertSummary3);
        mShoppingCartTag = (TextView) view.findViewById(R.id.shoppingCartTag);
        mShoppingMount = (TextView) view.findViewById(R.id.shoppingMount);
        mShoppingCartIcon = (ImageView)view.findViewById(R.id.shoppingCartIcon);
        mInformation = (TextView) view.findViewById(R.id.information);
        mSearch = (ImageView) view.findViewById(R.id.home_search);

        mAdvert1 = (ImageView) view.findViewById(R.id.advert1);
        mAdvert2 = (ImageView) view.findViewById(R.id.advert2);
        mAdvert3 = (ImageView) view.findViewById(R.id.advert3);
	    mCenterAdert = (ImageView) view.findViewById(R.id.centerAdert);
        mChoiceArea = (TextView) view.findViewById(R.id.choiceArea);
        
        // The banner adapter shares mViewPagerList, and the cart and goods adapters share their
        // record lists and the same handler the HTTP requests report to.
        mAdapter = new DefaultViewPagerAdapter(mViewPagerList);
        mShoppingCartAdapter = new ShoppingCartRecordAdapter(getActivity(),mShoppingCartRecordList,handler);
        mShoppingCartListView = (ListView)view.findViewById(R.id.shoppingCartListView);
        mShoppingCartListView.setAdapter(mShoppingCartAdapter);
        mViewPager = (BannerViewPager) view.findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		// Tapping the banner pager only toasts the index of the current page.
		mViewPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getActivity(), mViewPager.getCurrentItem() + "",
						Toast.LENGTH_SHORT).show();
			}
		});
        mGoodsShow = (GridView) view.findViewById(R.id.goodsShow);
        mGoodsAdapter = new HomePageGoodsAdapter(getActivity(), mGoodsList,handler);
		mGoodsShow.setAdapter(mGoodsAdapter);
        choiceOk.setOnClickListener(this);
        advertLayout1.setOnClickListener(this);
        advertLayout2.setOnClickListener(this);
        advertLayout3.setOnClickListener(this);
        mShoppingCartIcon.setOnClickListener(this);
        mChoiceArea.setOnClickListener(this);
        mInformation.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        // Touching the dim layer hides the cart popup (mask, record list and clear bar) and
        // consumes the touch so it never reaches the page underneath.
        maskLayer.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						maskLayer.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						clearShoppingCartLayout.setVisibility(View.GONE);
						return true;
					}
				});
	}

	/**
	 * Creates every list the adapters in initUI are built on; it must run before initUI or those
	 * adapters would get null lists.
	 */
	public void initData() {
		mGridViewsList = new ArrayList<MyGridView>();
		mBannersList = new ArrayList<GetHomePageBannersMessage.DataEntity.AdvListEntity>();
		mViewPagerList = new ArrayList<View>();
		mMenusList = new ArrayList<GetGoodsClassifyListMessage.DataEntity>();
		mShoppingCartRecordList = new ArrayList<CartListMessage.CartAndSumMessage.CartMessage>();
		mGoodsList = new ArrayList<GoodsMessage>();


	}


	/**
	 * Chooses the area for the page. With no entity yet it retries in 1 s. With an entity that has
	 * no fix it also retries, and loads at once if a saved area exists. With a fix it uses the
	 * located area on the process's first run unless a different area is saved, and prefers the
	 * saved area on later runs.
	 */
	private void saveLoc() {
		LocationService locationService = ((HonghuShopApplication)getActivity().getApplication()).locationService;
			locAddress = locationService.loc;
		String area_id=SPUtil.getData(getActivity(), "area_id");//选择地区的
			if (locAddress != null) {
				// No fix yet: a poll is queued through locHandler message 1 either way; if an area
				// was saved it is shown and loaded now, otherwise the code falls through using the
				// entity's area id.
				if(!locAddress.isLocated()){
					locHandler.sendEmptyMessageDelayed(1, 1000);
					if(!StringUtils.isEmpty(area_id)){
						city_id = SPUtil.getData(getActivity(), "city_id");
						locareaid = SPUtil.getData(getActivity(), "area_id");
						area_name = SPUtil.getData(getActivity(), "area_name");
						city_name = SPUtil.getData(getActivity(), "city_name");
						mChoiceArea.setText(area_name);	
						locHandler.sendEmptyMessage(2);
						return;
					}
				}
				locareaid=locAddress.getArea_id();
				areaname =locAddress.getDistrict();
				// isFirst is process-wide, so only the first home page after launch compares the
				// saved area with the located one; a differing saved area is kept and message 3
				// loads it and offers the located district.
				if(HonghuShopApplication.isFirst==0){
					HonghuShopApplication.isFirst=1;
					if(!StringUtils.isEmpty(area_id)&&!area_id.equals(locareaid)){
						city_id = SPUtil.getData(getActivity(), "city_id");
						locareaid = SPUtil.getData(getActivity(), "area_id");
						area_name = SPUtil.getData(getActivity(), "area_name");
						city_name = SPUtil.getData(getActivity(), "city_name");
						mChoiceArea.setText(area_name);	
						locHandler.sendEmptyMessage(3);
					}else{
						CityChange(locAddress);
					}
				}else{

					// Later runs prefer the saved area and fall back to matching the location
					// through CityChange when none is saved.
					locareaid = SPUtil.getData(getActivity(), "area_id");
					if(!StringUtils.isEmpty(locareaid)){
						city_id = SPUtil.getData(getActivity(), "city_id");
						locareaid = SPUtil.getData(getActivity(), "area_id");
						area_name = SPUtil.getData(getActivity(), "area_name");
						city_name = SPUtil.getData(getActivity(), "city_name");
						mChoiceArea.setText(area_name);	
						locHandler.sendEmptyMessage(2);
					}else{
						CityChange(locAddress);
					}
				}
			}else{
				// The location service has no entity yet, so it checks again in one second.
				locHandler.sendEmptyMessageDelayed(1, 1000);
			}
		
	}


	/**
	 * The "cityid" and "areaid" preferences hold comma-separated lists of ids, e.g. "3,8" and
	 * "12,15". A located area 15 is in the area list, so it is saved, shown and loaded through
	 * message 2. If the area is not listed but city 8 is, the area picker opens for city 8; a city
	 * that is not listed opens the city picker. If the city id or the city list is empty, nothing
	 * is opened.
	 */
	private void CityChange(LocationEntity locAddress) {

		String cityidStr=SPUtil.getData(getActivity(), "cityid");
		String areaidStr=SPUtil.getData(getActivity(), "areaid");
		String[] cityidArray = null;
		String[] areaidArray = null;
		if(!StringUtils.isEmpty(cityidStr)){
			cityidArray = cityidStr.split(",");
		}
		if(!StringUtils.isEmpty(areaidStr)){
			areaidArray = areaidStr.split(",");
		}
		city_id=locAddress.getCity_id();
		locareaid = locAddress.getArea_id();
		int areaidflag =0,cityidflag=0;
		if(!StringUtils.isEmpty(locareaid)){
			if(areaidArray!=null&&areaidArray.length>0){
				for (int i = 0; i < areaidArray.length; i++) {
					// The loop does not stop at a match, so an id listed twice repeats the saves
					// and sends message 2 twice.
					if(locareaid.equals(areaidArray[i].toString())){
						city_name = locAddress.getCity();
						SPUtil.putData(getActivity(), "area_id", locareaid);
						SPUtil.putData(getActivity(), "area_name",locAddress.getDistrict());
						SPUtil.putData(getActivity(), "city_id", city_id);
						SPUtil.putData(getActivity(), "city_name", locAddress.getCity());
						mChoiceArea.setText(locAddress.getDistrict());
						locHandler.sendEmptyMessage(2);
						areaidflag = 1;
					}
				}
			}
		}
		if(areaidflag==0){
			if(!StringUtils.isEmpty(city_id)){
					if(cityidArray!=null&&cityidArray.length>0){
						for (int j = 0; j < cityidArray.length; j++) {
							if(city_id.equals(cityidArray[j].toString())){
								cityidflag = 1;
								Intent choiceArea = new Intent(getActivity(),AreaActivity.class);
								choiceArea.putExtra("from", "home");
								choiceArea.putExtra("cityid", cityidArray[j].toString());
								choiceArea.putExtra("cityname", locAddress.getCity());
								startActivity(choiceArea);
							}
						}
						if(cityidflag == 0){
							Intent choiceArea = new Intent(getActivity(),ChangeCityActivity.class);
							choiceArea.putExtra("from", "home");
							startActivity(choiceArea);
						}
					}
			}
		}

    }
    
	/**
	 * Unread message count for the token; the result sets the unread_info badge in getModel.
	 */
	private void getUnreadNum(){

		GetUnreadNumModel unreadmodel = new GetUnreadNumModel(mKey);
		HttpDataRequest.getRequest(unreadmodel,handler);

	}

	
	/**
	 * Builds one full-width image per banner entry, loading the server path plus adv_pic without
	 * cache, then notifies the pager adapter. A null or empty list leaves the page list cleared.
	 */
	public void initBanners() {
		mViewPagerList.clear();
		if(mBannersList==null||mBannersList.size()==0){
			return;
		}
		if (mBannersList.size()==0) {
			for (int i = 0; i < mBannersList.size(); i++) {
				mViewPagerList.clear();
				ImageView view = new ImageView(getActivity());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lp);
				view.setBackgroundResource(R.drawable.banner_default);
				mViewPagerList.add(view);
			}

		}else {
			for (int i = 0; i < mBannersList.size(); i++) {
				ImageView view = new ImageView(getActivity());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lp);
				
				String url = FinalContent.FinalUrl+"/data/upload/shop/adv_app/"+mBannersList.get(i).getAdv_pic();
				ImageUtil.displayImageWithoutCache(url, view);
				mViewPagerList.add(view);
			}
		}
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Opens the area picker for the current city, tagged as coming from the home page.
		case R.id.choiceArea:

			Intent choiceArea = new Intent(getActivity(),AreaActivity.class);
			choiceArea.putExtra("from", "home");
			choiceArea.putExtra("cityid", city_id);
			choiceArea.putExtra("cityname", city_name);
			startActivity(choiceArea);
			break;
		case R.id.information:
			// Without a token the user goes to login instead of the message center.
			if(StringUtils.isEmpty(mKey)){
				Intent information = new Intent(getActivity(),LoginActivity.class);
				startActivity(information);
			}else{
			Intent information = new Intent(getActivity(),NewsCenterActivity.class);
			startActivity(information);
			}
			break;
		case R.id.home_search:
			Intent intent_search = new Intent(getActivity(), SearchGoodsActivity.class);
			startActivity(intent_search);
			break;
		// Each of the three advert tiles opens the classified goods list with its own fixed
		// keyword.
		case R.id.advertLayout1:
			Intent advert1 = new Intent(getActivity(), ClassifyGoodsListActivity.class);
			advert1.putExtra("keywords", "今日疯抢");
			startActivity(advert1);
			break;
		case R.id.advertLayout2:
			Intent advert2 = new Intent(getActivity(), ClassifyGoodsListActivity.class);
			advert2.putExtra("keywords", "今日特价");
			startActivity(advert2);
			break;
		case R.id.advertLayout3: 
			Intent advert3 = new Intent(getActivity(), ClassifyGoodsListActivity.class);
			advert3.putExtra("keywords", "优惠促销");
			startActivity(advert3);
			break;
		// Nothing happens for an empty cart. While mDiffer is above zero a toast blocks ordering;
		// mDiffer is set by setShoppingCartState, which runs on every cart response with data.
		case R.id.choiceOk:
			if(mShoppingCartRecordList==null||mShoppingCartRecordList.size()==0){
				return;
			}
			if(Float.valueOf(mDiffer)>0){
				Toast.makeText(getActivity(), "未达到配送的最低消费额度", Toast.LENGTH_SHORT).show();
				return;
			}
			// Encodes each record as cartId|count followed by a comma, e.g. rows (7,2) and (9,1)
			// give "7|2,9|1,"; the list is non-empty here, so removing the last character always
			// removes a comma.
			mShoppingCartBuffer = new StringBuffer();
			for (int i = 0; i < mShoppingCartRecordList.size(); i++) {
				mShoppingCartBuffer.append(mShoppingCartRecordList.get(i).getCart_id()+"|"+ mShoppingCartRecordList.get(i).getGoods_num() + ",");
			}
			Intent intent_order = new Intent(getActivity(), SubmitOrderActivity.class);
			intent_order.putExtra("cart_id", mShoppingCartBuffer.toString().substring(0, mShoppingCartBuffer.toString().length() - 1));
			startActivity(intent_order);
			break;
		case R.id.clearShoppingCart:
			clearShoppingCart();//清空购物车
			break;
		case R.id.shoppingCartIcon:
			// The popup opens only when the badge shows a count other than empty or "0".
			if(mShoppingCartTag.getText().toString().equals("")||mShoppingCartTag.getText().toString().equals("0")){
				return;
			}else{
				scrollView.setVisibility(View.VISIBLE);
				clearShoppingCartLayout.setVisibility(View.VISIBLE);
				maskLayer.setVisibility(View.VISIBLE);
			}
			
			break;
		}
	}

	@Override
	public void onStop() {
		isLoop=false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// The wait for a location fix ends with the page; a retry after it would find no activity.
		locHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Advances the banner one page per message and wraps after the last one, e.g. with 3 pages
	 * 0→1→2→0; with no pages, size-1 is -1 and the pager is sent to 0.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(mViewPager.getCurrentItem()<mViewPagerList.size()-1){
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}else{
				mViewPager.setCurrentItem(0);
			}
			
		};
	};
	/**
	 * Store info for the current area; the result is saved to preferences in getModel.
	 */
	private void getStoreInfo(){
		GetStoreInfoModel storeinfo = new GetStoreInfoModel(locareaid);
		HttpDataRequest.getRequest(storeinfo, handler);
	}
	
	/**
	 * Cart for this token and area, sent as a POST; the result drives the badge, total, popup list
	 * and per-goods counts.
	 */
	public void getShoppingCartData(String area_id){

		GetCartDataModel model = new GetCartDataModel(mKey,area_id);
		HttpDataRequest.postRequest(model, handler);
		

	}
	/**
	 * Every goods page is requested with the same keyword that advertLayout2 passes to the
	 * classified list.
	 */
	private void getSearchAndClassifyGoods(int curr_page){
		
		GetSearchAndClassifyModel goodsmodel = new GetSearchAndClassifyModel(locareaid,2,"","","6",curr_page+"","今日特价");
		HttpDataRequest.getRequest(goodsmodel, handler);
		
	}
	
	public void clearShoppingCart(){
		
		// Clears the cart for this token and area; on success getModel fetches the cart again.
		ClearCartModel model = new ClearCartModel(mKey,locareaid);
		HttpDataRequest.postRequest(model, handler);
	}
	
	public void getFirstClassify(){
		
		// Categories for the id "0"; the result builds the menu pager.
		GetClassifyBaseIdModel model = new GetClassifyBaseIdModel("0");
		HttpDataRequest.getRequest(model, handler);
	}
	public void getBanners(){
		
		// Banners and display tiles for the area; updateUI renders the result.
		GetHomePageBannersModel model = new GetHomePageBannersModel(mKey, locareaid);
		HttpDataRequest.getRequest(model, handler);
		
	}
	public void getRecommendGoods(int pageIndex){
		GetGoodsModel model = new GetGoodsModel(locareaid,"","","","","","1","",pageIndex);
		HttpDataRequest.getRequest(model, handler);
		
	}
	
	/**
	 * Message 0 is the network-failure case and carries no model, so obj is read only for other
	 * codes; message 1 is a success, and any other code is ignored.
	 */
	@Override
	public void handleCallBack(final Message msg) {

		BaseModel model = null;
		if (msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {

		case 0:
			Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
			.show();
			break;

		case 1:
			getModel(model);
			break;
		}
	}

	/**
	 * The checks are separate if statements rather than an else chain, and each handles only its
	 * own response type.
	 */
	private void getModel(BaseModel model) {
		if(model instanceof GetStoreInfoModel){
			GetStoreInfoMessage getstoreinfo = (GetStoreInfoMessage)model.getResult();
			// An empty delivery price is stored as "0" so the saved store info always holds a
			// number; a failed response clears the saved store info.
			if(getstoreinfo!=null&&getstoreinfo.getCode()>0){
				GetStoreInfoMessage.HomeStoreInfoMessage storeinfo=getstoreinfo.getData();
				if(storeinfo!=null){
					String asd_delivery_price = storeinfo.getAsd_delivery_price();
					if(StringUtils.isEmpty(asd_delivery_price)){
						storeinfo.setAsd_delivery_price("0");
					}
					SPUtil.saveStoreInfo(getActivity(), storeinfo);
				}
			}else{
				SPUtil.saveStoreInfo(getActivity(), null);
				Toast.makeText(getActivity(), "获取店铺信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof GetHomePageBannersModel) {
			GetHomePageBannersMessage message = (GetHomePageBannersMessage) model.getResult();
			if (message != null) {
				updateUI(message);
			}
		}
		if(model instanceof GetUnreadNumModel){
			DefaultMessage unreadmessage = (DefaultMessage) model.getResult();
			if(unreadmessage!=null){
				if(unreadmessage.getCode()==1){
					// The badge is shown only for code 1 with a count that parses above zero;
					// anything else hides it.
					if(!StringUtils.isEmpty(unreadmessage.getData())&&Integer.parseInt(unreadmessage.getData())>0){
					unread_info.setVisibility(View.VISIBLE);
					unread_info.setText(unreadmessage.getData());
					}else{
					unread_info.setVisibility(View.INVISIBLE);
					}
				}else{
					unread_info.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		if (model instanceof GetSearchAndClassifyModel) {
			// Both refresh indicators stop before the result is checked, so they end even when the
			// response has no data.
			refreshProgress.setVisibility(View.GONE);
			mRefreshHomePage.finishRefresh();
			GetGoodsListMessage message = (GetGoodsListMessage) model.getResult();
			if (message != null && message.getData() != null) {
				List<GoodsMessage> list = message.getData().getList_data();
				// An empty page means no more goods: a toast, and the cart is still refreshed, but
				// mPageIndex does not advance.
				if (list == null || list.size() == 0) {
					Toast.makeText(getActivity(), "没有更多商品了", Toast.LENGTH_SHORT).show();
					String token = SPUtil.getData(getActivity(), "token");
					if(token!=null){
					getShoppingCartData(locareaid);
					}
					return;
				} else {
					if (mPageIndex ==1) {
						mGoodsList.clear();
						mGoodsList.addAll(list);
					} else {
						mGoodsList.addAll(list);
					}
				}

				mPageIndex++;
				String token = SPUtil.getData(getActivity(), "token");
				// When logged in, the goods adapter is updated later by packagingGoodsMessage
				// after the cart arrives, so goods show cart counts; otherwise the new list is
				// shown now.
				if (token != null&&!token.equals("")) {
					getShoppingCartData(locareaid);
				} else {
					mGoodsAdapter.updateList(mGoodsList);
				}
			}

		}
		if (model instanceof GetCartDataModel) {
			CartListMessage message = (CartListMessage) model.getResult();
			int number = 0;
			if (message != null && message.getData() != null) {
				String sum = message.getData().getSum();
				// The adapter is updated before the null check, so an absent cart list also clears
				// the popup rows.
				mShoppingCartRecordList = message.getData().getCart_list();
				mShoppingCartAdapter.updateData(mShoppingCartRecordList);
				if(mShoppingCartRecordList == null){
					return;
				}
				
				packagingGoodsMessage(message, mGoodsList);
				if(mShoppingCartRecordList == null){
					return;
				}
				// The badge is the sum of every row's goods_num, e.g. rows with 2 and 3 show 5; a
				// zero total hides it.
				for (int i = 0; i < mShoppingCartRecordList.size(); i++) {
					number += Integer.parseInt(mShoppingCartRecordList.get(i).getGoods_num());
				}

				mShoppingCartTag.setText(number + "");
				mShoppingMount.setText(sum);//展示商品的总金额
				setShoppingCartState(sum);//设置选好了以及是否达到配送的金额控制
				if(number==0){
					mShoppingCartTag.setVisibility(View.GONE);
				}else{
					mShoppingCartTag.setVisibility(View.VISIBLE);
				}

				if(sum!=null){
				mGoodsMount = number;
				// The sum is stored without its decimals, e.g. "12.50" gives 12.
				mTotalPrice=Integer.parseInt(formatInteger(sum));
				}
			}
		}
		if (model instanceof GetClassifyBaseIdModel) {
			GetGoodsClassifyListMessage message = (GetGoodsClassifyListMessage) model.getResult();
			if(mMenusList!=null){
				mMenusList.clear();
			}
			// The new category list replaces the old one; setMenusContent appends one more menu
			// page for it.
			mMenusList = message.getData();
			setMenusContent(mMenusList);
		}
		
		if(model instanceof ClearCartModel){
			DefaultMessage message = (DefaultMessage) model.getResult();
			// Any non-null reply counts as success: local rows are emptied, the cart is fetched
			// again so totals and per-goods counts reset, and the popup closes.
			if(message!=null){
				mShoppingCartRecordList.clear();
				mShoppingCartAdapter.updateData(mShoppingCartRecordList);
				getShoppingCartData(locareaid);
				maskLayer.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				clearShoppingCartLayout.setVisibility(View.GONE);
			}else{
				Toast.makeText(getActivity(), "清空购物车失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Fills the banner pager, the center advert and the three advert tiles. The tiles are set only
	 * when display_list has at least three entries, and each picture path keeps only the part
	 * before '?', e.g. "a.jpg?v=2" becomes "a.jpg".
	 */
	public void updateUI(GetHomePageBannersMessage message){

		if (message != null) {
			if (mBannersList != null) {
				mBannersList.clear();
			}
			if(message.getData() != null){
			mBannersList = message.getData().getAdv_list();
			initBanners();//轮播图数据加载
			
			if(message.getData().getRecom_adv() != null){
			String advert = message.getData().getRecom_adv().getAdv_pic();
			ImageUtil.displayPicImage(FinalContent.FinalUrl+"data/upload/shop/adv_app/"+advert , mCenterAdert);		
			}
			List<GetHomePageBannersMessage.DataEntity.DisplayListEntity> tempList = message.getData().getDisplay_list();
			if(tempList !=null&&tempList.size()>=3){
				String advert1Img = tempList.get(0).getD_pic().split("\\?")[0];
				String advert2Img = tempList.get(1).getD_pic().split("\\?")[0];
				String advert3Img = tempList.get(2).getD_pic().split("\\?")[0];
				ImageUtil.displayImageWithoutCache(FinalContent.FinalUrl+"data/upload/shop/common/" + advert1Img, mAdvert1);
				ImageUtil.displayImageWithoutCache(FinalContent.FinalUrl+"data/upload/shop/common/" + advert2Img, mAdvert2);
				ImageUtil.displayImageWithoutCache(FinalContent.FinalUrl+"data/upload/shop/common/" + advert3Img, mAdvert3);

				String title1 = tempList.get(0).getD_title();
				String title2 = tempList.get(1).getD_title();
				String title3 = tempList.get(2).getD_title();
				String summary1 = tempList.get(0).getD_summary();
				String summary2 = tempList.get(1).getD_summary();
				String summary3 = tempList.get(2).getD_summary();
				advertTitle1.setText(title1);
				advertTitle2.setText(title2);
				advertTitle3.setText(title3);
				advertSummary1.setText(summary1);
				advertSummary2.setText(summary2);
				advertSummary3.setText(summary3);
			}
			}
		}
	}
	/**
	 * Sets every loaded goods item's count to "0", then copies cart_id and goods_num from each
	 * cart row with the same goods id; if two rows match one item, the last one wins. Finishes by
	 * pushing the list to the goods adapter.
	 */
	public void packagingGoodsMessage(CartListMessage message, List<GoodsMessage> goodsList) {
		if (goodsList == null||message == null||message.getData() == null||message.getData().getCart_list() == null) {
			return;
		}
		List<CartListMessage.CartAndSumMessage.CartMessage> cartMessageList = message.getData().getCart_list();
		for (int i = 0; i < mGoodsList.size(); i++) {
			mGoodsList.get(i).setGoods_num("0");
			for (int j = 0; j < cartMessageList.size(); j++) {
				//判断购物车里面有没有
				if (mGoodsList.get(i).getGoods_id().equals(cartMessageList.get(j).getGoods_id())) {
					mGoodsList.get(i).setCart_id(cartMessageList.get(j).getCart_id());
					mGoodsList.get(i).setGoods_num(cartMessageList.get(j).getGoods_num());
				}
			}
		}
		mGoodsAdapter.updateList(mGoodsList);
	}
	/**
	 * Cuts the text at the first dot with no rounding: "12.99" gives "12" and "5" stays "5".
	 */
	public String formatInteger(String num){
		String result= num;
		if(num.contains(".")){
			result = num.substring(0,num.indexOf("."));
		}
		return result;
		
	}
	@Override
	public void onRefresh(RefreshableView view) {
		// Pull-down reloads from page 1, so the next goods response replaces the list instead of
		// appending.
		mPageIndex=1;
		getSearchAndClassifyGoods(mPageIndex);
		if(!StringUtils.isEmpty(mKey)){
			getUnreadNum();
			}else{
			  unread_info.setVisibility(View.INVISIBLE);
			}
	}
    //设置达到配送金额
	public void setShoppingCartState(String totalPrice){
		String sendLimit =SPUtil.getData(getActivity(), "asd_delivery_price");
		float total = 0,limit=0;
		if(sendLimit!=null&&!sendLimit.equals("")&&totalPrice!=null&&!totalPrice.equals("")){
			total = Float.valueOf(totalPrice);
			limit = Float.valueOf(sendLimit);
		}
		if(totalPrice==null||totalPrice.equals("0.00")){
			mDiffer="0";
			choiceOk.setBackgroundResource(R.color.txt_ccc);
			choiceOk.setText("请选择商品");
		}else if(total<limit){
			// The ".00" pattern prints no leading zero, so a shortfall of 0.5 shows as ".50".
			DecimalFormat decimalFormat=new DecimalFormat(".00");
			String differ=decimalFormat.format(limit-total);
			mDiffer=differ;
			choiceOk.setBackgroundResource(R.color.txt_ccc);
			choiceOk.setText("还差￥"+differ+"起送");
		}else{
			mDiffer="0";
			choiceOk.setBackgroundResource(R.color.main_normal);
			choiceOk.setText("选好了");
		}
	}
	/**
	 * Builds one five-column menu grid per call. pages is the count divided by 15: under 15
	 * entries all go on the grid, and with 15 or more the first 15 do. The grid is appended to
	 * mGridViewsList and the pager is notified. It runs only while mGoodsList is non-null.
	 */
	public void setMenusContent(List<GetGoodsClassifyListMessage.DataEntity> listgoods){
	    
		if(mGoodsList!=null){
			int pages = listgoods.size()/(3*5);
			for (int i = 0; i < 1; i++) {
				List<GetGoodsClassifyListMessage.DataEntity> list = new ArrayList<GetGoodsClassifyListMessage.DataEntity>();
				if(i==0&&pages==0&&listgoods.size()>0){
					for (int k = 0; k < listgoods.size(); k++) {
						list.add(listgoods.get(k));
					}
				}
				if(i==0&&pages>0){
					for (int k = 0; k < 15; k++) {
						list.add(listgoods.get(k));
					}
				}
				int num = listgoods.size()-20;
				if(i==1&&num<=0){
				for (int k =10; k < listgoods.size(); k++) {
					list.add(listgoods.get(k));
				}
			}
				
				int num1 = listgoods.size()-30  ;
				if(i==1&&num1<=0){
				for (int k =20; k < listgoods.size(); k++) {
					list.add(listgoods.get(k));
				}	
				}
			
				HomePageMenusAdapter menusAdapter = new HomePageMenusAdapter(list ,getActivity());
			MyGridView homePageMenus = new MyGridView(getActivity());
			
			homePageMenus.setNumColumns(5);
			homePageMenus.setBackgroundResource(R.color.txt_write);
			homePageMenus.setSelector(R.color.txt_write);
			homePageMenus.setVerticalSpacing(10);
		    homePageMenus.setAdapter(menusAdapter);
			menusAdapter.updateMenu(list);
			
			mGridViewsList.add(homePageMenus);	
		    mMenusViewpagerAdapter.notifyDataSetChanged();
		    // The grid shows the leading entries of mMenusList in order, so a click's position
		    // indexes the same category, whose id is passed to the goods list.
		    homePageMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent_goods = new Intent(getActivity(), GoodsListActivity.class);

					intent_goods.putExtra("category", mMenusList.get(position).getGc_id());
					startActivity(intent_goods);

				}
			});

		}
		}
	}
	private Handler locHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1 polls the location service: pending messages are removed first so only one
			// poll chain exists, then a fix reruns saveLoc, and no fix checks again in one second.
			if(msg.what==1){
		    //从application中获取
		    LocationService locationService = ((HonghuShopApplication)getActivity().getApplication()).locationService;
			LocationEntity loc = locationService.loc;
			locHandler.removeCallbacksAndMessages(null);
			if(loc.isLocated()) {
				saveLoc();
				
			}else{
				locHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
			// Message 2 loads the whole page for the chosen area, with mPageIndex reset to 1
			// before the goods request.
			if(msg.what==2){
				getStoreInfo();
				getBanners();
				getFirstClassify();
				getSearchAndClassifyGoods(mPageIndex = 1);
				 if(!StringUtils.isEmpty(mKey)){
				 getUnreadNum();
				 }else{
				  unread_info.setVisibility(View.INVISIBLE);
				 }
			}
			
			// Message 3 does the same load for the saved area and then, when a district was
			// located, shows the city dialog offering to switch to it.
			if(msg.what==3){
				getStoreInfo();
				getBanners();
				getFirstClassify();
				getSearchAndClassifyGoods(mPageIndex = 1);
				 if(!StringUtils.isEmpty(mKey)){
				 getUnreadNum();
				 }else{
				  unread_info.setVisibility(View.INVISIBLE);
				 }
				 if(!StringUtils.isEmpty(areaname)){
					 content="当前定位城市是"+areaname+",是否切换?";
					 StaticDialog sd = new StaticDialog();
					 sd.init_dialog(citydialog);
				 }
			}
		}
	};
}
