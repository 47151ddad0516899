/*
 * Static helpers for the mall screens. They split a millisecond duration into day, hour, minute
 * and second parts for countdown text, build image-loader display options, and compare dotted
 * version strings. They also check installed payment clients, show a payment help dialog whose
 * buttons open pages in WebActivity, and split colon-separated strings. compareVersion feeds
 * isExistClient, and isExistClient in turn chooses which page the dialog's first payment button
 * opens.
 */
package com.lanravo.mallLib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lmbang.content.pm.PackageMgr;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Utilities {
	/**
	 * 秒杀倒计时计算
	 * 
	 * @param millSeconds
	 *            毫秒
	 * @return
	 */
	public static String countDownTimer(long millSeconds) {
		// Each unit is the remainder after the larger units, using truncating long division. For
		// example, 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
		long day = millSeconds / (24 * 60 * 60 * 1000);
		long hour = (millSeconds - day * 24 * 60 * 60 * 1000)
				/ (60 * 60 * 1000);
		long minute = (millSeconds - day * 24 * 60 * 60 * 1000 - hour * 60
				* 60 * 1000) / (60 * 1000);
		long second = (millSeconds - day * 24 * 60 * 60 * 1000 - hour * 60
				* 60 * 1000 - minute * 60 * 1000) / 1000;

		StringBuffer timerStr = new StringBuffer();
		// When at least one whole day remains, only the day count with the 天 suffix is shown, so
		// 90061000 ms becomes "1天". Otherwise the result is zero-padded HH:MM:SS, so 3725000 ms
		// becomes "01:02:05".
		if (day > 0) {
			timerStr.append(day);
			timerStr.append("天");
		} else {
			if (hour < 10) {
				timerStr.append("0");
			}
			timerStr.append(hour);
			timerStr.append(":");
			if (minute < 10) {
				timerStr.append("0");
			}
			timerStr.append(minute);
			timerStr.append(":");
			if (second < 10) {
				timerStr.append("0");
			}
			timerStr.append(second);
		}

		return timerStr.toString();
	}

	/**
	 * 特卖秒杀倒计时
	 * 
	 * @param millSeconds
	 * @return
	 */
	public static String[] getSpecialSellingSecKillTime(long millSeconds) {
		long day = millSeconds / (24 * 60 * 60 * 1000);
		long hour = (millSeconds - day * 24 * 60 * 60 * 1000)
				/ (60 * 60 * 1000);
		long minute = (millSeconds - day * 24 * 60 * 60 * 1000 - hour * 60
				* 60 * 1000) / (60 * 1000);
		long second = (millSeconds - day * 24 * 60 * 60 * 1000 - hour * 60
				* 60 * 1000 - minute * 60 * 1000) / 1000;

		// Holds only the hours, minutes and seconds left within the current day, each padded to
		// two digits; whole days are not part of the result. For example, 90061000 ms gives
		// {"01","01","01"}.
		String[] arr = new String[3];

		if (hour < 10) {
			arr[0] = "0" + hour;
		} else {
			arr[0] = String.valueOf(hour);
		}

		if (minute < 10) {
			arr[1] = "0" + minute;
		} else {
			arr[1] = String.valueOf(minute);
		}

		if (second < 10) {
			arr[2] = "0" + second;
		} else {
			arr[2] = String.valueOf(second);
		}

		return arr;
	}

	public static DisplayImageOptions createNoRoundedDisplayImageOptions(
			int resId) {
		// Shorthand with disk caching on and memory caching off.
		return createNoRoundedDisplayImageOptions(resId, true, false);
	}

	/**
	 * 获得两个时间（毫秒数）相距的天数
	 * 
	 * @param time
	 * @return
	 */
	public static long getDifferDay(long time) {
		// Partial days are truncated, so 129600000 ms (a day and a half) gives 1.
		long days = time / (60 * 60 * 1000 * 24);
		return days;
	}

	/**
	 * 获得两个时间（毫秒数）相距的小时(去掉整天后剩下的小时)
	 * 
	 * @param time
	 * @return
	 */
	public static long getDifferHours(long time) {
		long days = getDifferDay(time);
		// Hours left after removing whole days, so 93600000 ms (one day plus two hours) gives 2.
		// The int constant 86400000 fits in an int, and multiplying by the long day count is done
		// in long.
		long hour = (time - days * (60 * 60 * 1000 * 24))
				/ (60 * 60 * 1000);
		return hour;
	}

	/**
	 * 获得两个时间（毫秒数）相距的分钟（去掉整天和整小时剩下的分钟）
	 * 
	 * @param time
	 * @return
	 */
	public static long getDifferMinute(long time) {
		long days = getDifferDay(time);
		long hour = (time - days * (60 * 60 * 1000 * 24))
				/ (60 * 60 * 1000);
		// Minutes left after removing whole days and whole hours.
		long minute = (time - days * (60 * 60 * 1000 * 24) - hour
				* (60 * 60 * 1000))
				/ (60 * 1000);
		return minute;
	}

	public static DisplayImageOptions createNoRoundedDisplayImageOptions(
			int resId, boolean cached, boolean cacheInMemory) {
		// The same resource is used as the placeholder while loading, for an empty URI and on
		// failure. Images are scaled to exactly the target size, decoded as ARGB_8888, and EXIF
		// data is taken into account.
		return new DisplayImageOptions.Builder()
				.delayBeforeLoading(0).showImageOnLoading(resId)
				.showImageForEmptyUri(resId).showImageOnFail(resId)
				.cacheInMemory(cacheInMemory).cacheOnDisk(cached)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	/**
	 * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
	 * 
	 * @param srcVersion
	 * @param destVersion
	 * @return
	 */
	public static int compareVersion(String srcVersion, String destVersion) {
		List<String> sv = new ArrayList<String>();
		List<String> dv = new ArrayList<String>();
		// The split parts are copied into ArrayLists because Arrays.asList returns a fixed-size
		// list, and the padding below has to add elements.
		sv.addAll(Arrays.asList(srcVersion.split("\\.")));
		dv.addAll(Arrays.asList(destVersion.split("\\.")));

		int maxLen = 0;
		if (sv.size() > dv.size()) {
			maxLen = sv.size();
		} else {
			maxLen = dv.size();
		}

		// The shorter list is padded with "0" parts, so "1.2" and "1.2.0" compare equal.
		if (sv.size() < maxLen) {
			while (sv.size() < maxLen) {
				sv.add("0");
			}
		}

		if (dv.size() < maxLen) {
			while (dv.size() < maxLen) {
				dv.add("0");
			}
		}

		for (int i = 0; i < maxLen; i++) {
			// Parts are compared as integers, so "1.10" vs "1.9" returns 10 - 9 = 1. A non-numeric
			// part throws NumberFormatException, and a null argument fails at split.
			if (Integer.parseInt(sv.get(i)) != Integer.parseInt(dv.get(i))) {
				return Integer.parseInt(sv.get(i))
						- Integer.parseInt(dv.get(i));
			}
		}

		return 0;
	}
	
	public static final String MM_PACKAGENAME = "com.tencent.mm";
	/**
	 * 判断是否安装了支付宝客户端，并且客户端支持支持在外开放
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isExistClient(Context mContext) {
		boolean result = false;
		String packageName = "com.eg.android.AlipayGphone";

		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed; that
			// case is caught and yields false.
			PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_META_DATA);
			if (packageInfo != null
					&& compareVersion(packageInfo.versionName, "7.0.0.0602") >= 0) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}
	/**
	 * 支付说明提示框
	 * @param context
	 * @param view 
	 * @param isFirstPay 首次支付
	 * 
	 */
	public static void showNoPayCarefullyDialog(final Context context,
			View view,boolean isFirstPay) {

		final Dialog mDialog = new Dialog(context, R.style.dialog);
		view = LayoutInflater.from(context)
				.inflate(R.layout.lmall_nopay_carefully, null);
		// The freshly inflated layout replaces the view parameter and is shown full width with
		// wrapped height.
		mDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mDialog.show();
		
		final View btnCancel = view.findViewById(R.id.btnCancel);          
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				
			}
		});
		
		String title;
		
		TextView tvDes = (TextView) view.findViewById(R.id.tvDes);
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		
		// On a first payment, the "no buy" title is shown and the description is hidden; otherwise
		// the other title is shown with the description visible.
		if(isFirstPay){
			title = context.getString(R.string.pay_carefully_no_buy_tip);
			tvDes.setVisibility(View.GONE);
		}else{
			title = context.getString(R.string.pay_carefully_buy_tip);
			tvDes.setVisibility(View.VISIBLE);
		}
		
		tvTitle.setText(title);
		
		TextView tvAlipay = (TextView)view.findViewById(R.id.tvAlipay);
		TextView tvWX = (TextView)view.findViewById(R.id.tvWX);
		TextView tvUnionPay = (TextView)view.findViewById(R.id.tvUnionPay);
		
		tvAlipay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WebActivity.class);
				
				// The client check runs on each click, not when the dialog is built, and chooses
				// between the app page and the wap page.
				if (isExistClient(context)) {
					intent.putExtra("url", "http://product.shop.example/other/mall/alipay.html");
				}else{
					intent.putExtra("url", "http://product.shop.example/other/mall/wapalipay.html");
				}
				
				intent.putExtra("title", context.getString(R.string.alipay_carefully_title));
				
				
				context.startActivity(intent);
			}
		});
		
		ApplicationInfo mmInfo = null;
		mmInfo = PackageMgr.getInstalledApplication(context, MM_PACKAGENAME);
		
		// A null result is treated as not installed: the tvWX row and its divider are hidden and
		// get no click listener.
		if (mmInfo == null) {
			final View wxLine = view.findViewById(R.id.wxLine);
			tvWX.setVisibility(View.GONE);
			wxLine.setVisibility(View.GONE);
		}
		else{
			tvWX.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,WebActivity.class);
					intent.putExtra("url", "http://product.shop.example/other/mall/wechat.html");
					intent.putExtra("title", context.getString(R.string.wechat_carefully_title));
					
					
					context.startActivity(intent);
				}
			});
		}
		
		tvUnionPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WebActivity.class);
				intent.putExtra("url", "http://product.shop.example/other/mall/unionpay.html");
				intent.putExtra("title", context.getString(R.string.unionpay_carefully_title));
				
				
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Splits on every colon and keeps empty parts between colons but not an empty tail. For
	 * example, "a::b" gives [a, "", b], "a:" gives [a], and a null or empty input gives an empty
	 * list.
	 */
	public static List<String> getTypeAndId(String description) {
		List<String> params = new ArrayList<String>();
		if (!TextUtils.isEmpty(description)) {
			while (true) {
				int pos = description.indexOf(":");
				if (pos == -1) {
					if (!TextUtils.isEmpty(description)) {
						params.add(description);
					}
					break;
				} else {
					params.add(description.substring(0, pos));
					description = description.substring(pos + 1);
				}
			}
		}
		return params;
	}
}
