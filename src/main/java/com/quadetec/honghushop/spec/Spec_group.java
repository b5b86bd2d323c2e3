/*
 * Mutable pair of a spec group's id and name, created empty and then filled by setters, or given
 * both values at once.
 */
package com.quadetec.honghushop.spec;

/**
 * A spec group, such as colour or size.
 */
public class Spec_group {
	private int group_id;
	private String group_name;

	/**
	 * Leaves group_id at 0 and group_name null until they are set.
	 */
	public Spec_group() {}

	public Spec_group(int group_id,String group_name) {
		this.group_id=group_id;
		this.group_name=group_name;
	}

	public int getGroup_id() {
		return group_id;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

}
