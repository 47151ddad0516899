/*
 * Holds one entry in the user's "my tryout" list, with every date, status and count kept as raw
 * strings. getReportNum is the only conversion: it turns the report_nums string into a long and
 * returns 0 when that string cannot be parsed.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;

/**************
 * 试用中心---》我的试用
 * 
 *
 */
public class TryoutCenterMyTryout implements Serializable{

	private static final long serialVersionUID = 1L;

	/**试用申请id*/
	public String id;
	/**试用商品id*/
	public String goods_id;
	/**试用商品图片*/
	public String goods_thumb;
	/**是否精选*/
	public String is_choice;
	/**试用商品名称*/
	public String goods_name;
	public String amount;
	public String apply_nums;
	/**试用商品链接*/
	public String goods_link;
	/**退货状态*/
	public String reback_type;
	/**试用id*/
	public String try_id;
	/**试用状态*/
	public String status;
	/**试用状态的文字说明*/
	public String status_msg;
	/**试用成功btn操作类型*/
	public String type;
	/**试用申请日期*/
	public String apply_time;
	/**开始试用时间*/
	public String start_time;
	/**截至试用日期*/
	public String end_time;
	/**审核日期*/
	public String check_time;
	/**更新日期*/
	public String update_time;
	/**btn标题*/
	public String btn_title;
	/**报告时间*/
	public String report_time;
	/**报告数*/
	public String report_nums;

	/*****报告数，解析失败返回0*/
	public long getReportNum() {
		// Long.valueOf parses and auto-unboxes the value. Inputs such as null, "" or "3.5" throw
		// NumberFormatException, which is caught here.
		long reports = 0;
		try {
			reports = Long.valueOf(report_nums);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reports;
	}

}
