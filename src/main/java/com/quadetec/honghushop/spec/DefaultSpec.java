package com.quadetec.honghushop.spec;

/**
 * One spec of a goods' default combination: its id and name.
 */
public class DefaultSpec {
	/**
	 * spec_id reads 0 and spec_name null until set.
	 */
	private int spec_id;
	private String spec_name;

	public int getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}
	public String getSpec_name() {
		return spec_name;
	}
	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

}
