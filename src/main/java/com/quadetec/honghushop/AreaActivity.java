/*
 * Lets the user pick an area inside a city, then saves the choice and returns to the main screen's
 * first tab. The caller and the city come from the "from", "cityid" and "cityname" intent extras.
 * initData loads the city's areas from DBCityUtils and keeps only those whose ids appear in the
 * comma-separated "areaid" preference. AreaAdapter shows these kept areas. The go-shopping button
 * writes the chosen area and city into preferences. initUI has to run before initData, because
 * initData uses the city label and the adapter that initUI creates.
 */
package com.quadetec.honghushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quadetec.honghushop.adapter.AreaAdapter;
import com.quadetec.honghushop.bean.CityMessage;
import com.quadetec.honghushop.db.DBCityUtils;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;

public class AreaActivity extends Activity  implements View.OnClickListener{
	private String cityid;
	private String cityname;
	private String fromStr;
	private TextView mCity;
	private Button mGoShopping;
	private GridView mArea;
	private AreaAdapter mAdapter;
	/**
	 * list holds every area of the city, while uselist holds the kept subset; uselist is the same
	 * object the adapter receives in initUI.
	 */
	ArrayList<CityMessage> list = new ArrayList<CityMessage>();
	ArrayList<CityMessage> uselist = new ArrayList<CityMessage>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_area);
		fromStr = getIntent().getStringExtra("from");
		cityid = getIntent().getStringExtra("cityid");
		cityname = getIntent().getStringExtra("cityname");
		initUI();
		initData();
		super.onCreate(savedInstanceState);
	}
	private void initData() {
		mCity.setText(cityname);
		list = DBCityUtils.getCityInPrivince(this, cityid);
		String areaidStr = SPUtil.getData(this, "areaid");
		String[] areaidArray = null;
		if(!StringUtils.isEmpty(areaidStr)){
			areaidArray = areaidStr.split(",");
		}
		// Example: areas with ids 3, 5 and 7 and a preference of "5,7" leave uselist as [5, 7], in
		// list order. An empty preference leaves the grid empty, and an id listed twice in the
		// preference adds its area twice.
		if(list != null && list.size() > 0){
			if(areaidArray != null && areaidArray.length > 0){
				for(int i=0;i<list.size();i++){
					for(int j=0;j<areaidArray.length;j++){
						if((Integer.toString(list.get(i).getArea_id()).equals(areaidArray[j].toString()))){
							uselist.add(list.get(i));
						}
					}
				}
				mAdapter.UpdataCity(uselist);
			}
		}
	}
	private void initUI() {
		mCity = (TextView)findViewById(R.id.area_city);
		mGoShopping = (Button)findViewById(R.id.goShopping);
		mArea = (GridView)findViewById(R.id.area);
		mAdapter = new AreaAdapter(this, uselist);
		mArea.setAdapter(mAdapter);
		mGoShopping.setOnClickListener(this);
		mCity.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.area_city:
				// Tapping the city name opens the city picker, tagged "area" so that screen knows
				// who opened it.
				Intent intent_city = new Intent(this, ChangeCityActivity.class);
				intent_city.putExtra("from", "area");
				startActivity(intent_city);
				break;
		case R.id.goShopping:
			int id = mAdapter.getCheckId();
			String checkName = mAdapter.getCheckName();
			// -1 means nothing was selected in the grid, so the first listed area is used; with
			// no area listed there is nothing to choose and the screen stays.
			if(id==-1){
				if(uselist.isEmpty()){
					break;
				}
				id = uselist.get(0).getArea_id(); 
				checkName = uselist.get(0).getArea_name();
			}
			// The id is stored as a string, and the city is saved along with the area so later
			// screens read both from preferences.
			SPUtil.putData(this, "area_id", id+"");
			SPUtil.putData(this, "area_name", checkName);
			SPUtil.putData(this, "city_id", cityid);
			SPUtil.putData(this, "city_name", cityname);
			Intent intent = new Intent(AreaActivity.this,MainActivity.class);
			intent.putExtra("tab", "tab1");
			// CLEAR_TOP makes an existing MainActivity come to the front and closes the activities
			// above it, so this picker leaves the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			finish();
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Back goes to the main screen's first tab when "from" is "home" and simply closes when it
		// is "city". For any other value the screen stays, because super.onBackPressed is never
		// called.
		if(fromStr.equals("home")){
			Intent intent = new Intent(AreaActivity.this,MainActivity.class);
			intent.putExtra("tab", "tab1");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else
			if(fromStr.equals("city")){
				finish();
			}
	}
}
