/*
 * Serializable goods line of an order: id, thumb, name, price, number and attribute. It also holds
 * comment content, comment_pic Images, a rating and MyPicture thumbs.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallOrderGoods implements Serializable {
	private static final long serialVersionUID = 1L;
	public String goods_id;
	public String goods_thumb;
	public String goods_name;
	public String shop_price;
	public String goods_number;
	public String product_attr;
	public String comment_content;
	public ArrayList<Images> comment_pic;
	public String rating_num;
	public List<MyPicture> thumb;
}
