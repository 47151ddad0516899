package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

/**
 * Plain goods bean whose accessors return and store fields unchanged, with no null checks or
 * defaults. It declares no serialVersionUID, so the JVM derives one from the class shape. Any
 * field change then makes earlier serialized forms unreadable.
 */
public class TryoutGoodsBaseInfo implements Serializable {

    public String id;
    public String goods_id;
    public String goods_name;
    public String goods_thumb;
    public String goods_price;
    public String status;
    /**
     * Unlike the counts, which stay strings, end_time is a long. No unit conversion is done here.
     */
    public long end_time;
    public String amount;// 试用数量
    public String apply_nums;// 申请数量
    public String topic_number;
    public String goods_link;

    /**
     * @return the amount
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @return the apply_nums
     */
    public String getApply_nums() {
        return apply_nums;
    }

    /**
     * @return the end_time
     */
    public long getEnd_time() {
        return end_time;
    }

    /**
     * @return the goods_id
     */
    public String getGoods_id() {
        return goods_id;
    }

    /**
     * @return the goods_link
     */
    public String getGoods_link() {
        return goods_link;
    }

    /**
     * @return the goods_name
     */
    public String getGoods_name() {
        return goods_name;
    }

    /**
     * @return the goods_price
     */
    public String getGoods_price() {
        return goods_price;
    }

    /**
     * @return the goods_thumb
     */
    public String getGoods_thumb() {
        return goods_thumb;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the topic_number
     */
    public String getTopic_number() {
        return topic_number;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * @param apply_nums the apply_nums to set
     */
    public void setApply_nums(String apply_nums) {
        this.apply_nums = apply_nums;
    }

    /**
     * @param end_time the end_time to set
     */
    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    /**
     * @param goods_id the goods_id to set
     */
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * @param goods_link the goods_link to set
     */
    public void setGoods_link(String goods_link) {
        this.goods_link = goods_link;
    }

    /**
     * @param goods_name the goods_name to set
     */
    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    /**
     * @param goods_price the goods_price to set
     */
    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * @param goods_thumb the goods_thumb to set
     */
    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param topic_number the topic_number to set
     */
    public void setTopic_number(String topic_number) {
        this.topic_number = topic_number;
    }

}
