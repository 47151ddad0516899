/*
 * A Serializable record of eight String fields describing one recommended goods item. Six fields
 * have both a getter and a setter. country_img and is_sale have getters only, so nothing in this
 * class can assign them.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallHomePageRecommend implements Serializable {
	private String country_img;
	private String goods_brief;
	private String goods_id;
	private String goods_name;
	private String goods_thumb;
	private String haitao_country;
	/**
	 * Read-only here: no setter exists, so this stays null unless assigned outside these methods.
	 */
	private String is_sale;
	private String shop_price;
	
	public String getCountry_img() {
		return country_img;
	}
	public String getGoods_brief() {
		return goods_brief;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public String getHaitao_country() {
		return haitao_country;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public String getShop_price() {
		return shop_price;
	}
	public void setGoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public void setHaitao_country(String haitao_country) {
		this.haitao_country = haitao_country;
	}
	public void setShop_price(String shop_price) {
		this.shop_price = shop_price;
	}

}
