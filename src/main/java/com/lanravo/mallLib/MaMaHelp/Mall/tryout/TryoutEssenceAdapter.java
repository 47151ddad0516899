/*
 * Binds each EssenceGoodsInfo in the supplied list to a recycled row that shows an avatar, a
 * nickname, a report title, the report text, a report image and a button for all of the goods'
 * reports. getView loads both images asynchronously through the base class's imageLoader. It tags
 * the target views with the row's info so that late results for a recycled row are dropped. The
 * three text fields pass through ShareTextUtil.formatText and Html.fromHtml with emojiGetter,
 * which turns image sources into 20 dp square drawables. Clicks on the report image, title or text
 * open the topic, and the button opens TryoutReportListActivity.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.adapter.base.BaseListAdapter;
import com.lanravo.mallLib.MaMaHelp.ApiConfig;
import com.lanravo.mallLib.MaMaHelp.BaseActivity;
import com.lanravo.mallLib.MaMaHelp.WebActivity;
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryOutCenterEssenceNew.EssenceGoodsInfo;
import com.lanravo.mallLib.MaMaHelp.utils.BitmapUtil;
import com.lanravo.mallLib.MaMaHelp.utils.FileNameUtil;
import com.lanravo.mallLib.MaMaHelp.utils.ScreenUtils;
import com.lanravo.mallLib.MaMaHelp.utils.StorageUtil;
import com.lanravo.mallLib.view.RoundImageView;
import com.lanravo.mallLib.view.ShareTextUtil;

import java.io.File;
import java.util.ArrayList;

public class TryoutEssenceAdapter extends BaseListAdapter {
	Context context;
	int fontSize;
	/**
	 * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
	 * list show up in later getCount and getView calls.
	 */
	public TryoutEssenceAdapter(Context context,ArrayList<TryOutCenterEssenceNew.EssenceGoodsInfo>arrayList){
    	this.context=context;
    	this.arrayList=arrayList;
    }
	@Override
	public int getCount() {
		return this.arrayList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared by every instance: images are cached on disk but not in memory, so repeat loads come
	 * from the disk cache.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisc().build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TryOutCenterEssenceNew.EssenceGoodsInfo info=this.arrayList.get(position);
      EssenceViewHolder holder;
		// The holder is created and stored as the tag only for a freshly inflated row. A recycled
		// convertView reuses its holder, and all its views keep the previous row's content until
		// they are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lmall_essenceitem, null);
			holder = new EssenceViewHolder();
			holder.userNameTextView = (TextView) convertView.findViewById(R.id.usertextView1);
			holder.reportnameTextView = (TextView) convertView.findViewById(R.id.report_name_textView);
			holder.report_contentTextView = (TextView) convertView.findViewById(R.id.report_content_textView);
			holder.bigimageView = (ImageView) convertView.findViewById(R.id.bigimageView1);
			holder.roundImageView1 = (RoundImageView)convertView.findViewById(R.id.roundImageView1);
			holder.show_tryoutreport_button=(Button)convertView
					.findViewById(R.id.show_tryoutreport_button);
			convertView.setTag(holder);
		} else {
			holder = (EssenceViewHolder) convertView.getTag();
		}		
		
		// The tag records which info this view now shows. onLoadingComplete compares by identity
		// and ignores a bitmap whose view has since been rebound. For example, a slow avatar for
		// item 3 that arrives after the view was reused for item 12 is dropped.
		holder.roundImageView1.setTag(info);
		imageLoader.loadImage(info.user_avatar, options,
				new ImageLoadingListener() {
					public void onLoadingStarted(String paramString,
							View paramView) {
					}
					// Nothing is set on failure, so a recycled avatar view keeps the bitmap of the
					// row it showed before.
					public void onLoadingFailed(String paramString,
							View paramView, FailReason paramFailReason) {
						
					}
					public void onLoadingComplete(String paramString,
							View paramView, Bitmap paramBitmap) {
						if (holder.roundImageView1.getTag() != info) {
							return;
						}
						holder.roundImageView1.setImageBitmap(paramBitmap);
					}
					public void onLoadingCancelled(String paramString,
							View paramView) {
						
					}
				});
		holder.roundImageView1.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
			}
		});
		// If any formatting step throws, the remaining setText calls are skipped. Those views then
		// keep the text of the row this view showed before.
		try {
			Spanned mSpanned=Html.fromHtml(ShareTextUtil.formatText(info.nickname),emojiGetter, null);
			holder.userNameTextView.setText(mSpanned);
			Spanned reportnamemSpanned=Html.fromHtml(ShareTextUtil.formatText(info.report_name),emojiGetter, null);
			holder.reportnameTextView.setText(reportnamemSpanned);
			Spanned report_descmSpanned=Html.fromHtml(ShareTextUtil.formatText(info.report_desc),emojiGetter,null);
			holder.report_contentTextView.setText(report_descmSpanned);
		} catch (Exception e1) {
			 e1.printStackTrace();
		}
		holder.bigimageView.setTag(info);
		imageLoader.loadImage(info.report_img, options,
				new ImageLoadingListener() {
					public void onLoadingStarted(String paramString,
							View paramView) {
					}
					// On failure the background is left unchanged, with whatever a recycled row
					// had.
					public void onLoadingFailed(String paramString,
							View paramView, FailReason paramFailReason) {
						
					}
					public void onLoadingComplete(String paramString,
							View paramView, Bitmap paramBitmap) {
						if (holder.bigimageView.getTag() != info) {
							return;
						}
						// Scale the image view height to the screen width, keeping the bitmap's aspect ratio
						Point point = ScreenUtils
								.getScreenSize(TryoutEssenceAdapter.this.context);
						int screenWidth = point.x;
						int screenHeight = point.y;
						int bm_width = paramBitmap.getWidth();
						android.view.ViewGroup.LayoutParams params = holder.bigimageView
								.getLayoutParams();
						// Uses integer division: a 600x400 bitmap on a 1080 px wide screen gives
						// 1080*400/600 = 720 px. The bitmap is set as the background, so it
						// stretches to fill the resized view.
						params.height = (screenWidth
								* paramBitmap.getHeight() / paramBitmap
								.getWidth());
						holder.bigimageView.setLayoutParams(params);
						holder.bigimageView
								.setBackgroundDrawable(new BitmapDrawable(
										paramBitmap));
					}
					public void onLoadingCancelled(String paramString,
							View paramView) {
						
					}
				});
		holder.bigimageView.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {		
				if ("lamall".equals("lmbang")) {
					try {
						Class topic = Class.forName("com.lanravo.MaMaHelp.Topic");
						Intent intent = new Intent(TryoutEssenceAdapter.this.context, topic);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("tid", info.tid);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Opens the topic in WebActivity at ApiConfig.host + "/topic/id-" + tid +
					// ".html". For example, tid 42 gives host/topic/id-42.html.
					Intent intent =new Intent(TryoutEssenceAdapter.this.context,WebActivity.class);
					intent.putExtra("url", ApiConfig.host + "/topic/id-"
							+ info.tid + ".html");
					context.startActivity(intent);
				}
			}
		});
		holder.reportnameTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {		
				if ("lamall".equals("lmbang")) {
					try {
						Class topic = Class.forName("com.lanravo.MaMaHelp.Topic");
						Intent intent = new Intent(TryoutEssenceAdapter.this.context, topic);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("tid", info.tid);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Same target as the report image click.
					Intent intent =new Intent(TryoutEssenceAdapter.this.context,WebActivity.class);
					intent.putExtra("url", ApiConfig.host + "/topic/id-"
							+ info.tid + ".html");
					context.startActivity(intent);
				}
			}
		});
		holder.report_contentTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {		
				if ("lamall".equals("lmbang")) {
					try {
						Class topic = Class.forName("com.lanravo.MaMaHelp.Topic");
						Intent intent = new Intent(TryoutEssenceAdapter.this.context, topic);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("tid", info.tid);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Same target as the report image click.
					Intent intent =new Intent(TryoutEssenceAdapter.this.context,WebActivity.class);
					intent.putExtra("url", ApiConfig.host + "/topic/id-"
							+ info.tid + ".html");
					context.startActivity(intent);
				}
			}
		});
		// Wraps goods_name in a font tag, so Html.fromHtml colours only the name inside the button
		// label.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("查看<font color='#ff6f84'>");
		sBuffer.append(info.goods_name);
		sBuffer.append("</font>全部试用报告");
		holder.show_tryoutreport_button.setText(Html.fromHtml(sBuffer.toString()));
		
		// Passes this row's try_id under the key "try_id". FLAG_ACTIVITY_NEW_TASK lets Android
		// start the activity when context is not an Activity.
		holder.show_tryoutreport_button.setOnClickListener(
				new  OnClickListener() {
					public void onClick(View paramView) {
						Intent intent =new Intent(context,TryoutReportListActivity.class);
						intent.putExtra("try_id", info.try_id);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
		return convertView;
	}
    /**
     * Indexed by position in getView; getCount returns its size.
     */
    private ArrayList<TryOutCenterEssenceNew.EssenceGoodsInfo> arrayList;
    
	/**
	 * Holds a row's child views, found once at inflation, so recycled rows skip findViewById.
	 */
	private static class EssenceViewHolder {
         TextView userNameTextView,reportnameTextView,report_contentTextView;
         ImageView bigimageView;
         RoundImageView roundImageView1;
         Button show_tryoutreport_button;
    }
	// Resolves emoji images in the HTML text, using the local cache when the file exists
	private Html.ImageGetter emojiGetter = new Html.ImageGetter(){
		
		@Override
		public Drawable getDrawable(String source) {
			
			// The emoji source name becomes a PNG URL under ApiConfig.imageUrlPrefix, so source
			// "a" gives prefix + "a.png". The cache path is the storage dir plus imageCacheSubDir
			// plus FileNameUtil's file name for that URL.
			String url = ApiConfig.imageUrlPrefix + source+".png";
			String cachePath = StorageUtil.getStorageDir()
					+ ApiConfig.imageCacheSubDir
					+ FileNameUtil.getFileName(url);
			
			Drawable drawable = null;
			
			Bitmap bitmap = null;
			String filename = FileNameUtil.getFileName(url);
			
			// A cached file is read through BitmapUtil.loadBitmap. Otherwise the async loader's
			// loadBitmap is called with the URL and the file name.
			if(new File(cachePath).exists()){
				BaseActivity.getAsyncImageLoaderInstance(context);
				bitmap = BitmapUtil.loadBitmap(url, cachePath);
				drawable = new BitmapDrawable(bitmap);	
				
			}else{
			    bitmap = BaseActivity.getAsyncImageLoaderInstance(context).loadBitmap(url, filename, url);
			    drawable = new BitmapDrawable(bitmap);	
			}
			// Every emoji gets a square of 20 dp in pixels, which is also stored in fontSize. A
			// Drawable's bounds start at zero size, so without setBounds the image would take no
			// space in the text.
			fontSize = ScreenUtils.dpToPx(20.0F);
			drawable.setBounds(0, 0, fontSize, fontSize);


			return drawable;
		}
	};
}
