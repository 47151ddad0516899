/*
 * Renders one product review row: avatar, nickname, a status label derived from bbtype and
 * bbbirthday, star rating, text, a six-column grid of thumbnails and an optional reply line.
 * onCreateView inflates and fills the row, then stores eight child views in a ViewHolder tag in a
 * fixed order. onUpdateView reads those views back by index when the row is reused and refills
 * them. A tap on the avatar or on a thumbnail writes a GoodsCommentStatistic through
 * DataBaseManager; a thumbnail tap also opens GoodsDetailPicturesActivity with the full picture
 * list.
 */
package com.lanravo.mallLib.MaMaHelp.DataHolder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lmbang.ui.adapterview.DataHolder;
import cn.lmbang.ui.adapterview.GenericAdapter;
import cn.lmbang.ui.adapterview.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsCommentStatistic;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailComment;
import com.lanravo.mallLib.MaMaHelp.domain.GoodsDetailCommentReply;
import com.lanravo.mallLib.MaMaHelp.manager.DataBaseManager;
import com.lanravo.mallLib.MaMaHelp.utils.Tools;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailPicturesActivity;
import com.lanravo.mallLib.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailCommentDataHolder extends DataHolder{

	//是否隐藏底部的线
	public boolean isHideBottomLine = false;
	
	/**
	 * The options array needs at least one entry: index 0 loads the avatar and, passed on to each
	 * thumbnail holder, every thumbnail.
	 */
	public GoodsDetailCommentDataHolder(Object data, DisplayImageOptions... options) {
		super(data, options);
	}

	@Override
	public View onCreateView(final Context mContext, int position, Object data) {
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.lmall_comment_item,null);
		final GoodsDetailComment comment=(GoodsDetailComment)data;
		
		ImageView ivIcon=(ImageView)view.findViewById(R.id.ivIcon);
		ImageLoader.getInstance().displayImage(comment.face, ivIcon,getDisplayImageOptions()[0]);
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String source = "lamall";
				
				// source is a fixed local, so collectStringData runs on each avatar tap before the
				// statistic is built.
				if("lamall".equals(source)){
					Tools.collectStringData(mContext, "30014", "|13");
				}

				// Each tap builds a statistic with headTime 1, keyed by comment_id, and hands it
				// to DataBaseManager.insertGoodsComment.
				GoodsCommentStatistic statistic = new GoodsCommentStatistic();
				statistic.commentId = comment.comment_id;
				statistic.headTime = 1;
				
				DataBaseManager.insertGoodsComment(statistic);
				
			}
		});
		
		TextView tvName=(TextView)view.findViewById(R.id.tvName);
		tvName.setText(comment.nickname);
		TextView tvBabyOld=(TextView)view.findViewById(R.id.tvBabyOld);
		RatingBar ratingStart = (RatingBar)view.findViewById(R.id.ratingbarid_start);
						   
		String bbbirthday = comment.bbbirthday;
		String bbtype = comment.bbtype;
		// A null bbtype becomes empty so the equals chain can run; it then falls to the last
		// branch, which clears the label.
		if (bbtype == null)
			bbtype = "";
		
		// Types 3 and 2 need a numeric bbbirthday, which is parsed with Long.parseLong and
		// formatted by the matching Tools method after a fixed prefix. If bbbirthday is null or
		// empty, the label is cleared; non-numeric text throws NumberFormatException. Types 1, 4
		// and 0 show fixed text, and any other value clears the label.
		if (bbtype.equals("3")) 
		{			
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			if(bbbirthday != null && bbbirthday.length() > 0){
				tvBabyOld.setTextColor(name_color);
				tvBabyOld.setText("宝宝"+Tools.formatBaoBaoStampString(mContext,Long.parseLong(bbbirthday), false));
			}else{
				tvBabyOld.setText("");
			}
		}
		else if (bbtype.equals("2")) 
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			if(bbbirthday != null && bbbirthday.length() > 0){
				tvBabyOld.setTextColor(name_color);
				tvBabyOld.setText("怀孕"+Tools.formatYuChangStampString(mContext,Long.parseLong(bbbirthday), false));
			}else{
				tvBabyOld.setText("");
			}
		}
		else if (bbtype.equals("1")) 
		{	
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			tvBabyOld.setTextColor(name_color);
			tvBabyOld.setText("备孕中");
		}
		else if (bbtype.equals("4"))
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			tvBabyOld.setTextColor(name_color);
			tvBabyOld.setText("未婚");	
		}
		else if (bbtype.equals("0"))
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			tvBabyOld.setTextColor(name_color);
			tvBabyOld.setText("其他");	
		}
		else{
			tvBabyOld.setText("");
		}
		
		TextView tvContent=(TextView)view.findViewById(R.id.tvContent);
		tvContent.setText(comment.content);
		// comment_rank must hold a float string; for example, "4.5" gives four and a half stars,
		// while null or other text makes Float.parseFloat throw.
		ratingStart.setRating(Float.parseFloat(comment.comment_rank));
		
		// The for-each below iterates pictures, so it must not be null; an empty list yields an
		// empty grid.
		final ArrayList<GoodsDetailComment.GoodsDetailComentPicture> pictures = comment.picture;
		
		MyGridView gvSmallPic = (MyGridView) view.findViewById(R.id.gvSmallPic);
		
		// A new adapter holding one anonymous DataHolder per picture is built on each bind, so the
		// grid shows only this comment's pictures.
		final GenericAdapter adapter = new GenericAdapter(mContext);
		gvSmallPic.setNumColumns(6);
		// Spacing set to a fixed number
		gvSmallPic.setHorizontalSpacing(5);
		
		java.util.List<DataHolder> holders = new ArrayList<DataHolder>();
		for (GoodsDetailComment.GoodsDetailComentPicture picture : pictures) {
			// Each thumbnail holder reuses this holder's options and draws into a plain ImageView.
			// The view is a square whose side is the goods_comment_item_samll_pic_height
			// dimension. Its onCreateView delegates to onUpdateView, so both paths size and load
			// the image the same way.
			holders.add(new DataHolder(picture, getDisplayImageOptions()) {
				@Override
				public void onUpdateView(Context context, int itemPosition, View itemView, Object itemData) {
					GoodsDetailComment.GoodsDetailComentPicture picture = (GoodsDetailComment.GoodsDetailComentPicture) itemData;
					ImageView iv = (ImageView) itemView;
					int height = context.getResources().getDimensionPixelSize(R.dimen.goods_comment_item_samll_pic_height);
					iv.setLayoutParams(new AbsListView.LayoutParams(height, height));
					ImageLoader.getInstance().displayImage(picture.thumb_url, iv, getDisplayImageOptions()[0]);
				}

				@Override
				public View onCreateView(Context context, int itemPosition, Object itemData) {
					ImageView iv = new ImageView(context);
					onUpdateView(context, itemPosition, iv, itemData);
					return iv;
				}
			});
		}
		adapter.addDataHolders(holders);
		gvSmallPic.setAdapter(adapter);
		gvSmallPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The viewer receives every picture's img_url rather than the thumb_url shown in
				// the grid, plus the tapped index as its start; for example, tapping the third
				// thumbnail passes position 2.
				ArrayList<String> pics = new ArrayList<String>();
				for (GoodsDetailComment.GoodsDetailComentPicture picture : pictures) {
					pics.add(picture.img_url);
				}
				
				Intent intent = new Intent(mContext, GoodsDetailPicturesActivity.class);
				intent.putStringArrayListExtra("pics", pics);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
				
				String source = "lamall";
									
				if("lamall".equals(source)){
					Tools.collectStringData(mContext, "30014", "|12");
				}
				
				// Records picTime 1 for this comment id after the viewer is started.
				GoodsCommentStatistic statistic = new GoodsCommentStatistic();
				statistic.commentId = comment.comment_id;
				statistic.picTime = 1;
				
				DataBaseManager.insertGoodsComment(statistic);
				
			}
		});
		
		TextView tvLaLaReply = (TextView) view.findViewById(R.id.tvLaLaReply);
		GoodsDetailCommentReply reply = comment.getReply();
		// The reply line is shown only when a reply exists and its content is non-empty. The reply
		// label string is wrapped in a coloured font tag, the reply text is appended, and
		// Html.fromHtml parses the whole string, so any markup in the reply content is parsed as
		// well.
		if (reply != null) {
			String lalaReply = reply.content;
			if (!TextUtils.isEmpty(lalaReply)) {
				tvLaLaReply.setVisibility(View.VISIBLE);
				StringBuffer source = new StringBuffer();
				source.append("<font color='#ff828e'>");
				source.append( mContext.getResources().getString(R.string.goodsdetail_comment_lala_reply_text) );
				source.append("</font>");
				source.append(lalaReply);
				
				tvLaLaReply.setText(Html.fromHtml(source.toString()));
			}else {
				tvLaLaReply.setVisibility(View.GONE);
			}
		}else {
			tvLaLaReply.setVisibility(View.GONE);
		}
		View bottom_line = view.findViewById(R.id.bottom_line);
		// INVISIBLE keeps the divider's space in the row, unlike GONE; the flag is read on every
		// bind.
		if(isHideBottomLine){
			bottom_line.setVisibility(View.INVISIBLE);
		} else {
			bottom_line.setVisibility(View.VISIBLE);
		}
		
		// This index order is the contract for onUpdateView: 0 avatar, 1 name, 2 status label, 3
		// content, 4 grid, 5 reply, 6 rating, 7 bottom line.
		ViewHolder holder = new ViewHolder(ivIcon, tvName,tvBabyOld, tvContent,gvSmallPic,tvLaLaReply,ratingStart,bottom_line);
		// Inflating with a null parent drops the layout root's own params, so full width and
		// wrapped height are set explicitly for the list.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		view.setTag(holder);
		return view;
	}

	@Override
	public void onUpdateView(final Context mContext, int position, View view,Object data) {
		// Works only on rows built by onCreateView, whose tag holds the ViewHolder in the order
		// set there.
		ViewHolder holder = (ViewHolder) view.getTag();
		View [] views=holder.getParams();
		final GoodsDetailComment comment=(GoodsDetailComment)data;
		ImageView ivIcon=(ImageView)views[0];
		ImageLoader.getInstance().displayImage(comment.face, ivIcon,getDisplayImageOptions()[0]);
		// The rebound avatar listener only writes the statistic; it does not repeat the
		// collectStringData call made in onCreateView.
		ivIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoodsCommentStatistic statistic = new GoodsCommentStatistic();
				statistic.commentId = comment.comment_id;
				statistic.headTime = 1;
				
				DataBaseManager.insertGoodsComment(statistic);
				
			}
		});
		
		TextView tvName=(TextView)views[1];
		tvName.setText(comment.nickname);
		
		TextView tvBabyOld=(TextView)views[2];
		
		
		String bbbirthday = comment.bbbirthday;
		String bbtype = comment.bbtype;
		if (bbtype == null)
			bbtype = "";
		// Same bbtype handling as onCreateView; a cleared label keeps its previous text colour,
		// because only the filled branches set one.
		if (bbtype.equals("3")) 
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			if(bbbirthday != null && bbbirthday.length() > 0){
				tvBabyOld.setTextColor(name_color);
				tvBabyOld.setText("宝宝"+Tools.formatBaoBaoStampString(mContext,Long.parseLong(bbbirthday), false));
			}else{
				tvBabyOld.setText("");
			}
		}
		else if (bbtype.equals("2")) 
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			if(bbbirthday != null && bbbirthday.length() > 0){
				tvBabyOld.setTextColor(name_color);
				tvBabyOld.setText("怀孕"+Tools.formatYuChangStampString(mContext,Long.parseLong(bbbirthday), false));
			}else{
				tvBabyOld.setText("");
			}
		}
		else if (bbtype.equals("1")) 
		{	
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			tvBabyOld.setTextColor(name_color);
			tvBabyOld.setText("备孕中");
		}
		else if (bbtype.equals("4"))
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			tvBabyOld.setTextColor(name_color);
			tvBabyOld.setText("未婚");	
		}
		else if (bbtype.equals("0"))
		{
			int name_color = mContext.getResources().getColor(R.color.lmall_details_comment_bbbirthday);
			tvBabyOld.setTextColor(name_color);
			tvBabyOld.setText("其他");	
		}
		else{
			tvBabyOld.setText("");
		}
		
		TextView tvContent=(TextView)views[3];
		tvContent.setText(comment.content);
		
		final ArrayList<GoodsDetailComment.GoodsDetailComentPicture> pictures = comment.picture;
		
		MyGridView gvSmallPic = (MyGridView) views[4];
		
		// Each bind gets a new adapter and the grid is reset to six columns. Horizontal spacing is
		// not set here, so it stays as onCreateView left it.
		final GenericAdapter adapter = new GenericAdapter(mContext);
		gvSmallPic.setNumColumns(6);
		
		java.util.List<DataHolder> holders = new ArrayList<DataHolder>();
		for (GoodsDetailComment.GoodsDetailComentPicture picture : pictures) {
			holders.add(new DataHolder(picture, getDisplayImageOptions()) {
				@Override
				public void onUpdateView(Context context, int itemPosition, View itemView, Object itemData) {
					GoodsDetailComment.GoodsDetailComentPicture picture = (GoodsDetailComment.GoodsDetailComentPicture) itemData;
					ImageView iv = (ImageView) itemView;
					iv.setPadding(2, 2, 2, 2);
					int height = context.getResources().getDimensionPixelSize(R.dimen.goods_comment_item_samll_pic_height);
					iv.setLayoutParams(new AbsListView.LayoutParams(height, height));
					new RoundedBitmapDisplayer(5);
					ImageLoader.getInstance().displayImage(picture.thumb_url, iv, getDisplayImageOptions()[0]);
				}

				@Override
				public View onCreateView(Context context, int itemPosition, Object itemData) {
					ImageView iv = new ImageView(context);
					onUpdateView(context, itemPosition, iv, itemData);
					return iv;
				}
			});
		}
		adapter.addDataHolders(holders);
		gvSmallPic.setAdapter(adapter);
		gvSmallPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<String> pics = new ArrayList<String>();
				for (GoodsDetailComment.GoodsDetailComentPicture picture : pictures) {
					pics.add(picture.img_url);
				}
				
				Intent intent = new Intent(mContext, GoodsDetailPicturesActivity.class);
				intent.putStringArrayListExtra("pics", pics);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
				
				GoodsCommentStatistic statistic = new GoodsCommentStatistic();
				statistic.commentId = comment.comment_id;
				statistic.picTime = 1;
				
				DataBaseManager.insertGoodsComment(statistic);
				
			}
		});
		
		TextView tvLaLaReply = (TextView) views[5];
		GoodsDetailCommentReply reply = comment.getReply();
		if (reply != null) {
			String lalaReply = reply.content;
			if (!TextUtils.isEmpty(lalaReply)) {
				tvLaLaReply.setVisibility(View.VISIBLE);
				StringBuffer source = new StringBuffer();
				source.append("<font color='#ff828e'>");
				source.append( mContext.getResources().getString(R.string.goodsdetail_comment_lala_reply_text) );
				source.append("</font>");
				source.append(lalaReply);
				
				tvLaLaReply.setText(Html.fromHtml(source.toString()));
			}else {
				tvLaLaReply.setVisibility(View.GONE);
			}
		}else {
			tvLaLaReply.setVisibility(View.GONE);
		}
		
		RatingBar ratingStart=(RatingBar)views[6];
		// Same parsing rule for comment_rank as in onCreateView.
		ratingStart.setRating(Float.parseFloat(comment.comment_rank));
		
		View bottom_line=views[7];
		if(isHideBottomLine){
			bottom_line.setVisibility(View.INVISIBLE);
		} else {
			bottom_line.setVisibility(View.VISIBLE);
		}
	}
}
