/*
 * Picks a delivery address through three cascading spinners filled from DBCityUtils. Choosing a
 * province loads its cities, and choosing a city loads its areas. chooseArea marks the area as
 * deliverable when its id is in the comma-separated "areaid" value from SPUtil. When the location
 * service has a fix, pendingCityId and pendingAreaId steer the first cascade to the located places
 * and are then cleared. Confirming requires all three levels and a street text, and returns them
 * with result 5022.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.baidu.LocationEntity;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.CityMessage;
import com.quadetec.honghushop.db.DBCityUtils;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择地址：从城市数据里选省、市、区（定位成功时默认选定位的地方），填写街道门牌，
 * 返回5022；所选的区在可配送区域（SP "areaid"）里时isploy为true
 */
public class SelectAddressActivity extends TitleActivity {

	@ViewInject(id = R.id.select_address_location, click = "onViewClick")
	private TextView mLocation;
	@ViewInject(id = R.id.select_address_province)
	private Spinner mProvince;
	@ViewInject(id = R.id.select_address_city)
	private Spinner mCity;
	@ViewInject(id = R.id.select_address_area)
	private Spinner mArea;
	@ViewInject(id = R.id.select_address_input)
	private EditText mInput;
	@ViewInject(id = R.id.select_address_deliver)
	private TextView mDeliver;

