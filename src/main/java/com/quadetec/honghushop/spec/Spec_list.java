package com.quadetec.honghushop.spec;

/**
 * One spec id of a combination: spec_rel is the whole combination key (e.g. "12|15") and
 * goods_id the goods it stands for.
 */
public class Spec_list {
	private int goods_id;
	private int spec_id;
	/**
	 * One entry per spec id, all sharing spec_rel and goods_id; "12|15" gives two entries, with
	 * spec_id 12 and 15.
	 */
	private String spec_rel;

	public int getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}
	public int getSpec_id() {
		return spec_id;
	}
	public void setSpec_id(int spec_id) {
		this.spec_id = spec_id;
	}
	public String getSpec_rel() {
		return spec_rel;
	}
	public void setSpec_rel(String spec_rel) {
		this.spec_rel = spec_rel;
	}

}
