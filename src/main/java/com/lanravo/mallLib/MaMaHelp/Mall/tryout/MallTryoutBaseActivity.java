/*
 * Base activity for tryout screens that fills one shared product header (thumbnail, name, apply
 * and amount counts, end date) from three different item types, and binds the title bar. Each
 * initBaseView variant looks up the header views itself, so it only works after a layout
 * containing those ids has been set. Missing values fall back to a placeholder image, an empty
 * title or zero counts instead of leaving views unset. initTitle wires the back button to finish
 * the activity and looks up the commit button.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.utils.StringUtils;
import com.lanravo.mallLib.view.DisplayOptionsFactory;

public class MallTryoutBaseActivity extends BaseActivity {
	public TextView titleTextView;
	public Button backButton;
	public Button commitbutton;
	ImageView ivIcon;
	TextView tvTitle;
	TextView tvNum;
	TextView tvDate;
	public RelativeLayout tryoutreportbaselayout;
	/**
	 * Shared ImageLoader instance; images are shown with the inherited options field.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	@Override
	protected void initViews() {
	}
	
	/**
	 * Header view fields are looked up again on every call, so this may run after any
	 * setContentView that has these ids.
	 */
	public void initBaseView(TryoutCenterDay.TryoutCenterDayItem item){
		tryoutreportbaselayout = (RelativeLayout) findViewById(R.id.tryoutreportbaselayout);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvDate = (TextView) findViewById(R.id.tvDate);
		String imageUrl = item.goods_thumb;
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, ivIcon, options);
		}else {
			ivIcon.setImageResource(R.drawable.lmall_goodspicloadinglit);
		}
		String title = item.goods_name;
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}else {
			tvTitle.setText("");
		}
		String apply_nums = item.apply_nums;
		String amount = item.amount;
		if (TextUtils.isEmpty(apply_nums) || TextUtils.isEmpty(amount)) {
			// The string resource has {2} and {1} placeholders; if either count is empty both
			// become "0", otherwise apply_nums "35" and amount "10" give {2}→35 and {1}→10.
			tvNum.setText(getResources().getString(R.string.tryout_center_day_num_text).replace("{2}", "0").replace("{1}", "0"));
		}else {
			tvNum.setText(getResources().getString(R.string.tryout_center_day_num_text).replace("{2}", item.apply_nums).replace("{1}", item.amount));
		}
		DisplayOptionsFactory.create(item.end_time);
		// end_time is turned into a string by concatenating "" before formatting, and shown after
		// the end-time label.
		tvDate.setText("结束时间  "+StringUtils.formatDate(item.end_time+""));
		
	}
	
	public void initBaseViewSecond(TryoutGoodsBaseInfo item){
		tryoutreportbaselayout = (RelativeLayout) findViewById(R.id.tryoutreportbaselayout);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvDate = (TextView) findViewById(R.id.tvDate);
		String imageUrl = item.goods_thumb;
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, ivIcon, options);
		}else {
			ivIcon.setImageResource(R.drawable.lmall_goodspicloadinglit);
		}
		String title = item.goods_name;
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}else {
			tvTitle.setText("");
		}
		String apply_nums = item.apply_nums;
		String amount = item.amount;
		if (TextUtils.isEmpty(apply_nums) || TextUtils.isEmpty(amount)) {
			tvNum.setText(getResources().getString(R.string.tryout_center_day_num_text).replace("{2}", "0").replace("{1}", "0"));
		}else {
			tvNum.setText(getResources().getString(R.string.tryout_center_day_num_text).replace("{2}", item.apply_nums).replace("{1}", item.amount));
		}
		DisplayOptionsFactory.create(item.end_time);
		tvDate.setText("结束时间  "+StringUtils.formatDate(item.end_time+""));
	}
	
	public void initBaseViewThird(TryOutGoodsDetail detail){
		tryoutreportbaselayout = (RelativeLayout) findViewById(R.id.tryoutreportbaselayout);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvDate = (TextView) findViewById(R.id.tvDate);
		
		// goods_thumb is a list here; only its first entry is shown, and a null or empty list
		// gives null, which falls to the placeholder image.
		String imageUrl = detail.goods_thumb != null && !detail.goods_thumb.isEmpty() ? detail.goods_thumb.get(0) : null;
		if (!TextUtils.isEmpty(imageUrl)) {
			imageLoader.displayImage(imageUrl, ivIcon, options);
		}else {
			ivIcon.setImageResource(R.drawable.lmall_goodspicloadinglit);
		}
		String title = detail.goods_name;
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}else {
			tvTitle.setText("");
		}
		String apply_nums = detail.apply_nums;
		String amount = detail.amount;
		if (TextUtils.isEmpty(apply_nums) || TextUtils.isEmpty(amount)) {
			tvNum.setText(getResources().getString(R.string.tryout_center_day_num_text).replace("{2}", "0").replace("{1}", "0"));
		}else {
			tvNum.setText(getResources().getString(R.string.tryout_center_day_num_text).replace("{2}", detail.apply_nums).replace("{1}", detail.amount));
		}
		// end_time is a string in this type and is parsed as a long, so a non-numeric value throws
		// NumberFormatException; when it is empty tvDate keeps its layout text.
		if (!StringUtils.isEmpty(detail.end_time)) {
			DisplayOptionsFactory.create(Long.parseLong(detail.end_time));
			tvDate.setText("结束时间  "+StringUtils.formatDate(detail.end_time+""));
		}
	}

	@Override
	public void initTitle(String title) {
		// The title is set unconditionally here, and the back button closes this activity.
		titleTextView = (TextView) findViewById(R.id.tvName);
		titleTextView.setText(title);
		backButton = (Button) findViewById(R.id.back_button);
		if (!StringUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// commitbutton stays null until initTitle has run, so subclasses must call it before using
		// the button.
		commitbutton=(Button)findViewById(R.id.commitbutton);
	}
	


}