	/**
	 * These lists are replaced whenever a level is reloaded. province, city and area hold the
	 * current choices and are null when nothing valid is chosen.
	 */
	private List<CityMessage> provinceList = new ArrayList<CityMessage>();
	private List<CityMessage> cityList = new ArrayList<CityMessage>();
	private List<CityMessage> areaList = new ArrayList<CityMessage>();
	private CityMessage province;
	private CityMessage city;
	private CityMessage area;
	/**
	 * 定位的市和区，加载下一级时默认选中，用过后清零
	 */
	private int pendingCityId = 0;
	private int pendingAreaId = 0;
	/**
	 * Stays null when no "areaid" is stored, and then isPoly is always false.
	 */
	private String[] areaidArray;
	private LocationEntity loc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		FinalActivity.initInjectedView(this);
		setTitleText("选择地址", true);
		setRightBtn("确定", true);
		String areaidStr = SPUtil.getData(this, "areaid");
		if (!StringUtils.isEmpty(areaidStr)) {
			// For example, "101, 102" splits into "101" and " 102"; isPoly trims each entry before
			// comparing.
			areaidArray = areaidStr.split(",");
		}
		initUI();
	}

	private void initUI() {
		// Parent id "0" yields the top-level provinces.
		List<CityMessage> list = DBCityUtils.getprovince(this, "0");
		if (list != null) {
			provinceList = list;
		}
		mProvince.setAdapter(nameAdapter(provinceList));
		mProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				chooseProvince(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				chooseCity(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				chooseArea(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		loc = HonghuShopApplication.getInstance().locationService.loc;
		if (loc.isLocated()) {
			mLocation.setVisibility(View.VISIBLE);
			mLocation.setText("当前定位：" + loc.getProvince() + loc.getCity() + loc.getDistrict());
			selectLocated();
		} else {
			mLocation.setVisibility(View.GONE);
			// With no location fix, the first province and its first city and area are loaded
			// directly.
			chooseProvince(0);
		}
	}

	private ArrayAdapter<String> nameAdapter(List<CityMessage> list) {
		List<String> names = new ArrayList<String>();
		for (CityMessage cm : list) {
			names.add(cm.getArea_name());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Returns 0 when no item matches, so a pending id of 0 or an unknown id falls back to the
	 * first item.
	 */
	private int indexOf(List<CityMessage> list, int area_id) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getArea_id() == area_id) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * A null or non-numeric id becomes 0, which indexOf treats as no preference.
	 */
	private int toInt(String id) {
		try {
			return Integer.parseInt(id);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 选中定位所在的省、市、区
	 */
	private void selectLocated() {
		// The pending ids must be set before chooseProvince runs, because chooseCity and
		// chooseArea read them while cascading.
		pendingCityId = toInt(loc.getCity_id());
		pendingAreaId = toInt(loc.getArea_id());
		int provinceId = 0;
		// The province is found from the city id, and only when that id parsed to a non-zero
		// value.
		if (pendingCityId != 0) {
			provinceId = DBCityUtils.getproid(this, loc.getCity_id());
		}
		int position = indexOf(provinceList, provinceId);
		// 换省时setSelection的回调就加载了；同一个省时不会再回调，这里直接加载
		province = null;
		mProvince.setSelection(position);
		// Because province was just cleared, this call reloads even when the spinner's callback
		// also fires for the same position; that later callback then returns early at the same-id
		// guard.
		chooseProvince(position);
	}

	private void chooseProvince(int position) {
		if (position < 0 || position >= provinceList.size()) {
			return;
		}
		CityMessage chosen = provinceList.get(position);
		// Repeated selection callbacks for the same province return here, so the city list and its
		// pending choice are not reset.
		if (province != null && province.getArea_id() == chosen.getArea_id()) {
			return;
		}
		province = chosen;
		List<CityMessage> list = DBCityUtils.getCityInPrivince(this, province.getArea_id() + "");
		cityList = list == null ? new ArrayList<CityMessage>() : list;
		mCity.setAdapter(nameAdapter(cityList));
		// Clearing city makes the chooseCity call below load areas even when the new city has the
		// previous city's id.
		city = null;
		int index = indexOf(cityList, pendingCityId);
		// Consumed once, so later manual province changes default to the first city.
		pendingCityId = 0;
		if (cityList.size() > 0) {
			mCity.setSelection(index);
			chooseCity(index);
		} else {
			// A province with no cities empties the area spinner and clears area, which blocks
			// confirming.
			areaList = new ArrayList<CityMessage>();
			mArea.setAdapter(nameAdapter(areaList));
			chooseArea(-1);
		}
	}

	private void chooseCity(int position) {
		if (position < 0 || position >= cityList.size()) {
			return;
		}
		CityMessage chosen = cityList.get(position);
		if (city != null && city.getArea_id() == chosen.getArea_id()) {
			return;
		}
		city = chosen;
		// The same lookup is reused with the city id as the parent to load that city's areas.
		List<CityMessage> list = DBCityUtils.getCityInPrivince(this, city.getArea_id() + "");
		areaList = list == null ? new ArrayList<CityMessage>() : list;
		mArea.setAdapter(nameAdapter(areaList));
		int index = indexOf(areaList, pendingAreaId);
		// Also consumed once, for the same reason as pendingCityId.
		pendingAreaId = 0;
		if (areaList.size() > 0) {
			mArea.setSelection(index);
			chooseArea(index);
		} else {
			chooseArea(-1);
		}
	}

	private void chooseArea(int position) {
		if (position < 0 || position >= areaList.size()) {
			// An out-of-range position, including the -1 passed when a list is empty, clears the
			// choice and the delivery text.
			area = null;
			mDeliver.setText("");
			return;
		}
		area = areaList.get(position);
		if (isPoly(area)) {
			mDeliver.setText("该区域可以配送");
		} else {
			mDeliver.setText("该区域暂不支持配送");
		}
	}

	/**
	 * 所选的区是否在可配送区域里
	 */
	private boolean isPoly(CityMessage cm) {
		if (areaidArray == null) {
			return false;
		}
		for (int i = 0; i < areaidArray.length; i++) {
			// Compares the id's decimal string with each trimmed entry; for example, id 102
			// matches " 102".
			if (Integer.toString(cm.getArea_id()).equals(areaidArray[i].trim())) {
				return true;
			}
		}
		return false;
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.select_address_location:
			selectLocated();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRightBtnClick() {
		String inputstr = mInput.getText().toString().trim();
		// All three levels must be chosen; area is null whenever the area list is empty.
		if (province == null || city == null || area == null) {
			Toast.makeText(this, "请选择所在区域!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(inputstr)) {
			Toast.makeText(this, "请输入详细地址!", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("province", province.getArea_name());
		intent.putExtra("city", city.getArea_name());
		intent.putExtra("area", area.getArea_name());
		// The names are joined with no separator, for example province, city and area names run
		// together in one string.
		intent.putExtra("retAddress", province.getArea_name() + city.getArea_name() + area.getArea_name());
		// 城市数据和定位结果都没有经纬度
		intent.putExtra("lon", "");
		intent.putExtra("lat", "");
		intent.putExtra("inputstr", inputstr);
		// Recomputed from the final area so that it matches the delivery text shown.
		intent.putExtra("isploy", isPoly(area));
		// The caller reads 5022 as an address having been chosen.
		setResult(5022, intent);
		finish();
	}

	@Override
	public void handleCallBack(Message msg) {
	}
}
