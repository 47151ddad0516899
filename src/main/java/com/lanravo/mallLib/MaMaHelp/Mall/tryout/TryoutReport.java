/*
 * Serializable record of one tryout report, filled by Gson from the allreport goods array, with
 * field names matching the JSON keys.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;

public class TryoutReport implements Serializable{

	public String goods_id;
	public String tid;
	public String user_id;
	public String user_avatar;
	public String username;
	public String try_id;
	public String recommend_order;
	public String report_id;
	public String nickname;
	public String goods_name;
	public String report_desc;
	public String report_name;
	public String report_img;
	
}
