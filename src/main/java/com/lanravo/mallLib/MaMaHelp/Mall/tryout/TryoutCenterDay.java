/*
 * Holds one day's tryout listing as two lists of items: those whose trial is running and those not
 * yet begun. Each item can render a countdown text. getDate counts from the current time to
 * end_time when isStart is 0, and to start_time otherwise. It then builds zero-padded days, hours
 * and minutes, taking the hours from DisplayOptionsFactory.getHours.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import com.lanravo.mallLib.view.DisplayOptionsFactory;

import java.io.Serializable;
import java.util.ArrayList;

/********************
 * 每日试用数据
 *
 */
public class TryoutCenterDay implements Serializable{

	private static final long serialVersionUID = 1L;
	
	//试用中的商品
	public ArrayList<TryoutCenterDayItem> start;
	//即将试用的商品
	public ArrayList<TryoutCenterDayItem> unstart;

	/********************
	 * 每日试用单个商品的数据格式
	 *
	 */
	public class TryoutCenterDayItem implements Serializable{

		private static final long serialVersionUID = 1L;
		
		/***申请试用的id*/
		public String id;
		/**试用商品图片*/
		public String goods_thumb;
		/***试用商品名称*/
		public String goods_name;
		/**试用商品id*/
		public String goods_id;
		/***申请试用人数*/
		public String apply_nums;
		/***是否已开始*/
		public int isStart;
		/**试用商品的原价，正常价*/
		public String goods_price;
		/**状态*/
		public String status;
	    /**结束时间（秒）*/
	    public long end_time;
	    /**开始时间（秒）*/
	    public long start_time;
	    public String amount;
				
		/**倒计时文本，格式为 XX天XX时XX分*/
		public String getDate() {
			String strings = "";
			long currentTime;
			long days;
			long hours;
			long minutes;
			try {
				if (isStart == 0) {
					// Both times are in seconds, so they are scaled by 1000 to compare with
					// currentTimeMillis. If the target has already passed, the result is negative.
					currentTime = end_time * 1000 - System.currentTimeMillis();
				} else {
					currentTime = start_time * 1000 - System.currentTimeMillis();
				}
				// A day is 86,400,000 ms, and integer division drops the remainder. For example,
				// 90,000,000 ms gives 1 day. A negative span gives 0 or less, which falls to the
				// "00" branch.
				days = currentTime / (1 * 24 * 60 * 60 * 1000);
				StringBuffer buffer = new StringBuffer();
				// Values from 1 to 9 get a leading zero, so 3 becomes "03天". Zero or negative
				// values print as "00".
				if (days > 9) {
					buffer.append(days);
					buffer.append("天");
				} else if (days > 0 && days <= 9) {
					buffer.append(0);
					buffer.append(days);
					buffer.append("天");
				} else {
					buffer.append("00");
					buffer.append("天");
				}
				hours = DisplayOptionsFactory.getHours(currentTime);
				if (hours > 9) {
					buffer.append(hours);
					buffer.append("时");
				} else if (hours > 0 && hours <= 9) {
					buffer.append(0);
					buffer.append(hours);
					buffer.append("时");
				} else {
					buffer.append("00");
					buffer.append("时");
				}
				// Whole days, and the hours reported by getHours, are taken out of the span. The
				// rest is then divided by 60,000 to get whole minutes.
				minutes = currentTime
						- (currentTime / (1 * 24 * 60 * 60 * 1000))
						* (1 * 24 * 60 * 60 * 1000)
						- DisplayOptionsFactory.getHours(currentTime)
						* (60 * 60 * 1000);
				minutes = minutes / (60 * 1000);
				if (minutes > 9) {
					buffer.append(minutes);
					buffer.append("分");
				} else if (minutes > 0 && minutes <= 9) {
					buffer.append(0);
					buffer.append(minutes);
					buffer.append("分");
				} else if (days == 0 && hours == 0) {
					buffer.append("01");
					buffer.append("分");
				} else {
					buffer.append("00");
					buffer.append("分");
				}
				strings = buffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strings;
		}

	}

}
