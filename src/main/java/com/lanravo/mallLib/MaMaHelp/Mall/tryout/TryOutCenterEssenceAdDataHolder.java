/*
 * Builds a fixed-height banner carousel for a list item: each Banner gets an image page in an
 * AutomaticScrollGallery and a matching indicator dot in a row below it. Pages and dots are
 * created in the same loop, so dot i always stands for banner i. Selecting a page highlights its
 * dot, and clicking a page opens a screen chosen by the banner's type string. Everything is wired
 * once in onCreateView, and the holder keeps the last built gallery in a public field.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.adapter.data.holder.DataHolder;
import common.adapter.data.holder.DataHolderAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanravo.MaMaMall.GoodsListActivity;
import com.lanravo.MaMaMall.MallMainActivity;
import com.lanravo.MaMaMall.MallSpecialStore;
import com.lanravo.MaMaMall.R;
import com.lanravo.MaMaMall.SpecialListActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutCenterEssence.Banner;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.domain.Action;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaMall.ui.AutomaticScrollGallery;
import com.lanravo.mallLib.MaMaMall.goodsdetail.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class TryOutCenterEssenceAdDataHolder extends DataHolder {
	/**
	 * Reassigned on every onCreateView call, so it refers to the most recently inflated carousel.
	 */
	public AutomaticScrollGallery gallery;
	public TryOutCenterEssenceAdDataHolder(
			Object data, DisplayImageOptions displayImageOptions) {
		super(data, displayImageOptions);
	}

	@Override
	public int getType() {
		// Fixed view type 0 for this holder in the adapter.
		return 0;
	}

	@Override
	public View onCreateView(final Context context, int position, Object data) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.lmall_tryout_center_essence_ad, null);

		// Applied as list-item layout params so the carousel row has this exact height whatever
		// the inflated layout declares.
		int height=context.getResources().getDimensionPixelSize(R.dimen.tryout_center_essence_ad_height);
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(params);
		gallery=(AutomaticScrollGallery) view.findViewById(R.id.gallery);
		
		//点
		final LinearLayout llPoint=(LinearLayout) view.findViewById(R.id.llPoint);
		@SuppressWarnings("unchecked")
		final ArrayList<Banner> mList=(ArrayList<Banner>) data;
		final DataHolderAdapter adapter = new DataHolderAdapter(context);
		
		List<DataHolder> mBannerDataHolder=new ArrayList<DataHolder>();
		final int pointSize=context.getResources().getDimensionPixelSize(R.dimen.tryout_center_essence_ad_point_width);
		for (Banner banner : mList) {
			ImageView point=new ImageView(context);
			// The dot is added before its params are read, so the LinearLayout has already
			// supplied LinearLayout.LayoutParams for the cast and edits below.
			llPoint.addView(point);
			LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)point.getLayoutParams();
			// Margins are raw pixels (4 on each side), while the dot size comes from a dimension
			// resource.
			layoutParams.setMargins(4, 0, 4, 0);
			layoutParams.height=pointSize;
			layoutParams.width=pointSize;
			point.setLayoutParams(layoutParams);
			point.setBackgroundResource(R.drawable.lmall_dot_normal);
			
			// Each banner is wrapped in its own holder, and all of them use the first entry of
			// this holder's image options.
			mBannerDataHolder.add(new DataHolder(banner, getDisplayImageOptions()[0]) {
				
				@Override
				public void onUpdateView(Context context, int position,
						View convertView, Object data) {
					Banner banner=(Banner) data;
					// Assumes the recycled view is the ImageView made by onCreateView below, and
					// reloads the banner's thumb into it.
					ImageView imageView=(ImageView) convertView;
					
					 ImageLoader.getInstance().displayImage(banner.thumb,imageView,getDisplayImageOptions()[0],new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
							((ImageView) view).setImageBitmap(loadedImage);
						}
						
						// Adds nothing beyond the library's default failure handling.
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// While loading, a small placeholder is centred unscaled. On
							// completion the scale type switches to FIT_XY so the bitmap fills the
							// page.
							super.onLoadingStarted(imageUri, view);
							((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
							((ImageView) view).setImageResource(R.drawable.lmall_goodspicloadingsamll);
						}
					});
				}
				
				@Override
				public View onCreateView(Context context, int position,
						Object data) {
					Banner banner=(Banner) data;
					ImageView imageView=new ImageView(context);
					imageView.setLayoutParams(new Gallery.LayoutParams(
							Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
					
					 ImageLoader.getInstance().displayImage(banner.thumb,imageView,getDisplayImageOptions()[0],new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
							((ImageView) view).setImageBitmap(loadedImage);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
							((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
							((ImageView) view).setImageResource(R.drawable.lmall_goodspicloadingsamll);
						}
					});
					// The listener swaps scale type and content on this same view, so the page
					// needs no rebuild when the image arrives.
					return imageView;
				}
			});
		}
		
		adapter.addDataHolders(mBannerDataHolder);
		
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
				// The gallery position is converted by the adapter before it is compared with dot
				// indices. For example, with three banners and a converted position of 1, dot 1
				// becomes focused and dots 0 and 2 go back to normal.
				position=adapter.getRealPosition(position);

				// Every dot is reset on each selection, so exactly one dot is focused whenever the
				// position falls within the dot count.
				int count=llPoint.getChildCount();
				ImageView view2;
				for (int i = 0; i < count; i++) {
					view2=(ImageView) llPoint.getChildAt(i);
					if (position==i) {
						view2.setBackgroundResource(R.drawable.lmall_dot_focused_white);
					}else {
						view2.setBackgroundResource(R.drawable.lmall_dot_normal);
					}
				}				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Looks up the holder by the position the gallery reports and routes on the
				// banner's type. The literal-first equals means a null or unknown type matches no
				// branch and the click does nothing.
				Banner banner=(Banner) adapter.queryDataHolder(position).getData();
				String t1=banner.type;
				if ("1".equals(t1)) {
					Intent intent0 = new Intent(context, MallMainActivity.class);
					// Tells the main mall screen which entry point opened it.
					intent0.putExtra("JumpMallRefer", "tryoutcenter");
					context.startActivity(intent0);
				}else if ("2".equals(t1)) {
					Intent intent = new Intent(context, MallSpecialStore.class);
					intent.putExtra("special_id", banner.ad_link);
					context.startActivity(intent);
				}else if ("3".equals(t1)) {
					Intent intent = new Intent();
					intent.setClass(context, GoodsListActivity.class);
					Action action=new Action();
					// Packs the link under an empty key into an Action, which is handed to the
					// goods list together with a keyword-prompt title.
					action.put("", banner.ad_link);
					intent.putExtra("android.intent.extra.TITLE_NAME", context.getResources().getString(R.string.goodslist_please_input_keyword));
					intent.putExtra("android.intent.extra.ACTION", action);
					context.startActivity(intent);
				} else if ("4".equals(t1)) {
					// Records an event tagged with the goods id plus "|13" before opening the
					// detail screen.
					ScreenUtils.recordEvent(context, "", banner.ad_link+"|13");
					Intent intent = new Intent();
					intent.setClass(context, GoodsDetailActivity.class);
					intent.putExtra("goodsId", banner.ad_link);
					context.startActivity(intent);
				} else if ("5".equals(t1)) {
					Intent intent = new Intent();
					intent.setClass(context, SpecialListActivity.class);
					intent.putExtra("",banner.ad_link);//专题code
					context.startActivity(intent);
				} else if ("6".equals(t1)){
					// Only this web branch catches exceptions from starting the activity; the
					// exception is printed and the click is otherwise ignored.
					try {
						Intent webIntent = new Intent();
						webIntent.setClass(context, WebActivity.class);
						webIntent.putExtra("type", "");						
						webIntent.putExtra("url", banner.ad_link);
						webIntent.putExtra("title", banner.title);
						context.startActivity(webIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		return view;
	}

	/**
	 * Does nothing, so a recycled carousel view keeps the pages, dots and listeners it got in
	 * onCreateView.
	 */
	@Override
	public void onUpdateView(Context context, int position, View convertView,
			Object data) {
	}
}
