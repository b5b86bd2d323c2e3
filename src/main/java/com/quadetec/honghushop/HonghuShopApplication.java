/*
 * Holds app-wide state: a static handle to the one Application object, the location service, the
 * image loader setup and a list of open screens that can be finished together. getInstance returns
 * null and locationService is unset until onCreate has run. Screens register with addActivity and
 * removeActivity, and exitApplication finishes each registered one and empties the list.
 */
package com.quadetec.honghushop;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.quadetec.honghushop.baidu.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens, the location service and the image loader.
 */
public class HonghuShopApplication extends Application {

	/**
	 * Set in onCreate; null until the platform has created the application.
	 */
	private static HonghuShopApplication instance;

	/**
	 * 0 until the home page has asked once whether to switch to the located area.
	 */
	public static int isFirst = 0;

	public LocationService locationService;

	private List<Activity> activityList = new ArrayList<Activity>();

	public static HonghuShopApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locationService = new LocationService(getApplicationContext());
		initImageLoader();
	}

	private void initImageLoader() {
		// With LIFO task order the most recently requested images are loaded first, and the MD5
		// generator names each disk cache file from a hash of its URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有打开的页面，退出程序
	 */
	public void exitApplication() {
		// Loops over a copy, so the list can change while finish runs (for example through
		// removeActivity) without breaking the iteration.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
