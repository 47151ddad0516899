/*
 * Describes one goods entry on the tryout center home page, with its counts kept as strings. It
 * also holds a list of report authors as Report objects. getReportNums turns the report_nums
 * string into a number and returns 0 when that fails. Report is a non-static inner class, so each
 * Report is tied to, and serialized with, its enclosing goods entry.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;
import java.util.ArrayList;

/**************
 * 试用中心首页--》试用商品数据格式
 *
 */
public class TryoutCenterEssenceGoodsInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**申请试用人数*/
	public String apply_nums;
	/**试用id*/
	public String try_id;
	/**商品图片*/
	public String goods_thumb;
	/**商品名称*/
	public String goods_name;
	/**报告人数*/
	public String report_nums;
	/**是否精选*/
	public String is_choice;
	/**试用报告用户列表*/
	public ArrayList<Report> report;
		
	/**
	 * Parses report_nums as a base-10 long, so "12" gives 12. Null, empty or non-numeric text
	 * throws, the stack trace is printed, and 0 is returned.
	 */
	public long getReportNums() {
		long nums = 0;
		try {
			nums = Long.parseLong(report_nums);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nums;
	}	

	/**************
	 * 试用商品--》试用报告用户数据格式
	 *
	 */
	public class Report implements Serializable{

		private static final long serialVersionUID = 1L;
		
		/**试用报告id*/
		public String id;
		/**商品id*/
		public String goods_id;
		/**是否精选*/
		public String is_choice;
		/**评论数*/
		public String comments;
		/**报告简介*/
		public String content;
		/**试用申请id*/
		public String tid;
		/**试用报告用户id*/
		public String uid;
		/**试用报告用户昵称*/
		public String nickname;
		/**用户id*/
		public String user_id;
		/**试用报告用户宝宝信息：宝宝生日信息*/
		public String bbbirthday;
		/**试用报告用户宝宝信息：宝宝类型*/
		public String bbtype;	
		/**试用报告用户宝宝信息：宝宝性别*/
		public String bbgender;
		/**试用报告用户头像*/
		public String face;

	}

}
