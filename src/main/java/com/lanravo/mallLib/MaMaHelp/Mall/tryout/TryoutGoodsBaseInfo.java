/*
 * Holds the base fields of one tryout goods entry as public fields with matching getters and
 * setters, so both paths read and write the same value. Every value is a String except end_time.
 * Price, amount and counts are therefore text and need parsing before any arithmetic. Implementing
 * Serializable lets the whole object be put into an Intent extra or a Bundle.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;

public class TryoutGoodsBaseInfo implements Serializable {
	public String id;
	public String goods_id;
    public String goods_name;
    public String goods_price;
    public String amount;
    public String goods_thumb;
    public String goods_link;
    public String topic_number;
    public String apply_nums;
    /**
     * The only numeric field: it reads 0 when never set, whereas the String fields read null.
     */
    public long end_time;
    public String status;
   
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getGoods_thumb() {
		return goods_thumb;
	}
	public void setGoods_thumb(String goods_thumb) {
		this.goods_thumb = goods_thumb;
	}
	public String getGoods_link() {
		return goods_link;
	}
	public void setGoods_link(String goods_link) {
		this.goods_link = goods_link;
	}
	public String getTopic_number() {
		return topic_number;
	}
	public void setTopic_number(String topic_number) {
		this.topic_number = topic_number;
	}
	public String getApply_nums() {
		return apply_nums;
	}
	public void setApply_nums(String apply_nums) {
		this.apply_nums = apply_nums;
	}
	
	public long getEnd_time() {
		return end_time;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
   
   
}
