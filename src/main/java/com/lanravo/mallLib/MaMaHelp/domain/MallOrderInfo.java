/*
 * Holds one order's fields together with a list of MallStatusCode entries, all set and read
 * through plain getters and setters. Unlike the domain classes around it, it does not implement
 * Serializable. Every field except mallStatusCodes is a String, amounts and fees included, so any
 * arithmetic or numeric comparison needs parsing first.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.util.List;

public class MallOrderInfo {
	
	/**
	 * The only non-String field. It is stored and returned as the same reference, so changes made
	 * through the getter affect this order.
	 */
	private List<MallStatusCode> mallStatusCodes;

	private String address;
	private String city;
	/**
	 * The coin and price values here and below are text, not numbers, so summing them directly
	 * would concatenate strings rather than add them.
	 */
	private String coin;
	private String coin_price;
	private String consignee;
	private String country;
	private String coupon;
	private String district;
	private String fav_price;
	private String goods_amount;
	private String mobile;
	private String order_amount;
	private String order_id;
	private String order_sn;
	/**
	 * The order, pay and shipping statuses are separate strings with no consistency check between
	 * them.
	 */
	private String order_status;
	private String parent_id;
	private String pay_status;
	private String province;
	private String sell_type;
	private String shipping_fee;
	private String shipping_status;
	private String status;
	private String status_style;

	public String getAddress() {
		return address;
	}

	public String getCity() {
		return city;
	}

	public String getCoin() {
		return coin;
	}

	public String getCoin_price() {
		return coin_price;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getCountry() {
		return country;
	}

	public String getCoupon() {
		return coupon;
	}

	public String getDistrict() {
		return district;
	}

	public String getFav_price() {
		return fav_price;
	}

	public String getGoods_amount() {
		return goods_amount;
	}
	
	/**
	 * Returns the stored list itself, which is null until setMallStatusCodes is called.
	 */
	public List<MallStatusCode> getMallStatusCodes() {
		return mallStatusCodes;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getProvince() {
		return province;
	}

	public String getSell_type() {
		return sell_type;
	}

	public String getShipping_fee() {
		return shipping_fee;
	}

	public String getShipping_status() {
		return shipping_status;
	}

	public String getStatus() {
		return status;
	}

	public String getStatus_style() {
		return status_style;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}

	public void setCoin_price(String coin_price) {
		this.coin_price = coin_price;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setFav_price(String fav_price) {
		this.fav_price = fav_price;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	
	/**
	 * Keeps the caller's list without copying, so later edits by the caller show through
	 * getMallStatusCodes.
	 */
	public void setMallStatusCodes(List<MallStatusCode> mallStatusCodes) {
		this.mallStatusCodes = mallStatusCodes;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setSell_type(String sell_type) {
		this.sell_type = sell_type;
	}

	public void setShipping_fee(String shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatus_style(String status_style) {
		this.status_style = status_style;
	}

}
