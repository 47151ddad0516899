/*
 * Gallery of full-screen photos in which a zoomed image on the selected page can be panned before
 * the gallery moves on. onScroll compares the scaled image bounds, taken from the image matrix and
 * GroupChatPhotoImageView's scale and size, with GroupChatMsgImgActivity's screen size. While the
 * image still extends past the edge in the drag direction it is translated; otherwise the drag
 * goes to the Gallery. On finger up, an oversized image is pulled back vertically so no gap shows
 * above or below it. onFling returns false without calling super, so a fling alone does not jump
 * pages.
 */
package com.lanravo.mallLib.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.lanravo.MaMaMall.R;
import com.lanravo.mallLib.MaMaHelp.GroupChatMsgImgActivity;

public class GroupChatPhotoGallery extends Gallery{
	GroupChatPhotoImageView currentImageView;
	private GestureDetector gestureDetector;

	public GroupChatPhotoGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Only this XML constructor creates the gesture detector and installs the touch listener; the
	 * other constructors leave gestureDetector null, which onTouchEvent checks for.
	 */
	public GroupChatPhotoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(
				new GestureListener());
		setOnTouchListener(new TouchListener());
	}
	public GroupChatPhotoGallery(Context context) {
		super(context);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		View view = getSelectedView();
		// Only a RelativeLayout page is expected to hold the zoomable image; any other selected
		// view simply scrolls the gallery.
		if(view instanceof RelativeLayout){
			currentImageView = (GroupChatPhotoImageView) view.findViewById(R.id.micro_diary_show_max_image_iv);

			float[] values=new float[9];
			Matrix allMatrix = currentImageView.getImageMatrix();
			allMatrix.getValues(values);
			float allWidth = currentImageView.getScale()*currentImageView.getImageWidth();
			float allHigh = currentImageView.getScale()*currentImageView.getImageHeight();
			// An image that fits on screen in both directions is never panned.
			if((int)allWidth <= GroupChatMsgImgActivity.screenWidth
					&& (int)allHigh <= GroupChatMsgImgActivity.screenHeight){
				super.onScroll(e1, e2, distanceX, distanceY);
				return false;
			}
			// values[2] is the matrix's x translation, the image's left edge. Example: screen 720,
			// scaled width 1440 and left -700 give right 740, so a leftward drag of 30 pans the
			// image to left -730; right is then 710, below 720, so the next drag scrolls the
			// gallery.
			float allLeft = values[2];
			float allRight = allLeft + allWidth;

			Rect r = new Rect();
			currentImageView.getGlobalVisibleRect(r);
			// A positive distanceX means the finger is moving left, toward the image's right side.
			if(distanceX>0){
				if(r.left>0){
					super.onScroll(e1, e2, distanceX, distanceY);
				}
				else if(allRight<GroupChatMsgImgActivity.screenWidth){
					super.onScroll(e1, e2, distanceX, distanceY);
				}else{
					currentImageView.translate(-distanceX, -distanceY);
				}
			}else if(distanceX<0){
				if(r.right <GroupChatMsgImgActivity.screenWidth){
					super.onScroll(e1, e2, distanceX, distanceY);
				}else if(allLeft >0){
					super.onScroll(e1, e2, distanceX, distanceY);
				}else{
					currentImageView.translate(-distanceX, -distanceY);
				}	
			}

		}else{
			super.onScroll(e1, e2, distanceX, distanceY);
		}
		return false;
	}
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
	}
	private class TouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			float[] values;
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				View view = getSelectedView();
				if(view instanceof RelativeLayout){
					currentImageView = (GroupChatPhotoImageView) view.findViewById(R.id.micro_diary_show_max_image_iv);
					float allWidth = currentImageView.getScale()*currentImageView.getImageWidth();
					float allHigh = currentImageView.getScale()*currentImageView.getImageHeight();
					if((int)allWidth > GroupChatMsgImgActivity.screenWidth
							|| (int)allHigh > GroupChatMsgImgActivity.screenHeight){
						values=new float[9];
						Matrix allMatrix = currentImageView.getImageMatrix();
						allMatrix.getValues(values);
						// values[5] is the y translation. Example with screen height 1280 and
						// scaled height 1600: top 50 is moved up by 50, while top -500 gives
						// bottom 1100, which is moved down by 180.
						float allTop = values[5];
						float allBottom = allTop + allHigh;
						if(allTop>0){
							currentImageView.translateVertically(-allTop);
						}
						Log.i("manga","bottom:"+allBottom);
						if(allBottom< GroupChatMsgImgActivity.screenHeight){
							currentImageView.translateVertically(GroupChatMsgImgActivity.screenHeight-allBottom);
						}
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			}

			// Calls Gallery's onTouchEvent directly, skipping the override; if that returns false,
			// View dispatch also calls the overridden onTouchEvent, which repeats the detector
			// feed and the vertical snap.
			return GroupChatPhotoGallery.super.onTouchEvent(event);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {


		if (gestureDetector != null) gestureDetector.onTouchEvent(event);
		float[] values;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			View view = getSelectedView();
			if(view instanceof RelativeLayout){
				currentImageView = (GroupChatPhotoImageView) view.findViewById(R.id.micro_diary_show_max_image_iv);
				float allWidth = currentImageView.getScale()*currentImageView.getImageWidth();
				float allHigh = currentImageView.getScale()*currentImageView.getImageHeight();
				if((int)allWidth > GroupChatMsgImgActivity.screenWidth
						|| (int)allHigh > GroupChatMsgImgActivity.screenHeight){
					values=new float[9];
					Matrix allMatrix = currentImageView.getImageMatrix();
					allMatrix.getValues(values);
					float allTop = values[5];
					float allBottom = allTop + allHigh;
					if(allTop>0){
						currentImageView.translateVertically(-allTop);
					}
					Log.i("manga","bottom:"+allBottom);
					if(allBottom< GroupChatMsgImgActivity.screenHeight){
						currentImageView.translateVertically(GroupChatMsgImgActivity.screenHeight-allBottom);
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}

		return super.onTouchEvent(event);
	}
}
