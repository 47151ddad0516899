/*
 * Serializable data holder for one tryout goods item's detail, with public fields and no logic.
 * Most values are Strings, the thumbnails, options and topics are ArrayLists, and the remind flag
 * and status are ints.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.lanravo.mallLib.MaMaHelp.domain.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class TryOutGoodsDetail implements Serializable{
	public String about;
	public String amount;
	public String apply_nums;
	public String end_time;
	public String goods_id;
	public String goods_link;
	public String goods_name;
	public String goods_price;
	public String goods_sub_name;
	public ArrayList<String> goods_thumb;
	public String h5url;
	public String msg;
	public ArrayList<String> option;
	public String ret;
	public String start_time;
	public String topic_number;
	public String type;
	public ArrayList<Topic> topicList;
	public int is_remind;
	public int status;
}
