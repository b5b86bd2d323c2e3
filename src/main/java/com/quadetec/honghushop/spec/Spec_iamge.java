/*
 * Holds one spec image entry: an integer id and a string, set through the two-argument constructor
 * or the setters.
 */
package com.quadetec.honghushop.spec;

public class Spec_iamge {
	private int spec_image_id;
	private String spec_iamge;
	
	public Spec_iamge() {}
	
	/**
	 * Stores both values as given, with no checks.
	 */
	public Spec_iamge(int spec_image_id,String spec_iamge) {
		this.spec_image_id=spec_image_id;
		this.spec_iamge=spec_iamge;
	}
	
	public int getSpec_image_id() {
		return spec_image_id;
	}
	public void setSpec_image_id(int spec_image_id) {
		this.spec_image_id = spec_image_id;
	}
	public String getSpec_iamge() {
		return spec_iamge;
	}
	public void setSpec_iamge(String spec_iamge) {
		this.spec_iamge = spec_iamge;
	}

}
