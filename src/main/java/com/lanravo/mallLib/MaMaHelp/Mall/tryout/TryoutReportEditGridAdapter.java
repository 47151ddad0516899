/*
 * Backs a photo grid for editing a tryout report. getCount returns the slot count given to the
 * constructor. Slots below myPictures.size() show a picture with a delete button, the slot at that
 * size shows an add-image button, and any slot beyond it is hidden. Deleting removes the picture
 * from app.selectedImages, refreshes the grid and then calls the caller's OnClickListener. Tapping
 * a picture opens TryoutGalleryActivity, and tapping the add slot opens BucketListActivity for a
 * result.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.BucketListActivity;
import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.lanravo.mallLib.MaMaHelp.utils.ImageViewTarget;
import com.lanravo.mallLib.domain.MessageBoardPicture;

import java.util.ArrayList;
import java.util.List;

public class TryoutReportEditGridAdapter extends BaseAdapter {
	/**
	 * Slot count reported by getCount. It is set only in the constructor, so the grid size does
	 * not follow myPictures.
	 */
	private int _count = 0;
	/**
	 * Rewritten with myPictures.size() on each getView before it is compared, so it marks the
	 * index of the add-image slot.
	 */
	private int _currentPositon = 0;
	Context mContext;
	Activity activity;
	List<Images> myPictures;
	MallApp app;
	private List<MessageBoardPicture> pics;
	OnClickListener listener;
	public TryoutReportEditGridAdapter(Context context,
			Activity activity, List<Images> myPictures,OnClickListener listener,int _count) {
		super();
		this.mContext = context;
		this.activity = activity;
		this.myPictures = myPictures;
		this.app = (MallApp) activity.getApplication();
		pics= new ArrayList<MessageBoardPicture>();
		this.listener=listener;
		this._count=_count;
	}

	@Override
	public int getCount() {
		return _count;
	}

	@Override
	public Object getItem(int arg0) {
		// Filled slots return their Images, and any other position returns the position itself,
		// boxed as an Integer.
		if (arg0 < myPictures.size()) {
			return myPictures.get(arg0);
		} else {
			return arg0;
		}

	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lmall_tryoutreportitem, null);
			holder = new ViewHolder();
			holder.photoIV = (ImageView) convertView
					.findViewById(R.id.photo_iv);
			holder.photoDeleteIV = (ImageView) convertView
					.findViewById(R.id.photo_delete_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind so that it captures this call's position, not the
		// position the recycled view was first built for.
		holder.photoDeleteIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Removes from app.selectedImages, the list the screen shares. Any exception is swallowed,
					// and the refresh and caller listener still run.
					app.selectedImages.remove(myPictures.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
				listener.onClick(v);
			}
		});

		_currentPositon=myPictures.size();
		// Reset to visible because a recycled view may come from a slot that the last branch below
		// hid.
		holder.photoIV.setVisibility(View.VISIBLE);
		if (position < myPictures.size()) {
			holder.photoDeleteIV.setVisibility(View.VISIBLE);
			Images bi = myPictures.get(position);
			if (null != bi && null != bi.getThumbnails()) {
				ImageViewTarget target = new ImageViewTarget(holder.photoIV);
				// A bitmap returned at once is set as the background. On null nothing is set here,
				// and the target is what the loader holds for this view.
				Bitmap bitmap = AppKeys.imageLoader.load(
						bi.get_data(), target);
				if (null != bitmap) {
					holder.photoIV.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			} else if (null != bi) {
				ImageViewTarget target = new ImageViewTarget(holder.photoIV);
				Bitmap bitmap = AppKeys.imageLoader
						.load(bi.get_data(), target);
				if (null != bitmap) {
					holder.photoIV.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		} else if(position==_currentPositon){
			holder.photoDeleteIV.setVisibility(View.GONE);
			holder.photoIV.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lmall_btn_report_addimage));
		}else{
			holder.photoDeleteIV.setVisibility(View.GONE);
			holder.photoIV.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (position < myPictures.size()) {
						ArrayList<String> imageArrayList = new ArrayList<String>();
						for (int i = 0; i < myPictures.size(); i++) {
							imageArrayList.add(myPictures.get(i).get_data());
						}
						Intent intent = new Intent(activity,
								TryoutGalleryActivity.class);
						intent.putExtra("imageArrayList", imageArrayList);
						// The position is sent as a String, not an int extra.
						intent.putExtra("position", position + "");
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity,
								BucketListActivity.class);
						intent.putExtra("flag", "TryoutReportAdd");
						// The pick returns to the activity's onActivityResult under request code
						// 384. Exceptions from starting either activity are printed and ignored.
						activity.startActivityForResult(intent, 384);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView photoIV;
		ImageView photoDeleteIV;
	}
}
