/*
 * Backs a fixed five-slot photo grid for a tryout report. Slots below myPictures.size() show a
 * picture with a delete button, and every other slot shows an add-image button. Deleting removes
 * the picture from app.selectedImages, refreshes the grid and calls the RefreshListener from
 * TryoutReportEditActivity. Tapping a picture opens TryoutGalleryActivity with the paths of all
 * pictures, and tapping an add slot opens BucketListActivity for a result.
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
import com.lanravo.mallLib.MaMaHelp.Mall.tryout.TryoutReportEditActivity.RefreshListener;
import com.lanravo.mallLib.MaMaHelp.MallApp;
import com.lanravo.mallLib.MaMaHelp.domain.Images;
import com.lanravo.mallLib.MaMaHelp.utils.AppKeys;
import com.lanravo.mallLib.MaMaHelp.utils.ImageViewTarget;
import com.lanravo.mallLib.domain.MessageBoardPicture;

import java.util.ArrayList;
import java.util.List;

public class TryoutReportGridAdapter extends BaseAdapter {
	Context mContext;
	Activity activity;
	List<Images> myPictures;
	MallApp app;
	private List<MessageBoardPicture> pics;
	RefreshListener listener;
	public TryoutReportGridAdapter(Context context,
			Activity activity, List<Images> myPictures,RefreshListener listener) {
		super();
		this.mContext = context;
		this.activity = activity;
		this.myPictures = myPictures;
		this.app = (MallApp) activity.getApplication();
		pics= new ArrayList<MessageBoardPicture>();
		this.listener=listener;
	}

	@Override
	public int getCount() {
		// The grid has five slots whatever the number of pictures. With 2 pictures, slots 2 to 4
		// all show the add button.
		return 5;
	}

	@Override
	public Object getItem(int arg0) {
		// Filled slots return their Images, and other positions return the position boxed as an
		// Integer.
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
		// Set on every bind so the handler captures this call's position, not the one a recycled
		// view was built for.
		holder.photoDeleteIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Removes from app.selectedImages only. Failures are printed and ignored before the
					// refresh and the listener run.
					app.selectedImages.remove(myPictures.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
				listener.onClick(v);
			}
		});

		// No branch here hides photoIV, so its visibility needs no reset for recycled views.
		if (position < myPictures.size()) {
			holder.photoDeleteIV.setVisibility(View.VISIBLE);
			Images bi = myPictures.get(position);
			if (null != bi && null != bi.getThumbnails()) {
				ImageViewTarget target = new ImageViewTarget(holder.photoIV);
				// A bitmap returned at once becomes the background. On null nothing is set here,
				// and the loader keeps the target for this view.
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
		} else {
			// Every slot past the last picture gets the add button and no delete button, not just
			// the first such slot.
			holder.photoDeleteIV.setVisibility(View.GONE);
			holder.photoIV.setBackgroundDrawable(activity.getResources()
					.getDrawable(R.drawable.lmall_btn_msgboard_add));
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
						// Only the list of paths is passed, with no starting position.
						activity.startActivity(intent);
					} else {
						Intent intent = new Intent(activity,
								BucketListActivity.class);
						intent.putExtra("flag", "TryoutReportAdd");
						// The pick returns to the activity's onActivityResult under request code
						// 384. Exceptions from either start are printed and ignored.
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
