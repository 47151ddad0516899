/*
 * Renders one highlighted trial-report entry in the trial-center list. onCreateView inflates the
 * item layout, caches its eight child views in a ViewsHolder in a fixed order, and then calls
 * onUpdateView, which is also called on its own to rebind a recycled view. onUpdateView reads a
 * TryoutCenterEssenceGoodsInfo.Report and fills in the avatar, nickname, baby age, HTML content
 * with inline emoji images, a choice badge and the comment count. The caller-set fields bgType and
 * showDistance choose the background drawable and whether the distance view shows. A click
 * listener opens the report's topic by its tid.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.list.data.holder.BaseDataHolder;
import adapter.list.data.holder.ViewsHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.TopicTagUtils;
import com.lanravo.mallLib.view.ShareTextUtil;

//试用服务，精华点评数据项的holder
public class TryOutCenterEssenceGoodsCommentDataHolder extends BaseDataHolder {

	/**
	 * Background codes for bgType; each picks one of four item background drawables in
	 * onUpdateView. Any other value, including the default 0, leaves the view's current background
	 * in place.
	 */
	public static final int BG = 1;
	public static final int BG_UP = 2;
	public static final int BG_MIDDLE = 3;
	public static final int BG_DOWN = 4;
	public int bgType;
	/**
	 * When true the R.id.distance view is shown; otherwise it is set to GONE and takes no space.
	 */
	public boolean showDistance;

	public TryOutCenterEssenceGoodsCommentDataHolder(Object data, DisplayImageOptions displayOptions) {
		super(data, displayOptions);
	}

	@Override
	public int getType() {
		// Type code 2; the more and divide holders return 3 and 4, so each row kind is told apart
		// by this value.
		return 2;
	}

	@Override
	public View onCreateView(Context context, int position, Object data) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.lmall_tryout_center_essence_goods_comment_item, null);
		View bg = convertView.findViewById(R.id.bg);
		
		ImageView ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		TextView tvBabyOld = (TextView)convertView.findViewById(R.id.tvBabyOld);
		TextView tvCommentNum = (TextView)convertView.findViewById(R.id.tvCommentNum);
		TextView tvContent = (TextView)convertView.findViewById(R.id.tvContent);
		ImageView ivSign = (ImageView)convertView.findViewById(R.id.ivSign);
		
		View distance = convertView.findViewById(R.id.distance);
		
		// This argument order is the index order onUpdateView reads back from getViews(), so
		// adding or moving a view means changing both methods together.
		convertView.setTag(new ViewsHolder(bg, ivIcon, tvName, tvBabyOld, tvCommentNum, tvContent, ivSign, distance));
		// Binding goes through the same path used for recycled views, so a new view gets exactly
		// the same content.
		onUpdateView(context, position, convertView, data);
		return convertView;
	}

	@Override
	public void onUpdateView(final Context context, int position, View convertView, Object data) {
		TryoutCenterEssenceGoodsInfo.Report report = (TryoutCenterEssenceGoodsInfo.Report) data;
		// A new getter is built on each bind and is used only by Html.fromHtml below to turn img
		// tags in the content into drawables.
		EmojiGetter emojiGetter= new EmojiGetter(this, context);
		View[] views = ((ViewsHolder) convertView.getTag()).getViews();
		View bg = views[0];
		ImageView ivIcon = (ImageView) views[1];
		TextView tvName = (TextView) views[2];
		TextView tvBabyOld = (TextView) views[3];
		TextView tvCommentNum = (TextView) views[4];
		TextView tvContent = (TextView) views[5];
		ImageView ivSign = (ImageView) views[6];
		View distance = views[7];
		//头像
		String icon = report.face;
		// An empty face URL falls back to the bundled default head, so a recycled view does not
		// keep another user's avatar.
		if(!TextUtils.isEmpty(icon)){
			ImageLoader.getInstance().displayImage(icon, ivIcon, getDisplayImageOptions()[0]);
		}else{
			ivIcon.setImageResource(R.drawable.lmall_default_user_head);
		}
		
		//名字
		String name = report.nickname;
		if(!TextUtils.isEmpty(name)){
			tvName.setText(name);
		}else{
			// Cleared explicitly so a recycled view never shows the previous report's name.
			tvName.setText("");
		}
		
		//baby_old
		String bbtype = report.bbtype;
		// TopicTagUtils works out the age text from bbtype and bbbirthday; the next line then
		// forces this item's own text colour.
		TopicTagUtils.showBabyAge(context, bbtype, report.bbbirthday, tvBabyOld);
		tvBabyOld.setTextColor(context.getResources().getColor(R.color.lmall_tryout_center_essence_goods_comment_baby_color));
		
		//点评
		String content = report.content;
		if(!TextUtils.isEmpty(content)){
			// Content goes through ShareTextUtil.convertContent first, and the result is parsed as
			// HTML so its img tags become emoji drawables from EmojiGetter.
			String sharestr = ShareTextUtil.convertContent(content);
			tvContent.setText(Html.fromHtml(sharestr, emojiGetter, null));//内容
		}else{
			tvContent.setText("");
		}
		
		//标
		String choice = report.is_choice;
		// Only the exact string "1" shows the badge; null, empty or any other value hides it with
		// GONE.
		if("1".equals(choice)) {
			ivSign.setVisibility(View.VISIBLE);
		}else{
			ivSign.setVisibility(View.GONE);
		}
		
		//评论数
		String comments = report.comments;
		if(!TextUtils.isEmpty(comments)){
			tvCommentNum.setText(comments);
		}else{
			// A missing count shows "0" rather than a blank.
			tvCommentNum.setText("0");
		}
		
		if(bgType == BG){
			bg.setBackgroundResource(R.drawable.lmall_tryout_center_essence_goods_comment_item_bg);
		}else if(bgType == BG_UP){
			bg.setBackgroundResource(R.drawable.lmall_tryout_center_essence_goods_comment_item_up_bg);
		}else if(bgType == BG_MIDDLE){
			bg.setBackgroundResource(R.drawable.lmall_tryout_center_essence_goods_comment_item_middle_bg);
		}else if(bgType == BG_DOWN){
			bg.setBackgroundResource(R.drawable.lmall_tryout_center_essence_goods_comment_item_down_bg);
		}
		
		if(showDistance) {
			distance.setVisibility(View.VISIBLE);
		}else{
			distance.setVisibility(View.GONE);
		}
		
		//item点击事件
		convertView.setOnClickListener(new OpenTopicClickListener(this, context, report));
		
	}

	/**
	 * Resolves each img source in the content to an emoji bitmap fetched through ImageLoader.
	 */
	static class EmojiGetter implements Html.ImageGetter {
		final TryOutCenterEssenceGoodsCommentDataHolder holder;
		int fontSize;
		private Context mContext;
		
		public EmojiGetter(final TryOutCenterEssenceGoodsCommentDataHolder holder, final Context mContext) {
			this.holder = holder;
			this.fontSize = 0;
			// Emoji are drawn as a 20dp square; the pixel size is worked out once per getter.
			this.fontSize = ScreenUtils.dpToPx(20.0F);
			this.mContext = mContext;
		}
		
		@Override
		public Drawable getDrawable(final String s) {
			// loadImageSync waits until the image is loaded; a source "abc" is requested as
			// ApiConfig.emojiBaseUrl + "abc.png". The bounds are set because a drawable with zero
			// bounds is not drawn inside the text.
			final Drawable drawable = new BitmapDrawable(this.mContext.getResources(), ImageLoader.getInstance().loadImageSync(ApiConfig.emojiBaseUrl + s + ".png"));
			drawable.setBounds(0, 0, this.fontSize, this.fontSize);
			return drawable;
		}
	}

	private static class OpenTopicClickListener implements View.OnClickListener {
		final TryOutCenterEssenceGoodsCommentDataHolder holder;
		private final Context context;
		private final TryoutCenterEssenceGoodsInfo.Report report;
		
		OpenTopicClickListener(final TryOutCenterEssenceGoodsCommentDataHolder holder, final Context context, final TryoutCenterEssenceGoodsInfo.Report report) {
			this.holder = holder;
			this.context = context;
			this.report = report;
		}
		
		@Override
		public void onClick(final View view) {
			if ("lamall".equals("lmbang")) {
				try {
					final Class<?> forName = Class.forName("com.lanravo.MaMaHelp.Topic");
					final Intent intent = new Intent(this.context, forName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("tid", this.report.tid);
					intent.putExtra("ref", "tryoutcenter");
					this.context.startActivity(intent);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			else {
				// Opens the topic in WebActivity with a url extra built from ApiConfig.host; for
				// tid "123" the template becomes host + "/topic/id-123.html".
				final Intent intent2 = new Intent(this.context, WebActivity.class);
				intent2.putExtra("url", (ApiConfig.host + "/topic/id-{1}.html").replace("{1}", this.report.tid));
				this.context.startActivity(intent2);
			}
		}
	}

}
