/* Stand-in for the PhotoView library's PhotoView: an ImageView that reports a tap on its photo. */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Taps here give fractions of the view's size, while PhotoView gives fractions of the shown image.
 */
public class PhotoView extends ImageView {
	private float tapX, tapY;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPhotoTapListener(final PhotoViewAttacher.OnPhotoTapListener listener) {
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onPhotoTap(v, tapX, tapY);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		tapX = ev.getX() / Math.max(1, getWidth());
		tapY = ev.getY() / Math.max(1, getHeight());
		return super.onTouchEvent(ev);
	}
}
