/*
 * A Serializable record of five String fields for a goods class, with an empty constructor, a full
 * constructor in field order, and a plain getter and setter for each field. Nothing here validates
 * or converts the values.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

/**
 * 商城首页商品分类
 */
public class MallHomePageClasses implements Serializable {
	private String cat_id;
	private String cat_name;
	private String cat_img;
	/**
	 * Held as a String, so ordering by it numerically needs the caller to parse it.
	 */
	private String sort_order;
	private String tree;
	
	public MallHomePageClasses() {
		super();
	}
	public MallHomePageClasses(String cat_id, String cat_name, String cat_img,
			String sort_order, String tree) {
		super();
		this.cat_id = cat_id;
		this.cat_name = cat_name;
		this.cat_img = cat_img;
		this.sort_order = sort_order;
		this.tree = tree;
	}
	public String getCat_id() {
		return cat_id;
	}
	public String getCat_img() {
		return cat_img;
	}
	public String getCat_name() {
		return cat_name;
	}
	public String getSort_order() {
		return sort_order;
	}
	public String getTree() {
		return tree;
	}
	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}
	public void setCat_img(String cat_img) {
		this.cat_img = cat_img;
	}
	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}
	public void setSort_order(String sort_order) {
		this.sort_order = sort_order;
	}
	public void setTree(String tree) {
		this.tree = tree;
	}
}
