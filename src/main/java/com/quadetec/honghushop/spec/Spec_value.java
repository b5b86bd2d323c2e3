/*
 * Mutable spec value carrying its own id, its group's id and name, its own name and a selection
 * flag. The getters read back all of these except the group name.
 */
package com.quadetec.honghushop.spec;

/**
 * A spec value within its group; select marks the value chosen on screen.
 */
public class Spec_value {
	private int spec_id;
	private int group_id;
	private String group_name;
	private String spec_name;
	/**
	 * Starts false for each new value, and setting it does not clear any other value of the same
	 * group.
	 */
	private boolean select;

	public Spec_value() {}

	/**
	 * Leaves group_name null and select false until setGroup_name and setSelect fill them.
	 */
	public Spec_value(int spec_id,int group_id,String spec_name) {
		this.spec_id=spec_id;
		this.group_id=group_id;
		this.spec_name=spec_name;
	}

	public int getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}
	public int getGroup_id() {
		return group_id;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}

}
