/*
 * Lets the user pick a city from the ids stored under the "cityid" preference and passes the
 * choice on to AreaActivity. onCreate wires the views and reads the located city from the
 * application's location service. initcitydata then loads every city from the database on a worker
 * thread and keeps those whose area id is stored. It converts them with filledData, sorts them by
 * letter and signals mhandler, which builds the adapter on the main thread. A search action
 * filters the same kept list through searchdata and reuses that path, the side bar jumps to a
 * letter's section, and onBackPressed routes by the "from" extra.
 */
package com.quadetec.honghushop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.FilterContentAdapter;
import com.quadetec.honghushop.baidu.LocationEntity;
import com.quadetec.honghushop.baidu.LocationService;
import com.quadetec.honghushop.bean.CityMessage;
import com.quadetec.honghushop.bean.SortMessage;
import com.quadetec.honghushop.db.DBCityUtils;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChangeCityActivity extends Activity implements View.OnClickListener {
	
	private int screenW;
	private TextView curCity;
	private ListView mListView;
	private EditText search;
	private ImageView city_back;
	private String keyword,city_id,city_name;  
    private FilterContentAdapter filterContentAdapter;  
    private SideBar sideBar;  
    private TextView dialog;  
    private Animation animation;  
    private RelativeLayout rlCurCity;
    /**
     * Rows behind the adapter; a load or a search replaces them before mhandler receives message
     * 1.
     */
    private List<SortMessage> SourceDateList;
    int loccityfound = 0;
	/**
	 * Cities whose ids are stored in preferences; initcitydata fills it once, and every search
	 * filters it.
	 */
	List<CityMessage> Usecitylist = new ArrayList<CityMessage>();
	/**
	 * Caller tag from the launching intent; onBackPressed compares it with "home" and "area".
	 */
	String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_city);
		from = getIntent().getStringExtra("from");
		initViewAndListener();
		// Runs after initViewAndListener, so city_id already holds the located city when the
		// stored ids are compared with it.
		initcitydata();
	}
	
	private void initViewAndListener() {
		//获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);   
        screenW = dm.widthPixels;
		
		rlCurCity = (RelativeLayout) findViewById(R.id.rlCurCity);
		rlCurCity.setOnClickListener(this);
		curCity = (TextView) findViewById(R.id.curCity);
		city_back = (ImageView) findViewById(R.id.city_back);
		city_back.setOnClickListener(this);
		search = (EditText) findViewById(R.id.search);
		animation = new TranslateAnimation(screenW, 0, 0, 0);  
        animation.setFillAfter(true);  
        animation.setFillEnabled(true);  
        animation.setDuration(300);  
		mListView = (ListView) findViewById(R.id.city_content);
		sideBar = (SideBar) findViewById(R.id.city_sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false; 
				// Only the keyboard's search action starts a search; returning true consumes it,
				// while other actions fall through to default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH ){
					// Trimmed so surrounding spaces don't block a match; an empty keyword matches
					// every kept city, since contains("") is always true.
					keyword = search.getText().toString().trim();
					searchdata();
					handled = true;
				}
				return handled;
			}  
		});
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Position -1 means no city starts with that letter, or the list is not loaded yet,
				// so the list stays where it is.
				int position = filterContentAdapter == null ? -1 : filterContentAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                	mListView.setSelection(position);
                }  
			}
		});
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map to the adapter's SortMessage rows, so the tapped row's id and name
				// go to AreaActivity.
				toBack((SortMessage) filterContentAdapter.getItem(position));
			}
		});
        
        LocationService locationService = ((HonghuShopApplication) ChangeCityActivity.this
    			.getApplication()).locationService;
    	LocationEntity locAddress = locationService.loc;
		// Without a located city the row is hidden and city_id stays null, so initcitydata never
		// sets loccityfound.
		if(locAddress != null){
			curCity.setVisibility(View.VISIBLE);
			city_id = locAddress.getLoc_city_id();
			city_name = locAddress.getLoc_city();
			curCity.setText(city_name);
		}else{
			curCity.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.city_back:
			finish();
			break;

		// Opens AreaActivity for the located city, using the id and name saved in
		// initViewAndListener.
		case R.id.rlCurCity:
			Intent intent = new Intent(ChangeCityActivity.this,AreaActivity.class);
			intent.putExtra("from", "city");
			intent.putExtra("cityid", city_id);
			intent.putExtra("cityname", city_name);
			startActivity(intent);
			break;
		}
	}	
	
	private void toBack(SortMessage sm){
		Intent intent = new Intent(ChangeCityActivity.this,AreaActivity.class);
		intent.putExtra("from", "city");
		// The int id becomes a String, so AreaActivity gets the cityid extra in the same type the
		// located-city path sends.
		intent.putExtra("cityid", sm.getId() + "");
		intent.putExtra("cityname", sm.getName());
		startActivity(intent);
	}
	
	public class PostionEvent {

		public Intent mData;

		public PostionEvent(Intent data) {
			mData = data;
		}
	}
	
	private void initcitydata() {
		new Thread(){
			public void run() {
				SourceDateList = new ArrayList<SortMessage>();
				// The preference holds ids joined by commas; for example "101,205" splits into
				// ["101","205"]. An empty value leaves cityids null, so no city is kept and the
				// list stays empty.
				String usecityid = SPUtil.getData(ChangeCityActivity.this, "cityid");
		    	String[] cityids = null;
		    	if(!StringUtils.isEmpty(usecityid)){
		    		cityids = usecityid.split(",");
		    	}
				List<CityMessage> citylist = DBCityUtils.getallcity(ChangeCityActivity.this);
				if (citylist != null && citylist.size() > 0) {
					if(cityids != null && cityids.length > 0){
						// Each database city is checked against each stored id, so a city is added
						// once per matching stored id; a repeated stored id adds it twice.
						for (int i = 0; i < citylist.size(); i++) {
							for(int j = 0;j<cityids.length;j++){
								// loccityfound is a 0/1 flag. The located city stays visible only if
								// its id is among the stored ids.
								if(cityids[j].toString().equals(city_id)){
									loccityfound = 1;
								}
								if ((Integer.toString(citylist.get(i).getArea_id()))
										.equals(cityids[j].toString())) {
										Usecitylist.add(citylist.get(i));
								}
							}
						}
					}
				}
				// Views may only be touched on the main thread, so hiding the row is posted
				// through runOnUiThread.
				if(loccityfound == 0){
					ChangeCityActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							curCity.setVisibility(View.GONE);
						}
					});
				}
				SourceDateList = filledData(Usecitylist);
				// Rows sort by their letter with "#" rows first and "@" rows last; for example
				// letters B, @, A, # end up as #, A, B, @.
				Collections.sort(SourceDateList, new Comparator<SortMessage>() {

					@Override
					public int compare(SortMessage o1, SortMessage o2) {
						if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){ 
                            return 1;
                        }else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
                            return -1;
                        }else{
                                return o1.getSortLetters().compareTo(o2.getSortLetters());
                        }
					}
				});
				// mhandler was created with the activity on the main thread, so message 1 builds
				// the adapter there rather than on this worker thread.
				mhandler.sendEmptyMessage(1);
			}}.start();
	}
	
	private void searchdata(){
		new Thread(){
			public void run() {
				SourceDateList = new ArrayList<SortMessage>();
				List<CityMessage> citylist = new ArrayList<CityMessage>();
				for (int i = 0; i < Usecitylist.size(); i++) {
					// Matching is a case-sensitive substring test on the city name, run over the
					// kept list only and not the whole database.
					if (Usecitylist.get(i).getArea_name().contains(keyword)) {
						citylist.add(Usecitylist.get(i));
					}
				}
				// With no match only a toast is shown and no message is sent, so the list on
				// screen keeps its previous rows.
				if (citylist == null || citylist.size() == 0) {
					ChangeCityActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"未找到匹配城市！", Toast.LENGTH_LONG).show();		
						}
					});
				} else {
					SourceDateList = filledData(citylist);
					Collections.sort(SourceDateList, new Comparator<SortMessage>() {

						@Override
						public int compare(SortMessage o1, SortMessage o2) {
							if(o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")){ 
	                            return 1;
	                        }else if(o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")){
	                            return -1;
	                        }else{
	                                return o1.getSortLetters().compareTo(o2.getSortLetters());
	                        }
						}
					});
					mhandler.sendEmptyMessage(1);
				}
			}}.start();
	}
	
	private List<SortMessage> filledData(List<CityMessage> list) {
		List<SortMessage> mSortList = new ArrayList<SortMessage>();

		for (int i = 0; i < list.size(); i++) {
			SortMessage sortModel = new SortMessage();
			sortModel.setName(list.get(i).getArea_name());
			// The parent id is stored as text and parsed here; a non-numeric value throws
			// NumberFormatException and ends the worker thread.
			int p_id = Integer.parseInt(list.get(i).getArea_parent_id());
			sortModel.setParent_id(p_id);
			sortModel.setCity(null);
			sortModel.setId(list.get(i).getArea_id());
			sortModel.setSortLetters(list.get(i).getLetter());
			mSortList.add(sortModel);
		}
		return mSortList;
	}	
	
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A new adapter is built over the current SourceDateList on each load or search,
				// so the side bar lookup also uses the new rows.
				filterContentAdapter = new FilterContentAdapter(ChangeCityActivity.this,SourceDateList,1);
				mListView.setAdapter(filterContentAdapter);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
				break;
			}
		};
	};
	@Override
	public void onBackPressed() {
		// From home, back opens MainActivity's first tab, and FLAG_ACTIVITY_CLEAR_TOP drops
		// activities stacked above an existing MainActivity; from area the screen just closes.
		// super.onBackPressed is not called, so any other value leaves the screen open, and the
		// extra must be set, since equals is called on it.
		if(from.equals("home")){
			Intent intent_main = new Intent(ChangeCityActivity.this, MainActivity.class);
	        intent_main.putExtra("tab", "tab1");
	        intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent_main);
		}else if(from.equals("area")){
			finish();
		}
	  }
}
