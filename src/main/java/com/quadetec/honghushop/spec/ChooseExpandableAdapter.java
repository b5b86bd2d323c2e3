/*
 * Drives an expandable list of product spec groups, where each group shows one child row holding a
 * grid of that group's values. UpdateTreeNode loads the groups and records each group's first
 * value in cslist as its default. getMenuAdapter then marks values per group, taken from
 * select_spec when that group has an entry and from cslist otherwise. A grid tap stores the choice
 * in select_spec by group id, empties the groups and hands the map and tapped spec id to
 * ChooseSpecDialog.instance.search_value. UpdateTreeNode has to run before groups are drawn,
 * because getMenuAdapter reads cslist by group position.
 */
package com.quadetec.honghushop.spec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.dialog.ChooseSpecDialog;
import com.quadetec.honghushop.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseExpandableAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener
{
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	private LayoutInflater layoutInflater;
	
	private ChooseEleStyleAdapter simperAdapter;

	private Context parentContext;
	
	/**
	 * One entry per group, in group order, holding the group's first value as its default choice.
	 */
	public ArrayList<Spec_value> cslist = new ArrayList<Spec_value>();
	
	Spec_value[] selcet_spec_id;
	
	/**
	 * Chosen spec id per group id; it persists across UpdateTreeNode calls and takes precedence
	 * over the defaults in cslist.
	 */
	public Map<Integer, Integer> select_spec=new HashMap<Integer, Integer>();

	/**
	 * One spec group: parent is its label (shown through toString), pid its group id, childs its
	 * values.
	 */
	public static class TreeNode
	{
		public Object parent;
		
		public int pid;

		public List<Spec_value> childs = new ArrayList<Spec_value>();
		
		public void get(String string)
		{
		}
	}

	/**
	 * 得到treeviewdata;
	 * 
	 * @return
	 */
	public List<TreeNode> GetTreeNode()
	{
		return treeNodes;
	}

	/**
	 * 数据模型刷新;
	 * 
	 * @param treeNodes
	 */

	public void UpdateTreeNode(List<TreeNode> treeNodes)
	{
		// Each node needs at least one child and a non-null parent, since both are read below.
		this.treeNodes = treeNodes;
		selcet_spec_id = new Spec_value[this.treeNodes.size()];
		cslist.clear();
		for (int i = 0; i < this.treeNodes.size(); i++)
		{
			Spec_value cs=new Spec_value();
			cs.setGroup_id(this.treeNodes.get(i).pid);
			cs.setSpec_id(this.treeNodes.get(i).childs.get(0).getSpec_id());
			cs.setGroup_name(this.treeNodes.get(i).parent.toString());
			cs.setSpec_name(this.treeNodes.get(i).childs.get(0).getSpec_name());
			cslist.add(cs);
		}
		notifyDataSetChanged();
	}
	
	public void initSpec_select(){
		// Copies the dialog's default choices into select_spec; existing entries with the same
		// group ids are overwritten.
		select_spec.putAll(ChooseSpecDialog.instance.spec_default_map);
	}

	/**
	 * 删除所有根列表;
	 */
	public void RemoveAll()
	{
		treeNodes.clear();
	}

	public ChooseExpandableAdapter(Context context)
	{
		this.layoutInflater = LayoutInflater.from(context);
		this.parentContext=context;
	}

	/**
	 * Every group has exactly one child row, the grid holding all its values.
	 */
	public int getChildrenCount(int groupPosition)
	{
		// 二级目录
		return 1;
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		VHodler vholder = new VHodler();
		convertView = layoutInflater.inflate(R.layout.choose_style_item, null);
		vholder.choosegridview = (MyGridView) convertView
				.findViewById(R.id.choose_mygridview);
		// Each call builds a new value adapter for this group and routes grid taps to onItemClick.
		vholder.choosegridview.setAdapter(getMenuAdapter(groupPosition));
		vholder.choosegridview.setOnItemClickListener(this);
		return convertView;
	}

	static class VHodler
	{
		public MyGridView choosegridview;
	}

	public Object getGroup(int groupPosition)
	{
		return treeNodes.get(groupPosition).parent;
	}
	
	public int getpid(int groupPosition)
	{
		return treeNodes.get(groupPosition).pid;
	}

	public int getGroupCount()
	{
		return treeNodes.size();
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent)
	{
		Holder holder = new Holder();
		convertView = layoutInflater.inflate(R.layout.choose_goods_style_item,
				null);
		holder.classify_item_text = (TextView) convertView
				.findViewById(R.id.choose_style_text);
		holder.classify_item_text.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	static class Holder
	{
		public TextView classify_item_text;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * 设置二级类型适配器;
	 * 
	 * @param groupPosition
	 * @return
	 */
	private ChooseEleStyleAdapter getMenuAdapter(int groupPosition)
	{
		ArrayList<Spec_value> data = new ArrayList<Spec_value>();
		
		// New Spec_value copies are built, so the select flags set here leave the node's own
		// values untouched.
		int len=this.treeNodes.get(groupPosition).childs.size();
		int pid=this.treeNodes.get(groupPosition).pid;
		String groupname=this.treeNodes.get(groupPosition).parent.toString();
		for(int i=0;i<len;i++)
		{
			Spec_value specValue=new Spec_value();
			specValue.setSpec_id(this.treeNodes.get(groupPosition).childs.get(i).getSpec_id());
			specValue.setSpec_name(this.treeNodes.get(groupPosition).childs.get(i).getSpec_name());
			specValue.setGroup_name(groupname);
			specValue.setGroup_id(pid);
			// A stored choice marks the value whose spec id equals it; if none match, no value in
			// the grid is marked.
			if (select_spec.containsKey(pid)) {
				if (this.treeNodes.get(groupPosition).childs.get(i).getSpec_id() == select_spec.get(pid)) {
					specValue.setSelect(true);
				}
			}
			// With no stored choice for this group, the value whose spec id is the group's
			// default in cslist is marked.
			if(!select_spec.containsKey(pid)&&this.cslist.get(groupPosition).getSpec_id()==this.treeNodes.get(groupPosition).childs.get(i).getSpec_id())specValue.setSelect(true);
			data.add(specValue);
		}

		simperAdapter = new ChooseEleStyleAdapter(parentContext, data);
		return simperAdapter;
	}

	int cid;
	/*根据用户选择改变产品规格*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The grid's items are the copies from getMenuAdapter, so they carry both the group id and
		// the spec id.
		Spec_value clicked = (Spec_value) parent.getItemAtPosition(position);
		int gid=clicked.getGroup_id();
		cid = clicked.getSpec_id();
		
		// The choice is stored only when some group's first value has the same group id.
		for(int i=0;i<treeNodes.size();i++)
		if(gid==treeNodes.get(i).childs.get(0).getGroup_id()){
			select_spec.put(gid, cid);
		}
		
		// This empties the same list object given to UpdateTreeNode and returned by GetTreeNode,
		// so the caller's list is emptied as well.
		treeNodes.clear();
		for(int j=0;j<treeNodes.size();j++){
			treeNodes.get(j).pid=0;
			treeNodes.get(j).parent=null;
			treeNodes.get(j).childs.clear();
		}
		// Passes the whole selection map, not only the tapped value, along with the tapped spec
		// id.
		ChooseSpecDialog.instance.search_value(select_spec,cid);
	}
	
}
