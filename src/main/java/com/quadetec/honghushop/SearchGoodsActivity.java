/*
 * Takes a product keyword and keeps a search history in SearchHistoryDBDao. showHistory reloads
 * every stored name into historynames, the list behind the ListView adapter, and toggles the empty
 * label and the clear button. Three triggers call search(): the OK button, the keyboard search key
 * and tapping a history row. search() rejects an empty keyword, stores a new keyword only once,
 * refreshes the list and opens SearchResultActivity with the "keywords" extra.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.db.HistoryMessage;
import com.quadetec.honghushop.db.SearchHistoryDBDao;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @describe
 *          商品搜索（含搜索历史）
 */

public class SearchGoodsActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(click = "onClick", id = R.id.search_goods_back)
	private ImageView mBack;
	@ViewInject(id = R.id.search_goods_edit)
	private EditText mSearchEdit;
	@ViewInject(click = "onClick", id = R.id.search_goods_ok)
	private TextView mSearchOk;
	@ViewInject(id = R.id.search_history_listview)
	private ListView mHistoryList;
	@ViewInject(id = R.id.search_history_empty)
	private TextView mHistoryEmpty;
	@ViewInject(click = "onClick", id = R.id.search_history_clear)
	private TextView mHistoryClear;

	private SearchHistoryDBDao historydao;
	/**
	 * This same list instance is given to the adapter, so it must be changed in place and never
	 * replaced.
	 */
	private List<String> historynames = new ArrayList<String>();
	private ArrayAdapter<String> historyadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		FinalActivity.initInjectedView(this);
		historydao = new SearchHistoryDBDao(this);
		// initUI must run first, because showHistory calls notifyDataSetChanged on the adapter it
		// creates.
		initUI();
		showHistory();
	}

	private void initUI() {
		historyadapter = new ArrayAdapter<String>(this,
				R.layout.item_search_history, historynames);
		mHistoryList.setAdapter(historyadapter);
		mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes historynames directly, since that list is the adapter's
				// data.
				String name = historynames.get(position);
				mSearchEdit.setText(name);
				// Puts the cursor after the filled-in text.
				mSearchEdit.setSelection(name.length());
				search();
			}
		});
		// 软键盘上的搜索键
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the IME search action or a hardware Enter key-down. The event is null
				// for some IME actions, hence the null check. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					search();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 读取搜索历史，最新的在前
	 */
	private void showHistory() {
		// Clears and refills the list so that deleted or new rows show on every call.
		historynames.clear();
		List<HistoryMessage> historys = historydao.getAllhistory();
		if (historys != null) {
			for (HistoryMessage history : historys) {
				historynames.add(history.getHistoryname());
			}
		}
		historyadapter.notifyDataSetChanged();
		if (historynames.size() == 0) {
			mHistoryEmpty.setVisibility(View.VISIBLE);
			mHistoryClear.setVisibility(View.GONE);
		} else {
			mHistoryEmpty.setVisibility(View.GONE);
			mHistoryClear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存关键字并打开搜索结果
	 */
	private void search() {
		String keywords = mSearchEdit.getText().toString().trim();
		if (StringUtils.isEmpty(keywords)) {
			Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
			return;
		}
		// A returned id of 0 means the keyword is not stored yet, which keeps duplicates out.
		if (historydao.gethistory_id(keywords) == 0) {
			historydao.addhistory(new HistoryMessage(keywords));
		}
		// Refreshes now so the new keyword is already listed when the user comes back.
		showHistory();
		Intent intent = new Intent(this, SearchResultActivity.class);
		intent.putExtra("keywords", keywords);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_goods_back:
			finish();
			break;
		case R.id.search_goods_ok:
			search();
			break;
		case R.id.search_history_clear:
			// Deletes all stored history; the reload then shows the empty label and hides the
			// clear button.
			historydao.deletetable();
			showHistory();
			break;
		default:
			break;
		}
	}

	/**
	 * This page sends no network requests, so there are no replies to handle.
	 */
	@Override
	public void handleCallBack(Message msg) {

	}

}
