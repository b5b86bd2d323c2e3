/*
 * Holds the place names and ids of one location fix, with loc_city and loc_city_id kept apart from
 * city and city_id so the two pairs can hold different values. The setters store what they are
 * given, so passing null replaces the "" default.
 */
package com.quadetec.honghushop.baidu;

/**
 * The last location fix: names from the location service, ids from the city database.
 * Before the first fix isLocated() is false and every value is "".
 */
public class LocationEntity {

	/**
	 * Nothing ties this flag to the other fields; a writer sets it once the values are filled in.
	 */
	private boolean located = false;
	private String province = "";
	private String city = "";
	private String district = "";
	/**
	 * Ids are kept as strings, and "" stands for no id.
	 */
	private String city_id = "";
	private String area_id = "";
	private String loc_city = "";
	private String loc_city_id = "";

	public boolean isLocated() {
		return located;
	}

	public void setLocated(boolean located) {
		this.located = located;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	/**
	 * 定位所在城市的名称
	 */
	public String getLoc_city() {
		return loc_city;
	}

	public void setLoc_city(String loc_city) {
		this.loc_city = loc_city;
	}

	/**
	 * 定位所在城市的id
	 */
	public String getLoc_city_id() {
		return loc_city_id;
	}

	public void setLoc_city_id(String loc_city_id) {
		this.loc_city_id = loc_city_id;
	}
}
