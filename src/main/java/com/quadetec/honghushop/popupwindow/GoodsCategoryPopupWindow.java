/*
 * Shows a full-screen category picker: a scrolling column of top-level categories with a list of
 * the chosen category's subcategories beside it. The constructor inflates the layout, builds the
 * rows in initUI and only then configures the window. Tapping a row, or the first row at start,
 * runs changeTextColor and then changeTextLocation. changeTextColor highlights that row and
 * reloads the sub-list through the shared adapter, and changeTextLocation scrolls the column so
 * the row sits in its middle. Each row view carries its index as its id, and that index links
 * listclassFirst, toolsTextViews and views.
 */
package com.quadetec.honghushop.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.GoodsCategoryAdapter;
import com.quadetec.honghushop.bean.GetGoodsClassifyMessage;
import com.quadetec.honghushop.db.ClassifyDBDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 * 
 */
public class GoodsCategoryPopupWindow extends PopupWindow
{
	private LayoutInflater mInflater;

	private View AllClassifyView;

	private ClassifyDBDao classifydao;

	private ScrollView scrollView;

	// 用变量scrollViewHeight保存起来
	private int scrollViewHeight = 0;
	private int scrollViewMiddle = 0;
	private LinearLayout toolsLayout;
	private TextView[] toolsTextViews;
	private View[] views;

	/**
	 * Top-level categories; replaced by the database result in initUI and indexed by row id.
	 */
	private List<GetGoodsClassifyMessage.GoodsClassifyMessage> listclassFirst = new ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage>();
	/**
	 * Subcategories of the highlighted category; the adapter is built on this list and later
	 * receives each replacement through updateList.
	 */
	private List<GetGoodsClassifyMessage.GoodsClassifyMessage> listclassSendond = new ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage>();
	
	private View.OnClickListener toolsItemListener = new View.OnClickListener()
	{

		public void onClick(View v)
		{
			final String classify_id=listclassFirst.get(v.getId()).getGc_id()+"";
			changeTextColor(v.getId());
			changeTextLocation(v.getId());

		}
	};

	private ListView mListView;

	GoodsCategoryAdapter adapter;

	@SuppressWarnings("deprecation")
	public GoodsCategoryPopupWindow(Context context,
			AdapterView.OnItemClickListener itemsOnClick)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AllClassifyView = inflater.inflate(R.layout.goods_category_popup, null);
		mInflater = LayoutInflater.from(AllClassifyView.getContext());
		classifydao = new ClassifyDBDao(AllClassifyView.getContext());
		scrollView = (ScrollView) AllClassifyView
				.findViewById(R.id.category_scroll);
		toolsLayout = (LinearLayout) AllClassifyView
				.findViewById(R.id.category_linear);
		mListView = (ListView) AllClassifyView
				.findViewById(R.id.popup_second_listview);
		// Taps in the subcategory list go straight to the caller's listener.
		mListView.setOnItemClickListener(itemsOnClick);
		initUI();
		initPopupWindow();
	}

	/**
	 * 初始化视图ui
	 * 
	 * 
	 */
	private void initUI()
	{
		adapter = new GoodsCategoryAdapter(listclassSendond, AllClassifyView.getContext());
		mListView.setAdapter(adapter);
		// The top-level list is read with the key "0"; changeTextColor makes the same call with a
		// category's gc_id to get its children.
		listclassFirst = classifydao.getGroupsClassify("0");
		// With no top-level categories, no rows are built and nothing is preselected.
		if (listclassFirst == null || listclassFirst.size() <= 0)
		{
			return;
		}
		toolsTextViews = new TextView[listclassFirst.size()];
		views = new View[listclassFirst.size()];
		for (int i = 0; i < listclassFirst.size(); i++)
		{
			View view = mInflater.inflate(R.layout.classify_item_popup,null);
			// The id is the row's index, which the click listener uses to look up the category and
			// the arrays below.
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			TextView text = (TextView) view.findViewById(R.id.category_text);
			ImageView category_image=(ImageView) view.findViewById(R.id.goods_category_image);
			text.setText(listclassFirst.get(i).getGc_name());
			toolsLayout.addView(view);
			toolsTextViews[i] = text;
			views[i] = view;
		}
		// Selects the first category so the sub-list is filled when the window opens.
		changeTextColor(0);
		changeTextLocation(0);
	}

	/**
	 * 初始化弹出框
	 */
	private void initPopupWindow()
	{
		this.setContentView(AllClassifyView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// A background is set so that setOutsideTouchable can dismiss the window on outside
		// touches. A transparent colour keeps it invisible.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOutsideTouchable(true);
		AllClassifyView.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int height = AllClassifyView.findViewById(R.id.goods_popup)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
				}
				// Returning true consumes every touch on the content view, so nothing below it
				// receives them.
				return true;
			}
		});
	}

	/**
	 * 点击改变左边tools键背景颜色并加载对应的二级分类
	 * 
	 * @param id
	 */
	private void changeTextColor(int id)
	{
		for (int i = 0; i < toolsTextViews.length; i++)
		{
			if (i != id)
			{
				toolsTextViews[i].setBackgroundResource(R.color.bg_title);
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);

		final String classify_id=listclassFirst.get(id).getGc_id()+"";
		if (listclassSendond != null)
		{
			// Empties the previous list before the database result replaces the reference.
			listclassSendond.clear();
		}
		listclassSendond = classifydao.getGroupsClassify(classify_id);
		adapter.updateList(listclassSendond);
	}

	/**
	 * 点击修改scrollview滚动到相应位置
	 * 
	 * @param clickPosition
	 */
	private void changeTextLocation(int clickPosition)
	{
		// Centres the row in the scroll view: start at the row's top, subtract half the view
		// height, then add half the row height. With a top of 300, a view height of 400 and a row
		// height of 60, y = 300 - 200 + 30 = 130, so the visible span 130 to 530 is centred on the
		// row's middle at 330.
		int y = (views[clickPosition].getTop() - getScrollViewMiddle())
				+ (getViewheight(views[clickPosition]) / 2);
		scrollView.smoothScrollTo(0, y);
	}

	/**
	 * 获得scrollview菜单栏的中间位置;
	 * 
	 * @return
	 */
	private int getScrollViewMiddle()
	{
		// Zero means not yet measured; before layout the bounds read as zero, so the value stays 0
		// and is computed again on the next call.
		if (scrollViewMiddle == 0)
		{
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	/**
	 * 获取scrollview的高度;
	 */
	private int getScrollViewheight()
	{
		// Cached on the first non-zero value.
		if (scrollViewHeight == 0)
		{
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	/**
	 * 获得某个View的高;
	 * 
	 * @param view
	 * @return
	 */
	private int getViewheight(View view)
	{
		return (view.getBottom() - view.getTop());
	}
}
