/*
 * Feeds a list view with one row per TryoutReport, each row showing an avatar, a nickname, a
 * report title and description, and a large report image. getView inflates a row or reuses a
 * recycled one, keeping its child views in an EssenceViewHolder stored as the row's tag, and then
 * hands the row to initReport. The text fields pass through ShareTextUtil.convertToHtml and
 * Html.fromHtml with emojiGetter, which turns each embedded image source into a 20dp square emoji
 * drawable. The two images load through the inherited imageLoader and options. Each target view is
 * tagged with its URL first, so a late callback for a recycled row is dropped instead of painting
 * another report's picture.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.utils.BitmapFileUtil;
import com.lanravo.mallLib.MaMaHelp.utils.DirUtil;
import com.lanravo.mallLib.MaMaHelp.utils.FileNameUtil;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.adapter.base.BaseListAdapter;
import com.lanravo.mallLib.view.RoundImageView;
import com.lanravo.mallLib.view.ShareTextUtil;

import java.io.File;
import java.util.ArrayList;

public class TryoutReportListAdapter extends
		BaseListAdapter {

	/**
	 * Reassigned on every emojiGetter call to 20dp in pixels, then used as both sides of the emoji
	 * bounds.
	 */
	int fontSize;
	/**
	 * Holds the caller's list by reference, since the constructor only assigns it; getCount and
	 * getView read it directly.
	 */
	private ArrayList<TryoutReport> arrayList;

	Context context;

	public TryoutReportListAdapter(Context context,
			ArrayList<TryoutReport> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	/**
	 * Resolves an image source found in the HTML into a drawable. For a source "abc" it builds
	 * ApiConfig.emojiUrlPrefix + "abc.png", derives the file name from that URL, and uses that
	 * name both as the local cache file name and as the loader key.
	 */
	public Html.ImageGetter emojiGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			String absoluteUrl = ApiConfig.emojiUrlPrefix + source + ".png";// 转全路径

			String localImagePath = DirUtil.getRootPath() + ApiConfig.emojiCacheDir
					+ FileNameUtil.getFileName(absoluteUrl);

			String key = FileNameUtil.getFileName(absoluteUrl);
			Bitmap bitmap = null;
			Drawable drawable = null;
			// A cached file on disk is read with BitmapFileUtil; otherwise the async loader's
			// loadBitmap is called with the URL and key, and its returned bitmap is wrapped
			// directly.
			if (new File(localImagePath).exists()) {
				BaseActivity.getAsyncImageLoaderInstance(context);
				bitmap = BitmapFileUtil.getBitmap(absoluteUrl, localImagePath);
				drawable = new BitmapDrawable(bitmap);
			} else {
				bitmap = BaseActivity.getAsyncImageLoaderInstance(context)
						.loadBitmap(absoluteUrl, key, absoluteUrl);
				drawable = new BitmapDrawable(bitmap);
			}
			// Without bounds, a drawable from an ImageGetter has zero size, so the emoji would not
			// appear inline with the text.
			fontSize = ScreenUtils.dpToPx(20.0F);
			drawable.setBounds(0, 0, fontSize, fontSize);
			return drawable;
		}
	};

	@Override
	public int getCount() {

		return arrayList.size();
	}

	/**
	 * Returns the position itself rather than the TryoutReport, so callers of getItem get an
	 * Integer.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TryoutReport report = arrayList.get(position);
		final EssenceViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// views are looked up once; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lmall_tryout_center_essence_comment_item, null);
			holder = new EssenceViewHolder();
			holder.userNameTextView = (TextView) convertView
					.findViewById(R.id.usertextView1);
			holder.reportnameTextView = (TextView) convertView
					.findViewById(R.id.report_name_textView);
			holder.report_contentTextView = (TextView) convertView
					.findViewById(R.id.report_content_textView);
			holder.bigimageView = (ImageView) convertView
					.findViewById(R.id.bigimageView1);
			holder.roundImageView1 = (RoundImageView) convertView
					.findViewById(R.id.roundImageView1);
			convertView.setTag(holder);
		} else {
			holder = (EssenceViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so every field the holder shows is
		// overwritten for the current report.
		initReport(holder, report);
		return convertView;
	}

	/**
	 * Fills one row: it starts the avatar load, sets the three HTML texts, then starts the report
	 * image load. The image callbacks run later and check the view tags before touching the views.
	 */
	private void initReport(final EssenceViewHolder holder, TryoutReport report) {

		// 头像
		final String avatarUrl = report.user_avatar;
		// Setting the tag before starting the load lets onLoadingComplete tell whether this view
		// has since been rebound to another report.
		holder.roundImageView1.setTag(avatarUrl);
		imageLoader.loadImage(report.user_avatar, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String paramString,
							View paramView) {

					}

					@Override
					public void onLoadingFailed(String paramString,
							View paramView, FailReason paramFailReason) {

					}

					@Override
					public void onLoadingComplete(String paramString,
							View paramView, Bitmap paramBitmap) {
						// The comparison is by reference. Only the exact String object stored at
						// bind time passes, so a row rebound to a different report returns early
						// and keeps its newer image.
						if (holder.roundImageView1.getTag() != avatarUrl) {
							return;
						}
						holder.roundImageView1.setImageBitmap(paramBitmap);
					}

					@Override
					public void onLoadingCancelled(String paramString,
							View paramView) {

					}
				});

		// Any exception from the conversion or from Html.fromHtml is printed and skips the
		// remaining setText calls in this block, but not the report image load that follows.
		try {
			Spanned sp = Html.fromHtml(
					ShareTextUtil.convertToHtml(report.nickname), emojiGetter,
					null);
			holder.userNameTextView.setText(sp);

			Spanned reportname = Html.fromHtml(
					ShareTextUtil.convertToHtml(report.report_name),
					emojiGetter, null);
			holder.reportnameTextView.setText(reportname);

			Spanned reportcontent = Html.fromHtml(ShareTextUtil.convertToHtml(report.report_desc), emojiGetter,
							null);
			holder.report_contentTextView.setText(reportcontent);

		} catch (Exception e) {
			e.printStackTrace();
		}

		final String reportImgUrl = report.report_img;
		// Tagged the same way as the avatar, so the completion callback below can ignore a result
		// for a row that has been recycled.
		holder.bigimageView.setTag(reportImgUrl);
		imageLoader.loadImage(report.report_img, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String paramString,
												 View paramView) {

					}

					@Override
					public void onLoadingFailed(String paramString,
												View paramView, FailReason paramFailReason) {

					}

					@Override
					public void onLoadingComplete(String paramString,
												  View paramView, Bitmap paramBitmap) {

						if (holder.bigimageView.getTag() != reportImgUrl) {
							return;
						}
						// The image is shown at full screen width, with a height that keeps its
						// aspect ratio.
						Point point = ScreenUtils.getScreenSize(context);
						int screen_two = point.x;
						int screen_height = point.y;
						ViewGroup.LayoutParams layoutParams = holder.bigimageView.getLayoutParams();
						// Multiplying before dividing keeps integer precision. For example, a
						// screen 1080 wide and a 600x400 bitmap give 1080*400/600 = 720.
						layoutParams.height = screen_two*paramBitmap.getHeight()/paramBitmap.getWidth();
						holder.bigimageView.setLayoutParams(layoutParams);
						// The bitmap is set as the view's background, not its image source, so it
						// stretches to fill the resized bounds.
						holder.bigimageView.setBackgroundDrawable(new BitmapDrawable(
 								paramBitmap));
					}

					@Override
					public void onLoadingCancelled(String paramString,
												   View paramView) {
					}
				});
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated; getView
	 * stores it as the row's tag.
	 */
	static class EssenceViewHolder {

		RoundImageView roundImageView1;
		TextView userNameTextView;
		ImageView bigimageView;
		TextView report_contentTextView;
		TextView reportnameTextView;

	}

}
