// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient is given
// (taken and unused, as there is no positioning here).
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}
