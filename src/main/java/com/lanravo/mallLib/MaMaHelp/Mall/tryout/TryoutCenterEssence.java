/*
 * Holds the tryout center home page data: a list of banners and a list of goods entries. Every
 * part implements Serializable, so the whole structure can be serialized together.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;
import java.util.ArrayList;

/**************
 * 试用中心首页数据
 *
 */
public class TryoutCenterEssence implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Banner is a non-static inner class, so each Banner keeps a reference to its enclosing
	 * TryoutCenterEssence. Serializing a Banner therefore also serializes that outer object.
	 */
	public ArrayList<Banner> banner;
	public ArrayList<TryoutCenterEssenceGoodsInfo> goods;	

	/**************
	 * 试用中心首页--》Banner图
	 *
	 */
	public class Banner implements Serializable{

		private static final long serialVersionUID = 1L;
		
		/**要投放的广告链接地址*/
		public String ad_link;
		/**Banner标题*/
		public String title;	
		/**banner类型*/
		public String type;	
		/**banner图*/
		public String thumb;
		/**banner_id*/
		public String banner_id;

	}

}
