// Stand-in for the Baidu location SDK's BDLocation: one location fix (LocType 161 = a fix).
package com.baidu.location;

public class BDLocation {
	private String province;
	private String city;
	private String district;
	private int locType;

	public BDLocation() {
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

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
