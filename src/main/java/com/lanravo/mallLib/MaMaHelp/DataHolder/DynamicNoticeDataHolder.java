/*
 * Builds and rebinds one list row for an activity notice: the acting user's avatar, a
 * "nickname:act_text" label, a date, and a detail area whose content depends on act_type.
 * onCreateView inflates the row, fills it and stores its child views in a ViewHolder tag.
 * onUpdateView reads those views back from the tag when the adapter reuses the row, so it only
 * works on views that onCreateView produced. Both methods load every avatar with the shared
 * mDefalutImageOptions.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.ViewHolder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.ActionData;
import com.lanravo.mallLib.MaMaHelp.domain.DynamicNotice;
import com.lanravo.mallLib.view.Utilities;

public class DynamicNoticeDataHolder extends DataHolder{

	/**
	 * Display options for both avatars, with the default user head drawable as the fallback image;
	 * built once in the constructor and used instead of the options array handed to super.
	 */
	private DisplayImageOptions mDefalutImageOptions;
	
	public DynamicNoticeDataHolder(Object data, DisplayImageOptions[] options) {
		super(data, options);
		mDefalutImageOptions = Utilities.createNoRoundedDisplayImageOptions(R.drawable.lmall_default_user_head);
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View view = LayoutInflater.from(context).inflate(R.layout.lmall_dynamic_notice_item, null);
		DynamicNotice notice = (DynamicNotice) data;
		RoundedImageView ivOtherUserIcon = (RoundedImageView) view.findViewById(R.id.ivOtherUserIcon);
		TextView tvOtherName = (TextView) view.findViewById(R.id.tvOtherName);
		TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
		ImageView ivMySelfIcon = (ImageView) view.findViewById(R.id.ivMySelfIcon);
		TextView tvMySelfNameOrConetent = (TextView) view.findViewById(R.id.tvMySelfNameOrConetent);
		
		ImageLoader.getInstance().displayImage(notice.user.face, ivOtherUserIcon,mDefalutImageOptions);
		// Joins nickname and act_text with a colon; for example, nickname "A" and act_text "B"
		// show "A:B".
		tvOtherName.setText(notice.user.nickname+":"+notice.act_text);
		tvDate.setText(notice.getDateline());
		// The second icon starts hidden; only act_type "2" makes it visible and loads the face
		// from the action data.
		ivMySelfIcon.setVisibility(View.GONE);
		String act_type = notice.act_type;
		// Comparing against the literal keeps a null act_type out of every branch. Types 1 and 6
		// show content, 3 shows desc, 5 shows goods_name and 4 reuses act_text; every branch
		// except 4 reads getRealActionData().
		if ("1".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String content = actData.content;
			tvMySelfNameOrConetent.setText(content);
		}else if ("2".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			tvMySelfNameOrConetent.setText(actData.nickname);
			ivMySelfIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(actData.face,ivMySelfIcon,mDefalutImageOptions);
		}else if ("3".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String desc = actData.desc;
			tvMySelfNameOrConetent.setText(desc);
		}else if ("4".equals(act_type)) {
			tvMySelfNameOrConetent.setText(notice.act_text);
		}else if ("5".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String goods_name = actData.goods_name;
			tvMySelfNameOrConetent.setText(goods_name);
		}else if ("6".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String content = actData.content;
			tvMySelfNameOrConetent.setText(content);
		}
		ivOtherUserIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// tvOtherName is stored twice, at indexes 1 and 2, so onUpdateView reads the date from
		// index 3, the second icon from 4 and the detail text from 5; this order must stay in step
		// with onUpdateView.
		ViewHolder holder = new ViewHolder(ivOtherUserIcon,tvOtherName,tvOtherName,tvDate,ivMySelfIcon,tvMySelfNameOrConetent);
		view.setTag(holder);
		return view;
	}

	@Override
	public void onUpdateView(Context context, int position, View view, Object data) {
		DynamicNotice notice = (DynamicNotice) data;
		ViewHolder holder = (ViewHolder) view.getTag();
		View[] views = holder.getParams();
		RoundedImageView ivOtherUserIcon = (RoundedImageView) views[0];
		TextView tvOtherName = (TextView) views[1];
		TextView tvDate = (TextView) views[3];
		ImageView ivMySelfIcon = (ImageView) views[4];
		TextView tvMySelfNameOrConetent = (TextView) views[5];
		ImageLoader.getInstance().displayImage(notice.user.face, ivOtherUserIcon,mDefalutImageOptions);
		tvOtherName.setText(notice.user.nickname+":"+notice.act_text);
		tvDate.setText(notice.getDateline());
		// A reused row keeps the previous notice's icon and text, so both are reset before the
		// act_type switch; an act_type outside "1" to "6" then leaves the detail empty instead of
		// showing stale content.
		ivMySelfIcon.setVisibility(View.GONE);
		tvMySelfNameOrConetent.setText("");
		String act_type = notice.act_type;
		if ("1".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String content = actData.content;
			tvMySelfNameOrConetent.setText(content);
		}else if ("2".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			tvMySelfNameOrConetent.setText(actData.nickname);
			ivMySelfIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(actData.face,ivMySelfIcon,mDefalutImageOptions);
		}else if ("3".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String desc = actData.desc;
			tvMySelfNameOrConetent.setText(desc);
		}else if ("4".equals(act_type)) {
			tvMySelfNameOrConetent.setText(notice.act_text);
		}else if ("5".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String goods_name = actData.goods_name;
			tvMySelfNameOrConetent.setText(goods_name);
		}else if ("6".equals(act_type)) {
			ActionData actData = notice.getRealActionData();
			String content = actData.content;
			tvMySelfNameOrConetent.setText(content);
		}
		ivOtherUserIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
