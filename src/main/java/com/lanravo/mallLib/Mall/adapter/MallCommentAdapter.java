/*
 * Binds comment entries, supplied by the auto-refresh base adapter, to rows. Each row shows a
 * goods tag, the commenter's avatar, nickname and baby-stage label, a relative time, the comment
 * text, a picture pager, a like count and up to six liker avatars. Tapping the heart changes the
 * count at once and sends the like request on a background pool. Back on the UI thread, the result
 * either commits the new like state and liker list or restores the old count, and pendingLikes
 * keeps at most one request per entry in flight. Tag taps open a goods list for the item's
 * category, and picture taps open the goods detail screen.
 */
package com.lanravo.mallLib.Mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.Login;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsCategory;
import com.lanravo.mallLib.MaMaHelp.domain.MallCommentUser;
import com.lanravo.mallLib.MaMaHelp.domain.MallGoodsInfo;
import com.lanravo.mallLib.MaMaHelp.domain.MallHomePageFind;
import com.lanravo.mallLib.MaMaHelp.manager.MallNetManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;
import com.lanravo.mallLib.MaMaMall.ui.GenericAutoRefreshAdapter2;
import com.lanravo.mallLib.MaMaMall.ui.HorizontalListView;
import com.lanravo.mallLib.view.RoundImageView;
import com.lanravo.mallLib.view.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MallCommentAdapter extends GenericAutoRefreshAdapter2 {
	/**
	 * The like flow casts this to Activity to post its results to the UI thread, so the adapter
	 * has to be built with an Activity context.
	 */
	private Context mContext;
	private DisplayImageOptions mDefalutOptions = Utilities
			.createNoRoundedDisplayImageOptions(
					R.drawable.lmall_goodspicloadinglit, true, true);

	public MallCommentAdapter(Context context,
			LoadCallback callback) {
		super(context, callback);
		this.mContext = context;
	}

	/**
	 * Like requests run on this pool so that the network call stays off the UI thread. Idle threads
	 * end on their own, so the pool does not outlive the screen.
	 */
	ExecutorService executorService = Executors.newCachedThreadPool();

	// Entries whose like request has not finished yet; used only on the UI thread.
	private final HashSet<MallHomePageFind> pendingLikes = new HashSet<MallHomePageFind>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lmall_mall_comment_item, null);
			holder.round_point = (ImageView) convertView
					.findViewById(R.id.round_point);
			holder.tvGoodsName1 = (TextView) convertView
					.findViewById(R.id.tvGoodsName1);
			holder.tvGoodsName2 = (TextView) convertView
					.findViewById(R.id.tvGoodsName2);
			holder.ivUserIcon = (ImageView) convertView
					.findViewById(R.id.ivUserIcon);
			holder.tvNickName = (TextView) convertView
					.findViewById(R.id.tvNickName);
			holder.tvComment = (TextView) convertView
					.findViewById(R.id.tvComment);
			holder.gvPic = (ViewPager) convertView
					.findViewById(R.id.gallery);
			// The pager's height is set to the screen width, so its pictures fill a square that
			// spans the row.
			holder.gvPic.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Tools.getScreenSize(mContext).x));
			holder.tvBrithday = (TextView) convertView
					.findViewById(R.id.tvBrithday);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.aprove_num = (TextView) convertView
					.findViewById(R.id.aprove_num);
			holder.aprove_icon = (ImageView) convertView
					.findViewById(R.id.aprove_icon);
			holder.aprove_list = (HorizontalListView) convertView
					.findViewById(R.id.aprove_list);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is cast to MallHomePageFind. Its goods_info and, further down, user_info are
		// read without null checks.
		final MallHomePageFind find = (MallHomePageFind) getItem(position);
		MallGoodsInfo goodsInfo = find.goods_info;
		final String goodsIcon = goodsInfo.goods_thumb;
		String goods_name = goodsInfo.goods_name;

		// A null or empty like_count is shown as zero likes.
		if (!TextUtils.isEmpty(find.like_count)) {
			holder.aprove_num.setText(find.like_count + "赞");
		} else {
			holder.aprove_num.setText("0赞");
		}
		// A new adapter is made on every bind, so the liker strip always reflects the entry's
		// current like_user list.
		holder.aprove_list.setAdapter(new UserLikeListAdapter(find.like_user));
		holder.aprove_icon
				.setImageResource(find.is_like == 1 ? R.drawable.lmall_find_heart_hi
						: R.drawable.lmall_find_heart_de);
		holder.aprove_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count changes before the request is sent; a like_count that isn't a number
				// keeps its old text. is_like is not changed here, so the request gets the state
				// from before the click. A tap while the entry's request is pending is ignored.
				if (!pendingLikes.add(find)) {
					return;
				}
				final String oldCount = find.like_count;
				// For example, like_count "5" with is_like 0 shows "6" right away. If the request
				// then fails, the count goes back to "5".
				if (find.is_like == 1) {
					try {
						find.like_count = (Integer.valueOf(find.like_count)-1)+"";
					} catch (Exception e) {
					}
					Tools.collectMamaMallButtonStringData(mContext,
							"stroll_topic", "null", "unlike");
				} else {
					try {
						find.like_count = (Integer.valueOf(find.like_count)+1)+"";
					} catch (Exception e) {
					}
					Tools.collectMamaMallButtonStringData(mContext,
							"stroll_topic", "null", "like");
				}
				notifyDataSetChanged();

				executorService.execute(new Runnable() {

					@Override
					public void run() {
						// Only a true result flips is_like and updates the liker list. A false
						// result or an exception leaves both as they are and restores the count.
						boolean done = false;
						try {
							/* 点赞 */
							if (MallNetManager.doMall_like(
									(Activity) mContext, find.comment_id,
									find.is_like == 1)) {
								done = true;
								((Activity) mContext)
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												// The tapped item is updated on the UI thread, and
												// the rows are rebound to show it.
												pendingLikes.remove(find);
												boolean hasLiked = find.is_like == 1;
												find.is_like = hasLiked ? 0
														: 1;
												if (hasLiked) {
													// The index follows the loop's position in
													// like_user. Breaking right after the remove stops
													// the loop from moving on over a list it has just
													// changed.
													int index = -1;
													for (MallCommentUser user : find.like_user) {
														index++;
														if (user.uid
																.equals(Login
																		.getUid(mContext))) {
															find.like_user
																	.remove(index);
															break;
														}
													}
												} else {
													// The current user is built from the login data and
													// put at the front, so the new liker is among the
													// six avatars shown.
													MallCommentUser user = new MallCommentUser();
													user.uid = Login
															.getUid(mContext);
													user.face200 = Login
															.getFace200(mContext);
													user.nickname = Login
															.getNickname(mContext);
													find.like_user.add(0, user);
												}
												notifyDataSetChanged();
											}
										});

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This covers both a false result and an exception. The old count is
						// restored and the entry is released, so it can be tapped again.
						if (!done) {
							((Activity) mContext).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									find.like_count = oldCount;
									pendingLikes.remove(find);
									notifyDataSetChanged();
								}
							});
						}
					}
				});
			}
		});

		/* 标签 */
		String tagName = new StringBuilder(goodsInfo.brand_name == null ? "" : goodsInfo.brand_name).append(
				goodsInfo.cat_name).toString();
		// The tag is the brand followed by the category name with no separator. A null brand gives
		// just the category name.
		holder.tvGoodsName1.setText(tagName);
		holder.tvGoodsName2.setText(tagName);

		// One listener, built for this row's goods, is shared by the point and both labels.
		OnTagClickListener listener = new OnTagClickListener(goodsInfo);
		holder.round_point.setOnClickListener(listener);
		holder.tvGoodsName1.setOnClickListener(listener);
		holder.tvGoodsName2.setOnClickListener(listener);

		// Rows alternate which label they show: even positions such as 0 and 2 use tvGoodsName2,
		// and odd positions use tvGoodsName1.
		if (position % 2 == 0) {
			holder.tvGoodsName1.setVisibility(View.GONE);
			holder.tvGoodsName2.setVisibility(View.VISIBLE);
		} else {
			holder.tvGoodsName1.setVisibility(View.VISIBLE);
			holder.tvGoodsName2.setVisibility(View.GONE);
		}

		/* 用户信息 */
		MallCommentUser user = find.user_info;
		final String userIcon = user.face200;
		// With no avatar URL, any pending load for the recycled view is cancelled and the image is
		// cleared, so the previous row's face does not stay.
		if (!TextUtils.isEmpty(userIcon)) {
			ImageLoader.getInstance().displayImage(userIcon, holder.ivUserIcon,
					mDefalutOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.ivUserIcon);
			holder.ivUserIcon.setImageDrawable(null);
		}
		holder.tvNickName.setText(user.nickname);
		// The handler is empty, so tapping the avatar does nothing.
		holder.ivUserIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		String bbtype = user.bbtype;
		// For types "3" and "2", bbbirthday is parsed as a long timestamp and formatted after the
		// label. Long.parseLong throws NumberFormatException if the value isn't numeric. Type "2"
		// with an empty birthday shows only its label. Type "0" and any type not listed get the
		// same fixed text.
		if ("3".equals(bbtype)) {
			String birthday = Tools.formatBaoBaoStampString(mContext,
					Long.parseLong(user.bbbirthday), false);
			holder.tvBrithday.setText(new StringBuilder("宝宝").append(birthday)
					.toString());
		} else if ("2".equals(bbtype)) {
			String day = user.bbbirthday;
			if (TextUtils.isEmpty(day)) {
				holder.tvBrithday.setText("怀孕");
			} else {
				String birthday = Tools.formatBaoBaoStampString(mContext,
						Long.parseLong(user.bbbirthday), false);
				holder.tvBrithday.setText(new StringBuilder("怀孕")
						.append(birthday).toString());
			}
		} else if ("1".equals(bbtype)) {
			holder.tvBrithday.setText("备孕中");
		} else if ("4".equals(bbtype)) {
			holder.tvBrithday.setText("未婚");
		} else if ("0".equals(bbtype)) {
			holder.tvBrithday.setText("其他");
		} else {
			holder.tvBrithday.setText("其他");
		}

		// add_time has to parse as a long, or Long.parseLong throws.
		long date = Long.parseLong(find.add_time);
		holder.tvDate.setText(Tools.getDiffByTimeStampString(date));
		holder.tvComment.setText(find.content);

		ArrayList<HashMap<String, String>> pics = find.comment_gallery;
		List<String> urlList = new ArrayList<String>();
		// The pictures are chosen in this order: a non-empty config_image on its own; otherwise
		// the goods thumbnail if the gallery is null or empty; otherwise the img_url of each
		// gallery entry. For example, an empty config_image with three gallery maps gives three
		// pages.
		if ((find.config_image != null)
				&& !TextUtils.isEmpty(find.config_image)) {
			urlList.add(find.config_image);
		} else if (pics == null || pics.isEmpty()) {
			urlList.add(goodsIcon);
		} else {
			for (HashMap<String, String> picStrings : pics) {
				urlList.add(picStrings.get("img_url"));
			}
		}

		// A new pager adapter is set on every bind, so a recycled row shows only this entry's
		// pictures.
		PicturePagerAdapter adapter = new PicturePagerAdapter(mContext,
				urlList, goodsInfo);
		holder.gvPic.setAdapter(adapter);
		return convertView;
	}

	/**
	 * Opens the goods list for the category of the goods it was built with, then records the tap.
	 */
	private class OnTagClickListener implements View.OnClickListener {

		private MallGoodsInfo goodsInfo;

		public OnTagClickListener(MallGoodsInfo goodsInfo) {
			super();
			this.goodsInfo = goodsInfo;
		}

		@Override
		public void onClick(View v) {
			String catId = goodsInfo.cat_id;
			Intent intent = new Intent(mContext, GoodsListActivity.class);
			// The list screen gets a title string and an Action whose "id" and "category" entries
			// both carry this goods' category id.
			Action action = new Action();
			intent.putExtra(
					"android.intent.extra.TITLE_NAME",
					mContext.getResources().getString(
							R.string.goodslist_please_input_keyword));
			intent.putExtra("android.intent.extra.ACTION", action);
			action.put("id", catId);
			GoodsCategory category = new GoodsCategory();
			category.childId = goodsInfo.cat_id;
			category.cat_name = goodsInfo.cat_name;
			action.put("category", category);
			mContext.startActivity(intent);

			// 跳入统计
			Tools.collectMamaMallButtonStringData(mContext, "stroll_topic",
					"null", "brand_lable");
		}

	}

	/**
	 * Shows the liker avatars for one entry, capped at six.
	 */
	private class UserLikeListAdapter extends BaseAdapter {
		private List<MallCommentUser> userList;

		public UserLikeListAdapter(List<MallCommentUser> userList) {
			this.userList = userList;
		}

		@Override
		public int getCount() {
			// For example, nine likers give six avatars and a null list gives none.
			return userList == null ? 0 : userList.size() > 6 ? 6 : userList
					.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoundImageView imageView;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.lmall_user_item, null);
				imageView = (RoundImageView) convertView
						.findViewById(R.id.image_view);
				convertView.setTag(imageView);
			} else {
				imageView = (RoundImageView) convertView.getTag();
			}
			// Each bind loads the user's face200 URL into the reused RoundImageView held in the
			// row tag.
			ImageLoader.getInstance().displayImage(
					userList.get(position).face200, imageView, mDefalutOptions);
			return convertView;
		}

	}

	/**
	 * Pages are created fresh in instantiateItem and removed in destroyItem. isViewFromObject
	 * works because the page key is the page view itself.
	 */
	private class PicturePagerAdapter extends PagerAdapter {

		private List<String> urlList;
		private Context context;
		private MallGoodsInfo goodsInfo;

		public PicturePagerAdapter(Context context, List<String> urlList,
				MallGoodsInfo goodsInfo) {
			this.context = context;
			this.urlList = urlList;
			this.goodsInfo = goodsInfo;
		}

		@Override
		public int getCount() {
			return urlList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View contentView = LayoutInflater.from(mContext)
					.inflate(R.layout.lmall_find_page_item, null);
			ImageView view = (ImageView) contentView
					.findViewById(R.id.imageView);
			ImageLoader.getInstance().displayImage(urlList.get(position), view,
					mDefalutOptions, null);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user-info map from Login has two keys removed and one set before it is
					// sent as the attributes of the analytics event.
					HashMap<String, String> hashMapForUM = Login
							.getUserInfoForUM(mContext);
					hashMapForUM.remove("AAB");
					hashMapForUM.remove("AAH");
					hashMapForUM.put("DAC", "6");
					if ("lamall".equals("lmbang")) {
						Tools.collectNumberData(mContext, "10005", "30");
					}
					if ("lamall".equals("lamall")) {
						Tools.collectStringData(mContext, "30013", new StringBuilder(String.valueOf(goodsInfo.goods_id)).append("|").append(6).toString());
					}
					MobclickAgent.onEvent(mContext, "50003", hashMapForUM);

					// The detail screen gets the goods id and a refer tag that identifies this
					// screen as its source.
					Intent intent = new Intent();
					intent.setClass(mContext, GoodsDetailActivity.class);
					intent.putExtra("goodsId", goodsInfo.goods_id);
					intent.putExtra("mallrefer", "MallFound"); 
					mContext.startActivity(intent);
				}
			});
			container.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return contentView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Holds each row's views, looked up once when the row is inflated and reused on every later
	 * bind.
	 */
	class ViewHolder {
		ImageView round_point;
		TextView tvGoodsName1;
		TextView tvGoodsName2;
		ImageView ivUserIcon;
		TextView tvBrithday;
		TextView tvDate;
		TextView tvNickName;
		TextView tvComment;
		ViewPager gvPic;
		TextView aprove_num;
		ImageView aprove_icon;
		HorizontalListView aprove_list;
	}

}
