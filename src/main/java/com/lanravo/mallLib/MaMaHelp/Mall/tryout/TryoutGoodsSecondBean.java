/*
 * Holds goods image links, a sub name and an H5 URL read from the "data" object of a JSON
 * response. parseData always returns a bean, even when the input cannot be read.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import org.json.JSONObject;

public class TryoutGoodsSecondBean {
	private String goods_img;
	private String goods_sub_name;
	private String goods_thumb;
	private String h5url;
	private String original_img;

	public static TryoutGoodsSecondBean parseData(String data){
		TryoutGoodsSecondBean secondBean=new TryoutGoodsSecondBean();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(data);
			// If "data" is missing or not an object, optJSONObject gives null and the next line
			// throws. The catch then returns the bean with every field null. A malformed string
			// fails the same way through JSONException. Keys missing from "data" become "" through
			// optString.
			JSONObject goodsjJsonObject=jsonObject.optJSONObject("data");
			secondBean.setGoods_img(goodsjJsonObject.optString("goods_img"));
			secondBean.setGoods_sub_name(goodsjJsonObject.optString("goods_sub_name"));
			secondBean.setGoods_thumb(goodsjJsonObject.optString("goods_thumb"));
			secondBean.setOriginal_img(goodsjJsonObject.optString("original_img"));
			secondBean.setH5url(goodsjJsonObject.optString("h5url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secondBean;
	}
	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_sub_name() {
		return goods_sub_name;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getH5url() {
		return h5url;
	}

	public String getOriginal_img() {
		return original_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public void setGoods_sub_name(String goods_sub_name) {
		this.goods_sub_name = goods_sub_name;
	}

	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public void setOriginal_img(String original_img) {
		this.original_img = original_img;
	}
}
