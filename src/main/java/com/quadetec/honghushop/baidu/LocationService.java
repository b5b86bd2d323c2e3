package com.quadetec.honghushop.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quadetec.honghushop.db.DBCityUtils;
import com.quadetec.honghushop.utils.StringUtils;

/**
 * Wraps the Baidu LocationClient. Each fix is kept in loc, with the city and district ids looked
 * up by name in the city database.
 */
public class LocationService {

	/** 百度定位结果：GPS、离线、网络定位成功 */
	private static final int TYPE_GPS = 61;
	private static final int TYPE_OFFLINE = 66;
	private static final int TYPE_NETWORK = 161;

	private Context context;
	private LocationClient client;
	private LocationClientOption option;

	/**
	 * Never null; isLocated() tells whether a fix has arrived.
	 */
	public LocationEntity loc = new LocationEntity();

	private BDLocationListener listener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the GPS, offline and network success types are kept. Other results are dropped,
			// and loc keeps the previous fix.
			int type = location.getLocType();
			if (type != TYPE_GPS && type != TYPE_OFFLINE && type != TYPE_NETWORK) {
				return;
			}
			saveLocation(location);
		}
	};

	public LocationService(Context context) {
		// The application context is used so the long-lived client does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		client = new LocationClient(this.context);
	}

	public void registerListener() {
		client.registerLocationListener(listener);
	}

	/**
	 * The option is built once and cached. It only takes effect when passed to setLocationOption.
	 */
	public LocationClientOption getDefaultLocationClientOption() {
		if (option == null) {
			option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			// Asks for a fix every 3000 ms. The address is requested so that getCity and
			// getDistrict are filled.
			option.setScanSpan(3000);
			option.setIsNeedAddress(true);
		}
		return option;
	}

	public void setLocationOption(LocationClientOption option) {
		this.option = option;
		client.setLocOption(option);
	}

	public void start() {
		// Calling this again while the client is running does nothing.
		if (!client.isStarted()) {
			client.start();
		}
	}

	private void saveLocation(BDLocation location) {
		// A new entity is built and then swapped in, so readers of loc never see a half-filled
		// fix.
		LocationEntity entity = new LocationEntity();
		String city = location.getCity() == null ? "" : location.getCity();
		String district = location.getDistrict() == null ? "" : location.getDistrict();
		String cityId = findId(city);
		entity.setProvince(location.getProvince() == null ? "" : location.getProvince());
		entity.setCity(city);
		entity.setDistrict(district);
		entity.setCity_id(cityId);
		entity.setArea_id(findId(district));
		entity.setLoc_city(city);
		entity.setLoc_city_id(cityId);
		entity.setLocated(true);
		loc = entity;
	}

	/**
	 * @return the area id for the name, "" when the name is empty or not in the city database
	 */
	private String findId(String name) {
		if (StringUtils.isEmpty(name)) {
			return "";
		}
		int id = DBCityUtils.getid(context, name);
		// The database returns 0 when the name is not found, and that maps to "".
		return id == 0 ? "" : String.valueOf(id);
	}
}
