/*
 * Groups the sections of a special-sale page: banners, ads, top goods, entrances, announcement
 * bars, one seckill block, today's hot goods and selling rows. Each class declared here has its
 * own serialVersionUID of 1.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

import com.lanravo.mallLib.MaMaHelp.domain.GoodsListInfo;
import java.util.ArrayList;

public class SpecialSelling implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Banners and ads share one element type, SpecialSellingAd.
	 */
	public ArrayList<SpecialSellingAd> banners;
	public ArrayList<SpecialSellingAd> ads;
	public ArrayList<SpecialSellingTop> tops;
	public ArrayList<SpecialSellingEntrance> entrance;
	public ArrayList<AnnouncementBar> bars;
	public Seckill seckill;
	public ArrayList<TodayHotGoods> hotGoodses;
	public ArrayList<SellingItem> sellingItems;

	public static class SpecialSellingAd implements Serializable {
		private static final long serialVersionUID = 1L;
		public String ad_id;
		public String ad_img;
		public String ad_link;
		public String ad_type;
		public String typeid;
	}

	/**
	 * Adds nothing to GoodsListInfo except its own version id.
	 */
	public static class SpecialSellingTop extends GoodsListInfo {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Declares no fields, so a serialized bar carries no data of its own.
	 */
	public static class AnnouncementBar implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * The seckill block is just its list of goods.
	 */
	public static class Seckill implements Serializable {
		private static final long serialVersionUID = 1L;
		public ArrayList<SeckillGoods> goods;
	}

	/**
	 * Declares no fields of its own.
	 */
	public static class SeckillGoods implements Serializable {
		private static final long serialVersionUID = 1L;
	}

	public static class TodayHotGoods extends GoodsListInfo {
		private static final long serialVersionUID = 1L;
	}
}
