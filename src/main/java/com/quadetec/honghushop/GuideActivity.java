/*
 * Shows a splash screen that fades in and, if a network is available, runs a chain of requests
 * before opening the next screen. The area response stores the default province, city and area ids
 * and triggers the cache-timestamp request. That response goes through mHandler to isupdateCache,
 * which compares server timestamps with the local update table and may refetch goods categories.
 * Success and most failure paths end in inittoMain, which schedules a one-second timer whose
 * message on mhandler opens WelcomeActivity on the first launch and MainActivity afterwards.
 * Responses reach handleCallBack, and setModel dispatches them by model type.
 */
package com.quadetec.honghushop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quadetec.honghushop.baidu.LocationService;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.AvailableAreaMessage;
import com.quadetec.honghushop.bean.GetGoodsClassifyMessage;
import com.quadetec.honghushop.bean.IsUpdateCacheMessage;
import com.quadetec.honghushop.db.ClassifyDBDao;
import com.quadetec.honghushop.db.IsUpdateDBDao;
import com.quadetec.honghushop.dialog.DefaultDialog;
import com.quadetec.honghushop.model.GetAvailableAreaModel;
import com.quadetec.honghushop.model.GetGoodsClassifyModel;
import com.quadetec.honghushop.model.GetUpdateCacheModel;
import com.quadetec.honghushop.utils.NetManager;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StaticDialog;
import com.quadetec.honghushop.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseActivity {


	Context context;
	private View view;
	private  Animation animation;


	private  LocationService locationService;
	public static GuideActivity instance = null;
	/**
	 * Latest update list from the server, replaced by each cache response; each entry carries a
	 * name and a modified timestamp string.
	 */
	private List<IsUpdateCacheMessage.UpdateCacheMessage> list_cache = new ArrayList<>();
	/**
	 * Rows of the local update table, read once in onCreate; isupdateCache treats null as a first
	 * launch with no stored rows.
	 */
	private List<IsUpdateCacheMessage.UpdateCacheMessage> list_isupdate = new ArrayList<>();
	private List<GetGoodsClassifyMessage.GoodsClassifyMessage> listclass = new ArrayList<>();
	//网络异常提示框
	DefaultDialog netdialog;
     //数据库操作
	private ClassifyDBDao classifydao;
	private IsUpdateDBDao isupdatedao;
	// 友盟消息推送
	private PushAgent mPushAgent;
	//网络处理工具类
	private NetManager netManager;
	private SharedPreferences shared;
	/**
	 * Value of the "shared_first" preference: empty until the first navigation writes "second",
	 * and it chooses between WelcomeActivity and MainActivity.
	 */
	String shared_first;
	public static String content=null;

	/**
	 * Runs isupdateCache for message 1, which setModel sends once the cache response has a
	 * non-empty list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					isupdateCache();
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		context=this;
		instance = this;
		LayoutInflater inflater = LayoutInflater.from(this);
		// A second copy of the layout is inflated so the activity holds the root it animates; it
		// replaces the first content view at the end of onCreate.
		view = inflater.inflate(R.layout.activity_guide, null);
		classifydao=new ClassifyDBDao(this);
		isupdatedao=new IsUpdateDBDao(this);
		list_isupdate=isupdatedao.getAllcaches();
		netManager = new NetManager(this);
		view.setBackgroundResource(R.drawable.start_iamge);
		shared= getSharedPreferences("shared_first", Context.MODE_PRIVATE);
        shared_first=shared.getString("shared_first", null);
        // 友盟消息推送注册
     	mPushAgent = PushAgent.getInstance(this);
     	mPushAgent.onAppStart();
        mPushAgent.enable();
	 	setContentView(view);
	}

	@Override
	protected void onStart() {
		//baiduSDK定位开启
        locationService = ((HonghuShopApplication) getApplication()).locationService;
		//获取locationservice实例
		locationService.registerListener();
		//注册监听
	    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
	    locationService.start();


	    initdialog();

		// goToMain runs on every onStart, so returning from the settings screen opened by the
		// dialog repeats the network check.
		goToMain();

		super.onStart();
	}


	private void goToMain() {
		
		// Both branches leave content set to the same message.
		if (content != null) {
			content = "网络好像开小差了，请检查之后再来吧~";
		} else {
			content = null;
			content = "网络好像开小差了，请检查之后再来吧~";
		}

		// Either mobile data or Wi-Fi being on is enough; otherwise the network dialog is shown
		// and no request is made.
		if(netManager.isOpenNetwork() || netManager.isOpenWifi()){
			animation = AnimationUtils.loadAnimation(GuideActivity.this, R.anim.alpha);
			view.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Even with a zero delay the request is posted, so it runs after this
					// animation callback returns.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							getAvailablaArea();
						}

					}, 0);

				}
			});
		}else{
			StaticDialog sd=new StaticDialog();
			sd.init_dialog(netdialog);
		}

	}

	private void getAvailablaArea(){
		GetAvailableAreaModel areamodel=new GetAvailableAreaModel();
		HttpDataRequest.getRequest(areamodel,handler);
	}

	private void getUpdateCache() {
		GetUpdateCacheModel isupdate = new GetUpdateCacheModel();
		HttpDataRequest.getRequest(isupdate, handler);
	}

	/**
	 * On the first launch, with no local rows, the whole server list is stored, and categories are
	 * fetched if "g_class" is present; later launches refetch them when "g_class" is newer on the
	 * server. In that case navigation is started by the category response; otherwise it is started
	 * here.
	 */
	private void isupdateCache() {
		/*
		应用第一次启动无数据时，将获取到的全部更新列表放入更新表中
		 */
		if(list_isupdate==null) {
			if (list_cache.size() > 0) {
				isupdatedao.addcache(list_cache);
			}
		// Only an entry named "g_class" triggers the category request; entries with other names
		// are only stored.
		for(int i=0;i<list_cache.size();i++) {
			if (list_cache.get(i).getName().equals("g_class")) {
				is_update = 1;
				getClassifyDate();
			}
		}
			// When is_update is set, the category response calls inittoMain instead.
			if(is_update==0) {
				inittoMain();
			}
			return;
		}

		/*
		 *比较表中的时间秆，更新缓存
		 */
		for(int i=0;i<list_cache.size();i++) {
			for (int j = 0; j < list_isupdate.size(); j++) {
				if (list_cache.get(i).getName().equals(list_isupdate.get(j).getName())) {
					// Timestamps are compared as longs, and a value that is not a number makes
					// parseLong throw NumberFormatException. Example: server "1500" against local
					// "1400" updates the stored row to 1500.
					if (Long.parseLong(list_cache.get(i).getModified()) > Long.parseLong(list_isupdate.get(j).getModified())) {

						isupdatedao.Updatecache(list_cache.get(i).getName(), list_cache.get(i).getModified());
						if (list_cache.get(i).getName().equals("g_class")) {
							is_update = 1;
							// Old categories are deleted before the refetch, so addclassify in
							// setModel leaves only the new list.
							classifydao.deletetable();
							getClassifyDate();
						}
					}
				}
			}
		}
		if(is_update==0) {
			inittoMain();
		}

	}

	/**
	 * Set to 1 when a category request is sent and never reset, so it holds for the rest of this
	 * activity.
	 */
	private int is_update=0;

	private void getClassifyDate(){
		GetGoodsClassifyModel goodsclass = new GetGoodsClassifyModel();
		HttpDataRequest.getRequest(goodsclass, handler);
	}

	
	private void initdialog(){
		netdialog=new DefaultDialog(context, R.style.MyDialogStyle, new DefaultDialog.DialogListener() {
		@Override
		public void onclick(View view) {
			switch (view.getId()) {
				// Cancel gives up on the network and goes to the next screen after the usual
				// one-second delay.
				case R.id.dialog_cannel:
					inittoMain();
					netdialog.cancel();
					break;

				case R.id.dialog_determine:
					try {
						String sdkVersion = android.os.Build.VERSION.SDK;
						// Build.VERSION.SDK is the API level as a string; above 10 the general
						// settings screen opens, otherwise the wireless settings.
						if (Integer.valueOf(sdkVersion) > 10)
							GuideActivity.this. startActivity(new Intent(Settings.ACTION_SETTINGS));
						else
							GuideActivity.this. startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));

						netdialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}

		}
	});
	}

	//启动app定时任务
	//定时器
	private MyTimerTask mTimerTask;


	private void inittoMain(){
		// A new Timer is made per call, and cancelling the previous task means that repeated calls
		// within one second, such as two category responses, lead to a single navigation.
		Timer timer = new Timer();
		if (mTimerTask != null) {
			mTimerTask.cancel();    // 将原任务从队列中移除
		}

		mTimerTask = new MyTimerTask();
		timer.schedule(mTimerTask, 1000);
	}



	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread, so navigation is handed to mhandler, which was created
			// with the activity on the main thread.
			mhandler.sendEmptyMessage(1);
		}
	}
	protected void onDestroy() {
		// Clears the static content string, which would otherwise outlive the activity.
		content = null;
		if (mTimerTask != null) {
			mTimerTask = null;
		}
		if (netdialog != null) {
			netdialog = null;
		}

		super.onDestroy();
	}


	protected void onResume() {

		MobclickAgent.onResume(this);
		super.onResume();

	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();

	}

	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:

					Intent intent=new Intent();

					// On the first launch the flag is written before navigating, so later launches
					// go to MainActivity with tab "tab1".
					if(StringUtils.isEmpty(shared_first)){

						SharedPreferences.Editor editor=shared.edit();
						editor.putString("shared_first", "second");
						editor.commit();
						intent.setClass(GuideActivity.this, WelcomeActivity.class);

					}else if(shared_first.equals("second")){

						intent.putExtra("tab", "tab1");
						intent.setClass(GuideActivity.this, MainActivity.class);
					}
					startActivity(intent);
					// finish removes the splash screen so that Back does not return to it.
					finish();
					break;

			}
			super.handleMessage(msg);
		};
	};
	

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A model is taken only from successful messages. Case 0 is a failed request, after which
		// the app still moves on following a toast.
		if (msg.obj != null && msg.what != 0) {
			model = ((BaseModel) msg.obj);
		}
		switch (msg.what) {
			case 0:
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				inittoMain();
				break;
			case 1:
				setModel(model);
				break;
		}
	}

	private void setModel(BaseModel model) {
		if(model instanceof GetAvailableAreaModel){
			AvailableAreaMessage availablemessage=(AvailableAreaMessage) model.getResult();
			// Area ids are saved only when data is present. The update check is requested only
			// after they are stored; without them the app goes on to the next screen.
			if(availablemessage!=null&&availablemessage.getCode()>0){
				AvailableAreaMessage.AvailableMessage data=availablemessage.getData();

				if(data!=null){
					//存取默认的省市区域编号
					SPUtil.putData(this,"proid",data.getProvince_id());
					SPUtil.putData(this,"cityid",data.getCity_id());
					SPUtil.putData(this,"areaid",data.getArea_id());
					getUpdateCache();
				}else{
					inittoMain();
				}

			}else{
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				inittoMain();
			}

		}
		if(model instanceof GetUpdateCacheModel){
			IsUpdateCacheMessage isupdate=(IsUpdateCacheMessage) model.getResult();
			if(isupdate!=null&&isupdate.getCode()>0){
				list_cache=isupdate.getData();
				if(list_cache!=null&&list_cache.size()>0){
					// The list is passed to mHandler instead of being handled inline, so
					// isupdateCache runs later from the handler's queue.
					mHandler.sendEmptyMessage(1);
				}else{
					inittoMain();
				}
			}else{
				inittoMain();
			}

		}
		if(model instanceof GetGoodsClassifyModel){
			GetGoodsClassifyMessage classifymessage=(GetGoodsClassifyMessage) model.getResult();
			if(classifymessage!=null&&classifymessage.getCode()>0){
				listclass=classifymessage.getData();
				if(listclass!=null&&listclass.size()>0){
					classifydao.addclassify(listclass);
				}

			}
			// inittoMain runs whatever the category response held, so a failed category fetch does
			// not block startup.
			inittoMain();
		}

	}

	
}
