/*
 * A Serializable record of eight String fields, built either empty and filled through setters or
 * in one call through the full constructor. The start and end times and the enable value stay raw
 * strings, so any parsing or comparison falls to whoever reads them.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallHomePageBanner implements Serializable{
	
	private String  ad_id;
	private String ad_type;
	private String ad_name;
	private String ad_link;
	private String ad_img;
	private String start_time;
	private String end_time;
	private String enable;
	
	/**
	 * The empty constructor leaves every field null until its setter is called.
	 */
	public MallHomePageBanner(){
		
	}

	/**
	 * Takes its arguments in field order, all Strings, so swapping two arguments still compiles
	 * and silently stores values in the wrong fields.
	 */
	public MallHomePageBanner(String ad_id,String ad_type, String ad_name,
			String ad_link, String ad_img, String start_time, String end_time,
			String enable) {
		super();
		this.ad_id = ad_id;
		this.ad_type = ad_type;
		this.ad_name = ad_name;
		this.ad_link = ad_link;
		this.ad_img = ad_img;
		this.start_time = start_time;
		this.end_time = end_time;
		this.enable = enable;
	}

	public String getAd_id() {
		return ad_id;
	}

	public String getAd_img() {
		return ad_img;
	}

	public String getAd_link() {
		return ad_link;
	}

	public String getAd_name() {
		return ad_name;
	}

	public String getAd_type() {
		return ad_type;
	}

	public String getEnable() {
		return enable;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public void setAd_img(String ad_img) {
		this.ad_img = ad_img;
	}

	public void setAd_link(String ad_link) {
		this.ad_link = ad_link;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}
