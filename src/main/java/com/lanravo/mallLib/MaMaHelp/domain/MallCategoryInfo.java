/*
 * Bundles five lists into one Serializable object: brands, comments, goods classes and two lists
 * of MallHomePageRecommend. Its getters and setters store and return the list references exactly
 * as given, with no copying or null checks.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class MallCategoryInfo implements Serializable{
	
	private ArrayList<Brand> brands;
	private ArrayList<MallHomePageComment> comments;
	private ArrayList<MallHomePageClasses> goodsClasses;
	/**
	 * newSolds and rcecommends share the element type MallHomePageRecommend and differ only in
	 * which field holds them.
	 */
	private ArrayList<MallHomePageRecommend> newSolds;
	private ArrayList<MallHomePageRecommend> rcecommends;
	
	public ArrayList<Brand> getBrands() {
		return brands;
	}
	public ArrayList<MallHomePageComment> getComments() {
		return comments;
	}
	public ArrayList<MallHomePageClasses> getGoodsClasses() {
		return goodsClasses;
	}
	public ArrayList<MallHomePageRecommend> getNewSolds() {
		return newSolds;
	}
	public ArrayList<MallHomePageRecommend> getRcecommends() {
		return rcecommends;
	}
	public void setBrands(ArrayList<Brand> brands) {
		this.brands = brands;
	}
	public void setComments(ArrayList<MallHomePageComment> comments) {
		this.comments = comments;
	}
	public void setGoodsClasses(ArrayList<MallHomePageClasses> goodsClasses) {
		this.goodsClasses = goodsClasses;
	}
	public void setNewSolds(ArrayList<MallHomePageRecommend> newSolds) {
		this.newSolds = newSolds;
	}
	public void setRcecommends(ArrayList<MallHomePageRecommend> rcecommends) {
		this.rcecommends = rcecommends;
	}
	
	
}
